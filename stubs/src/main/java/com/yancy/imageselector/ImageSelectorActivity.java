package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for yancy ImageSelector's picker screen (not served here). The gallery and camera are
 * the device's, so this screen picks from the picture files it is given: the paths under
 * EXTRA_RESULT ("select_result") of its start intent (a test adds them to the intent that
 * ImageSelector.open started). It answers RESULT_OK with the first of them, as many as the config
 * allows (one for single select), under the same extra; with none given it answers
 * RESULT_CANCELED, as a user who backs out.
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_CONFIG = "config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> given = intent.getStringArrayListExtra(EXTRA_RESULT);
        ImageConfig config = (ImageConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        int max = config == null ? 1 : config.getMaxCount();
        if (given == null || given.isEmpty() || max <= 0) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> picked = new ArrayList<>(given.subList(0, Math.min(max, given.size())));
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, picked);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
