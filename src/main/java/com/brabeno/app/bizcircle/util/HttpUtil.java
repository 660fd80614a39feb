/*
 * Builds xUtils RequestParams, with or without a URL, that carry the appKey and license headers.
 * Each call replaces the static params field with the new instance.
 */
package com.brabeno.app.bizcircle.util;

import org.xutils.http.RequestParams;

public class HttpUtil {
    private static RequestParams params;

    public static RequestParams getRequestParams(String url) {
        params = new RequestParams(url);
        params.setHeader("appKey", "YOUR_APP_KEY");
        params.setHeader("license", "YOUR_LICENSE");
        return params;
    }

    public static RequestParams getRequestParams() {
        params = new RequestParams();
        params.setHeader("appKey", "YOUR_APP_KEY");
        params.setHeader("license", "YOUR_LICENSE");
        return
                params;
    }

}
