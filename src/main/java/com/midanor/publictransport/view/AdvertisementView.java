/*
 * Lays a full-size page over a caller's ViewGroup and steps through a list of activity items one
 * at a time. setData replaces the list and shows index 0, and show records the index in current,
 * which both click listeners read. The close button moves on to current + 1 or removes the view
 * after the last item. A tap on the picture removes the view and opens the item's H5 page when it
 * has one. The view does not add itself to parent: the caller adds it, and isShowing reports
 * whether it is still attached.
 */
package com.midanor.publictransport.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.manager.PageNavigator;

import java.util.ArrayList;

/**
 * The home activities laid over the whole page, one at a time: a tap on the picture opens the
 * activity's page, the close button shows the next one or closes the view after the last.
 */
public class AdvertisementView extends FrameLayout {

    private final Activity activity;
    private final ViewGroup parent;
    private final ImageView ivAdvert;
    private final TextView tvTitle;
    /**
     * Holds the caller's list itself once setData runs, with no copy; current indexes into it.
     */
    private ArrayList<InformationInfo.ItemsBean> items = new ArrayList<>();
    private int current;

    public AdvertisementView(Activity activity, ViewGroup parent) {
        super(activity);
        this.activity = activity;
        this.parent = parent;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.view_advertisement, this, true);
        ivAdvert = findViewById(R.id.iv_advert);
        tvTitle = findViewById(R.id.tv_advert_title);
        ivAdvert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String h5 = items.get(current).getH5();
                // An item without an H5 page ignores the tap, and the overlay stays.
                if (!TextUtils.isEmpty(h5)) {
                    dismiss();
                    PageNavigator.openWebPage(h5);
                }
            }
        });
        findViewById(R.id.iv_advert_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 items, close at index 0 or 1 shows the next one; at index 2 the test 3 <
                // 3 fails and the view is removed.
                if (current + 1 < items.size()) {
                    show(current + 1);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setData(ArrayList<InformationInfo.ItemsBean> data) {
        items = data;
        show(0);
    }

    private void show(int index) {
        current = index;
        InformationInfo.ItemsBean item = items.get(index);
        tvTitle.setText(item.getTitle());
        // Nothing clears ivAdvert, so an item with no image, or one shown while the activity is
        // finishing, keeps the previous item's picture.
        if (!TextUtils.isEmpty(item.getImage()) && !activity.isFinishing()) {
            Glide.with(activity).load(item.getImage()).into(ivAdvert);
        }
    }

    public boolean isShowing() {
        // True while the view is attached to any parent, not only the one given to the
        // constructor.
        return getParent() != null;
    }

    public void dismiss() {
        parent.removeView(this);
    }
}
