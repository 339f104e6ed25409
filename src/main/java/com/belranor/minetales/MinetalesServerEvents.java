/*
 * Hooks two server events. On command registration it reloads the mob health config before adding
 * the day counter commands. On each login it sends that player the overworld's day counter values
 * and the current mob health blacklist.
 */
package com.belranor.minetales;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinetalesServerEvents {

	@SubscribeEvent
	public void onRegisterCommands(RegisterCommandsEvent event) {
		MinetalesMobHealthConfig.loadAndApply();
		MinetalesDayCounterServerCommands.register(event.getDispatcher());
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer sp)) {
			return;
		}
		ServerLevel overworld = sp.server.overworld();
		// Gives whole days elapsed, since each day is 24,000 ticks; a dayTime of 50000 gives day
		// 2.
		long currentWorldDay = overworld.getDayTime() / 24_000L;
		MinetalesDayCounterWorldData data = MinetalesDayCounterWorldData.get(overworld);
		// The baseline is initialized before the getters below read it for the sync.
		data.ensureBaselineInitialized(currentWorldDay);
		MinetalesNetwork.sendDayCounterWorldSync(sp, data.getWorldStartDay(), data.getWorldBaselineDay());
		MinetalesNetwork.sendMobHealthBlacklist(sp);
	}

}
