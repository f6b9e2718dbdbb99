// Stand-in for Minecraft 1.21.1 (see README): a player with a name, hands and a look direction.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    /** Horizontal directions by quarter turn of the yaw, from yaw 0 (south) clockwise. */
    private static final Direction[] BY_QUARTER_TURN = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};

    private final Level level;
    private final Component name;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private float yRot;

    protected Player(Level level, String name) {
        this.level = level;
        this.name = Component.literal(name);
    }

    public Level level() {
        return level;
    }

    public Component getName() {
        return name;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** The horizontal direction the player looks in. */
    public Direction getDirection() {
        return BY_QUARTER_TURN[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
    }
}
