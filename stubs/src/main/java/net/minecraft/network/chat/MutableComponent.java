// Stand-in for Minecraft 1.21.1 (see README): a component that keeps its formatting codes.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private String formatting = "";

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Codes are appended, so two colors both stay; in Minecraft the later color replaces the
        // earlier.
        formatting += format;
        return this;
    }

    /** The legacy codes of the styles applied, such as "§e" for yellow. */
    public String getFormatting() {
        return formatting;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        // Plain text here, unlike Minecraft's debug form.
        return getString();
    }
}
