package com.brabeno.app.bizcircle.util;

import com.brabeno.app.bizcircle.R;

/**
 * 图片常量
 */
public class ImageConstants {

    /**
     * 首页没有广告时轮播的默认图片（Universal Image Loader的drawable://地址）
     */
    public static final String[] IMAGES = new String[]{
            "drawable://" + R.drawable.default_banner1,
            "drawable://" + R.drawable.default_banner2,
            "drawable://" + R.drawable.default_banner3,
            "drawable://" + R.drawable.default_banner4
    };
}
