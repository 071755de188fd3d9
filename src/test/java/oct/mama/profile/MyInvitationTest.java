/*
 * Opens the invitations screen as a seeded user and checks the invitee list, the invite QR code
 * and the share flow. status() renders a list row and reads its status label. A package record is
 * installed first so that the share target tapped at the end is reported as present.
 */
package oct.mama.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MyCoupon;
import oct.mama.activity.MyInvitation;

/** My invitations, the invite QR code and sharing the invitation. */
@RunWith(AppTestRunner.class)
public class MyInvitationTest {

    /**
     * Signs in the user whose invitations and invite code the fixture holds.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000001", "mama123");
    }

    /**
     * Builds a fresh row view for the position instead of reading a visible child.
     */
    private static String status(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.my_invite_status)).getText().toString();
    }

    @Test
    public void listsTheInvitedAndSharesTheInvitation() {
        // Installs an empty package record with this package name, so the package manager reports
        // it as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MyInvitation screen = Robolectric.buildActivity(MyInvitation.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.my_invitation_listview);
        // Three invitees load asynchronously, and the row count is awaited before any row is read.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        // The bottom hint is the coupon note formatted with the value the server returns.
        assertEquals(MessageFormat.format(screen.getString(R.string.coupon_use_note), "7"),
                ((TextView) screen.findViewById(R.id.bottom_hint_text)).getText().toString());
        // Rows 0, 1 and 2 show the collected, expired and not-collected statuses in that order.
        assertEquals(screen.getString(R.string.get_it), status(list, 0));
        assertEquals(screen.getString(R.string.expired), status(list, 1));
        assertEquals(screen.getString(R.string.not_get), status(list, 2));
        // Tapping the status of a freshly built row starts the coupon screen, so the click
        // listener is attached in getView.
        list.getAdapter().getView(2, null, list).findViewById(R.id.my_invite_status).performClick();
        Intent coupons = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCoupon.class.getName(), coupons.getComponent().getClassName());

        // The QR code is the picture the server serves for Lily's invite code.
        assertNotNull(AppTestSupport.server().getFile("/files/invite/inv1.png"));
        ImageView qrcode = (ImageView) screen.findViewById(R.id.my_invite_QR_code);
        // The QR code image arrives from the server file checked above, so the drawable is
        // awaited.
        AppTestSupport.idleUntil(() -> qrcode.getDrawable() != null);

        // The share link for the first target carries the user's invite code.
        assertTrue(screen.getTargetWebpageUrl(0).endsWith("m=App&c=Utils&a=invite&inviteCode=inv1"));
        assertTrue(screen.getShareTitle(0).contains("Sunshine Mums"));
        // Menu item 2 opens the share dialog, whose view is read through getShareDialog.
        shadowOf(screen).clickMenuItem(2); // the title bar's share item
        screen.getShareDialog().getContentView().findViewById(R.id.wechat_user_layout).performClick();
        // Share success is reported by a toast, so the test waits for its text.
        AppTestSupport.idleUntil(() -> screen.getString(R.string.share_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
