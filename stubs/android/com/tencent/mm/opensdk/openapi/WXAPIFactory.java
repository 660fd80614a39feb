// Stand-in for the WeChat SDK's WXAPIFactory (stubs/, not the real library). Billing: the API it
// makes answers that WeChat is not installed, so no payment request ever leaves the app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return false; }

            public boolean isWXAppInstalled() { return false; }

            public boolean isWXAppSupportAPI() { return false; }

            public boolean sendReq(PayReq req) { return false; }
        };
    }
}
