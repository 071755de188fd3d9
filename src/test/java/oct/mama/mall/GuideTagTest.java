/*
 * Drives the guide and tag screens against the test server, checking what each list shows and
 * which screen a tap starts. Each test builds an activity with Robolectric, waits with idleUntil
 * for the asynchronous load to fill a list, then taps rows or chips and reads the started intent
 * through ProductDetailTest.next. Some checks read the server's db to confirm that a tap was
 * recorded there. setUp and tearDown bracket every test, so the server accessor runs before any
 * screen is built and no signed-in user carries over.
 */
package oct.mama.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.ExpertCourse;
import oct.mama.activity.FeedTagListActivity;
import oct.mama.activity.Parenting;
import oct.mama.activity.SearchUnion;
import oct.mama.activity.TagRecommendGoodsActivity;
import oct.mama.activity.TagsClassifyActivity;

/** Parenting guides, tag pages, goods of a tag, tags of a class and the expert courses. */
@RunWith(AppTestRunner.class)
public class GuideTagTest {

    @Before
    public void setUp() {
        // Called only for its effect, before any activity is built; the returned server is not
        // kept.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Sign-in is global state, so signing out here keeps one test's user from making the next
        // test start signed in.
        AppTestSupport.signOut();
    }

    /**
     * Returns the view holder at an adapter position, or null if the row is still not laid out
     * after the short idle.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A RecyclerView only binds rows that are laid out. Scrolling first puts the row in place;
        // without it, findViewHolderForAdapterPosition returns null for an off-screen row.
        list.scrollToPosition(position);
        AppTestSupport.idleFor(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void guidesListWithTagChipsThatFilterAndCount() {
        AppTestSupport.signIn("13800000001", "mama123");
        Parenting activity = Robolectric.buildActivity(Parenting.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_parenting);
        // the tag header and three guides
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 4);
        RecyclerView tags = (RecyclerView) list.findViewById(R.id.mPopularTagRecyclerView);
        assertEquals(View.VISIBLE, list.findViewById(R.id.mLinearTagLayout).getVisibility());
        assertEquals(3, tags.getAdapter().getItemCount());
        // The tag header takes position 0, so position 2 is the second guide, whose page URL ends
        // in cat=2.
        list.performItemClick(null, 2, 0);
        assertTrue(ProductDetailTest.next(activity, CommonWebView.class).getStringExtra("url").endsWith("a=index&cat=2"));
        // a tag chip counts the click and lists that tag's guides
        holder(tags, 1).itemView.findViewById(R.id.tv_mDesTagName).performClick();
        Intent filtered = ProductDetailTest.next(activity, Parenting.class);
        assertEquals("Toys", filtered.getStringExtra(Parenting.TAG_NAME));
        // The click is counted by a separate request, so the test waits for the likes row before
        // reading it. The chip at position 1 ("Toys") carries entity id 2.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.find("likes", "type", "click") != null);
        assertEquals(2, AppTestSupport.server().db.find("likes", "type", "click").get("entity_id").getAsInt());
        // The captured intent is fed into a new Parenting, so the tag-filtered mode is built
        // exactly as the chip asked for it.
        Parenting toys = Robolectric.buildActivity(Parenting.class, filtered).setup().get();
        ListView toysList = (ListView) toys.findViewById(R.id.list_parenting);
        // a tag's list has no tag header
        AppTestSupport.idleUntil(() -> toysList.getAdapter().getCount() == 1);
        assertEquals("Toys", toys.getTitle().toString());
        assertTrue(ProductListTest.textsOf(toysList.getAdapter().getView(0, null, toysList)).contains("Safe toys for babies"));
    }

    /**
     * The phone qualifier gives a real screen size, so assertReachable can check that views lie
     * within it.
     */
    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void tagPageShowsIntroGoodsAndPostsAndLikes() {
        AppTestSupport.signIn("13800000001", "mama123");
        FeedTagListActivity activity = Robolectric.buildActivity(FeedTagListActivity.class,
                new Intent().putExtra(FeedTagListActivity.TAG_NAME, "Feeding")).setup().get();
        AppTestSupport.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_introduction)).length() > 0);
        assertEquals("Bottles, nipples and everything for feeding.", ((TextView) activity.findViewById(R.id.tv_introduction)).getText().toString());
        assertEquals("Choosing a first bottle", ((TextView) activity.findViewById(R.id.tv_content_one)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_goods_two).getVisibility());
        AppTestSupport.assertReachable(activity.findViewById(R.id.ll_goods_one));
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.rv_relative_goods)).getAdapter().getItemCount());
        // the quality tab holds the recommended post; liking it is kept by the server
        RecyclerView posts = (RecyclerView) activity.findViewById(R.id.list_album).findViewById(R.id.rv);
        AppTestSupport.idleUntil(() -> posts.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder post = holder(posts, 0);
        assertTrue(ProductListTest.textsOf(post.itemView).contains("The glass bottle after two weeks"));
        TextView likes = (TextView) post.itemView.findViewById(R.id.tv_like_count);
        // The count is read before the tap, so the check holds whatever the seeded number is: 4
        // before means "5" after.
        int before = Integer.parseInt(likes.getText().toString());
        post.itemView.findViewById(R.id.rl_like).performClick();
        // The view is compared only once the server holds a like for post 7005, so the check waits
        // for the request to finish.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.find("likes", "entity_id", 7005) != null);
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        activity.findViewById(R.id.tv_relative_goods).performClick();
        assertEquals("Feeding", ProductDetailTest.next(activity, TagRecommendGoodsActivity.class).getStringExtra("tag_name"));

        // Without a TAG_NAME extra, the screen has nothing to load and finishes at once.
        FeedTagListActivity none = Robolectric.buildActivity(FeedTagListActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void goodsOfATagLoadPageByPage() {
        TagRecommendGoodsActivity activity = Robolectric.buildActivity(TagRecommendGoodsActivity.class,
                TagRecommendGoodsActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), "Feeding")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last of the first ten rows makes the list ask for the next page, which
        // adds the eleventh good.
        list.scrollToPosition(9);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        TagRecommendGoodsActivity none = Robolectric.buildActivity(TagRecommendGoodsActivity.class,
                TagRecommendGoodsActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), "Telescopes")).setup().get();
        // A tag with no goods shows the empty view instead of rows.
        AppTestSupport.idleUntil(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tagsOfAClassOpenTheirTagPages() {
        TagsClassifyActivity activity = Robolectric.buildActivity(TagsClassifyActivity.class,
                TagsClassifyActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), "1")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Class "1" holds two tags, and the screen takes the class name as its title.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Baby care", activity.getTitle().toString());
        holder(list, 1).itemView.performClick();
        assertEquals("Toys", ProductDetailTest.next(activity, FeedTagListActivity.class).getStringExtra("tag_name"));

        // An unknown class id is reported with a toast; only that toast is checked, so the
        // activity is not kept.
        Robolectric.buildActivity(TagsClassifyActivity.class, TagsClassifyActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), "9")).setup();
        AppTestSupport.idleUntil(() -> "No such tag class".equals(ShadowToast.getTextOfLatestToast()));
        // Without a class id extra, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(TagsClassifyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void expertCourseOrderAsksToJoinAGroup() {
        ExpertCourse activity = Robolectric.buildActivity(ExpertCourse.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The course rows are checked without waiting, so all nine are there as soon as setup
        // returns.
        assertEquals(9, list.getAdapter().getItemCount());
        holder(list, 1).itemView.findViewById(R.id.order_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        // The dialog's right button is the one that goes on to SearchUnion to pick a group.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
        assertNotNull(ProductDetailTest.next(activity, SearchUnion.class));
    }
}
