/*
 * Sends xUtils GET or POST requests and parses the JSON reply envelope, which has the fields code,
 * message and body. The body goes to a CallBack as either one clazz object or a list of them. Both
 * request methods follow the same path: code 200 with a body is parsed, a missing or non-200 code
 * shows a toast and reports code 0, and malformed JSON also reports code 0. A network error or a
 * cancel calls onFail(null) instead of onBack. One static progress dialog is shared, so showing a
 * new one dismisses the old one, and any request that ends closes whichever dialog is open.
 */
package com.brabeno.app.bizcircle.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.HandyTextView;
import com.brabeno.app.bizcircle.widget.ProcessDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpTools {
    /**
     * Shared by every request. showProcess replaces it and stopProcess clears it, so with
     * overlapping requests the first one to finish closes the dialog for all of them.
     */
    private static ProcessDialog progressDialog;

    private static RequestParams params;

    /**
     * nullTips is the toast shown when the body is missing or empty; null falls back to a default
     * text. showCircleProgress opens a cancelable progress dialog before sending.
     */
    public static <T> void getHttp(final Context context, final RequestParams params, final Class<T> clazz, final String nullTips, final boolean showCircleProgress, final CallBack<T> callBack) {
        if (showCircleProgress) {
            showProcess(context, true);
        }
        Logs.log("下载开始：");
        Logs.log(params);
        // Captured before sending so that the callbacks can name the URL in their log lines.
        final String url = params.getUri();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject resObj;
                T object = null;
                List<T> objects = null;
                // Starts at 200 and is lowered only to 0, so onBack always sees either 200 or 0.
                int code = 200;

                try {
                    Logs.log("下载完成**************************" + url);
                    Logs.log(result);
                    resObj = new JSONObject(result);
                    // A reply such as {"code":500,"message":"x"} shows the toast "500 : x" and
                    // reports code 0, with both object and objects null.
                    if (!resObj.has("code") ||  resObj.optInt("code") != 200) {
                        if(resObj.has("code") && resObj.has("message")){
                            HttpTools.showCustomToast(context, resObj.optInt("code") + " : " + resObj.optString("message"));
                        }else {
                            showCustomToast(context, "发送失败，稍后请重试");
                        }
                        code = 0;
                    } else if(resObj.has("body")) {
                        // Only a JSON object or array is parsed. A body that is a string or number
                        // leaves both results null, keeps code 200 and shows no toast.
                        Object bodyObj = resObj.get("body");
                        if(bodyObj instanceof JSONObject){
                            // The org.json body is turned back into text and parsed again with
                            // fastjson into clazz.
                            object = JSON.parseObject(resObj.getJSONObject("body").toString(), clazz);
                            if (object == null) {
                                if (nullTips != null) {
                                    HttpTools.showCustomToast(context, nullTips);
                                } else {
                                    HttpTools.showCustomToast(context, "没有更多数据了");
                                }
                            }
                        } else if(bodyObj instanceof JSONArray){
                            // An empty array still reports code 200, with the toast shown and
                            // objects null or empty.
                            objects = JSON.parseArray(resObj.getJSONArray("body").toString(), clazz);

                            if (objects == null || objects.size() == 0) {
                                if (nullTips != null) {
                                    HttpTools.showCustomToast(context, nullTips);
                                } else {
                                    HttpTools.showCustomToast(context, "没有更多数据了");
                                }
                            }
                        }
                    }else{
                        // A successful code with no body still reports 200, with both results
                        // null.
                        if (nullTips != null) {
                            HttpTools.showCustomToast(context, nullTips);
                        } else {
                            HttpTools.showCustomToast(context, "没有更多数据了");
                        }
                    }

                } catch (JSONException e) {
                    // Malformed text or a wrong body type lands here. onBack is still called
                    // below, with code 0.
                    code = 0;
                    e.printStackTrace();
                }
                // Reached on every parsed reply, including envelope failures, so callers must
                // check code before using the results.
                callBack.onBack(object, objects, code);
                stopProcess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure gives onFail(null) and never onBack, so callers need both
                // paths to clear their own state.
                HttpTools.showCustomToast(context, "获取数据失败");
                callBack.onFail(null);
                stopProcess();
                Logs.log("下载数据" + url + "***********失败");
            }

            // A cancel is handled the same way as an error.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                HttpTools.showCustomToast(context, "获取数据失败");
                callBack.onFail(null);
                stopProcess();
                Logs.log("下载数据" + url + "***********失败");
            }

            // Left empty; the dialog is closed inside the other callbacks instead.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Inflates common_toast and shows it centered for a short time. It needs a context that can
     * inflate layouts.
     */
    private static void showCustomToast(Context context, String text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.common_toast, null);
        HandyTextView textView = (HandyTextView) v.findViewById(R.id.toast_text);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * An open dialog is dismissed before a new one is made. With a null context, no dialog is
     * created. requestWindowFeature is called before show(), as Dialog requires. cancel sets
     * whether the user can dismiss the dialog.
     */
    public static void showProcess(Context context, boolean cancel) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (context != null) {
            progressDialog = new ProcessDialog(context);
            progressDialog.setCancelable(cancel);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog is stored.
     */
    public static void stopProcess() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }


    /**
     * Works like getHttp but sends a POST, uses different failure toasts and log text, and logs no
     * start line.
     */
    public static <T> void postHttp(final Context context, final RequestParams params, final Class<T> clazz, final String nullTips, boolean showCircleProgress, final CallBack<T> callBack) {
        if (showCircleProgress) {
            showProcess(context, true);
        }
        Logs.log(params);
        final String url = params.getUri();
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject resObj;
                T object = null;
                List<T> objects = null;
                int code = 200;
                Logs.log(result);
                try {
                    Logs.log("下载完成**************************" + url);
                    Logs.log(result);
                    resObj = new JSONObject(result);
                    if (!resObj.has("code")||  resObj.optInt("code") != 200) {
                        if(resObj.has("code") && resObj.has("message")){
                            HttpTools.showCustomToast(context, resObj.optInt("code") + " : " + resObj.optString("message"));
                        }else {
                            showCustomToast(context, "发送失败，稍后请重试");
                        }
                        code = 0;
                    } else if(resObj.has("body")) {
                        Object bodyObj = resObj.get("body");
                        if (bodyObj instanceof JSONObject) {
                            // Only the body, not the whole response text, is what gets parsed
                            // into clazz.
                            object = JSON.parseObject(resObj.getJSONObject("body").toString(), clazz);
                            if (object == null) {
                                if (nullTips != null) {
                                    HttpTools.showCustomToast(context, nullTips);
                                } else {
                                    HttpTools.showCustomToast(context, "没有更多数据了");
                                }
                            }
                        }else if(bodyObj instanceof JSONArray){
                            objects = JSON.parseArray(resObj.getJSONArray("body").toString(), clazz);
                            if (objects == null || objects.size() == 0) {
                                if (nullTips != null) {
                                    HttpTools.showCustomToast(context, nullTips);
                                } else {
                                    HttpTools.showCustomToast(context, "没有更多数据了");
                                }
                            }
                        }
                    }else{
                        if (nullTips != null) {
                            HttpTools.showCustomToast(context, nullTips);
                        } else {
                            HttpTools.showCustomToast(context, "没有更多数据了");
                        }
                    }
                } catch (JSONException e) {
                    code = 0;
                    e.printStackTrace();
                }
                callBack.onBack(object, objects, code);
                stopProcess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As in getHttp, a transport failure goes only to onFail(null).
                HttpTools.showCustomToast(context, "提交失败");
                callBack.onFail(null);
                stopProcess();
                Logs.log("提交数据" + url + "***********失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                HttpTools.showCustomToast(context, "提交失败");
                callBack.onFail(null);

                stopProcess();
                Logs.log("提交数据" + url + "***********失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
