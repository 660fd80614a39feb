/*
 * Base activity that gathers helpers shared by the app's screens: a progress dialog, toasts and
 * alert boxes, small text and input dialogs, text get/set by view id, keyboard hiding, and xUtils
 * HTTP calls that read or update the current merchant. onCreate must run first, since it sets
 * context and dm and registers the activity with the App object. The network methods read the
 * global AppConstants token, user and business, report success by posting a String event on
 * EventBus, and show an alert on failure. Their onFinished closes whatever progress dialog
 * showProcess opened. The dialog, okButton and cancelButton fields are shared by every dialog
 * builder, and each builder overwrites them.
 */
package com.brabeno.app.bizcircle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.BusinessTakeoutSet;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.Logs;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePicker;
import com.brabeno.app.bizcircle.widget.HandyTextView;
import com.brabeno.app.bizcircle.widget.ProcessDialog;
import com.brabeno.app.bizcircle.widget.SuperAlertView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every listener created by the dialog builders here calls dialog.dismiss() on the field when
 * clicked, not on a local copy. So a click acts on whichever dialog was assigned to the field
 * last.
 */
public class BaseActivity extends Activity implements OnClickListener {
	
    /**
     * Log tag passed to LogForYJP by the network callbacks.
     */
    private static final String TAG = "BaseActivity";
    //活动上下文
    protected Context context;
    //屏幕dm属性
    protected DisplayMetrics dm;
    //请求成功
    protected final int SUCCESS = 0;
    //请求失败
    protected final int FAILED = 1;
    //进度条对话框
    protected ProcessDialog progressDialog;
    //对话框
    public Dialog dialog = null;
    //取消按钮
    public Button cancelButton;
    //确定按钮
    public Button okButton;
    /**
     * 弹出等待框
     */
    public void showProcess() {
        // Cancels any dialog still held in the field before the field is replaced, so an earlier
        // dialog does not stay on screen with no reference left to close it.
        stopProcess();
        // getParent() is non-null only when this activity is embedded in another activity, and
        // then the dialog is attached to the parent's window.
        if (null != getParent()) {
            progressDialog = new ProcessDialog(getParent());
        } else {
            progressDialog = new ProcessDialog(this);
        }
        // This overload is always cancelable by the back key; showProcess(boolean) lets the caller
        // decide.
        progressDialog.setCancelable(true);
        // A window feature must be requested before the dialog's content is set up, which is why
        // this comes before show().
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Skips showing while the activity is finishing, because showing a dialog on a window that
        // is going away can throw.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

	/**
     * 弹出等待框
     */
    public void showProcess(boolean cancelable) {
        stopProcess();
        if (null != getParent()) {
            progressDialog = new ProcessDialog(getParent());
        } else {
            progressDialog = new ProcessDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }
    /**
     * 结束进度条
     */
    public void stopProcess() {
        // While the activity is not finishing the dialog is cancelled at once. The second check
        // also cancels a dialog that is still showing during finishing. The field is never reset
        // to null, so it keeps pointing at the last dialog.
        if (progressDialog != null && !this.isFinishing()) {
            progressDialog.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
    /**
     * 设置进度条显示文字
     */
    public void setProcessMsg(String msg) {
        // Does nothing until showProcess has created a dialog, and does nothing once the activity
        // is finishing.
        if (progressDialog != null && !this.isFinishing()) {
            progressDialog.setMsg(msg);
        }
    }
    /**
     * 创建时回调
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // context is set before super.onCreate, so subclasses see it resolved to the parent when
        // embedded, or to this activity otherwise.
        if (this.getParent() != null) {
            context = this.getParent();
        } else {
            context = this;
        }
        super.onCreate(savedInstanceState);
        // dm is filled only here, once per creation, from the default display.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Registers each created activity with the application object's addActivity.
        App.getInstance().addActivity(this);
        Logs.log("启动Activity " + this.getClass().getName());
    }
    
    /**
     * Takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding it; a
     * String argument picks this version. The current layout must contain tv_titlebar_title,
     * otherwise findViewById returns null and setText throws.
     */
    public void setTitle(String title) {
    	TextView tv = (TextView) findViewById(R.id.tv_titlebar_title);
    	tv.setText(title);
    }
    
    public void setBottomTitle(String title) {
    	TextView bottomTitle = (TextView) findViewById(R.id.tv_title_bottom);
    	bottomTitle.setText(title);
    }
    
    /**
     * 0xffffffff is ARGB with full alpha, so the right title is set to opaque white every time it
     * is set.
     */
    public void setRightTitle(String title) {
    	TextView tv = (TextView) findViewById(R.id.tv_titlebar_right);
    	tv.setText(title);
    	tv.setTextColor(0xffffffff);
    }
    
    /**
     * Empty public hook that subclasses may override.
     */
    public void commit(View v) {}
    /**
     * 定制消息弹出框
     * @param msg 要显示的消息
     * @param listener 监听
     */
    protected void showCustomToast(String msg, OnItemClickListener listener) {
        // One-button alert with a fixed title and a single confirm button. The network callbacks
        // call it with a null listener.
        new SuperAlertView("提示", msg, null, new String[]{"确定"},
        		null, this, SuperAlertView.Style.Alert, listener).show();
    }
    
    /**
     * Receives the text of the dialog's content view when its OK button is pressed.
     */
    public interface OnDialogClick {
		public void onClick(String msg);
	}
    
    /**
     * 简单对话框
     * @param context 上下文环境
     * @param title 标题显示
     * @param oh 接口
     * @return 当前对象
     */
	public Dialog SimpleSureDialog(Context context, String title, String msg,
			final OnDialogClick oh) {
		// Inflates a fresh layout on each call. The title and message are filled in, and the two
		// buttons are stored in the public fields so callers can restyle them through the returned
		// dialog.
		LayoutInflater inflater = LayoutInflater.from(context);
		View m_view = inflater.inflate(R.layout.simple_sure_dialog_layout, null);
		TextView title_view = (TextView) m_view.findViewById(R.id.dialog_title);
		title_view.setText(title);
		final TextView value_view = (TextView) m_view.findViewById(R.id.dialog_content);
		value_view.setText(msg);
		cancelButton = (Button) m_view.findViewById(R.id.cancel_button);
		okButton = (Button) m_view.findViewById(R.id.ok_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (oh != null) {
					// Passes back the text shown in the content view, which is msg unless
					// something has changed it.
					oh.onClick(value_view.getText().toString());
				}
			}
		});
		// A new dialog is built each time and replaces the field.
		dialog = new Dialog(context, R.style.dialog_style);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A touch outside does not close this dialog; it closes through its buttons or through the
		// Dialog default back-key cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.addContentView(m_view, layoutParams);
		dialog.show();
		
		return dialog;
	}
    
    
    /**
     * 定制消息弹出框
     * @param item0 按钮一显示的文字
     * @param item1 按钮二显示的文字
     * @param msg 要显示的消息
     * @param listener 监听
     */
    protected void showCustomDialog(String item0, String item1, String msg, OnItemClickListener listener) {
        // Same alert as the one-button toast, but with two caller-supplied button labels; item0
        // comes first in the array.
        new SuperAlertView("提示", msg, null, new String[]{item0, item1},
        		null, this, SuperAlertView.Style.Alert, listener).show();
    }
    /**
     * 定制消息弹出框
     * @param title 标题显示
     * @param msg 要显示的消息
     * @param item0 按钮一显示的文字
     * @param item1 按钮二显示的文字
     * @param listener 监听
     */
    protected void showCustomDialogWithTitle(String title, String msg, String item0, String item1, OnItemClickListener listener) {
        // Like showCustomDialog, but the caller supplies the title instead of the fixed one.
        new SuperAlertView(title, msg, null, new String[]{item0, item1},
        		null, this, SuperAlertView.Style.Alert, listener).show();
    }
    /**
     * Toast自定义样式
     * @param msg 要显示的消息
     */
    protected void showCustomToast(String msg) {
        // Uses this rather than the resolved context, so the toast is built from the activity
        // itself even when embedded. It shows centered for the short duration.
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.common_toast, null);
        HandyTextView toastText = (HandyTextView) v.findViewById(R.id.toast_text);
        toastText.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }
    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard(EditText editText) {
        // The IME service is taken from the edit text's own context. Hiding the cursor as well
        // leaves the field looking inactive.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setCursorVisible(false);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

	public void setSoftInputOff(IBinder binder){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard up if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
	}
    /**
     * 设置px
     * @param value dp
     * @return 返回px
     */
    public int dp2px(int value) {
		// Converts dp to px using the current resources' density, and the cast truncates. At
		// density 2.0, 10 gives 20; at density 1.5, 15 gives 22.5, truncated to 22.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
    /**
     * 返回一个键
     * @param v view
     */
    public void back(View v) {
		// The View parameter gives it the signature a layout onClick attribute needs; it only
		// finishes the activity.
		finish();
	}
    /**
     * 获取字符串的字符数量，一个中文算2个字符
     * @param s 输入的字符串
     * @return 返回字符数量
     */
    public int getWordCount(String s)
    {
        // Each char outside 0x00–0xff is replaced by two asterisks before counting, so it counts
        // as 2. For example, "ab中文" becomes "ab****", giving 6. Latin-1 letters such as é still
        // count as 1.
        return s.replaceAll("[^\\x00-\\xff]", "**").length();
    }
    /**
     * 返回EditText的文本
     * @param id EditText的id
     * @return 返回EditText的文本
     */
    public String getEtText(int id) {
        // The id must name an EditText in the current layout; a missing view gives a
        // NullPointerException and a plain TextView gives a ClassCastException.
        EditText et = (EditText) findViewById(id);
        return et.getText().toString();
    }
    /**
     * 返回Text的文本
     * @param id Text的id
     * @return 返回Text的文本
     */
    public String getTexts(int id) {
        TextView et = (TextView) findViewById(id);
        return et.getText().toString();
    }
    /**
     * 设置对应id的text
     * @param id Text的id
     * @param msg 要显示的文字
     */
    public void setTextMsg(int id, String msg) {
    	TextView tv = (TextView) findViewById(id);
    	// A null msg is shown as an empty string rather than passed to setText.
    	tv.setText(msg == null ? "" : msg);
    }
    /**
     * 设置对应id的text
     * @param tv TextView
     * @param msg 要显示的文字
     */
    public void setTextMsg(TextView tv, String msg) {
    	tv.setText(msg == null ? "" : msg);
    }
    /**
     * 设置对应id的EditText文本
     * @param id 对应的EditText文本
     * @param msg 要显示的内容
     */
    public void setEtText(int id, String msg) {
    	EditText et = (EditText) findViewById(id);
    	et.setText(msg == null ? "" : msg);
    }
    /**
     * 根据商家ID获取商家的信息
     */
    public void getMerchantById() {
		//使用XUtils的方式获取网络数据，
		final RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_MERCHANT_BY_ID); //第①步：配置好请求参数
		// AppConstants.TOKENINFO, USERINFO and BUSINESS must all be non-null before the call. The
		// business id is read from the current BUSINESS, and on success BUSINESS is replaced with
		// the server's copy.
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		
		x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onCancelled(CancelledException cex) {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network or HTTP failure only shows the error text. BUSINESS is left unchanged
				// and no event is posted.
				showCustomToast("获取商家失败，错误信息："+ex.getMessage(), null);
			}
			
			@Override
			public void onFinished() {
				// Runs after success, error or cancel, and closes the progress dialog; with no
				// dialog ever shown, stopProcess does nothing.
				stopProcess();
			}
			
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "根据ID获取商家成功-->onSuccess: "+ result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optInt gives 0 when "code" is missing or not numeric, so such a reply goes
					// to the failure branch.
					int code = jsonObject.optInt("code");
					if (200 == code) {
						// The global is replaced before the event is posted, so subscribers
						// reading AppConstants.BUSINESS in their handlers see the new data.
						AppConstants.BUSINESS = JSON.parseObject(jsonObject.optString("body"), Business.class);
						// EventBus delivers by event type, here String, so subscribers must
						// compare the text rather than the instance.
						EventBus.getDefault().post(new String("GET_BUSINESS_BY_ID_SUCCESS"));
						LogForYJP.i(TAG, "EventBus发出事件通知：GET_BUSINESS_BY_ID_SUCCESS");
					}else {
						showCustomToast("获取商家失败，错误码："+code+"，错误信息："+jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取商家失败，错误信息："+e.getMessage(), null);
				}
			}
		});
	}

	/**
	 * 更新商家
	 * @param business 商家
	 */
	public void updateMerchant(Business business){
		//使用XUtils的方式获取网络数据，
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_UPDATE); //第①步：配置好请求参数
		// Unlike the other calls, no businessId query parameter is sent; the whole Business
		// serialized by fastjson goes as the PUT body.
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		String BUSINESS = JSON.toJSONString(business);
		params.setBodyContent(BUSINESS);
		LogForYJP.i(TAG, "更新商家-->BUSINESS: " + BUSINESS);
		LogForYJP.i(TAG, "更新商家-->Url: " + UrlConstants.MERCHANT_UPDATE);
		LogForYJP.i(TAG, "更新商家-->userId: " + AppConstants.USERINFO.getId());
		// A successful PUT only posts the event. AppConstants.BUSINESS is not updated here, so
		// subscribers that need the new data must fetch it again, for example through
		// getMerchantById.
		x.http().request(HttpMethod.PUT,params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onCancelled(CancelledException cex) {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("更新商家失败，错误信息："+ex.getMessage(), null);
			}
			
			@Override
			public void onFinished() {
				stopProcess();
			}
			
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "更新商家成功-->onSuccess: "+ result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.optInt("code");
					if (200 == code) {
						EventBus.getDefault().post(new String("UPDATE_MERCHANT_SUCCESS"));
						LogForYJP.i(TAG, "更新商家成功后发出事件通知");
					}else {
						showCustomToast("更新商家失败，错误码："+code+"，错误信息："+jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("更新商家失败，错误信息："+e.getMessage(), null);
				}
			}
		});
		
	}
	

	
	/**
	 * 更新商家外卖参数
	 */
	public void updateMerchant(final BusinessTakeoutSet updateTakeoutSet) {
		//使用XUtils的方式获取网络数据，
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_UPDATE_DELIVERY_PARAMS);//设置外卖参数URL
		// The overload is chosen by argument type: a BusinessTakeoutSet comes here and a Business
		// goes to the PUT version. The business id comes from the global BUSINESS, which must be
		// set.
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.setBodyContent(JSON.toJSONString(updateTakeoutSet));
		
		// Same reply handling as the other calls: code 200 posts an event, any other code or a
		// non-JSON reply shows an alert.
		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onCancelled(CancelledException cex) {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("更新参数失败，错误信息："+ex.getMessage(), null);
			}
			
			@Override
			public void onFinished() {
				stopProcess();
			}
			
			@Override
			public void onSuccess(String result) {
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.optInt("code");
					if (200 == code) {
						// This event name differs from the one openCloseDelivery posts, so
						// subscribers can tell which call succeeded even though both use the same
						// URL.
						EventBus.getDefault().post(new String("UPDATE_DELIVERY_PARAMS_SUCCESS"));
						LogForYJP.i(TAG, "更新商家外卖参数成功后发出事件通知");
					}else {
						showCustomToast("更新参数失败，错误码："+code+"，错误信息："+jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("更新参数失败，错误信息："+e.getMessage(), null);
				}
			}
		});
	}
    
    /**
     *根据是否休息开启或关闭外卖
     */
    public void openCloseDelivery(final BusinessTakeoutSet updateTakeoutSet,String businessID) {
    	//使用XUtils的方式获取网络数据，
    	RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_UPDATE_DELIVERY_PARAMS);//设置外卖参数URL
    	// Same endpoint and body as updateMerchant(BusinessTakeoutSet), but the business id is
    	// passed in instead of read from AppConstants.BUSINESS.
    	params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
    	params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
    	params.addQueryStringParameter("businessId", businessID);
    	params.setBodyContent(JSON.toJSONString(updateTakeoutSet));
    	
    	x.http().request(HttpMethod.POST,params, new Callback.CommonCallback<String>() {
    		
    		@Override
    		public void onCancelled(CancelledException cex) {
    		}
    		
    		@Override
    		public void onError(Throwable ex, boolean isOnCallback) {
    			showCustomToast("更新参数失败，错误信息："+ex.getMessage(), null);
    		}
    		
    		@Override
    		public void onFinished() {
    			stopProcess();
    		}
    		
    		@Override
    		public void onSuccess(String result) {
    			
    			try {
    				JSONObject jsonObject = new JSONObject(result);
    				int code = jsonObject.optInt("code");
    				if (200 == code) {
    					// A separate event name lets screens react to opening or closing delivery
    					// apart from a general parameter update.
    					EventBus.getDefault().post(new String("UPDATE_DELIVERY_PARAMS_SUCCESS_FOR_OPEN_CLOSE"));
    					LogForYJP.i(TAG, "开启或关闭外卖参数成功后发出事件通知");
    				}else {
    					showCustomToast("更新参数失败，错误码："+code+"，错误信息："+jsonObject.optString("message"), null);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    				showCustomToast("更新参数失败，错误信息："+e.getMessage(), null);
    			}
    		}
    	});
    }
	
	/**
	 * 获取APk的信息 返回一个PackageInfo
	 * @param mContext 上下文环境
	 * @return PackageInfo，失败时为null
	 */
    public PackageInfo getPackageInfo(Context mContext){  
        // Any exception, including an unknown package name, is printed and turned into a null
        // return, so callers must check for null.
        PackageInfo pi = null;  
        try {  
            PackageManager pm = mContext.getPackageManager();  
            pi = pm.getPackageInfo(mContext.getPackageName(),PackageManager.GET_CONFIGURATIONS);  
            return pi;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null;  
    } 
    /**
     * 简单对话框
     * @param context 上下文环境
     * @param title 标题显示
     * @param value 内容文字
     * @return 当前对象
     */
	public Dialog SimpleDialog(Context context, String title, final String value) {
		// One-button message dialog. Unlike the confirm and max-length dialogs, a touch outside
		// closes it.
		LayoutInflater inflater = LayoutInflater.from(context);
		View m_view = inflater.inflate(R.layout.simple_dialog, null);
		TextView title_view = (TextView) m_view.findViewById(R.id.simple_dialog_titletext);
		title_view.setText(title);
		final TextView value_view = (TextView) m_view.findViewById(R.id.simple_dialog_content);
		dialog = new Dialog(context, R.style.dialog_style);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		// The content view is made visible explicitly before its text is set.
		value_view.setVisibility(View.VISIBLE);
		value_view.setText(value);
		
		okButton = (Button) m_view.findViewById(R.id.simple_dialog_btn);
		dialog.addContentView(m_view, layoutParams);
		// The dialog is shown before the OK listener is attached; no click can be handled before
		// this method returns, so the button still works.
		dialog.show();
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	/**
	 * 简单对弹出可输入的对话框
	 * @param context 上下文环境
	 * @param title 对话框标题
	 * @param value 输入框的初始文本
	 * @param oh 监听类
	 * @param inputType 输入的类型
	 * @return 弹出框对象
	 */
	public Dialog SimpleInputDialog(Context context, String title, String value,
			final OnDialogClick oh, int inputType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Reuses the shared fields the same way SimpleSureDialog does, but the content is an
		// EditText and its current text is returned on OK.
		View m_view = inflater.inflate(R.layout.simple_dialog_layout, null);
		TextView title_view = (TextView) m_view.findViewById(R.id.dialog_title);
		title_view.setText(title);
		final EditText value_et = (EditText) m_view.findViewById(R.id.dialog_content);
		value_et.setText(value);
		// Tapping the field resets it to its own text and then selects everything, so the next
		// keystroke replaces the whole value.
		value_et.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = value_et.getText().toString();
				value_et.setText(str);
				value_et.selectAll();
			}
		});
		// -1 means keep the input type from the layout; any other value replaces it.
		if (inputType != -1) {
			value_et.setInputType(inputType);
		}
		cancelButton = (Button) m_view.findViewById(R.id.cancel_button);
		okButton = (Button) m_view.findViewById(R.id.ok_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This overload does no length check, and a touch outside the dialog also closes
				// it without calling oh.
				dialog.dismiss();
				if (oh != null) {
					oh.onClick(value_et.getText().toString());
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialog_style);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(m_view, layoutParams);
		dialog.show();
		
		return dialog;
	}
	/**
	 * 简单对弹出可输入的对话框
	 * @param context 上下文环境
	 * @param title 对话框标题
	 * @param hint 提示
	 * @param value 输入框的初始文本
	 * @param oh 监听类
	 * @param inputType 输入的类型
	 * @param maxLength 最大的输入长度
	 * @return 弹出框对象
	 */
	public Dialog SimpleInputDialog(Context context, String title, String hint, String value,
			final OnDialogClick oh, int inputType, final int maxLength, InputFilter[] filters) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View m_view = inflater.inflate(R.layout.simple_dialog_layout, null);
		TextView title_view = (TextView) m_view.findViewById(R.id.dialog_title);
		title_view.setText(title);
		final EditText value_et = (EditText) m_view.findViewById(R.id.dialog_content);
		value_et.setHint(hint);
		value_et.setText(value);
		value_et.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = value_et.getText().toString();
				value_et.setText(str);
				value_et.selectAll();
			}
		});
		if (inputType != -1) {
			value_et.setInputType(inputType);
		}
		// A null or empty filters array leaves the layout's filters in place, since setFilters
		// would otherwise replace them.
		if (filters != null && filters.length > 0) {
			value_et.setFilters(filters);
		}
		cancelButton = (Button) m_view.findViewById(R.id.cancel_button);
		okButton = (Button) m_view.findViewById(R.id.ok_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input always passes. Otherwise the length in UTF-16 chars is compared, not
				// getWordCount. For example, with maxLength 10, an 11-char entry shows the toast
				// and returns early, so the dialog stays open and oh is not called.
				String value = value_et.getText().toString();
				if (!TextUtils.isEmpty(value)) {
					if (value.length() > maxLength) {
						// The one-argument showCustomToast is a centered toast, not an alert, so
						// it shows on top of the still-open dialog.
						showCustomToast("内容不能超过"+maxLength+"字");
						return;
					}
				}
				dialog.dismiss();
				if (oh != null) {
					oh.onClick(value);
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialog_style);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A touch outside does not close this dialog, so the length check cannot be skipped that
		// way.
		dialog.setCanceledOnTouchOutside(false);
		dialog.addContentView(m_view, layoutParams);
		dialog.show();
		
		return dialog;
	}
	/**
	 * 简单对弹出可输入的对话框
	 * @param context 上下文环境
	 * @param title 对话框标题
	 * @param hint 提示
	 * @param value 输入框的初始文本
	 * @param oh 监听类
	 * @param inputType 输入的类型
	 * @param maxLength 最大的输入长度
	 * @return 弹出框对象
	 */
	public Dialog SimpleInputDialog(Context context, String title, String hint, String value,
			final OnDialogClick oh, int inputType, final int maxLength) {
		// Same as the filters overload, but it keeps the layout's filters untouched.
		LayoutInflater inflater = LayoutInflater.from(context);
		View m_view = inflater.inflate(R.layout.simple_dialog_layout, null);
		TextView title_view = (TextView) m_view.findViewById(R.id.dialog_title);
		title_view.setText(title);
		final EditText value_et = (EditText) m_view.findViewById(R.id.dialog_content);
		value_et.setHint(hint);
		value_et.setText(value);
		value_et.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = value_et.getText().toString();
				value_et.setText(str);
				value_et.selectAll();
			}
		});
		if (inputType != -1) {
			value_et.setInputType(inputType);
		}
		cancelButton = (Button) m_view.findViewById(R.id.cancel_button);
		okButton = (Button) m_view.findViewById(R.id.ok_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String value = value_et.getText().toString();
				if (!TextUtils.isEmpty(value)) {
					// Same rule as the filters overload: text longer than maxLength chars keeps
					// the dialog open and shows the toast.
					if (value.length() > maxLength) {
						showCustomToast("内容不能超过"+maxLength+"字");
						return;
					}
				}
				dialog.dismiss();
				if (oh != null) {
					oh.onClick(value);
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialog_style);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.addContentView(m_view, layoutParams);
		dialog.show();
		
		return dialog;
	}

	/**
	 * name and numberTag are parallel arrays. Picking row i sets tagTV's text to name[i] and its
	 * tag to numberTag[i], so numberTag needs at least as many entries as name, or picking a later
	 * row throws.
	 */
	public void showNoReSelectDialog(String[] name, String[] numberTag, final TextView tagTV) {
    	final List<String> listData = new ArrayList<String>();
    	for (int i = 0; i < name.length; i++) {
    		listData.add(name[i]);
		}
    	final List<String> listTag = new ArrayList<String>();
    	for (int i = 0; i < numberTag.length; i++) {
    		listTag.add(numberTag[i]);
		}
    	@SuppressWarnings("unchecked")
    	final List<String> data = (List<String>) ((ArrayList<String>)listData).clone();
    	@SuppressWarnings("unchecked")
    	final List<String> tag = (List<String>) ((ArrayList<String>)listTag).clone();
    	
        final View view_dialog = getLayoutInflater().inflate(R.layout.dropdown_list_view, null);
        TextView reset = (TextView) view_dialog.findViewById(R.id.cancel_btn);
        reset.setText("重置");
        // The reset view is hidden with GONE, so its listener below fires only if something makes
        // it visible again.
        reset.setVisibility(View.GONE);
        // Built on this activity rather than the resolved context, and it replaces the shared
        // dialog field like the other builders.
        dialog = new Dialog(this, R.style.dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view_dialog, layoutParams);
        dialog.show();

        ListView list = (ListView) view_dialog.findViewById(R.id.dropdown_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.dropdown_list_item, data));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	dialog.dismiss();
            	// The tag is set before the text, so a text listener on tagTV already sees the new
            	// tag.
            	tagTV.setTag(tag.get(position).toString());
                tagTV.setText(data.get(position).toString());
            }
        });
        
        reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Reset clears both the tag and the text, which leaves tagTV unselected.
				tagTV.setTag(null);
				tagTV.setText("");
			}
		});
        return;
    }
	

		
		/**
		 * Forwards to DateTimePicker.TimeSelecter with the resolved context, which is the parent
		 * when this activity is embedded.
		 */
		public void showTimeSelecter(TextView time,final CallBack callBack) {
			DateTimePicker.TimeSelecter(context, time,callBack);
		}
    /**
     * Empty handler required by OnClickListener; views that register this activity as their
     * listener do nothing unless a subclass overrides it.
     */
    @Override
	public void onClick(View v) {
		
	}

}
