/*
 * Shared base for fragments that shows a busy dialog and alert dialogs. The `progressDialog` field
 * is the one piece of shared state. Each `showProcess` call first runs `stopProcess` to cancel
 * whatever dialog the field holds, then stores a new one there. The alert helpers do not use that
 * field: each builds a fresh `SuperAlertView` on the given context, shows it, and hands button
 * clicks to the caller's listener.
 */
package com.brabeno.app.bizcircle.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.widget.ProcessDialog;
import com.brabeno.app.bizcircle.widget.SuperAlertView;

public class BaseFragment extends Fragment {
    /**
     * Holds the most recent busy dialog. It stays null until the first `showProcess` call, and
     * only the `showProcess` variants assign it.
     */
    protected ProcessDialog progressDialog;

    /**
     * Closes the earlier dialog, then creates a new one and replaces the field. The back key can
     * dismiss this variant.
     */
    public void showProcess() {
        stopProcess();
        // `getActivity()` is null when the fragment is not attached, so call this only while
        // attached, or use the `Context` overload.
        progressDialog = new ProcessDialog(getActivity());
        progressDialog.setCancelable(true);
        // Android only accepts window features before the dialog's content is set, so this line
        // has to stay ahead of `show()`.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
    }

    /**
     * The field is not reset after cancel, so calling this twice cancels the same dialog again,
     * until a `showProcess` call replaces it.
     */
    public void stopProcess() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void showProcess(Context context) {
        stopProcess();
        progressDialog = new ProcessDialog(context);
        // Unlike the no-argument variant, the back key cannot dismiss this dialog, so only
        // `stopProcess` or a later `showProcess` closes it.
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
    }
    protected void showCustomToast(Context context,String msg,OnItemClickListener l) {
        // Shows a single confirm button under a fixed title; `l` receives the button click.
        SuperAlertView alertDialog = new SuperAlertView("提示",msg,null,new String[] {"确定"},null,context,SuperAlertView.Style.Alert, l);
        alertDialog.show();
    }
    protected void showCustomDialog(Context context,String msg,String btn_one,String btn_tow,OnItemClickListener l) {
        // Same fixed title as the toast variant, but with two buttons taken from `btn_one` and
        // `btn_tow` in that order.
        SuperAlertView alertDialog = new SuperAlertView("提示",msg,null,new String[] {btn_one,btn_tow},null,context,SuperAlertView.Style.Alert, l);
        alertDialog.show();
    }
    /**
     * 自定义的对话框。
     *
     * @param context 上下文
     * @param msg     消息
     * @param btn_one 按钮一
     * @param l       监听器
     */
    protected void showCustomDialogWithTitle(Context context, String title, String msg, String btn_one, String btn_tow, OnItemClickListener l) {
        SuperAlertView alertDialog = new SuperAlertView(title,msg,null,new String[] {btn_one,btn_tow},null,context,SuperAlertView.Style.Alert, l);
        alertDialog.show();
    }
}
