// Stand-in for Minecraft 1.21.1 (see README): the client of single player, whose world is the
// integrated server's.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI-scaled size screens are laid out in: a 1920x1080 window at GUI scale 2. */
    private static final int GUI_WIDTH = 960;
    private static final int GUI_HEIGHT = 540;

    public final Font font = new Font();
    public Screen screen;
    public ClientLevel level;
    public Player player;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows the screen (none for null) and lays it out at the window's size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
