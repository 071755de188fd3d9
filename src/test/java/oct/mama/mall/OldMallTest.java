/*
 * Covers the older mall screen and the older home page, each started with no caller intent. The
 * mall test seeds extra products into the server's db. It then walks the flow from category
 * buttons to a paged product grid to a keyword search, driving the grid's paging with a real touch
 * drag from dragUpAtFoot. The home page tests host MainPage in a bare FragmentActivity through
 * oldHomePage, wait for the header and guides to load, and check the URLs that rows and the search
 * box open. One test swaps the groupon_activities table for its run and puts it back in finally,
 * so other tests see the seeded data.
 */
package oct.mama.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.ShoppingMall;
import oct.mama.fragment.MainPage;
import oct.mama.utils.SharedPreferencesUtils;

/** The old mall screen and the old home page, started on their own (no caller). */
@RunWith(AppTestRunner.class)
public class OldMallTest {

    @Before
    public void setUp() {
        // Called only for its effect, before any screen is built.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Keeps a sign-in done by oldHomePage from carrying into the next test.
        AppTestSupport.signOut();
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void oldMallShowsBestSellersAndSearchesByCategoryAndKeyword() {
        // ten more toys beside the two seeded ones: the class pages by ten
        for (int i = 1; i <= 10; i++) {
            // Twelve toys in class 2 with pages of ten: the first load shows 10, one drag adds 2
            // for a total of 12, and a second drag finds nothing and toasts.
            JsonObject toy = new JsonObject();
            toy.addProperty("name", "Toy " + i);
            toy.addProperty("class_id", 2);
            toy.addProperty("sales_price", 9.9);
            AppTestSupport.server().db.insert("products", toy);
        }
        ShoppingMall mall = Robolectric.buildActivity(ShoppingMall.class).setup().get();
        RadioGroup group = (RadioGroup) mall.findViewById(R.id.radio_group);
        // Category buttons arrive from the server, so the test waits for the third child's label
        // before reading the fourth.
        AppTestSupport.idleUntil(() -> "Feeding".contentEquals(((RadioButton) group.getChildAt(2)).getText()));
        assertEquals("Toys", ((RadioButton) group.getChildAt(3)).getText().toString());
        ListView best = (ListView) mall.findViewById(R.id.shopping_mall_list).findViewById(R.id.list_view);
        // This is a lower bound, so extra best sellers in the seed do not break the test.
        assertTrue(best.getAdapter().getCount() >= 5);
        AppTestSupport.assertReachable(best.getChildAt(best.getChildCount() - 1).findViewById(R.id.name));
        for (int id : new int[] {R.id.shopping_mall_search, R.id.share_image_btn, R.id.grid_view, R.id.grid_translucence}) {
            AppTestSupport.assertReachable(mall.findViewById(id));
        }
        // the second category's products
        group.getChildAt(3).performClick();
        GridView grid = (GridView) mall.findViewById(R.id.detail_grid_view);
        // The grid's adapter may not exist until the first category load, so null is checked
        // before the count.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, mall.findViewById(R.id.shopping_mall_detail).getVisibility());
        assertEquals(View.GONE, mall.findViewById(R.id.shopping_mall_list).getVisibility());
        AppTestSupport.assertReachable(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.name));
        // a drag upwards at the grid's end loads the next page, and a further one finds no more
        PullToRefreshScrollView pull = (PullToRefreshScrollView) mall.findViewById(R.id.detail_scroll_view);
        dragUpAtFoot(pull, mall);
        // Refreshing must also have ended, or the next drag would start while the pull view is
        // still busy.
        AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 12 && !pull.isRefreshing());
        // Clearing toasts makes sure the "No more" read below comes from this drag, not an earlier
        // one.
        ShadowToast.reset();
        dragUpAtFoot(pull, mall);
        AppTestSupport.idleUntil(() -> "No more".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
        assertEquals(12, grid.getAdapter().getCount());
        // a keyword search drops the category filter
        mall.findViewById(R.id.shopping_mall_search).performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        ((EditText) mall.findViewById(R.id.shopping_mall_search_text)).setText("nappy");
        mall.findViewById(R.id.shopping_mall_search).performClick();
        AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 1);
        // After a keyword search the all-goods button is checked again, which shows the category
        // filter was dropped.
        assertTrue(((RadioButton) mall.findViewById(R.id.all_goods)).isChecked());
        assertTrue(ProductListTest.textsOf(grid.getAdapter().getView(0, null, grid)).contains("Nappy Cream"));
    }

    /** Scrolls to the end, then a finger's drag upwards from near the window's foot, given to the window. */
    private static void dragUpAtFoot(PullToRefreshScrollView pull, Activity activity) {
        // Scrolling by the child's full height is clamped to the bottom by ScrollView. This leaves
        // the view at its end, so the pull-up reads as a load-more gesture.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        View window = activity.getWindow().getDecorView();
        // The drag runs down the middle, starting 20 px above the foot so the down event lands
        // inside the window.
        float x = window.getWidth() / 2f;
        float y = window.getHeight() - 20;
        // All events share one down time, as a single gesture must.
        long t = SystemClock.uptimeMillis();
        // Dispatching to the activity sends the events down the view tree like a real touch,
        // instead of calling the pull view directly.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 60 px, one every 10 ms, lift the finger 300 px in all; the up at y - 300
        // ends where the last move did.
        for (int step = 1; step <= 5; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Signs in and shows the old home page in a plain host. */
    private static MainPage oldHomePage() {
        AppTestSupport.signIn("13800000001", "mama123");
        // Marks the user guide as not needed, so it does not cover the page.
        SharedPreferencesUtils.setPreferenceBoolean("not_need_user_guide", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainPage page = new MainPage();
        // commitNow attaches the fragment synchronously, so getView is non-null by the time the
        // page is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void oldHomePageShowsGroupGrouponsAndGuidesAndSearches() {
        MainPage page = oldHomePage();
        FragmentActivity host = page.getActivity();
        View view = page.getView();
        ListView list = (ListView) view.findViewById(R.id.list_main_page);
        // the header plus the two hot guides
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() >= 3
                && view.findViewById(R.id.current_union_name) != null);
        assertEquals("Sunshine Mums", ((TextView) view.findViewById(R.id.current_union_name)).getText().toString());
        assertEquals("Feeding week", ((TextView) view.findViewById(R.id.groupon_ad_name)).getText().toString());
        // Position 0 is the header, so position 1 is the first hot guide, which opens cat=1.
        list.performItemClick(null, 1, 0);
        Intent guide = ProductDetailTest.next(host, CommonWebView.class);
        assertTrue(guide.getStringExtra("url").endsWith("m=Product&c=Index&a=index&cat=1"));

        EditText search = (EditText) view.findViewById(R.id.edit_main_page_search);
        // An empty box gives a toast and starts nothing; only the second search, with text, opens
        // the web page.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        search.setText("bottle");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = ProductDetailTest.next(host, CommonWebView.class);
        assertTrue(found.getStringExtra("url").endsWith("m=Product&c=Index&a=search&keyword=bottle"));
    }

    @Test
    public void oldHomePageSwipesPastAGrouponActivityWithNoPage() {
        // an activity of three groupons comes first: it makes no page, so the pager's two pages
        // are the next two activities
        JsonObject three = new JsonObject();
        three.addProperty("content", "Baby fair");
        three.add("groupon_ids", JsonParser.parseString("[1, 2, 3]"));
        // The original array is kept so that finally can put it back.
        JsonArray activities = AppTestSupport.server().db.table("groupon_activities");
        JsonArray withThree = new JsonArray();
        withThree.add(three);
        withThree.addAll(activities);
        // JsonObject.add replaces the existing member, so the table now starts with the
        // three-groupon activity.
        AppTestSupport.server().db.tables.add("groupon_activities", withThree);
        try {
            View view = oldHomePage().getView();
            AppTestSupport.idleUntil(() -> view.findViewById(R.id.groupon_view_pager) != null
                    && ((ViewPager) view.findViewById(R.id.groupon_view_pager)).getAdapter() != null);
            ViewPager pager = (ViewPager) view.findViewById(R.id.groupon_view_pager);
            // Two pages for three activities shows that the first one made no page.
            assertEquals(2, pager.getAdapter().getCount());
            // The ad name follows the current page, so page 1 shows the second of the original
            // activities.
            pager.setCurrentItem(1);
            assertEquals("Skin care pre-sale", ((TextView) view.findViewById(R.id.groupon_ad_name)).getText().toString());
        } finally {
            AppTestSupport.server().db.tables.add("groupon_activities", activities);
        }
    }
}
