// Part of the stand-in backend server: the actions of messages, notices and push targeting.
// Notices are rows of "notices" (to everyone), reminders rows of "reminds" (to one user_id), the message
// center's banners "message_center_ad"; comments and likes on my posts are read from the community's tables.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessageActions {

    private static final int PAGE = 10;

    private MessageActions() {
    }

    static void register(StandInServer s) {
        s.onAuth("Message/messageCenter", r -> Req.with("message_center_ad", r.db.table("message_center_ad")));
        s.onAuth("Message/pushPage", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.db.table("notices")) {
                String type = r.get("entity_type");
                if (type == null || type.equals(Db.s(e.getAsJsonObject(), "entity_type"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return page(r, rows);
        });
        s.onAuth("Message/remindPage", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.db.findAll("reminds", "user_id", r.userId())) {
                rows.add(e.getAsJsonObject());
            }
            return page(r, rows);
        });
        s.onAuth("Message/myComments", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : r.db.table("comments")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = Db.i(c, "is_del") == 0 && Db.i(c, "from_user") != r.userId() ? myPost(r, c) : null;
                if (item != null && (r.get("category_code") == null || r.get("category_code").equals(Db.s(item, "category_code")))) {
                    item.add("update_time", c.get("publish_time"));
                    items.add(item);
                }
            }
            return timeLine(r, items);
        });
        s.onAuth("Message/myLikes", r -> {
            Map<Integer, JsonObject> liked = new HashMap<>();
            for (JsonElement e : r.db.table("likes")) {
                JsonObject like = e.getAsJsonObject();
                if ("great".equals(Db.s(like, "type")) && Db.i(like, "user_id") != r.userId() && !liked.containsKey(Db.i(like, "entity_id"))) {
                    JsonObject item = myPost(r, like);
                    if (item != null) {
                        liked.put(Db.i(like, "entity_id"), item);
                    }
                }
            }
            return timeLine(r, new ArrayList<>(liked.values()));
        });
        s.on("GroupFeed/helpList", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : r.db.findAll("feeds", "category_code", "help")) {
                items.add(feedItem(r, Db.s(e.getAsJsonObject(), "id")));
            }
            return timeLine(r, items);
        });
    }

    /** The feed item (as the community's GroupFeed/feedInfo gives it) of the signed-in user's post a comment or like is on. */
    private static JsonObject myPost(Req r, JsonObject on) {
        for (JsonElement e : r.db.findAll("feeds", "entity_id", Db.i(on, "entity_id"))) {
            JsonObject f = e.getAsJsonObject();
            if (Db.s(f, "entity_type").equals(Db.s(on, "entity_type")) && Db.i(f, "user_id") == r.userId()) {
                return feedItem(r, Db.s(f, "id"));
            }
        }
        return null;
    }

    private static JsonObject feedItem(Req r, String id) {
        Map<String, String> params = new HashMap<>(r.params);
        params.put("id", id);
        return r.server.action("GroupFeed/feedInfo").handle(new Req(r.server, params)).getAsJsonObject("data");
    }

    /** Newest first, items older than the time_line cursor (all when absent), a page of 10. */
    private static JsonObject timeLine(Req r, List<JsonObject> items) {
        items.sort((a, b) -> Long.compare(b.get("update_time").getAsLong(), a.get("update_time").getAsLong()));
        long cursor = Long.parseLong(r.get("time_line", "0"));
        JsonArray out = new JsonArray();
        int left = 0;
        for (JsonObject item : items) {
            if (cursor == 0 || item.get("update_time").getAsLong() < cursor) {
                if (out.size() < PAGE) {
                    out.add(item);
                } else {
                    left++;
                }
            }
        }
        JsonObject reply = Req.with("data", out);
        reply.addProperty("next_page", left > 0);
        return reply;
    }

    /** Newest (highest id) first; offset is the id of the last row read, else a count of rows read. */
    private static JsonObject page(Req r, List<JsonObject> rows) {
        rows.sort((a, b) -> Integer.compare(Db.i(b, "id"), Db.i(a, "id")));
        int offset = r.getInt("offset", 0);
        int from = Math.min(offset, rows.size());
        for (int i = 0; i < rows.size() && offset > 0; i++) {
            if (Db.i(rows.get(i), "id") == offset) {
                from = i + 1;
            }
        }
        int size = Math.max(1, r.getInt("page_size", PAGE));
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        JsonObject reply = Req.with("ntfs", out);
        reply.addProperty("more", from + size < rows.size());
        return reply;
    }
}
