/*
 * Helpers shared by the community tests. FeedHost hosts the feed fragment alone. text, row and
 * scrollTo find shown views and their list rows by text, and feed and last read rows from the test
 * server. scrollTo steps a RecyclerView one position at a time and calls frame between steps,
 * because rows are laid out only after the main looper has run. The class has a private
 * constructor and is not instantiated.
 */
package oct.mama.community;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import oct.mama.AppTestSupport;
import oct.mama.fragment.UnionDynamicDiscovery;

/** What the community tests share: finding shown texts and rows, and the server's rows. */
final class Community {

    private Community() {
    }

    /** The old main tab that held the old feed fragment: a screen with only the fragment. */
    public static class FeedHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The fragment transaction needs a container id, so the frame takes
            // android.R.id.custom.
            content.setId(android.R.id.custom);
            setContentView(content);
            // commitNow adds the fragment before onCreate returns, so the feed's views are in
            // place once setup() ends.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new UnionDynamicDiscovery()).commitNow();
        }
    }

    /** Lets the screen lay out what a click changed (a frame or two). */
    static void frame() {
        // Runs what is queued on the main looper over the next 100 ms of looper time.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The shown TextView under root whose text is the given one, or null. */
    static TextView text(View root, String text) {
        // Compares the trimmed text exactly, so surrounding spaces do not matter but a partial
        // text never matches.
        return AppTestSupport.text(root, shown -> text.equals(shown.trim()));
    }

    /** The list row (child of a RecyclerView or ListView) that shows the text, or null. */
    static View row(View root, String text) {
        View view = text(root, text);
        // Climbs from the matching TextView until its parent is a RecyclerView or AbsListView,
        // leaving the row itself.
        while (view != null && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Scrolls the list until the row showing the text is laid out; null when no row shows it. */
    static View scrollTo(RecyclerView list, String text) {
        // Stops as soon as the row appears or every position has been tried. With an adapter of 5
        // items it scrolls to positions 0 through 4, and with an empty adapter it never scrolls.
        for (int i = 0; row(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            frame();
        }
        return row(list, text);
    }

    /** The laid-out row of a ListView at a position. */
    static View frameAndGet(android.widget.ListView list, int position) {
        frame();
        // A ListView's children are only its laid-out rows, so the position is shifted by the
        // first visible one: position 7 with first visible 5 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The first view of the type under root. */
    static View find(View root, Class<?> type) {
        // Depth-first, testing root itself first, so the first match in child order wins.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Registers com.tencent.mm with the shadow package manager, the same way WxSignInTest does in
     * its setUp.
     */
    static void installWeChat() {
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    static JsonObject feed(int id) {
        // The id is looked up as a string value.
        return AppTestSupport.server().db.find("feeds", "id", String.valueOf(id));
    }

    /** The last row of a server table whose key holds the value, or null. */
    static JsonObject last(String table, String key, Object value) {
        com.google.gson.JsonArray all = AppTestSupport.server().db.findAll(table, key, value);
        // Returns the last element of the findAll array, or null when it is empty.
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }
}
