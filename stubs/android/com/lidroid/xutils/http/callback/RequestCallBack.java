// Stand-in for xUtils 2's RequestCallBack (stubs/, not the real library): HttpUtils calls these
// on the Android main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the request goes out. */
    public void onStart() {
    }

    /** Called while a download is written: bytes so far of total (-1 when the size is unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
