// Stand-in for Minecraft 1.21.1 (see README): a list of rows with one selected. The mouse wheel
// scrolls its rows by half a row a notch; it draws the rows that lie wholly inside its height.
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
    private double scrollAmount;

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
            int top = getY() + ROWS_TOP - (int) scrollAmount + i * itemHeight;
            // A row partly outside the list is skipped here, whereas Minecraft draws it and clips
            // it to the list's bounds; no background, scrollbar or selection highlight is drawn.
            if (top < getY() || top + itemHeight - ROW_GAP > getY() + height) {
                continue;
            }
            E entry = children.get(i);
            entry.render(guiGraphics, i, top, getRowLeft(), getRowWidth(), itemHeight - ROW_GAP, mouseX, mouseY,
                    entry == hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        // Minecraft also focuses the entry that took the click and lets the scrollbar be dragged;
        // here neither happens.
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    /** A notch of the wheel moves the rows by half a row; a positive scrollY moves towards the top. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = Math.max(0, children.size() * itemHeight - (height - ROWS_TOP));
        scrollAmount = Math.max(0, Math.min(maxScroll, scrollAmount - scrollY * itemHeight / 2.0));
        return true;
    }

    protected final E getEntryAtPosition(double mouseX, double mouseY) {
        double rowY = mouseY - getY() - ROWS_TOP + (int) scrollAmount;
        int index = (int) Math.floor(rowY / itemHeight);
        // The band starts at the row's left edge, 2 pixels right of where Minecraft's own hit test
        // starts.
        boolean inRow = mouseX >= getRowLeft() && mouseX <= getRowLeft() + getRowWidth();
        return inRow && rowY >= 0 && index < children.size() ? children.get(index) : null;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract Component getNarration();
    }
}
