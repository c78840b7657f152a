package com.torratix.dtcommon.base;

import com.midanor.publictransport.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that only wants the values: an error is logged and ends the stream quietly.
 */
public abstract class ErrorObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log("ErrorObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
