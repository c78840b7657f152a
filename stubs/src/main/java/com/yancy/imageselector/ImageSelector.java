package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for yancy ImageSelector's entry point (not served here): opens the picker screen for a
 * result under request code 1002; the picked paths come back as an ArrayList&lt;String&gt; under
 * ImageSelectorActivity.EXTRA_RESULT ("select_result").
 */
public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
