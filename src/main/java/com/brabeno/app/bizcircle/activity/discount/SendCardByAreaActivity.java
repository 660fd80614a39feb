/*
 * Screen for issuing a business card to users filtered by sex, age range and a time window, or for
 * viewing such an issue read-only. onCreate reads the card, the edit flag and a promotion id from
 * the launching Intent. In edit mode, clicks open picker screens whose results arrive in
 * onActivityResult and fill the filter fields. The title-bar button then validates them, builds a
 * PromotionRecord and posts it as JSON. In view mode, getCard fetches an existing record by
 * promotionId and fills the same views, with the inputs disabled.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.model.PromotionRecord;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendCardByAreaActivity extends BaseActivity {

	private Context mContext;
	private TextView titltText;
	private TextView rightText;
	private TextView cardNameText, cardDiscountText, cardCountText;
	private TextView startTimeTv,endTimeTv,activity_info_text;
	private LinearLayout llsex, ll_age;
	private ImageView iv_sex;
	private TextView  tv_nosex,tv_agerange;
	/**
	 * Sex filter sent with the record; -1 is the default and is shown as the no-sex label, 0 as
	 * male, 1 as female.
	 */
	private int sexValue=-1;
	/**
	 * Raw text returned by the age picker; startAge and endAge are parsed out of it.
	 */
	private String ageRangeValue="";
	/**
	 * Chinese date-time pattern, used only for the initial value handed to DateTimePickerDialog.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Pattern of the times shown in the time fields, checked on send and sent to the server as is.
	 */
	private SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String actTitle="";
	private String actContent="";
	private BusinessCard card;
	private String promotionId;
	private String startAge="";
	private String endAge="";
	/**
	 * Read from the "isedit" extra; false hides the send button, disables the filter inputs and
	 * loads the saved record.
	 */
	private boolean isEdit=true;//默认为编辑，否则为查看
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_card_area_layout);
		mContext=this;
		
		// initViews reads the card's fields right away, so the launching Intent must carry a
		// "card" extra.
		card = (BusinessCard) getIntent().getSerializableExtra("card");
		
		isEdit=getIntent().getBooleanExtra("isedit", true);
		promotionId=getIntent().getStringExtra("promotionId");
		
		// Both init methods read isEdit, so the extras must be read before they run.
		initTitle();
		initViews();
		if(!isEdit) getCard();
	}

	private void initTitle() {
		titltText = (TextView) findViewById(R.id.tv_titlebar_title);
		titltText.setText( "指定用户范围发卡");
		rightText = (TextView) findViewById(R.id.tv_titlebar_right);
		rightText.setText("发卡");
		rightText.setOnClickListener(this);
		if(isEdit){
			rightText.setVisibility(View.VISIBLE);
		}else{
			rightText.setVisibility(View.GONE);
		}
	}
	
	private void initViews() {
		cardNameText = (TextView) findViewById(R.id.card_name_tv);// 卡券名称
		cardDiscountText = (TextView) findViewById(R.id.discount_tv);// 卡券折扣
		cardCountText = (TextView) findViewById(R.id.count_tv);// 卡券数量
		cardNameText.setText(card.getName());
		cardDiscountText.setText(card.getDiscount()+"折");
		// Shown as remaining over total.
		cardCountText.setText(card.getSurplus()+"/"+card.getAmount());
		
		
		llsex = (LinearLayout) findViewById(R.id.ll_sex);
		llsex.setOnClickListener(this);
		iv_sex = (ImageView) findViewById(R.id.lookup_iv_sex);
		tv_nosex = (TextView) findViewById(R.id.lookup_tv_nosex);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		tv_agerange = (TextView) findViewById(R.id.lookup_tv_agerange);
		ll_age.setOnClickListener(this);
		
		startTimeTv=(TextView) findViewById(R.id.start_tine_tv);
		// Start and end both begin at the same current time, so sending without picking a new end
		// fails the start-before-end check.
		startTimeTv.setText(sdf1.format(new Date()));
		startTimeTv.setOnClickListener(this);
		endTimeTv=(TextView) findViewById(R.id.end_time_tv);
		endTimeTv.setText(sdf1.format(new Date()));
		endTimeTv.setOnClickListener(this);
		activity_info_text=(TextView) findViewById(R.id.activity_info_text);
		activity_info_text.setOnClickListener(this);
		
		// The promotion-info text stays clickable in view mode; its click opens the info screen
		// for reading only.
		if(!isEdit){
			llsex.setEnabled(false);
			ll_age.setEnabled(false);
			startTimeTv.setEnabled(false);
			endTimeTv.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_titlebar_right:
			String startTimeStr=startTimeTv.getText().toString();
			// getText().toString() does not return null here, so only the empty check can fire.
			if(startTimeStr==null||"".equals(startTimeStr)){
				showCustomToast("开始发卡时间不能为空", null);
				return;
			}
			String endTimeStr=endTimeTv.getText().toString();
			if(endTimeStr==null||"".equals(endTimeStr)){
				showCustomToast("结束发卡时间不能为空", null);
				return;
			}
			try {
				// If either text does not parse with sdf1, the exception is printed and the order
				// check is skipped, while the title and content checks still run.
				long startTime=sdf1.parse(startTimeStr).getTime();
				long endTime=sdf1.parse(endTimeStr).getTime();
				// Equal times are rejected as well, e.g. two identical "2000-01-01 10:00:00"
				// values.
				if(startTime>=endTime){
					showCustomToast("结束时间不能再开始日期之前", null);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(actTitle==null||"".equals(actTitle)){
				showCustomToast("推广标题不能为空", null);
				return;
			}
			if(actContent==null||"".equals(actContent)){
				showCustomToast("推广内容不能为空", null);
				return;
			}
			PromotionRecord record=new PromotionRecord();
			record.setBusinessId(AppConstants.BUSINESS.getId());
			record.setStartTime(startTimeStr);
			record.setDeadline(endTimeStr);
			record.setCardId(card.getId());
			// Ages are left unset on the record when no range was picked; otherwise parseInt
			// expects the digits split out in onActivityResult.
			if(startAge!=null&&!"".equals(startAge)){
				record.setAgeStart(Integer.parseInt(startAge));
			}
			if(endAge!=null&&!"".equals(endAge)){
				record.setAgeEnd(Integer.parseInt(endAge));
			}
			// The total card amount is sent, not the surplus shown beside it.
			record.setAmount(card.getAmount());
			record.setSex(sexValue);
			record.setPromotionTitle(actTitle);
			record.setPromotionDetail(actContent);
			
			sendCardByArea(record);
			
			break;
		case R.id.ll_sex: {
			Intent intent = new Intent(context,
					SexSelectActivity.class);
			// Request codes 100, 200 and 300 route each screen's result in onActivityResult.
			this.startActivityForResult(intent, 100);
		}
			break;
		case R.id.ll_age: {
			Intent intent = new Intent(context,
					AgeRangeMultipleChoiceActivity.class);
			this.startActivityForResult(intent, 200);
		}
			break;
		case R.id.start_tine_tv: {
			DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(this,
					 sdf2.format(new Date()));
			// The dialog writes its chosen time into the passed TextView, which the send branch
			// later reads.
			dateTimePicKDialog.dateTimePicKDialog(startTimeTv,null,true,false);
		}
			break;
		case R.id.end_time_tv: {
			DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(this,
					 sdf2.format(new Date()));
			dateTimePicKDialog.dateTimePicKDialog(endTimeTv,null,true,false);
		}
			break;
		case R.id.activity_info_text://设置推广内容
			if(!isEdit){
				// View mode only displays the saved title and content, so no result is awaited.
				Intent in=new Intent(context, ActivityInfoSetActivity.class);
				in.putExtra("title", actTitle);
				in.putExtra("content", actContent);
				startActivity(in);
			}else{
				Intent in=new Intent(context, ActivityInfoSetActivity.class);
				this.startActivityForResult(in, 300);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100&&resultCode == RESULT_OK){
			int sex=Integer.parseInt(data.getExtras().get("sex")
					.toString());
			// Other sex values change sexValue but leave the views as they were.
			if(sex==0){
				iv_sex.setVisibility(View.VISIBLE);
				iv_sex.setBackgroundResource(R.drawable.sexmale);
				tv_nosex.setVisibility(View.GONE);
			}else if(sex==1){
				iv_sex.setVisibility(View.VISIBLE);
				iv_sex.setBackgroundResource(R.drawable.sexfemale);
				tv_nosex.setVisibility(View.GONE);
			}else if(sex==-1){
				iv_sex.setVisibility(View.GONE);
				tv_nosex.setVisibility(View.VISIBLE);
			}
			sexValue=sex;
		}
		else if(requestCode == 200&&resultCode == RESULT_OK){
			ageRangeValue=data.getStringExtra("AGERESULT");
			// A null result clears the label but keeps the previous startAge and endAge.
			tv_agerange.setText(ageRangeValue);
			if(ageRangeValue!=null){
				// "20-30" gives start "20" and end "30"; "18,25,40" takes the first and last
				// items, "18" and "40"; a single "30" sets both to "30". A dash is tested first,
				// so a mix of dash and comma takes the dash branch.
				if(ageRangeValue.contains("-")){
					String[] ageArr=ageRangeValue.split("-");
					startAge = ageArr[0];
					endAge = ageArr[1];
				}else if(ageRangeValue.contains(",")){
					String[] ageArr=ageRangeValue.split(",");
					startAge = ageArr[0];
					endAge = ageArr[ageArr.length-1];
				}else{
					startAge = ageRangeValue;
					endAge = ageRangeValue;
				}
			}
		}else if(requestCode == 300&&resultCode == RESULT_OK){
			// The values are stored even when empty, so the send checks catch a blank title or
			// content; the label changes only when both are present.
			actTitle=data.getStringExtra("title");
			actContent=data.getStringExtra("content");
			if(actTitle!=null&&!"".equals(actTitle)&&actContent!=null&&!"".equals(actContent)){
				activity_info_text.setText("已设置");
			}
		}
	}
	
	private void sendCardByArea(PromotionRecord record) {
		RequestParams requestParams = HttpUtil
				.getRequestParams(UrlConstants.SEND_CARD_BY_AREA);
		// The login token and user id go in the query string; the record itself travels as the
		// JSON body.
		requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());// 登陆成功后获得的tokenid
		requestParams.addQueryStringParameter("userId", AppConstants.USERINFO
				.getId());// 登陆用户的id
		requestParams.addQueryStringParameter("pushMessage", "");// 发卡时的推送消息
		requestParams.setBodyContent(JSON.toJSONString(record));

		// stopProcess runs in every callback and again in onFinished, so the progress view closes
		// whether the post succeeds, fails or is cancelled.
		showProcess();
		x.http().post(requestParams, new Callback.CommonCallback<String>(){
			@Override
			public void onSuccess(String result) {
				LogForYJP.i("SendCardActivity", "发卡成功-->onSuccess: " + result);
				stopProcess();
				try{
					JSONObject obj = new JSONObject(result);
					// Success is decided by the "code" field of the response body, not by the HTTP
					// status; only code 200 closes the screen, once the toast item is clicked.
					if(200 == obj.optInt("code")){
						showCustomToast("发卡成功", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								SendCardByAreaActivity.this.finish();
							}
						});
					}else{
						showCustomToast("发卡失败，错误码：" + obj.optInt("code") + "，错误信息：" + obj.optString("message"), null);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProcess();
				showCustomToast("发卡失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				stopProcess();
			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}
	
	private void getCard() {
		// Unlike sendCardByArea, this GET shows no progress view, so onFinished has nothing to
		// close.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_SEND_RECORD_DETAIL_BY_BUSID);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("promotionId", promotionId);

		x.http().get(params, new Callback.CommonCallback<String>(){
			@Override
			public void onSuccess(String result) {
				try{
					JSONObject jsonObject = new JSONObject(result);
					if(200 == jsonObject.optInt("code")){
						if(jsonObject.has("body")){//发卡记录详情实体类
							// The "body" field is parsed into the same PromotionRecord type that
							// sendCardByArea sends.
							PromotionRecord record=JSON.parseObject(jsonObject.optString("body"), PromotionRecord.class);
							if(record!=null){
								int sex=record.getSex();
								// Mirrors the sex display in onActivityResult, but sexValue is not
								// updated; in view mode nothing is sent.
								if(sex==0){
									iv_sex.setVisibility(View.VISIBLE);
									iv_sex.setBackgroundResource(R.drawable.sexmale);
									tv_nosex.setVisibility(View.GONE);
								}else if(sex==1){
									iv_sex.setVisibility(View.VISIBLE);
									iv_sex.setBackgroundResource(R.drawable.sexfemale);
									tv_nosex.setVisibility(View.GONE);
								}else if(sex==-1){
									iv_sex.setVisibility(View.GONE);
									tv_nosex.setVisibility(View.VISIBLE);
								}
								tv_agerange.setText(record.getAgeStart()+"-"+record.getAgeEnd());
								// A record with both ages 0 is shown as unrestricted instead of
								// "0-0".
								if(record.getAgeStart()==0&&record.getAgeEnd()==0){
									tv_agerange.setText("不限");
								}
								startTimeTv.setText(record.getStartTime());
								endTimeTv.setText(record.getDeadline());
								// Kept in the fields so that clicking the info text in view mode
								// passes them to ActivityInfoSetActivity.
								actTitle=record.getPromotionTitle();
								actContent=record.getPromotionDetail();
								if(actTitle!=null&&!"".equals(actTitle)&&actContent!=null&&!"".equals(actContent)){
									activity_info_text.setText("已设置");
								}
								
							}
						}else{
							showCustomToast("获取发卡记录详情失败，no value for body", null);//body为空时
						}
					}else{
						showCustomToast("获取发卡记录详情失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("获取发卡记录详情失败" + ex.getMessage(), null); 
			}

			@Override
			public void onCancelled(CancelledException cex) {
				// Cancellation is reported to the user here, unlike in sendCardByArea.
				showCustomToast("获取发卡记录详情失败" + cex.getMessage(), null); 
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

}
