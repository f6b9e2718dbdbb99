package com.ao531.easyplatform.client;

import com.ao531.easyplatform.Platform;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * 客户端边界预览：在世界中画出平台将占用的区域（清空区、平台层、填充区）
 */
@EventBusSubscriber(modid = Platform.MODID, value = Dist.CLIENT)
public class ClientBorderRenderer {
    // The colours of the screens' legend.
    private static final int CLEAR_COLOR = 0x66AAFF;
    private static final int PLATFORM_COLOR = 0xFFDD00;
    private static final int FILL_COLOR = 0xFF6622;

    // Platform block borders and Free Platform borders, each keyed by its block's position.
    private static final Map<BlockPos, Border> BORDERS = new ConcurrentHashMap<>();
    private static final Map<BlockPos, Border> FREE_BORDERS = new ConcurrentHashMap<>();

    /**
     * An area from (minX, minZ) up to but not including (maxX, maxZ), with the platform layer at
     * layerY.
     */
    private record Border(int minX, int minZ, int maxX, int maxZ, int layerY, int clearHeight, int fillDepth) {
        Border withHeights(int clearHeight, int fillDepth) {
            return new Border(minX, minZ, maxX, maxZ, layerY, clearHeight, fillDepth);
        }
    }

    /**
     * The Platform block's border over the chunk area PlatformGenerationHandler uses: the centre
     * chunk plus chunkRadius chunks on each side.
     */
    public static void addBorder(BlockPos center, int chunkRadius, int clearHeight, int fillDepth) {
        int minX = ((center.getX() >> 4) - chunkRadius) * 16;
        int minZ = ((center.getZ() >> 4) - chunkRadius) * 16;
        int size = (chunkRadius * 2 + 1) * 16;
        BORDERS.put(center.immutable(),
                new Border(minX, minZ, minX + size, minZ + size, center.getY() - 1, clearHeight, fillDepth));
    }

    public static void updateBorderRadius(BlockPos center, int chunkRadius, int clearHeight, int fillDepth) {
        addBorder(center, chunkRadius, clearHeight, fillDepth);
    }

    /**
     * New heights for the border at that position, keeping its area; nothing when there is none.
     */
    public static void updateBorder(BlockPos center, int clearHeight, int fillDepth) {
        BORDERS.computeIfPresent(center, (pos, border) -> border.withHeights(clearHeight, fillDepth));
    }

    /**
     * A Free Platform border from corner over sizeX by sizeZ blocks, keyed by the block's position.
     */
    public static void addFreeBorderWithPlatformPos(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ,
            int clearHeight, int fillDepth) {
        FREE_BORDERS.put(platformPos.immutable(), new Border(corner.getX(), corner.getZ(),
                corner.getX() + sizeX, corner.getZ() + sizeZ, platformPos.getY() - 1, clearHeight, fillDepth));
    }

    public static void updateFreeBorderByPlatformPos(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ,
            int clearHeight, int fillDepth) {
        addFreeBorderWithPlatformPos(platformPos, corner, sizeX, sizeZ, clearHeight, fillDepth);
    }

    public static void removeBorder(BlockPos center) {
        BORDERS.remove(center);
    }

    public static void removeFreeBorder(BlockPos platformPos) {
        FREE_BORDERS.remove(platformPos);
    }

    public static void removeAllBorders() {
        BORDERS.clear();
        FREE_BORDERS.clear();
    }

    /**
     * Draws every border once the world's blocks are drawn, as line boxes relative to the camera.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || (BORDERS.isEmpty() && FREE_BORDERS.isEmpty())) {
            return;
        }
        MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());
        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        poseStack.pushPose();
        poseStack.translate(-camera.x, -camera.y, -camera.z);
        for (Border border : BORDERS.values()) {
            drawBorder(poseStack, lines, border);
        }
        for (Border border : FREE_BORDERS.values()) {
            drawBorder(poseStack, lines, border);
        }
        poseStack.popPose();
        bufferSource.endBatch(RenderType.lines());
    }

    /**
     * The clear zone above the layer, the layer itself and the fill zone below it; a zone of
     * height 0 is not drawn.
     */
    private static void drawBorder(PoseStack poseStack, VertexConsumer lines, Border border) {
        int layerY = border.layerY();
        if (border.clearHeight() > 0) {
            drawBox(poseStack, lines, border, layerY + 1, layerY + 1 + border.clearHeight(), CLEAR_COLOR);
        }
        drawBox(poseStack, lines, border, layerY, layerY + 1, PLATFORM_COLOR);
        if (border.fillDepth() > 0) {
            drawBox(poseStack, lines, border, layerY - border.fillDepth(), layerY, FILL_COLOR);
        }
    }

    private static void drawBox(PoseStack poseStack, VertexConsumer lines, Border border, int minY, int maxY, int color) {
        LevelRenderer.renderLineBox(poseStack, lines, border.minX(), minY, border.minZ(), border.maxX(), maxY, border.maxZ(),
                (color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, 1.0F);
    }
}
