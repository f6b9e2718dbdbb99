// Stand-in for Minecraft 1.21.1 (see README): a pressable control that shows its message centred,
// grey while inactive.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int INACTIVE_TEXT_COLOR = 0xA0A0A0;

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the message is drawn here; Minecraft also draws the button's sprite behind it and
        // scrolls a message too wide to fit.
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2,
                getY() + (height - 8) / 2, active ? TEXT_COLOR : INACTIVE_TEXT_COLOR);
    }
}
