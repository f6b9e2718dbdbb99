// Stand-in for Minecraft 1.21.1 (see README): a server with one world, a tick counter, queued
// tasks, commands and structures, in a server folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MinecraftServer {
    private final Path serverDirectory;
    private final ServerLevel overworld;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Commands commands = new Commands();
    private final List<TickTask> pendingTasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this);
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The stand-in's server runs until its JVM ends. */
    public boolean isRunning() {
        return true;
    }

    /** Queues a task; it runs on the first tick at or after the one it names. */
    public void tell(TickTask task) {
        pendingTasks.add(task);
    }

    /** One game tick: the counter goes up and the tasks due by now run, in the order they came. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        pendingTasks.removeIf(task -> task.getTick() <= tickCount && due.add(task));
        due.forEach(TickTask::run);
    }
}
