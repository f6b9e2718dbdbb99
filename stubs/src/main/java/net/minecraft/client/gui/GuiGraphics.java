// Stand-in for Minecraft 1.21.1 (see README): draws screen text; the stand-in records each text
// drawn with its position and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<Text> texts = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        String plain = text.getString();
        drawString(font, plain, centerX - font.width(plain) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** The texts drawn so far, in order. */
    public List<Text> texts() {
        return texts;
    }

    /** A text as drawn: its left x, top y and colour. */
    public record Text(String text, int x, int y, int color) {
    }
}
