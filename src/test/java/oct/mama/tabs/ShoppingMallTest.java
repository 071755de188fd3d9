/*
 * Checks the mall tab against the data the test server holds rather than fixed strings. The best
 * seller is the product with the highest people_ordered_count. Group-buy activities count as
 * running or on pre-sale depending on whether their start time is later than the current clock.
 * The test checks that a running activity shows its countdown and hides the pre-sale block.
 * Tapping the pre-sale block must set and then clear a local alarm for that activity. A category,
 * the banner and the top product must each start the expected activity with the expected extra.
 */
package oct.mama.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import oct.mama.AppTestRunner;
import org.robolectric.annotation.Config;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.activity.ShoppingMallProductActivity;
import oct.mama.utils.AlarmUtils;
import standin.Db;

/** The mall tab: ads, categories, banners, group buys running or on pre-sale, best sellers. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShoppingMallTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
    }

    @After
    public void tearDown() {
        TabScreens.closeAll();
    }

    /** A group-buy activity the server holds: one on pre-sale or one running. */
    private static JsonObject activity(boolean presell) {
        // Start times are held in seconds, so the millisecond clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : AppTestSupport.server().db.table("groupon_activities")) {
            JsonObject a = e.getAsJsonObject();
            // An activity starting after now is on pre-sale, and one that has already started is
            // running; the first match in table order is returned.
            if ((a.get("groupon_start_time").getAsLong() > now) == presell) {
                return a;
            }
        }
        // Fails the test when the server holds no activity of the wanted kind.
        throw new AssertionError("no such activity held");
    }

    private static String firstGrouponTitle(JsonObject activity) {
        // The title of the activity's first groupon is the text by which its row is found on
        // screen.
        return Db.s(AppTestSupport.server().db.find("groupons", "id", activity.getAsJsonArray("groupon_ids").get(0).getAsInt()), "title");
    }

    @Test
    public void showsTheMallHomeAndItsWays() {
        JsonObject best = null;
        for (JsonElement e : AppTestSupport.server().db.table("products")) {
            JsonObject p = e.getAsJsonObject();
            // Only a strictly greater count replaces the current pick, so ties keep the earlier
            // product: counts 5, 9, 9 pick the second product.
            best = best == null || Db.i(p, "people_ordered_count") > Db.i(best, "people_ordered_count") ? p : best;
        }
        String bestName = Db.s(best, "name");
        MainActivity screen = TabScreens.launch();
        TabScreens.openTab(screen, R.id.mall);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_parenting_groupon);
        // Waiting for the best seller's name means the home list has arrived.
        AppTestSupport.idleUntil(() -> TabScreens.text(list, bestName) != null);
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.gridview_shoppingmall_topnew);
        // The best seller must be the first cell of the top grid.
        assertEquals(bestName, ((TextView) grid.getChildAt(0).findViewById(R.id.txt_griditem_product_name)).getText().toString());

        View running = TabScreens.row(list, firstGrouponTitle(activity(false)));
        assertEquals(View.VISIBLE, running.findViewById(R.id.linear_time).getVisibility());
        // A running activity shows its countdown block and hides the pre-sale block.
        assertEquals(View.GONE, running.findViewById(R.id.ll_prepare_sale).getVisibility());

        JsonObject presell = activity(true);
        View upcoming = TabScreens.row(list, firstGrouponTitle(presell));
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.ll_prepare_sale).getVisibility());
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.tv_unset_sale_remind).getVisibility());
        upcoming.findViewById(R.id.ll_prepare_sale).performClick();
        // The first tap sets an alarm keyed by the activity id and switches the label to already
        // set; the second tap clears it and switches the label back.
        assertTrue(AlarmUtils.isSetAlarm(Db.i(presell, "id")));
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.tv_already_set_sale_remind).getVisibility());
        upcoming.findViewById(R.id.ll_prepare_sale).performClick();
        assertFalse(AlarmUtils.isSetAlarm(Db.i(presell, "id")));
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.tv_unset_sale_remind).getVisibility());

        // The second category held is tapped, and its name must arrive as the classify extra.
        String category = Db.s(AppTestSupport.server().db.table("product_categories").get(1).getAsJsonObject(), "name");
        TabScreens.tap(list, category);
        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShoppingMallProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(category, products.getStringExtra("classify"));

        list.findViewById(R.id.img_common_banner).performClick();
        Intent banner = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), banner.getComponent().getClassName());
        // The banner opens a web view whose url ends with the banner's detail query.
        assertTrue(banner.getStringExtra("url").endsWith("a=detail&id=5"));

        grid.getChildAt(0).performClick();
        // The top product opens a page whose url ends with that product's bn value.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("bn=" + Db.s(best, "bn")));
    }
}
