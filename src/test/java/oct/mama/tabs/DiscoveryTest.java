/*
 * Drives the discovery tab against the channel data held by the test server. The list has three
 * sections: a weekly ad pager, a hot-topic list and a topic-class list. Each tapped item must
 * start the activity its app link names, with the right extra. The test then adds a hot topic to
 * channel_ads, calls onRefresh and waits for a third topic; the row is removed in a finally block
 * so later tests see the original data. The tall screen qualifier gives the RecyclerViews room to
 * lay out every row the assertions count.
 */
package oct.mama.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import oct.mama.AppTestRunner;
import org.robolectric.annotation.Config;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.FeedTagListActivity;
import oct.mama.activity.GroupOnListActivity;
import oct.mama.activity.MainActivity;
import oct.mama.activity.TagsClassifyActivity;
import oct.mama.fragment.DiscoveryFragment;

/** The discovery tab: weekly ads, hot topics and topic classes, each opening its app link; pull to refresh. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DiscoveryTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // The tab is exercised signed out.
        AppTestSupport.signOut();
    }

    @After
    public void tearDown() {
        TabScreens.closeAll();
    }

    private static String started(MainActivity screen) {
        // Pops the next queued started intent, so successive calls return the activities started
        // by successive taps, in order.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheChannelFollowsItsLinksAndRefreshes() {
        MainActivity screen = TabScreens.launch();
        TabScreens.openTab(screen, R.id.discovery);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        AppTestSupport.idleUntil(() -> list.getChildCount() == 3);

        ViewPager weekly = (ViewPager) list.getChildAt(0).findViewById(R.id.view_pager);
        // Ad pages are found by their app link, used as the view tag.
        weekly.findViewWithTag("mmlm://groupon_list").performClick();
        assertEquals(GroupOnListActivity.class.getName(), started(screen));

        RecyclerView hot = (RecyclerView) list.getChildAt(1).findViewById(R.id.recycler_view);
        // Two hot topics before the refresh; the count must reach 3 once the added row is fetched.
        assertEquals(2, hot.getChildCount());
        hot.getChildAt(0).performClick();
        Intent topic = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedTagListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("Sleep", topic.getStringExtra("tag_name"));

        RecyclerView classes = (RecyclerView) list.getChildAt(2).findViewById(R.id.recycler_view);
        classes.getChildAt(1).performClick();
        Intent topicClass = shadowOf(screen).getNextStartedActivity();
        assertEquals(TagsClassifyActivity.class.getName(), topicClass.getComponent().getClassName());
        // The extra is a string, so the class id arrives as "2", not as an int.
        assertEquals("2", topicClass.getStringExtra("tag_class_id"));

        // a hot topic the server holds now shows after a pull
        JsonObject added = new JsonObject();
        added.addProperty("position", "discover_hot");
        added.addProperty("picture_uuid", "hot3");
        added.addProperty("link", "mmlm://feed_tag?tag=Teething");
        // The row goes straight into the server's table; the app sees it only after a new request.
        AppTestSupport.server().db.table("channel_ads").add(added);
        try {
            // onRefresh is called directly on the discovery fragment instead of simulating the
            // pull gesture.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DiscoveryFragment) {
                    ((DiscoveryFragment) f).onRefresh();
                }
            }
            AppTestSupport.idleUntil(() -> hot.getChildCount() == 3);
        } finally {
            // Removed in finally so that a failed wait still restores the table for later tests.
            AppTestSupport.server().db.table("channel_ads").remove(added);
        }
        // The added topic is the last row, and the tag parameter of its link becomes the tag_name
        // extra.
        hot.getChildAt(2).performClick();
        assertEquals("Teething", shadowOf(screen).getNextStartedActivity().getStringExtra("tag_name"));
    }
}
