// Part of the stand-in backend server: the actions of pictures: the upload config (token, keys and the
// upload host) and Qiniu's form upload (token, key, file), which stores the file at /files/<key>.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class MediaActions {

    /** Qiniu's upload path on the stand-in; the config's upload_host names it. */
    static final String UPLOAD_PATH = "/qiniu/upload";
    private static final int TOKEN_SECONDS = 3600;
    private static final String SECRET = "standin-qiniu-secret";

    private MediaActions() {
    }

    static void register(StandInServer s) {
        s.on("Picture/getUploadConfig", r -> {
            int user = r.userId();
            if (user == 0 && !("register".equals(r.get("scence")) && signedUp(r))) {
                return Req.error(100001, "Please sign in again");
            }
            long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "private".equals(r.get("type")) ? "mama-private" : "mama");
            policy.addProperty("deadline", deadline);
            policy.addProperty("endUser", String.valueOf(user));
            // as Qiniu's: access key, signature of the encoded put policy, the encoded policy
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            String token = "standin:" + Req.md5(SECRET + encoded) + ":" + encoded;
            JsonArray uuids = new JsonArray();
            for (int i = Math.min(Math.max(1, r.getInt("count", 8)), 20); i > 0; i--) {
                uuids.add(UUID.randomUUID().toString().replace("-", ""));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            reply.add("uuids", uuids);
            reply.addProperty("expire_time", deadline);
            reply.addProperty("upload_host", "http://127.0.0.1:" + s.port() + UPLOAD_PATH);
            return reply;
        });
        s.on("POST " + UPLOAD_PATH, r -> {
            Map<String, byte[]> form = multipart(r);
            String key = text(form.get("key"));
            byte[] file = form.get("file");
            JsonObject grant = grant(text(form.get("token")));
            synchronized (r.db) {
                if (grant == null) {
                    return qiniuError(401, "bad token");
                }
                if (grant.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                    return qiniuError(401, "expired token");
                }
                if (key == null || key.isEmpty()) {
                    return qiniuError(400, "no key");
                }
                if (file == null || file.length == 0) {
                    return qiniuError(400, "file is empty");
                }
                if (r.db.find("pictures", "key", key) != null) {
                    return qiniuError(614, "file exists");
                }
                r.server.putFile("/files/" + key, file);
                JsonObject picture = new JsonObject();
                picture.addProperty("key", key);
                picture.addProperty("user_id", grant.get("endUser").getAsInt());
                picture.addProperty("size", file.length);
                // The hash here is the hex MD5 of the bytes. It is not Qiniu's etag, which is
                // built from SHA-1 digests of 4 MB blocks and encoded in URL-safe Base64.
                picture.addProperty("hash", Req.md5(new String(file, StandardCharsets.ISO_8859_1)));
                r.db.insert("pictures", picture);
                return Db.pick(picture, "key", "hash");
            }
        });
    }

    /** The put policy of a token this server signed, or null. */
    private static JsonObject grant(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !Req.md5(SECRET + parts[2]).equals(parts[1])) {
            return null;
        }
        return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The sign-up signature (_ts, _token, _key) of a verified mobile number. */
    private static boolean signedUp(Req r) {
        JsonObject code = r.db.find("codes", "temp_token", r.get("_token"));
        return code != null && Req.md5(r.get("_ts", "") + Db.s(code, "temp_token") + Db.s(code, "temp_salt"))
                .equalsIgnoreCase(r.get("_key", ""));
    }

    private static JsonObject qiniuError(int status, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("_status", status);
        reply.addProperty("error", error);
        return reply;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The fields of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> fields = new HashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0 || r.body == null) {
            return fields;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            fields.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }
}
