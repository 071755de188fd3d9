/*
 * Checks the bottom tabs of MainActivity. Each tap must leave exactly one visible fragment of the
 * expected class and check the tapped radio button. An intent carrying SELECT_PAGE must open
 * directly on the mall tab. shown finds the single visible fragment after letting transactions
 * settle, and assertTapShows pairs a tap with both checks.
 */
package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.fragment.DiscoveryFragment;
import oct.mama.fragment.EvaluateListFragment;
import oct.mama.fragment.PersonalPageHostFragment;
import oct.mama.fragment.ShoppingMall;

/** Each bottom tab shows its own fragment; the select_page extra picks the tab. */
@RunWith(AppTestRunner.class)
public class TabsTest {

    /** The one fragment shown in the main content. */
    static Fragment shown(MainActivity main) {
        // Idles so that fragment transactions queued by the tap are applied before the fragment
        // list is read.
        AppTestSupport.idleFor(300);
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The manager's list can hold null slots, and hidden tabs stay added, so only
            // fragments that are added and not hidden count.
            if (f != null && f.isAdded() && !f.isHidden()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        // Beyond the flags, the fragment's view must really be shown, which fails if any ancestor
        // is hidden.
        assertTrue(shown.get(0).getView().isShown());
        return shown.get(0);
    }

    static void assertTapShows(MainActivity main, int tab, Class<? extends Fragment> type) {
        main.findViewById(tab).performClick();
        assertEquals(type, shown(main).getClass());
        assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no extra, the activity opens on the trials tab.
        assertEquals(EvaluateListFragment.class, shown(main).getClass());
        assertTapShows(main, R.id.discovery, DiscoveryFragment.class);
        assertTapShows(main, R.id.mall, ShoppingMall.class);
        assertTapShows(main, R.id.me, PersonalPageHostFragment.class);
        assertTapShows(main, R.id.evaluate, EvaluateListFragment.class);
        // Once evaluate is tapped again, the me button must be unchecked: only one tab stays
        // selected.
        assertFalse(((RadioButton) main.findViewById(R.id.me)).isChecked());

        Intent toMall = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.SELECT_PAGE, MainActivity.SHOPPING_MALL);
        // A fresh activity is built from the intent, so the extra is read at creation rather than
        // through a tap.
        MainActivity other = Robolectric.buildActivity(MainActivity.class, toMall).setup().get();
        assertEquals(ShoppingMall.class, shown(other).getClass());
        assertTrue(((RadioButton) other.findViewById(R.id.mall)).isChecked());
    }
}
