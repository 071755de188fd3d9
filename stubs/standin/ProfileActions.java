// Part of the stand-in backend server: the actions of profile, settings, check-in and invitations.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import javax.imageio.ImageIO;

final class ProfileActions {

    /** Days in a row that earn a coupon, and the exp of a check-in and of the first baby info. */
    private static final int COUPON_STREAK = 7;
    private static final int CHECK_IN_EXP = 5;
    private static final int BABY_INFO_EXP = 10;

    private ProfileActions() {
    }

    static void register(StandInServer s) {
        // seeded check-ins give days ago, or a day of a month before this one
        for (JsonElement e : s.db.table("checkins")) {
            JsonObject c = e.getAsJsonObject();
            LocalDate day = c.has("months_ago") ? LocalDate.now().minusMonths(Db.i(c, "months_ago")).withDayOfMonth(Db.i(c, "day"))
                    : LocalDate.now().minusDays(Db.i(c, "days_ago"));
            c.addProperty("time", day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        }
        // seeded invitation times are seconds from the server's start
        long start = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.db.table("invitations")) {
            JsonObject row = e.getAsJsonObject();
            for (String key : new String[]{"create_time", "expire_time"}) {
                row.addProperty(key, start + row.get(key).getAsLong());
            }
        }

        // WeChat hands the app a code; the WeChat account it stands for is held in wechat_users.
        s.on("Wechat/openauth", r -> {
            // Unlike WeChat, where a code is exchanged with WeChat for the openid and works only
            // once, a code here is looked up in wechat_users and can be used again.
            JsonObject wx = r.db.find("wechat_users", "auth_code", r.get("code"));
            if (wx == null) {
                return Req.error(213000, "WeChat authorisation failed");
            }
            JsonObject u = r.db.find("users", "openid", Db.s(wx, "openid"));
            if (u == null) {
                JsonObject reply = Db.pick(wx, "openid", "nickname", "headimgurl");
                reply.addProperty("code", 213003);
                reply.addProperty("message", "Please bind a mobile number");
                return reply;
            }
            JsonObject reply = Actions.login(u);
            reply.addProperty("set_pwd", Actions.passwordMd5(u) == null);
            return reply;
        });

        s.onAuth("Profile/getUserInfo", r -> {
            JsonObject u = r.user();
            JsonObject info = Db.pick(u, "id", "mm_id", "name", "avatar_url", "user_level", "status", "group_id",
                    "group_name", "group_owner", "source_name", "gender", "baby_gender", "baby_birth");
            info.add("mobile_phone", u.get("mobile"));
            boolean identified = r.db.find("id_cards", "user_id", r.userId()) != null;
            info.addProperty("is_verified", identified);
            JsonObject reply = Req.with("user_info", info);
            reply.add("hobby_tags", hobbies(u));
            reply.addProperty("server_time", System.currentTimeMillis() / 1000);
            reply.addProperty("is_identify_of_id", identified);
            return reply;
        });
        s.onAuth("Profile/editUserName", r -> {
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                return Req.error(202010, "Please enter a name");
            }
            if (name.length() > Db.i(r.db.tables.getAsJsonObject("init_info"), "username_max")) {
                return Req.error(202011, "The name is too long");
            }
            r.user().addProperty("name", name);
            return Req.ok();
        });
        s.onAuth("Profile/editUserAvatar", r -> {
            if (r.get("uuid", "").isEmpty()) {
                return Req.error(202012, "No picture was uploaded");
            }
            r.user().addProperty("avatar_url", r.get("uuid"));
            return Req.ok();
        });
        s.onAuth("Profile/setMmId", r -> {
            String mmId = r.get("mm_id", "");
            if (!mmId.matches("[A-Za-z0-9]{4,20}")) {
                return Req.error(202013, "A Mama ID has 4 to 20 letters or digits");
            }
            if (Db.s(r.user(), "mm_id") != null && !Db.s(r.user(), "mm_id").isEmpty()) {
                return Req.error(202014, "Your Mama ID is set already");
            }
            if (r.db.find("users", "mm_id", mmId) != null) {
                return Req.error(202015, "This Mama ID is taken");
            }
            r.user().addProperty("mm_id", mmId);
            return Req.ok();
        });
        s.onAuth("Profile/getConfigUserTag", r -> Req.with("data", r.db.table("config_user_tags")));
        s.onAuth("Profile/updateHobbyTags", r -> {
            JsonArray tags = new JsonArray();
            for (String tag : r.get("hobby_tags", "").split(",")) {
                String t = tag.trim();
                if (t.length() > 10) {
                    return Req.error(202016, "A hobby has at most 10 characters");
                }
                if (!t.isEmpty() && !tags.contains(new JsonPrimitive(t))) {
                    tags.add(t);
                }
            }
            if (tags.size() == 0) {
                return Req.error(202017, "Please choose a hobby");
            }
            r.user().add("hobby_tags", tags);
            return Req.ok();
        });
        s.onAuth("Profile/deleteHobbyTag", r -> {
            if (!hobbies(r.user()).remove(new JsonPrimitive(r.get("hobby", "")))) {
                return Req.error(202018, "This hobby is not in your list");
            }
            return Req.ok();
        });
        s.onAuth("Profile/saveBabyInfo", r -> {
            String gender = r.get("baby_gender", "");
            long birth;
            try {
                birth = Long.parseLong(r.get("baby_birth", ""));
            } catch (NumberFormatException e) {
                birth = 0;
            }
            if (!gender.equalsIgnoreCase("male") && !gender.equalsIgnoreCase("female")) {
                return Req.error(202019, "Please choose boy or girl");
            }
            if (birth == 0 || birth < -3 || birth > System.currentTimeMillis() / 1000) {
                return Req.error(202020, "Please choose a birthday before today");
            }
            JsonObject u = r.user();
            u.addProperty("baby_gender", gender.toLowerCase());
            u.addProperty("baby_birth", birth);
            JsonObject reply = Req.ok();
            reply.addProperty("added_exp", u.has("baby_exp_given") ? 0 : BABY_INFO_EXP);
            u.addProperty("baby_exp_given", true);
            return reply;
        });
        // identify: GET (no fields) reads the held ID card, POST saves it
        s.onAuth("Profile/identify", r -> {
            JsonObject card = r.db.find("id_cards", "user_id", r.userId());
            if (!r.params.containsKey("id_number")) {
                JsonObject reply = Req.ok();
                if (card != null) {
                    JsonObject data = Db.pick(card, "name", "id_number", "email", "front_uuid", "obverse_uuid");
                    for (String side : new String[]{"front", "obverse"}) {
                        data.add("small_" + side + "_url", card.get(side + "_uuid"));
                        data.add("big_" + side + "_url", card.get(side + "_uuid"));
                    }
                    reply.add("data", data);
                }
                return reply;
            }
            String name = r.get("name", "").trim();
            if (name.length() < 2 || name.length() > 8) {
                return Req.error(202021, "A name has 2 to 8 characters");
            }
            if (!validIdNumber(r.get("id_number"))) {
                return Req.error(202022, "This ID number is not valid");
            }
            if (!r.get("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Req.error(202023, "This email address is not valid");
            }
            if (r.get("front_uuid", "").isEmpty() || r.get("obverse_uuid", "").isEmpty()) {
                return Req.error(202024, "Please upload both sides of the ID card");
            }
            if (card == null) {
                card = new JsonObject();
                card.addProperty("user_id", r.userId());
                r.db.insert("id_cards", card);
            }
            for (String key : new String[]{"id_number", "email", "front_uuid", "obverse_uuid"}) {
                card.addProperty(key, r.get(key));
            }
            card.addProperty("name", name);
            return Req.ok();
        });

        // daily check-in: the streak counts days in a row up to today or yesterday
        s.onAuth("Member/getQiandao", r -> {
            JsonObject reply = checkInState(r);
            reply.addProperty("rules_text", "Check in every day: " + CHECK_IN_EXP + " exp a day, and a coupon for "
                    + COUPON_STREAK + " days in a row.");
            reply.add("logs", monthLogs(r, LocalDate.now().getYear(), LocalDate.now().getMonthValue()));
            reply.addProperty("server_time", System.currentTimeMillis() / 1000);
            return reply;
        });
        s.onAuth("Member/qiandao", r -> {
            if (day(r, LocalDate.now()) != null) {
                return Req.error(209001, "You have checked in today");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", r.userId());
            c.addProperty("time", System.currentTimeMillis() / 1000);
            r.db.insert("checkins", c);
            JsonObject reply = checkInState(r);
            reply.addProperty("jingyan", CHECK_IN_EXP);
            r.user().addProperty("exp", Db.i(r.user(), "exp") + CHECK_IN_EXP);
            return reply;
        });
        s.onAuth("Member/getMonthSignLog", r -> {
            int year = r.getInt("year", 0);
            int month = r.getInt("month", 0);
            if (year < 1970 || month < 1 || month > 12) {
                return Req.error(209002, "Please choose a month");
            }
            return Req.with("logs", monthLogs(r, year, month));
        });
        s.onAuth("Member/getPrivilegeInfo", r -> {
            JsonObject reply = Req.ok();
            for (JsonElement e : r.db.findAll("privilege_cards", "user_id", r.userId())) {
                JsonObject card = e.getAsJsonObject();
                if (Db.i(card, "count") > 0) {
                    reply.add(Db.s(card, "type"), Db.pick(card, "count"));
                }
            }
            return reply;
        });

        s.onAuth("Profile/invite_list", r -> {
            JsonObject u = r.user();
            JsonArray all = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : r.db.findAll("invitations", "inviter_id", r.userId())) {
                JsonObject row = Db.pick(e.getAsJsonObject(), "name", "create_time", "is_acquired", "expire_time");
                row.addProperty("expired", Db.i(e.getAsJsonObject(), "expire_time") < now);
                all.add(row);
            }
            JsonArray page = r.page(all);
            JsonObject reply = Req.with("member_list", page);
            reply.addProperty("total", all.size());
            reply.addProperty("more", Math.max(1, r.getInt("page", 1)) * Math.max(1, r.getInt("page_size", 10)) < all.size());
            reply.addProperty("valid_days", 7);
            String code = "inv" + Db.s(u, "id");
            String host = "http://localhost:" + r.server.port();
            reply.addProperty("inviteCode", code);
            String qrcode = "/files/invite/" + code + ".png";
            if (r.server.getFile(qrcode) == null) {
                r.server.putFile(qrcode, qrcodePng(code));
            }
            reply.addProperty("qrcode", host + qrcode);
            reply.addProperty("shareInviteUrl", host + "/index.php?m=App&c=Utils&a=invite&inviteCode=" + code);
            reply.addProperty("shareUrl", host + "/index.php?m=App&c=Utils&a=invite&inviteCode=" + code + "&from=circle");
            if (Db.i(u, "group_id") > 0) {
                JsonObject group = Db.pick(u, "group_name", "group_owner", "source_name");
                group.add("id", u.get("group_id"));
                group.addProperty("description", Db.s(u, "group_name") + " welcomes new mums");
                reply.add("group_info", group);
            }
            return reply;
        });
    }

    private static JsonArray hobbies(JsonObject u) {
        if (!u.has("hobby_tags")) {
            u.add("hobby_tags", new JsonArray());
        }
        return u.getAsJsonArray("hobby_tags");
    }

    private static LocalDate dateOf(JsonObject checkIn) {
        return Instant.ofEpochSecond(checkIn.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonObject day(Req r, LocalDate date) {
        for (JsonElement e : r.db.findAll("checkins", "user_id", r.userId())) {
            if (dateOf(e.getAsJsonObject()).equals(date)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Today's state: checked in, the streak, days to the coupon, and the coupon once it is earned. */
    private static JsonObject checkInState(Req r) {
        boolean today = day(r, LocalDate.now()) != null;
        int streak = 0;
        for (LocalDate d = today ? LocalDate.now() : LocalDate.now().minusDays(1); day(r, d) != null; d = d.minusDays(1)) {
            streak++;
        }
        JsonObject reply = Req.ok();
        reply.addProperty("has_check_in", today);
        reply.addProperty("new_continue_days", streak);
        reply.addProperty("days_remain", COUPON_STREAK - streak % COUPON_STREAK);
        if (streak > 0 && streak % COUPON_STREAK == 0) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("amount", "5");
            coupon.addProperty("scope_info", "any order");
            reply.add("coupon_info", coupon);
        }
        return reply;
    }

    private static JsonArray monthLogs(Req r, int year, int month) {
        JsonArray logs = new JsonArray();
        for (JsonElement e : r.db.findAll("checkins", "user_id", r.userId())) {
            LocalDate d = dateOf(e.getAsJsonObject());
            if (d.getYear() == year && d.getMonthValue() == month) {
                logs.add(e.getAsJsonObject().get("time"));
            }
        }
        return logs;
    }

    /** A plain placeholder for the invite QR code: a pattern of squares drawn from the code. */
    private static byte[] qrcodePng(String code) {
        BufferedImage image = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        int bits = code.hashCode();
        for (int x = 0; x < 84; x++) {
            for (int y = 0; y < 84; y++) {
                boolean dark = ((bits >>> ((x / 12 + 7 * (y / 12)) % 32)) & 1) == 1;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 15 digits, or 17 digits and the ISO 7064 check character. */
    private static boolean validIdNumber(String number) {
        if (number == null) {
            return false;
        }
        if (number.matches("\\d{15}")) {
            return true;
        }
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }
}
