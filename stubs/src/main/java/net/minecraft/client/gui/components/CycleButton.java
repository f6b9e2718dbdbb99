// Stand-in for Minecraft 1.21.1 (see README): a button that steps through values and shows
// "caption: value".
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component caption;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values,
            Function<T, Component> valueText, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.values = values;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static Builder<Boolean> onOffBuilder() {
        // The texts are fixed literals here, whereas Minecraft uses its translated ON and OFF
        // option texts.
        return new Builder<>(List.of(true, false), on -> Component.literal(on ? "ON" : "OFF"));
    }

    public void setValue(T value) {
        this.value = value;
        setMessage(Component.literal(caption.getString() + ": " + valueText.apply(value).getString()));
    }

    @Override
    public void onPress() {
        // Always steps forward here; Minecraft steps backward while Shift is held and also cycles
        // the value with the mouse wheel.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> cycleButton, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, Component> valueText;
        private T initialValue;

        private Builder(List<T> values, Function<T, Component> valueText) {
            this.values = values;
            this.valueText = valueText;
            this.initialValue = values.get(0);
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, caption, values, valueText, initialValue, onValueChange);
        }
    }
}
