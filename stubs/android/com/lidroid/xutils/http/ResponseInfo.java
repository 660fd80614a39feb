// Stand-in for xUtils 2's ResponseInfo (stubs/, not the real library): what HttpUtils hands to
// RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The response body as text for send(), the written file for download(). */
    public final T result;
    /** The Content-Length the server sent, -1 when it sent none. */
    public final long contentLength;

    public ResponseInfo(T result, long contentLength) {
        this.result = result;
        this.contentLength = contentLength;
    }
}
