/*
 * Declares the mod's seven custom payloads and registers them on one versioned registrar: five
 * client-to-server requests (sorting, depositing, pulling and trashing the carried stack) and two
 * server-to-client syncs (the day counter and the mob health blacklist). The send helpers build a
 * payload and hand it to PacketDistributor. The receiving side decodes it with that payload's
 * CODEC, and the payload's handle method queues the real work through enqueueWork. A payload is
 * only recognised when its TYPE id and CODEC agree on both sides.
 */
package com.belranor.minetales;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MinetalesNetwork {

	private MinetalesNetwork() {
	}

	public static void register(IEventBus modEventBus) {
		// Every payload below shares this "minetales" registrar, and versioned("1") tags all of
		// them with one protocol version that both sides must report.
		PayloadRegistrar registrar = new PayloadRegistrar("minetales");
		registrar.versioned("1");

		// playToServer handlers run on the server for payloads sent by clients, while the two
		// playToClient registrations run on the receiving client.
		registrar.playToServer(SortContainerPayload.TYPE, SortContainerPayload.CODEC,
				(msg, ctx) -> SortContainerPayload.handle(msg, ctx));
		registrar.playToServer(SortPlayerPayload.TYPE, SortPlayerPayload.CODEC,
				(msg, ctx) -> SortPlayerPayload.handle(msg, ctx));
		registrar.playToServer(DepositToContainerPayload.TYPE, DepositToContainerPayload.CODEC,
				(msg, ctx) -> DepositToContainerPayload.handle(msg, ctx));
		registrar.playToServer(PullFromContainerPayload.TYPE, PullFromContainerPayload.CODEC,
				(msg, ctx) -> PullFromContainerPayload.handle(msg, ctx));
		registrar.playToServer(TrashCarriedPayload.TYPE, TrashCarriedPayload.CODEC,
				(msg, ctx) -> TrashCarriedPayload.handle(msg, ctx));
		registrar.playToClient(DayCounterWorldSyncPayload.TYPE, DayCounterWorldSyncPayload.CODEC,
				(msg, ctx) -> DayCounterWorldSyncPayload.handle(msg, ctx));
		registrar.playToClient(MobHealthBlacklistPayload.TYPE, MobHealthBlacklistPayload.CODEC,
				(msg, ctx) -> MobHealthBlacklistPayload.handle(msg, ctx));
	}

	public static void sendSortContainer() {
		PacketDistributor.sendToServer(new SortContainerPayload());
	}

	public static void sendSortPlayer() {
		PacketDistributor.sendToServer(new SortPlayerPayload());
	}

	/**
	 * hotbarLocked reaches ChestSorting.depositToCurrentContainer unchanged.
	 */
	public static void sendDepositToContainer(boolean hotbarLocked) {
		PacketDistributor.sendToServer(new DepositToContainerPayload(hotbarLocked));
	}

	public static void sendPullFromContainer() {
		PacketDistributor.sendToServer(new PullFromContainerPayload());
	}

	public static void sendTrashCarried() {
		PacketDistributor.sendToServer(new TrashCarriedPayload());
	}

	public static void sendDayCounterWorldSync(ServerPlayer player, int worldStartDay, long worldBaselineDay) {
		PacketDistributor.sendToPlayer(player, new DayCounterWorldSyncPayload(worldStartDay, worldBaselineDay));
	}

	/**
	 * Broadcasts to every connected player, whereas sendDayCounterWorldSync targets a single
	 * player.
	 */
	public static void sendDayCounterWorldSyncToAll(int worldStartDay, long worldBaselineDay) {
		PacketDistributor.sendToAllPlayers(new DayCounterWorldSyncPayload(worldStartDay, worldBaselineDay));
	}

	public static void sendMobHealthBlacklist(ServerPlayer player) {
		// The blacklist is read from the current config at send time, so the player gets whatever
		// the server holds at that moment.
		MinetalesMobHealthConfig.ConfigData data = MinetalesMobHealthConfig.readCurrent();
		PacketDistributor.sendToPlayer(player, new MobHealthBlacklistPayload(data.blacklistEnabled, data.blacklist));
	}

	public record SortContainerPayload() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SortContainerPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "sort_container")
		);
		/**
		 * A unit codec writes no bytes and decodes to this one shared instance, which works
		 * because the record has no fields.
		 */
		public static final StreamCodec<FriendlyByteBuf, SortContainerPayload> CODEC = StreamCodec.unit(new SortContainerPayload());

		@Override
		public CustomPacketPayload.Type<SortContainerPayload> type() {
			return TYPE;
		}

		public static void handle(SortContainerPayload msg, IPayloadContext ctx) {
			// enqueueWork defers the body to the main thread, because payload handlers are called
			// off it and inventories must be changed on it.
			ctx.enqueueWork(() -> {
				Player player = ctx.player();
				// The instanceof check also skips the call when the context has no server-side
				// player.
				if (player instanceof ServerPlayer sp) {
					ChestSorting.sortOpenChest(sp);
				}
			});
		}
	}

	public record SortPlayerPayload() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SortPlayerPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "sort_player")
		);
		public static final StreamCodec<FriendlyByteBuf, SortPlayerPayload> CODEC = StreamCodec.unit(new SortPlayerPayload());

		@Override
		public CustomPacketPayload.Type<SortPlayerPayload> type() {
			return TYPE;
		}

		public static void handle(SortPlayerPayload msg, IPayloadContext ctx) {
			ctx.enqueueWork(() -> {
				Player player = ctx.player();
				if (player instanceof ServerPlayer sp) {
					ChestSorting.sortPlayerInventory(sp);
				}
			});
		}
	}

	public record DepositToContainerPayload(boolean hotbarLocked) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<DepositToContainerPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "deposit_container")
		);
		/**
		 * A single boolean is written and read, and the composite maps it onto the record's only
		 * component.
		 */
		public static final StreamCodec<FriendlyByteBuf, DepositToContainerPayload> CODEC = StreamCodec.composite(
				StreamCodec.of((buf, v) -> buf.writeBoolean(v), buf -> buf.readBoolean()),
				DepositToContainerPayload::hotbarLocked,
				DepositToContainerPayload::new
		);

		@Override
		public CustomPacketPayload.Type<DepositToContainerPayload> type() {
			return TYPE;
		}

		public static void handle(DepositToContainerPayload msg, IPayloadContext ctx) {
			ctx.enqueueWork(() -> {
				Player player = ctx.player();
				if (player instanceof ServerPlayer sp) {
					ChestSorting.depositToCurrentContainer(sp, msg.hotbarLocked);
				}
			});
		}
	}

	public record PullFromContainerPayload() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<PullFromContainerPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "pull_from_container")
		);
		public static final StreamCodec<FriendlyByteBuf, PullFromContainerPayload> CODEC = StreamCodec.unit(new PullFromContainerPayload());

		@Override
		public CustomPacketPayload.Type<PullFromContainerPayload> type() {
			return TYPE;
		}

		public static void handle(PullFromContainerPayload msg, IPayloadContext ctx) {
			ctx.enqueueWork(() -> {
				Player player = ctx.player();
				if (player instanceof ServerPlayer sp) {
					ChestSorting.pullFromCurrentContainer(sp);
				}
			});
		}
	}

	public record TrashCarriedPayload() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<TrashCarriedPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "trash_carried")
		);
		public static final StreamCodec<FriendlyByteBuf, TrashCarriedPayload> CODEC = StreamCodec.unit(new TrashCarriedPayload());

		@Override
		public CustomPacketPayload.Type<TrashCarriedPayload> type() {
			return TYPE;
		}

		public static void handle(TrashCarriedPayload msg, IPayloadContext ctx) {
			ctx.enqueueWork(() -> {
				Player player = ctx.player();
				// Nothing happens when the cursor is already empty, so a repeated request does no
				// work.
				if (player instanceof ServerPlayer sp && !sp.containerMenu.getCarried().isEmpty()) {
					sp.containerMenu.setCarried(ItemStack.EMPTY);
					// broadcastChanges sends the now-empty carried stack to the client, so its
					// cursor clears too.
					sp.containerMenu.broadcastChanges();
				}
			});
		}
	}

	public record DayCounterWorldSyncPayload(int worldStartDay, long worldBaselineDay) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<DayCounterWorldSyncPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "day_counter_world_sync")
		);
		/**
		 * The wire order is the int start day and then the long baseline, and decoding reads them
		 * in the same order.
		 */
		public static final StreamCodec<FriendlyByteBuf, DayCounterWorldSyncPayload> CODEC = StreamCodec.composite(
				StreamCodec.of((buf, v) -> buf.writeInt(v), buf -> buf.readInt()),
				DayCounterWorldSyncPayload::worldStartDay,
				StreamCodec.of((buf, v) -> buf.writeLong(v), buf -> buf.readLong()),
				DayCounterWorldSyncPayload::worldBaselineDay,
				DayCounterWorldSyncPayload::new
		);

		@Override
		public CustomPacketPayload.Type<DayCounterWorldSyncPayload> type() {
			return TYPE;
		}

		/**
		 * Stores the server's start day and baseline under a key for the current world. The key is
		 * "mp:" plus the server address, or "sp:" plus the world's folder name in singleplayer.
		 */
		public static void handle(DayCounterWorldSyncPayload msg, IPayloadContext ctx) {
			ctx.enqueueWork(() -> {
				Minecraft mc = Minecraft.getInstance();
				String worldKey = null;
				String rawWorldKey = null;
				// The connection and its ServerData are both null-checked before ip is read.
				if (mc.getConnection() != null && mc.getConnection().getServerData() != null) {
					String serverAddr = mc.getConnection().getServerData().ip;
					if (serverAddr != null && !serverAddr.isEmpty()) {
						rawWorldKey = "mp:" + serverAddr;
						// Strip a trailing numeric port from the address
						String portless = serverAddr.trim();
						// lastIndexOf finds the final colon. For "host:25565", p is "25565", which
						// is all digits, so portless becomes "host". "host:" (colon at the end),
						// ":25565" (colon at index 0) and "host:abc" all keep their full text.
						int colon = portless.lastIndexOf(':');
						if (colon > 0 && colon < portless.length() - 1) {
							String p = portless.substring(colon + 1);
							if (!p.isEmpty() && p.chars().allMatch(Character::isDigit)) {
								portless = portless.substring(0, colon);
							}
						}
						worldKey = "mp:" + portless;
					}
				}
				// getCurrentServer's address, as given, is the key only when the connection gave none,
				// as in MinetalesClientEvents.getCurrentWorldKey. Singleplayer gets a key likewise.
				if (worldKey == null && mc.getCurrentServer() != null && mc.getCurrentServer().ip != null && !mc.getCurrentServer().ip.isEmpty()) {
					worldKey = "mp:" + mc.getCurrentServer().ip;
				} else if (mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null) {
					worldKey = "sp:" + mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName();
				}

				// The start day is clamped to at least 1, so a received 0 or -3 is stored as 1.
				MinetalesDayCounterConfig.setWorldStartDay(Math.max(1, msg.worldStartDay));
				if (worldKey != null) {
					MinetalesDayCounterConfig.setWorldBaseline(worldKey, msg.worldBaselineDay);
				}
				// When a port was stripped, the baseline is also stored under the address as
				// given, so it ends up under both "mp:host" and "mp:host:25565".
				if (rawWorldKey != null && (worldKey == null || !rawWorldKey.equals(worldKey))) {
					MinetalesDayCounterConfig.setWorldBaseline(rawWorldKey, msg.worldBaselineDay);
				}

				// One save runs after all the setters, covering the start day and every baseline
				// written above.
				MinetalesDayCounterConfig.saveCurrent();
			});
		}
	}

	public record MobHealthBlacklistPayload(boolean blacklistEnabled, List<String> blacklist) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<MobHealthBlacklistPayload> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("minetales", "mob_health_blacklist")
		);
		/**
		 * The wire order is the enabled flag, then a length-prefixed list of UTF-8 strings.
		 */
		public static final StreamCodec<FriendlyByteBuf, MobHealthBlacklistPayload> CODEC = StreamCodec.composite(
				StreamCodec.of((buf, value) -> buf.writeBoolean(value), buf -> buf.readBoolean()),
			MobHealthBlacklistPayload::blacklistEnabled,
			ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()),
			MobHealthBlacklistPayload::blacklist,
			MobHealthBlacklistPayload::new
		);

		@Override
		public CustomPacketPayload.Type<MobHealthBlacklistPayload> type() {
			return TYPE;
		}

		public static void handle(MobHealthBlacklistPayload msg, IPayloadContext ctx) {
			// The server's flag and list are handed whole to setBlacklistFromServer on the main
			// thread.
			ctx.enqueueWork(() -> MinetalesMobHealthConfig.setBlacklistFromServer(msg.blacklistEnabled, msg.blacklist));
		}
	}
}
