/*
 * Shows a paged list of the current business's reservations fetched from the server, with
 * pull-to-refresh, load-more, a today-only checkbox, and a filter dialog that opens a separate
 * search screen. The fields pageNum, reserveStatus, startTime and endTime are shared state:
 * refresh, load-more, the checkbox and the dialog's radio group change them, and getDatas reads
 * them to build each request. A successful response goes to parseJsonResult, which replaces the
 * list on page 1 and appends to it otherwise. A failed one goes to onLoadFailed, which stops the
 * list's spinners and undoes the page step.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.ReservationAdapter;
import com.brabeno.app.bizcircle.model.PageReservation;
import com.brabeno.app.bizcircle.model.Reservation;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DateUtils;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.CustomDialog;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;
import com.brabeno.app.bizcircle.widget.FlowRadioGroup;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReservationListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener{
	@Bind(R.id.tv_titlebar_right)TextView tvTitlebarRight;
	@Bind(R.id.listview)XSwipeMenuListView listview;
	@Bind(R.id.tvNoDataTxt) TextView tvNoDataTxt;
	@Bind(R.id.empty_layout) LinearLayout emptyLayout;
	@Bind(R.id.cbLookTodayOnly) CheckBox cbLookTodayOnly;

	private EditText etKeyWord;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private FlowRadioGroup frgReservation;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioButton rb5;
	
	private CustomDialog customDialog;

	/**
	 * Both formats share a pattern of year, month, day and 24-hour time with Chinese unit
	 * characters. sdf seeds the picker with the current time, and dataFormatString is handed to
	 * the picker as its format.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private String searchContent;
	/**
	 * -1 means no status filter, and getDatas then omits reserveStatus; the dialog's radio buttons
	 * otherwise set it to 0 through 3.
	 */
	private int reserveStatus = -1;
	private String startTime;
	private String endTime;
	/**
	 * One-based page of the next request. Refresh and filter changes reset it to 1, load-more
	 * raises it, and a failed load lowers it again, never below 1.
	 */
	private int pageNum = 1;
	/**
	 * Null until the first page arrives. On page 1 it is replaced by the server's list, which may
	 * itself be null.
	 */
	private List<Reservation> mList;
	private ReservationAdapter mAdapter;
	private String title;
	private static final String TAG = "ReservationListActivity";

	private AlertDialog mScreenDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must follow setContentView and precede initViews, which uses listview. The
		// adapter must exist before getDatas, whose response calls mAdapter.setDatas.
		setContentView(R.layout.activity_reservation_list);
		ButterKnife.bind(this);
		initTitle();
		initViews();
		initAdapter();
		getDatas();
	}

	private void initTitle() {
		title = getIntent().getStringExtra("TITLE");
		setTitle(title);
		setRightTitle("筛选");
	}

	private void initAdapter() {
		// mList is still null here; rows reach the adapter later through setDatas in
		// parseJsonResult.
		mAdapter = new ReservationAdapter(this,mList);
		listview.setAdapter(mAdapter);
	}

	private void getDatas() {
		// Builds a GET for page pageNum with the token and business id from AppConstants. Status
		// and time bounds are added only when set, so a -1 status or empty times mean no filter on
		// that field.
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants. GET_RESERVATION_PAGE);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.addParameter("pageNum",pageNum);
		if(-1 != reserveStatus)params.addQueryStringParameter("reserveStatus",reserveStatus+"");
		if(!TextUtils.isEmpty(startTime))params.addQueryStringParameter("startTime",startTime);
		if(!TextUtils.isEmpty(endTime))params.addQueryStringParameter("endTime",endTime);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "获取预约列表-->onSuccess: " + result);
				try {
					JSONObject o = new JSONObject(result);
					// Only code 200 counts as success; any other code shows the server's code and
					// message and rolls back the page step.
					if (200 == o.optInt("code")) {
						stopProcess();
						parseJsonResult(o.optString("body"));
					} else {
						showCustomToast("获取预约列表失败，" + "错误码：" + o.optInt("code") + "，" + "错误信息："
								+ o.optString("message"), null);
						onLoadFailed();
					}

				} catch (JSONException e) {
					// Malformed JSON is handled like a server error: a toast with the parser
					// message, then the same rollback.
					e.printStackTrace();
					showCustomToast("获取预约列表失败，" + "错误信息：" + e.getMessage(), null);
					onLoadFailed();
				}
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				showCustomToast("获取预约列表失败，" + "错误信息：" + ex.getMessage(), null);
				onLoadFailed();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Hides the progress indicator once the request ends, whatever the outcome. This
				// also covers cancellation, where onCancelled does nothing.
				stopProcess();
			}
		});
	}

	/**
	 * Undoes the pageNum++ of onLoadMore so a retry asks for the same page; for example, a failed
	 * load of page 4 leaves pageNum at 3. Page 1 stays 1.
	 */
	private void onLoadFailed() {
		listview.stopRefresh();
		listview.stopLoadMore();
		if(pageNum > 1)pageNum--;
	}

	private void parseJsonResult(String result) {
		listview.stopLoadMore();
		listview.stopRefresh();
		PageReservation pageReservation = JSON.parseObject(result, PageReservation.class);
		List<Reservation> list = pageReservation.getList();
		// Page 1 replaces the whole list, so a refresh or filter change drops earlier rows. Later
		// pages append, creating the list if the first page came back null, and skip a null page.
		if(1 == pageNum){
			mList = list;
		}else{
			if(null == mList)mList = new ArrayList<Reservation>();
			if(null != list)mList.addAll(list);
		}
		if(null == mList || mList.size() <= 0 ){
			listview.setVisibility(View.GONE);
			tvNoDataTxt.setVisibility(View.VISIBLE);
		}else{
			listview.setVisibility(View.VISIBLE);
			tvNoDataTxt.setVisibility(View.GONE);
		}
		mAdapter.setDatas(mList);
		// Load-more stays enabled until the loaded page reaches totalPage. The "all loaded" toast
		// appears only when that last page actually brought rows.
		if(pageNum >= pageReservation.getTotalPage()){
			// With totalPage 3, loading page 3 reaches this branch and turns load-more off; page 2
			// goes to the else branch and keeps it on.
			listview.setPullLoadEnable(false);
			if(null != list && list.size() > 0){
				Toast.makeText(this, "全部数据已加载", Toast.LENGTH_SHORT).show();
			}
		}else{
			listview.setPullLoadEnable(true);
		}
	}

	private void initDialog() {
		View contentView  = LayoutInflater.from(this).inflate(R.layout.layout_alertview_reservation_manager_screen,null);
		TextView tvKeyWord = (TextView) contentView.findViewById(R.id.tvKeyWord);
		etKeyWord = (EditText) contentView.findViewById(R.id.etKeyWord);
		tvStartTime =(TextView) contentView.findViewById(R.id.tvStartTime);
		tvEndTime =(TextView) contentView.findViewById(R.id.tvEndTime);
		frgReservation = (FlowRadioGroup) contentView.findViewById(R.id.frgReservation);
		rb1 = (RadioButton) contentView.findViewById(R.id.rb1);
		rb2 = (RadioButton) contentView.findViewById(R.id.rb2);
		rb3 = (RadioButton) contentView.findViewById(R.id.rb3);
		rb4 = (RadioButton) contentView.findViewById(R.id.rb4);
		rb5 = (RadioButton) contentView.findViewById(R.id.rb5);
		TextView tvSearch = (TextView) contentView.findViewById(R.id.tvSearch);
		TextView tvReservationStatus = (TextView) contentView.findViewById(R.id.tvReservationStatus);

		tvKeyWord.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		tvReservationStatus.setOnClickListener(this);
		frgReservation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb1://全部
						reserveStatus = -1;
						break;
					case R.id.rb2:
						reserveStatus = 0;
						break;
					case R.id.rb3:
						reserveStatus = 1;
						break;
					case R.id.rb4:
						reserveStatus = 2;
						break;
					case R.id.rb5:
						reserveStatus = 3;
						break;
				}
			}
		});

		new AlertDialog.Builder(this).show().setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item position is reduced by one before indexing mList, so position 1 opens
				// the first reservation. Both the whole Reservation and its id are passed to the
				// detail screen.
				startActivity(new Intent(ReservationListActivity.this,ReservationDetailActivity.class).putExtra("Reservation", mList.get(position -1)).putExtra("reservationId",mList.get(position -1).getId()));
			}
		});
		cbLookTodayOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pageNum = 1;
				if(isChecked){
					// Today-only sends the same day string, in DATE_FORMAT_DAY, as both start and
					// end. Unchecking clears both bounds. Either way the data is fetched again
					// from page 1.
					startTime = DateUtils.getStringDate(DateUtils.getDateLong(DateUtils.getCurrentDate()), DateUtils.DATE_FORMAT_DAY);
					endTime = DateUtils.getStringDate(DateUtils.getDateLong(DateUtils.getCurrentDate()), DateUtils.DATE_FORMAT_DAY);
					getDatas();
				}else{
					startTime = null;
					endTime = null;
					getDatas();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Back to page 1, so parseJsonResult replaces the list rather than appending to it.
		pageNum = 1;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// Advances before fetching, for example from 2 to 3; if the fetch fails, onLoadFailed
		// moves it back to 2.
		pageNum++;
		getDatas();
	}

	@Override
	@OnClick(R.id.tv_titlebar_right)
	public void onClick(View v){
		// Clicks from the title bar and from the filter dialog's views all arrive here after the
		// base class has seen them. The keyword and status labels match no case, so only the base
		// class acts on them.
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_titlebar_right://筛选
			{
				initAndShowCustomDialog();
				break;
			}
			case R.id.tvSearch://查询
			{
				// Closes the filter dialog and hands its displayed start and end texts, the
				// trimmed keyword and the current reserveStatus to the search result screen; the
				// list here is not reloaded.
				if(null != customDialog && customDialog.isShowing())customDialog.dismiss();
				startActivity(new Intent(this, ReservationSearchReslutActivity.class).
						putExtra("SEARCH_CONDITION_START_TIME", tvStartTime.getText().toString().trim())
						.putExtra("SEARCH_CONDITION_END_TIME", tvEndTime.getText().toString().trim())
						.putExtra("SEARCH_CONDITION_CONTENT",etKeyWord.getText().toString().trim())
						.putExtra("SEARCH_CONDITION_STATUS",reserveStatus));
				break;
			}
			case R.id.tvStartTime:
			{
				// The picker opens at the current time and is given tvStartTime as its target view
				// and dataFormatString as its format; the end time case below works the same way
				// for tvEndTime.
				DateTimePickerDialog dialog_time = new DateTimePickerDialog(
						this, sdf.format(new Date()));
				dialog_time.dateTimePickDialogToFromat(tvStartTime,
						null,  true, true,false, dataFormatString);
				break;
			}
			case R.id.tvEndTime:
			{
				DateTimePickerDialog dialog_time = new DateTimePickerDialog(
						this, sdf.format(new Date()));
				dialog_time.dateTimePickDialogToFromat(tvEndTime,
						null,  true, true, false, dataFormatString);
				break;
			}
		}
	}

	/**
	 * Inflates the filter layout and binds the filter fields and listeners on the first call. The
	 * dialog itself is built only on the first call and then reused.
	 */
	private void initAndShowCustomDialog() {
		// Reusing the dialog keeps the fields and listeners bound on the first call, along with
		// any text and status the user entered.
		if(null != customDialog){
			if(!customDialog.isShowing())customDialog.show();
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View contentView  = LayoutInflater.from(this).inflate(R.layout.layout_alertview_reservation_manager_screen,null);
		TextView tvKeyWord = (TextView) contentView.findViewById(R.id.tvKeyWord);
		etKeyWord = (EditText) contentView.findViewById(R.id.etKeyWord);
		// These fields are assigned only here, and the tvSearch, tvStartTime and tvEndTime cases
		// of onClick read them; those clicks can only come from this dialog once it is built.
		tvStartTime =(TextView) contentView.findViewById(R.id.tvStartTime);
		tvEndTime =(TextView) contentView.findViewById(R.id.tvEndTime);
		frgReservation = (FlowRadioGroup) contentView.findViewById(R.id.frgReservation);
		rb1 = (RadioButton) contentView.findViewById(R.id.rb1);
		rb2 = (RadioButton) contentView.findViewById(R.id.rb2);
		rb3 = (RadioButton) contentView.findViewById(R.id.rb3);
		rb4 = (RadioButton) contentView.findViewById(R.id.rb4);
		rb5 = (RadioButton) contentView.findViewById(R.id.rb5);
		TextView tvSearch = (TextView) contentView.findViewById(R.id.tvSearch);
		TextView tvReservationStatus = (TextView) contentView.findViewById(R.id.tvReservationStatus);

		tvKeyWord.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		tvReservationStatus.setOnClickListener(this);
		// The choice is written straight into reserveStatus, the same field getDatas reads, so it
		// also filters the next refresh or load-more of this list even if the search is never
		// started.
		frgReservation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb1://全部
						reserveStatus = -1;
						break;
					case R.id.rb2:
						reserveStatus = 0;
						break;
					case R.id.rb3:
						reserveStatus = 1;
						break;
					case R.id.rb4:
						reserveStatus = 2;
						break;
					case R.id.rb5:
						reserveStatus = 3;
						break;
				}
			}
		});

		builder.setContentView(contentView);
		if(null == customDialog)customDialog = builder.create();
		if(!customDialog.isShowing()){
			customDialog.show();
		}
	}
}
