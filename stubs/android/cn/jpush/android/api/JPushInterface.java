// Stand-in for the JPush SDK's JPushInterface (stubs/, not the real library). There is no push
// service in this build: nothing is registered, and setAlias answers that the alias was not set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The code setAlias reports: not 0, since no alias is set with any push service. */
    private static final int NO_PUSH_SERVICE = -1;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(NO_PUSH_SERVICE, alias, null);
        }
    }
}
