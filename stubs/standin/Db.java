// Part of the stand-in backend server: the data it keeps in memory, seeded from seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/** The server answers each call holding this object's lock; the lookups below take it too, so a reader on another thread never walks a table that a call is changing. */
public class Db {

    /** Every table of seed.json by name: "users", "products", "groups", ... */
    public final JsonObject tables;
    private int nextId = 10000;

    Db(File seed) throws IOException {
        tables = read(seed);
        // Each area of the server may keep its data in a seed_<area>.json beside seed.json.
        File[] more = seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("seed_") && name.endsWith(".json"));
        if (more != null) {
            Arrays.sort(more);
            for (File f : more) {
                for (Map.Entry<String, JsonElement> e : read(f).entrySet()) {
                    if (e.getValue().isJsonArray() && tables.has(e.getKey())) {
                        tables.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        tables.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
    }

    private static JsonObject read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    public synchronized JsonObject find(String table, String key, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public synchronized JsonArray findAll(String table, String key, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId++);
        }
        table(table).add(row);
        return row;
    }

    public int newId() {
        return nextId++;
    }

    public JsonObject userByToken(String token) {
        return find("users", "token", token);
    }

    public static String s(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    public static int i(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }

    /** A copy of the row with only the given keys. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                out.add(key, row.get(key));
            }
        }
        return out;
    }
}
