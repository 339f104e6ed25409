package com.belranor.minetales;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class MinetalesDayCounterServerCommands {

    private MinetalesDayCounterServerCommands() {
    }

    /**
     * Adds /daycounter startday &lt;day&gt; for operators (permission level 2). The day must be at
     * least 1.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("daycounter")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("startday")
                        .then(Commands.argument("day", IntegerArgumentType.integer(1))
                                .executes(ctx -> setStartDay(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "day"))))));
    }

    /**
     * Rebases the counter on today's world day, so the shown day becomes the given day now and
     * counts up from there. Every online player gets the new values.
     */
    private static int setStartDay(CommandSourceStack source, int day) {
        ServerLevel overworld = source.getServer().overworld();
        long currentWorldDay = overworld.getDayTime() / 24_000L;
        MinetalesDayCounterWorldData data = MinetalesDayCounterWorldData.get(overworld);
        data.setWorldStartDay(day);
        data.setWorldBaselineDay(currentWorldDay);
        MinetalesNetwork.sendDayCounterWorldSyncToAll(data.getWorldStartDay(), data.getWorldBaselineDay());
        source.sendSuccess(() -> Component.translatable("commands.minetales.daycounter.startday.success", day), true);
        return Command.SINGLE_SUCCESS;
    }
}
