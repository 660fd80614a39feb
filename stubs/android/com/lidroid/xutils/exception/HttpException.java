// Stand-in for xUtils 2's HttpException (stubs/, not the real library): the error handed to
// RequestCallBack.onFailure when a request fails or the server answers with an error status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
