/*
 * Loads each path with Glide for the image selector, shows a placeholder picture until the image
 * arrives, then center-crops it into the given ImageView.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midanor.publictransport.R;
import com.yancy.imageselector.ImageLoader;

/**
 * 使用 Glide 加载图片
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.imageselector_photo)
                .centerCrop()
                .into(imageView);
    }
}
