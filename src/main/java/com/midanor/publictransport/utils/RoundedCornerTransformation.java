/*
 * Glide bitmap transformation that rounds a picture's corners. The radius is turned from dp into
 * pixels once in the constructor, and that pixel value then drives equality, the hash and the
 * disk-cache key, so pictures cut with different radii are cached apart.
 */
package com.midanor.publictransport.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a picture's corners by the given radius in dp.
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    private static final String ID = "com.midanor.publictransport.utils.RoundedCornerTransformation";

    private final int radiusPx;

    public RoundedCornerTransformation(Context context, int radiusDp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Compared by pixel radius, so two dp values that round to the same pixels count as one
        // transformation.
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
