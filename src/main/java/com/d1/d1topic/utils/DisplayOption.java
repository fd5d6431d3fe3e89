package com.d1.d1topic.utils;

import android.graphics.Bitmap;

import com.d1.d1topic.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader display presets: each shows its placeholder while loading, for an empty address
 * and on failure, and caches in memory and on disc.
 */
public class DisplayOption {

    private static DisplayImageOptions iconOption;
    private static DisplayImageOptions backgroundOption;
    private static DisplayImageOptions newsOption;
    private static DisplayImageOptions introOption;

    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Head images and company logos. */
    public static DisplayImageOptions getIconOption() {
        if (iconOption == null) {
            iconOption = build(R.mipmap.icon_defult_company_logo);
        }
        return iconOption;
    }

    /** Profile background images. */
    public static DisplayImageOptions getBackgroundOption() {
        if (backgroundOption == null) {
            backgroundOption = build(R.mipmap.img_default_pic);
        }
        return backgroundOption;
    }

    /** News and ad pictures. */
    public static DisplayImageOptions getNewsOption() {
        if (newsOption == null) {
            newsOption = build(R.mipmap.img_default_pic);
        }
        return newsOption;
    }

    /** The launcher's intro pages. */
    public static DisplayImageOptions getIntroOption() {
        if (introOption == null) {
            introOption = build(R.mipmap.img_default_pic);
        }
        return introOption;
    }
}
