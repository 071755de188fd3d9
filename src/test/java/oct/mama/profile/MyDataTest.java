/*
 * Edits the user's profile screen and checks each change on the screen, in the server's user row
 * and in the app's global user context. The user row is looked up in setUp and read again after
 * each action. rename() goes through the name dialog, and the Mama ID is set on its own screen,
 * started from the intent the profile screen records. Hobby tags are checked through the tag
 * views, the server row and the local broadcast the screen sends. The avatar is changed by
 * answering the picker's result with a file written into the photo helper's location.
 */
package oct.mama.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EditMamaIdActivity;
import oct.mama.activity.MyData;
import oct.mama.activity.PhotoSelectedActivity;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.GetPhotoUtils;
import standin.Db;

/** Edit my data: name, Mama ID, hobby tags and avatar. */
@RunWith(AppTestRunner.class)
public class MyDataTest {

    /**
     * The user row is held from setUp and read after each action without a new lookup.
     */
    private JsonObject hazel;

    /**
     * Signs in before the row lookup so the row belongs to the signed-in account.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800001201", "hazel2024");
        hazel = AppTestSupport.server().db.find("users", "id", 1201);
    }

    /**
     * A non-empty name label is taken as the sign that the profile load has reached the screen.
     */
    private static MyData open() {
        MyData screen = Robolectric.buildActivity(MyData.class).setup().get();
        AppTestSupport.idleUntil(() -> text(screen, R.id.tv_name).length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the latest dialog as the one the tap just opened, so no other dialog may open between
     * the tap and the lookup.
     */
    private static void rename(MyData screen, String name) {
        screen.findViewById(R.id.tv_set_name).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        ((EditText) window.findViewById(R.id.ed_name)).setText(name);
        window.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void showsAndRenamesAndSetsTheMamaId() {
        MyData screen = open();
        assertEquals("Hazel", text(screen, R.id.tv_name));
        assertEquals("13800001201", text(screen, R.id.tv_phone));
        assertEquals(screen.getString(R.string.unsetedMamaId), text(screen, R.id.tv_mama_id));

        // An empty name is refused with a toast at once, without a server call.
        rename(screen, "");
        assertEquals(screen.getString(R.string.account_input_name), ShadowToast.getTextOfLatestToast());
        // A name longer than MobileConfig.maxUserNameCount is refused with the formatted length
        // tip, again without waiting.
        rename(screen, "Hazel with a long name");
        assertEquals(MessageFormat.format(screen.getString(R.string.account_name_length_up_tip), MobileConfig.maxUserNameCount),
                ShadowToast.getTextOfLatestToast());
        // Only a valid name goes to the server; the label, the server row and MMContext all show
        // it once the save completes.
        rename(screen, "Hazel Li");
        AppTestSupport.idleUntil(() -> "Hazel Li".equals(text(screen, R.id.tv_name)));
        assertEquals("Hazel Li", Db.s(hazel, "name"));
        assertEquals("Hazel Li", MMContext.context().getUserName());

        screen.findViewById(R.id.rl_mama_id).performClick();
        // Robolectric records the started intent but does not launch it, so the test builds the ID
        // screen itself from that intent.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditMamaIdActivity.class.getName(), edit.getComponent().getClassName());
        EditMamaIdActivity idScreen = Robolectric.buildActivity(EditMamaIdActivity.class, edit).setup().get();
        ((EditText) idScreen.findViewById(R.id.edit_mama_id)).setText("hz");
        shadowOf(idScreen).clickMenuItem(1); // "save", the title bar's right text
        // A too-short ID is refused locally, so the rule toast is there without waiting.
        assertEquals(idScreen.getString(R.string.screens1_mama_id_rule), ShadowToast.getTextOfLatestToast());
        ((EditText) idScreen.findViewById(R.id.edit_mama_id)).setText("lily01");
        shadowOf(idScreen).clickMenuItem(1);
        // A syntactically valid ID already held by another user is refused by the server, whose
        // message arrives asynchronously.
        AppTestSupport.idleUntil(() -> "This Mama ID is taken".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) idScreen.findViewById(R.id.edit_mama_id)).setText("hazel12");
        shadowOf(idScreen).clickMenuItem(1);
        // The ID screen finishes only after a successful save.
        AppTestSupport.idleUntil(idScreen::isFinishing);
        assertEquals("hazel12", Db.s(hazel, "mm_id"));
        // The profile screen updates its ID label after the separate ID screen saves, and the row
        // is disabled once an ID is set.
        AppTestSupport.idleUntil(() -> "hazel12".equals(text(screen, R.id.tv_mama_id)));
        assertFalse(screen.findViewById(R.id.rl_mama_id).isEnabled());
    }

    @Test
    public void removesAndAddsHobbyTags() {
        // Collects each broadcast's tag list in order, so broadcasts.get(n) is the list from the
        // n-th change.
        List<ArrayList<String>> broadcasts = new ArrayList<>();
        // The receiver is registered before the screen opens, so no broadcast the screen sends is
        // missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringArrayListExtra("HOBBY_DATA"));
            }
        }, new IntentFilter("HOBBIES_SET"));
        MyData screen = open();
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.fl_hobby);
        // Three children are two loaded tags plus the trailing add tag.
        AppTestSupport.idleUntil(() -> tags.getChildCount() == 3);
        assertEquals("Reading", ((TextView) tags.getChildAt(0)).getText().toString());

        // Removal is applied to the views at once; only the broadcast and the server update are
        // awaited.
        tags.getChildAt(0).performClick();
        assertEquals(2, tags.getChildCount());
        AppTestSupport.idleUntil(() -> broadcasts.size() == 1);
        assertEquals("[Cooking]", broadcasts.get(0).toString());
        // The server stores the tags as a JSON array of strings.
        assertEquals("[\"Cooking\"]", hazel.get("hobby_tags").toString());

        tags.getChildAt(tags.getChildCount() - 1).performClick(); // the "add" tag
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup choices = (ViewGroup) dialog.findViewById(R.id.ui_hobby_tags);
        // Five ready-made choices load into the dialog.
        AppTestSupport.idleUntil(() -> choices.getChildCount() == 5);
        ((EditText) dialog.findViewById(R.id.ui_hobby_input)).setText("Board games club");
        // Text over the length limit is refused with a toast and nothing is added.
        dialog.findViewById(R.id.ui_hobby_add).performClick();
        assertEquals(dialog.getContext().getString(R.string.ui_hobby_too_long), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            // contentEquals is used because getText returns a CharSequence, not necessarily a
            // String.
            if ("Travel".contentEquals(choice.getText())) {
                choice.performClick();
            }
        }
        dialog.findViewById(R.id.ui_hobby_confirm).performClick();
        // Confirming closes the dialog, then the server row, the broadcast and the tag row are
        // each awaited.
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        assertEquals("[\"Cooking\",\"Travel\"]", hazel.get("hobby_tags").toString());
        AppTestSupport.idleUntil(() -> broadcasts.size() == 2);
        assertEquals("[Cooking, Travel]", broadcasts.get(1).toString());
        // The new tag comes after the kept one, at index 1, ahead of the add tag.
        AppTestSupport.idleUntil(() -> tags.getChildCount() == 3);
        assertEquals("Travel", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    @Test
    public void uploadsANewAvatar() throws Exception {
        MyData screen = open();
        // Tapping the avatar row starts the picker for a result; the recorded request is reused
        // below to answer it.
        screen.findViewById(R.id.rl_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoSelectedActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker leaves the cropped picture in GetPhotoUtils' file and answers OK.
        assertTrue(GetPhotoUtils.getInstance().canInitFileInCategory(screen));
        // The bytes go into the file whose location canInitFileInCategory prepared, standing in
        // for the cropped picture.
        try (FileOutputStream out = new FileOutputStream(GetPhotoUtils.getInstance().getImgFile())) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        // Answering with RESULT_OK and an empty intent delivers the result under the picker's
        // request code, so the screen reads the picture from that file.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        // The avatar key changes only after the upload, so the wait ends once it differs from the
        // seeded key.
        AppTestSupport.idleUntil(() -> !"avatar7".equals(Db.s(hazel, "avatar_url")));
        String key = Db.s(hazel, "avatar_url");
        assertTrue(AppTestSupport.server().db.find("pictures", "key", key) != null);
        AppTestSupport.idleUntil(() -> key.equals(MMContext.context().getAvatarUrl()));
    }
}
