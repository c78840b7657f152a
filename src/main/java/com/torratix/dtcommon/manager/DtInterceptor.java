/*
 * ARouter interceptor that gates certain routes behind login. For five fixed user and carbon
 * paths, a needed login cancels the original navigation, opens the login page for a result, and on
 * success reopens the target through an EventBusManager helper. For the hybrid bridge route, a
 * "bridge_url" extra containing the login marker is cut at the marker. The navigation then
 * continues with the shortened URL once the user is logged in, or is interrupted if login fails.
 * All other paths continue unchanged.
 */
package com.torratix.dtcommon.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.FeedbackType;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

@Interceptor(name = "拦截器", priority = 1)
public class DtInterceptor implements IInterceptor {

    /**
     * Marker embedded in a bridge URL to demand login; the marker and everything after it are
     * removed before the page loads.
     */
    public static final String NEED_LOGIN = "DTNeedLogin";

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        String path = postcard.getPath();
        switch (path) {
            case "/user/help_and_feedback_path":
            case "/user/favourit":
            case "/user/personalinformation":
            case "/carbon/carbontask":
            case "/user/addfeedback":
                boolean loginRequired = LoginManager.getInstance().needLogin();
                if (loginRequired) {
                    // The original navigation is cancelled at once and never resumed; after a
                    // successful login the target is reopened through EventBusManager instead.
                    callback.onInterrupt(new HandlerException(""));
                    EventBusManager.startLoginForResult().map(new Function<RxPageResult, Boolean>() {
                        @Override
                        public Boolean apply(RxPageResult rxPageResult) throws Exception {
                            return rxPageResult.isSuccess();
                        }
                    })
                            .filter(new Predicate<Boolean>() {
                                // Failed or cancelled logins are filtered out, so onNext below
                                // runs only after a successful login.
                                @Override
                                public boolean test(Boolean loginFlag) throws Exception {
                                    return loginFlag;
                                }
                            })
                            .subscribe(new ErrorObserver() {
                                @Override
                                public void onNext(Object o) {
                                    switch (path) {
                                        case "/user/help_and_feedback_path":
                                            EventBusManager.startHelpAndFeedback();
                                            break;
                                        case "/user/favourit":
                                            EventBusManager.startFavourite();
                                            break;
                                        case "/user/personalinformation":

                                            break;
                                        case "/carbon/carbontask":
                                            EventBusManager.startCarbonTask();
                                            break;
                                        case "/user/addfeedback":
                                            // The extras are read from the original postcard
                                            // captured by this closure, so the feedback image path
                                            // and type survive the login detour.
                                            Bundle extras = postcard.getExtras();
                                            String filePath = extras.getString("feedback_img_path");
                                            FeedbackType feedbackType = extras.getParcelable("feedback_type");
                                            EventBusManager.startAddFeedback(feedbackType, filePath);
                                            break;

                                    }
                                }
                            });
                } else {
                    callback.onContinue(postcard);
                }

                break;
            case "/hybridengine/bridge":

                Bundle extras = postcard.getExtras();
                String originalUrl = extras.getString("bridge_url");
                // A missing or empty URL stops navigation outright.
                if (TextUtils.isEmpty(originalUrl)) {
                    callback.onInterrupt(new HandlerException(""));
                    return;
                }

                boolean needLogin = originalUrl.contains(NEED_LOGIN);

                if (!needLogin) {
                    LogUtils.debug("DtInterceptor", "不需要登录-->originalUrl=" + originalUrl);

                    callback.onContinue(postcard);
                } else {

                    //url后面添加了该字段需要登录

                    try {
                        String subUrl = originalUrl.substring(0, originalUrl.indexOf(NEED_LOGIN));
                        LogUtils.debug("DtInterceptor", "需要登录-->subUrl=" + subUrl);

                        // The login state is read once, when the chain is built. If no login is
                        // needed, the flatMap emits true directly and no login page opens.
                        Observable.just(LoginManager.getInstance().needLogin())
                                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            return EventBusManager.startLoginForResult().map(new Function<RxPageResult, Boolean>() {
                                                @Override
                                                public Boolean apply(RxPageResult rxPageResult) throws Exception {
                                                    return rxPageResult.isSuccess();
                                                }
                                            });
                                        }
                                        return Observable.just(true);
                                    }
                                })
                                .subscribe(new ErrorObserver() {
                                    @Override
                                    public void onNext(Object o) {
                                        boolean loginFlag = (boolean) o;

                                        if (loginFlag) {
                                            // Overwriting the key in the same Bundle makes the
                                            // continued postcard load the URL without the marker.
                                            extras.putString("bridge_url", subUrl);
                                            callback.onContinue(postcard);
                                        } else {
                                            callback.onInterrupt(new HandlerException(""));
                                        }

                                    }
                                });
                    } catch (Throwable t) {
                        // If building the chain throws, navigation continues with the original
                        // URL, marker included.
                        callback.onContinue(postcard);
                    }

                }

                break;
            default:
                // Paths not listed are never gated.
                callback.onContinue(postcard);

                break;

        }
    }

    @Override
    public void init(Context context) {
    }
}
