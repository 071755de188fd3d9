package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.OrderDetail;
import standin.Db;

/** A fresh signed-in user of the stand-in server per test, with the rows a test gives it. */
final class Shopper {

    private Shopper() {
    }

    static Db db() {
        return AppTestSupport.server().db;
    }

    /** Adds a user with one default address in Hangzhou and signs in as that user. */
    static int signIn() {
        // The row is inserted first so the mobile and password can be built from its id.
        JsonObject u = new JsonObject();
        u.addProperty("name", "Shopper");
        u.addProperty("user_level", 1);
        u.addProperty("status", "Active");
        int id = Db.i(db().insert("users", u), "id");
        // The id is zero-padded to eight digits after "139": id 42 gives "13900000042", and the
        // password is "pw42". Each test's user is distinct.
        u.addProperty("mobile", String.format("139%08d", id));
        u.addProperty("password", "pw" + id);
        // Every signed-in user gets exactly one address, marked default.
        add("addresses", id, "contact_name", "Ann", "contact_mobile", "13900000001", "province", "Zhejiang",
                "city", "Hangzhou", "district", "Xihu", "description", "2 Lake Road", "is_default", true);
        AppTestSupport.signIn(String.format("139%08d", id), "pw" + id);
        return id;
    }

    /** Inserts a row of the user into a table from key/value pairs; returns its id. */
    static int add(String table, int userId, Object... keyValues) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        // Reads key/value pairs; a trailing key without a value is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Number) {
                row.addProperty((String) keyValues[i], (Number) v);
            } else if (v instanceof Boolean) {
                row.addProperty((String) keyValues[i], (Boolean) v);
            } else {
                // Values that are not numbers or booleans must be strings, or this cast throws
                // ClassCastException.
                row.addProperty((String) keyValues[i], (String) v);
            }
        }
        return Db.i(db().insert(table, row), "id");
    }

    /** Adds a product of its own to the server and returns its id. */
    static int product(String name, double price, int stock, String businessType) {
        // Products belong to user id 0 and all share this tax rate.
        int id = add("products", 0, "name", name, "sales_price", price, "stock", stock, "business_type", businessType,
                "tax_rate", 0.119);
        // The product number is set on the stored row after insert, because it is built from the
        // new id.
        row("products", id).addProperty("bn", "BN" + id);
        return id;
    }

    /** Adds an order of the user for one item of a product, with the given states; returns its id. */
    static int order(int userId, double amount, String businessType, String payment, String delivery) {
        // Each order gets a product of its own, priced at the order amount with stock 10.
        int product = product("Blanket", amount, 10, businessType);
        int id = add("orders", userId, "order_time", 1700000000, "type", "purchase", "payment_status", payment,
                "deliver_status", delivery, "business_type", businessType, "total_amount", amount,
                "total_deliver_fee", 0, "coupon_discount", 0, "tax_fee", 0, "contact_name", "Ann",
                "contact_mobile", "13900000001", "contact_address", "ZhejiangHangzhouXihu2 Lake Road");
        JsonObject item = new JsonObject();
        item.addProperty("product_id", product);
        item.addProperty("name", "Blanket");
        item.addProperty("product_price", amount);
        item.addProperty("product_amonut", 1);
        JsonArray items = new JsonArray();
        items.add(item);
        // Items, packages and the order number are added to the stored row after insert. The
        // number is "T" plus the id, so id 7 gives "T7", which the list tests assert.
        row("orders", id).add("items", items);
        row("orders", id).add("packages", new JsonArray());
        row("orders", id).addProperty("order_number", "T" + id);
        return id;
    }

    /** The order's detail screen, as an order row opens it, once its status shows. */
    static OrderDetail detail(int orderId) {
        Intent intent = new Intent().putExtra(OrderDetail.ORDER_ID, orderId);
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        // An empty status means the detail has not loaded the order yet.
        idleUntil(() -> !status(detail).isEmpty());
        return detail;
    }

    static String status(OrderDetail detail) {
        return ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString();
    }

    /** Waits for the server to hold something, without running the app's main looper meanwhile. */
    static void awaitServer(Callable<Boolean> condition) {
        try {
            // The condition is checked before each 10 ms sleep, for up to 10 seconds. On timeout
            // it throws AssertionError; exceptions from the condition or the sleep are wrapped in
            // IllegalStateException.
            for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the server did not get there in time");
                }
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment service's notice to the stand-in server that the order was paid. */
    static JsonObject payNotice(int orderId) {
        // The order number is read from the row, so the notice names the order as the server holds
        // it.
        return AppTestSupport.server().call(AppTestSupport.params("c", "Pay", "a", "notify",
                "order_number", Db.s(row("orders", orderId), "order_number")));
    }

    /** A row as the server holds it (read while no action runs). */
    static JsonObject row(String table, int id) {
        // The read holds the Db object's monitor; anything else holding that same lock finishes
        // first.
        synchronized (db()) {
            return db().find(table, "id", id);
        }
    }

    /** The shown view with this id in the newest window holding one (a popup or dialog), or null. */
    static View shown(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are searched newest first, so a dialog or popup wins over the activity beneath
        // it. Views that are not shown are skipped.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the shown view with this id in the newest window holding one (a popup or dialog). */
    static boolean click(int id) {
        View view = shown(id);
        // Returns false when no window shows the id, or when the view has no click listener.
        return view != null && view.performClick();
    }

    /** The next screen the activity starts, skipping the pickers it started before. */
    static Intent next(Activity activity, Class<?> screen) {
        // A one-slot array, since the lambda can capture only effectively final locals.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains started intents until one names the wanted screen. Those before it are
            // consumed and lost to later calls.
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
