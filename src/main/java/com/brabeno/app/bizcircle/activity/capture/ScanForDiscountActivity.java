/*
 * Shows the result of scanning a discount card and records a purchase made with it. onCreate reads
 * the card number from the launching intent and, if one is present, binds the views and posts the
 * number to the card-scan endpoint. The reply fills the screen and sets the expired, usable and
 * discount fields that the use button checks. The use dialog takes a total and an amount excluded
 * from the discount, recomputes the discounted price and the saving through the shared cost
 * fields, and on confirm sends them to the card-verify endpoint. The record button and the
 * post-verify dialog both open DiscountUsedRecordActivity for the same card number.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.model.MembershipCard;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.CustomDialog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ScanForDiscountActivity extends BaseActivity {

	@Bind(R.id.discount_image)
	ImageView discountImage;
	@Bind(R.id.iv_discount_expired)
	ImageView expiredIv;
	@Bind(R.id.discount_name_tv)
	TextView discountNameTv;
	@Bind(R.id.tv_card_no)
	TextView tvCardNo;
	@Bind(R.id.tv_use_count)
	TextView tvUseCount;
	@Bind(R.id.btn_use_record)
	TextView btnUseRecord;
	@Bind(R.id.valid_time)
	TextView validTime;
	@Bind(R.id.using_rule)
	TextView usingRule;
	@Bind(R.id.btn_cancel)
	Button btnCancel;
	@Bind(R.id.btn_use)
	Button btnUse;
	/**
	 * Card number from the intent; it is sent in both requests and passed on to the record screen.
	 */
	private String discountNo = "";
	/**
	 * Discount rate as sent by the server, applied as rate/10 in calculate, so 8.5 charges 85% of
	 * the discountable part. It is set together with isUsable = true on a successful scan, so the
	 * dialog never sees the default of 1.
	 */
	private double discount = 1;
	/**
	 * Both flags stay false until a scan succeeds, so if the scan failed the use button reports
	 * the card as unusable.
	 */
	private boolean isUsable = false;
	private boolean isExpired = false;
	
	private TextView rightText;
	private TextView titltText;

	/**
	 * Shared between the dialog's two text watchers and calculate: each watcher updates its own
	 * input and calculate reads both. doVerify later sends totalCost and staticCost.
	 */
	private double totalCost = 0, staticCost = 0, finalCost = 0, reduce = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_for_discount);
		Intent intent = getIntent();
		discountNo = intent.getStringExtra("discountNo");
		initTitle();
		// Without a card number the views are never bound and the activity closes after a message.
		// The title is set first because initTitle looks its view up directly.
		if (!TextUtils.isEmpty(discountNo)) {
			ButterKnife.bind(this);
			scanDiscount();
		} else {
			showCustomToast("参数传递错误", null);
			finish();
		}
	}

	private void initTitle() {
		titltText = (TextView) findViewById(R.id.tv_titlebar_title);
		titltText.setText("扫码结果");
	}

	private void scanDiscount() {
		RequestParams requestParams = HttpUtil
				.getRequestParams(UrlConstants.CARD_SCAN);
		requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		requestParams.addQueryStringParameter("userId",
				AppConstants.USERINFO.getId());
		requestParams.addQueryStringParameter("businessId",
				AppConstants.BUSINESS.getId());
		requestParams.addQueryStringParameter("cardNo", discountNo);
		// Only a code of 200 with a body fills the screen. optInt gives 0 when code is absent,
		// which falls to the generic error branch.
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (200 == json.optInt("code")) {
						// 成功
						if (json.has("body")) {
							MembershipCard item = JSON.parseObject(json.optString("body"),
									MembershipCard.class);
							if (item != null) {
								BusinessCard businessCard = item.getCard();
								// A failing image load is only logged, so the text fields below
								// are still filled.
								try {
									String imageUrl = businessCard.getImageUrl();
									ImageLoader.getInstance().displayImage(
											imageUrl, discountImage);
								} catch (Exception e) {
									e.printStackTrace();
								}
								isExpired = businessCard.isExpired();
								if (isExpired) {
									expiredIv.setVisibility(View.VISIBLE);
								} else {
									expiredIv.setVisibility(View.GONE);
								}
								
								// Status 1 marks the card unusable; any other status allows use.
								if (item.getStatus()==1) {
									isUsable = false;
								} else {
									isUsable = true;
								}
								
								discount = businessCard.getDiscount();
								discountNameTv.setText(businessCard.getName());
								tvCardNo.setText("卡号:"+item.getCardNo());
								tvUseCount.setText("该卡已累计使用："+item.getUsageTimes()+"次");
								String startDate = businessCard
										.getStartDate();
								String expiryDate = businessCard
										.getExpiryDate();
								// Only the first ten characters of each date string are kept.
								validTime.setText(startDate.substring(0, 10)
										+ " 至 " + expiryDate.substring(0, 10));
								usingRule.setText(businessCard.getRule());
							}
						} else {
							showCustomToast("获取卡失败，no value for body", null);

						}
					} else if (15002 == json.optInt("code")) {
						// For this code and for any other non-200 code, the message's listener
						// finishes the activity. A missing body or an unparsable reply leaves the
						// screen open.
						showCustomToast("无法识别该卡", new OnItemClickListener(){

							@Override
							public void onItemClick(Object o, int position) {
								finish();
							}});
					} else {
						showCustomToast(
								"获取卡失败，错误码：" + json.optInt("code") + "，错误信息："
										+ json.optString("message"), new OnItemClickListener(){

					
									@Override
									public void onItemClick(Object o, int position) {
										finish();
									}});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取卡失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network failure or a cancellation also closes the screen through the message
				// listener.
				showCustomToast("获取卡失败" + ex.getMessage(), new OnItemClickListener(){

					@Override
					public void onItemClick(Object o, int position) {
						finish();
					}});
			}

			@Override
			public void onCancelled(CancelledException cex) {
				showCustomToast("获取卡失败" + cex.getMessage(), new OnItemClickListener(){

					@Override
					public void onItemClick(Object o, int position) {
						finish();
					}});
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	@OnClick({ R.id.btn_cancel, R.id.btn_use, R.id.btn_use_record })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_use:
			// Expiry is checked before usability, so an expired card reports expiry whatever its
			// status.
			if (!isExpired) {
				if (isUsable) {
					showUseCardDialog();
				} else {
					showCustomToast("此卡状态为不可用", null);
				}
			} else {
				showCustomToast("此卡已过期", null);
			}
			break;
		case R.id.btn_use_record:
			Intent intent = new Intent(context, DiscountUsedRecordActivity.class);
			intent.putExtra("discountNo", discountNo);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void showUseCardDialog() {
		// The cost fields are reset on each open, so values typed into an earlier dialog do not
		// feed this one's calculation.
		totalCost = 0;
		staticCost = 0;
		finalCost = 0;
		reduce = 0;
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
			R.layout.discount_card_use_dialog_layout, null);
		TextView text = (TextView) view.findViewById(R.id.item_title_text);
		final EditText total = (EditText) view
				.findViewById(R.id.item_total_cost);
		final EditText notCost = (EditText) view
				.findViewById(R.id.item_static_cost);
		final TextView resultPrice = (TextView) view
				.findViewById(R.id.item_final_cost);
		final TextView redu = (TextView) view
				.findViewById(R.id.item_reduce);
		TextView disc = (TextView) view.findViewById(R.id.item_discount);
		TextView cancel = (TextView) view.findViewById(R.id.cancel_button);
		TextView yesBuntton = (TextView) view.findViewById(R.id.ok_button);
		text.setText("消费使用");
		// The rate is shown as received; for example, 8.5 is shown as (享8.5折).
		disc.setText("(享" + discount + "折)");
		builder.setContentView(view);
		final CustomDialog dialog = builder.create();
		dialog.show();

		total.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unparsable text counts as 0. staticCost is left as it was, so the check below
				// compares against the excluded amount already entered.
				if (!TextUtils.isEmpty(s.toString())) {
					try {
						totalCost = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
						totalCost = 0;
					}
					// A total below the excluded amount is rejected. totalCost keeps the typed
					// value and the shown results are cleared until the total is valid.
					if (totalCost < staticCost) {
						Toast.makeText(context, "总金额不能小于不计入折扣金额",
								Toast.LENGTH_SHORT).show();
						resultPrice.setText("0");
						redu.setText("0");
					} else {
						calculate(resultPrice, redu);
					}
				} else {

					resultPrice.setText("0");
					redu.setText("0");
				}
			}
		});
		notCost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!TextUtils.isEmpty(s.toString())) {
					try {
						staticCost = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
						staticCost = 0;
					}
					// An excluded amount above the total is cleared. setText("") fires this
					// watcher again with empty text, which sets staticCost to 0 and recalculates
					// before this call recalculates as well.
					if (staticCost > totalCost) {
						Toast.makeText(context, "不计入折扣金额不能大于总金额",
								Toast.LENGTH_SHORT).show();
						notCost.setText("");
						notCost.selectAll();
					}
				} else {
					staticCost = 0;
				}
				// Unlike the total watcher, this one recalculates on every change, including when
				// the field is emptied and staticCost becomes 0.
				calculate(resultPrice, redu);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yesBuntton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm checks only that the total field is non-empty and not below the excluded
				// amount. The prices sent are the strings last written by calculate or the
				// watchers.
				if (TextUtils.isEmpty(total.getText().toString())) {
					Toast.makeText(context, "请输入消费总额", Toast.LENGTH_SHORT)
							.show();
				} else if (totalCost < staticCost) {
					Toast.makeText(context, "总金额不能小于不计入折扣金额",
							Toast.LENGTH_SHORT).show();
				} else {
					
					// The dialog is dismissed before the request, so a failed verification shows
					// its message on the scan screen.
					dialog.dismiss();
					doVerify(resultPrice.getText().toString(),redu.getText().toString());
				}
			}
		});

	}

	private void doVerify(String discoutPrice,String reducePrice) {
		RequestParams requestParams = HttpUtil
				.getRequestParams(UrlConstants.CARD_VERIFY);
		requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		requestParams.addQueryStringParameter("userId",
				AppConstants.USERINFO.getId());
		requestParams.addQueryStringParameter("businessId",
				AppConstants.BUSINESS.getId());
		requestParams.addQueryStringParameter("cardNo", discountNo + "");
		// Concatenating a double gives Java's default text; for example, 100 is sent as 100.0.
		requestParams.addQueryStringParameter("amount", totalCost + "");
		// notDiscount is sent only when a positive excluded amount was entered.
		if (staticCost > 0) {
			requestParams.addQueryStringParameter("notDiscount", staticCost
							+ "");
		}
		requestParams.addQueryStringParameter("discounted", discoutPrice);
		requestParams.addQueryStringParameter("reduced", reducePrice);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// On success a dialog offers the record screen. Position 1 opens it for this
					// card, and position 0 does nothing further.
					if (200 == json.optInt("code")) {
						// 成功
						showCustomDialogWithTitle("认证通过确认",
								"已记录，您可前往刷卡记录查看！", "取消", "查看记录",
								new OnItemClickListener() {

									@Override
									public void onItemClick(Object o,
											int position) {
										switch (position) {
										case 0:
											break;
										case 1:
											Intent intent = new Intent(context,
													DiscountUsedRecordActivity.class);
											intent.putExtra("discountNo",
													discountNo);
											startActivity(intent);
											break;

										default:
											break;
										}
									}
								});

					} else {
						showCustomToast(
								"验证使用折扣卡失败，错误码：" + json.optInt("code")
										+ "，错误信息：" + json.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("验证使用折扣卡失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("验证使用折扣卡失败" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				showCustomToast("验证使用折扣卡失败" + cex.getMessage(), null);
			}

			@Override
			public void onFinished() {
			}
		});

	}

	/**
	 * 计算
	 * 
	 * @param priveTv 折后金额
	 * @param dTv 优惠金额
	 */
	private void calculate(TextView priveTv, TextView dTv) {

		// Only the part above the excluded amount is discounted, at discount/10. For example, with
		// total 100, excluded 20 and discount 8.5: (100-20)*8.5/10+20 = 88 final, and 100-88 = 12
		// reduced.
		finalCost = (totalCost - staticCost ) * discount/10 +  staticCost;
		reduce = totalCost - finalCost;
		
		DecimalFormat decimalFormat = new DecimalFormat("#.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		String p = decimalFormat.format(reduce);
		// The pattern "#.00" drops a zero integer part, so 0.5 formats as .50 and 0 as .00. The
		// prefix turns these into 0.50 and 0.00.
		if (p.startsWith(".")) {
			p = "0" + p;
		}
		dTv.setText(p);
		
		DecimalFormat decimalFormat1 = new DecimalFormat("#.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		String p1 = decimalFormat1.format(finalCost);
		if (p1.startsWith(".")) {
			p1 = "0" + p1;
		}
		priveTv.setText(p1);

	}

}
