// Stand-in for the WeChat SDK's PayReq (stubs/, not the real library): the fields the app fills.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
