/*
 * Runs the group-buy screens against the test server: the groupon list with its countdown and
 * pre-sale alarm, ordering a groupon from its detail page, and the five-person list. It also
 * covers the older Groupon tab, which writes reminders to the device calendar. holder scrolls a
 * RecyclerView so a row is bound before it is read, call asks the server directly for values to
 * compare with, and shopper makes a fresh user so each order is found by its own id. Calendar is a
 * content provider that the last test registers under the calendar authority, so the app has a
 * calendar to write events to.
 */
package oct.mama.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.BuyGoodsNow;
import oct.mama.activity.CheckOutOrderSuccess;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.FivePeopleGrouponActivity;
import oct.mama.activity.GoodDetails;
import oct.mama.activity.GroupOnListActivity;
import oct.mama.activity.Groupon;
import oct.mama.activity.MainActivity;
import oct.mama.activity.SearchUnion;
import oct.mama.utils.AlarmUtils;
import standin.Db;

/** Group-buy lists with sale reminders, joining a groupon, five-person group buys, the old groupon tab. */
@RunWith(AppTestRunner.class)
public class GrouponTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /**
     * findViewHolderForAdapterPosition returns only rows that are laid out, so the list is
     * scrolled and idled 50 ms first.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.idleFor(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static JsonObject call(String... params) {
        // Sends the alternating key/value strings to the server as one request and returns its
        // JSON answer, without going through the app.
        return AppTestSupport.server().call(AppTestSupport.params(params));
    }

    @Test
    public void grouponListCountsDownAndRemindsOfAPreSale() {
        Application app = RuntimeEnvironment.getApplication();
        // Taken before the list is requested, so it bounds from below the server time the list
        // reports.
        long asked = System.currentTimeMillis();
        GroupOnListActivity activity = Robolectric.buildActivity(GroupOnListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        View open = holder(list, 0).itemView;
        assertEquals(View.VISIBLE, open.findViewById(R.id.linear_time).getVisibility());
        // ends a day after the sale opened: 23 hours and some minutes to go
        int hours = Integer.parseInt(((TextView) open.findViewById(R.id.text_hour)).getText().toString());
        assertTrue(hours >= 22 && hours <= 23);
        View soon = holder(list, 1).itemView;
        // the reminder block takes room on the screen and shows its label
        View remind = soon.findViewById(R.id.ll_prepare_sale);
        TextView unset = (TextView) soon.findViewById(R.id.tv_unset_sale_remind);
        assertTrue(remind.isShown() && remind.getHeight() > 0);
        assertTrue(unset.isShown() && unset.getText().length() > 0);

        remind.performClick();
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());
        assertTrue(soon.findViewById(R.id.tv_already_set_sale_remind).isShown());
        // The alarm is kept under groupon id 2, the pre-sale row that was tapped.
        assertTrue(AlarmUtils.isSetAlarm(2));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // five minutes before the sale opens, the server's time (whole seconds) read on the phone's
        // clock: late by at most the time from the list's request to the click, and a second
        long early = AppTestSupport.server().db.find("groupon_activities", "id", 2).get("groupon_start_time").getAsLong() * 1000 - 5 * 60 * 1000;
        assertTrue(alarm.getTriggerAtMs() >= early);
        assertTrue(alarm.getTriggerAtMs() <= early + System.currentTimeMillis() - asked + 1000);
        // Firing the alarm posts the notification that the next lines read.
        alarms.fireAlarm(alarm);
        AppTestSupport.idleFor(50);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("A group buy starts soon", shadowOf(posted).getContentTitle().toString());
        assertEquals("Skin care pre-sale", shadowOf(posted).getContentText().toString());
        // Tapping the notification opens MainActivity on page 2 with a link to product 3.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("select_page", 0));
        assertEquals("mmlm://product_detail?type=1&id=3", tap.getDataString());

        // A second click on the same block undoes the reminder and removes the alarm.
        remind.performClick();
        assertEquals("Reminder cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(AlarmUtils.isSetAlarm(2));
        open.performClick();
        // The open groupon's row opens a web view whose URL ends with that groupon's id.
        assertTrue(ProductDetailTest.next(activity, CommonWebView.class).getStringExtra("url").endsWith("groupon_id=1"));
    }

    /** A new user of the server with a delivery address, signed in. */
    private static int shopper() {
        // The row is inserted first to get its id, and the mobile and password are then built from
        // that id: id 42 gives "137" plus "00000042", and password "nina42".
        JsonObject u = new JsonObject();
        u.addProperty("name", "Nina");
        u.addProperty("user_level", 1);
        int id = Db.i(AppTestSupport.server().db.insert("users", u), "id");
        u.addProperty("mobile", "137" + String.format("%08d", id));
        u.addProperty("password", "nina" + id);
        JsonObject address = new JsonObject();
        address.addProperty("user_id", id);
        for (String[] kv : new String[][]{{"contact_name", "Nina"}, {"contact_mobile", "13700000001"}, {"province", "Zhejiang"},
                {"city", "Hangzhou"}, {"district", "Xihu"}, {"description", "3 Lake Road"}}) {
            address.addProperty(kv[0], kv[1]);
        }
        AppTestSupport.server().db.insert("addresses", address);
        AppTestSupport.signIn(u.get("mobile").getAsString(), "nina" + id);
        return id;
    }

    @Test
    public void joinAGrouponFromItsDetail() {
        int user = shopper();
        // The ordered count is read from the server before buying, so the order can be shown to
        // add exactly one.
        int joined = call("c", "Product", "a", "viewGrouponDetail", "groupon_id", "1")
                .getAsJsonObject("product").get("people_ordered_count").getAsInt();
        GoodDetails detail = ProductDetailTest.detail(GoodDetails.GROUPON_ID, 1);
        detail.findViewById(R.id.buy_now).performClick();
        Intent buyIntent = ProductDetailTest.next(detail, BuyGoodsNow.class);
        BuyGoodsNow buy = Robolectric.buildActivity(BuyGoodsNow.class, buyIntent).setup().get();
        // Settling only works once the settlement bar is visible, so the test waits for it.
        AppTestSupport.idleUntil(() -> buy.findViewById(R.id.buy_now_settlement).getVisibility() == View.VISIBLE);
        buy.findViewById(R.id.settle_order).performClick();
        // The fresh user's id keeps orders from other tests from matching.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.find("orders", "user_id", user) != null);
        JsonObject order = AppTestSupport.server().db.find("orders", "user_id", user);
        assertEquals("groupon", Db.s(order, "type"));
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(1, Db.i(item, "groupon_id"));
        // The price is a double, so it is compared within 0.001.
        assertEquals(45.0, item.get("product_price").getAsDouble(), 0.001);
        AppTestSupport.idleUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertNotNull(ProductDetailTest.next(buy, CheckOutOrderSuccess.class));
        assertEquals(joined + 1, call("c", "Product", "a", "viewGrouponDetail", "groupon_id", "1")
                .getAsJsonObject("product").get("people_ordered_count").getAsInt());

        // a pre-sale cannot be joined yet
        GoodDetails soon = ProductDetailTest.detail(GoodDetails.GROUPON_ID, 3);
        assertEquals(View.VISIBLE, soon.findViewById(R.id.activity_goods_details_disabled_stub).getVisibility());
        assertEquals(soon.getString(R.string.util_disable_groupon_not_start), ProductDetailTest.text(soon, R.id.goods_disable_reason_text));
    }

    @Test
    public void fivePersonGroupBuysNeedAGroupToBuy() {
        // signed out the list is not asked for
        FivePeopleGrouponActivity signedOut = Robolectric.buildActivity(FivePeopleGrouponActivity.class).setup().get();
        AppTestSupport.idleFor(200);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Signed out, the list keeps a single entry; signed in, it grows to three.
        assertEquals(1, ((ListView) signedOut.findViewById(R.id.listview)).getAdapter().getCount());

        AppTestSupport.signIn("13800000002", "mama456");
        FivePeopleGrouponActivity activity = Robolectric.buildActivity(FivePeopleGrouponActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // the header picture and two group buys
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(ProductListTest.textsOf(row).contains("Five mums: Baby Lotion"));
        row.findViewById(R.id.tv_buy).performClick();
        // The confirm dialog's right button leads to SearchUnion, where the buyer picks a group.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
        assertNotNull(ProductDetailTest.next(activity, SearchUnion.class));
    }

    /** The device calendar, as far as CalendarUtils uses it. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so events written through any instance of the provider land here; the last test
         * reads the first entry.
         */
        static final List<ContentValues> EVENTS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A /calendars query always gets one row with _id 1, so the app finds a calendar. An
            // /events query gets one row for each stored event whose description matches.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", CalendarContract.Events.DESCRIPTION});
            if (uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[]{1, null});
            }
            for (ContentValues event : uri.getPath().startsWith("/events") ? EVENTS : new ArrayList<ContentValues>()) {
                // Matches only a selection of exactly "description=" followed by the stored value;
                // any other form of selection finds nothing.
                if (selection.equals("description=" + event.getAsString(CalendarContract.Events.DESCRIPTION))) {
                    cursor.addRow(new Object[]{EVENTS.indexOf(event), event.getAsString(CalendarContract.Events.DESCRIPTION)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/events")) {
                EVENTS.add(values);
            }
            // The returned id is the new size: the first event comes back as id 1, although query
            // reports it as index 0.
            return ContentUris.withAppendedId(uri, EVENTS.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void oldGrouponTabWantsASoldOutBuyAndRemindsOfAPreSale() {
        AppTestSupport.signIn("13800000002", "mama456");
        Groupon activity = Robolectric.buildActivity(Groupon.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // groupons 1, 2 and 4 are on sale
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        View soldOut = holder(list, 2).itemView;
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.image_groupon_sold).getVisibility());
        soldOut.findViewById(R.id.image_button_groupon_want_buy).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.find("likes", "type", "want") != null);
        JsonObject want = AppTestSupport.server().db.find("likes", "type", "want");
        assertEquals(4, Db.i(want, "entity_id"));
        assertEquals("groupon_activities", Db.s(want, "entity_type"));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.groupon_tabs);
        // The second tab is the coming list; recycler_view is looked up again after switching.
        tabs.getTabAt(1).select();
        AppTestSupport.idleFor(50);
        RecyclerView coming = (RecyclerView) activity.findViewById(R.id.recycler_view);
        AppTestSupport.idleUntil(() -> coming.getAdapter().getItemCount() >= 1);
        View presale = holder(coming, 0).itemView;
        // a cross-border item: the badge stands before the name
        assertEquals("   Baby Lotion pre-sale", ((TextView) presale.findViewById(R.id.text_groupon_title)).getText().toString());
        assertEquals("Remind me", ((TextView) presale.findViewById(R.id.text_groupon_alarm)).getText().toString());
        // without a calendar on the device the reminder cannot be written
        presale.findViewById(R.id.Linear_groupon_alarm).performClick();
        assertEquals("Could not add the reminder to the calendar", ShadowToast.getTextOfLatestToast());
        // Registers Calendar under CalendarContract.AUTHORITY, so the second tap's calendar calls
        // reach it.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        presale.findViewById(R.id.Linear_groupon_alarm).performClick();
        assertEquals("Reminder set", ((TextView) presale.findViewById(R.id.text_groupon_alarm)).getText().toString());
        assertEquals("Baby Lotion pre-sale", Calendar.EVENTS.get(0).getAsString(CalendarContract.Events.TITLE));
        // The stored description is the value that Calendar.query matches on later.
        assertEquals("3", Calendar.EVENTS.get(0).getAsString(CalendarContract.Events.DESCRIPTION));
    }
}
