/*
 * Places a call at once with ACTION_CALL. It does nothing for an empty number, and when CALL_PHONE
 * is not granted it only logs an error and returns, without asking for the permission.
 */
package com.brabeno.app.bizcircle.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

public class IntentUtil {
    
	final private static String TAG = "IntentUtil";
	
    public static void call(Context context, String telNum) {
    	if(!TextUtils.isEmpty(telNum)){
    		
    		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telNum));
    		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
    			//调用拿起电话拨打电话的方法时，需要申请的权限
    			LogForYJP.e(TAG,"调用call方法时发生错误：没有打电话的权限");
    			return;
    		}
    		context.startActivity(intent);
    	}
    }
}
