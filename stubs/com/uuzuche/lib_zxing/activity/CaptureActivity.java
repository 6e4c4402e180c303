/*
 * Stand-in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing.activity): the camera QR scanner
 * is not rebuilt. The screen closes at once with RESULT_CANCELED and no data, i.e. no scan result
 * (a scan would have carried "result_type" and "result_string"). Needs a manifest entry.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
