/*
 * Integer codes that showCustomShare maps to the SHARE_MEDIA values QZONE, QQ, WEIXIN,
 * WEIXIN_CIRCLE and SINA.
 */
package com.brabeno.app.bizcircle.share;

public class QShareConfig {
    public static final int QShare_QQZONE = 1002;
    public static final int QShare_QQ = 1001;
    public static final int QShare_WX = 1003;
    public static final int QShare_WXCC = 1004;
    public static final int QShare_SINA = 1005;


}
