package com.midanor.publictransport.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Image loading through Glide.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /**
     * Loads the advert image saved on the device; the ad id keys the cache, so a new ad with the
     * same file name is not shown from the old cache entry.
     */
    public static void loadAdvertImage(ImageView imageView, String localPath, String adId) {
        Glide.with(imageView.getContext())
                .load(new File(localPath))
                .signature(new ObjectKey(String.valueOf(adId)))
                .into(imageView);
    }

    /**
     * Loads a picture (address or local path) at the given size in pixels.
     */
    public static void loadImage(android.content.Context context, ImageView imageView, String path, int width, int height) {
        Glide.with(context)
                .load(path)
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Loads a picture at the given size in pixels with the transformation (e.g. rounded corners);
     * the placeholder shows until it is in, and instead of it when it fails.
     */
    public static void load(android.content.Context context, ImageView imageView, String path, int width, int height,
                            int placeholderRes, com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        Glide.with(context)
                .load(path)
                .override(width, height)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), transformation)
                .into(imageView);
    }

    /**
     * Loads an image from its URL, showing the placeholder until then and when it fails.
     */
    public static void loadImage(android.content.Context context, ImageView imageView, String url, int placeholderRes) {
        Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }
}
