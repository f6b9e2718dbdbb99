// Stand-in for Minecraft 1.21.1 (see README): en_us translations read from each mod's
// assets/<modid>/lang/en_us.json on the classpath; an unknown key shows as itself.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    /** Adds the en_us file of a namespace, if it has one. */
    public void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        InputStream in = Language.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            translations.putAll(entries);
        } catch (Exception e) {
            throw new IllegalStateException("Broken language file " + path, e);
        }
    }
}
