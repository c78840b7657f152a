package com.midanor.publictransport.support;

import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Burying points: each user action is counted with the analytics service under its category.
 */
public class BuryingPointTracker {

    private static final String TAG = "BuryingPoint";

    public void track(String category, String label) {
        LogUtils.log(TAG, category + ":" + label);
        MobclickAgent.onEvent(AppUtils.getContext(), category, label);
    }
}
