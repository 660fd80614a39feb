// Stand-in for xUtils 2's HttpRequest (stubs/, not the real library): only holds the HTTP methods
// that the app sends through HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, DELETE
    }
}
