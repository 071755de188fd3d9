// Part of the stand-in backend server: the actions of cart, checkout, payment, orders, addresses and coupons.
// Payment requests only hand out fake signed data; an order is paid when the payment service's
// notice reaches Pay/notify (a stand-in for the providers' server-to-server notice, called by tests).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class OrderActions {

    private OrderActions() {
    }

    static void register(StandInServer s) {
        s.onAuth("Cart/listItems", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : r.db.findAll("cart", "user_id", r.userId())) {
                JsonObject line = cartLine(r.db, (JsonObject) e);
                if (line != null) {
                    items.add(line);
                }
            }
            JsonObject reply = settlement(r);
            reply.add("items", items);
            return reply;
        });
        s.onAuth("Cart/updateItem", r -> {
            JsonObject row = own(r, "cart", r.getInt("cart_id", 0));
            int quantity = r.getInt("quantity", 0);
            if (row == null) {
                return Req.error(203404, "This item is no longer in your cart");
            }
            if (quantity < 1) {
                return Req.error(203005, "Please buy at least one");
            }
            JsonObject p = r.db.find("products", "id", Db.i(row, "product_id"));
            if (p != null && quantity > stock(p)) {
                return Req.error(203003, "Only " + stock(p) + " left in stock");
            }
            row.addProperty("count", quantity);
            return Req.ok();
        });
        s.onAuth("Cart/removeItem", r -> {
            r.db.table("cart").remove(own(r, "cart", r.getInt("cart_id", 0)));
            return Req.ok();
        });
        s.onAuth("Cart/checkout", r -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> lines = new ArrayList<>();
            for (String id : r.get("items", "").split(",")) {
                JsonObject row = id.trim().isEmpty() ? null : own(r, "cart", Integer.parseInt(id.trim()));
                JsonObject line = row == null ? null : cartLine(r.db, row);
                if (line != null) {
                    rows.add(row);
                    lines.add(line);
                }
            }
            JsonObject reply = checkout(r, lines);
            if (Db.i(reply, "code") == 0) {
                for (JsonObject row : rows) {
                    r.db.table("cart").remove(row);
                }
            }
            return reply;
        });
        s.onAuth("Order/confirm", r -> {
            JsonObject line = buyNowLine(r.db, r.get("type", ""), r.getInt("id", 0));
            if (line == null) {
                return Req.error(204404, "This item cannot be bought now");
            }
            JsonObject reply = settlement(r);
            reply.add("items", Actions.array(line));
            return reply;
        });
        s.onAuth("Order/checkout", r -> {
            JsonObject line = buyNowLine(r.db, r.get("type", ""), r.getInt("id", 0));
            if (line == null) {
                return Req.error(204404, "This item cannot be bought now");
            }
            line.addProperty("quantity", r.getInt("amount", 1));
            List<JsonObject> lines = new ArrayList<>();
            lines.add(line);
            return checkout(r, lines);
        });
        s.onAuth("Order/userOrderPage", r -> {
            JsonArray all = new JsonArray();
            String category = r.get("category", "");
            JsonArray mine = r.db.findAll("orders", "user_id", r.userId());
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = mine.get(i).getAsJsonObject();
                if (inCategory(o, category)) {
                    all.add(pageItem(r, o));
                }
            }
            JsonArray page = r.page(all);
            if (r.getInt("last_id", 0) > 0) {
                page = new JsonArray();
                boolean after = false;
                for (JsonElement e : all) {
                    if (after && page.size() < r.getInt("page_size", 10)) {
                        page.add(e);
                    }
                    after |= Db.i(e.getAsJsonObject(), "id") == r.getInt("last_id", 0);
                }
            }
            JsonObject reply = Req.with("order_list", page);
            JsonObject last = page.size() == 0 ? null : page.get(page.size() - 1).getAsJsonObject();
            reply.addProperty("more", last != null && !all.get(all.size() - 1).equals(last));
            reply.add("comment_order_exp", config(r.db).get("comment_order_exp"));
            reply.add("top_ads", r.db.table("order_ads"));
            return reply;
        });
        s.onAuth("Order/viewOrderDetail", r -> {
            JsonObject o = own(r, "orders", r.getInt("order_id", 0));
            if (o == null) {
                return Req.error(204001, "No such order");
            }
            JsonObject order = orderView(r, o);
            for (String key : new String[]{"contact_name", "contact_mobile", "contact_address"}) {
                order.add(key, o.get(key));
            }
            order.addProperty("product_num", productCount(o));
            JsonObject reply = Req.with("order", order);
            reply.add("products", o.getAsJsonArray("items"));
            reply.add("deliever_info", o.has("packages") ? o.get("packages") : new JsonArray());
            return reply;
        });
        s.onAuth("Order/closeOrder", r -> {
            JsonObject o = r.db.find("orders", "order_number", r.get("order_number"));
            if (o == null || Db.i(o, "user_id") != r.userId() || !"pending".equals(Db.s(o, "payment_status"))) {
                return Req.error(204002, "This order cannot be closed");
            }
            o.addProperty("payment_status", "close");
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject p = r.db.find("products", "id", Db.i((JsonObject) e, "product_id"));
                if (p != null && p.has("stock")) {
                    p.addProperty("stock", stock(p) + Db.i((JsonObject) e, "product_amonut"));
                }
            }
            JsonObject coupon = own(r, "user_coupons", Db.i(o, "coupon_id"));
            if (coupon != null) {
                coupon.addProperty("status", "unuse");
            }
            return Req.ok();
        });
        s.onAuth("Order/orderEvaluateList", r -> {
            JsonObject o = own(r, "orders", r.getInt("order_id", 0));
            JsonArray products = new JsonArray();
            if (o != null && "success".equals(Db.s(o, "payment_status"))) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    if (!((JsonObject) e).has("commented")) {
                        products.add(e);
                    }
                }
            }
            return Req.with("products", products);
        });
        s.onAuth("Comment/createCommentOrder", r -> {
            JsonObject o = own(r, "orders", r.getInt("order_id", 0));
            List<String> ids = list(r, "entity_id");
            List<String> contents = list(r, "content");
            List<String> pictures = list(r, "pictures");
            if (o == null || ids.isEmpty() || ids.size() != contents.size()) {
                return Req.error(207001, "No such order");
            }
            for (String content : contents) {
                if (content.trim().isEmpty()) {
                    return Req.error(207002, "Please write a comment for every product");
                }
            }
            for (int i = 0; i < ids.size(); i++) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = (JsonObject) e;
                    if (String.valueOf(Db.i(item, "product_id")).equals(ids.get(i)) && !item.has("commented")) {
                        JsonObject c = new JsonObject();
                        c.addProperty("from_user", r.userId());
                        c.addProperty("entity_type", "products");
                        c.addProperty("entity_id", Db.i(item, "product_id"));
                        c.addProperty("content", contents.get(i));
                        JsonArray keys = new JsonArray();
                        for (String key : (i < pictures.size() ? pictures.get(i) : "").split(",")) {
                            if (!key.isEmpty()) {
                                keys.add(key);
                            }
                        }
                        c.add("pictures", keys);
                        c.addProperty("publish_time", now());
                        c.addProperty("order_id", Db.i(o, "id"));
                        item.addProperty("commented", Db.i(r.db.insert("comments", c), "id"));
                    }
                }
            }
            JsonObject reply = new JsonObject();
            if (uncommented(o) == 0) {
                int exp = config(r.db).get("comment_order_exp").getAsInt();
                r.user().addProperty("exp", Db.i(r.user(), "exp") + exp);
                reply.addProperty("added_exp", exp);
            }
            return reply;
        });
        s.onAuth("Alipay/apppay", r -> {
            JsonObject o = payable(r);
            if (o.has("code")) {
                return o;
            }
            String info = "partner=\"standin\"&out_trade_no=\"" + Db.s(o, "order_number") + "\"&total_fee=\""
                    + Db.s(o, "total_amount") + "\"&notify_url=\"/index.php?m=App&c=Pay&a=notify\"";
            JsonObject reply = new JsonObject();
            reply.addProperty("order", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
            // Alipay's order string is signed with the merchant's RSA private key. Here the sign
            // is the hex MD5 of the string, and the order is sent as its Base64.
            reply.addProperty("sign", Req.md5(info));
            return reply;
        });
        s.onAuth("Alipay/globalpay", r -> {
            JsonObject o = payable(r);
            if (o.has("code")) {
                return o;
            }
            r.server.putFile("/globalpay.html", GLOBAL_PAY_PAGE.getBytes(StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            reply.addProperty("global_pay_url", "http://127.0.0.1:" + r.server.port() + "/globalpay.html?order_number="
                    + Db.s(o, "order_number"));
            return reply;
        });
        s.onAuth("Wechat/pay", r -> {
            JsonObject o = payable(r);
            if (o.has("code")) {
                return o;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("appid", "standin_wx");
            reply.addProperty("partnerid", "standin_partner");
            // WeChat Pay returns the prepay id from its unified order call, while this one is
            // built from the order number.
            reply.addProperty("prepayid", "wx" + Db.s(o, "order_number"));
            reply.addProperty("package", "Sign=WXPay");
            reply.addProperty("noncestr", Req.md5(Db.s(o, "order_number") + now()).substring(0, 16));
            reply.addProperty("timestamp", String.valueOf(now()));
            // WeChat Pay signs the sorted key=value pairs with the API key appended. This sign is
            // the MD5 of the object's JSON and uses no key.
            reply.addProperty("sign", Req.md5(reply.toString()));
            return reply;
        });
        s.onAuth("Qq/qqPay", r -> {
            JsonObject o = payable(r);
            if (o.has("code")) {
                return o;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token_id", "qq" + Db.s(o, "order_number"));
            reply.addProperty("nonce", Req.md5(Db.s(o, "order_number") + now()).substring(0, 16));
            reply.addProperty("sig", Req.md5(reply.toString()));
            return reply;
        });
        // The payment service's notice: only an order whose payment was requested becomes paid.
        s.on("Pay/notify", r -> {
            // Alipay's and WeChat Pay's notices come signed, but no signature is checked here. Any
            // caller naming an order whose payment was requested marks it paid.
            JsonObject o = r.db.find("orders", "order_number", r.get("order_number"));
            if (o == null || !o.has("pay_requested") || !"pending".equals(Db.s(o, "payment_status"))) {
                return Req.error(205003, "No payment was requested for this order");
            }
            o.addProperty("payment_status", "success");
            o.addProperty("payment_method", r.get("method", Db.s(o, "pay_requested")));
            o.addProperty("payment_time", now());
            return Req.ok();
        });
        s.onAuth("Address/viewMyAddress", r -> {
            JsonArray all = r.db.findAll("addresses", "user_id", r.userId());
            JsonArray page = r.page(all);
            JsonObject reply = Req.with("addresses", page);
            reply.addProperty("has_next", Math.max(1, r.getInt("page", 1)) * Math.max(1, r.getInt("page_size", 10)) < all.size());
            return reply;
        });
        s.onAuth("Address/viewAddress", r -> {
            JsonObject a = own(r, "addresses", r.getInt("addrId", 0));
            return a == null ? Req.error(208404, "No such address") : a.deepCopy();
        });
        s.onAuth("Address/getStaticData", r -> r.db.tables.getAsJsonObject("address_data").deepCopy());
        s.onAuth("Address/addAddress", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("user_id", r.userId());
            JsonObject error = fillAddress(r, a);
            if (error != null) {
                return error;
            }
            a.addProperty("is_default", r.db.findAll("addresses", "user_id", r.userId()).size() == 0);
            r.db.insert("addresses", a);
            return Req.with("address", a);
        });
        s.onAuth("Address/editAddress", r -> {
            JsonObject a = own(r, "addresses", r.getInt("addrId", 0));
            if (a == null) {
                return Req.error(208404, "No such address");
            }
            JsonObject error = fillAddress(r, a);
            return error != null ? error : Req.with("address", a);
        });
        s.onAuth("Address/deleteAddress", r -> {
            r.db.table("addresses").remove(own(r, "addresses", r.getInt("addrId", 0)));
            return Req.ok();
        });
        s.onAuth("Address/setDefaultAddress", r -> {
            JsonObject a = own(r, "addresses", r.getInt("addrId", 0));
            if (a == null) {
                return Req.error(208404, "No such address");
            }
            for (JsonElement e : r.db.findAll("addresses", "user_id", r.userId())) {
                ((JsonObject) e).addProperty("is_default", e == a);
            }
            return Req.ok();
        });
        s.onAuth("Coupon/userCouponPage", r -> {
            JsonArray all = new JsonArray();
            int pending = 0;
            for (JsonElement e : r.db.findAll("user_coupons", "user_id", r.userId())) {
                String status = couponStatus((JsonObject) e);
                pending += "pending".equals(status) ? 1 : 0;
                if (status.equals(r.get("type", "unuse"))) {
                    all.add(e);
                }
            }
            JsonArray page = r.page(all);
            JsonObject reply = Req.with("coupons", page);
            reply.addProperty("more", Math.max(1, r.getInt("page", 1)) * Math.max(1, r.getInt("page_size", 10)) < all.size());
            reply.addProperty("pending_count", pending);
            reply.add("invite_coupon_max", config(r.db).get("invite_coupon_max"));
            reply.addProperty("type", r.get("type", "unuse"));
            reply.addProperty("server_time", now());
            return reply;
        });
        s.onAuth("Coupon/acquire", r -> {
            int claimed = 0;
            for (JsonElement e : r.db.findAll("user_coupons", "user_id", r.userId())) {
                JsonObject c = (JsonObject) e;
                boolean chosen = r.get("cq") != null ? Db.i(c, "id") == r.getInt("cq", 0)
                        : Db.i(c, "coupon_id") == r.getInt("coupon", 0);
                if (chosen && "pending".equals(couponStatus(c))) {
                    c.addProperty("status", "unuse");
                    claimed++;
                }
            }
            if (claimed == 0) {
                return Req.error(222001, "This coupon cannot be claimed");
            }
            JsonObject reply = Req.ok();
            reply.addProperty("message", "Coupon received");
            return reply;
        });
    }

    private static final String GLOBAL_PAY_PAGE = "<html><head><meta charset=\"utf-8\"><title>Global Alipay</title></head>"
            + "<body><p>Global Alipay is not available here: the order stays unpaid.</p></body></html>";

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject config(Db db) {
        return db.tables.getAsJsonObject("order_config");
    }

    /** The user's own row of a table by id, or null. */
    private static JsonObject own(Req r, String table, int id) {
        JsonObject row = r.db.find(table, "id", id);
        return row != null && Db.i(row, "user_id") == r.userId() ? row : null;
    }

    /** Values of a list parameter sent as key[0], key[1], ... (or once as key). */
    private static List<String> list(Req r, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; r.get(key + "[" + i + "]") != null; i++) {
            out.add(r.get(key + "[" + i + "]"));
        }
        if (out.isEmpty() && r.get(key) != null) {
            out.add(r.get(key));
        }
        return out;
    }

    private static double price(JsonObject p) {
        return p.has("sales_price") ? p.get("sales_price").getAsDouble() : p.has("price") ? p.get("price").getAsDouble() : 0;
    }

    private static int stock(JsonObject p) {
        return p.has("stock") ? Db.i(p, "stock") : Integer.MAX_VALUE;
    }

    private static double money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A checkout line (the keys of CartItemModel) of a product, with its stock checked. */
    private static JsonObject line(JsonObject p, int id, int quantity) {
        JsonObject line = new JsonObject();
        line.addProperty("id", id);
        line.add("product_id", p.get("id"));
        line.add("bn", p.get("bn"));
        line.add("product_name", p.has("name") ? p.get("name") : p.get("title"));
        line.add("picture", p.has("picture_uuid") ? p.get("picture_uuid") : p.get("banner_uuid"));
        line.add("thumb_image", p.get("thumb_image"));
        line.addProperty("business_type", p.has("business_type") ? Db.s(p, "business_type") : "default");
        line.addProperty("unit_price", price(p));
        line.addProperty("quantity", quantity);
        line.addProperty("max_count", stock(p) == Integer.MAX_VALUE ? 0 : stock(p));
        line.addProperty("tax_rate", p.has("tax_rate") ? p.get("tax_rate").getAsDouble() : 0);
        if (stock(p) <= 0 || quantity > stock(p)) {
            line.addProperty("disable", true);
            line.addProperty("disable_reason", stock(p) <= 0 ? "SOLD_OUT" : "SHORT_STOCK");
        }
        return line;
    }

    private static JsonObject cartLine(Db db, JsonObject row) {
        JsonObject p = db.find("products", "id", Db.i(row, "product_id"));
        if (p == null) {
            return null;
        }
        JsonObject line = line(p, Db.i(row, "id"), Math.max(1, Db.i(row, "count")));
        JsonObject g = row.has("groupon_id") ? db.find("groupons", "id", Db.i(row, "groupon_id")) : null;
        if (g != null) {
            grouponLine(line, g);
        }
        return line;
    }

    /** Buy-now line: a product, a groupon, a group buy or a trial product, read by id from its table. */
    private static JsonObject buyNowLine(Db db, String type, int id) {
        JsonObject source = db.find("product".equals(type) ? "products" : "groupon".equals(type) ? "groupons"
                : "group_buy".equals(type) ? "group_buys" : "evaluate_products", "id", id);
        if (source == null) {
            return null;
        }
        JsonObject p = "product".equals(type) ? source : db.find("products", "id", Db.i(source, "product_id"));
        // a group buy of no single product is sold as itself
        JsonObject line = line(p != null ? p : source, Db.i(source, "id"), Math.max(1, Db.i(source, "min_order_count")));
        if (p == null) {
            line.addProperty("product_id", 0);
        }
        if (!"product".equals(type)) {
            grouponLine(line, source);
        }
        if ("groupon".equals(type)) {
            line.add("groupon_id", source.get("id"));
        }
        return line;
    }

    /** A groupon (or group buy, trial) sets its own price, order limits and time window. */
    private static void grouponLine(JsonObject line, JsonObject g) {
        for (String key : new String[]{"price", "groupon_price", "sales_price"}) {
            if (g.has(key)) {
                line.add("unit_price", g.get(key));
                break;
            }
        }
        line.addProperty("groupon_id", Db.i(g, "id"));
        line.addProperty("groupon_title", Db.s(g, "title"));
        line.addProperty("min_order_count", Db.i(g, "min_order_count"));
        line.addProperty("max_order_count", Db.i(g, "max_order_count"));
        long start = g.has("groupon_start_time") ? g.get("groupon_start_time").getAsLong() : 0;
        long end = g.has("groupon_end_time") ? g.get("groupon_end_time").getAsLong() : Long.MAX_VALUE;
        if (now() < start || now() > end) {
            line.addProperty("disable", true);
            line.addProperty("disable_reason", now() < start ? "GROUPON_NOT_START" : "GROUPON_END");
        }
    }

    /** The keys of a cart or buy-now listing besides the items: address, coupons, identity, rules. */
    private static JsonObject settlement(Req r) {
        JsonObject reply = new JsonObject();
        JsonObject address = null;
        for (JsonElement e : r.db.findAll("addresses", "user_id", r.userId())) {
            if (address == null || "true".equals(Db.s((JsonObject) e, "is_default"))) {
                address = (JsonObject) e;
            }
        }
        if (address != null) {
            reply.add("user_address", address);
        }
        JsonArray coupons = new JsonArray();
        for (JsonElement e : r.db.findAll("user_coupons", "user_id", r.userId())) {
            if ("unuse".equals(couponStatus((JsonObject) e))) {
                coupons.add(e);
            }
        }
        reply.add("user_coupons", coupons);
        reply.add("business_config", config(r.db).get("business_config"));
        reply.add("deliver_fee", config(r.db).get("deliver_fee"));
        reply.add("free_deliver_over", config(r.db).get("free_deliver_over"));
        if (r.user().has("order_identity")) {
            reply.add("my_info", r.user().get("order_identity"));
        }
        JsonObject idCard = r.db.find("id_cards", "user_id", r.userId());
        if (idCard != null) {
            JsonObject info = Db.pick(idCard, "name", "id_number", "email", "front_uuid", "obverse_uuid");
            info.add("idcard_name", idCard.get("name"));
            info.add("idcard", idCard.get("id_number"));
            reply.add("identify_info", info);
        }
        reply.add("memo_placeholder", config(r.db).get("memo_placeholder"));
        reply.addProperty("consolidated_tax", false);
        return reply;
    }

    /**
     * Creates an order of the lines after checking address, stock, coupon and real-name data; the
     * totals are the server's own: goods, coupon, delivery (free from free_deliver_over) and
     * cross-border tax (waived up to the business type's tax_free).
     */
    private static JsonObject checkout(Req r, List<JsonObject> lines) {
        if (lines.isEmpty()) {
            return Req.error(203001, "Please choose the goods to buy");
        }
        String type = Db.s(lines.get(0), "business_type");
        for (JsonObject line : lines) {
            if (!type.equals(Db.s(line, "business_type"))) {
                return Req.error(203002, "Cross-border and overseas goods are ordered on their own");
            }
            if (line.has("disable")) {
                return Req.error(203003, Db.s(line, "disable_reason"));
            }
            JsonObject p = r.db.find("products", "id", Db.i(line, "product_id"));
            if (p != null && Db.i(line, "quantity") > stock(p)) {
                return Req.error(203003, "SHORT_STOCK");
            }
        }
        JsonObject address = own(r, "addresses", r.getInt("address", 0));
        if (address == null) {
            return Req.error(208404, "Please choose a delivery address");
        }
        boolean crossBorder = "kuajing".equals(type) || "oversea".equals(type);
        if (crossBorder && (r.get("idcard_name", "").isEmpty() || r.get("idcard", "").length() != 18 || !r.get("email", "").contains("@")
                || "oversea".equals(type) && (r.get("front_uuid", "").isEmpty() || r.get("obverse_uuid", "").isEmpty()))) {
            return Req.error(203004, "Please fill in the real-name information");
        }
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal suitable = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        JsonObject coupon = r.get("coupon_id", "").isEmpty() ? null : own(r, "user_coupons", r.getInt("coupon_id", 0));
        if (coupon != null && !"unuse".equals(couponStatus(coupon)) || coupon == null && !r.get("coupon_id", "").isEmpty()) {
            return Req.error(206002, "This coupon cannot be used");
        }
        for (JsonObject line : lines) {
            BigDecimal fee = line.get("unit_price").getAsBigDecimal().multiply(new BigDecimal(Db.i(line, "quantity")));
            goods = goods.add(fee);
            tax = tax.add(fee.multiply(line.get("tax_rate").getAsBigDecimal()));
            String scope = coupon == null ? "" : Db.s(coupon, "scope_type");
            if (coupon != null && ("Product".equals(scope) ? Db.i(line, "product_id") == Db.i(coupon, "scope_id")
                    : !"Groupon".equals(scope) || Db.i(line, "groupon_id") == Db.i(coupon, "scope_id"))) {
                suitable = suitable.add(fee);
            }
        }
        BigDecimal discount = BigDecimal.ZERO;
        if (coupon != null) {
            if (goods.doubleValue() < Db.i(coupon, "min_order_amount")) {
                return Req.error(206001, "The order does not reach the coupon's minimum amount");
            }
            discount = suitable.min(new BigDecimal(Db.i(coupon, "amount")));
        }
        JsonObject cfg = config(r.db);
        BigDecimal deliver = goods.doubleValue() >= cfg.get("free_deliver_over").getAsDouble() ? BigDecimal.ZERO
                : cfg.get("deliver_fee").getAsBigDecimal();
        JsonObject typeConfig = cfg.getAsJsonObject("business_config").getAsJsonObject(type);
        if (typeConfig == null || tax.doubleValue() <= typeConfig.get("tax_free").getAsDouble()) {
            tax = BigDecimal.ZERO;
        }
        BigDecimal amount = goods.subtract(discount).max(BigDecimal.ZERO).add(deliver).add(tax);

        JsonObject o = new JsonObject();
        o.addProperty("user_id", r.userId());
        o.addProperty("order_time", now());
        o.addProperty("type", Db.i(lines.get(0), "groupon_id") > 0 ? "groupon" : "purchase");
        o.addProperty("payment_status", amount.signum() > 0 ? "pending" : "success");
        o.addProperty("deliver_status", "pending");
        o.addProperty("business_type", type);
        o.addProperty("product_fee", money(goods));
        o.addProperty("total_amount", money(amount));
        o.addProperty("total_deliver_fee", money(deliver));
        o.addProperty("coupon_discount", money(discount));
        o.addProperty("tax_fee", money(tax));
        o.addProperty("message", r.get("message", ""));
        o.addProperty("contact_name", r.get("contact", Db.s(address, "contact_name")));
        o.addProperty("contact_mobile", r.get("phone", Db.s(address, "contact_mobile")));
        o.addProperty("contact_address", Db.s(address, "province") + Db.s(address, "city") + Db.s(address, "district")
                + Db.s(address, "description"));
        o.add("receive_address", address.get("id"));
        if (crossBorder) {
            o.addProperty("idcard_name", r.get("idcard_name"));
            o.addProperty("idcard_number", r.get("idcard"));
            o.addProperty("email", r.get("email"));
            JsonObject identity = Db.pick(o, "idcard_name", "email");
            identity.add("idcard", o.get("idcard_number"));
            r.user().add("order_identity", identity);
        }
        JsonArray items = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject item = new JsonObject();
            item.add("product_id", line.get("product_id"));
            item.add("name", line.get("product_name"));
            item.add("bn", line.get("bn"));
            item.add("product_price", line.get("unit_price"));
            item.add("product_amonut", line.get("quantity"));
            item.add("thumb_image", line.get("thumb_image"));
            item.add("picture_uuid", line.get("picture"));
            item.add("business_type", line.get("business_type"));
            if (line.has("groupon_id")) {
                item.add("groupon_id", line.get("groupon_id"));
                item.add("groupon_title", line.get("groupon_title"));
            }
            items.add(item);
            JsonObject p = r.db.find("products", "id", Db.i(line, "product_id"));
            if (p != null && p.has("stock")) {
                p.addProperty("stock", stock(p) - Db.i(line, "quantity"));
            }
        }
        o.add("items", items);
        o.add("packages", new JsonArray());
        if (coupon != null) {
            coupon.addProperty("status", "used");
            o.add("coupon_id", coupon.get("id"));
        }
        r.db.insert("orders", o);
        o.addProperty("order_number", String.format("MM%07d", Db.i(o, "id")));

        JsonObject reply = new JsonObject();
        reply.add("order", o.get("id"));
        reply.add("payment_status", o.get("payment_status"));
        reply.add("order_number", o.get("order_number"));
        reply.add("amount", o.get("total_amount"));
        reply.add("total_discount", o.get("coupon_discount"));
        reply.add("tax_fee", o.get("tax_fee"));
        reply.add("deliver_fee", o.get("total_deliver_fee"));
        reply.addProperty("business_type", type);
        return reply;
    }

    /** The user's unpaid order named by order_number, marked as having a payment requested, or an error. */
    private static JsonObject payable(Req r) {
        JsonObject o = r.db.find("orders", "order_number", r.get("order_number"));
        if (o == null || Db.i(o, "user_id") != r.userId()) {
            return Req.error(205404, "No such order");
        }
        if (!"pending".equals(Db.s(o, "payment_status"))) {
            return Req.error(205001, "This order is not waiting for payment");
        }
        String a = r.get("a");
        o.addProperty("pay_requested", "apppay".equals(a) ? "alipay" : "globalpay".equals(a) ? "globalAlipay" : "pay".equals(a) ? "wxpay" : "qqpay");
        return o;
    }

    private static boolean inCategory(JsonObject o, String category) {
        String pay = Db.s(o, "payment_status");
        String deliver = Db.s(o, "deliver_status");
        boolean paid = "success".equals(pay);
        switch (category) {
            case "UNPAID":
                return "pending".equals(pay) || "fail".equals(pay);
            case "DELIVER_PENDING":
                return paid && "pending".equals(deliver);
            case "DELIVER_DELIVERING":
                return paid && ("delivering".equals(deliver) || "partial".equals(deliver));
            case "DELIVER_DELIVERED":
                return paid && "delivered".equals(deliver);
            case "REFUND":
                return "refunding".equals(pay) || "refunded".equals(pay);
            default:
                return true;
        }
    }

    private static int productCount(JsonObject o) {
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            count += Db.i((JsonObject) e, "product_amonut");
        }
        return count;
    }

    static int uncommented(JsonObject o) {
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            count += ((JsonObject) e).has("commented") ? 0 : 1;
        }
        return count;
    }

    /** The keys of OrderModel and its status mirrors; a paid order can be shared for a coupon. */
    private static JsonObject orderView(Req r, JsonObject o) {
        JsonObject v = Db.pick(o, "id", "order_number", "order_time", "type", "payment_status", "payment_method",
                "payment_time", "deliver_status", "message", "total_amount", "total_deliver_fee", "coupon_discount",
                "business_type", "tax_fee", "email", "idcard_name", "idcard_number");
        v.add("order_payment_status", o.get("payment_status"));
        v.add("order_express_status", o.get("deliver_status"));
        v.addProperty("uncomment_count", "success".equals(Db.s(o, "payment_status")) ? uncommented(o) : 0);
        boolean sharable = "success".equals(Db.s(o, "payment_status"));
        v.addProperty("is_sharable", sharable);
        if (sharable) {
            JsonObject share = new JsonObject();
            share.addProperty("share_title", "I shopped for my baby");
            share.addProperty("share_desc", "Open the link to get a coupon too");
            share.addProperty("share_url", "http://127.0.0.1:" + r.server.port()
                    + "/index.php?m=Coupon&c=Share&a=order&order_number=" + Db.s(o, "order_number"));
            share.addProperty("wx_img", "share_order");
            v.add("share_configurations", share);
        }
        return v;
    }

    private static JsonObject pageItem(Req r, JsonObject o) {
        JsonObject v = orderView(r, o);
        JsonObject first = o.getAsJsonArray("items").get(0).getAsJsonObject();
        v.add("order_id", o.get("id"));
        v.addProperty("product_num", productCount(o));
        v.add("product_id", first.get("product_id"));
        v.add("name", first.get("name"));
        v.add("bn", first.get("bn"));
        v.add("product_price", first.get("product_price"));
        v.add("count", first.get("product_amonut"));
        v.add("thumb_image", first.get("thumb_image"));
        v.add("picture_uuid", first.get("picture_uuid"));
        if (first.has("groupon_id")) {
            v.add("groupon_id", first.get("groupon_id"));
            v.add("groupon_title", first.get("groupon_title"));
        }
        return v;
    }

    /** Copies the address fields, checking name, mobile and that the district is one of the city's. */
    private static JsonObject fillAddress(Req r, JsonObject a) {
        if (r.get("name", "").trim().isEmpty()) {
            return Req.error(208001, "Please enter the receiver's name");
        }
        if (!r.get("mobile", "").matches("1\\d{10}")) {
            return Req.error(208002, "Please enter a valid mobile number");
        }
        if (!hasDistrict(r.db, r.get("province"), r.get("city"), r.get("district"))) {
            return Req.error(208003, "Please choose a district");
        }
        if (r.get("description", "").trim().isEmpty()) {
            return Req.error(208004, "Please enter the street address");
        }
        a.addProperty("contact_name", r.get("name").trim());
        a.addProperty("contact_mobile", r.get("mobile"));
        a.addProperty("province", r.get("province"));
        a.addProperty("city", r.get("city"));
        a.addProperty("district", r.get("district"));
        a.addProperty("description", r.get("description").trim());
        return null;
    }

    private static boolean hasDistrict(Db db, String province, String city, String district) {
        for (JsonElement p : db.tables.getAsJsonObject("address_data").getAsJsonArray("provinces")) {
            if (!Db.s((JsonObject) p, "name").equals(province)) {
                continue;
            }
            for (JsonElement c : ((JsonObject) p).getAsJsonArray("city_list")) {
                if (Db.s((JsonObject) c, "name").equals(city)) {
                    for (JsonElement d : ((JsonObject) c).getAsJsonArray("area_list")) {
                        if (d.getAsString().equals(district)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** pending, unuse, used or expired: an unclaimed or unused coupon past its end time has expired. */
    static String couponStatus(JsonObject c) {
        String status = Db.s(c, "status");
        if (!"used".equals(status) && c.has("valid_end_time") && c.get("valid_end_time").getAsLong() <= now()) {
            return "expired";
        }
        return status;
    }
}
