package com.example.ifly.core;

import android.app.Activity;

import com.example.ifly.data.IflyAdItemInfo;
import com.example.ifly.service.IflyException;

import io.reactivex.Observable;

/**
 * Stand-in for the ad SDK's manager (the ad service can't be had here): every load answers with no
 * ad, as an IflyException with code NO_AD (0).
 */
public class IflyAdManager {

    private static final IflyAdManager INSTANCE = new IflyAdManager();

    public static IflyAdManager getInstance() {
        return INSTANCE;
    }

    public Observable<IflyAdItemInfo> loadAd(Activity activity) {
        return Observable.error(new IflyException(IflyException.NO_AD, "No ad"));
    }
}
