// Stand-in for the maker's QR scanner screen (com.qy.qrcode.CaptureActivity). There is no camera: on create it
// finishes with RESULT_OK and the String extra "result" set to the system property qy.qrcode (the text scanned), or
// with RESULT_CANCELED when the property is unset, as when the user backs out of the scanner.
package com.qy.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = System.getProperty("qy.qrcode");
        if (scanned == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("result", scanned);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
