// Stand-in for the Umeng share SDK's UMImage (stubs/, not the real library): an image to share,
// by URL or as a Bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
