/*
 * Shows one ImageView per image URL in a ViewPager; Glide loads the image and FIT_CENTER scales
 * it. The view itself is the page key.
 */
package com.midanor.publictransport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One full-screen picture a page, fitted into the screen.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private final ArrayList<String> imageUrls;

    public PreviewPagerAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The ImageView is added to fill the container, and the returned object is that view,
        // which matches the identity check in isViewFromObject.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(container.getContext()).load(imageUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
