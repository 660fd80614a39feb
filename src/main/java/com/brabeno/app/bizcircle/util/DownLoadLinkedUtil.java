/*
 * Supplies the link and icon that shared content points to, as fixed values.
 */
package com.brabeno.app.bizcircle.util;

import com.brabeno.app.bizcircle.R;

public class DownLoadLinkedUtil {

    private static final String STAGE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabeno.app.bizcircle";
    private static final String DEV_URL = "http://www.pgyer.com/khjd";

    /**
     * Always returns 1.
     */
    public static int getUpdateAppType() {
        return 1;
    }

    /**
     * 点击分享的下载地址
     * @return
     */
    public static String getDownLoadUrlByFlavor() {
        // Used as ShareContentBean's default shareUrl.
        return STAGE_URL;
    }


    /**
     * 分享的访问，icon
     * @return
     */
    public static int getShareIconByFlavor() {
       // Used as ShareContentBean's default shareImgResId.
       return R.drawable.ic_launcher;
    }

}
