/*
 * Glide bitmap transformation that crops each loaded picture to a circle sized to the target.
 * Glide matches memory-cache entries through equals and hashCode and disk-cache entries through
 * updateDiskCacheKey, so all three agree: every instance counts as the same transformation.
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
 * Crops a picture to a circle (avatars).
 */
public class CircleCropTransformation extends BitmapTransformation {

    private static final byte[] ID = "com.midanor.publictransport.utils.CircleCropTransformation"
            .getBytes(Charset.forName("UTF-8"));

    public CircleCropTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, because the crop has no settings to tell them apart.
        return o instanceof CircleCropTransformation;
    }

    @Override
    public int hashCode() {
        return CircleCropTransformation.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The same bytes for every instance, in step with equals.
        messageDigest.update(ID);
    }
}
