/*
 * Starts a payment for one order through WeChat or Alipay and reports the outcome to a
 * PayInterface listener. A caller gets an instance from getPayUtil and then calls pay, which sends
 * a GET request to the app server to create the payment; the server's reply becomes a WeChat
 * PayReq or an Alipay order string. Alipay results come back on a worker thread and are posted to
 * mHandler, which turns the result status into a listener message. The listener is held statically
 * so other code can fetch it through getPayInterface; getUseEableScore separately fetches the
 * usable points synchronously.
 */
package com.brabeno.app.bizcircle.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabeno.app.bizcircle.activity.AppWebViewActivity;
import com.brabeno.app.bizcircle.model.MixtureAlipayResponse;
import com.brabeno.app.bizcircle.model.UserScore;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.IpUtil;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class PayTool {
	private static PayTool payUtil = null;
	private Context context;
	private IWXAPI msgApi;
	private String orderId;
	private int orderType;
	
	private PayReq weixinReq;
	private PayInfoBean payInfoBean;
	/**
	 * Static, so it outlives the instance; each pay call overwrites it, so the listener set by the
	 * latest call receives every later result.
	 */
	private static PayInterface payListener;
	/**
	 * Order type codes compared against orderType: 16 adds energyType and companyId to requests
	 * and routes Alipay to the mixed endpoint, and 20 routes Alipay to the delivery-cost endpoint.
	 */
	public static final int ENERGY_ORDER=16;//企业能量订单
	public static final int SEND_DELIVERY_COST = 20;//送餐费订单
	
	private PayTool(Context context,String orderId,int orderType) {
		this.context = context;
		this.orderId = orderId;
		this.orderType = orderType;
	}

	/**
	 * Builds a new instance on every call and replaces the previous one, so each order gets its
	 * own context, order id and type rather than sharing one instance.
	 */
	public synchronized static PayTool getPayUtil(Context context,String orderId,int orderType) {
		payUtil = new PayTool(context,orderId,orderType);
		return payUtil;
	}


	private boolean initPay() {
		// Registers the app id with WeChat before the checks; when WeChat is missing or too old
		// for the payment API it shows a toast and returns false, and weixinPay is not started.
		msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(Constants.WX_APPID);
		if (!msgApi.isWXAppInstalled()) {
			Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!msgApi.isWXAppSupportAPI()) {
			Toast.makeText(context, "请先更新微信应用", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * payType 0 pays through WeChat only if initPay succeeds, 1 pays through Alipay, and any other
	 * value does nothing, leaving the stored listener uncalled.
	 */
	public void pay(int payType,PayInfoBean payInfoBean,PayInterface listener) {
		this.payInfoBean = payInfoBean;
		payListener = listener;
		if(payType==0 ) {
			if(initPay())
				weixinPay();
		}else if(payType==1) {
			aliPay();
		}
	}

	public static PayInterface getPayInterface(){
		return payListener;
	}

	private void weixinPay() {
		String url = UrlConstants.APP_BASE_URL + Constants.GET_WX_PAY;
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		// The fee is sent as an integer: totalFee is multiplied by 100 and cast, which truncates
		// toward zero, so 12.5 becomes 1250.
		params.addQueryStringParameter("fee",""+ (int) (payInfoBean.totalFee * 100));
		params.addQueryStringParameter("ip", IpUtil.getNetWorkIp(context));
		params.addQueryStringParameter("orderId", orderId);
		params.addQueryStringParameter("orderType", orderType + "");
		params.addQueryStringParameter("appId",Constants.WX_APPID);

		if(orderType==ENERGY_ORDER){
			params.addQueryStringParameter("energyType",payInfoBean.energyType+"");
			params.addQueryStringParameter("companyId",payInfoBean.companyId);
		}
		// The request is asynchronous; on code 200 the callback builds a PayReq from the body and
		// hands it to WeChat through the msgApi set up in initPay. A non-200 code only shows the
		// server's message and a parse error is only logged, so the listener is not called in
		// either case.
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(responseInfo.result);
							if (obj.has("code") && obj.getInt("code") == 200) {
								if (obj.has("body")) {
									AppPayResponse appPayResponse = JSON.parseObject(
											obj.getJSONObject("body").toString(), AppPayResponse.class);
									if (appPayResponse != null) {
										weixinReq = new PayReq();
										weixinReq.appId = appPayResponse.getAppId();
										weixinReq.partnerId = appPayResponse.getPartnerId();
										weixinReq.prepayId = appPayResponse.getPrepayId();
										weixinReq.packageValue = appPayResponse.getPkg();
										weixinReq.nonceStr = appPayResponse.getNonceStr();
										weixinReq.timeStamp = appPayResponse.getTimeStamp();
										weixinReq.sign = appPayResponse.getPaySign();
										msgApi.sendReq(weixinReq);
									}
								}
							} else {
								Toast.makeText(context, obj.optString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请求网络超时", Toast.LENGTH_SHORT).show();
					}
				});
	}
	// 支付宝支付
	private void aliPay() {
		// Only order types 20 and 16 start an Alipay request; for any other type this returns
		// without contacting the server or the listener.
		if(orderType==SEND_DELIVERY_COST){
			aliPayNewPay();
		}else if(orderType==16){
			aliPayMixturePay();
		}
	}

	private void aliPayMixturePay(){
		String url = UrlConstants.APP_BASE_URL + Constants.GET_ALIPAY_MIXTUREPAY;
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		// Unlike the WeChat request, the fee is sent as totalFee's decimal string, so 12.5 is sent
		// as "12.5".
		params.addQueryStringParameter("fee",""+  payInfoBean.totalFee);
		params.addQueryStringParameter("orderId", orderId);
		params.addQueryStringParameter("orderType", orderType + "");
		// Points are sent only when positive, so a score of 0 leaves the parameter out.
		if(payInfoBean.score>0)
			params.addQueryStringParameter("score", payInfoBean.score + "");
		if(orderType==ENERGY_ORDER){
			params.addQueryStringParameter("energyType",payInfoBean.energyType+"");
			params.addQueryStringParameter("companyId",payInfoBean.companyId);
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject.optInt("code")==200){
						final MixtureAlipayResponse pay = JSON.parseObject(jsonObject.optString("body"), MixtureAlipayResponse.class);
						if(pay!=null){
							// When the server reports a scorePayResult of 1, success is reported
							// at once and no Alipay step runs.
							if(pay.getScorePayResult()==1){
								payListener.onSucess("支付成功");
							}else{
								final AlipayResponse rsp = pay.getAlipayResponse();
								// A non-empty QR code is opened in AppWebViewActivity and the
								// listener is not called here; otherwise the order string is paid
								// through the Alipay SDK.
								if(!TextUtils.isEmpty(rsp.getQrCode())){//扫码
									context.startActivity(new Intent(context, AppWebViewActivity.class).putExtra("url",rsp.getQrCode()));
								}else{
									Runnable payRunnable = new Runnable() {

										@Override
										public void run() {
											// PayTask needs an Activity, so context must be one
											// here; payV2 blocks until the user finishes, which is
											// why it runs on a new thread and posts its result map
											// to mHandler with what 10065.
											PayTask alipay = new PayTask((Activity) context);
											Map<String, String> result = alipay.payV2(rsp.getPayInfo(), true);
											Message msg = new Message();
											msg.what = 10065;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								}
							}
						}else{
							Toast.makeText(context,"请求失败！",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context,jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any exception, including a JSON parse error or a null AlipayResponse, is
					// shown as a toast, and the listener is not told.
					e.printStackTrace();
					Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Pays a delivery-cost order; it sends the amount as wages and the order id as payoffId and
	 * follows the same QR-code or SDK flow as aliPayMixturePay, without the points step.
	 */
	private void aliPayNewPay() {
		String url = UrlConstants.APP_BASE_URL + Constants.GET_ALIPAY_NEW;
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("wages",""+  payInfoBean.totalFee);
		params.addQueryStringParameter("payoffId", orderId);
		params.addQueryStringParameter("orderType", orderType + "");
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject.optInt("code")==200){
						final AlipayResponse pay = JSON.parseObject(jsonObject.optString("body"), AlipayResponse.class);
						if(pay!=null){
							if(!TextUtils.isEmpty(pay.getQrCode())){//扫码
								context.startActivity(new Intent(context, AppWebViewActivity.class).putExtra("url",pay.getQrCode()));
							}else{
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										PayTask alipay = new PayTask((Activity) context);
										Map<String, String> result = alipay.payV2(pay.getPayInfo(), true);
										Message msg = new Message();
										msg.what = 10065;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						}else{
							Toast.makeText(context,"请求失败！",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context,jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Created with the no-argument constructor, so it delivers messages on the looper of the
	 * thread that built the PayTool; that thread needs a looper, usually the main thread, where
	 * the listener and toasts then run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 10065: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (resultInfo.equals("9000")) {
						payListener.onSucess("支付成功");
					} else if (resultInfo.equals("8000")) {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						payListener.onFaile("正在处理中，请于商户核对");
					} else if (resultInfo.equals("4000")) {
						payListener.onFaile("订单支付失败");
					} else if (resultInfo.equals("5000")) {
						payListener.onFaile("重复请求");
					} else if (resultInfo.equals("6001")) {
						payListener.onFaile("用户中途取消");
					} else if (resultInfo.equals("6002")) {
						payListener.onFaile("网络连接出错");
					} else if (resultInfo.equals("6004")) {
						payListener.onFaile("支付结果未知");
					} else {
						payListener.onFaile("支付失败");
					}
				}
				break;
			}
		}
	};

	/**
	 *
	 * @param price 价格
	 * @return 最大可用积分数
	 */
	public static UserScore getUseEableScore(double price){
		UserScore score = null;
		try {
			String url =UrlConstants.GET_USER_ENABLE_SCORE;
			org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url );
			requestParams.addBodyParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
			requestParams.addBodyParameter("userId", AppConstants.USERINFO.getId());
			requestParams.addBodyParameter("amount", price+"");
			org.json.JSONObject resultObj = x.http().requestSync(HttpMethod.GET, requestParams, org.json.JSONObject.class);
			if(resultObj!=null&&resultObj.getInt("code") == 200){
				if (resultObj.has("body")) {
					score = JSON.parseObject(resultObj.getString("body"),UserScore.class);
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return score;
	}
}
