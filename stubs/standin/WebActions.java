// Part of the stand-in backend server: the web pages the app opens in CommonWebView (plain HTML that
// talks to the app's JS bridge as the real pages do), the union owner's admin pages and the share report.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class WebActions {

    private WebActions() {
    }

    static void register(StandInServer s) {
        s.onPage("*", WebActions::page);
        s.onPage("App/Utils/render", WebActions::page);
        s.onPage("Admin/GroupOwner/requestlistMobile", WebActions::requests);
        s.onPage("Admin/GroupOwner/memberlistMobile", WebActions::members);
        s.onPage("Admin/GroupOwner/audit", WebActions::audit);
        s.onAuth("Utils/shared", r -> {
            JsonObject u = r.user();
            String day = LocalDate.now().toString();
            int exp = r.db.find("shares", "key", Db.i(u, "id") + "/" + day) == null ? 5 : 0;
            JsonObject share = new JsonObject();
            share.addProperty("key", Db.i(u, "id") + "/" + day);
            share.addProperty("user_id", Db.i(u, "id"));
            r.db.insert("shares", share);
            u.addProperty("exp", Db.i(u, "exp") + exp);
            JsonObject reply = new JsonObject();
            reply.addProperty("added_exp", exp);
            return reply;
        });
    }

    /** The user whose session signs the page address: _key = md5(_ts + token + salt). */
    static JsonObject webUser(Req r) {
        JsonObject u = r.get("_token") == null ? null : r.db.userByToken(r.get("_token"));
        if (u == null || !Req.md5(r.get("_ts", "") + Db.s(u, "token") + Db.s(u, "salt")).equalsIgnoreCase(r.get("_key", ""))) {
            return null;
        }
        return u;
    }

    /** Join requests waiting for the owner's answer (the owner's pending_member badge). */
    static int pendingRequests(Db db, JsonObject owner) {
        int count = 0;
        if (isOwner(owner)) {
            for (JsonElement e : db.findAll("group_requests", "group_id", Db.i(owner, "group_id"))) {
                count += "pending".equals(Db.s(e.getAsJsonObject(), "status")) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * A page of the "pages" table (path m/c/a[/view]); a product, groupon, evaluation, article or guide page shows
     * its row, with the products a row names and the row's links ({id}: the row's id).
     */
    private static String page(Req r) {
        String path = (r.get("m") + "/" + r.get("c") + "/" + r.get("a")).toLowerCase();
        JsonObject row = r.db.find("pages", "path", r.get("view") == null ? path : path + "/" + r.get("view"));
        row = row == null ? new JsonObject() : row;
        String title = row.has("title") ? Db.s(row, "title") : path;
        String description = Db.s(row, "description");
        String image = Db.s(row, "image");
        String param = r.get("bn") != null && row.has("table") ? "bn" : Db.s(row, "param");
        JsonObject item = param == null || r.get(param) == null ? null
                : r.db.find(Db.s(row, "table"), "bn".equals(param) ? "bn" : "id", r.get(param));
        StringBuilder body = new StringBuilder();
        if (item != null) {
            title = Db.s(item, "name") != null ? Db.s(item, "name") : Db.s(item, "title") != null ? Db.s(item, "title")
                    : Db.s(item, "sub_title") != null ? Db.s(item, "sub_title") : title;
            description = Db.s(item, "description") != null ? Db.s(item, "description") : Db.s(item, "content");
            image = Db.s(item, "picture_uuid");
            for (JsonElement id : item.has("product_ids") ? item.getAsJsonArray("product_ids") : new JsonArray()) {
                JsonObject p = r.db.find("products", "id", id.getAsInt());
                body.append("<p><a href=\"mmlm://product_detail?id=").append(Db.i(p, "id")).append("\">")
                        .append(Db.s(p, "name")).append("</a> ").append(Db.s(p, "sales_price")).append("</p>");
            }
        }
        if (row.has("links")) {
            for (JsonElement link : row.getAsJsonArray("links")) {
                String href = link.getAsJsonArray().get(1).getAsString();
                if (href.contains("{id}") && item == null) {
                    continue;
                }
                body.append("<p><a href=\"").append(item == null ? href : href.replace("{id}", Db.s(item, "id"))).append("\">")
                        .append(link.getAsJsonArray().get(0).getAsString()).append("</a></p>");
            }
        }
        return html(title, description, image, webUser(r), body.toString());
    }

    private static String requests(Req r) {
        JsonObject owner = webUser(r);
        if (!isOwner(owner)) {
            return html("Join requests", null, null, owner, "<p>Only the union owner can see this page.</p>");
        }
        String sig = "&_ts=" + r.get("_ts") + "&_token=" + r.get("_token") + "&_key=" + r.get("_key");
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : r.db.findAll("group_requests", "group_id", Db.i(owner, "group_id"))) {
            JsonObject req = e.getAsJsonObject();
            if ("pending".equals(Db.s(req, "status"))) {
                JsonObject u = r.db.find("users", "id", Db.i(req, "user_id"));
                int id = Db.i(req, "id");
                body.append("<li id=\"request-").append(id).append("\">").append(u == null ? "" : Db.s(u, "name"))
                        .append(": ").append(Db.s(req, "personal_description"))
                        .append(" <a href=\"javascript:audit(").append(id).append(",1)\">Approve</a>")
                        .append(" <a href=\"javascript:audit(").append(id).append(",0)\">Decline</a></li>");
            }
        }
        body.append("</ul><script>function audit(id,pass){var x=new XMLHttpRequest();")
                .append("x.open('GET','/index.php?m=Admin&c=GroupOwner&a=audit&request_id='+id+'&pass='+pass+'").append(sig).append("');")
                .append("x.onload=function(){if(JSON.parse(x.responseText).code==0){document.getElementById('request-'+id).remove();")
                .append("if(window.MMManageGroup){MMManageGroup.audit(String(id))}}};x.send()}</script>");
        return html("Join requests", null, null, owner, body.toString());
    }

    private static String members(Req r) {
        JsonObject owner = webUser(r);
        if (!isOwner(owner)) {
            return html("Union members", null, null, owner, "<p>Only the union owner can see this page.</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : r.db.findAll("users", "group_id", Db.i(owner, "group_id"))) {
            body.append("<li>").append(Db.s(e.getAsJsonObject(), "name")).append("</li>");
        }
        return html("Union members", null, null, owner, body.append("</ul>").toString());
    }

    /** The owner approves (pass=1) or declines a join request; an approved applicant joins the union. */
    private static String audit(Req r) {
        JsonObject owner = webUser(r);
        if (!isOwner(owner)) {
            return Req.error(100001, "Please sign in again").toString();
        }
        JsonObject req = r.db.find("group_requests", "id", r.get("request_id"));
        if (req == null || Db.i(req, "group_id") != Db.i(owner, "group_id") || !"pending".equals(Db.s(req, "status"))) {
            return Req.error(211000, "This request has been handled").toString();
        }
        boolean pass = "1".equals(r.get("pass"));
        req.addProperty("status", pass ? "approved" : "declined");
        JsonObject u = r.db.find("users", "id", Db.i(req, "user_id"));
        if (pass && u != null) {
            for (String key : new String[] {"group_id", "group_name", "group_owner", "source_name", "group_city", "group_province"}) {
                u.add(key, owner.get(key));
            }
        }
        JsonObject reply = Req.ok();
        reply.addProperty("code", 0);
        reply.addProperty("pending_member", pendingRequests(r.db, owner));
        return reply.toString();
    }

    private static boolean isOwner(JsonObject u) {
        return u != null && Db.i(u, "group_id") > 0 && Db.i(u, "group_owner") == Db.i(u, "id");
    }

    private static String html(String title, String description, String image, JsonObject user, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + (description == null ? "" : "<meta name=\"description\" content=\"" + description + "\">")
                + "</head><body>" + (image == null ? "" : "<img src=\"/files/" + image + "\">")
                + "<h1>" + title + "</h1><p id=\"user\">" + (user == null ? "Not signed in" : "Signed in as " + Db.s(user, "name"))
                + "</p>" + (description == null ? "" : "<p>" + description + "</p>") + body
                + "<script>function mmDevice(info){document.body.setAttribute('data-device',info)}"
                + "if(window.MMCommon){MMCommon.getDeviceInfo('mmDevice')}</script></body></html>";
    }
}
