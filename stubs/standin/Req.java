// Part of the stand-in backend server: one request's parameters and the signed-in user.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class Req {

    public final StandInServer server;
    public final Db db;
    public final Map<String, String> params;
    public byte[] body;
    public String contentType;
    private JsonObject user;
    private boolean userChecked;

    Req(StandInServer server, Map<String, String> params) {
        this.server = server;
        this.db = server.db;
        this.params = params;
    }

    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The user whose token the request carries, when key = md5(ts + token + group + salt) holds,
     * group being the user's group id, or N without a group.
     */
    public JsonObject user() {
        if (!userChecked) {
            userChecked = true;
            String token = get("token");
            String ts = get("ts");
            String key = get("key");
            JsonObject u = token == null ? null : db.userByToken(token);
            if (u != null && ts != null && key != null) {
                int group = Db.i(u, "group_id");
                String expected = md5(ts + token + (group == 0 ? "N" : String.valueOf(group)) + Db.s(u, "salt"));
                if (expected.equalsIgnoreCase(key)) {
                    user = u;
                }
            }
        }
        return user;
    }

    public int userId() {
        return user() == null ? 0 : Db.i(user(), "id");
    }

    public static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    public static JsonObject ok() {
        return new JsonObject();
    }

    public static JsonObject with(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    /** Page of a list: "page" (from 1) and "size" params, default size 10. */
    public JsonArray page(JsonArray all) {
        int page = Math.max(1, getInt("page", 1));
        int size = Math.max(1, getInt("size", getInt("page_size", 10)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
