/*
 * Runs runtime permission checks through one shared instance and reports the outcome to a
 * caller-supplied callback. chekPermissions stores the callback. On API levels below 23 it passes
 * at once; otherwise it looks for ungranted permissions and either passes or asks the system under
 * request code 100. The activity's own permission callback must forward the result to
 * onRequestPermissionsResult, which calls forbitPermissons if any permission was denied and
 * passPermissons otherwise. showSystemPermissionsSettingDialog offers to open this app's system
 * settings page, using the same stored callback.
 */
package com.brabeno.app.bizcircle.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.widget.SuperAlertView;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    private static PermissionsUtils permissionsUtils;

    /**
     * Links the request made in chekPermissions to the result checked in
     * onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;//权限请求码

    private PermissionsUtils() {

    }


    /**
     * 是否需要系统授权
     */
    public static boolean showSystemSetting = true;

    //釆用单例模式
    public static synchronized PermissionsUtils getInstance() {

        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }

        return permissionsUtils;
    }


    //注意权限回调的类型，在用户同意后根据自己的需求做相应的逻辑处理
    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    /**
     * Only the latest caller's callback is kept, so a second check before the first result arrives
     * replaces it.
     */
    private IPermissionsResult mPermissionsResult;


    public void chekPermissions(Activity activity, String[] permissons, @NonNull IPermissionsResult mPermissionsResult) {

        this.mPermissionsResult = mPermissionsResult;

        //6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so the callback passes without
            // asking.
            mPermissionsResult.passPermissons();
            return;
        }

        //创建一个mPermissionList，逐个判断哪些权限未授予，未授予的权限存储到mPerrrmissionList中

        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissons.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissons[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissons[i]);
            }
        }

        if (mPermissionList.size() > 0) {
            // The whole permissons array is requested, not only mPermissionList; the list only
            // decides whether to ask at all. The answer arrives in the activity, not here.
            ActivityCompat.requestPermissions(activity, permissons, mRequestCode);
        } else {
            mPermissionsResult.passPermissons();
        }

    }



    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, boolean showDialog) {
        //处理权限请求结果

        boolean hasPermissionDismiss = false;//有权限没有通过

        if (mRequestCode == requestCode) {

            // PERMISSION_DENIED is -1, so one denial among the results is enough. For a request
            // code other than 100 the scan is skipped, and passPermissons follows.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }


        if (hasPermissionDismiss) {
            mPermissionsResult.forbitPermissons();
        } else {
            //全部权限通过，可以进行下一步操作。。。
            mPermissionsResult.passPermissons();
        }

    }

    /**
     * 显示系统设置授权的弹框
     *
     * @param context
     */
    private void showSystemPermissionsSettingDialog(final Activity context, final boolean finish) {
        final String mPackName = context.getPackageName();
        new SuperAlertView("系统提示", "权限已被禁用,部分功能可能会异常,是否手动开启？", null, new String[]{"取消", "开启"}, null, context, SuperAlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Button 0 optionally finishes the activity and then reports forbitPermissons.
                // Button 1 opens the app-details settings page for this package and always
                // finishes the activity.
                switch (position) {
                    case 0:
                        if (finish) {
                            context.finish();
                        }
                        mPermissionsResult.forbitPermissons();
                        break;
                    case 1:
                        Uri packageURI = Uri.parse("package:" + mPackName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                        context.finish();
                        break;
                }

            }
        }).show();
    }

}
