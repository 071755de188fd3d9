/*
 * Drives My Coupons (MyCoupon) across its tabs and checks its claim and use buttons against the
 * stored user_coupons rows. Tests seed coupons with coupon() and open the screen on the unused
 * tab. They switch tabs with tab() and wait with rows() until the list holds an exact count, and
 * only then does name() read a row's title. The screen field links these helpers, so it must be
 * set before any of them runs. The last test drives the older MyCouponAdapter on its own in a bare
 * activity.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyCoupon;
import oct.mama.connect.JsonParserFactory;
import oct.mama.model.UserCouponModel;
import standin.Db;

/** My coupons by status; claiming a pending one and using an unused one. */
@RunWith(AppTestRunner.class)
public class CouponTest {

    private MyCoupon screen;

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * Every seeded coupon is 10 off a minimum of 50 and shares the same start time; end sets both
     * valid_end_time and expire_time.
     */
    private static int coupon(int user, String name, String status, String scope, int scopeId, long end) {
        return Shopper.add("user_coupons", user, "coupon_name", name, "amount", 10, "min_order_amount", 50,
                "scope_type", scope, "scope_id", scopeId, "status", status, "valid_start_time", 1500000000,
                "valid_end_time", end, "expire_time", end);
    }

    private RecyclerView rows(int count) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Matches both the adapter's item count and the laid-out children, so a tab still showing
        // the previous list, or rows not yet drawn, keeps the wait going.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return rows;
    }

    /**
     * The status constant doubles as the tab index, so this relies on the tab order following the
     * MyCoupon.COUPON_TYPE values.
     */
    private void tab(int type) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(type).select();
    }

    private static String name(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listsCouponsByStatus() {
        int user = Shopper.signIn();
        coupon(user, "Lotion 10 off", "pending", "Product", 901, 4102444800L);
        coupon(user, "10 off 50", "unuse", "Common", 0, 4102444800L);
        coupon(user, "Spent", "used", "Common", 0, 4102444800L);
        coupon(user, "Too late", "unuse", "Common", 0, 1500000001L);
        screen = Robolectric.buildActivity(MyCoupon.class,
                new Intent().putExtra(MyCoupon.COUPON_TYPE, MyCoupon.COUPON_TYPE_ACQUIRED)).setup().get();
        // The unused tab shows only the unused coupon with the later end time; the pending coupon,
        // the used one and Too late, whose end is one past the shared start time, are kept off it.
        assertEquals("10 off 50", name(rows(1), 0));
        TextView pendingHint = (TextView) screen.findViewById(R.id.coupon_value);
        assertEquals(View.VISIBLE, pendingHint.getVisibility());
        // The pending hint stays hidden here and shows only on the pending tab, as checked below.
        assertFalse(screen.findViewById(R.id.pending_hint_text).isShown());
        tab(MyCoupon.COUPON_TYPE_USED);
        // Each tab switch reloads the list, so the test waits for the expected title instead of
        // asserting at once.
        idleUntil(() -> "Spent".equals(name(rows(1), 0)));
        tab(MyCoupon.COUPON_TYPE_OVERDUE);
        idleUntil(() -> "Too late".equals(name(rows(1), 0)));
        tab(MyCoupon.COUPON_TYPE_PENDING);
        idleUntil(() -> "Lotion 10 off".equals(name(rows(1), 0)));
        assertTrue(screen.findViewById(R.id.pending_hint_text).isShown());
        // "coupon code": the page for getting more coupons
        shadowOf(screen).clickMenuItem(1);
        // The next started activity is the web view, and its url extra ends in the acquire
        // request.
        assertTrue(Shopper.next(screen, CommonWebView.class).getStringExtra("url").endsWith("m=Coupon&c=Voucher&a=acquire"));
    }

    /** Opens My Coupons, which starts on the unused tab, and turns to the pending tab. */
    private void openPendingTab() {
        screen = Robolectric.buildActivity(MyCoupon.class,
                new Intent().putExtra(MyCoupon.COUPON_TYPE, MyCoupon.COUPON_TYPE_ACQUIRED)).setup().get();
        rows(1);
        // The pending tab is selected only after the unused tab's single row is ready; callers
        // then wait on rows again for the new list.
        tab(MyCoupon.COUPON_TYPE_PENDING);
    }

    @Test
    public void claimsThePendingCouponAndUsesIt() {
        int user = Shopper.signIn();
        int lotion = coupon(user, "Lotion 10 off", "pending", "Product", 901, 4102444800L);
        coupon(user, "10 off 50", "unuse", "Common", 0, 4102444800L);
        openPendingTab();
        idleUntil(() -> "Lotion 10 off".equals(name(rows(1), 0)));
        // On the pending tab the row button claims the coupon: the stored row turns unuse, a toast
        // confirms it, and the screen starts a fresh MyCoupon on the unused tab.
        rows(1).getChildAt(0).findViewById(R.id.button).performClick();
        idleUntil(() -> "Coupon received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unuse", Db.s(Shopper.row("user_coupons", lotion), "status"));
        Intent unused = Shopper.next(screen, MyCoupon.class);
        assertEquals(MyCoupon.COUPON_TYPE_ACQUIRED, unused.getIntExtra(MyCoupon.COUPON_TYPE, -1));

        tab(MyCoupon.COUPON_TYPE_ACQUIRED);
        // The claimed coupon now comes first on the unused tab, beside the common one.
        RecyclerView rows = rows(2);
        assertEquals("Lotion 10 off", name(rows, 0));
        rows.getChildAt(0).findViewById(R.id.button).performClick();
        // A product-scoped coupon's button opens in the web view the page of the product given by
        // its scope_id, here 901.
        assertTrue(Shopper.next(screen, CommonWebView.class).getStringExtra("url").endsWith("a=detail&id=901"));
        rows.getChildAt(1).findViewById(R.id.button).performClick();
        // A common coupon's button goes to the mall: MainActivity with select_page 2.
        assertEquals(2, Shopper.next(screen, MainActivity.class).getIntExtra("select_page", 0));
    }

    @Test
    public void aClaimedRowTakesNoSecondTap() {
        int user = Shopper.signIn();
        coupon(user, "Lotion 10 off", "pending", "Product", 901, 4102444800L);
        int bibs = coupon(user, "Bibs 5 off", "pending", "Product", 902, 4102444800L);
        coupon(user, "10 off 50", "unuse", "Common", 0, 4102444800L);
        openPendingTab();
        RecyclerView rows = rows(2);
        assertEquals("Lotion 10 off", name(rows, 0));
        View claim = rows.getChildAt(0).findViewById(R.id.button);
        claim.performClick();
        idleUntil(() -> "Coupon received".equals(ShadowToast.getTextOfLatestToast()));
        // the claimed row has left the list; its button, tapped again, does nothing
        claim.performClick();
        assertEquals("Bibs 5 off", name(rows(1), 0));
        // Bibs is still pending, which shows that the second tap on the stale button claimed
        // nothing, even though Bibs now sits at position 0.
        assertEquals("pending", Db.s(Shopper.row("user_coupons", bibs), "status"));
    }

    @Test
    public void theOldCouponAdapterClaimsAPendingCoupon() {
        int user = Shopper.signIn();
        int pending = coupon(user, "Lotion 10 off", "pending", "Product", 901, 4102444800L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rows);
        // The adapter takes the host as its context and is given the pending status before it is
        // attached or gets any rows.
        oct.mama.adapter.MyCouponAdapter adapter = new oct.mama.adapter.MyCouponAdapter(host);
        adapter.setStatus(MyCoupon.COUPON_TYPE_PENDING);
        rows.setAdapter(adapter);
        // The model is parsed from the stored row with the app's own Gson, the way the app parses
        // coupons.
        UserCouponModel model = JsonParserFactory.getGson().fromJson(Shopper.row("user_coupons", pending), UserCouponModel.class);
        adapter.addAll(new ArrayList<>(Collections.singletonList(model)));
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.my_coupon_button).performClick();
        // A successful claim removes the row from the adapter, so the wait ends when the count
        // reaches 0.
        idleUntil(() -> adapter.getItemCount() == 0);
        assertEquals("Coupon received", ShadowToast.getTextOfLatestToast());
        assertEquals("unuse", Db.s(Shopper.row("user_coupons", pending), "status"));
        // As the screen does, the adapter then opens MyCoupon on the unused tab.
        assertEquals(MyCoupon.COUPON_TYPE_ACQUIRED, Shopper.next(host, MyCoupon.class).getIntExtra(MyCoupon.COUPON_TYPE, -1));
    }
}
