// Stand-in for Minecraft 1.21.1 (see README): a list of rows with one selected. It draws the rows
// that fit in its height; the stand-in has no scrolling.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private static final int DEFAULT_ROW_WIDTH = 220;
    private static final int ROWS_TOP = 4;
    private static final int ROW_GAP = 4;

    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public List<E> children() {
        return children;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        this.selected = entry;
    }

    public int getRowWidth() {
        return DEFAULT_ROW_WIDTH;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + DEFAULT_ROW_WIDTH / 2 + 14;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = getY() + ROWS_TOP + i * itemHeight;
            if (top + itemHeight - ROW_GAP > getY() + height) {
                break;
            }
            E entry = children.get(i);
            entry.render(guiGraphics, i, top, getRowLeft(), getRowWidth(), itemHeight - ROW_GAP, mouseX, mouseY,
                    entry == hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    protected final E getEntryAtPosition(double mouseX, double mouseY) {
        double rowY = mouseY - getY() - ROWS_TOP;
        int index = (int) Math.floor(rowY / itemHeight);
        boolean inRow = mouseX >= getRowLeft() && mouseX <= getRowLeft() + getRowWidth();
        return inRow && rowY >= 0 && index < children.size() ? children.get(index) : null;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract Component getNarration();
    }
}
