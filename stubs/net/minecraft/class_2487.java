// Stand-in for the game's NbtCompound (not served here): strings, booleans and nested compounds, kept as JSON.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Set;

public class class_2487 {
    private final JsonObject json;

    public class_2487() {
        this(new JsonObject());
    }

    private class_2487(JsonObject json) {
        this.json = json;
    }

    public static class_2487 parse(String text) {
        return new class_2487(JsonParser.parseString(text).getAsJsonObject());
    }

    public void method_10566(String key, class_2487 compound) {
        json.add(key, compound.json);
    }

    public void method_10582(String key, String value) {
        json.addProperty(key, value);
    }

    public void method_10556(String key, boolean value) {
        json.addProperty(key, value);
    }

    public boolean method_10545(String key) {
        return json.has(key);
    }

    /** A missing key reads as "", false or an empty compound. */
    public String method_10558(String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    public boolean method_10577(String key) {
        return json.has(key) && json.get(key).getAsBoolean();
    }

    public class_2487 method_10562(String key) {
        return json.has(key) ? new class_2487(json.getAsJsonObject(key)) : new class_2487();
    }

    public Set<String> method_10541() {
        return json.keySet();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
