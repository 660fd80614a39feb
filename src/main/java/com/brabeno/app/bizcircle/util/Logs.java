/*
 * Writes debug lines under the tag "xpf" and turns an input stream into one string.
 */
package com.brabeno.app.bizcircle.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class Logs {
    public static void log(Object message) {
        Log.i("xpf", "" + message);
    }

    /**
     * Logs each query parameter as key=value, then the body content if present, then the URL.
     * Nothing is logged when params is null or has no query list.
     */
    public static void log(RequestParams params) {
        if (params != null && params.getQueryStringParams() != null) {
            for (int i = 0; i < params.getQueryStringParams().size(); i++) {
                KeyValue keyValue = params.getQueryStringParams().get(i);
                Log.i("xpf", keyValue.key + "=" + keyValue.getValueStr());
            }

            if (params.getBodyContent() != null)
                Log.i("xpf", "entity=" + params.getBodyContent());
            Log.i("xpf", "url=" + params.getUri());
        }
    }

    /**
     * Reads with the platform default charset and follows every line with the two characters slash
     * and n. The stream is closed on every path, so the caller must not use it afterwards.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "/n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
