/*
 * A pager for browsing a list of images, with a position counter. The router fills previewData and
 * initialPosition before initView uses them. initView builds the pager from the bean's image list,
 * jumps to the starting page, then follows page selections through an Rx stream tied to the
 * activity lifecycle to keep the "n/total" label current. The cancel button closes the page; the
 * save button has no action here.
 */
package com.midanor.publictransport.activity;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.PreviewPagerAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.PreviewBean;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.StatusBarHelper;
import com.midanor.publictransport.view.PreviewViewPager;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;

@Route(path = "/app/preview")
public class PreviewActivity extends BaseMvpActivity<BasePresenter> {

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.viewPager)
    PreviewViewPager mViewPager;
    @BindView(R.id.tv_position)
    TextView mTvPosition;

    /**
     * Must be non-null by the time initView runs, because getImages is called on it without a
     * check.
     */
    @Autowired(name = "preview_images")
    PreviewBean previewData;
    @Autowired(name = "preview_position")
    int initialPosition;

    /**
     * May be null, in which case the counter shows a total of 0.
     */
    private ArrayList<String> imageUrls;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_preview;
    }

    /**
     * On API 19 and above, makes the status bar translucent and tints it with the C000000 color.
     */
    @Override
    public void statusBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setTintEnabled(true);
            statusBarHelper.setTintResource(R.color.C000000);
        }
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        imageUrls = previewData.getImages();
        mViewPager.setAdapter(new PreviewPagerAdapter(imageUrls));
        mViewPager.setCurrentItem(initialPosition);
        // The label is 1-based: position 0 of 5 images reads "1/5".
        mTvPosition.setText(new StringBuilder().append(initialPosition + 1).append("/")
                .append((imageUrls != null ? imageUrls.size() : 0)).toString());
        observePageChanges();
    }

    /**
     * pageSelections emits the current page when subscribed and again on each later selection, so
     * the label is rewritten at once. The lifecycle binding ends the stream with the activity.
     */
    private void observePageChanges() {
        RxViewPager.pageSelections(mViewPager)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        updatePosition(integer);
                    }

                    public void updatePosition(@NonNull Integer integer) throws Exception {
                        mTvPosition.setText(new StringBuilder().append(integer+1).append("/")
                                .append((imageUrls != null ? imageUrls.size() : 0)).toString());
                    }
                });

    }

    @Override
    public void initOnClick() {
        mTvSave.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * A click is acted on only when more than 1000 ms have passed since the last accepted one. A
     * tap 1000 ms after it is dropped, and one at 1001 ms passes. lastClickTime is inherited from
     * the base class. The save button falls to the default case and does nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if ((curClickTime - lastClickTime) > 1000) {
            lastClickTime = curClickTime;
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
