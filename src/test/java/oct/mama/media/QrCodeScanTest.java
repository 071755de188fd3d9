/*
 * Drives the QR scan screen end to end without a camera. The scan helper starts the scan screen,
 * takes the scan request it sends, checks that the request resolves to the bundled capture screen,
 * runs that screen with a preset answer, and hands its result back. Each test then reads what the
 * scan screen started, toasted or finished: an app link mapped to a web page, a plain web link, an
 * unknown app link, and a cancelled scan.
 */
package oct.mama.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.QrCodeScanActivity;

/** The scanner decodes a QR code and the app opens the scanned link. */
@RunWith(AppTestRunner.class)
public class QrCodeScanTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** Starts the scan screen, lets the scanner answer with the given text, and returns the scan screen. */
    private QrCodeScanActivity scan(String decoded) {
        QrCodeScanActivity activity = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the queue so that later getNextStartedActivity calls see only what the scan
        // screen starts after the result arrives, not the scan request itself.
        shadowOf(activity).clearNextStartedActivities();
        ResolveInfo scanner = activity.getPackageManager().resolveActivity(request.intent, 0);
        assertEquals(CaptureActivity.class.getName(), scanner.activityInfo.name);
        // Set before the capture screen is built, so the screen built on the next line answers
        // with this text; null stands for a scan that returns no text.
        CaptureActivity.nextResult = decoded;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(request.intent)).setup().get();
        // Hands the capture screen's own result code and intent back to the scan screen, as if it
        // had returned from the request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return activity;
    }

    @Test
    public void scannedAppLinkOpensProduct() {
        QrCodeScanActivity activity = scan("mmlm://product_detail?id=5");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), next.getComponent().getClassName());
        // The product id from the app link carries over into the web address, so id=5 ends the URL
        // as a=detail&id=5.
        assertTrue(next.getStringExtra("url").endsWith("m=Product&c=Index&a=detail&id=5"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webLinkUnknownLinkAndCancel() {
        QrCodeScanActivity web = scan("http://example.org/page");
        assertEquals("http://example.org/page", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        QrCodeScanActivity unknown = scan("mmlm://no_such_view");
        // An app link with no known view starts nothing and shows the impossible_url toast
        // instead.
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertEquals(unknown.getString(R.string.impossible_url), ShadowToast.getTextOfLatestToast());

        // A null answer starts nothing, and the scan screen closes itself.
        QrCodeScanActivity cancelled = scan(null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }
}
