/*
 * Base FragmentActivity that gives subclasses a shared progress dialog, an AlertView-based
 * message, a dp-to-pixel helper, title setters and a package info lookup. onCreate stores the
 * context, registers the activity with App and fills dm with the display metrics. showProcess
 * cancels any earlier dialog through stopProcess before creating a new one, so only the latest
 * dialog is tracked.
 */
package com.brabeno.app.bizcircle.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.util.Logs;
import com.brabeno.app.bizcircle.widget.ProcessDialog;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "BaseActivity";
	protected DisplayMetrics dm;
	protected Context context;

	protected ProcessDialog progressDialog;

	public void showProcess() {
		stopProcess();
		// When this activity runs inside a parent activity, the dialog is built on the parent
		// instead.
		if (getParent()!=null){
			progressDialog=new ProcessDialog(getParent());
		}else{
			progressDialog = new ProcessDialog(this);
		}
		progressDialog.setCancelable(true);
		progressDialog.requestWindowFeature(0x01);
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void showProcess(boolean cancel) {
		stopProcess();
		if (getParent()!=null){
			progressDialog=new ProcessDialog(getParent());
		}else{
			progressDialog = new ProcessDialog(this);
		}
		progressDialog.setCancelable(cancel);
		progressDialog.requestWindowFeature(0x01);
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void stopProcess() {
		// Cancels while the activity is alive, and again if the dialog is still showing, which
		// covers an activity that is already finishing.
		if (this.progressDialog != null && (!isFinishing())) {
			progressDialog.cancel();
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	public void setProcessMsg(String msg) {
		if (progressDialog != null && (!isFinishing())) {
			progressDialog.setMsg(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context is assigned before super.onCreate runs.
		context=this;
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Logs.log("启动Activity "+getClass().getName());
	}


	@Override
	public void onClick(View v) {

	}

	public void setTitle(String str) {
		((TextView) findViewById(R.id.tv_titlebar_title)).setText(str);
	}

	public void setRightTitle(String str) {
		((TextView) findViewById(R.id.tv_titlebar_right)).setText(str);
	}

	/**
	 * Shows the message in a one-button AlertView titled "提示" with no click handler, rather than a
	 * Toast.
	 */
	protected void showCustomToast(String msg){
		AlertView alertView = new AlertView("提示", msg, null, new String[]{"确定"}, null,
				this, AlertView.Style.Alert, null);
		alertView.show();
	}



	/**
	 * The result is truncated toward zero: at density 1.5, dp2px(3) computes 4.5 and returns 4.
	 */
	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}

	public void back(View v) {
		finish();
	}

	public void commit(View v) {

	}

	/**
	 * Returns null when the lookup throws, so callers that read versionName depend on the package
	 * resolving.
	 */
	public PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pi;
		}catch (Exception e){
			e.printStackTrace();
			return pi;
		}

	}
}
