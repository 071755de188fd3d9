// Part of the stand-in backend server: the actions of the mall, products, tags and group buying.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class MallActions {

    private MallActions() {
    }

    static void register(StandInServer s) {
        // The seeded group-buy times are offsets in seconds from the server's start.
        long start = now();
        for (String table : new String[]{"groupons", "groupon_activities"}) {
            for (JsonElement e : s.db.table(table)) {
                JsonObject g = e.getAsJsonObject();
                if (g.has("start_in")) {
                    g.addProperty("groupon_start_time", start + g.get("start_in").getAsLong());
                    g.addProperty("groupon_end_time", start + g.get("end_in").getAsLong());
                }
            }
        }
        s.on("Product/productPage", r -> {
            String classId = null;
            if (!r.get("classify", "").isEmpty()) {
                JsonObject c = r.db.find("product_categories", "name", r.get("classify"));
                classId = c == null ? "-" : Db.s(c, "id");
            }
            return paged(r, "products", products(r.db, classId, r.get("keyword")));
        });
        s.on("Product/productClassPage", r -> paged(r, "products", products(r.db, r.get("class_id"), r.get("keyword"))));
        s.on("Product/search", r -> {
            JsonObject reply = paged(r, "products", products(r.db, null, r.get("keyword")));
            JsonArray guides = new JsonArray();
            for (JsonElement e : r.db.table("sales_categories")) {
                JsonObject c = e.getAsJsonObject();
                if (r.getInt("page", 1) == 1 && matches(Db.s(c, "sub_title"), r.get("keyword"))) {
                    guides.add(guide(r.db, c));
                }
            }
            reply.add("categories", guides);
            return reply;
        });
        s.on("Product/guidePage", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : r.db.table("sales_categories")) {
                JsonObject c = e.getAsJsonObject();
                boolean hot = !"hot".equals(r.get("character_type")) || c.get("hot").getAsBoolean();
                boolean tagged = r.get("tags", "").isEmpty() || c.getAsJsonArray("tags").toString().contains('"' + r.get("tags") + '"');
                boolean vote = !"vote".equals(r.get("type")) || "vote".equals(Db.s(c, "status"));
                if (hot && tagged && vote) {
                    all.add(guide(r.db, c));
                }
            }
            JsonObject reply = paged(r, "categories", all);
            reply.addProperty("more", reply.get("more").getAsBoolean() ? 1 : 0);
            if (r.getInt("show_tags", 0) == 1) {
                JsonArray tags = new JsonArray();
                for (JsonElement t : r.db.table("tags")) {
                    tags.add(Db.pick(t.getAsJsonObject(), "id", "tag_name", "picture_uuid"));
                }
                reply.add("tags", tags);
            }
            return reply;
        });
        s.on("Product/viewProductDetail", r -> {
            JsonObject p = r.getInt("id", 0) > 0 ? r.db.find("products", "id", r.get("id")) : r.db.find("products", "bn", r.get("bn"));
            if (p == null) {
                return Req.error(204001, "No such product");
            }
            JsonObject info = new JsonObject();
            info.addProperty("is_onsale", true);
            if (Db.i(p, "stock") <= 0) {
                info.addProperty("erp_status", "SOLD_OUT");
            }
            return detail(r, p, product(p), info);
        });
        s.on("Product/viewGrouponDetail", r -> {
            JsonObject g = r.db.find("groupons", "id", r.get("groupon_id"));
            if (g == null) {
                return Req.error(204002, "No such group buy");
            }
            JsonObject p = r.db.find("products", "id", Db.s(g, "product_id"));
            JsonObject model = product(p);
            model.add("groupon_id", g.get("id"));
            model.add("product_id", p.get("id"));
            for (String key : new String[]{"title", "price", "min_order_count", "max_order_count"}) {
                model.add(key, g.get(key));
            }
            model.add("start_date", g.get("groupon_start_time"));
            model.add("end_date", g.get("groupon_end_time"));
            model.addProperty("people_ordered_count", joined(r.db, Db.i(g, "id")));
            JsonObject info = new JsonObject();
            info.addProperty("sale_status", saleStatus(g));
            info.addProperty("user_in_groupon_group", r.user() != null && Db.i(r.user(), "group_id") > 0);
            JsonObject reply = detail(r, p, model, info);
            reply.addProperty("server_time", now());
            return reply;
        });
        s.on("Comment/viewComment", MallActions::comments);
        s.on("Product/viewGuideComment", MallActions::comments);
        s.onAuth("Cart/addItem", r -> {
            JsonObject p = r.db.find("products", "id", r.get("product_id"));
            if (p == null) {
                return Req.error(204001, "No such product");
            }
            int count = Math.max(1, r.getInt("quantity", 1));
            JsonObject row = null;
            for (JsonElement e : r.db.findAll("cart", "user_id", r.userId())) {
                JsonObject c = e.getAsJsonObject();
                if (Db.i(c, "product_id") == Db.i(p, "id") && Db.i(c, "groupon_id") == r.getInt("groupon_id", 0)) {
                    row = c;
                }
            }
            if (Db.i(p, "stock") < count + (row == null ? 0 : Db.i(row, "count"))) {
                return Req.error(203003, "Not enough stock");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", r.userId());
                row.add("product_id", p.get("id"));
                if (r.getInt("groupon_id", 0) > 0) {
                    row.addProperty("groupon_id", r.getInt("groupon_id", 0));
                }
                r.db.insert("cart", row);
            }
            row.addProperty("count", Db.i(row, "count") + count);
            JsonObject reply = new JsonObject();
            reply.addProperty("cart_item_number", r.db.findAll("cart", "user_id", r.userId()).size());
            return reply;
        });
        s.on("Product/home", r -> {
            JsonObject reply = Req.with("advertisements", r.db.table("home_ads"));
            JsonObject u = r.user();
            reply.addProperty("groupStatus", u != null && Db.i(u, "group_id") > 0 ? "normal" : "unjoin");
            if (u != null && Db.i(u, "group_id") > 0) {
                JsonObject group = Db.pick(u, "group_name", "group_owner", "source_name");
                group.addProperty("member_count", r.db.findAll("users", "group_id", Db.i(u, "group_id")).size());
                reply.add("groupInfo", group);
            }
            JsonArray grouponInfo = new JsonArray();
            for (JsonElement e : r.db.table("groupon_activities")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject ad = Db.pick(a, "id", "big_picture_uuid");
                ad.add("advertisement_name", a.get("content"));
                JsonArray products = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("groupon_ids")) {
                    JsonObject g = r.db.find("groupons", "id", id.getAsInt());
                    JsonObject item = new JsonObject();
                    item.add("entity_id", g.get("id"));
                    item.add("title", g.get("title"));
                    item.add("groupon_picture", r.db.find("products", "id", Db.s(g, "product_id")).get("picture_uuid"));
                    item.add("start_date", g.get("groupon_start_time"));
                    item.add("end_date", g.get("groupon_end_time"));
                    products.add(item);
                }
                JsonObject info = Req.with("advertisement", ad);
                info.add("products", products);
                grouponInfo.add(info);
            }
            reply.add("grouponInfo", grouponInfo);
            reply.addProperty("serverTime", now());
            return reply;
        });
        // The mall tab's reply (TabActions) with the best sellers of the old mall screen.
        StandInServer.Action mall = s.action("Product/mall");
        s.on("Product/mall", r -> {
            JsonObject reply = mall != null ? mall.handle(r) : Req.with("product_category", r.db.table("product_categories"));
            JsonArray best = new JsonArray();
            for (JsonElement e : r.db.table("products")) {
                JsonObject p = e.getAsJsonObject();
                if (Db.i(p, "people_ordered_count") >= 5) {
                    JsonObject item = Db.pick(p, "bn", "name", "picture_uuid");
                    item.add("product_id", p.get("id"));
                    item.add("popularity", p.get("people_ordered_count"));
                    item.addProperty("comment_count", commentCount(r.db, "products", Db.i(p, "id")));
                    best.add(item);
                }
            }
            JsonObject seller = new JsonObject();
            seller.addProperty("group_name", r.user() == null ? "" : Db.s(r.user(), "group_name"));
            seller.addProperty("start_time", day(now() - 7 * 86400));
            seller.addProperty("end_time", day(now()));
            seller.add("products", best);
            reply.add("best_seller", seller);
            return reply;
        });
        s.on("Tag/tagAlbum", r -> {
            JsonObject tag = r.db.find("tags", "tag_name", r.get("tag_name"));
            if (tag == null) {
                return Req.error(204003, "No such tag");
            }
            JsonObject reply = Req.with("tag_description", Db.pick(tag, "id", "tag_name", "picture_uuid", "description_text"));
            JsonArray sales = new JsonArray();
            for (JsonElement e : r.db.table("sales_categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.getAsJsonArray("tags").contains(tag.get("tag_name"))) {
                    JsonObject item = Db.pick(c, "id", "picture_uuid", "sub_title");
                    item.add("category_name", c.get("sub_title"));
                    item.addProperty("category_url", "mmlm://guide?p=" + Db.s(c, "id"));
                    sales.add(item);
                }
            }
            // The app reads the first entry of a list that is sent at all.
            if (sales.size() > 0) {
                reply.add("good_sales", sales);
            }
            JsonArray related = new JsonArray();
            for (JsonElement e : tagged(r.db, Db.s(tag, "tag_name"))) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = Db.pick(p, "sales_price", "market_price", "picture_uuid", "people_ordered_count");
                item.add("product_id", p.get("id"));
                item.add("product_name", p.get("name"));
                item.addProperty("product_detail_url", "mmlm://product_detail?id=" + Db.s(p, "id"));
                related.add(item);
            }
            reply.add("relate_products", related);
            reply.addProperty("has_recommended", posts(r, Db.s(tag, "tag_name"), true).size() > 0);
            JsonObject share = new JsonObject();
            share.add("share_title", tag.get("tag_name"));
            share.add("share_description", tag.get("description_text"));
            share.addProperty("webpage_url", "http://localhost:" + r.server.port() + "/index.php?m=Tag&c=Index&a=index&tag_id=" + Db.s(tag, "id"));
            share.add("picture", tag.get("picture_uuid"));
            reply.add("share_info", share);
            return reply;
        });
        s.on("Tag/tagPost", r -> {
            JsonArray all = posts(r, r.get("tag_name", ""), r.getInt("is_recommended", 0) == 1);
            JsonObject reply = paged(r, "data", all);
            reply.add("has_more", reply.remove("more"));
            return reply;
        });
        s.on("Tag/getProductsWithTag", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : tagged(r.db, r.get("tag_name"))) {
                all.add(item(e.getAsJsonObject()));
            }
            JsonObject reply = paged(r, "data", all);
            reply.add("has_more", reply.remove("more"));
            return reply;
        });
        s.on("ActivityChannel/getTagsOfClass", r -> {
            JsonObject c = r.db.find("tag_classes", "id", r.get("tag_class_id"));
            if (c == null) {
                return Req.error(204004, "No such tag class");
            }
            JsonArray tags = new JsonArray();
            for (JsonElement t : r.db.findAll("tags", "class_id", Db.i(c, "id"))) {
                tags.add(Db.pick(t.getAsJsonObject(), "id", "tag_name", "picture_uuid"));
            }
            JsonObject reply = Req.with("data", tags);
            reply.add("class_name", c.get("name"));
            return reply;
        });
        s.on("ActivityChannel/grouponList", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : r.db.table("groupon_activities")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject item = Db.pick(a, "id", "big_picture_uuid", "content", "url", "groupon_start_time", "groupon_end_time");
                JsonArray groupons = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("groupon_ids")) {
                    JsonObject g = r.db.find("groupons", "id", id.getAsInt());
                    JsonObject p = r.db.find("products", "id", Db.s(g, "product_id"));
                    JsonObject gi = Db.pick(g, "title", "price");
                    gi.add("groupon_id", g.get("id"));
                    gi.add("market_price", p.get("market_price"));
                    gi.add("groupon_picture", p.get("picture_uuid"));
                    gi.addProperty("url", "mmlm://product_detail?type=1&id=" + Db.s(g, "id"));
                    groupons.add(gi);
                }
                item.add("groupons", groupons);
                data.add(item);
            }
            JsonObject reply = Req.with("data", data);
            reply.addProperty("time", now());
            return reply;
        });
        s.on("Groupon/grouponPage", r -> {
            boolean preparing = "preparing".equals(r.get("type"));
            long now = now();
            JsonArray all = new JsonArray();
            for (JsonElement e : r.db.table("groupons")) {
                JsonObject g = e.getAsJsonObject();
                long from = time(g, "groupon_start_time", 0);
                if (preparing ? from > now : from <= now && time(g, "groupon_end_time", Long.MAX_VALUE) > now) {
                    JsonObject p = r.db.find("products", "id", Db.s(g, "product_id"));
                    JsonObject item = Db.pick(p, "business_type", "picture_uuid", "market_price");
                    item.add("id", g.get("id"));
                    item.add("name", g.get("title"));
                    item.add("sales_price", g.get("price"));
                    item.add("start_date", g.get("groupon_start_time"));
                    item.add("end_date", g.get("groupon_end_time"));
                    item.addProperty("is_groupon", true);
                    item.addProperty("is_future", preparing);
                    item.add("stock_status", g.get("stock"));
                    item.addProperty("people_ordered_count", joined(r.db, Db.i(g, "id")));
                    item.addProperty("is_participate", wants(r, Db.i(g, "id")) ? 1 : 0);
                    all.add(item);
                }
            }
            JsonObject reply = paged(r, "groupon_list", all);
            reply.addProperty("serverTime", now);
            return reply;
        });
        s.onAuth("GroupBuy/recommendItems", r -> Req.with("data", r.db.table("group_buys")));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long time(JsonObject row, String key, long fallback) {
        return row.has(key) ? row.get(key).getAsLong() : fallback;
    }

    private static String day(long seconds) {
        return String.format(Locale.US, "%tF", seconds * 1000);
    }

    private static boolean matches(String text, String keyword) {
        return keyword == null || keyword.isEmpty()
                || (text != null && text.toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US)));
    }

    /** One page of the list under the key, with "more" and "total". */
    private static JsonObject paged(Req r, String key, JsonArray all) {
        JsonObject reply = Req.with(key, r.page(all));
        int size = Math.max(1, r.getInt("size", r.getInt("page_size", 10)));
        reply.addProperty("more", all.size() > Math.max(1, r.getInt("page", 1)) * size);
        reply.addProperty("total", all.size());
        return reply;
    }

    /** The products of a class id or business type (any when empty) whose name holds the keyword. */
    private static JsonArray products(Db db, String classId, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.table("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean inClass = classId == null || classId.isEmpty() || classId.equals(Db.s(p, "class_id"))
                    || classId.equals(Db.s(p, "business_type"));
            if (inClass && matches(Db.s(p, "name"), keyword)) {
                out.add(item(p));
            }
        }
        return out;
    }

    private static JsonArray tagged(Db db, String tag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.table("products")) {
            JsonArray tags = e.getAsJsonObject().getAsJsonArray("tags");
            if (tags != null && tag != null && tags.toString().contains('"' + tag + '"')) {
                out.add(e);
            }
        }
        return out;
    }

    /** A product as a list item of the mall grids. */
    private static JsonObject item(JsonObject p) {
        JsonObject item = Db.pick(p, "id", "bn", "name", "sales_price", "market_price", "picture_uuid",
                "people_ordered_count", "business_type");
        item.add("product_id", p.get("id"));
        item.addProperty("product_detail_url", "mmlm://product_detail?id=" + Db.s(p, "id"));
        return item;
    }

    private static JsonObject product(JsonObject p) {
        JsonObject model = Db.pick(p, "id", "bn", "name", "sales_price", "market_price", "description", "attention",
                "business_type", "sub_title", "people_ordered_count");
        model.add("sale_name", p.get("name"));
        model.addProperty("stock_status", Db.i(p, "stock") > 0);
        return model;
    }

    /** A parenting guide (sales category) with its counts. */
    private static JsonObject guide(Db db, JsonObject c) {
        JsonObject item = Db.pick(c, "id", "picture_uuid", "sub_title", "status");
        int groupons = 0;
        for (JsonElement e : db.table("groupons")) {
            groupons += c.getAsJsonArray("product_ids").contains(e.getAsJsonObject().get("product_id")) ? 1 : 0;
        }
        item.addProperty("comment_count", commentCount(db, "sales_categories", Db.i(c, "id")));
        item.addProperty("category_num_count", c.getAsJsonArray("product_ids").size());
        item.addProperty("groupon_count", groupons);
        return item;
    }

    private static JsonObject detail(Req r, JsonObject p, JsonObject model, JsonObject info) {
        JsonObject reply = Req.with("product", model);
        JsonArray pictures = r.db.findAll("product_pictures", "product_id", Db.i(p, "id"));
        if (pictures.size() == 0) {
            pictures.add(Db.pick(p, "picture_uuid"));
        }
        reply.add("pictures", pictures);
        JsonArray related = new JsonArray();
        for (JsonElement e : r.db.table("sales_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.getAsJsonArray("product_ids").contains(p.get("id"))) {
                JsonObject item = Db.pick(c, "id", "picture_uuid");
                item.add("title", c.get("sub_title"));
                related.add(item);
            }
        }
        reply.add("categories", related);
        reply.add("info", info);
        reply.addProperty("detail_url", "http://localhost:" + r.server.port() + "/index.php?m=Product&c=Index&a=detailText&id=" + Db.s(p, "id"));
        Req preview = new Req(r.server, new java.util.HashMap<>(r.params));
        preview.params.put("entity_type", "products");
        preview.params.put("entity_id", Db.s(p, "id"));
        preview.params.put("page", "1");
        preview.params.put("page_size", "2");
        reply.add("comments", comments(preview));
        return reply;
    }

    /** The comments of an entity, newest first, each with its replies. */
    private static JsonObject comments(Req r) {
        JsonArray roots = new JsonArray();
        int total = 0;
        JsonArray all = r.db.findAll("comments", "entity_id", r.get("entity_id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (!String.valueOf(Db.s(c, "entity_type")).equals(r.get("entity_type", "products")) || Db.i(c, "is_del") != 0) {
                continue;
            }
            total++;
            if (Db.i(c, "to_comment") == 0) {
                JsonObject model = Req.with("root", comment(r.db, c));
                JsonArray children = new JsonArray();
                for (JsonElement e : all) {
                    if (Db.i(e.getAsJsonObject(), "to_comment") == Db.i(c, "id")) {
                        children.add(comment(r.db, e.getAsJsonObject()));
                    }
                }
                model.add("children", children);
                roots.add(model);
            }
        }
        JsonObject reply = paged(r, "comments", roots);
        reply.addProperty("comments_all_total", total);
        return reply;
    }

    private static int commentCount(Db db, String type, int id) {
        int count = 0;
        for (JsonElement e : db.findAll("comments", "entity_id", id)) {
            count += type.equals(Db.s(e.getAsJsonObject(), "entity_type")) ? 1 : 0;
        }
        return count;
    }

    private static JsonObject comment(Db db, JsonObject c) {
        JsonObject item = c.deepCopy();
        JsonObject from = db.find("users", "id", Db.i(c, "from_user"));
        if (from != null) {
            item.add("user_name", from.get("name"));
            item.add("avatar_url", from.get("avatar_url"));
            item.add("user_level", from.get("user_level"));
            item.add("source_name", from.get("source_name"));
        }
        JsonObject to = db.find("comments", "id", Db.i(c, "to_comment"));
        JsonObject toUser = to == null ? null : db.find("users", "id", Db.i(to, "from_user"));
        if (toUser != null) {
            item.add("to_user_id", toUser.get("id"));
            item.add("to_user_name", toUser.get("name"));
        }
        return item;
    }

    private static String saleStatus(JsonObject g) {
        long now = now();
        if (time(g, "groupon_start_time", 0) > now) {
            return "GROUPON_NOT_START";
        }
        if (time(g, "groupon_end_time", Long.MAX_VALUE) <= now) {
            return "GROUPON_END";
        }
        return Db.i(g, "stock") > 0 ? "OPEN" : "SOLD_OUT";
    }

    /** How many bought into the group buy: the quantities of its orders' lines. */
    static int joined(Db db, int grouponId) {
        int count = 0;
        for (JsonElement o : db.findAll("orders", "type", "groupon")) {
            for (JsonElement item : o.getAsJsonObject().getAsJsonArray("items")) {
                count += Db.i(item.getAsJsonObject(), "groupon_id") == grouponId ? Db.i(item.getAsJsonObject(), "product_amonut") : 0;
            }
        }
        return count;
    }

    private static boolean wants(Req r, int grouponId) {
        for (JsonElement e : r.db.findAll("likes", "entity_id", grouponId)) {
            JsonObject like = e.getAsJsonObject();
            if (Db.i(like, "user_id") == r.userId() && "want".equals(Db.s(like, "type"))
                    && "groupon_activities".equals(Db.s(like, "entity_type"))) {
                return true;
            }
        }
        return false;
    }

    /** The community posts (feeds) that carry the tag, newest first; only the recommended ones when asked. */
    private static JsonArray posts(Req r, String tag, boolean recommended) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : r.db.table("tag_posts")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject f = null;
            for (JsonElement fe : r.db.findAll("feeds", "entity_id", Db.i(t, "feed_id"))) {
                f = "articles".equals(Db.s(fe.getAsJsonObject(), "entity_type")) ? fe.getAsJsonObject() : f;
            }
            if (f != null && t.getAsJsonArray("tags").toString().contains('"' + tag + '"') && (!recommended || t.has("recommended"))) {
                found.add(f);
            }
        }
        found.sort(java.util.Comparator.comparingLong(f -> -f.get("create_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject f : found) {
            JsonObject item = Db.pick(f, "content", "picture_uuid");
            item.add("id", f.get("entity_id"));
            item.add("article_id", f.get("entity_id"));
            JsonObject u = r.db.find("users", "id", Db.i(f, "user_id"));
            item.add("user_name", u.get("name"));
            item.add("avatar_uuid", u.get("avatar_url"));
            item.addProperty("like_count", Db.i(f, "like"));
            for (JsonElement e : r.db.findAll("likes", "entity_id", Db.i(f, "entity_id"))) {
                JsonObject like = e.getAsJsonObject();
                if (Db.i(like, "user_id") == r.userId() && "great".equals(Db.s(like, "type")) && "articles".equals(Db.s(like, "entity_type"))) {
                    item.addProperty("is_like", true);
                }
            }
            out.add(item);
        }
        return out;
    }
}
