/*
 * Checks what the client draws each frame from border previews. Normal borders carry a platform
 * position, chunk radius, clear height and fill depth. Free borders carry a corner, width and
 * depth. Each border gives up to three boxes: the clear zone above, the layer, and the fill below.
 * Borders arrive by sync packet, by direct ClientBorderRenderer calls, or from right-clicking a
 * placed block. They go away on remove packets, direct removal, or breaking the block.
 */
package com.ao531.easyplatform.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.Platform;
import com.ao531.easyplatform.TestGame;
import com.ao531.easyplatform.network.BorderSyncPacket;
import com.ao531.easyplatform.network.FreeBorderSyncPacket;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.LevelRenderer.Box;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.StandInGame;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientBorderRendererTest {
    private static final BlockPos POS = new BlockPos(8, 64, 8);
    private static final BlockPos FREE_POS = new BlockPos(40, 64, 40);

    @Test
    void syncPacketsDriveTheBoxesOfEachFrameAndBreakingABlockDropsItsPreview(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir);
        // Radius 0, clear 3 and fill 2 give boxes at y 64 to 67, 63 to 64 and 61 to 63 over chunk
        // 0 to 16.
        PacketDistributor.sendToPlayer(player, BorderSyncPacket.add(POS, 0, 3, 2));
        // Corner (30,64,35), 11 by 6, with clear 1 and fill 1, spans x 30 to 41 and z 35 to 41.
        PacketDistributor.sendToPlayer(player, FreeBorderSyncPacket.add(FREE_POS, new BlockPos(30, 64, 35), 11, 6, 1, 1));
        assertEquals(List.of(new Box(0, 64, 0, 16, 67, 16, 0x66AAFF), new Box(0, 63, 0, 16, 64, 16, 0xFFDD00),
                new Box(0, 61, 0, 16, 63, 16, 0xFF6622), new Box(30, 64, 35, 41, 65, 41, 0x66AAFF),
                new Box(30, 63, 35, 41, 64, 41, 0xFFDD00), new Box(30, 62, 35, 41, 63, 41, 0xFF6622)), StandInGame.frame());
        // Removing the normal border leaves the free border's three boxes.
        PacketDistributor.sendToPlayer(player, BorderSyncPacket.remove(POS));
        assertEquals(3, StandInGame.frame().size());
        PacketDistributor.sendToPlayer(player, FreeBorderSyncPacket.clearAll());
        assertTrue(StandInGame.frame().isEmpty());

        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), POS, Direction.NORTH);
        StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), FREE_POS, Direction.NORTH);
        StandInGame.rightClick(player, POS);
        StandInGame.pressEscape();
        StandInGame.rightClick(player, FREE_POS);
        StandInGame.pressEscape();
        // Escape keeps each block's preview, three boxes apiece.
        assertEquals(6, StandInGame.frame().size());
        StandInGame.breakBlock(player, POS);
        assertEquals(3, StandInGame.frame().size());
        StandInGame.breakBlock(player, FREE_POS);
        assertTrue(StandInGame.frame().isEmpty());
    }

    @Test
    void updatesAndRemovalsTouchOnlyTheirOwnBorderAndEmptyZonesAreNotDrawn(@TempDir Path dir) throws Exception {
        TestGame.start(dir);
        // Updating a border that was never added draws nothing.
        ClientBorderRenderer.updateBorder(POS, 5, 5);
        assertTrue(StandInGame.frame().isEmpty());

        ClientBorderRenderer.addBorder(POS, 0, 5, 5);
        // A normal and a free border at the same position are kept apart.
        ClientBorderRenderer.addFreeBorderWithPlatformPos(POS, POS, 2, 2, 5, 5);
        // removeFreeBorder drops only the free one.
        ClientBorderRenderer.removeFreeBorder(POS);
        // Clear height and fill depth of 0 give zero-height boxes, which are not drawn, so only
        // the layer box is left.
        ClientBorderRenderer.updateBorder(POS, 0, 0);
        assertEquals(List.of(new Box(0, 63, 0, 16, 64, 16, 0xFFDD00)), StandInGame.frame());

        ClientBorderRenderer.addFreeBorderWithPlatformPos(POS, POS, 2, 2, 5, 5);
        // removeBorder drops only the normal one, leaving the free border's 3 boxes.
        ClientBorderRenderer.removeBorder(POS);
        assertEquals(3, StandInGame.frame().size());
        ClientBorderRenderer.addBorder(POS, 0, 5, 5);
        ClientBorderRenderer.removeAllBorders();
        assertTrue(StandInGame.frame().isEmpty());
    }
}
