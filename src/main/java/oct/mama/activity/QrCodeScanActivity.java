/*
 * Starts an external barcode scanner in QR mode and, when a scan comes back, passes the trimmed
 * text to ConnectUtils.handleMmlmUri before finishing. If no app handles the SCAN action, the
 * activity toasts that scanning is unavailable and finishes at once.
 */
package oct.mama.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import oct.mama.R;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

/**
 * Scans a QR code through the barcode scanner's SCAN intent and opens the scanned link (an app
 * link or a web page).
 */
public class QrCodeScanActivity extends BaseMamaActivity {

    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screens1_scan);
        // Only on first creation: after a recreation the scan request is already pending, and
        // launching it again would open a second scanner.
        if (savedInstanceState == null) {
            Intent scan = new Intent(ACTION_SCAN);
            scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
            try {
                startActivityForResult(scan, REQUEST_SCAN);
            } catch (ActivityNotFoundException e) {
                ToastUtil.getInstance().showToast(R.string.screens1_scan_unavailable);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            // A cancelled scan or a missing data intent gives null, so no link is opened, but the
            // activity still finishes below.
            String text = resultCode == RESULT_OK && data != null ? data.getStringExtra(SCAN_RESULT) : null;
            if (!TextUtils.isEmpty(text)) {
                ConnectUtils.handleMmlmUri(this, text.trim());
            }
            finish();
        }
    }
}
