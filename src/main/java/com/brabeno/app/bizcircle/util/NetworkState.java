/*
 * Reports whether the device is online by asking the connectivity system service for the active
 * network; a missing service or no active network both count as offline.
 */
package com.brabeno.app.bizcircle.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkState {

    /**
     * 是否有可用网络：当前活动网络存在且已连接时返回true。
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
