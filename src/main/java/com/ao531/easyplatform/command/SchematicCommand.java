/*
 * Adds the `/platform schematic` commands that show players which schematics are available and
 * which one is active, and let operators reload them from disk. Both handlers get the server's
 * SchematicManager and send lines to the command source. Listing prints a header, the built-in
 * "default" entry, one line per schematic file, then a usage hint. Reloading tells the caller it
 * has started, calls loadSchematics, then reads the list again to report the new count.
 */
package com.ao531.easyplatform.command;

import com.ao531.easyplatform.blueprint.SchematicManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * 蓝图管理命令
 * 
 * 命令结构：
 * /platform schematic list - 列出可用蓝图
 * /platform schematic reload - 重新加载蓝图
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
public class SchematicCommand {

    /**
     * Registers one "platform" root with a "schematic" branch holding the list and reload leaves;
     * neither leaf takes an argument, and only operators (permission level 2) may reload.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // Both leaves return 1 from their executors, so Brigadier counts every run as one success,
        // including the empty-list case.
        dispatcher.register(Commands.literal("platform")
            .then(Commands.literal("schematic")
                .then(Commands.literal("list")
                    .executes(SchematicCommand::listSchematics)
                )
                .then(Commands.literal("reload")
                    .requires(source -> source.hasPermission(2))
                    .executes(SchematicCommand::reloadSchematics)
                )
            )
        );
    }

    /**
     * 列出可用蓝图 - 也列出内置蓝图default
     */
    private static int listSchematics(CommandContext<CommandSourceStack> context) {
        // The manager is looked up per call from the server, so each listing shows the state after
        // the most recent reload.
        SchematicManager manager = SchematicManager.get(context.getSource().getServer());
        List<String> schematics = manager.getAvailableSchematics();
        String activeName = manager.getActiveSchematicName();
        
        // An empty custom list stops here with only the yellow notice, so the header, the built-in
        // default line and the usage hint are not shown.
        if (schematics.isEmpty()) {
            context.getSource().sendSuccess(
                () -> Component.literal("No custom schematics found. Using default generation.")
                    .withStyle(ChatFormatting.YELLOW),
                false
            );
            return 1;
        }
        
        // 标题
        context.getSource().sendSuccess(
            () -> Component.literal("=== Available Schematics ===")
                .withStyle(ChatFormatting.GOLD)
                .withStyle(ChatFormatting.BOLD),
            false
        );
        
        // 列出内置蓝图default
        boolean isDefault = "default".equals(activeName);
        // For example, an active name of "default" gives "  default ✔ (active)" in green; any
        // other active name gives "  default (built-in)" in gray.
        String defaultText = "  default" + (isDefault ? " ✔ (active)" : " (built-in)");
        context.getSource().sendSuccess(
            () -> Component.literal(defaultText)
                .withStyle(isDefault ? ChatFormatting.GREEN : ChatFormatting.GRAY),
            false
        );
        
        // 列出蓝图文件
        for (String name : schematics) {
            boolean isActive = name.equals(activeName);
            // Info can be null for a listed name; the line then carries no size suffix instead of
            // failing.
            SchematicManager.SchematicInfo info = manager.getSchematicInfo(name);
            
            // 构建文本
            String prefix = "  " + name;
            String suffix = isActive ? " ✔" : "";
            String size = info != null ? 
                " (" + info.getSize().getX() + "x" + info.getSize().getY() + "x" + info.getSize().getZ() + ")" : "";
            // For example, an active "tower" sized 5x10x5 gives "  tower ✔ (5x10x5)" in green. The
            // text is built into a local first because sendSuccess takes a supplier lambda, which
            // can only capture effectively final values.
            String fullText = prefix + suffix + size;
            
            context.getSource().sendSuccess(
                () -> Component.literal(fullText)
                    .withStyle(isActive ? ChatFormatting.GREEN : ChatFormatting.WHITE),
                false
            );
        }
        
        // 提示信息
        context.getSource().sendSuccess(
            () -> Component.literal("Use '/platform schematic set <n>' to change active schematic")
                .withStyle(ChatFormatting.GRAY)
                .withStyle(ChatFormatting.ITALIC),
            false
        );
        
        return 1;
    }

    /**
     * 重新加载蓝图
     */
    private static int reloadSchematics(CommandContext<CommandSourceStack> context) {
        SchematicManager manager = SchematicManager.get(context.getSource().getServer());
        
        // Passing false sends this progress line only to the caller; the result below is
        // broadcast.
        context.getSource().sendSuccess(
            () -> Component.literal("Reloading schematics...")
                .withStyle(ChatFormatting.YELLOW),
            false
        );
        
        // The count is read after loadSchematics returns, so it reflects the newly loaded list and
        // not the old one.
        manager.loadSchematics();
        
        // 显示加载结果 - 使用final变量
        List<String> schematics = manager.getAvailableSchematics();
        // The count covers only the entries getAvailableSchematics returns; the built-in default
        // is printed separately by the list command and is not part of it.
        final int count = schematics.size();
        final String message = "✔ Reloaded " + count + " schematic(s)";
        context.getSource().sendSuccess(
            () -> Component.literal(message).withStyle(ChatFormatting.GREEN),
            true  // 广播给管理员
        );
        
        return 1;
    }
}
