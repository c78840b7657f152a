/*
 * Holds a presenter's view through a weak reference, so getView returns null before attachView,
 * after detachView or once the view has been collected.
 */
package com.midanor.publictransport.mvp.base;

import java.lang.ref.WeakReference;

/**
 * Presenter base: holds its view weakly between attachView and detachView.
 */
public class BasePresenter<V extends BaseView> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
