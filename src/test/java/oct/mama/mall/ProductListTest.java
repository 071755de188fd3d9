/*
 * Drives the mall's product list against the test server: ShoppingMallProductActivity opens on
 * either a category or a keyword extra. Each test waits on the RecyclerView's item count before it
 * reads any row, because pages arrive asynchronously. Rows are read through name, which scrolls
 * first so that a view holder is bound at that position, while SearchResultActivity's mixed rows
 * are read through textsOf. A category's first page holds 10 products, and showing the last row
 * fetches the next page, so a count that moves from 10 to 11 proves the paging.
 */
package oct.mama.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.SearchResultActivity;
import oct.mama.activity.ShoppingMallProductActivity;

/** The products of a mall category and product searches, a page of 10 at a time. */
@RunWith(AppTestRunner.class)
public class ProductListTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * Builds the activity through create, start and resume with a single string extra; the tests
     * pass "classify" for a category and "keyword" for a search.
     */
    private static ShoppingMallProductActivity open(String extra, String value) {
        return Robolectric.buildActivity(ShoppingMallProductActivity.class,
                new Intent().putExtra(extra, value)).setup().get();
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled into view and the looper idled for 50 ms before the lookup.
        list.scrollToPosition(position);
        AppTestSupport.idleFor(50);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void categoryListsItsProductsPageByPageAndOpensADetail() {
        ShoppingMallProductActivity activity = open("classify", "Feeding");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mall_product_list);
        // Exactly 10 rows must arrive before any row is read, which also fixes the size of the
        // first page.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Feeding", activity.getTitle().toString());
        assertEquals("Glass Baby Bottle 160ml", name(list, 0));
        // scrolling to the end loads the 11th product of the category
        list.scrollToPosition(9);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Sippy Cup", name(list, 10));
        // Tapping the 11th row must open the web view on that product's detail page, so rows from
        // the second page keep their own ids.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/index.php?m=Product&c=Index&a=detail&id=15"));
    }

    @Test
    public void searchFindsWhatMatchesItsKeyword() {
        ShoppingMallProductActivity activity = open("keyword", "rattle");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mall_product_list);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Rattle Toy", name(list, 0));
        // A second activity whose keyword matches nothing; the test waits on the empty view,
        // because an item count of 0 cannot tell an answered search from one still loading.
        ShoppingMallProductActivity none = open("keyword", "telescope");
        AppTestSupport.idleUntil(() -> none.findViewById(R.id.mall_product_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.mall_product_list)).getAdapter().getItemCount());
    }

    @Test
    public void searchScreenShowsGuidesAndProducts() {
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra(SearchResultActivity.SEARCH_KEYWORD, "bottle")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_list);
        // a title, one guide, a title and 8 products
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Scrolled and idled as in name, so the guide row's holder is bound before it is read.
        list.scrollToPosition(1);
        AppTestSupport.idleFor(50);
        assertTrue(textsOf(list.findViewHolderForAdapterPosition(1).itemView).contains("Choosing a first bottle"));
    }

    /**
     * Appends the text of every TextView under view, depth first, each followed by '|', so
     * contains can find a text anywhere in a row without knowing its layout ids; views that are
     * neither TextView nor ViewGroup add nothing.
     */
    static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
