// Stand-in for Minecraft 1.21.1 (see README): chat colours and styles with their legacy codes.
package net.minecraft;

public enum ChatFormatting {
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    RED('c'),
    YELLOW('e'),
    WHITE('f'),
    BOLD('l'),
    ITALIC('o');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
