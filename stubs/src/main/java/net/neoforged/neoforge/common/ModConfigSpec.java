// Stand-in for NeoForge 21.1 (see README): config values with defaults and ranges, read from a
// TOML file; a value outside its range is brought into it, a missing one takes its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) {
        this.values = values;
    }

    /** Loads every value from the file, or its default when there is no file. */
    public void load(Path file) {
        Config config = Config.inMemory();
        // With no file, the defaults are used and nothing is written, whereas the game creates the
        // file holding them.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read config " + file, e);
            }
        }
        for (IntValue value : values) {
            Object read = config.get(value.path);
            value.value = read instanceof Number number
                    ? (int) Math.max(value.min, Math.min(value.max, number.longValue())) : value.defaultValue;
        }
    }

    public static class Builder {
        private final List<IntValue> values = new ArrayList<>();

        public Builder comment(String... comment) {
            // The comment is dropped here, while the game writes it above the next value in the
            // config file.
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class IntValue implements Supplier<Integer> {
        private final String path;
        private final int defaultValue;
        private final int min;
        private final int max;
        private Integer value;

        IntValue(String path, int defaultValue, int min, int max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        @Override
        public Integer get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return value;
        }
    }
}
