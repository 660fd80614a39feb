/*
 * Registers the current user's id as the JPush alias and hands out shared HTTP helpers.
 * sendJPushRegId posts message 2000 carrying the user id to a static Handler, and that Handler
 * calls JPushInterface.setAlias. Success stores alias=true in the "JPush" preferences; failure
 * reposts the message after 30 seconds, so retries continue until one succeeds. getHttpUtils
 * returns one lazily built HttpUtils, and getRequestParams builds fresh params with appKey and
 * license headers.
 */
package com.brabeno.app.bizcircle.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.brabeno.app.bizcircle.App;

import java.util.Set;

public class OldHttpTool {
    private static HttpUtils utils;
    private static RequestParams params;

    /**
     * Created when the class loads, so it is bound to the looper of the thread that loads the
     * class, and setAlias and every retry run on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2000) {
                // The retry re-reads AppConstants.USERINFO.getId(), so a user change between
                // attempts registers the newer id.
                JPushInterface.setAlias(App.getInstance(), (String) msg.obj, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        if (0 == i) {
                            LogUtils.i("极光设置别名成功");
                            App.getInstance().getSharedPreferences("JPush", 0).edit().putBoolean("alias", true).commit();
                        } else {
                            LogUtils.i("极光设置别名失败");
                            // 设置失败，30秒后重试
                            handler.sendMessageDelayed(handler.obtainMessage(2000, AppConstants.USERINFO.getId()), 30000);
                        }
                    }
                });
            }
        }
    };


    public static RequestParams getRequestParams() {
        params = new RequestParams();
        params.setHeader("appKey", "YOUR_APP_KEY");
        params.setHeader("license", "YOUR_LICENSE");
        return params;
    }

    public static synchronized HttpUtils getHttpUtils() {
        // Only the first call constructs the client; later calls reuse it but reapply the 500 ms
        // cache expiry and the 15000 ms timeout.
        if (utils == null) {
            utils = new HttpUtils();

        }
        //设置缓存
        utils.configCurrentHttpCacheExpiry(500);
        utils.configTimeout(15000);
        return utils;
    }

    public static void sendJPushRegId(final Context context) {
        new Thread() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(2000, AppConstants.USERINFO.getId()));
            }
        }.start();

    }

}
