/*
 * Shows a paged list of delivery records fetched from the server, filtered either by one of three
 * period tabs (type 0, 1, 2) or by start and end dates typed into two fields (type -1). Intent
 * extras set the starting filter. After that, checking a tab, picking or resetting a date, or
 * pulling the list all end in onRefresh or onLoadMore, which set the page and a mode flag and call
 * getDiningStatus. The reply callback reads isRefresh and isLoadMore to decide whether list1 is
 * replaced or extended, then clears the flag. requestSeq lets only the newest request's reply
 * touch the list.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.mycash.MyCashActivity;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.MyCalendarDialog;
import com.brabeno.app.bizcircle.widget.OnChooseListener;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 配送明细列表
 */

public class DeliveryStatisticsListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {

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

	private List<Dishes> list1 = new ArrayList<Dishes>();
	private LayoutInflater inflater;
	private MyCalendarDialog canlendarDialog;
	private MyCalendarDialog cDialog;
	/**
	 * Period sent as the "type" query parameter; -1 means a custom date range and leaves the
	 * parameter out.
	 */
	private int type = 2;
	private int deliveryType = 1;
	/**
	 * Set to 1 by onRefresh and raised by onLoadMore. A successful reply overwrites it with the
	 * server's curPage, and a failed load-more lowers it by one.
	 */
	private int currentPage = 1;//列表刷新页码
	private int pageSize = 0;
	/**
	 * Starts at 0, so until a reply arrives onLoadMore treats page 1 as the last page.
	 */
	private int totalPage = 0;  //这个是总页数

	private boolean isRefresh = false;  //列表是否刷新
	private boolean isLoadMore = false;   //列表是否加载更多
	/** Number of the latest list request; replies to earlier requests are ignored. */
	private int requestSeq = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_statictics_list_layout);
		ButterKnife.bind(this);
		// A start or end date extra overrides the type extra, because reSetRadioButton sets type
		// to -1 after type is read here. For example, type 2 plus a start date ends as type -1.
		// clearCheck runs before initViews installs the group listener, so no request is sent
		// here.
		deliveryType = getIntent().getIntExtra("deliveryType", 1);
		type = getIntent().getIntExtra("type", 2);
		String start = getIntent().getStringExtra("start");
		String end = getIntent().getStringExtra("end");
		if (!TextUtils.isEmpty(start)) {
			tv_start_time2.setText(start);
			reSetRadioButton();
		}
		if (!TextUtils.isEmpty(end)) {
			tv_end_time2.setText(end);
			reSetRadioButton();
		}
		mContext = this;
		inflater = LayoutInflater.from(mContext);
		initTitle();
		initViews();
		// Checking a tab runs the group listener set in initViews, which refreshes. Type -1 has no
		// tab to check, so it refreshes directly. Any other type value sends no request.
		if (type == 0) {
			tv_tab_1.setChecked(true);
		} else if (type == 1) {
			tv_tab_2.setChecked(true);
		} else if (type == 2) {
			tv_tab_3.setChecked(true);
		} else if (type == -1) {
			onRefresh();
		}
	}


	/**
	 * 初始化title
	 */
	private void initTitle() {
		leftButton.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setTextColor(0xffffffff);
		titleTxt.setText("明细一览");
		titleTxt.setTextSize(16);
		leftButton.setOnClickListener(this);
		right_text.setVisibility(View.GONE);
		// right_text is hidden here, so its click handler only matters if the view is made visible
		// elsewhere.
		right_text.setOnClickListener(this);
		right_text.setText("我的资金");
		right_text.setTextColor(0xffffffff);
		right_text.setTextSize(14);
		right_text.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tv_start_time2.setOnClickListener(this);
		tv_end_time2.setOnClickListener(this);
		// Each tab case highlights its own button, greys the others, and empties both date fields
		// so the query uses only the period. It then sets type and reloads from page 1.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Unchecking (reSetRadioButton) is reported too; only a checked tab changes the period.
				if (checkedId == -1 || !((RadioButton) findViewById(checkedId)).isChecked()) {
					return;
				}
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
				}
			}
		});
		listview1 = (XSwipeMenuListView) findViewById(R.id.listview1);
		// With this activity as listener, pulling down calls onRefresh and pulling up calls
		// onLoadMore.
		listview1.setPullRefreshEnable(true);
		listview1.setPullLoadEnable
				(true);
		listview1.setXListViewListener(this);
		adapter1 = new MyAdapter1();
		listview1.setAdapter(adapter1);

	}

	/**
	 * Leaves no tab checked and switches to date mode. The clearCheck report carries id -1, which
	 * the group listener ignores, so callers must start the refresh themselves.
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
			// Both date fields open the same calendar dialog; the id tells pickDate which field
			// receives the result.
			case R.id.tv_start_time2:
				pickDate(v.getId(), true);
				break;
			case R.id.tv_end_time2:
				pickDate(v.getId(), true);
				break;
		}
	}

	/**
	 * Draws one row per entry of list1, so every change to list1 must be followed by
	 * notifyDataSetChanged.
	 */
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
			// Rows are recycled, so every field below is set on every call. Otherwise a reused row
			// would keep the previous record's values.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.delivery_statictics_list_item_layout, null);
			}
			CircleImageView photo_iv = (CircleImageView) convertView.findViewById(R.id.photo_iv);
			TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			TextView telephone_tv = (TextView) convertView.findViewById(R.id.telephone_tv);
			TextView number_tv = (TextView) convertView.findViewById(R.id.number_tv);
			TextView time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			TextView delivery_cost_tv = (TextView) convertView.findViewById(R.id.delivery_cost_tv);
			TextView income_tv = (TextView) convertView.findViewById(R.id.income_tv);
			final Dishes dishes = list1.get(position);
			// Without a user, the default portrait and blank name and phone replace whatever the
			// recycled row showed.
			if (dishes.getUser() != null) {
				String photoUrl = dishes.getUser().getSmallPortrait();
				if (!TextUtils.isEmpty(photoUrl)) {
					ImageLoader.getInstance().displayImage(photoUrl, photo_iv, App.getImageLoaderDisplayOpition());
				} else {
					photo_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
				}
				name_tv.setText(dishes.getUser().getNickName());
				telephone_tv.setText(dishes.getUser().getPhone());
			} else {
				photo_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
				name_tv.setText("");
				telephone_tv.setText("");
			}
			number_tv.setText("订单号:" + dishes.getNumber());
			time_tv.setText(dishes.getCreateTime());
			double delivery_cost;
			// A null cost counts as 0. The text is still set and the view made INVISIBLE, so it
			// keeps its space. A cost of 5 shows as "5.0元" because a double is concatenated.
			if (dishes.getCost() == null) {
				delivery_cost = 0;
			} else {
				delivery_cost = dishes.getCost();
			}
			if (delivery_cost > 0) {
				delivery_cost_tv.setText("派送支出:" + delivery_cost + "元");
				delivery_cost_tv.setVisibility(View.VISIBLE);
			} else {
				delivery_cost_tv.setText("派送支出:" + delivery_cost + "元");
				delivery_cost_tv.setVisibility(View.INVISIBLE);
			}
			double total_price;
			// A null total price prints as 0.0.
			if (dishes.getTotalPrice() != null) {
				total_price = dishes.getTotalPrice();
			} else {
				total_price = 0;
			}
			income_tv.setText("实际收入:" + total_price + "元");

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String deliveryId = dishes.getId();
					// Rows whose record has an empty id ignore taps instead of opening the detail
					// screen.
					if (!TextUtils.isEmpty(deliveryId)) {
						Intent intent = new Intent(context, DeliveryDetailActivity.class);
						intent.putExtra("deliveryId", deliveryId);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}


	}

	/**
	 * 配送统计列表
	 */
	private void getDiningStatus(String startTime, String endTime, String search) {
		// Every path in both callbacks of the latest request calls stopProcess, so the progress
		// indicator is always closed.
		showProcess();
		// Each call takes a new number. If a refresh (seq 1) is overtaken by a tab switch (seq 2),
		// reply 1 is dropped in both callbacks, and reply 2 closes the progress indicator.
		final int seq = ++requestSeq;
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("deliveryType", deliveryType + "");
		params.addQueryStringParameter("curPage", currentPage + "");
		if (!TextUtils.isEmpty(startTime)) {
			params.addQueryStringParameter("startTime", startTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			params.addQueryStringParameter("endTime", endTime);
		}
		if (!TextUtils.isEmpty(search)) {
			params.addQueryStringParameter("search", search);
		}
		// In date mode the server gets only startTime and endTime. Empty date texts are left out
		// above.
		if (type != -1) {
			params.addQueryStringParameter("type", type + "");
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_BUSINESS_STATISTICS_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (seq != requestSeq) return;
				stopProcess();
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					// Anything other than code 200 with a body falls to the message toast below.
					if (result.getInt("code") == 200 && result.has("body")) {
						JSONObject res = result.getJSONObject("body");
						pageSize = res.getInt("pageSize");
						totalPage = res.getInt("totalPage");
						// The page number is taken from the server, so later load-more steps
						// continue from what the server reports.
						currentPage = res.getInt("curPage");
						// A missing "list" key or unparsable content throws and ends in the catch
						// branch.
						List<Dishes> orderRecharges = JSONArray.parseArray(res.getString("list"), Dishes.class);
						if (orderRecharges != null && orderRecharges.size() > 0) {
							// A refresh replaces the list and a load-more appends to it. When
							// neither flag is set, the parsed rows are discarded and only the
							// adapter is notified.
							if (isRefresh) {
								list1.clear();
								list1.addAll(orderRecharges);
								listview1.stopRefresh();
								isRefresh = false;
							}
							if (isLoadMore) {
								list1.addAll(orderRecharges);
								listview1.stopLoadMore();
								isLoadMore = false;
							}
							adapter1.notifyDataSetChanged();
						} else {
							if (isRefresh) {
								list1.clear();
								listview1.stopRefresh();
								isRefresh = false;
							}
							// An empty page after load-more lowers the server's curPage by one, so
							// the next pull asks for the same page again.
							if (isLoadMore) {
								currentPage--;
								listview1.stopLoadMore();
								isLoadMore = false;
							}
							adapter1.notifyDataSetChanged();
						}
					} else {
						showCustomToast(result.optString("message"));
						if (isRefresh) {
							list1.clear();
							listview1.stopRefresh();
							isRefresh = false;
						}
						if (isLoadMore) {
							currentPage--;
							listview1.stopLoadMore();
							isLoadMore = false;
						}
						adapter1.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("出现未知错误");
					if (isRefresh) {
						list1.clear();
						listview1.stopRefresh();
						isRefresh = false;
					}
					if (isLoadMore) {
						currentPage--;
						listview1.stopLoadMore();
						isLoadMore = false;
					}
					adapter1.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (seq != requestSeq) return;
				stopProcess();
				showCustomToast("查询失败，请重试");
				// On network failure a refresh empties the list rather than keeping stale rows.
				if (isRefresh) {
					list1.clear();
					listview1.stopRefresh();
					isRefresh = false;
				}
				if (isLoadMore) {
					currentPage--;
					listview1.stopLoadMore();
					isLoadMore = false;
				}
				adapter1.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onRefresh() {
		// The date texts are sent as they are. Both are empty when a tab chose the period.
		String startTime = tv_start_time2.getText().toString();
		String endTime = tv_end_time2.getText().toString();
		isRefresh = true;
		currentPage = 1;
		// Ending a pending load-more first means the refresh reply replaces the list instead of
		// being appended.
		if (isLoadMore) {
			listview1.stopLoadMore();
			isLoadMore = false;
		}
		// Without a network no request is sent, and the list and page state stay as they were
		// except currentPage, which is already 1.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listview1.stopRefresh();
			isRefresh = false;
		} else {
			getDiningStatus(startTime, endTime, "");
		}

	}

	@Override
	public void onLoadMore() {
		String startTime = tv_start_time2.getText().toString();
		String endTime = tv_end_time2.getText().toString();
		// isLoadMore is not changed here, since it was not set before the check.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listview1.stopLoadMore();

		} else {
			// For example, with currentPage 3 and totalPage 3 nothing is requested.
			if (currentPage >= totalPage) {
				showCustomToast("已经是最后一页了");
				listview1.stopLoadMore();
				isLoadMore = false;
				return;
			}
			isLoadMore = true;
			// Raised before the request; the reply either replaces it with the server's value or
			// lowers it again on failure.
			currentPage = currentPage + 1;
			getDiningStatus(startTime, endTime, "");
		}

	}


	/**
	 * layoutId is the id of the date field that was tapped. canlendar picks a dialog that also
	 * offers a reset button; the other dialog has only day selection.
	 */
	private void pickDate(final int layoutId, boolean canlendar) {

		final TextView dateView = (TextView) findViewById(layoutId);
		if (canlendar) {
			canlendarDialog = new MyCalendarDialog(this, dateView.getText().toString(), new OnChooseListener() {
				@Override
				public void onDaySelecte(int day, int month, int year, String chooseDay) {
					Log.i("info", " dialog=" + canlendarDialog);
					if (canlendarDialog != null) {
						canlendarDialog.dismiss();
					}
					String mstr;
					String dstr;
					// Month and day are zero-padded to two digits: month 3 and day 7 give "03" and
					// "07", so the text reads year-03-07.
					if (month < 10) {
						mstr = "0" + month;
					} else {
						mstr = month + "";
					}
					if (day < 10) {
						dstr = "0" + day;
					} else {
						dstr = day + "";
					}
					dateView.setText(year + "-" + mstr + "-" + dstr);
					// A chosen date drops any tab, switches to date mode and reloads from page 1
					// with both date fields.
					reSetRadioButton();
					onRefresh();
				}
			}, new MyCalendarDialog.OnResetListener() {
				@Override
				public void onClick(View v) {
					if (canlendarDialog != null) {
						canlendarDialog.dismiss();
					}
					// Reset only empties this field and reloads. It leaves type and the tabs as
					// they are, so a tab period chosen earlier still applies.
					dateView.setText("");
					onRefresh();
				}
			});
			canlendarDialog.show();
		} else {
			cDialog = new MyCalendarDialog(this, dateView.getText().toString(), new OnChooseListener() {
				@Override
				public void onDaySelecte(int day, int month, int year, String chooseDay) {
					if (cDialog != null) {
						cDialog.dismiss();
					}
					String mstr;
					String dstr;
					if (month < 10) {
						mstr = "0" + month;
					} else {
						mstr = month + "";
					}
					if (day < 10) {
						dstr = "0" + day;
					} else {
						dstr = day + "";
					}
					dateView.setText(year + "-" + mstr + "-" + dstr);
					// Same date formatting and refresh as the dialog above, without a reset
					// option.
					reSetRadioButton();
					onRefresh();
				}
			});
			cDialog.show();
		}
	}

}
