/*
 * Tests the My Orders screen: tabs filter orders by status, rows open the order detail, and their
 * buttons pay, close or review. The helpers open the screen on a given tab, wait for the adapter
 * to hold an exact row count and scroll a position into view before reading its row. Paging is
 * tested by scrolling to the last row of the first page, which loads one more order. Closing an
 * unpaid order from its row empties the unpaid tab and marks the stored order closed.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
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
import oct.mama.activity.MyOrder;
import oct.mama.activity.OrderAppraise;
import oct.mama.activity.OrderDetail;
import standin.Db;

/** My orders by status, with their pay, close and comment buttons. */
@RunWith(AppTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * The TYPE extra picks the tab the screen opens on, such as MyOrder.ALL or MyOrder.UNPAID.
     */
    private static MyOrder open(int type) {
        return Robolectric.buildActivity(MyOrder.class, new Intent().putExtra(MyOrder.TYPE, type)).setup().get();
    }

    /**
     * Rows arrive asynchronously, so this waits until the adapter count matches exactly before the
     * rows are used.
     */
    private static RecyclerView rows(MyOrder screen, int count) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** The row at a position, scrolled into view. */
    static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOrdersByStatusAndClosesAnUnpaidOne() {
        int user = Shopper.signIn();
        int unpaid = Shopper.order(user, 69, "default", "pending", "pending");
        Shopper.order(user, 30, "default", "success", "pending");
        Shopper.order(user, 40, "default", "refunded", "pending");
        MyOrder screen = open(MyOrder.ALL);
        // Pending, paid and refunded orders all show on the ALL tab.
        rows(screen, 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.banner).getVisibility());

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(MyOrder.UNPAID).select();
        View row = row(rows(screen, 1), 0);
        assertEquals("T" + unpaid, text(row, R.id.orderNumber));
        assertEquals(screen.getString(R.string.operate_to_pay), text(row, R.id.status));
        row.performClick();
        // The row click starts OrderDetail with the order's id under order_id.
        assertEquals(unpaid, Shopper.next(screen, OrderDetail.class).getIntExtra("order_id", 0));

        row.findViewById(R.id.close).performClick();
        assertTrue(Shopper.click(R.id.confirm_right_button));
        // Once the only unpaid order is closed, the list is empty and the empty view shows.
        idleUntil(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("close", Db.s(Shopper.row("orders", unpaid), "payment_status"));
    }

    @Test
    public void pagesOnAndOffersTheReviewOfDeliveredOrders() {
        int user = Shopper.signIn();
        int delivered = Shopper.order(user, 50, "default", "success", "delivered");
        // Five newer orders are added after the delivered one, so the first page shows these five
        // and the delivered order falls to position 5.
        for (int i = 0; i < 5; i++) {
            Shopper.order(user, 10 + i, "default", "success", "pending");
        }
        MyOrder screen = open(MyOrder.ALL);
        RecyclerView rows = rows(screen, 5);
        // Scrolling to the last row of the first page makes the list load more; the count then
        // waits for 6.
        row(rows, 4);
        View row = row(rows(screen, 6), 5);
        assertEquals("T" + delivered, text(row, R.id.orderNumber));
        // For a delivered order, the row's pay button carries the review label and starts
        // OrderAppraise with the order id.
        assertEquals(screen.getString(R.string.personal_need_commit_share), text(row, R.id.pay));
        row.findViewById(R.id.pay).performClick();
        assertEquals(delivered, Shopper.next(screen, OrderAppraise.class).getIntExtra("order_id", 0));
    }
}
