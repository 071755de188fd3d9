// Part of the stand-in backend server: the actions of product trials and live trials.
// Trials are the "evaluates" rows of seed_tabs.json; seed_trials.json adds their info, products, members,
// flash sales, applicants' requests and reports.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TrialActions {

    private TrialActions() {
    }

    static void register(StandInServer s) {
        long start = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.db.table("evaluate_requests")) {
            if (!e.getAsJsonObject().has("id")) {
                e.getAsJsonObject().addProperty("id", s.db.newId());
            }
        }
        for (JsonElement e : s.db.table("flash_sales")) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("start_time", start + f.get("start_time").getAsLong());
            f.addProperty("end_time", start + f.get("end_time").getAsLong());
        }

        s.onAuth("Evaluate/evaluateDetail", r -> {
            JsonObject t = r.db.find("evaluates", "id", r.get("evaluate_id"));
            if (t == null) {
                return Req.error(204001, "This trial does not exist");
            }
            int id = Db.i(t, "id");
            JsonObject info = t.deepCopy();
            JsonObject more = r.db.find("trial_info", "evaluate_id", id);
            if (more != null) {
                for (String key : more.keySet()) {
                    info.add(key, more.get(key));
                }
            }
            info.addProperty("id", id);
            JsonObject room = r.db.find("live_rooms", "evaluate_id", id);
            if (room != null) {
                info.add("live_im_id", room.get("live_im_id"));
                info.add("live_discussion_id", room.get("live_discussion_id"));
            }
            info.addProperty("people_count", r.db.findAll("evaluate_requests", "evaluate_id", id).size());
            info.addProperty("comment_count", comments(r.db, id));
            JsonArray members = new JsonArray();
            JsonArray admins = new JsonArray();
            boolean member = room != null && Db.i(room, "appraiser_id") == r.userId();
            for (JsonElement e : r.db.findAll("evaluate_members", "evaluate_id", id)) {
                JsonObject m = member(r, e.getAsJsonObject());
                member |= Db.i(m, "id") == r.userId();
                ("normal".equals(Db.s(m, "role")) ? members : admins).add(m);
            }
            info.addProperty("member_count", members.size());
            JsonObject reply = new JsonObject();
            reply.add("evaluate_status", t.get("evaluate_status"));
            reply.add("evaluate_info", info);
            reply.addProperty("server_time", System.currentTimeMillis() / 1000);
            reply.addProperty("is_subscribed", mine(r, "subscriptions", id) != null);
            reply.addProperty("share_chance", mine(r, "share_draws", id) == null);
            JsonArray products = new JsonArray();
            for (JsonElement e : r.db.findAll("evaluate_products", "evaluate_id", id)) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.add("evaluate_product_id", p.get("id"));
                products.add(p);
            }
            reply.add("evaluate_products", products);
            reply.add("evaluate_members", members);
            reply.add("evaluate_members_admin", admins);
            reply.addProperty("is_evaluate_member", member);
            reply.add("eval_rules_tips", info.get("rules_tips"));
            // the apply view's state: not applied, under review, rejected or approved; none before applying opens
            JsonObject request = mine(r, "evaluate_requests", id);
            String state = request == null ? "weishenqing" : "Pending".equals(Db.s(request, "status")) ? "shenhezhong"
                    : "Rejected".equals(Db.s(request, "status")) ? "weitongguo" : "yitongguo";
            if (!"before_apply".equals(Db.s(t, "evaluate_status"))) {
                reply.addProperty("request_status", state);
            }
            return reply;
        });
        s.onAuth("Evaluate/getEvaluateLiveEndTime", r -> {
            JsonObject t = r.db.find("evaluates", "id", r.get("evaluate_id"));
            return t == null ? Req.error(204001, "This trial does not exist")
                    : Req.with("evaluate_live_end_time", t.get("live_end_time"));
        });

        // applying: one request per user while the trial takes applications
        s.onAuth("Evaluate/applyEvaluate", r -> {
            JsonObject t = r.db.find("evaluates", "id", r.get("evaluate_id"));
            if (t == null || !"applying".equals(Db.s(t, "evaluate_status"))) {
                return Req.error(204003, "This trial takes no applications now");
            }
            if (mine(r, "evaluate_requests", Db.i(t, "id")) != null) {
                return Req.error(204004, "You have applied for this trial already");
            }
            JsonObject q = new JsonObject();
            q.addProperty("user_id", r.userId());
            q.addProperty("evaluate_id", Db.i(t, "id"));
            q.addProperty("status", "Pending");
            q.addProperty("content", r.get("content", ""));
            q.addProperty("request_time", System.currentTimeMillis() / 1000);
            r.db.insert("evaluate_requests", q);
            return Req.ok();
        });

        s.onAuth("Evaluate/getFlashSaleProducts", r -> {
            JsonObject f = r.db.find("flash_sales", "evaluate_id", r.get("eid"));
            if (f == null) {
                return Req.error(204001, "This trial has no flash sale");
            }
            JsonObject reply = new JsonObject();
            reply.add("flash_sale_products", saleItems(r.db, f.getAsJsonArray("product_ids"), Db.s(f, "copywriting")));
            reply.add("relate_products", saleItems(r.db, f.getAsJsonArray("relate_ids"), null));
            reply.add("flash_sale_start_time", f.get("start_time"));
            reply.add("flash_sale_end_time", f.get("end_time"));
            reply.add("relate_pro_start_time", f.get("start_time"));
            reply.add("relate_pro_end_time", f.get("end_time"));
            return reply;
        });

        s.onAuth("Evaluate/getAllEvaluateMembers", r -> {
            JsonArray members = new JsonArray();
            for (JsonElement e : r.db.findAll("evaluate_members", "evaluate_id", r.getInt("evaluate_id", 0))) {
                members.add(member(r, e.getAsJsonObject()));
            }
            return Req.with("evaluate_members", members);
        });

        // results: the reports of one trial product; a user's reports stay with the community area
        StandInServer.Action userReports = s.action("Evaluate/getReportInfo");
        s.onAuth("Evaluate/getReportInfo", r -> {
            if (r.get("evaluate_product_id") == null) {
                return userReports.handle(r);
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : r.db.findAll("eval_reports", "evaluate_product_id", r.get("evaluate_product_id"))) {
                JsonObject f = r.db.find("feeds", "entity_id", Db.i(e.getAsJsonObject(), "article_id"));
                JsonObject u = r.db.find("users", "id", Db.i(e.getAsJsonObject(), "user_id"));
                if (f != null && u != null) {
                    all.add(report(u, f));
                }
            }
            JsonObject reply = Req.with("data", r.page(all));
            reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * r.getInt("page_size", 10) < all.size());
            return reply;
        });

        // one extra lottery draw per user and trial for sharing it; the rewards held for sharing are handed out in turn
        s.on("Evaluate/shareLotteryReward", r -> {
            JsonObject t = r.db.find("evaluates", "id", r.get("id"));
            JsonObject info = t == null ? null : r.db.find("trial_info", "evaluate_id", Db.i(t, "id"));
            JsonArray rewards = info == null || !info.has("share_rewards") ? new JsonArray() : info.getAsJsonArray("share_rewards");
            if (t == null || r.userId() == 0 || mine(r, "share_draws", Db.i(t, "id")) != null || rewards.size() == 0) {
                JsonObject reply = Req.error(205012, "No draws left");
                reply.addProperty("left_times", false);
                return reply;
            }
            JsonObject reward = rewards.remove(0).getAsJsonObject();
            JsonObject draw = reward.deepCopy();
            draw.addProperty("user_id", r.userId());
            draw.addProperty("evaluate_id", Db.i(t, "id"));
            r.db.insert("share_draws", draw);
            int drawn = r.db.findAll("share_draws", "evaluate_id", Db.i(t, "id")).size();
            reward.addProperty("exceed_percent", 100 * drawn / (drawn + rewards.size()) + "%");
            JsonObject reply = Req.with("data", reward);
            reply.addProperty("left_times", false);
            return reply;
        });

        // my trials: the user's requests, newest first, with their trial
        s.onAuth("Evaluate/myEvaluates", r -> {
            JsonArray all = new JsonArray();
            JsonArray requests = r.db.findAll("evaluate_requests", "user_id", r.userId());
            for (int i = requests.size() - 1; i >= 0; i--) {
                JsonObject q = requests.get(i).getAsJsonObject();
                JsonObject t = r.db.find("evaluates", "id", Db.i(q, "evaluate_id"));
                JsonObject item = Db.pick(t, "title", "banner_uuid", "picture_uuid", "start_time", "close_time",
                        "evaluate_type", "live_start_time", "live_end_time");
                item.add("id", q.get("id"));
                item.add("evaluate_id", t.get("id"));
                item.add("user_id", q.get("user_id"));
                item.add("request_time", q.get("request_time"));
                item.add("status", q.get("status"));
                item.add("process_result", q.get("process_result"));
                // the reviewer's reason, which the reason dialog shows
                item.add("description", q.get("process_result"));
                item.addProperty("is_purchased", "true".equals(Db.s(q, "bought")));
                item.addProperty("report_submitted", r.db.findAll("report_submits", "evaluate_request_id", Db.i(q, "id")).size() > 0);
                // an ended trial is closed to the requests it did not approve
                boolean approved = "Approved".equals(Db.s(q, "status")) || "Delivered".equals(Db.s(q, "status"));
                item.addProperty("activity_status", "over".equals(Db.s(t, "evaluate_status")) && !approved ? "close" : "open");
                JsonObject info = r.db.find("trial_info", "evaluate_id", Db.i(t, "id"));
                item.add("evaluate_version", info == null ? null : info.get("evaluate_version"));
                item.add("evaluate_live_end_time", t.get("live_end_time"));
                JsonArray products = r.db.findAll("evaluate_products", "evaluate_id", Db.i(t, "id"));
                item.addProperty("evaluate_product_num", products.size());
                if (products.size() > 0) {
                    item.add("evaluate_product_id", products.get(0).getAsJsonObject().get("id"));
                    item.add("evaluate_product_price", products.get(0).getAsJsonObject().get("sales_price"));
                }
                all.add(item);
            }
            JsonObject reply = Req.with("list", r.page(all));
            reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * 10 < all.size());
            reply.addProperty("server_time", System.currentTimeMillis() / 1000);
            return reply;
        });
        s.onAuth("Evaluate/reportStatusList", r -> {
            JsonObject q = mine(r, "evaluate_requests", r.getInt("eid", 0));
            if (q == null) {
                return Req.error(204005, "You have not applied for this trial");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : r.db.findAll("evaluate_products", "evaluate_id", r.getInt("eid", 0))) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = Db.pick(p, "id", "product_evaluate_name", "picture_uuid", "sales_price");
                item.add("evaluate_request_id", q.get("id"));
                JsonObject done = null;
                for (JsonElement d : r.db.findAll("report_submits", "evaluate_request_id", Db.i(q, "id"))) {
                    done = Db.i(d.getAsJsonObject(), "evaluate_product_id") == Db.i(p, "id") ? d.getAsJsonObject() : done;
                }
                item.addProperty("is_submit", done != null);
                if (done != null) {
                    item.add("article_id", done.get("article_id"));
                }
                list.add(item);
            }
            return Req.with("list", list);
        });

        // the report editor: its product's requirement and the points to choose; a published report is
        // kept against its request and product
        s.onAuth("Article/getPublishOption", r -> {
            JsonObject p = r.db.find("evaluate_products", "id", r.get("ep_id"));
            if (p == null) {
                return Req.error(204006, "This trial product does not exist");
            }
            JsonObject info = new JsonObject();
            info.add("product_name", p.get("product_evaluate_name"));
            info.add("requirement", p.get("requirement"));
            JsonObject reply = Req.with("evaluate_info", info);
            reply.add("tags", p.has("options") ? p.get("options") : new JsonArray());
            return reply;
        });
        StandInServer.Action publish = s.action("Article/publish");
        s.onAuth("Article/publish", r -> {
            JsonObject reply = publish.handle(r);
            if (r.getInt("erid", 0) != 0 && !reply.has("code")) {
                JsonObject done = new JsonObject();
                done.addProperty("evaluate_request_id", r.getInt("erid", 0));
                done.addProperty("evaluate_product_id", r.getInt("ep_id", 0));
                done.add("article_id", reply.get("article_id"));
                r.db.insert("report_submits", done);
            }
            return reply;
        });
    }

    private static JsonObject mine(Req r, String table, int trialId) {
        for (JsonElement e : r.db.findAll(table, "user_id", r.userId())) {
            if (Db.i(e.getAsJsonObject(), "evaluate_id") == trialId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int comments(Db db, int trialId) {
        int count = 0;
        for (JsonElement e : db.findAll("comments", "entity_id", trialId)) {
            count += "evaluates".equals(Db.s(e.getAsJsonObject(), "entity_type")) ? 1 : 0;
        }
        return count;
    }

    private static JsonObject member(Req r, JsonObject m) {
        JsonObject u = r.db.find("users", "id", Db.i(m, "user_id"));
        JsonObject out = Db.pick(u, "id", "name", "avatar_url", "user_level", "group_name", "is_ident_group", "baby_birth");
        out.add("role", m.get("role"));
        boolean followed = false;
        for (JsonElement e : r.db.findAll("follows", "user_id", r.userId())) {
            followed |= Db.i(e.getAsJsonObject(), "follow_uid") == Db.i(u, "id");
        }
        out.addProperty("has_followed", followed);
        return out;
    }

    private static JsonArray saleItems(Db db, JsonArray ids, String copywriting) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject p = db.find("products", "id", id.getAsInt());
            JsonObject item = Db.pick(p, "sales_price", "market_price", "picture_uuid");
            item.add("product_id", p.get("id"));
            item.add("product_name", p.get("name"));
            item.addProperty("link", "mmlm://product_detail?id=" + Db.i(p, "id"));
            item.addProperty("copywriting", copywriting);
            item.addProperty("is_end", Db.i(p, "stock") == 0);
            out.add(item);
        }
        return out;
    }

    /** A trial report as the report lists show it: its writer and its post. */
    static JsonObject report(JsonObject user, JsonObject post) {
        JsonObject m = Db.pick(user, "name", "avatar_url", "user_level", "group_name", "is_ident_group");
        m.add("id", post.get("entity_id"));
        m.add("user_id", user.get("id"));
        m.add("content", post.get("content"));
        m.add("picture_uuid", post.get("picture_uuid"));
        m.add("publish_time", post.get("create_time"));
        m.add("recommend_rate", post.get("recommend_rate"));
        return m;
    }
}
