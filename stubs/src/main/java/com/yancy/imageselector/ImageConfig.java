package com.yancy.imageselector;

import java.io.Serializable;

/**
 * Stand-in for yancy ImageSelector's ImageConfig (not served here): how the picker looks and how
 * many pictures it may hand back (one, or up to the multi-select size).
 */
public class ImageConfig implements Serializable {

    private final ImageLoader loader;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleSubmitTextColor;
    private final int titleTextColor;
    private final boolean mutiSelect;
    private final int maxSize;
    private final boolean crop;
    private final String filePath;

    private ImageConfig(Builder builder) {
        loader = builder.loader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        titleTextColor = builder.titleTextColor;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
        crop = builder.crop;
        filePath = builder.filePath;
    }

    /**
     * How many pictures the picker hands back at most.
     */
    int getMaxCount() {
        return mutiSelect ? maxSize : 1;
    }

    public static class Builder {
        private final ImageLoader loader;
        private int steepToolBarColor;
        private int titleBgColor;
        private int titleSubmitTextColor;
        private int titleTextColor;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean crop;
        private String filePath = "/ImageSelector/Pictures";

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        /**
         * Crop the single picked picture (cropping is the device's; the stand-in hands it back as
         * it is).
         */
        public Builder crop() {
            crop = true;
            return this;
        }

        /**
         * Where camera shots would be saved.
         */
        public Builder filePath(String path) {
            filePath = path;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
