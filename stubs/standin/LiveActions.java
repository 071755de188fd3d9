// Part of the stand-in backend server: the actions of live trials (IM signature, red envelopes, live end)
// and what the server pushes on the socket while a trial is live.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class LiveActions {

    private LiveActions() {
    }

    static void register(StandInServer s) {
        // the IM identifier is the user id, signed for a day
        s.onAuth("Member/getQcloudSig", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("user_id", String.valueOf(r.userId()));
            reply.addProperty("sig", Req.md5("im" + r.userId() + Db.s(r.user(), "token")));
            reply.addProperty("expire_time", now() + 86400);
            return reply;
        });
        // the chat rooms show the senders' names and avatars
        s.onAuth("Account/fetchUsersInfo", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.get("users", "").split(",")) {
                JsonObject u = r.db.find("users", "id", id.matches("\\d+") ? Integer.parseInt(id) : 0);
                if (u != null) {
                    list.add(Db.pick(u, "id", "name", "avatar_url", "user_level", "group_name", "is_ident_group", "baby_birth"));
                }
            }
            return Req.with("list", list);
        });
        // one draw per user and envelope; the rewards held for the trial are handed out in turn
        s.onAuth("Evaluate/getLotteryReward", r -> {
            JsonObject room = r.db.find("live_rooms", "evaluate_id", r.getInt("id", 0));
            if (room == null || now() > room.get("red_packet_end").getAsLong()) {
                return Req.error(205011, "The red envelope is over");
            }
            for (JsonElement e : r.db.findAll("lottery_draws", "evaluate_id", r.getInt("id", 0))) {
                if (Db.i(e.getAsJsonObject(), "user_id") == r.userId()) {
                    return Req.error(205012, "You have opened this red envelope");
                }
            }
            JsonArray rewards = room.getAsJsonArray("rewards");
            if (rewards.size() == 0) {
                return Req.error(205012, "The red envelope is empty");
            }
            JsonObject reward = rewards.remove(0).getAsJsonObject();
            JsonObject draw = reward.deepCopy();
            draw.addProperty("evaluate_id", r.getInt("id", 0));
            draw.addProperty("user_id", r.userId());
            r.db.insert("lottery_draws", draw);
            reward.addProperty("exceed_percent", (100 * (Db.i(room, "total") - rewards.size())) / Math.max(1, Db.i(room, "total")) + "%");
            JsonObject reply = Req.with("data", reward);
            reply.addProperty("left_times", false);
            return reply;
        });
    }

    /** A red envelope opens in the live trial from start to end (unix s): held, and announced on the socket. */
    public static void redPacket(StandInServer s, int evaluateId, long start, long end) {
        JsonObject data = new JsonObject();
        synchronized (s.db) {
            JsonObject room = s.db.find("live_rooms", "evaluate_id", evaluateId);
            room.addProperty("red_packet_start", start);
            room.addProperty("red_packet_end", end);
        }
        data.addProperty("ntf_type", "live_evaluate_red_packet");
        data.addProperty("evaluate_id", evaluateId);
        data.addProperty("start_time", start);
        data.addProperty("end_time", end);
        s.socket.notify(data);
    }

    /** The live trial ends now: held as over, and announced on the socket. */
    public static void endLive(StandInServer s, int evaluateId) {
        synchronized (s.db) {
            JsonObject trial = s.db.find("evaluates", "id", evaluateId);
            trial.addProperty("evaluate_status", "over");
            trial.addProperty("live_end_time", now());
        }
        JsonObject data = new JsonObject();
        data.addProperty("ntf_type", "end_live_evaluate");
        data.addProperty("evaluate_id", evaluateId);
        s.socket.notify(data);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
