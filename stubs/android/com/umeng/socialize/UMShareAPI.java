// Stand-in for the Umeng share SDK's UMShareAPI (stubs/, not the real library): no platform is
// ever opened, so there is no activity result for it to take.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
