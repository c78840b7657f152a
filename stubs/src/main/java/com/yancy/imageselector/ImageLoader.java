package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for yancy ImageSelector's image loader hook (not served here): the app's way of drawing
 * a picture file into a thumbnail. It travels with the ImageConfig, hence Serializable.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
