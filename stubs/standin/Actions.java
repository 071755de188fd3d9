// Part of the stand-in backend server: the API actions, each computing its reply from the request
// and the data kept in Db.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

final class Actions {

    private Actions() {
    }

    static void register(StandInServer s) {
        TabActions.register(s);
        WebActions.register(s);
        ProfileActions.register(s);
        MediaActions.register(s);
        MallActions.register(s);
        OrderActions.register(s);
        CommunityActions.register(s);
        PushActions.register(s);
        MessageActions.register(s);
        TrialActions.register(s);
        LiveActions.register(s);
        s.on("Account/signin", r -> {
            JsonObject u = r.db.find("users", "mobile", r.get("name"));
            if (u == null || !r.get("pwd", "").equalsIgnoreCase(passwordMd5(u))) {
                return Req.error(201001, "Wrong mobile number or password");
            }
            return login(u);
        });
        s.onAuth("Account/login", r -> profile(r.user()));
        s.onAuth("Account/logout", r -> {
            r.user().remove("token");
            r.user().remove("salt");
            return Req.ok();
        });
        s.on("Account/checkMobile", r -> r.db.find("users", "mobile", r.get("mobile")) == null
                ? Req.error(201009, "This mobile number is not registered") : Req.ok());
        s.on("Account/sendValidationCode", r -> {
            if (r.get("mobile", "").length() != 11) {
                return Req.error(201002, "Invalid mobile number");
            }
            if ("reset".equals(r.get("scence")) && r.db.find("users", "mobile", r.get("mobile")) == null) {
                return Req.error(201009, "This mobile number is not registered");
            }
            JsonObject code = new JsonObject();
            code.addProperty("mobile", r.get("mobile"));
            code.addProperty("scence", r.get("scence"));
            code.addProperty("verify_type", r.get("verify_type", "sms"));
            code.addProperty("code", String.format("%04d", (int) (Math.random() * 10000)));
            r.db.table("codes").add(code);
            return Req.ok();
        });
        s.on("Account/identValidationCode", r -> {
            JsonObject code = lastCode(r.db, r.get("mobile"), r.get("scence"));
            if (code == null || !Db.s(code, "code").equals(r.get("code"))) {
                return Req.error(201003, "Wrong verification code");
            }
            JsonObject reply = new JsonObject();
            code.addProperty("temp_token", UUID.randomUUID().toString().replace("-", ""));
            code.addProperty("temp_salt", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
            reply.add("temp_token", code.get("temp_token"));
            reply.add("temp_salt", code.get("temp_salt"));
            JsonObject existing = r.db.find("users", "mobile", r.get("mobile"));
            if ("wxlogin".equals(r.get("scence")) && existing != null) {
                existing.addProperty("openid", r.get("openid"));
                JsonObject login = login(existing);
                login.addProperty("code", 210016);
                login.addProperty("message", "This mobile number is registered already");
                return login;
            }
            return reply;
        });
        s.on("Account/signup", r -> signUp(r));
        s.on("Account/wxlogin", r -> signUp(r));
        s.on("Account/resetPassword", r -> {
            JsonObject code = tempSigned(r);
            JsonObject u = code == null ? null : r.db.find("users", "mobile", Db.s(code, "mobile"));
            if (u == null || !"reset".equals(Db.s(code, "scence"))) {
                return Req.error(201004, "Verification expired");
            }
            if (!r.get("password", "").equals(r.get("password_repeat"))) {
                return Req.error(201006, "The passwords differ");
            }
            u.addProperty("password_md5", r.get("password"));
            code.remove("temp_token");
            return Req.ok();
        });
        s.onAuth("Account/changePwd", r -> {
            JsonObject u = r.user();
            String old = r.get("password");
            if (old == null ? passwordMd5(u) != null : !old.equalsIgnoreCase(passwordMd5(u))) {
                return Req.error(201005, "The old password is wrong");
            }
            if (!r.get("new_password", "").equals(r.get("confirm_password"))) {
                return Req.error(201006, "The passwords differ");
            }
            u.addProperty("password_md5", r.get("new_password"));
            return Req.ok();
        });
        s.on("Utils/getInitInfo", r -> {
            JsonObject reply = r.db.tables.getAsJsonObject("init_info").deepCopy();
            reply.addProperty("serverTime", System.currentTimeMillis() / 1000);
            // pictures are served by this server, on the port it runs on
            String host = Db.s(reply, "picture_access_host");
            if (host != null && host.startsWith("127.0.0.1:")) {
                int slash = host.indexOf('/');
                reply.addProperty("picture_access_host", "127.0.0.1:" + r.server.port() + (slash < 0 ? "" : host.substring(slash)));
            }
            return reply;
        });
        s.on("Utils/getCommonAd", r -> {
            JsonArray ads = r.db.table("common_ads");
            return ads.size() == 0 ? Req.ok() : Req.with("start_up_page", ads.get(ads.size() - 1));
        });
        s.on("Profile/badgeCount", r -> {
            JsonObject reply = new JsonObject();
            JsonObject u = r.user();
            if (u != null) {
                reply.addProperty("sessionid", Db.s(u, "token"));
                reply.addProperty("cart_num", r.db.findAll("cart", "user_id", Db.i(u, "id")).size());
                int unpaid = 0, undelivered = 0, delivering = 0, uncommented = 0;
                for (Object o : r.db.findAll("orders", "user_id", Db.i(u, "id"))) {
                    JsonObject order = (JsonObject) o;
                    unpaid += "pending".equals(Db.s(order, "payment_status")) ? 1 : 0;
                    if ("success".equals(Db.s(order, "payment_status"))) {
                        undelivered += "pending".equals(Db.s(order, "deliver_status")) ? 1 : 0;
                        delivering += "delivering".equals(Db.s(order, "deliver_status")) ? 1 : 0;
                        uncommented += OrderActions.uncommented(order) > 0 ? 1 : 0;
                    }
                }
                reply.addProperty("unpaid_order", unpaid);
                reply.addProperty("undelivered_order", undelivered);
                reply.addProperty("delivering_order", delivering);
                // paid orders with items to review
                reply.addProperty("uncomment_order_count", uncommented);
                int unused = 0, pending = 0;
                for (Object o : r.db.findAll("user_coupons", "user_id", Db.i(u, "id"))) {
                    JsonObject c = (JsonObject) o;
                    boolean valid = !c.has("valid_end_time") || c.get("valid_end_time").getAsLong() > System.currentTimeMillis() / 1000;
                    unused += "unuse".equals(Db.s(c, "status")) && valid ? 1 : 0;
                    pending += "pending".equals(OrderActions.couponStatus(c)) ? 1 : 0;
                }
                reply.addProperty("unuse_coupon_num", unused);
                // coupons to claim, unexpired
                reply.addProperty("coupon_num", pending);
                reply.addProperty("user_level", Db.i(u, "user_level"));
                reply.addProperty("unread_msg", r.db.findAll("messages", "user_id", Db.i(u, "id")).size());
                reply.addProperty("pending_member", WebActions.pendingRequests(r.db, u));
            }
            // groupons on sale now
            long now = System.currentTimeMillis() / 1000;
            int open = 0;
            for (Object o : r.db.table("groupons")) {
                JsonObject g = (JsonObject) o;
                String from = g.has("groupon_start_time") ? "groupon_start_time" : "start_time";
                String to = g.has("groupon_end_time") ? "groupon_end_time" : "end_time";
                open += g.has(from) && g.get(from).getAsLong() <= now && (!g.has(to) || g.get(to).getAsLong() > now) ? 1 : 0;
            }
            reply.addProperty("new_groupon_sc_num", open);
            return reply;
        });
    }

    static String passwordMd5(JsonObject u) {
        return u.has("password_md5") ? Db.s(u, "password_md5") : u.has("password") ? Req.md5(Db.s(u, "password")) : null;
    }

    private static JsonObject lastCode(Db db, String mobile, String scence) {
        JsonObject found = null;
        for (Object o : db.table("codes")) {
            JsonObject c = (JsonObject) o;
            if (Db.s(c, "mobile").equals(mobile) && String.valueOf(Db.s(c, "scence")).equals(String.valueOf(scence))) {
                found = c;
            }
        }
        return found;
    }

    /** The verification that a sign-up signature (_ts, _token, _key) comes from. */
    private static JsonObject tempSigned(Req r) {
        JsonObject code = r.db.find("codes", "temp_token", r.get("_token"));
        if (code == null || !Req.md5(r.get("_ts", "") + Db.s(code, "temp_token") + Db.s(code, "temp_salt"))
                .equalsIgnoreCase(r.get("_key", ""))) {
            return null;
        }
        return code;
    }

    private static JsonObject signUp(Req r) {
        JsonObject code = tempSigned(r);
        if (code == null || "reset".equals(Db.s(code, "scence"))) {
            return Req.error(201004, "Verification expired");
        }
        if (r.get("name", "").trim().isEmpty()) {
            return Req.error(201007, "Please enter a name");
        }
        if (r.db.find("users", "mobile", Db.s(code, "mobile")) != null) {
            return Req.error(201008, "This mobile number is registered already");
        }
        JsonObject u = new JsonObject();
        u.addProperty("mobile", Db.s(code, "mobile"));
        u.addProperty("password_md5", r.get("password"));
        u.addProperty("name", r.get("name"));
        u.addProperty("avatar_url", r.get("avatar", ""));
        u.addProperty("openid", r.get("openid"));
        u.addProperty("user_level", 1);
        u.addProperty("status", "Active");
        r.db.insert("users", u);
        code.remove("temp_token");
        u.addProperty("mm_id", "mm" + Db.i(u, "id"));
        return login(u);
    }

    /** Issues a new token and salt to the user and answers the login state. */
    static JsonObject login(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("salt", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        JsonObject reply = profile(u);
        reply.add("token", u.get("token"));
        reply.add("salt", u.get("salt"));
        return reply;
    }

    /** The profile keys of the login replies. */
    static JsonObject profile(JsonObject u) {
        JsonObject reply = Db.pick(u, "mm_id", "user_level", "avatar_url", "group_id", "name", "status",
                "group_name", "group_owner", "source_name", "group_city", "group_province");
        reply.add("id", u.get("id"));
        reply.addProperty("sig", Req.md5("sig" + Db.s(u, "id") + Db.s(u, "token")));
        reply.addProperty("expire_time", System.currentTimeMillis() / 1000 + 30 * 86400);
        reply.addProperty("push_notification_timeline", 0);
        reply.addProperty("unbought_evaluate", 0);
        return reply;
    }

    static JsonArray array(JsonObject... rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }
}
