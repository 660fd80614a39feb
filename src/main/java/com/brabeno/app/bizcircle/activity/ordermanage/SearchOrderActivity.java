/*
 * Shows a searchable, paged list of orders: the user sets filters (keyword, phone, date range,
 * pickup site, shop, order state), and submitting or pulling to refresh resets to page 1 and calls
 * requestDatas. requestDatas builds a GET request from each filled-in filter plus the token and
 * page number. On a 200 reply it either replaces the shared datalist1 (page 1) or appends to it,
 * and OrderListAdapter renders that list. Pickup site and shop come back from child screens
 * through onActivityResult, which stores the chosen id in each TextView's tag for requestDatas to
 * read. Tapping a row opens the order's detail screen with its id.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.TakeSite;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.Logs;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchOrderActivity extends BaseActivity implements View.OnClickListener, XSwipeMenuListView.IXListViewListener {

	private XSwipeMenuListView listView1;
	/**
	 * Backing list shared with mAdapter1 by reference; onSuccess clears it or appends to it and
	 * then notifies the adapter.
	 */
	private List<Dishes> datalist1 = new ArrayList<Dishes>();
	private OrderListAdapter mAdapter1 = null;
	private int tag = 0;
	/**
	 * Page number sent as curPage, starting at 1; onLoadMore moves it forward, onRefresh resets it
	 * and restorePage moves it back.
	 */
	private int list1_page = 1;
	/**
	 * Page count from the last successful reply's totalPage, which onLoadMore uses as its upper
	 * bound; optInt gives 0 when the key is absent, and then no further page is requested.
	 */
	private int list1_totalPage = 1;
	@Bind(R.id.et_key)
	EditText etKey;

	private TextView tv_start_time,tv_end_time;
	private EditText et_phone;
	private TextView tv_take_site;
	private TextView tv_business;
	private LinearLayout llBusiness;
	/**
	 * Formats the current time to seed each date picker dialog.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Day-only pattern handed to the picker dialog together with the TextView it fills.
	 */
	private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy-MM-dd");

	private int orderState = -1;  //-1不限，0待确认，1待出货，2已完成，3待退款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_order_list);
		// Binding fills etKey and initViews creates listView1, and addListener uses both, so it
		// has to run last.
		ButterKnife.bind(this);
		initViews();
		addListener();
	}

	private void initViews() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_take_site = (TextView) findViewById(R.id.tv_take_site);
		tv_business = (TextView) findViewById(R.id.tv_business);
		llBusiness = (LinearLayout) findViewById(R.id.ll_business);
		// When AppConstants.BUSINESS already holds a shop id, the shop picker is hidden, and
		// requestDatas sends that id as businessId instead.
		if (AppConstants.BUSINESS != null && !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			llBusiness.setVisibility(View.GONE);
		} else {
			llBusiness.setVisibility(View.VISIBLE);
		}
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_take_site.setOnClickListener(this);
		tv_business.setOnClickListener(this);

		findViewById(R.id.submit).setOnClickListener(this);
		listView1 = (XSwipeMenuListView) findViewById(R.id.listView1);
		// The adapter keeps a reference to datalist1, so changes made to that list show up after
		// notifyDataSetChanged.
		mAdapter1 = new OrderListAdapter(context, datalist1);
		listView1.setAdapter(mAdapter1);
		listView1.setPullLoadEnable(true);
		listView1.setPullRefreshEnable(true);
		// Pull gestures on the list call back into this activity's onRefresh and onLoadMore.
		listView1.setXListViewListener(this);
	}

	private void addListener() {
		// The watcher does nothing on edits; the keyword is read only when a request is built.
		etKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's Dishes object supplies the id that OrderDetailActivity receives as
				// orderId.
				Dishes dishes = (Dishes) parent.getItemAtPosition(position);
				Intent inte = new Intent(context, OrderDetailActivity.class);
				inte.putExtra("orderId", dishes.getId());
				startActivity(inte);
			}
		});
		findViewById(R.id.tv_order_state).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String[] items = new String[]{"不限", "待确认", "待出货", "已完成", "待退款"};
				AlertDialog dlg = new AlertDialog.Builder(SearchOrderActivity.this)
						.setIcon(android.R.drawable.btn_star)
						.setItems(items,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// The dialog index is one above orderState: index 0 gives -1 (no
								// filter), and index 3 gives 2, which requestDatas sends as
								// already_comment.
								orderState = which - 1;
								setTextMsg(R.id.tv_order_state, items[which]);
							}
						})
						.create();
				dlg.show();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_start_time:
				// Both date pickers start from the current time; each dialog is given the TextView
				// to fill and the day-only format.
				DateTimePickerDialog startDlg = new DateTimePickerDialog(SearchOrderActivity.this,sdf.format(new Date()));
				startDlg.dateTimePickDialogToFromat(tv_start_time,null, true, false,false,dataFormatString);
				break;
			case R.id.tv_end_time:
				DateTimePickerDialog endDlg = new DateTimePickerDialog(SearchOrderActivity.this,sdf.format(new Date()));
				endDlg.dateTimePickDialogToFromat(tv_end_time,null, true, false,false,dataFormatString);
				break;
			case R.id.tv_take_site:
				Intent takeSite = new Intent(this,SelectTakeSiteActivity.class);
				// Request code 500 is matched in onActivityResult to read the chosen pickup site.
				startActivityForResult(takeSite, 500);
				break;
			case R.id.submit:
				// Submit runs a fresh search from page 1 with the current filters.
				onRefresh();
				break;
			case R.id.tv_business:
				Intent business = new Intent(this,SelectBusinessActivity.class);
				// Request code 600 is matched in onActivityResult to read the chosen shop.
				startActivityForResult(business, 600);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 500 && resultCode == RESULT_OK){
			// The site's name goes into the text and its id, as a string, into the tag, which is
			// where requestDatas reads the id.
			TakeSite takeSite = (TakeSite) data.getSerializableExtra("selected");
			if(takeSite != null){
				tv_take_site.setText(takeSite.getName());
				tv_take_site.setTag(""+takeSite.getId());
			}
		} else if (requestCode == 600 && resultCode == RESULT_OK) {
			//店铺选择结果回调
			Business business = (Business) data.getSerializableExtra("selected");
			// The shop is stored the same way as the site: name in the text, id in the tag.
			if(business != null) {
				tv_business.setText(business.getName());
				tv_business.setTag("" + business.getId());
			}
		}
	}

	private void requestDatas() {
		RequestParams params = null;
		// Each optional filter below is added only when its field holds text, so an empty field
		// places no constraint on the search.
		params = HttpUtil.getRequestParams(UrlConstants.GET_DISHES_PAGE_BY_USERID);
		if(AppConstants.BUSINESS != null && !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		}
		// Token and user id are always sent, so AppConstants.TOKENINFO has to be set before any
		// search runs.
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("curPage", "" + list1_page);
		if (!TextUtils.isEmpty(getTexts(R.id.tv_start_time))) {
			params.addQueryStringParameter("startTime", getTexts(R.id.tv_start_time));
		}
		if (!TextUtils.isEmpty(getTexts(R.id.tv_end_time))) {
			params.addQueryStringParameter("endTime", getTexts(R.id.tv_end_time));
		}
		if(!TextUtils.isEmpty(getEtText(R.id.et_key))) {
			params.addQueryStringParameter("searchContent", etKey.getText().toString());
		}
		if (!TextUtils.isEmpty(getEtText(R.id.et_phone))) {
			params.addQueryStringParameter("clientPhone",et_phone.getText().toString());
		}
		if (!TextUtils.isEmpty(getTexts(R.id.tv_take_site))) {
			// The text only shows that a site was picked; the id comes from the tag set in
			// onActivityResult.
			params.addQueryStringParameter("takeSiteId",tv_take_site.getTag().toString());
		}
		if (!TextUtils.isEmpty(getTexts(R.id.tv_business))) {
			params.addQueryStringParameter("businessId",tv_business.getTag().toString());
		}
		// Only states 0 to 3 add businessStatus; at -1 no status is sent and orders in every state
		// match.
		if (orderState != -1) {
			switch (orderState) {
				case 0:
					params.addQueryStringParameter("businessStatus","wait_confirm");
					break;
				case 1:
					params.addQueryStringParameter("businessStatus","wait_prepare");
					break;
				case 2:
					params.addQueryStringParameter("businessStatus","already_comment");
					break;
				case 3:
					params.addQueryStringParameter("businessStatus", "apply_refund");
					break;
			}
		}
		Logs.log(params);
		// The progress indicator is shown before the call and stopped in onFinished as well as in
		// each outcome branch.
		showProcess();
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cancelledException) {
				// Cancel and error are handled alike: progress stops, the page number is rolled
				// back and a failure toast shows.
				stopProcess();
				restorePage();
				showCustomToast("获取数据失败");
			}

			@Override
			public void onError(Throwable ex,boolean isOnCallback) {
				stopProcess();
				restorePage();
				showCustomToast("获取数据失败");
			}

			@Override
			public void onFinished() {
				stopProcess();
			}

			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				Log.d("info", "get order list:" + tag + " " + result);
				try {
					JSONObject json = new JSONObject(result);
					Log.d("info", "code" + String.valueOf(json.optInt("code")));
					// Only code 200 changes the list; any other code rolls the page back and shows
					// the server's code and message.
					if (json.optInt("code") == 200) {
						JSONObject body = json.getJSONObject("body");
						// Example: a totalPage of 3 lets onLoadMore fetch pages 2 and 3 before it
						// reports that there is no more data.
						list1_totalPage = body.optInt("totalPage");
						List<Dishes> list = JSON.parseArray(body.getJSONArray("list").toString(), Dishes.class);
						// Page 1 replaces the list and later pages append, so a refresh after
						// pages 1 and 2 were loaded leaves only the new page 1 rows.
						if (list1_page == 1) {
							datalist1.clear();
						}
						// An empty or null page adds nothing, but the adapter is still notified,
						// so a page-1 search with no results shows an empty list.
						if (null != list && list.size() > 0) {
							datalist1.addAll(list);
						}
						mAdapter1.notifyDataSetChanged();

						stopProcess();

					} else {
						stopProcess();
						restorePage();
						showCustomToast(json.optInt("code") + " " + json.optString("message"));
					}

				} catch (JSONException e1) {
					// Malformed JSON or a missing body or list key lands here and rolls the page
					// back, just as a network error does.
					stopProcess();
					restorePage();
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes onSuccess clear datalist1 before adding the new rows.
		list1_page = 1;
		listView1.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
						.format(new Date()));
		requestDatas();
		listView1.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Example: on page 2 of 3 this asks for page 3; on page 3 of 3 it only shows the
		// no-more-data toast.
		if (list1_page < list1_totalPage) {
			list1_page = list1_page + 1;
			requestDatas();
		} else {
			showCustomToast("没有更多数据了");
		}
		// The footer's loading state ends in both branches, while the reply itself arrives later
		// through the callback.
		listView1.stopLoadMore();
	}

	/**
	 * Steps the page back by one after a failed load-more request, so the same page is asked for
	 * again next time.
	 */
	private void restorePage() {
		if (list1_page > 1) {
			list1_page = list1_page - 1;
		}
	}

	/**
	 * Renders each Dishes item as an order row, reading directly from the activity's datalist1
	 * rather than from a separate list.
	 */
	class OrderListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private List<Dishes> list;
		private Context context;

		public OrderListAdapter(Context context, List<Dishes> list) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * Appends to the shared list without notifying, so callers must call notifyDataSetChanged
		 * afterwards.
		 */
		public void addItemLast(List<Dishes> datas) {
			list.addAll(datas);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler takes the order id from the item itself.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// Row views are inflated once and cached in a ViewHolder stored as the tag, and
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_list_item_layout,parent, false);
				holder.portrait = (CircleImageView) convertView.findViewById(R.id.order_portrait);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
				holder.tvFetchGoodsTime = (TextView) convertView.findViewById(R.id.tv_fetch_goods_time);
				holder.payTip = (TextView) convertView.findViewById(R.id.tv_pay_tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Dishes dishes = list.get(position);
			User user =dishes.getUser();
			// A null user still resets the name and portrait, so a recycled row does not show the
			// previous order's user.
			if(user!=null){
				String portraitUrl = user.getSmallPortrait();
				ImageLoader.getInstance().displayImage(portraitUrl,holder.portrait, App.getImageLoaderDisplayOpition());
				holder.tv_name.setText(user.getNickName());
			}else{
				holder.tv_name.setText("");
				ImageLoader.getInstance().displayImage("",holder.portrait, App.getImageLoaderDisplayOpition());
			}
			holder.tv_num.setText("   总价:");
			// isEmpty turns a null or empty number or time into an empty string, so the label
			// never shows the word null.
			holder.tv_num2.setText("订单号:"+isEmpty(dishes.getNumber())+"  下单时间:"+isEmpty(dishes.getCreateTime()));
			holder.tv_money.setText("￥"+dishes.getTotalPrice());
			// The pay tip and pickup time start hidden on every bind; only the wait_confirm and
			// wait_prepare branches below turn them back on.
			holder.payTip.setVisibility(View.GONE);
			holder.tvFetchGoodsTime.setVisibility(View.GONE);
			{//数据状态
				if (!TextUtils.isEmpty(dishes.getBusinessStatus())) {
					if (dishes.getBusinessStatus().equals("already_order")) {
						holder.orderStatus.setText("已下单,待付款");
					} else if (dishes.getBusinessStatus().equals("wait_confirm")) {
						// With payType 0 the pay tip is shown; any other value selects the label
						// saying the other party has paid.
						if (dishes.getPayType() == 0) {
							holder.orderStatus.setText("待确认");
							holder.payTip.setVisibility(View.VISIBLE);
						} else {
							holder.orderStatus.setText("待确认（对方已付款）");
						}
					} else if (dishes.getBusinessStatus().equals("wait_prepare")) {
						holder.orderStatus.setText("待出货");
						if (dishes.getPayType() == 0) {
							holder.payTip.setVisibility(View.VISIBLE);
						}
						// Only the first ten characters of fetchGoodsTime are shown, followed by
						// the time interval when there is one.
						if(!TextUtils.isEmpty(dishes.getFetchGoodsTime())){
							if(!TextUtils.isEmpty(dishes.getTimeInterval())){
								holder.tvFetchGoodsTime.setText("预计取货时间："+dishes.getFetchGoodsTime().substring(0,10)+"  "+dishes.getTimeInterval());
							}else{
								holder.tvFetchGoodsTime.setText("预计取货时间："+dishes.getFetchGoodsTime().substring(0,10));
							}
							holder.tvFetchGoodsTime.setVisibility(View.VISIBLE);
						}
					} else if (dishes.getBusinessStatus().equals("wait_comment")) {
						holder.orderStatus.setText("待评价");
					} else if (dishes.getBusinessStatus().equals("already_comment")) {
						holder.orderStatus.setText("已完成");
					} else if(dishes.getBusinessStatus().equals("apply_refund")){
						holder.orderStatus.setText("退款待处理");
					}else if(dishes.getBusinessStatus().equals("already_refund")){
						holder.orderStatus.setText("退款成功");
					}else if(dishes.getBusinessStatus().equals("already_cancel")){
						holder.orderStatus.setText("已取消");
					}else if(dishes.getBusinessStatus().equals("already_refuse")){
						holder.orderStatus.setText("已拒绝");
					} else if(dishes.getBusinessStatus().equals("wait_pay")){
						holder.orderStatus.setText("待收款");
					}else {
						holder.orderStatus.setText("");
					}
				} else {
					holder.orderStatus.setText("");
				}
			}
			return convertView;
		}

		private String isEmpty(String src){
			return TextUtils.isEmpty(src)?"":src;
		}
		class ViewHolder {
			public CircleImageView portrait;
			public TextView tv_name;
			public TextView tv_num;
			public TextView tv_num2;
			public TextView tv_money;
			public TextView orderStatus;
			public TextView tvFetchGoodsTime;
			public TextView payTip;
		}
	}

}
