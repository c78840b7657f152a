/*
 * Launch advert screen: it shows an ad image, counts down a skip label, then opens the next page
 * and closes itself. Its parameters arrive as intent extras injected by the ARouter autowired
 * helper. The end of the countdown, the skip button and the return from the ad's web page each
 * call PageNavigator.openNextPage and finish on arrival. The adClicked flag stops the countdown
 * from also navigating once the web page has opened. Transition animations are turned off on entry
 * and on finish.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.config.ConfigInitializer;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ImageLoader2;
import com.midanor.publictransport.utils.LogUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

@Route(path = "/app/advert_path")
public class AdvertActivity extends BaseMvpActivity<BasePresenter> {
    @BindView(R.id.iv_advert)
    ImageView mIvAdvert;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    /**
     * Set when the ad web page arrives, so the end of the countdown does not also open the next
     * page.
     */
    private boolean adClicked=false;
    /**
     * Request code for the ad web page; any result carrying it moves on to the next page in
     * onActivityResult.
     */
    private final int adRequestCode=10;

    @Autowired(name = "ad_h5url")
    String h5Url;
    @Autowired(name = "ad_id")
    String adId;
    @Autowired(name = "ad_type")
    int adType;
    @Autowired(name = "ad_showtime")
    int showTime;
    @Autowired(name = "app_is_show_adtip")
    boolean showAdTip;

    @Override
    protected BasePresenter initPresenter() {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Makes the navigation bar translucent on KitKat and later, then returns a plain
            // BasePresenter.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        return new BasePresenter();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_advert;
    }

    @Override
    public void statusBarColor() {
    }


    @Override
    public void initView() {
        PageNavigator.register(this);
        ConfigInitializer.needShowGuideAct = true;
        loadAdImage();
        // Ticks once per second, starting immediately, and takes showTime ticks, with a negative
        // value treated as 0. Tick n maps to showTime - n. With showTime 3 the label shows 3, 2, 1
        // at 0, 1 and 2 seconds, and the stream completes right after the third tick. With 0 it
        // completes at once, so the next page opens immediately.
        Observable.interval(0,1,TimeUnit.SECONDS)
                .take(showTime<0?0:showTime)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return showTime-aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.log("AdvertActivity","aLong="+aLong);
                        // With showAdTip set, a count of 2 shows as "跳过广告 2"; otherwise it shows
                        // as "跳过 2".
                        mTvSkip.setText("跳过"+(showAdTip?"广告 "+aLong:" "+aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Navigation is skipped once the ad page has opened; that path continues
                        // in onActivityResult instead.
                        if (!adClicked) {
                            PageNavigator.openNextPage(AppUtils.getContext(), new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                        }
                    }
                });
        // Disables the entry animation; finish does the same for the exit.
        overridePendingTransition(0,0);
    }

    private void loadAdImage(){
        // Only ad types 1 and 2 load an image, keyed by adId under the advert image path; any
        // other type leaves the image view as laid out.
        switch (adType){
            case 1:
            case 2:
                ImageLoader2.loadAdvertImage(mIvAdvert, ConfigInitializer.getAdvertImagePath(),adId);
                break;
        }
    }

    @Override
    public void initOnClick() {

    }

    @OnClick({R.id.iv_advert, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_advert:
                // A tap does nothing without a URL; otherwise it is tracked and the web page opens
                // for a result.
                if (!TextUtils.isEmpty(h5Url)) {
                    AppUtils.trackEvent("click","AdLaunch");
                    PageNavigator.openWebPage(this, adRequestCode, h5Url, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            adClicked = true;
                        }
                    });
                }
                break;

            case R.id.tv_skip:
                // Skipping is tracked and opens the next page without waiting for the countdown;
                // finish on arrival destroys the screen, which also ends the timer.
                AppUtils.trackEvent("skip","AdLaunch");
                PageNavigator.openNextPage(AppUtils.getContext(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for the ad page request moves on to the next page, whatever its resultCode.
        if (requestCode == adRequestCode) {
            PageNavigator.openNextPage(AppUtils.getContext(), new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
