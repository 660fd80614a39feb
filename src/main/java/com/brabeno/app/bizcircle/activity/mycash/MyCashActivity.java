/*
 * Shows the current business's cash balance and a paged, date-filtered list of its withdrawal
 * records. onCreate binds the views, requests the balance and loads the first page. After that,
 * pull-to-refresh, load-more and the two date pickers all lead into getMyRecordList. That method
 * shares currentPage, totalPage and the isRefresh/isLoadMore flags with its callers, and a request
 * counter lets only the newest response change the list. When the withdrawal screen reports
 * success, both the balance and the list are reloaded.
 */
package com.brabeno.app.bizcircle.activity.mycash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.mycash.bean.BusinessBalanceVo;
import com.brabeno.app.bizcircle.activity.mycash.bean.UserTransferRecord;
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

public class MyCashActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {

	@Bind(R.id.left_button)
	ImageButton leftButton;
	@Bind(R.id.titleTxt)
	TextView titleTxt;
	@Bind(R.id.right_text)
	TextView right_text;
	@Bind(R.id.listview)
	XSwipeMenuListView listview;
	@Bind(R.id.money_tv)
	TextView money_tv;
	@Bind(R.id.all_money_tv)
	TextView all_money_tv;
	@Bind(R.id.in_money_tv)
	TextView in_money_tv;
	@Bind(R.id.record_tv)
	TextView record_tv;
	@Bind(R.id.tv_start_time2)
	TextView tv_start_time2;
	@Bind(R.id.tv_end_time2)
	TextView tv_end_time2;
	/**
	 * Holds the rows that RecordAdapter reads. A successful refresh replaces its contents and a
	 * successful load-more appends to them.
	 */
	private List<UserTransferRecord> dishesCommentList = new ArrayList<UserTransferRecord>();
	/**
	 * currentPage is 1-based, and each successful response overwrites it with the server's
	 * curPage. totalPage starts at 0, so load-more before the first response reports the last
	 * page.
	 */
	private int currentPage = 1, pageSize = 0, totalPage = 0;
	/**
	 * Mark which kind of record request is pending, so the callbacks know whether to replace or
	 * append rows and which list spinner to stop.
	 */
	private boolean isRefresh = false, isLoadMore = false;
	// Only the callback of the latest record request acts on the flags and the list.
	private int recordRequestId = 0;
	/**
	 * Stored in fields so that a dialog's own listeners can dismiss it. The field is assigned
	 * before show(), so it is set by the time a listener fires.
	 */
	private MyCalendarDialog cDialog, canlendarDialog;
	RecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cash_layout);
		ButterKnife.bind(this);
		initTitle();
		initViews();
		// Both requests run at once. onRefresh uses whatever the date views show now as filters,
		// and empty text adds no filter.
		getMyCash();
		onRefresh();
	}

	private void initTitle() {
		leftButton.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setTextColor(Color.WHITE);
		titleTxt.setText("我的资金");
		titleTxt.setTextSize(16);
		leftButton.setOnClickListener(this);

		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		right_text.setText("提现");
		right_text.setTextColor(Color.WHITE);
		right_text.setTextSize(14);
		right_text.setOnClickListener(this);
	}

	private void initViews() {
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		recordAdapter = new RecordAdapter();
		listview.setAdapter(recordAdapter);

		tv_start_time2.setOnClickListener(this);
		tv_end_time2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_text://提现
			String money_str = money_tv.getText().toString();
			// Strips the unit suffix that getMyCash appends: "12.5元" becomes 12.5. The text must
			// parse as a number once the suffix is removed.
			double yu = Double.parseDouble(money_str.replace("元", ""));
			// Below 0.10 the withdrawal screen is not opened, and a toast is shown instead.
			if (yu < 0.10){
				showCustomToast("余额小于0.1元，不能提现");
				return ;
			}
			// Passes the balance as a string, for example "12.5". Request code 10005 is matched in
			// onActivityResult.
			startActivityForResult(new Intent(this, GetCashActivity.class).putExtra("yu", "" + yu), 10005);
			break;
		case R.id.tv_start_time2:
			// Both date fields open the dialog variant with a reset button (flag true), and it
			// writes to the field that was tapped.
			pickDate(v.getId(), true);
			break;
		case R.id.tv_end_time2:
			pickDate(v.getId(), true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		String start_str = tv_start_time2.getText().toString();
		String end_str = tv_end_time2.getText().toString();

		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listview.stopRefresh();
		} else {
			isRefresh = true;
			currentPage = 1;
			if (isLoadMore) {
				listview.stopLoadMore();
				isLoadMore = false;
			}
			getMyRecordList(start_str, end_str, currentPage);
		}
	}

	@Override
	public void onLoadMore() {
		String start_str = tv_start_time2.getText().toString();
		String end_str = tv_end_time2.getText().toString();

        if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listview.stopLoadMore();
		} else if (isRefresh) {
			listview.stopLoadMore();
		} else if (currentPage >= totalPage){
			showCustomToast("已经是最后一页了");
			listview.stopLoadMore();
			isLoadMore = false;
			return;
		}else {
			isLoadMore = true;
			// Incremented before the request; every failure path in the callback decrements it
			// again, so a failed page is requested again next time.
			currentPage++;
			getMyRecordList(start_str, end_str, currentPage);
		}
	}

	/**
	 * Shows the progress indicator and queries the balance for the logged-in user and business.
	 * The money_tv format it writes ("<balance>元") is what onClick parses.
	 */
	private void getMyCash(){
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_MY_CASH_BY_BID, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProcess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					int code = object.getInt("code");
					if (code == 200 && object.has("body")) {
						BusinessBalanceVo vo = JSON.parseObject(object.optString("body"), BusinessBalanceVo.class);
						// A 200 response whose body parses to null shows zero amounts rather than
						// an error.
						if (vo != null){
							money_tv.setText(vo.getBalance() + "元");
							all_money_tv.setText("总收入:" + vo.getTotalIncome() + "元");
							in_money_tv.setText("已到账:" + vo.getTransfer() + "元");
							record_tv.setText("提现记录 (" + vo.getTransferCount() + "笔)");
						}else {
							money_tv.setText("0.0元");
							all_money_tv.setText("总收入:0.0元");
							in_money_tv.setText("已到账:0.0元");
							record_tv.setText("提现记录");
						}
					} else {
						showCustomToast("查询失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("出现未知错误");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				stopProcess();
				showCustomToast("查询失败，请重试");
			}
		});
	}

	/**
	 * Requests one page of withdrawal records. startTime and endTime are sent only when their text
	 * is non-empty, so a cleared date removes that bound.
	 */
	private void getMyRecordList(String start, String end, int curPage){
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("curPage", "" + curPage);
		if (!TextUtils.isEmpty(start))
			params.addQueryStringParameter("startTime", start);
		if (!TextUtils.isEmpty(end))
			params.addQueryStringParameter("endTime", end);
		// Each call takes a new id. For example, refresh sends request 5 and a date pick then
		// sends 6; when 5 answers, its id no longer matches and it returns without touching state.
		final int requestId = ++recordRequestId;
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_MY_TRANSFER_RECORD_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (requestId != recordRequestId) return;
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					int code = object.getInt("code");
					if (code == 200 && object.has("body")) {
						JSONObject OBjson = object.getJSONObject("body");
						pageSize = OBjson.getInt("pageSize");
						totalPage = OBjson.getInt("totalPage");//总页数
						// The server's page number replaces the local one, so the next load-more
						// counts from what the server actually returned.
						currentPage = OBjson.getInt("curPage");
						List<UserTransferRecord> list_kind = JSON.parseArray(OBjson.optString("list"), UserTransferRecord.class);
						// A non-empty page replaces the rows on refresh or appends them on
						// load-more. Only the flag that is set acts, and the adapter is then
						// notified.
						if (list_kind != null && list_kind.size()>0){
							if(isRefresh){
                                dishesCommentList.clear();
                                dishesCommentList.addAll(list_kind);
                                listview.stopRefresh();
                                isRefresh = false;
							}
							if(isLoadMore){
                                dishesCommentList.addAll(list_kind);
                                listview.stopLoadMore();
                                isLoadMore = false;
							}
							recordAdapter.notifyDataSetChanged();
						}else{
							if(isRefresh){
                                listview.stopRefresh();
                                isRefresh = false;
                                dishesCommentList.clear();
                                recordAdapter.notifyDataSetChanged();
							}
							if(isLoadMore){
								currentPage--;
								listview.stopLoadMore();
                                isLoadMore = false;
                                showCustomToast("没有数据了");
							}
						}
					} else {
						// For a non-200 code or a missing body, the server's message is shown and
						// the pending operation is rolled back as if it had failed.
						showCustomToast(object.optString("message"));
						if(isRefresh){
                            listview.stopRefresh();
                            isRefresh = false;
						}
						if(isLoadMore){
							currentPage--;
							listview.stopLoadMore();
                            isLoadMore = false;
						}
					}
				} catch (Exception e) {
					// A parse error (missing keys or bad JSON) gets the same rollback, so no
					// spinner is left running.
					if(isRefresh){
						listview.stopRefresh();
						isRefresh = false;
					}
					if(isLoadMore){
						currentPage--;
						listview.stopLoadMore();
						isLoadMore = false;
					}
					e.printStackTrace();
					showCustomToast("出现未知错误");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Stale failures are dropped too; otherwise an older request could roll back a
				// newer page.
				if (requestId != recordRequestId) return;
				if(isRefresh){
					listview.stopRefresh();
					isRefresh = false;
				}
				if(isLoadMore){
					currentPage--;
					listview.stopLoadMore();
					isLoadMore = false;
				}
				showCustomToast("拉取失败，请重试");
			}
		});
	}

	/**选择日期弹窗**/
	private void pickDate(int pickId, boolean flag){
		final TextView tv = (TextView) findViewById(pickId);
		if (flag) {
			// This variant also has a reset button, which empties the field so the next request
			// drops that date bound.
			canlendarDialog = new MyCalendarDialog(MyCashActivity.this,
					tv.getText().toString(), new OnChooseListener() {
				@Override
				public void onDaySelecte(int day, int month,
										 int year, String disptext) {
					Log.i("info"," dialog="+canlendarDialog);
					if (canlendarDialog != null) {
						canlendarDialog.dismiss();
					}
					String next_month = month<10?("0"+month):(month+"");
					String next_day = day<10?("0"+day):(day+"");
					tv.setText(year + "-" + next_month + "-" + next_day);
					// The refresh reads the text just set, so the new date filter applies
					// immediately.
					onRefresh();
				}
			}, new MyCalendarDialog.OnResetListener() {
				@Override
				public void onClick(View v) {
					if (canlendarDialog != null) {
						canlendarDialog.dismiss();
					}
					tv.setText("");
					onRefresh();
				}
			});
			canlendarDialog.show();
		}else {
			// This variant has no reset button; a chosen date is formatted and applied the same
			// way.
			cDialog = new MyCalendarDialog(MyCashActivity.this,
					tv.getText().toString(), new OnChooseListener() {
				@Override
				public void onDaySelecte(int day, int month,
										 int year, String disptext) {
					if (cDialog != null) {
						cDialog.dismiss();
					}
					String next_month = month<10?("0"+month):(month+"");
					String next_day = day<10?("0"+day):(day+"");
					tv.setText(year + "-" + next_month + "-" + next_day);
					onRefresh();
				}
			});
			cDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10005 is the code used when the withdrawal screen was started. Only RESULT_OK reloads,
		// so both the balance and page 1 reflect the new withdrawal.
		if (requestCode == 10005 && resultCode == RESULT_OK){
			getMyCash();
			onRefresh();
		}
	}

	/**
	 * Reads dishesCommentList directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as the record callbacks do.
	 */
	class RecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dishesCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return dishesCommentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position; nothing depends on stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is. All four text views are looked up and overwritten
			// on each call, so no data from the previous row remains.
			if (convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.my_transfer_record_item_layout,null);
			}
			TextView timeTv = (TextView) convertView.findViewById(R.id.record_time_tv);
			TextView moneyTv = (TextView) convertView.findViewById(R.id.record_money_tv);
			TextView accountTv = (TextView) convertView.findViewById(R.id.account_tv);
			TextView yuTv = (TextView) convertView.findViewById(R.id.yu_tv);
			UserTransferRecord record = dishesCommentList.get(position);
			timeTv.setText(record.getCreateTime());
			accountTv.setText(record.getOpenId());
			moneyTv.setText(record.getMoney());
			yuTv.setText(record.getBalance());
			return convertView;
		}
	}
}
