package com.ao531.easyplatform.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.StandInGame;

/**
 * Plays the game's part for the mod: starts a server in a folder (this example's folder by
 * default) on the stand-in, loads the mod and reads one player's actions from standard input,
 * one a line:
 * <pre>
 * place BLOCK X Y Z LOOKING      place a block as the player looking north, south, east or west
 * rightclick X Y Z [ITEM]        right-click a block with an empty hand, or holding ITEM
 * break X Y Z                    break a block
 * click TEXT [INDEX]             click the open screen's control that shows TEXT (INDEX-th, from 0)
 * scroll TEXT N                  turn the wheel N notches towards the end of the list (negative: back
 *                                towards the top) with the mouse over the control that shows TEXT
 * escape                         press Escape
 * screen                         print the open screen's text as drawn
 * command LINE                   run a command, such as /platform schematic list
 * tick N                         let N ticks pass
 * blocks X1 Y1 Z1 X2 Y2 Z2       print the blocks in a box, counted by id
 * borders                        print the border boxes drawn in one frame
 * </pre>
 * Lines starting with # are comments. Chat and command output are printed as they come.
 */
public class ExampleHost {
    // The flat world reaches from -64 to 63 on x and z.
    private static final int WORLD_EDGE = 64;

    public static void main(String[] args) throws Exception {
        ServerPlayer player = StandInGame.start(Path.of(args.length > 0 ? args[0] : "example"));
        ServerLevel level = player.serverLevel();
        StandInGame.layFlatWorld(level, -WORLD_EDGE, WORLD_EDGE - 1);
        int chatShown = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(player, level, line.split(" +"), line);
            for (; chatShown < player.messages.size(); chatShown++) {
                System.out.println("[chat] " + player.messages.get(chatShown).getString());
            }
        }
    }

    private static void run(ServerPlayer player, ServerLevel level, String[] words, String line) {
        switch (words[0]) {
            case "place" -> StandInGame.place(player, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(words[1])),
                    pos(words, 2), Direction.valueOf(words[5].toUpperCase(Locale.ROOT)));
            case "rightclick" -> {
                player.setItemInHand(InteractionHand.MAIN_HAND, words.length > 4
                        ? new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[4]))) : ItemStack.EMPTY);
                StandInGame.rightClick(player, pos(words, 1));
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            }
            case "break" -> StandInGame.breakBlock(player, pos(words, 1));
            case "click" -> {
                boolean indexed = words.length > 2 && words[words.length - 1].matches("\\d+");
                String text = indexed ? line.substring(6, line.lastIndexOf(' ')) : line.substring(6);
                if (!StandInGame.click(text, indexed ? Integer.parseInt(words[words.length - 1]) : 0)) {
                    System.out.println("(nothing took the click)");
                }
            }
            case "scroll" -> {
                if (!StandInGame.scroll(line.substring(7, line.lastIndexOf(' ')), Integer.parseInt(words[words.length - 1]))) {
                    System.out.println("(nothing took the scroll)");
                }
            }
            case "escape" -> StandInGame.pressEscape();
            case "screen" -> {
                for (GuiGraphics.Text text : StandInGame.screenText()) {
                    System.out.println("  " + text.text());
                }
            }
            case "command" -> StandInGame.command(player, line.substring(8));
            case "tick" -> StandInGame.tick(level.getServer(), Integer.parseInt(words[1]));
            case "blocks" -> printBlocks(level, pos(words, 1), pos(words, 4));
            case "borders" -> {
                for (LevelRenderer.Box box : StandInGame.frame()) {
                    System.out.printf("  #%06X from %.0f %.0f %.0f to %.0f %.0f %.0f%n", box.color(),
                            box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ());
                }
            }
            default -> System.out.println("(unknown action)");
        }
    }

    private static BlockPos pos(String[] words, int first) {
        return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static void printBlocks(ServerLevel level, BlockPos from, BlockPos to) {
        Map<String, Integer> counts = new TreeMap<>();
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int y = from.getY(); y <= to.getY(); y++) {
                for (int z = from.getZ(); z <= to.getZ(); z++) {
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(x, y, z)).getBlock());
                    counts.merge(id.toString(), 1, Integer::sum);
                }
            }
        }
        counts.forEach((id, count) -> System.out.println("  " + id + " " + count));
    }
}
