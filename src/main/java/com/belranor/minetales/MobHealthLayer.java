/*
 * Draws a health bar above living mobs as a layer on their renderer. render returns early when the
 * player setting is off, the mob type is blacklisted, or the mob is dying, invisible to the
 * viewer, or the viewer itself. Otherwise it moves the pose to name tag height, turns it to face
 * the camera, and scales it so 40 units span one block. It then emits quads through fillRect: a
 * translucent background, a grey one-unit border, and a fill whose width and colour follow the
 * health fraction via getHealthColor.
 */
package com.belranor.minetales;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class MobHealthLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

	/**
	 * Sampled with full UVs under every quad, so the drawn colour comes from each vertex's colour
	 * combined with this texture.
	 */
	private static final ResourceLocation WHITE_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"minetales",
			"textures/gui/white_pixel.png"
	);

	private static final float BAR_WIDTH = 40.0F;
	private static final float BAR_HEIGHT = 5.0F;
	private static final float HALF_WIDTH = BAR_WIDTH / 2.0F;

	public MobHealthLayer(LivingEntityRenderer<T, M> renderer) {
		super(renderer);
	}

	@Override
	public void render(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
			int packedLight,
			T entity,
			float limbSwing,
			float limbSwingAmount,
			float partialTick,
			float ageInTicks,
			float netHeadYaw,
			float headPitch
	) {
		if (!MinetalesMobHealthPlayerConfig.isEnabled()) return;
		if (MinetalesMobHealthConfig.isBlacklisted(entity.getType())) return;
		if (entity.isDeadOrDying() || entity.getHealth() <= 0.0F) return;

		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) return;
		if (entity.isInvisibleTo(mc.player)) return;
		if (entity == mc.player) return;

		float health = entity.getHealth();
		float maxHealth = entity.getMaxHealth();
		// Clamped to 0..1, so health above max, e.g. 25 of 20, still fills only the full bar
		// width.
		float healthPercent = Math.min(1.0F, Math.max(0.0F, health / maxHealth));

		// Floored at 0.01 so the division below never divides by a zero scale.
		float entityScale = Math.max(entity.getScale(), 0.01F);

		Vec3 nameTagPos = entity.getAttachments().getNullable(EntityAttachment.NAME_TAG, 0, 0.0F);
		if (nameTagPos == null) return;

		// nameTagPos is in entity units, and dividing by entityScale undoes the scale already in
		// the pose. With y 2.0 and scale 1, offsetY is 2.5 - 1.5 = 1.0, and translating by -1.0
		// moves the bar up because model-space y points down.
		double offsetY = ((nameTagPos.y + 0.5) / entityScale) - 1.5;

		poseStack.pushPose();
		poseStack.translate(0.0, -offsetY, 0.0);
		// Undoing the model's flip and body yaw first, then turning the pose by the camera
		// orientation, keeps the bar facing the viewer whichever way the mob is turned.
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.mulPose(Axis.YP.rotationDegrees(Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot) - 180.0F));
		poseStack.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
		float scale = 1.0F / 40.0F;
		// A scale of 1/40 makes the 40-unit BAR_WIDTH exactly one block wide. The negative x and y
		// flip the axes again, so y grows downward and the rects below are laid out top to bottom.
		poseStack.scale(-scale, -scale, scale);

		VertexConsumer consumer = bufferSource.getBuffer(
			RenderType.entityTranslucentEmissive(WHITE_TEXTURE)
		);
		Matrix4f matrix = poseStack.last().pose();
		// Full-bright light keeps the bar's colours the same whatever light the mob stands in.
		int light = LightTexture.FULL_BRIGHT;
		int overlay = OverlayTexture.NO_OVERLAY;

		// The background spans x -21..21 and y -1..6, one unit beyond the bar on each side.
		fillRect(matrix, consumer, -HALF_WIDTH - 1f, -1f, BAR_WIDTH + 2f, BAR_HEIGHT + 2f, 0.0F, 0.0F, 0.0F, 0.45F, light, overlay);
		float c = 0.33F;
		// These four strips are the top, bottom, left and right edges, each one unit thick, drawn
		// over the background.
		fillRect(matrix, consumer, -HALF_WIDTH - 1f, -1f, BAR_WIDTH + 2f, 1f, c, c, c, 0.8F, light, overlay);
		fillRect(matrix, consumer, -HALF_WIDTH - 1f, BAR_HEIGHT, BAR_WIDTH + 2f, 1f, c, c, c, 0.8F, light, overlay);
		fillRect(matrix, consumer, -HALF_WIDTH - 1f, -1f, 1f, BAR_HEIGHT + 2f, c, c, c, 0.8F, light, overlay);
		fillRect(matrix, consumer, HALF_WIDTH, -1f, 1f, BAR_HEIGHT + 2f, c, c, c, 0.8F, light, overlay);

		// For example, 50% health gives 20 units, drawn from x -20 to 0, so the fill grows from
		// the left edge.
		float healthWidth = BAR_WIDTH * healthPercent;
		if (healthWidth > 0.0F) {
			float[] color = getHealthColor(healthPercent);
			fillRect(matrix, consumer, -HALF_WIDTH, 0f, healthWidth, BAR_HEIGHT, color[0], color[1], color[2], 1.0F, light, overlay);
		}

		poseStack.popPose();
	}

	/**
	 * Above 0.6 is green and above 0.3 is yellow, otherwise red; exactly 0.6 gives yellow and
	 * exactly 0.3 gives red.
	 */
	private static float[] getHealthColor(float percent) {
		if (percent > 0.6F) return new float[]{0.0F, 1.0F, 0.0F};
		if (percent > 0.3F) return new float[]{1.0F, 1.0F, 0.0F};
		return new float[]{1.0F, 0.0F, 0.0F};
	}

	private static void fillRect(
			Matrix4f matrix,
			VertexConsumer consumer,
			float x, float y,
			float width, float height,
			float r, float g, float b, float a,
			int light, int overlay
	) {
		float x1 = x + width;
		float y1 = y + height;

		// Corners are emitted bottom-left, bottom-right, top-right, top-left with matching UVs,
		// making one quad per call. The normal is fixed because lighting is full bright anyway.
		consumer.addVertex(matrix, x, y1, 0.0F).setColor(r, g, b, a).setUv(0.0F, 1.0F).setOverlay(overlay).setLight(light).setNormal(0.0F, 1.0F, 0.0F);
		consumer.addVertex(matrix, x1, y1, 0.0F).setColor(r, g, b, a).setUv(1.0F, 1.0F).setOverlay(overlay).setLight(light).setNormal(0.0F, 1.0F, 0.0F);
		consumer.addVertex(matrix, x1, y, 0.0F).setColor(r, g, b, a).setUv(1.0F, 0.0F).setOverlay(overlay).setLight(light).setNormal(0.0F, 1.0F, 0.0F);
		consumer.addVertex(matrix, x, y, 0.0F).setColor(r, g, b, a).setUv(0.0F, 0.0F).setOverlay(overlay).setLight(light).setNormal(0.0F, 1.0F, 0.0F);
	}

}
