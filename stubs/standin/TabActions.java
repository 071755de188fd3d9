// Part of the stand-in backend server: the actions of the main tabs (trials list, discovery, mall home, me page)
// and the answers the Umeng update and online config stand-ins ask for.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TabActions {

    /** Seeded times below this are seconds from the server's start. */
    private static final long RELATIVE_LIMIT = 1000000000L;

    private TabActions() {
    }

    static void register(StandInServer s) {
        absolute(s.db.table("evaluates"), System.currentTimeMillis() / 1000, "live_start_time", "live_end_time",
                "start_time", "close_time");

        // the update check answers from the held latest version, the online parameters as held
        s.on("GET /stub/umeng_update.json", r -> {
            synchronized (r.db) {
                JsonObject latest = r.db.tables.getAsJsonObject("app_update").deepCopy();
                latest.addProperty("update", r.getInt("version_code", 0) < Db.i(latest, "version_code") ? "Yes" : "No");
                return latest;
            }
        });
        s.on("GET /stub/umeng_online_config.json", r -> {
            synchronized (r.db) {
                return r.db.tables.getAsJsonObject("online_config").deepCopy();
            }
        });
        s.on("Utils/getPageInfoByCode", r -> {
            JsonObject page = r.db.find("page_codes", "page_code", r.get("page_code"));
            return page == null ? Req.error(230001, "No page has this code")
                    : Db.pick(page, "page_title", "page_pic", "page_url");
        });

        // trials: the home tab (recommended ones, the class tabs, trials open for applying, ad and tip) or one class
        s.on("Evaluate/getRecommendedEval", r -> {
            JsonObject reply = trials(r, "recommended", "true");
            reply.add("class_list", r.db.table("evaluate_classes"));
            JsonArray apply = new JsonArray();
            for (JsonElement e : r.db.table("evaluates")) {
                JsonObject t = e.getAsJsonObject();
                if (applying(t)) {
                    JsonObject a = Db.pick(t, "evaluate_status", "start_time", "close_time", "flash_sale_banner");
                    a.addProperty("link", "mmlm://evaluate_detail?p=" + Db.i(t, "id"));
                    apply.add(a);
                }
            }
            reply.add("apply_data", apply);
            JsonArray ad = ads(r.db, "eval_list");
            if (ad.size() > 0) {
                reply.add("eval_adver", ad.get(0));
            }
            int unbought = 0;
            for (JsonElement e : r.db.findAll("evaluate_requests", "user_id", r.userId())) {
                JsonObject q = e.getAsJsonObject();
                unbought += "Approved".equals(Db.s(q, "status")) && !"true".equals(Db.s(q, "bought")) ? 1 : 0;
            }
            if (unbought > 0) {
                JsonObject tips = new JsonObject();
                tips.addProperty("content", unbought + " approved trial product(s) to buy");
                tips.addProperty("link", "mmlm://mytry");
                reply.add("tips", tips);
            }
            return reply;
        });
        s.on("Evaluate/getEvalByClassId", r -> trials(r, "class_id", r.get("class_id")));
        s.onAuth("Evaluate/subscribe", r -> {
            JsonObject t = r.db.find("evaluates", "id", r.get("eid"));
            if (t == null) {
                return Req.error(204001, "This trial does not exist");
            }
            if ("evaling".equals(Db.s(t, "evaluate_status")) || "over".equals(Db.s(t, "evaluate_status"))) {
                return Req.error(204002, "The live has started already");
            }
            JsonObject sub = subscription(r.db, r.userId(), Db.i(t, "id"));
            if ("do".equals(r.get("type")) && sub == null) {
                sub = new JsonObject();
                sub.addProperty("user_id", r.userId());
                sub.addProperty("evaluate_id", Db.i(t, "id"));
                r.db.table("subscriptions").add(sub);
            } else if ("undo".equals(r.get("type")) && sub != null) {
                r.db.table("subscriptions").remove(sub);
            }
            JsonObject reply = Req.ok();
            reply.addProperty("message", subscription(r.db, r.userId(), Db.i(t, "id")) != null
                    ? "We will remind you when the live starts" : "The reminder is cancelled");
            return reply;
        });

        // discovery: the weekly ads, hot topics and topic classes
        s.on("ActivityChannel/discover", r -> {
            JsonObject reply = new JsonObject();
            reply.add("every_week_ads", ads(r.db, "discover_week"));
            reply.add("hot_tag_ads", ads(r.db, "discover_hot"));
            reply.add("tag_class_ads", ads(r.db, "discover_class"));
            return reply;
        });

        // mall home: ads, categories, banners, groupon activities with their groupons, best sellers
        s.on("Product/mall", r -> {
            JsonObject reply = new JsonObject();
            reply.add("topAds", ads(r.db, "mall_top"));
            reply.add("product_category", r.db.table("product_categories"));
            reply.add("common_banner", ads(r.db, "mall_banner"));
            JsonArray activities = new JsonArray();
            for (JsonElement e : r.db.table("groupon_activities")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject row = Db.pick(a, "id", "big_picture_uuid", "content", "url", "groupon_start_time",
                        "groupon_end_time");
                JsonArray groupons = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("groupon_ids")) {
                    JsonObject g = r.db.find("groupons", "id", id.getAsInt());
                    JsonObject p = r.db.find("products", "id", Db.i(g, "product_id"));
                    JsonObject item = Db.pick(g, "title", "price");
                    item.add("sc_id", p.get("id"));
                    item.add("groupon_id", g.get("id"));
                    item.add("groupon_picture", p.get("picture_uuid"));
                    item.add("market_price", p.get("market_price"));
                    item.addProperty("url", "mmlm://product_detail?type=1&id=" + Db.i(g, "id"));
                    groupons.add(item);
                }
                row.add("groupons", groupons);
                activities.add(row);
            }
            reply.add("groupon_info", activities);
            reply.addProperty("time_stamp", System.currentTimeMillis() / 1000);
            List<JsonObject> products = rows(r.db.table("products"));
            products.sort(Comparator.comparingInt(p -> -Db.i(p, "people_ordered_count")));
            JsonArray best = new JsonArray();
            for (JsonObject p : products.subList(0, Math.min(6, products.size()))) {
                JsonObject item = Db.pick(p, "name", "sales_price", "bn", "business_type", "picture_uuid",
                        "people_ordered_count");
                item.add("product_id", p.get("id"));
                best.add(item);
            }
            reply.add("best_seller_list", best);
            return reply;
        });

        // a user's page: profile, follow counts, trial story, hobbies and the first page of the user's feed
        s.on("Profile/userInfoWithFollow", r -> {
            JsonObject u = r.db.find("users", "id", r.get("uid"));
            if (u == null) {
                return Req.error(202001, "This user does not exist");
            }
            int uid = Db.i(u, "id");
            JsonObject reply = feeds(r, uid);
            reply.add("user_info", Db.pick(u, "id", "mm_id", "name", "avatar_url", "user_level", "status", "group_id",
                    "group_name", "group_owner", "source_name", "is_ident_group", "gender", "baby_gender", "baby_birth"));
            JsonObject follow = new JsonObject();
            follow.addProperty("follower_count", r.db.findAll("follows", "follow_uid", uid).size());
            follow.addProperty("followed_count", r.db.findAll("follows", "user_id", uid).size());
            boolean followed = false;
            for (JsonElement e : r.db.findAll("follows", "user_id", r.userId())) {
                followed |= Db.i(e.getAsJsonObject(), "follow_uid") == uid;
            }
            follow.addProperty("has_followed", followed);
            reply.add("follow_info", follow);
            JsonObject story = new JsonObject();
            int count = 0, recommend = 0, highest = 0;
            for (JsonElement e : r.db.findAll("eval_reports", "user_id", uid)) {
                JsonObject report = e.getAsJsonObject();
                count++;
                recommend += report.get("recommend").getAsBoolean() ? 1 : 0;
                highest += report.get("highest").getAsBoolean() ? 1 : 0;
            }
            story.addProperty("eval_count", count);
            story.addProperty("recommend_sum", recommend);
            story.addProperty("eval_highest_count", highest);
            reply.add("eval_story", story);
            reply.add("hobby_tags", u.has("hobby_tags") ? u.get("hobby_tags") : new JsonArray());
            JsonObject share = new JsonObject();
            share.addProperty("share_title", Db.s(u, "name"));
            share.addProperty("share_description", Db.s(u, "source_name"));
            reply.add("share_info", share);
            return reply;
        });
        // without a uid the signed-in user's feed; time_line pages on from the last item shown
        s.on("Profile/getArticleAndCommentByUid", r -> feeds(r, r.getInt("uid", r.userId())));
    }

    private static JsonObject trials(Req r, String key, String value) {
        JsonArray all = new JsonArray();
        for (JsonElement e : r.db.findAll("evaluates", key, value)) {
            JsonObject t = e.getAsJsonObject();
            if (applying(t)) {
                continue;
            }
            JsonObject item = Db.pick(t, "id", "title", "picture_uuid", "banner_uuid", "evaluate_status",
                    "evaluate_type", "live_start_time", "live_end_time", "zbt_tips", "eval_score", "wg_number");
            item.addProperty("is_subscribed", subscription(r.db, r.userId(), Db.i(t, "id")) != null);
            JsonArray products = new JsonArray();
            if (t.has("product_ids")) {
                for (JsonElement id : t.getAsJsonArray("product_ids")) {
                    JsonObject p = r.db.find("products", "id", id.getAsInt());
                    JsonObject product = Db.pick(p, "sales_price", "market_price", "picture_uuid");
                    product.add("product_id", p.get("id"));
                    product.add("product_name", p.get("name"));
                    product.addProperty("operate_type", "products");
                    product.addProperty("link", "mmlm://product_detail?id=" + Db.i(p, "id"));
                    product.addProperty("is_end", Db.i(p, "stock") == 0);
                    products.add(product);
                }
            }
            item.add("products_data", products);
            all.add(item);
        }
        return paged(r, all, "eval_live_data");
    }

    private static JsonObject feeds(Req r, int uid) {
        long timeLine = r.getInt("time_line", 0);
        List<JsonObject> list = rows(r.db.findAll("feeds", "user_id", uid));
        list.sort(Comparator.comparingLong(f -> -f.get("update_time").getAsLong()));
        JsonObject u = r.db.find("users", "id", uid);
        JsonArray all = new JsonArray();
        for (JsonObject f : list) {
            if (timeLine == 0 || f.get("update_time").getAsLong() < timeLine) {
                JsonObject item = f.deepCopy();
                item.add("user_name", u.get("name"));
                item.add("avatar", u.get("avatar_url"));
                boolean liked = false;
                for (JsonElement e : r.db.findAll("likes", "user_id", r.userId())) {
                    JsonObject like = e.getAsJsonObject();
                    liked |= Db.i(like, "entity_id") == Db.i(f, "entity_id")
                            && String.valueOf(Db.s(like, "entity_type")).equals(Db.s(f, "entity_type"));
                }
                item.addProperty("has_like", liked);
                all.add(item);
            }
        }
        return paged(r, all, "data");
    }

    /** The requested page of the list under the key, with has_more. */
    private static JsonObject paged(Req r, JsonArray all, String key) {
        JsonObject reply = new JsonObject();
        JsonArray page = r.page(all);
        reply.add(key, page);
        int size = Math.max(1, r.getInt("size", r.getInt("page_size", 10)));
        reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * size < all.size());
        return reply;
    }

    private static boolean applying(JsonObject trial) {
        return "applying".equals(Db.s(trial, "evaluate_status"));
    }

    private static JsonObject subscription(Db db, int userId, int trialId) {
        for (JsonElement e : db.findAll("subscriptions", "user_id", userId)) {
            if (Db.i(e.getAsJsonObject(), "evaluate_id") == trialId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray ads(Db db, String position) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.findAll("channel_ads", "position", position)) {
            out.add(Db.pick(e.getAsJsonObject(), "picture_uuid", "link", "content", "advertisement_name", "title",
                    "entity_id", "url"));
        }
        return out;
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static void absolute(JsonArray rows, long start, String... keys) {
        for (JsonObject row : rows(rows)) {
            for (String key : keys) {
                if (row.has(key) && row.get(key).getAsLong() != 0 && Math.abs(row.get(key).getAsLong()) < RELATIVE_LIMIT) {
                    row.addProperty(key, start + row.get(key).getAsLong());
                }
            }
        }
    }
}
