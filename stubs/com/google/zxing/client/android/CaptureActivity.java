// Stand-in for the ZXing Barcode Scanner's capture screen (camera and decoder are a device): it
// answers the SCAN intent with the text in nextResult, or cancels when there is none.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * This stub finishes at once with the preset result, where ZXing's screen waits for the camera to
 * decode a code.
 */
public class CaptureActivity extends Activity {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /** The text the next scan decodes; null cancels the scan. */
    public static String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextResult == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent(ACTION_SCAN).putExtra(SCAN_RESULT, nextResult));
        }
        finish();
    }
}
