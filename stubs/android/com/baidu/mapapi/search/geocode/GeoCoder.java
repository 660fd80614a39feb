// Stand-in for the Baidu map SDK's GeoCoder (stubs/, not the real library). There is no geocoding
// service: a reverse geocode request is answered, on the main thread, with an empty address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
            }
        });
    }

    /** Holds nothing to release; an answer already on its way is still delivered. */
    public void destroy() {
    }
}
