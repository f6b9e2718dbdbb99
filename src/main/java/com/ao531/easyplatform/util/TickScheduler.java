package com.ao531.easyplatform.util;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * tick调度器：每个排队的任务在下一个服务器tick结束时运行。The server's own task queue runs its
 * tasks whenever it has time to spare, so it cannot keep the steps of an effect one tick apart.
 */
@EventBusSubscriber(modid = "easyplatform")
public class TickScheduler {
    private static final List<Runnable> PENDING = new ArrayList<>();

    /**
     * Queues a task for the end of the next server tick; call it on the server thread.
     */
    public static void runNextTick(Runnable task) {
        PENDING.add(task);
    }

    /**
     * Runs the tasks queued before this tick ended; those they queue wait for the next tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        List<Runnable> due = new ArrayList<>(PENDING);
        PENDING.clear();
        due.forEach(Runnable::run);
    }
}
