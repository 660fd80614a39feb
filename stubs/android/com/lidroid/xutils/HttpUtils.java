// Stand-in for xUtils 2's HttpUtils (stubs/, not the real library): a small working replacement.
// Each request runs with java.net.HttpURLConnection on its own background thread; the callbacks
// are delivered on the Android main thread. Responses are not cached: every call goes to the server.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private int timeout = 15000;

    /** Accepted for the callers; this replacement keeps no response cache. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /** Accepted for the callers; this replacement keeps no response cache. */
    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Sends the request; onSuccess gets the body as text, a status of 300 or more goes to onFailure. */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // send returns nothing in this stub, so a caller gets no handle to cancel the request or
        // read its state, unlike xUtils 2, where send returns an HttpHandler for that.
        final Handler main = new Handler(Looper.getMainLooper());
        final int timeout = this.timeout;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(method.name(), url + queryString(url, params), params, timeout);
                    writeBody(conn, params);
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        copy(in, body, null, 0, -1, main);
                    }
                    String text = body.toString(charset(conn.getContentType()));
                    if (code < 300) {
                        @SuppressWarnings("unchecked")
                        T result = (T) text;
                        deliverSuccess(main, callBack, new ResponseInfo<T>(result, conn.getContentLength()));
                    } else {
                        deliverFailure(main, callBack, new HttpException(code + " " + conn.getResponseMessage()),
                                conn.getResponseMessage());
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    deliverFailure(main, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    /**
     * Downloads url into the file target. With autoResume an existing file is continued with a
     * Range request when the server allows it. autoRename (taking the server's file name) is not
     * supported: the file is always written to target.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // download also returns nothing in this stub, so a running download cannot be stopped or
        // cancelled, unlike xUtils 2, where download returns an HttpHandler<File>.
        final Handler main = new Handler(Looper.getMainLooper());
        final int timeout = this.timeout;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    HttpURLConnection conn = open("GET", url, null, timeout);
                    if (existing > 0) {
                        conn.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        deliverFailure(main, callBack, new HttpException(code + " " + conn.getResponseMessage()),
                                conn.getResponseMessage());
                        conn.disconnect();
                        return;
                    }
                    boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                    long start = append ? existing : 0;
                    long contentLength = conn.getContentLength();
                    long total = contentLength < 0 ? -1 : start + contentLength;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        copy(in, out, callBack, start, total, main);
                    } finally {
                        out.close();
                    }
                    conn.disconnect();
                    deliverSuccess(main, callBack, new ResponseInfo<File>(file, contentLength));
                } catch (IOException e) {
                    deliverFailure(main, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    private static void startThread(Runnable runnable) {
        // Each call starts a new thread in this stub, so any number of requests run at the same
        // time, unlike xUtils 2, which queues its requests on a small shared thread pool.
        Thread thread = new Thread(runnable, "xUtils-http");
        thread.setDaemon(true);
        thread.start();
    }

    private static HttpURLConnection open(String method, String url, RequestParams params, int timeout)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    /** "?a=1&b=2" (or "&..." when url has a query already), URL-encoded as UTF-8; "" when none. */
    private static String queryString(String url, RequestParams params) throws IOException {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
        for (String[] pair : params.getQueryStringParams()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=');
            if (pair[1] != null) {
                sb.append(URLEncoder.encode(pair[1], "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** Sends the body entity as it is; its own content type is used unless a header set one. */
    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        HttpEntity entity = params == null ? null : params.getBodyEntity();
        if (entity == null) {
            return;
        }
        Header type = entity.getContentType();
        if (type != null && conn.getRequestProperty("Content-Type") == null) {
            conn.setRequestProperty("Content-Type", type.getValue());
        }
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** Copies in to out; with a callback, reports progress on the main thread (at most every 200 ms, and at the end). */
    private static void copy(InputStream in, OutputStream out, final RequestCallBack<?> callBack, long start,
                             final long total, Handler main) throws IOException {
        byte[] buffer = new byte[8192];
        long current = start;
        long lastReport = 0;
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (callBack != null && now - lastReport >= 200) {
                    lastReport = now;
                    postLoading(main, callBack, total, current);
                }
            }
        } finally {
            in.close();
        }
        if (callBack != null) {
            postLoading(main, callBack, total, current);
        }
    }

    private static void postLoading(Handler main, final RequestCallBack<?> callBack, final long total,
                                    final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void deliverSuccess(Handler main, final RequestCallBack<T> callBack,
                                           final ResponseInfo<T> info) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void deliverFailure(Handler main, final RequestCallBack<?> callBack, final HttpException error,
                                       final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** The charset named in a Content-Type header, UTF-8 when none is named. */
    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
