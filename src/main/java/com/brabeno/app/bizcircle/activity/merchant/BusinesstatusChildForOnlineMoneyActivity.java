/*
 * Shows a paged list of the merchant business's income records, filtered by a record type from the
 * launching intent and by either one of three tab periods or a start/end date range. Picking a tab
 * or a date clears the other filter, sets type and calls onRefresh. onRefresh and onLoadMore set
 * currentPage and the isRefresh/isLoadMore flags before getDiningStatus sends the GET request. Its
 * callback replaces or appends list1 according to those flags, stops the list's indicator and
 * clears the flag. MyAdapter1 draws list1, laying out row 0 differently from the rest, and opens
 * an order or delivery detail screen when a row is tapped.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.merchant.bean.OperatingRecord;
import com.brabeno.app.bizcircle.activity.mycash.MyCashActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryDetailActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.OrderDetailActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.MyCalendarDialog;
import com.brabeno.app.bizcircle.widget.OnChooseListener;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 营业状况
 */

public class BusinesstatusChildForOnlineMoneyActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {
	@Bind(R.id.left_button)
	ImageButton leftButton;
	@Bind(R.id.titleTxt)
	TextView titleTxt;
	@Bind(R.id.right_text)
	TextView right_text;
	@Bind(R.id.tv_start_time2)
	TextView tv_start_time2;
	@Bind(R.id.tv_end_time2)
	TextView tv_end_time2;
	@Bind(R.id.listview1)
	XSwipeMenuListView listview1;
	@Bind(R.id.tv_tab_1)
	RadioButton tv_tab_1;
	@Bind(R.id.tv_tab_2)
	RadioButton tv_tab_2;
	@Bind(R.id.tv_tab_3)
	RadioButton tv_tab_3;
	@Bind(R.id.radiogroup)
	RadioGroup radiogroup;
	MyAdapter1 adapter1;
	private Context mContext;
	private LayoutInflater inflater;
	private List<OperatingRecord> list1 = new ArrayList<>();
	/**
	 * Values 0, 1 and 2 match tabs tv_tab_1 to tv_tab_3 in order; reSetRadioButton sets -1
	 * whenever a date range is in use.
	 */
	private int type = 2;// -1 时请求不带 type 参数
	private MyCalendarDialog canlendarDialog;
	private MyCalendarDialog cDialog;
	/**
	 * Picks the title in initTitle and is sent unchanged as the recordType query parameter.
	 */
	private int recordType = 0;//0 全部 1 在线支付 2 现金 3 一卡通
	/**
	 * Page last requested. onRefresh sets it to 1 and onLoadMore adds 1; a successful response
	 * overwrites it with the server's curPage, and a failed or empty load-more steps it back by
	 * one.
	 */
	private int currentPage = 1;
	private int pageSize = 0;;
	/**
	 * Taken from the last response. Because it starts at 0, a load-more before any response ends
	 * at once: 1 >= 0.
	 */
	private int totalPage = 0;
	/**
	 * These two flags tell the response callback whether to replace list1 or append to it. When
	 * neither is set, the callback still updates the paging fields but leaves list1 as it is.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_status_child_for_online_money_layout);
		ButterKnife.bind(this);
		recordType = getIntent().getIntExtra("recordType", 0);
		type = getIntent().getIntExtra("type", 2);
		String dateFrom = getIntent().getStringExtra("start");
		String dateTo = getIntent().getStringExtra("end");
		// A non-empty start or end date from the intent switches to date-range mode, so type
		// becomes -1 and the intent's type is overridden. The tab listener is not attached yet, so
		// clearCheck here loads nothing.
		if(!TextUtils.isEmpty(dateFrom)){
			tv_start_time2.setText(dateFrom+"");
			reSetRadioButton();
		}
		if(!TextUtils.isEmpty(dateTo)){
			tv_end_time2.setText(dateTo+"");
			reSetRadioButton();
		}
		// inflater is used later by MyAdapter1.getView to build rows.
		mContext = this;
		inflater = LayoutInflater.from(mContext);
		initTitle();
		initViews();
		// initViews must run first: checking a tab fires the group listener, and that listener
		// does the first load. Type -1 has no tab, so it loads directly. Any other value loads
		// nothing until the user acts.
		if(type == 0){
			tv_tab_1.setChecked(true);
		}else if (type == 1){
			tv_tab_2.setChecked(true);
		}else if (type == 2){
			tv_tab_3.setChecked(true);
		}else if(type == -1){
			onRefresh();
		}
	}

	private void initTitle() {
		leftButton.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setTextColor(Color.WHITE);
		// For a recordType outside 0–3 the title keeps whatever text the layout gives it.
		if(recordType == 0){
			titleTxt.setText("所有收入");
		}else if(recordType == 1){
			titleTxt.setText("在线支付收入");
		}else if(recordType == 2){
			titleTxt.setText("现金收入");
		}else if(recordType == 3){
			titleTxt.setText("一卡通收入");
		}
		titleTxt.setTextSize(16);
		leftButton.setOnClickListener(this);
		// The button stays hidden, but onClick still routes it to MyCashActivity if it is ever
		// shown.
		right_text.setVisibility(View.GONE);
		right_text.setOnClickListener(this);
		right_text.setText("我的资金");
		right_text.setTextColor(Color.WHITE);
		right_text.setTextSize(14);
		right_text.setOnClickListener(this);
	}

	private void initViews() {
		tv_start_time2.setOnClickListener(this);
		tv_end_time2.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// A tab that is being unchecked reports its own id too: only a checked tab loads.
				if (checkedId != -1 && !((RadioButton) findViewById(checkedId)).isChecked()) {
					return;
				}
				// Each case highlights the chosen tab and greys the others. It empties both date
				// fields, so onRefresh sends no startTime or endTime, then stores the tab's type
				// and reloads page 1.
				switch (checkedId) {
				case R.id.tv_tab_1:
					tv_tab_1.setTextColor(Color.parseColor("#ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#333333"));
					tv_tab_3.setTextColor(Color.parseColor("#333333"));
					tv_tab_1.setChecked(true);
					tv_tab_2.setChecked(false);
					tv_tab_3.setChecked(false);
					tv_start_time2.setText("");
					tv_end_time2.setText("");
					type = 0;
					onRefresh();
					break;
				case R.id.tv_tab_2:
					tv_tab_1.setTextColor(Color.parseColor("#333333"));
					tv_tab_2.setTextColor(Color.parseColor("#ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#333333"));
					tv_tab_1.setChecked(false);
					tv_tab_2.setChecked(true);
					tv_tab_3.setChecked(false);
					tv_start_time2.setText("");
					tv_end_time2.setText("");
					type = 1;
					onRefresh();
					break;
				case R.id.tv_tab_3:
					tv_tab_1.setTextColor(Color.parseColor("#333333"));
					tv_tab_2.setTextColor(Color.parseColor("#333333"));
					tv_tab_3.setTextColor(Color.parseColor("#ffffff"));
					tv_tab_1.setChecked(false);
					tv_tab_2.setChecked(false);
					tv_tab_3.setChecked(true);
					tv_start_time2.setText("");
					tv_end_time2.setText("");
					type = 2;
					onRefresh();
					break;
				default:
					break;
				}
			}
		});

		listview1 = (XSwipeMenuListView) findViewById(R.id.listview1);
		listview1.setPullRefreshEnable(true);// 设置允许刷新
		listview1.setPullLoadEnable(true);// 设置允许加载
		// Pull-down and pull-up gestures on the list call this activity's onRefresh and
		// onLoadMore.
		listview1.setXListViewListener(this);
		// The adapter reads list1 directly, so any change to list1 shows only after
		// notifyDataSetChanged.
		adapter1 = new MyAdapter1();
		listview1.setAdapter(adapter1);
	}
	/**
	 * Switches to date-range mode. clearCheck fires the group listener with id -1, which passes
	 * the guard and falls to default without loading. type -1 then leaves the type parameter out
	 * of the request.
	 */
	private void reSetRadioButton() {
		tv_tab_1.setTextColor(Color.parseColor("#333333"));
		tv_tab_2.setTextColor(Color.parseColor("#333333"));
		tv_tab_3.setTextColor(Color.parseColor("#333333"));
		radiogroup.clearCheck();
		type = -1;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_button:
				finish();
				break;
			case R.id.right_text:
				startActivity(new Intent(this, MyCashActivity.class));
				break;
			// Both date fields open the calendar with bag true, so the cDialog branch of pickDate
			// is never reached from here.
			case R.id.tv_start_time2:
				pickDate(v.getId(),true);
				break;
			case R.id.tv_end_time2:
				pickDate(v.getId(),true);
				break;
		}
	}

	/**
	 * Always sends userId, tokenId, businessId, recordType and curPage. startTime, endTime and
	 * search are added only when non-empty, and type only when it is not -1. For example, tab 2
	 * with no dates sends curPage=1 and type=1. Both callers pass an empty keyWord, so search is
	 * never sent.
	 */
	private void getDiningStatus(String dateFrom,String dateTo,String keyWord) {
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("recordType", ""+recordType);
		params.addQueryStringParameter("curPage", ""+currentPage);
		if(!TextUtils.isEmpty(dateFrom)){
			params.addQueryStringParameter("startTime",dateFrom);
		}
		if(!TextUtils.isEmpty(dateTo)){
			params.addQueryStringParameter("endTime",dateTo);
		}
		if(!TextUtils.isEmpty(keyWord)){
			params.addQueryStringParameter("search", keyWord);
		}
		if(type!=-1){
			params.addQueryStringParameter("type", ""+type);
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_OPERATING_RECORD, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProcess();
						try {
							JSONObject jObj = new JSONObject(responseInfo.result);
							if (jObj.getInt("code") == 200 && jObj.has("body")) {
								JSONObject body = jObj.getJSONObject("body");
								pageSize = body.getInt("pageSize");
								totalPage = body.getInt("totalPage");
								// From here on currentPage follows the server's page number, not
								// the one requested.
								currentPage = body.getInt("curPage");
								List<OperatingRecord> list = JSONArray.parseArray(body.getString("list"),OperatingRecord.class);
								// A non-empty page replaces list1 on refresh and is appended on
								// load-more.
								if(list!=null && list.size()>0){
									if(isRefresh){
										list1.clear();
										list1.addAll(list);
										listview1.stopRefresh();
										isRefresh = false;
									}
									if(isLoadMore){
										list1.addAll(list);
										listview1.stopLoadMore();
										isLoadMore = false;
									}
									adapter1.notifyDataSetChanged();
								}else{
									if(isRefresh){
										list1.clear();
										listview1.stopRefresh();
										isRefresh = false;
									}
									if(isLoadMore){
										currentPage = currentPage - 1;//请求的页面无数据，
										listview1.stopLoadMore();
										isLoadMore = false;
									}
									adapter1.notifyDataSetChanged();
								}
							} else {
								showCustomToast(jObj.optString("message"));
								if(isRefresh){
									list1.clear();
									listview1.stopRefresh();
									isRefresh = false;
								}
								if(isLoadMore){
									currentPage = currentPage - 1;
									listview1.stopLoadMore();
									isLoadMore = false;
								}
								adapter1.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showCustomToast("出现未知错误");
							if(isRefresh){
								list1.clear();
								listview1.stopRefresh();
								isRefresh = false;
							}
							if(isLoadMore){
								currentPage = currentPage - 1;
								listview1.stopLoadMore();
								isLoadMore = false;
							}
							adapter1.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						stopProcess();
						showCustomToast("查询失败，请重试");
						if(isRefresh){
							list1.clear();
							listview1.stopRefresh();
							isRefresh = false;
						}
						if(isLoadMore){
							currentPage = currentPage - 1;
							listview1.stopLoadMore();
							isLoadMore = false;
						}
						adapter1.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onRefresh() {
		String start = tv_start_time2.getText().toString();
		String end = tv_end_time2.getText().toString();
		// When offline only the spinner stops; isRefresh is left unset and the list keeps its
		// rows.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listview1.stopRefresh();
		} else {
			isRefresh = true;
			// A refresh supersedes a pending load-more: its indicator is stopped and its flag
			// cleared before page 1 is requested.
			if (isLoadMore) {
				listview1.stopLoadMore();
				isLoadMore = false;
			}
			currentPage = 1;
			getDiningStatus(start, end, "");
		}
	}

	@Override
	public void onLoadMore() {
		String start = tv_start_time2.getText().toString();
		String end = tv_end_time2.getText().toString();
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listview1.stopLoadMore();
		} else {
			// When currentPage is 2 and totalPage is 2, the user gets the last-page toast and no
			// request is sent.
			if(currentPage >= totalPage){
				showCustomToast("已经是最后一页了");
				listview1.stopLoadMore();
				isLoadMore = false;
				return;
			}
			isLoadMore = true;
			// The page number goes up before the request; the callback then corrects it or rolls
			// it back.
			currentPage = currentPage + 1;
			getDiningStatus(start, end, "");
		}
	}


	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused, but every field is set again below, so no text from an earlier
			// record stays.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dining_status_list_item_for_online_money_layout, null);
			}
			TextView sort_tv = (TextView) convertView.findViewById(R.id.sort_tv);
			TextView pay_time_tv = (TextView) convertView.findViewById(R.id.pay_time_tv);
			TextView product_name_tv = (TextView) convertView.findViewById(R.id.product_name_tv);
			TextView all_money_tv = (TextView) convertView.findViewById(R.id.all_money_tv);
			TextView money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			TextView jian_money_tv = (TextView) convertView.findViewById(R.id.jian_money_tv);
			TextView direct_pay_tv = (TextView) convertView.findViewById(R.id.direct_pay_tv);

			final OperatingRecord operatingRecord = list1.get(position);
			// Row 0 shows the nickname instead of the time and appends the card number to the
			// product. It shows score money only when it is above zero, and has no sort number or
			// direct-pay mark.
			if(position == 0){//第一个营业数据
				sort_tv.setText("");
				pay_time_tv.setText(operatingRecord.getNickName());
				product_name_tv.setText(operatingRecord.getProduct()+operatingRecord.getCardNo());
				all_money_tv.setText(operatingRecord.getMoney());
				String scoreMoney = operatingRecord.getScoreMoney();
				if(TextUtils.isEmpty(scoreMoney)){
					money_tv.setText(operatingRecord.getIncome());
				}else{
					// The value is read as a number, so "0" or "0.00" shows the income alone.
					if(Double.parseDouble(scoreMoney) > 0){
						money_tv.setText(operatingRecord.getIncome()+"\n 积分抵:"+scoreMoney);
					}else{
						money_tv.setText(operatingRecord.getIncome());
					}
				}
				String couponReduce = operatingRecord.getCouponReduce();
				String cardReduce = operatingRecord.getCardReduce();
				// Coupon "5" and card "2" give "券:-5元卡:-2元"; when both are empty the cell shows
				// "--".
				StringBuilder sbJian = new StringBuilder("");
				if(!TextUtils.isEmpty(couponReduce))
					sbJian.append("券:-"+couponReduce+"元");
				if(!TextUtils.isEmpty(cardReduce))
					sbJian.append("卡:-"+cardReduce+"元");
				if(!TextUtils.isEmpty(sbJian.toString()))
				jian_money_tv.setText(sbJian.toString());
				else{
					jian_money_tv.setText("--");
				}
				direct_pay_tv.setText("");
			}else{
				// Because row 0 is unnumbered, the sort number is the position itself: the second
				// row shows "1".
				sort_tv.setText(position+"");
				pay_time_tv.setText(operatingRecord.getCreateTime());
				product_name_tv.setText(operatingRecord.getProduct());
				all_money_tv.setText(operatingRecord.getMoney());
				String scoreMoney = operatingRecord.getScoreMoney();
				if(TextUtils.isEmpty(scoreMoney)){
					money_tv.setText(operatingRecord.getIncome());
				}else{
					// Unlike row 0, any non-empty score value is shown here, even zero.
					money_tv.setText(operatingRecord.getIncome()+"\n 积分抵:"+scoreMoney);
				}
				String couponReduce = operatingRecord.getCouponReduce();
				String cardReduce = operatingRecord.getCardReduce();
				StringBuilder sbJian = new StringBuilder("");
				if(!TextUtils.isEmpty(couponReduce))
					sbJian.append("券:-"+couponReduce+"元");
				if(!TextUtils.isEmpty(cardReduce))
					sbJian.append("卡:-"+cardReduce+"元");
				if(!TextUtils.isEmpty(sbJian.toString()))
					jian_money_tv.setText(sbJian.toString());
				else{
					jian_money_tv.setText("--");
				}
				// Only 1 shows "是"; every other value shows "否".
				if(operatingRecord.getDirectPay() == 1){
					direct_pay_tv.setText("是");
				}else{
					direct_pay_tv.setText("否");
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The record's dishId serves as the id for both detail screens. An empty id,
					// or a dishType other than 0 or 1, makes the tap do nothing.
					String orderId = operatingRecord.getDishId();
					if(!TextUtils.isEmpty(orderId)){
						if(operatingRecord.getDishType() == 0){
							Intent intent = new Intent(context, OrderDetailActivity.class);
							intent.putExtra("orderId",orderId);
							startActivity(intent);
						}else if(operatingRecord.getDishType() == 1){
							Intent intent = new Intent(context, DeliveryDetailActivity.class);
							intent.putExtra("deliveryId",orderId);
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Opens a calendar seeded with the field's current text; the picked day is written back to
	 * that same field.
	 */
	private void pickDate(final int id,boolean bag){

		final TextView tv= (TextView) findViewById(id);
		if(bag){
			canlendarDialog=  new MyCalendarDialog(BusinesstatusChildForOnlineMoneyActivity.this,tv.getText().toString(), new OnChooseListener() {
				@Override
				public void onDaySelecte(int d, int m, int y,String date) {
					Log.i("info"," dialog="+canlendarDialog);
					if(canlendarDialog!=null)
						canlendarDialog.dismiss();
					// Month and day are padded to two digits: m=3, d=5 give y-03-05.
					String month = m+"",day = d+"";;
					if(m<10){
						month = "0"+m;
					}
					if(d<10)	{
						day = "0"+d;
					}
					tv.setText(y+"-"+month+"-"+day);
					// A chosen day switches to date-range mode and reloads page 1 with both
					// fields.
					reSetRadioButton();
					onRefresh();
				}
			}, new MyCalendarDialog.OnResetListener() {
				@Override
				public void onClick(View view) {
					if(canlendarDialog!=null)
						canlendarDialog.dismiss();
					// Reset empties only this field and reloads without calling reSetRadioButton,
					// so type keeps its current value.
					tv.setText("");
					onRefresh();
				}
			});
			canlendarDialog.show();

		}else{
			// Same as the branch above but with no reset button, and tracked in cDialog instead.
			cDialog=  new MyCalendarDialog(BusinesstatusChildForOnlineMoneyActivity.this,tv.getText().toString(), new OnChooseListener() {
				@Override
				public void onDaySelecte(int d, int m, int y,String date) {
					if(cDialog!=null)
						cDialog.dismiss();
					String month = m+"",day = d+"";;
					if(m<10){
						month = "0"+m;
					}
					if(d<10)	{
						day = "0"+d;
					}
					tv.setText(y+"-"+month+"-"+day);
					reSetRadioButton();
					onRefresh();
				}
			});
			cDialog.show();
		}
	}

}
