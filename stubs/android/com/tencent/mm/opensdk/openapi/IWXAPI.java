// Stand-in for the WeChat SDK's IWXAPI (stubs/, not the real library). Billing: there is no WeChat
// here; the served SDK lacks isWXAppSupportAPI(), which the app calls. Nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
