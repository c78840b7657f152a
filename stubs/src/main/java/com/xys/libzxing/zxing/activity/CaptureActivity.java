package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for libzxing's CaptureActivity (not served here). The camera is the device's, so this
 * screen "scans" the text it is given: the string extra "result" of its start intent (a test adds
 * it to the intent the app started). It answers RESULT_OK with that text under "result"; with none
 * given it answers RESULT_CANCELED, as a user who backs out.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("result");
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
