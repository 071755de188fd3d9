// Part of the stand-in backend server: the actions of the community feed, posts, comments, groups and follows.
// Posts are rows of "feeds" (an article each), comments rows of "comments", likes of "likes", follows of
// "follows"; unions are "groups" with their members in "users" and join requests in "group_requests".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CommunityActions {

    private static final int PAGE = 10;

    private CommunityActions() {
    }

    static void register(StandInServer s) {
        long start = now();
        for (JsonElement e : s.db.table("feeds")) {
            for (String key : new String[] {"create_time", "update_time"}) {
                JsonObject row = e.getAsJsonObject();
                if (row.has(key) && row.get(key).getAsLong() <= 0) {
                    row.addProperty(key, start + row.get(key).getAsLong());
                }
            }
        }
        feed(s);
        comments(s);
        follows(s);
        groups(s);
    }

    // ---- the feed and posts

    private static void feed(StandInServer s) {
        s.on("GroupFeed/globalFeedList", r -> {
            List<JsonObject> list = feeds(r.db, null);
            list.sort(Comparator.comparingLong(f -> -f.get("update_time").getAsLong()));
            return timeLine(r, list, "update_time", "data", "next_page", f -> item(r, f));
        });
        s.on("GroupFeed/feedInfo", r -> {
            JsonObject f = r.get("id") != null ? r.db.find("feeds", "id", r.get("id"))
                    : post(r.db, r.get("entity_type", "articles"), r.getInt("entity_id", 0));
            return f == null ? Req.error(208001, "This post has been deleted") : Req.with("data", item(r, f));
        });
        s.onAuth("GroupFeed/postFeed", r -> {
            JsonObject error = checkText(r, pictures(r.get("pictures")));
            if (error != null) {
                return error;
            }
            int type = r.getInt("post_type", 6);
            JsonObject f = newPost(r, type == 4 || type == 5 ? "recommend_product" : "common", pictures(r.get("pictures")));
            if (r.getInt("sc_id", 0) > 0) {
                f.addProperty("sc_id", r.getInt("sc_id", 0));
            }
            JsonObject reply = Req.with("data", item(r, f));
            reply.addProperty("added_exp", 0);
            return reply;
        });
        s.onAuth("Article/publish", r -> {
            JsonArray pictures = pictures(r.get("pictures") != null ? r.get("pictures") : r.get("picture_uuid"));
            JsonObject error = checkText(r, pictures);
            if (error != null) {
                return error;
            }
            boolean report = "TI_YAN".equals(r.get("category_code"));
            JsonObject f = newPost(r, report ? "trial_report" : "common", pictures);
            if (report) {
                f.addProperty("title", r.get("title"));
                f.addProperty("recommend_rate", 7 - 2 * Math.max(1, Math.min(3, r.getInt("recommend", 1))));
                f.addProperty("erid", r.getInt("erid", 0));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("article_id", Db.i(f, "entity_id"));
            reply.addProperty("added_exp", 0);
            return reply;
        });
        s.onAuth("Article/articlePage", r -> {
            int group = Db.i(r.user(), "group_id");
            JsonArray all = new JsonArray();
            List<JsonObject> list = feeds(r.db, null);
            list.sort(Comparator.comparingLong(f -> -f.get("create_time").getAsLong()));
            for (JsonObject f : list) {
                JsonObject u = r.db.find("users", "id", Db.i(f, "user_id"));
                if (group == 0 || u == null || Db.i(u, "group_id") != group) {
                    continue;
                }
                JsonObject a = Db.pick(f, "title", "content", "picture_uuid");
                a.add("id", f.get("entity_id"));
                a.addProperty("has_picture", f.has("picture_uuid"));
                a.add("publish_time", f.get("create_time"));
                a.add("comment_number", f.get("comments_num"));
                a.add("user_name", u.get("name"));
                a.add("avatar_url", u.get("avatar_url"));
                all.add(a);
            }
            JsonObject reply = Req.with("articles", r.page(all));
            reply.addProperty("more", Math.max(1, r.getInt("page", 1)) * r.getInt("page_size", PAGE) < all.size());
            reply.addProperty("server_time", now());
            return reply;
        });
        s.onAuth("GroupFeed/delFeed", r -> {
            JsonObject f = post(r.db, "articles", r.getInt("article_id", 0));
            if (f == null) {
                return Req.error(208001, "This post has been deleted");
            }
            if (Db.i(f, "user_id") != r.userId()) {
                return Req.error(208002, "You can only delete your own post");
            }
            r.db.table("feeds").remove(f);
            return Req.ok();
        });
        s.onAuth("GroupFeed/myPublish", r -> {
            List<JsonObject> list = feeds(r.db, r.userId());
            list.sort(Comparator.comparingLong(f -> -f.get("create_time").getAsLong()));
            return timeLine(r, list, "create_time", "data", "next_page", f -> {
                JsonObject p = postItem(r, f);
                p.add("article_title", f.get("content"));
                p.add("publish_time", f.get("create_time"));
                p.add("user_name", r.user().get("name"));
                p.add("avatar", r.user().get("avatar_url"));
                return p;
            });
        });
        s.onAuth("GroupFeed/myReply", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : r.db.findAll("comments", "from_user", r.userId())) {
                JsonObject c = e.getAsJsonObject();
                if (Db.i(c, "is_del") == 0 && post(r.db, Db.s(c, "entity_type"), Db.i(c, "entity_id")) != null) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingLong(c -> -c.get("publish_time").getAsLong()));
            return timeLine(r, list, "publish_time", "data", "next_page", c -> {
                JsonObject p = postItem(r, post(r.db, Db.s(c, "entity_type"), Db.i(c, "entity_id")));
                p.add("article_title", c.get("content"));
                p.add("publish_time", c.get("publish_time"));
                p.add("user_name", r.user().get("name"));
                p.add("avatar", r.user().get("avatar_url"));
                return p;
            });
        });
        s.onAuth("Statistic/like", r -> {
            if (like(r, r.userId()) == null) {
                JsonObject like = new JsonObject();
                like.addProperty("user_id", r.userId());
                like.addProperty("type", r.get("type"));
                like.addProperty("entity_type", r.get("entity_type"));
                like.addProperty("entity_id", r.getInt("entity_id", 0));
                r.db.table("likes").add(like);
                count(r, 1);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("added_exp", 0);
            return reply;
        });
        s.onAuth("Statistic/unlike", r -> {
            JsonObject like = like(r, r.userId());
            if (like != null) {
                r.db.table("likes").remove(like);
                count(r, -1);
            }
            return Req.ok();
        });
        s.on("Article/getAllGreatList", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : r.db.findAll("likes", "entity_id", r.getInt("aid", 0))) {
                JsonObject like = e.getAsJsonObject();
                JsonObject u = r.db.find("users", "id", Db.i(like, "user_id"));
                if ("great".equals(Db.s(like, "type")) && "articles".equals(Db.s(like, "entity_type")) && u != null) {
                    JsonObject m = Db.pick(u, "id", "name", "avatar_url", "user_level", "group_name", "is_ident_group", "baby_birth");
                    m.addProperty("has_followed", follows(r.db, r.userId(), Db.i(u, "id")));
                    all.add(m);
                }
            }
            JsonObject reply = Req.with("data", r.page(all));
            reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * PAGE < all.size());
            return reply;
        });
    }

    // ---- comments

    private static void comments(StandInServer s) {
        s.onAuth("Comment/createComment", r -> {
            JsonArray pictures = pictures(r.get("pictures"));
            JsonObject error = checkText(r, pictures);
            if (error != null) {
                return error;
            }
            JsonObject to = r.getInt("to_comment", 0) == 0 ? null : r.db.find("comments", "id", r.getInt("to_comment", 0));
            if (r.getInt("to_comment", 0) != 0 && (to == null || Db.i(to, "is_del") != 0)) {
                return Req.error(207005, "This comment has been deleted");
            }
            String type = to != null ? Db.s(to, "entity_type") : r.get("type");
            int id = to != null ? Db.i(to, "entity_id") : r.getInt("aid", 0);
            JsonObject f = post(r.db, String.valueOf(type), id);
            if (type == null || id == 0 || ("articles".equals(type) && f == null)) {
                return Req.error(208001, "This post has been deleted");
            }
            JsonObject c = new JsonObject();
            c.addProperty("entity_type", type);
            c.addProperty("entity_id", id);
            c.addProperty("from_user", r.userId());
            if (to != null) {
                // a reply to a reply joins the thread of its root comment
                c.addProperty("to_comment", Db.i(to, "to_comment") != 0 ? Db.i(to, "to_comment") : Db.i(to, "id"));
            }
            c.addProperty("content", r.get("content").trim());
            c.addProperty("publish_time", now());
            c.add("pictures", pictures);
            r.db.insert("comments", c);
            if (f != null) {
                f.addProperty("comments_num", Db.i(f, "comments_num") + 1);
            }
            JsonObject data = Db.pick(c, "id", "content", "from_user", "publish_time");
            data.add("user_name", r.user().get("name"));
            if (to != null) {
                data.add("to_user_name", r.db.find("users", "id", Db.i(to, "from_user")).get("name"));
            }
            JsonObject reply = Req.with("data", data);
            reply.add("comment_id", c.get("id"));
            reply.addProperty("html", "<div class=\"comment\">" + Db.s(c, "content").replace("<", "&lt;") + "</div>");
            reply.addProperty("added_exp", 0);
            return reply;
        });
        s.onAuth("Comment/delComment", r -> {
            JsonObject c = r.db.find("comments", "id", r.getInt("comment_id", 0));
            if (c == null || Db.i(c, "is_del") != 0) {
                return Req.error(207005, "This comment has been deleted");
            }
            if (Db.i(c, "from_user") != r.userId()) {
                return Req.error(207007, "You can only delete your own comment");
            }
            c.addProperty("is_del", 1);
            c.addProperty("delete_by", r.userId());
            c.addProperty("delete_time", now());
            JsonObject f = post(r.db, Db.s(c, "entity_type"), Db.i(c, "entity_id"));
            if (f != null) {
                f.addProperty("comments_num", Math.max(0, Db.i(f, "comments_num") - 1));
            }
            JsonObject own = post(r.db, "comments", Db.i(c, "id"));
            if (own != null) {
                r.db.table("feeds").remove(own);
            }
            return Req.ok();
        });
    }

    // ---- follows, lists and trial stories

    private static void follows(StandInServer s) {
        s.onAuth("Relation/follow", r -> {
            int uid = r.getInt("uid", 0);
            if (r.db.find("users", "id", uid) == null) {
                return Req.error(202001, "This user does not exist");
            }
            if (uid == r.userId()) {
                return Req.error(226003, "You cannot follow yourself");
            }
            if (follows(r.db, r.userId(), uid)) {
                return Req.error(226001, "You follow this user already");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", r.userId());
            f.addProperty("follow_uid", uid);
            r.db.table("follows").add(f);
            return followers(r.db, uid);
        });
        s.onAuth("Relation/unfollow", r -> {
            int uid = r.getInt("uid", 0);
            for (JsonElement e : r.db.findAll("follows", "user_id", r.userId())) {
                if (Db.i(e.getAsJsonObject(), "follow_uid") == uid) {
                    r.db.table("follows").remove(e);
                    return followers(r.db, uid);
                }
            }
            return Req.error(226002, "You do not follow this user");
        });
        s.on("Profile/getFollowList", r -> {
            int uid = r.getInt("uid", r.userId());
            if (r.db.find("users", "id", uid) == null) {
                return Req.error(202001, "This user does not exist");
            }
            boolean followed = "followed".equals(r.get("type"));
            JsonArray all = new JsonArray();
            for (JsonElement e : r.db.findAll("follows", followed ? "user_id" : "follow_uid", uid)) {
                JsonObject u = r.db.find("users", "id", Db.i(e.getAsJsonObject(), followed ? "follow_uid" : "user_id"));
                JsonObject m = Db.pick(u, "name", "avatar_url", "user_level", "is_ident_group");
                m.add("user_id", u.get("id"));
                m.addProperty("follower_to_ed_count", r.db.findAll("follows", "follow_uid", Db.i(u, "id")).size());
                m.addProperty("has_followed", follows(r.db, r.userId(), Db.i(u, "id")));
                all.add(m);
            }
            int size = r.getInt("pageSize", PAGE);
            r.params.put("size", String.valueOf(size));
            JsonObject reply = Req.with("data", r.page(all));
            reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * size < all.size());
            return reply;
        });
        s.on("Profile/getEvalList", r -> {
            int uid = r.getInt("uid", r.userId());
            JsonObject u = r.db.find("users", "id", uid);
            if (u == null) {
                return Req.error(202001, "This user does not exist");
            }
            JsonObject reply = reports(r, uid);
            int count = 0, recommend = 0, highest = 0;
            for (JsonElement e : r.db.findAll("eval_reports", "user_id", uid)) {
                count++;
                recommend += e.getAsJsonObject().get("recommend").getAsBoolean() ? 1 : 0;
                highest += e.getAsJsonObject().get("highest").getAsBoolean() ? 1 : 0;
            }
            reply.addProperty("eval_count", count);
            reply.addProperty("recommend_sum", recommend);
            reply.addProperty("eval_highest_count", highest);
            reply.addProperty("name", uid == r.userId() ? "" : Db.s(u, "name"));
            return reply;
        });
        s.onAuth("Evaluate/getReportInfo", r -> reports(r, r.getInt("uid", r.userId())));
    }

    /** The trial reports (articles) of a user, a page of 10. */
    private static JsonObject reports(Req r, int uid) {
        JsonObject u = r.db.find("users", "id", uid);
        JsonArray all = new JsonArray();
        for (JsonElement e : r.db.findAll("eval_reports", "user_id", uid)) {
            JsonObject f = post(r.db, "articles", Db.i(e.getAsJsonObject(), "article_id"));
            if (f != null) {
                all.add(TrialActions.report(u, f));
            }
        }
        JsonObject reply = Req.with("data", r.page(all));
        reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * PAGE < all.size());
        return reply;
    }

    private static JsonObject followers(Db db, int uid) {
        JsonObject reply = new JsonObject();
        reply.addProperty("follower_count", db.findAll("follows", "follow_uid", uid).size());
        return reply;
    }

    // ---- unions

    private static void groups(StandInServer s) {
        s.on("Group/recommendation", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : groups(r.db)) {
                if (Db.i(g, "id") != Db.i(r.user() == null ? new JsonObject() : r.user(), "group_id")) {
                    out.add(group(r.db, g));
                }
            }
            return Req.with("recommendation_groups", out);
        });
        s.on("Group/gpsRecommendation", r -> {
            double lat = Double.parseDouble(r.get("latitude", "0"));
            double lng = Double.parseDouble(r.get("longitude", "0"));
            List<JsonObject> list = groups(r.db);
            list.sort(Comparator.comparingDouble(g -> Math.pow(g.get("latitude").getAsDouble() - lat, 2)
                    + Math.pow(g.get("longitude").getAsDouble() - lng, 2)));
            JsonArray all = new JsonArray();
            for (JsonObject g : list) {
                all.add(group(r.db, g));
            }
            JsonObject reply = Req.with("data", r.page(all));
            reply.addProperty("nextPage", Math.max(1, r.getInt("page", 1)) * PAGE < all.size());
            return reply;
        });
        s.onAuth("Group/groupSearch", r -> {
            String keyword = r.get("keyword", "").trim().toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject g : groups(r.db)) {
                if (!keyword.isEmpty() && (Db.s(g, "group_name").toLowerCase().contains(keyword) || Db.s(g, "id").equals(keyword))) {
                    found.add(Db.pick(g, "id", "group_name"));
                }
            }
            // no "data" at all means no union found
            return found.size() == 0 ? Req.ok() : Req.with("data", found);
        });
        s.onAuth("Group/unionIntro", r -> {
            JsonObject g = r.db.find("groups", "id", r.get("id"));
            if (g == null || !"Approved".equals(Db.s(g, "status"))) {
                return Req.error(211404, "This union does not exist");
            }
            JsonObject owner = r.db.find("users", "id", Db.i(g, "group_owner"));
            JsonObject reply = new JsonObject();
            reply.addProperty("group_type", relation(r, g));
            JsonObject pending = pendingRequest(r.db, r.userId());
            if (pending != null) {
                reply.add("groupRequest", request(r.db, pending));
            }
            reply.add("group_name", r.user().get("group_name"));
            JsonObject info = Db.pick(g, "group_name", "group_avatar", "description", "short_description", "type");
            info.addProperty("member_count", members(r.db, Db.i(g, "id")).size());
            info.add("name", owner.get("name"));
            info.add("owner_account", owner.get("account"));
            reply.add("groupInfo", info);
            JsonArray random = new JsonArray();
            for (JsonObject m : members(r.db, Db.i(g, "id"))) {
                random.add(Db.pick(m, "avatar_url"));
            }
            reply.add("ramdonUser", random);
            List<JsonObject> posts = feeds(r.db, null);
            posts.removeIf(f -> r.db.find("users", "id", Db.i(f, "user_id")) == null
                    || Db.i(r.db.find("users", "id", Db.i(f, "user_id")), "group_id") != Db.i(g, "id"));
            posts.sort(Comparator.comparingLong(f -> -f.get("create_time").getAsLong()));
            if (!posts.isEmpty()) {
                JsonObject topic = Db.pick(posts.get(0), "title", "content");
                topic.add("comment_number", posts.get(0).get("comments_num"));
                reply.add("hotTopic", topic);
            }
            return reply;
        });
        s.onAuth("Group/apply", r -> {
            JsonObject g = r.db.find("groups", "id", r.get("group_id"));
            if (g == null || !"Approved".equals(Db.s(g, "status"))) {
                return Req.error(211404, "This union does not exist");
            }
            if (r.get("personal_description", "").trim().isEmpty()) {
                return Req.error(211405, "Please introduce yourself");
            }
            if (Db.i(r.user(), "group_id") != 0) {
                return Req.error(211412, "You are in a union already");
            }
            if (pendingRequest(r.db, r.userId()) != null) {
                return Req.error(211414, "Your request is waiting for the owner");
            }
            JsonObject q = new JsonObject();
            q.addProperty("group_id", Db.i(g, "id"));
            q.addProperty("user_id", r.userId());
            q.addProperty("status", "pending");
            q.addProperty("personal_description", r.get("personal_description").trim());
            q.addProperty("request_time", now());
            JsonObject inviter = inviter(r.db, r.get("inviteCode"), null);
            if (inviter != null && Db.i(inviter, "group_id") == Db.i(g, "id")) {
                q.add("invited_by", inviter.get("id"));
            }
            r.db.insert("group_requests", q);
            return Req.ok();
        });
        s.onAuth("Group/applyResult", r -> {
            JsonObject q = pendingRequest(r.db, r.userId());
            if (q == null) {
                return Req.error(211415, "You have no request waiting");
            }
            JsonObject g = r.db.find("groups", "id", Db.i(q, "group_id"));
            JsonObject owner = r.db.find("users", "id", Db.i(g, "group_owner"));
            JsonObject reply = Db.pick(g, "group_name");
            reply.add("owner_name", owner.get("name"));
            reply.add("owner_account", owner.get("account"));
            return reply;
        });
        s.onAuth("Group/create", r -> {
            if (Db.i(r.user(), "group_id") != 0 || createdGroup(r.db, r.userId()) != null) {
                return Req.error(211411, "You have created or joined a union already");
            }
            if (r.get("group_name", "").trim().isEmpty()) {
                return Req.error(211416, "Please name the union");
            }
            JsonObject g = new JsonObject();
            g.addProperty("group_name", r.get("group_name").trim());
            g.addProperty("description", r.get("description", ""));
            g.addProperty("short_description", r.get("description", ""));
            g.addProperty("group_avatar", r.get("group_avatar"));
            for (String contact : new String[] {"name", "wechat", "email"}) {
                g.addProperty("admin_" + contact, r.get(contact));
            }
            g.addProperty("group_owner", r.userId());
            g.addProperty("type", "community");
            g.addProperty("latitude", 0);
            g.addProperty("longitude", 0);
            g.addProperty("status", "Pending");
            r.db.insert("groups", g);
            g.addProperty("invite_code", "G" + Db.i(g, "id"));
            return Req.error(0, "Your union is waiting for review");
        });
        s.onAuth("Group/createResult", r -> {
            JsonObject g = createdGroup(r.db, r.userId());
            JsonObject reply = g == null ? new JsonObject() : Db.pick(g, "group_name");
            reply.addProperty("admin_wechat_account", "mama_helper");
            return reply;
        });
        s.onAuth("Invite/getInviteInfo", r -> {
            JsonObject g = r.db.find("groups", "id", Db.i(r.user(), "group_id"));
            if (g == null) {
                return Req.error(221006, "You are in no union yet");
            }
            String url = "http://127.0.0.1:" + r.server.port() + "/index.php?m=App&c=Utils&a=invite&inviteCode=" + Db.s(g, "invite_code");
            JsonObject reply = new JsonObject();
            reply.addProperty("type", relation(r, g));
            reply.add("inviteCode", g.get("invite_code"));
            reply.addProperty("shareInviteUrl", url);
            reply.addProperty("shareUrl", url);
            reply.addProperty("qrcode", "http://127.0.0.1:" + r.server.port() + "/files/qr_" + Db.s(g, "invite_code"));
            reply.add("group_info", group(r.db, g));
            return reply;
        });
        s.onAuth("Invite/getInvitedInfo", r -> {
            JsonObject inviter = inviter(r.db, r.get("inviteCode"), r.get("user_id"));
            JsonObject g = inviter == null ? null : r.db.find("groups", "id", Db.i(inviter, "group_id"));
            if (g == null) {
                return Req.error(221008, "This invitation is no longer valid");
            }
            JsonObject owner = r.db.find("users", "id", Db.i(g, "group_owner"));
            JsonObject reply = new JsonObject();
            reply.addProperty("type", relation(r, g));
            reply.add("group_name", g.get("group_name"));
            JsonObject pending = pendingRequest(r.db, r.userId());
            if (pending != null) {
                reply.add("groupRequest", request(r.db, pending));
            }
            reply.add("inviteUserInfo", Db.pick(inviter, "id", "name", "avatar_url"));
            JsonObject info = Db.pick(g, "id", "group_name", "group_avatar", "description", "short_description", "type");
            info.addProperty("member_count", members(r.db, Db.i(g, "id")).size());
            info.add("name", owner.get("name"));
            info.add("account", owner.get("account"));
            reply.add("groupInfo", info);
            return reply;
        });
        s.onAuth("Profile/member", r -> {
            JsonObject g = r.db.find("groups", "id", Db.i(r.user(), "group_id"));
            if (g == null) {
                return Req.error(221009, "You are in no union yet");
            }
            JsonObject owner = r.db.find("users", "id", Db.i(g, "group_owner"));
            JsonObject head = Db.pick(g, "group_owner", "group_name", "group_avatar");
            head.add("source_name", owner.get("source_name"));
            head.add("name", owner.get("name"));
            head.add("avatar_url", owner.get("avatar_url"));
            head.add("account", owner.get("account"));
            head.add("user_level", owner.get("user_level"));
            head.add("user_id", owner.get("id"));
            List<JsonObject> members = members(r.db, Db.i(g, "id"));
            head.addProperty("member_count", members.size());
            String search = r.get("search_user", "").trim().toLowerCase();
            JsonArray all = new JsonArray();
            for (JsonObject m : members) {
                if (Db.i(m, "id") != Db.i(owner, "id") && Db.s(m, "name").toLowerCase().contains(search)) {
                    JsonObject row = Db.pick(m, "avatar_url", "baby_birth", "user_level", "is_ident_group");
                    row.add("user_name", m.get("name"));
                    row.add("user_id", m.get("id"));
                    all.add(row);
                }
            }
            JsonObject reply = Req.with("group_owner", head);
            reply.add("members", r.page(all));
            reply.addProperty("has_more", Math.max(1, r.getInt("page", 1)) * r.getInt("page_size", PAGE) < all.size());
            return reply;
        });
        s.onAuth("GroupOwner/index", r -> {
            JsonObject g = ownGroup(r);
            if (g == null) {
                return Req.error(221010, "Only the union owner can do this");
            }
            int orders = 0;
            double ordered = 0, paid = 0;
            for (JsonObject m : members(r.db, Db.i(g, "id"))) {
                for (JsonElement e : r.db.findAll("orders", "user_id", Db.i(m, "id"))) {
                    JsonObject o = e.getAsJsonObject();
                    double amount = o.has("total_amount") ? o.get("total_amount").getAsDouble() : 0;
                    orders++;
                    ordered += amount;
                    paid += "success".equals(Db.s(o, "payment_status")) ? amount : 0;
                }
            }
            JsonObject detail = Db.pick(g, "id", "group_name", "description");
            detail.addProperty("orders_count", orders);
            detail.addProperty("total_order_amount", ordered);
            detail.addProperty("total_payment_amount", paid);
            JsonObject reply = Req.with("orderDetail", detail);
            reply.add("group_avatar", g.get("group_avatar"));
            return reply;
        });
        s.onAuth("GroupOwner/getGroupModifyInfo", r -> {
            JsonObject g = ownGroup(r);
            return g == null ? Req.error(221010, "Only the union owner can do this") : modifyInfo(r.db, g);
        });
        s.onAuth("GroupOwner/modifyGroupInfo", r -> {
            JsonObject g = ownGroup(r);
            if (g == null) {
                return Req.error(221010, "Only the union owner can do this");
            }
            if (r.get("group_name", "").trim().isEmpty()) {
                return Req.error(211416, "Please name the union");
            }
            JsonObject change = new JsonObject();
            change.add("group_id", g.get("id"));
            change.addProperty("group_name", r.get("group_name").trim());
            change.addProperty("description", r.get("description", "").trim());
            change.addProperty("status", "Pending");
            r.db.table("group_changes").add(change);
            return modifyInfo(r.db, g);
        });
    }

    /** The union's info with its latest change request waiting for review laid over it. */
    private static JsonObject modifyInfo(Db db, JsonObject g) {
        JsonObject info = Db.pick(g, "id", "group_name", "description", "short_description", "group_avatar", "group_owner");
        JsonObject reply = Req.with("groupInfo", info);
        JsonArray changes = db.findAll("group_changes", "group_id", Db.i(g, "id"));
        if (changes.size() > 0) {
            JsonObject change = changes.get(changes.size() - 1).getAsJsonObject();
            info.add("group_name", change.get("group_name"));
            info.add("description", change.get("description"));
            reply.add("change_request_status", change.get("status"));
        }
        return reply;
    }

    private static JsonObject ownGroup(Req r) {
        JsonObject g = r.db.find("groups", "id", Db.i(r.user(), "group_id"));
        return g != null && Db.i(g, "group_owner") == r.userId() ? g : null;
    }

    /** How the signed-in user stands to the union (UserGroupRelation's wire values). */
    private static String relation(Req r, JsonObject g) {
        JsonObject u = r.user();
        int group = Db.i(u, "group_id");
        boolean owner = group != 0 && Db.i(u, "group_owner") == Db.i(u, "id");
        if (group == Db.i(g, "id")) {
            return owner ? "group_owner" : "group_member";
        }
        if (group != 0) {
            return owner ? "owner" : "member";
        }
        JsonObject pending = pendingRequest(r.db, r.userId());
        if (pending != null) {
            return Db.i(pending, "group_id") == Db.i(g, "id") ? "group_join" : "join";
        }
        return createdGroup(r.db, r.userId()) != null ? "create" : "unjoin";
    }

    private static JsonObject request(Db db, JsonObject q) {
        JsonObject g = db.find("groups", "id", Db.i(q, "group_id"));
        JsonObject owner = db.find("users", "id", Db.i(g, "group_owner"));
        JsonObject m = Db.pick(q, "id", "group_id", "request_time", "personal_description");
        m.add("request_user", q.get("user_id"));
        m.add("group_name", g.get("group_name"));
        m.add("name", owner.get("name"));
        m.addProperty("status", "Pending");
        return m;
    }

    private static JsonObject pendingRequest(Db db, int userId) {
        for (JsonElement e : db.findAll("group_requests", "user_id", userId)) {
            if ("pending".equals(Db.s(e.getAsJsonObject(), "status"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject createdGroup(Db db, int userId) {
        for (JsonElement e : db.findAll("groups", "group_owner", userId)) {
            if ("Pending".equals(Db.s(e.getAsJsonObject(), "status"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whose invitation it is: the owner of the union with that invite code, or the inviting user. */
    private static JsonObject inviter(Db db, String code, String userId) {
        JsonObject g = code == null ? null : db.find("groups", "invite_code", code);
        if (g != null && "Approved".equals(Db.s(g, "status"))) {
            return db.find("users", "id", Db.i(g, "group_owner"));
        }
        JsonObject u = userId == null ? null : db.find("users", "id", userId);
        return u != null && Db.i(u, "group_id") != 0 ? u : null;
    }

    private static List<JsonObject> groups(Db db) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.table("groups")) {
            if ("Approved".equals(Db.s(e.getAsJsonObject(), "status"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> members(Db db, int groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.findAll("users", "group_id", groupId)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject group(Db db, JsonObject g) {
        JsonObject m = Db.pick(g, "id", "group_name", "group_owner", "group_avatar", "description", "short_description");
        JsonObject owner = db.find("users", "id", Db.i(g, "group_owner"));
        m.addProperty("member_count", members(db, Db.i(g, "id")).size());
        m.add("group_owner_name", owner.get("name"));
        m.add("source_name", owner.get("source_name"));
        return m;
    }

    // ---- shared

    interface Row {
        JsonObject apply(JsonObject row);
    }

    /** Rows older than the time_line cursor (all when 0), a page of 10, and whether more follow. */
    private static JsonObject timeLine(Req r, List<JsonObject> sorted, String timeKey, String key, String moreKey, Row row) {
        long cursor = Long.parseLong(r.get("time_line", "0"));
        JsonArray out = new JsonArray();
        int left = 0;
        for (JsonObject f : sorted) {
            if (cursor == 0 || f.get(timeKey).getAsLong() < cursor) {
                if (out.size() < PAGE) {
                    out.add(row.apply(f));
                } else {
                    left++;
                }
            }
        }
        JsonObject reply = Req.with(key, out);
        reply.addProperty(moreKey, left > 0);
        return reply;
    }

    /** The posts (articles), all or one user's. */
    private static List<JsonObject> feeds(Db db, Integer userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.table("feeds")) {
            JsonObject f = e.getAsJsonObject();
            if ("articles".equals(Db.s(f, "entity_type")) && (userId == null || Db.i(f, "user_id") == userId)) {
                out.add(f);
            }
        }
        return out;
    }

    private static JsonObject post(Db db, String entityType, int entityId) {
        for (JsonElement e : db.findAll("feeds", "entity_id", entityId)) {
            if (entityType.equals(Db.s(e.getAsJsonObject(), "entity_type"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newPost(Req r, String category, JsonArray pictures) {
        int id = r.db.newId();
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(id));
        f.addProperty("user_id", r.userId());
        f.addProperty("event", "post_article");
        f.addProperty("entity_type", "articles");
        f.addProperty("entity_id", id);
        f.addProperty("category_code", category);
        f.addProperty("content", r.get("content").trim());
        if (pictures.size() > 0) {
            f.add("picture_uuid", pictures.get(0));
            f.add("picture_uuid_arr", pictures);
        }
        f.addProperty("url", "mmlm://feed_info?id=" + id);
        f.addProperty("like", 0);
        f.addProperty("comments_num", 0);
        f.addProperty("create_time", now());
        f.addProperty("update_time", now());
        r.db.table("feeds").add(f);
        return f;
    }

    /** The text rules of posts and comments: not empty, not over comment_max, pictures not over comment_picture_max. */
    private static JsonObject checkText(Req r, JsonArray pictures) {
        JsonObject limits = r.db.tables.getAsJsonObject("init_info");
        String content = r.get("content", "").trim();
        if (content.isEmpty()) {
            return Req.error(207001, "Please write something");
        }
        if (content.length() > Db.i(limits, "comment_max")) {
            return Req.error(207003, "The text is longer than " + Db.i(limits, "comment_max") + " characters");
        }
        if (pictures.size() > Db.i(limits, "comment_picture_max")) {
            return Req.error(207004, "At most " + Db.i(limits, "comment_picture_max") + " pictures");
        }
        return null;
    }

    private static JsonArray pictures(String joined) {
        JsonArray out = new JsonArray();
        if (joined != null) {
            for (String key : joined.split(",")) {
                if (!key.trim().isEmpty()) {
                    out.add(key.trim());
                }
            }
        }
        return out;
    }

    /** A feed item as UnionDynamicItemModel reads it, for the signed-in viewer. */
    private static JsonObject item(Req r, JsonObject f) {
        JsonObject item = f.deepCopy();
        JsonObject u = r.db.find("users", "id", Db.i(f, "user_id"));
        if (u != null) {
            item.add("user_name", u.get("name"));
            item.add("avatar", u.get("avatar_url"));
            item.add("user_level", u.get("user_level"));
            item.add("group_name", u.get("group_name"));
            item.add("is_ident_group", u.get("is_ident_group"));
            item.add("baby_birth", u.get("baby_birth"));
        }
        item.addProperty("is_followed", follows(r.db, r.userId(), Db.i(f, "user_id")));
        item.addProperty("has_like", great(r.db, r.userId(), f) != null);
        JsonArray comments = new JsonArray();
        for (JsonElement e : r.db.findAll("comments", "entity_id", Db.i(f, "entity_id"))) {
            JsonObject c = e.getAsJsonObject();
            if (Db.s(f, "entity_type").equals(Db.s(c, "entity_type")) && Db.i(c, "is_del") == 0 && comments.size() < 10) {
                JsonObject m = Db.pick(c, "content");
                m.add("comment_id", c.get("id"));
                m.add("user_id", c.get("from_user"));
                m.add("user_name", r.db.find("users", "id", Db.i(c, "from_user")).get("name"));
                m.add("create_time", c.get("publish_time"));
                JsonObject to = r.db.find("comments", "id", Db.i(c, "to_comment"));
                if (to != null) {
                    m.add("to_user_id", to.get("from_user"));
                    m.add("to_user_name", r.db.find("users", "id", Db.i(to, "from_user")).get("name"));
                }
                comments.add(m);
            }
        }
        item.add("comments", comments);
        return item;
    }

    /** A post as the "my posts / replies" rows read it (PostListItemModel). */
    private static JsonObject postItem(Req r, JsonObject f) {
        JsonObject p = Db.pick(f, "entity_id", "entity_type", "like");
        p.addProperty("id", Db.i(f, "entity_id"));
        p.add("article_id", f.get("entity_id"));
        p.add("comment", f.get("comments_num"));
        p.addProperty("has_like", great(r.db, r.userId(), f) != null);
        return p;
    }

    private static JsonObject great(Db db, int userId, JsonObject f) {
        for (JsonElement e : db.findAll("likes", "user_id", userId)) {
            JsonObject like = e.getAsJsonObject();
            if ("great".equals(Db.s(like, "type")) && Db.i(like, "entity_id") == Db.i(f, "entity_id")
                    && Db.s(f, "entity_type").equals(Db.s(like, "entity_type"))) {
                return like;
            }
        }
        return null;
    }

    private static JsonObject like(Req r, int userId) {
        for (JsonElement e : r.db.findAll("likes", "user_id", userId)) {
            JsonObject like = e.getAsJsonObject();
            if (String.valueOf(r.get("type")).equals(Db.s(like, "type")) && Db.i(like, "entity_id") == r.getInt("entity_id", 0)
                    && String.valueOf(r.get("entity_type")).equals(Db.s(like, "entity_type"))) {
                return like;
            }
        }
        return null;
    }

    /** Keeps a post's like count in step with a "great" like or unlike. */
    private static void count(Req r, int delta) {
        JsonObject f = "great".equals(r.get("type")) ? post(r.db, r.get("entity_type", ""), r.getInt("entity_id", 0)) : null;
        if (f != null) {
            f.addProperty("like", Math.max(0, Db.i(f, "like") + delta));
        }
    }

    private static boolean follows(Db db, int userId, int target) {
        for (JsonElement e : db.findAll("follows", "user_id", userId)) {
            if (Db.i(e.getAsJsonObject(), "follow_uid") == target) {
                return true;
            }
        }
        return false;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
