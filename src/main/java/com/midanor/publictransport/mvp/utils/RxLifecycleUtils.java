/*
 * Static helpers that return RxLifecycle transformers, so an Rx chain stops either at the
 * provider's matching lifecycle event or at a chosen activity event.
 */
package com.midanor.publictransport.mvp.utils;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Ties an Rx chain to an activity's or fragment's lifecycle.
 */
public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleProvider<?> provider) {
        return provider.bindToLifecycle();
    }

    public static <T> LifecycleTransformer<T> bindUntilEvent(LifecycleProvider<ActivityEvent> provider,
                                                             ActivityEvent event) {
        return provider.bindUntilEvent(event);
    }
}
