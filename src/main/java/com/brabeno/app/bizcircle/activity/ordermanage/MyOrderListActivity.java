/*
 * Shows a merchant's or pickup site's orders in five tabs: all, awaiting confirmation, awaiting
 * shipment, completed and refund pending. Each tab has its own list view, adapter, backing list,
 * current page and total page count, and the shared tag field (1 to 5) chooses which set every
 * request uses. A tab change, pull-to-refresh, the today filter or an "orderChanged" broadcast
 * resets pages to 1, then calls requestDatasCount to refresh the counts on the tab buttons and
 * requestDatas to load one page into the current tab. The bottom title and its dialogs toggle the
 * business's ordering flag through updateMerchant.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.capture.CaptureActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.Logs;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One instance serves as the refresh and load-more listener for all five lists, so onRefresh and
 * onLoadMore act on whichever tab tag currently names.
 */
public class MyOrderListActivity extends BaseActivity implements
		XSwipeMenuListView.IXListViewListener{

	/**
	 * These three fields are filled by the view binder during ButterKnife.bind in onCreate and set
	 * back to null on unbind.
	 */
	@Bind(R.id.bottom_layout)
	LinearLayout bottomLayout;
	@Bind(R.id.search2)
	TextView MenuBtn;
	@Bind(R.id.open_close_tv)
	TextView open_close_tv;
	
	/**
	 * Check icon that mirrors isToday; tv_today below is the view whose clicks toggle it.
	 */
	private ImageView iv_today;
	private View tv_today;
	private Button tv_tab_1;
	private Button tv_tab_2;
	private Button tv_tab_3;
	private Button tv_tab_4;
	private Button tv_tab_5;
	private TabHost tabHost;
	private XSwipeMenuListView listView1;
	private XSwipeMenuListView listView2;
	private XSwipeMenuListView listView3;
	private XSwipeMenuListView listView4;

	private XSwipeMenuListView listView5;
	/**
	 * One backing list per tab, in tag order. Each adapter keeps a reference to the same list
	 * object, so rows change by clearing or appending here and then calling notifyDataSetChanged.
	 */
	private List<Dishes> datalist1 = new ArrayList<Dishes>();
	private List<Dishes> datalist2 = new ArrayList<Dishes>();
	private List<Dishes> datalist3 = new ArrayList<Dishes>();
	private List<Dishes> datalist4 = new ArrayList<Dishes>();
	private List<Dishes> datalist5 = new ArrayList<Dishes>();
	private OrderListAdapter mAdapter1 = null;
	private OrderListAdapter mAdapter2 = null;
	private OrderListAdapter mAdapter3 = null;
	private OrderListAdapter mAdapter4 = null;
	private OrderListAdapter mAdapter5 = null;
	/**
	 * Selected tab as 1 to 5, which is the TabHost index plus one. It is 0 only until initViews
	 * sets it to 1.
	 */
	private int tag = 0;
	/**
	 * Next page to request for each tab, counted from 1. onLoadMore raises it before the request
	 * is sent, and restorePage lowers it again if the request fails.
	 */
	private int list1_page = 1;
	private int list2_page = 1;
	private int list3_page = 1;
	private int list4_page = 1;
	private int list5_page = 1;

	/**
	 * Last totalPage reported by the server for each tab. Each starts at 1, so load-more only
	 * shows the "no more data" toast until a first reply arrives.
	 */
	private int list1_totalPage = 1;
	private int list2_totalPage = 1;
	private int list3_totalPage = 1;
	private int list4_totalPage = 1;
	private int list5_totalPage = 1;
	/**
	 * When true, both the list and count requests add startTime and endTime bounds covering the
	 * current day and the next.
	 */
	private boolean isToday = false;
	private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Site filter from the launching Intent, sent only when the business has no id. getStringExtra
	 * gives null when the extra is absent, and TextUtils.isEmpty treats that like an empty string.
	 */
	private String takeSiteId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_list);
		takeSiteId = getIntent().getStringExtra("takeSiteId");
		// Binding must come after setContentView and before initViews and setBottomTitleString,
		// which use the bound views.
		ButterKnife.bind(this);
		initViews();
		setBottomTitleString();
		requestDatasCount();
		// tag is already 1 at this point, because initViews sets it after selecting the first tab.
		requestDatas(tag);
		IntentFilter filter=new IntentFilter();
		filter.addAction("orderChanged");
		// Registered for the activity's lifetime; onDestroy unregisters the same receiver.
		this.registerReceiver(dynamicReceiver, filter);
	}
	/**
	 * Reacts to an "orderChanged" broadcast by refreshing the counts, resetting every tab to page
	 * 1 and reloading only the current tab. Other tabs reload when they are next selected, because
	 * onTabChanged requests data again.
	 */
	private BroadcastReceiver dynamicReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
        	String action=intent.getAction();
        	if (action.equals("orderChanged")) {
        		requestDatasCount();
        		list1_page = 1;
        		list2_page = 1;
        		list3_page = 1;
        		list4_page = 1;
        		list5_page = 1;
        		requestDatas(tag);
        	}        	
        }
	};

	/**
	 * 设置底部标题
	 */
	private void setBottomTitleString() {
		// A getDishes value of 0 shows ordering as paused, and any other value shows it as open.
		// With no business, the bottom bar is hidden and the menu button is made invisible while
		// still taking up its space.
		if (AppConstants.BUSINESS != null) {
			if (AppConstants.BUSINESS.getDishes() == 0) {
				open_close_tv.setText(Html.fromHtml("下单支持(<font color=red>未开启)</font>"));
				setBottomTitle("已暂停下单");
			} else {
				open_close_tv.setText(Html.fromHtml("下单支持(<font color=red>已开启</font>)"));
				setBottomTitle("已开启下单");
			}
		} else {
			setBottomTitle("");
			bottomLayout.setVisibility(View.GONE);
			MenuBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void initViews() {
		setTitle("订单管理");
		MenuBtn.setBackgroundResource(R.drawable.school_scene_menu);
		MenuBtn.setText("");
		// This replaces the debouncing listener the binder attached to the same view, so search2
		// clicks now reach onClick directly.
		MenuBtn.setOnClickListener(this);
		iv_today = (ImageView) findViewById(R.id.iv_today);
		tv_today = findViewById(R.id.tv_today);
		// Flips the today filter and its icon, then resets all five pages to 1 so each tab starts
		// from its first page under the new date range.
		tv_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isToday = !isToday;
				if(isToday){
					iv_today.setImageResource(R.drawable.rb_checked);
				}else{
					iv_today.setImageResource(R.drawable.rb_not_checked);
				}
				requestDatasCount();
				list1_page = 1;
				list2_page = 1;
				list3_page = 1;
				list4_page = 1;
				list5_page = 1;
				requestDatas(tag);
			}
		});
		tv_tab_1 = (Button) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (Button) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (Button) findViewById(R.id.tv_tab_3);
		tv_tab_4 = (Button) findViewById(R.id.tv_tab_4);
		tv_tab_5 = (Button) findViewById(R.id.tv_tab_5);
		// Button indices 0 to 4 are TabHost indices; selecting one fires onTabChanged, which sets
		// tag to the index plus one.
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));
		tv_tab_4.setOnClickListener(new MyOnClickListener(3));
		tv_tab_5.setOnClickListener(new MyOnClickListener(4));
		final Drawable drawable = getResources().getDrawable(R.drawable.tab_base);
		// setCompoundDrawables draws nothing without bounds, so the underline is sized once to its
		// minimum size and then shared by whichever button is selected.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup must be called before addTab when the TabHost is found by id.
		tabHost.setup();
		// The tag strings "tab1" to "tab5" are what onTabChanged compares against, and each tab's
		// content is one of the five list views already in the layout.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("1")
				.setContent(R.id.listView1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("2")
				.setContent(R.id.listView2));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("3")
				.setContent(R.id.listView3));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("4")
				.setContent(R.id.listView4));
		tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("5")
				.setContent(R.id.listView5));
		// This listener is added after the tabs, so the first tab's automatic selection during
		// addTab does not reach it.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The chosen button is drawn opaque white with the underline, and the others white
				// at about half opacity (alpha 0x80 of 0xff) with no drawable. Only the chosen
				// tab's page is reset to 1 before the reload below.
				if (tabId.equals("tab1")) {
					tv_tab_1.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, drawable);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tag = 1;
					list1_page = 1;
				} else if (tabId.equals("tab2")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, drawable);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tag = 2;
					list2_page = 1;
				} else if (tabId.equals("tab3")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, drawable);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tag = 3;
					list3_page = 1;
				} else if (tabId.equals("tab4")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, drawable);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tag = 4;
					list4_page = 1;
				} else if (tabId.equals("tab5")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, drawable);
					tag = 5;
					list5_page = 1;
				}
				requestDatasCount();
				requestDatas(tag);
			}
		});
		listView1 = (XSwipeMenuListView) findViewById(R.id.listView1);
		listView1.setPullRefreshEnable(true);
		// Pull-to-refresh and load-more are enabled on every list; requestDatas later turns
		// load-more off for a list once its last page has arrived.
		listView1.setPullLoadEnable(true);
		listView1.setXListViewListener(this);
		// context is the field inherited from BaseActivity, and each adapter gets its own tab's
		// list.
		mAdapter1 = new OrderListAdapter(context, datalist1);
		listView1.setAdapter(mAdapter1);

		listView2 = (XSwipeMenuListView) findViewById(R.id.listView2);
		listView2.setPullRefreshEnable(true);
		listView2.setPullLoadEnable(true);
		listView2.setXListViewListener(this);
		mAdapter2 = new OrderListAdapter(context, datalist2);
		listView2.setAdapter(mAdapter2);

		listView3 = (XSwipeMenuListView) findViewById(R.id.listView3);
		listView3.setPullRefreshEnable(true);
		listView3.setPullLoadEnable(true);
		listView3.setXListViewListener(this);
		mAdapter3 = new OrderListAdapter(context, datalist3);
		listView3.setAdapter(mAdapter3);

		listView4 = (XSwipeMenuListView) findViewById(R.id.listView4);
		listView4.setPullRefreshEnable(true);
		listView4.setPullLoadEnable(true);
		listView4.setXListViewListener(this);
		mAdapter4 = new OrderListAdapter(context, datalist4);
		listView4.setAdapter(mAdapter4);

		listView5 = (XSwipeMenuListView) findViewById(R.id.listView5);
		listView5.setPullRefreshEnable(true);
		listView5.setPullLoadEnable(true);
		listView5.setXListViewListener(this);
		mAdapter5 = new OrderListAdapter(context, datalist5);
		listView5.setAdapter(mAdapter5);

		// Opens OrderDetailActivity for the tapped order, passing its id as the orderId extra. The
		// next four lists use the same handler.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The item comes from the AdapterView rather than the backing list, so the list
				// view resolves the position itself.
				Dishes dishes = (Dishes) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", dishes.getId());
				startActivity(intent);
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Dishes dishes = (Dishes) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", dishes.getId());
				startActivity(intent);
			}
		});
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Dishes dishes = (Dishes) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", dishes.getId());
				startActivity(intent);
			}
		});
		listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Dishes dishes = (Dishes) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", dishes.getId());
				startActivity(intent);
			}
		});
		listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Dishes dishes = (Dishes) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", dishes.getId());
				startActivity(intent);
			}
		});
		// Tab 0 is already selected by the first addTab, so this call does not reach onTabChanged;
		// tag is therefore set to 1 directly.
		tabHost.setCurrentTab(0);
		this.tag = 1;

	}
	/**
	 * Renders one order row from a tab's list. It reads the list at call time, so any change the
	 * activity makes to that list shows after notifyDataSetChanged.
	 */
	class OrderListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		private List<Dishes> list;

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

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; item clicks look up the order through getItemAtPosition
			// instead of relying on this id.
			return 0;
		}

		public void addItemLast(List<Dishes> datas) {
			list.addAll(datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is created on each call but is replaced by the one stored in the
			// view's tag when a row is recycled.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_list_item_layout,
						parent, false);
				holder.portrait = (CircleImageView) convertView
						.findViewById(R.id.order_portrait);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_num2 = (TextView) convertView
						.findViewById(R.id.tv_num2);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.orderStatus=(TextView) convertView.findViewById(R.id.order_status);
				holder.tvFetchGoodsTime= (TextView) convertView.findViewById(R.id.tv_fetch_goods_time);
				holder.payTip = (TextView) convertView.findViewById(R.id.tv_pay_tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Dishes dishes = list.get(position);
			User user=dishes.getUser();
			// With no user, the name is cleared and an empty URL is displayed, so a recycled row
			// does not keep the previous customer's name or picture.
			if(user!=null){
				String portraitUrl=user.getSmallPortrait();
				
				ImageLoader.getInstance().displayImage(portraitUrl,holder.portrait,App.getImageLoaderDisplayOpition());
				
				holder.tv_name.setText(user.getNickName());
			}else{
				
				holder.tv_name.setText("");
				//设置默认头像
				ImageLoader.getInstance().displayImage("",holder.portrait,App.getImageLoaderDisplayOpition());
			}
			
			StringBuilder tv_num_txt = new StringBuilder();
			// tv_num carries only the total-price label; the amount itself goes into tv_money
			// below with a ￥ prefix.
			tv_num_txt.append("   总价:");
			
			holder.tv_num.setText(tv_num_txt.toString());
			StringBuilder tv_num2_txt = new StringBuilder();
			tv_num2_txt.append("订单号:");
			// isEmpty turns null into an empty string, so a missing number or time is not shown as
			// the text "null".
			tv_num2_txt.append(isEmpty(dishes.getNumber()));
			tv_num2_txt.append("  下单时间:");
			tv_num2_txt.append(isEmpty(dishes.getCreateTime()));
			holder.tv_num2.setText(tv_num2_txt.toString());
			StringBuilder tv_money_txt = new StringBuilder();
			tv_money_txt.append("￥");
			tv_money_txt.append(dishes.getTotalPrice());
			holder.tv_money.setText(tv_money_txt.toString());
			// Both optional lines are hidden first because rows are recycled; only the
			// wait_confirm and wait_prepare branches show them again.
			holder.payTip.setVisibility(View.GONE);
			holder.tvFetchGoodsTime.setVisibility(View.GONE);
			// Maps the server's businessStatus string to a display label. An empty status, or one
			// not listed, shows no label.
			if(!TextUtils.isEmpty(dishes.getBusinessStatus())){
			if(dishes.getBusinessStatus().equals("already_order")){
				holder.orderStatus.setText("已下单,待付款");
			}else if(dishes.getBusinessStatus().equals("wait_confirm")){
				// payType 0 shows the payment tip; any other payType is treated as already paid by
				// the customer.
				if(dishes.getPayType() == 0){
					holder.orderStatus.setText("待确认");
					holder.payTip.setVisibility(View.VISIBLE);
				}else{
					holder.orderStatus.setText("待确认（对方已付款）");
				}
			}else if (dishes.getBusinessStatus().equals("wait_prepare")) {
				holder.orderStatus.setText("待出货");
				if(dishes.getPayType() == 0){
					holder.payTip.setVisibility(View.VISIBLE);
				}
				//预计取货时间不为空
				if(!TextUtils.isEmpty(dishes.getFetchGoodsTime())){
					//取货时间段不为空
					if(!TextUtils.isEmpty(dishes.getTimeInterval())){
						// substring(0,10) keeps the first ten characters of fetchGoodsTime, so the
						// value must be at least that long, and the time interval is appended when
						// present.
						holder.tvFetchGoodsTime.setText("预计取货时间："+dishes.getFetchGoodsTime().substring(0,10)+"  "+dishes.getTimeInterval());
					}else{
						holder.tvFetchGoodsTime.setText("预计取货时间："+dishes.getFetchGoodsTime().substring(0,10));
					}
					holder.tvFetchGoodsTime.setVisibility(View.VISIBLE);
				}
			}else if (dishes.getBusinessStatus().equals("wait_comment")) {
				holder.orderStatus.setText("待评价");
			}else if (dishes.getBusinessStatus().equals("already_comment")) {
				holder.orderStatus.setText("已完成");
			}else if (dishes.getBusinessStatus().equals("apply_refund")) {
				holder.orderStatus.setText("退款待处理");
			}else if (dishes.getBusinessStatus().equals("already_refund")) {
				holder.orderStatus.setText("退款成功");
			}else if (dishes.getBusinessStatus().equals("already_cancel")) {
				holder.orderStatus.setText("已取消");
			}else if (dishes.getBusinessStatus().equals("already_refuse")) {
				holder.orderStatus.setText("已拒绝");
			}else if (dishes.getBusinessStatus().equals("wait_pay")) {
				holder.orderStatus.setText("待收款");
			}else{
				holder.orderStatus.setText("");
			}
			}else{
				holder.orderStatus.setText("");
			}
				
			return convertView;
		}

		/**
		 * Returns the string unchanged, or "" for null or empty; despite the name, it does not
		 * return a boolean.
		 */
		private String isEmpty(String str) {
			
			return TextUtils.isEmpty(str)?"":str;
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

	/**
	 * Switches the TabHost to a fixed index; the change then flows through onTabChanged like a
	 * direct tab switch.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			tabHost.setCurrentTab(index);
		}
	}

	
	/**
	 * Handles the title buttons, the bottom title and the two popup menu items; the popup items
	 * reach this method through setOnClickListener(this) in showTitleMenu.
	 */
	@OnClick({R.id.search2, R.id.search, R.id.open_close_tv, R.id.tv_title_bottom})
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.search:
				startActivity(new Intent(this, SearchOrderActivity.class));
				break;
			case R.id.search2:
				// search2 works as a toggle: a showing menu is dismissed and dropped, and
				// otherwise a new one is built and shown.
				if (mPopupWindow != null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}else{
					showTitleMenu();
				}
				break;
			case R.id.open_close_tv:
			case R.id.tv_title_bottom:
				// Nothing happens without a business. A getDishes value of 1 offers to close
				// ordering, and any other value offers to open it.
				if (AppConstants.BUSINESS != null) {
					if (AppConstants.BUSINESS.getDishes() == 1) {
						AlertView alertView = new AlertView("关闭确认", "是否关闭下单支持", "取消",
								new String[]{"确定"}, null, this,
								AlertView.Style.Alert, new OnItemClickListener() {

							@Override
							public void onItemClick(Object obj, int position) {
								switch (position) {
									case 0:
										// The flag on the shared business object is set only for
										// the PUT body and restored right after. It is applied, and
										// the bottom title refreshed, only after a 200 reply.
										AppConstants.BUSINESS.setDishes(0);
										updateMerchant(AppConstants.BUSINESS);
										AppConstants.BUSINESS.setDishes(1);
										break;
									default:
										break;
								}
							}
						});
						alertView.show();
					} else {
						AlertView alertView = new AlertView("开启确认", "是否开启下单支持",
								"取消", new String[]{"确定"}, null, this,
								AlertView.Style.Alert, new OnItemClickListener() {

							@Override
							public void onItemClick(Object obj, int position) {
								switch (position) {
									case 0:
										// updateMerchant serializes the body before it returns, so
										// the old value can be put back at once; the new value is
										// applied only after a 200 reply.
										int oldDishes = AppConstants.BUSINESS.getDishes();
										AppConstants.BUSINESS.setDishes(1);
										updateMerchant(AppConstants.BUSINESS);
										AppConstants.BUSINESS.setDishes(oldDishes);
										break;
									default:
										break;
								}
							}
						});
						alertView.show();
					}
				}
				break;
			case R.id.scanner_text:
				startActivity(new Intent(this, CaptureActivity.class));
				break;
			case R.id.params_setting_text:
				startActivity(new Intent(this, FetchGoodsParamsConfigActivity.class));
				break;
		}
	}

	/**
	 * Holds the menu that is showing, or null after search2 dismisses it; each showTitleMenu call
	 * creates a new window.
	 */
	PopupWindow mPopupWindow;
	private void showTitleMenu() {
		View fatherView = findViewById(R.id.my_order_list_title_layout);
		View menuView = LayoutInflater.from(context).inflate(R.layout.my_order_list_title_menu_layout, null);
		TextView paramsSettingText = (TextView) menuView.findViewById(R.id.params_setting_text);
		TextView scannerText = (TextView) menuView.findViewById(R.id.scanner_text);

		mPopupWindow = new PopupWindow(menuView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(dp2px(110));
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable is set so that, with outside touch enabled, tapping outside
		// the window dismisses it on the platform releases that need a background for this.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			// The menu drops down under the title layout at full width and 110 dp high.
			mPopupWindow.showAsDropDown(fatherView);
		}
		paramsSettingText.setOnClickListener(this);
		scannerText.setOnClickListener(this);
	}

	/**
	 * The parameter hides the tag field, so the reply is applied to the tab the request was made
	 * for, even if the user has switched tabs since.
	 */
	private void requestDatas(final int tag) {
		RequestParams params = HttpUtil
				.getRequestParams(UrlConstants.GET_DISHES_PAGE_BY_USERID);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO
				.getUserId());
		// A business id takes priority over takeSiteId; if neither is set, the request is filtered
		// only by token and user.
		if (AppConstants.BUSINESS != null
				&& !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			params.addQueryStringParameter("businessId",
					AppConstants.BUSINESS.getId());
		} else if(!TextUtils.isEmpty(takeSiteId)){
			params.addQueryStringParameter("takeSiteId",
					takeSiteId);
		}
		// Tab 1 sends no businessStatus and so lists orders of every status. Tabs 2 to 5 filter by
		// wait_confirm, wait_prepare, already_comment and apply_refund in that order.
		if (tag == 1) {
			params.addQueryStringParameter("curPage", list1_page + "");
		} else if (tag == 2) {
			params.addQueryStringParameter("businessStatus", "wait_confirm");
			params.addQueryStringParameter("curPage", list2_page + "");
		} else if (tag == 3) {
			params.addQueryStringParameter("businessStatus", "wait_prepare");
			params.addQueryStringParameter("curPage", list3_page + "");
		} else if (tag == 4) {
			params.addQueryStringParameter("businessStatus", "already_comment");
			params.addQueryStringParameter("curPage", list4_page + "");
		}else if (tag == 5) {
			params.addQueryStringParameter("businessStatus", "apply_refund");
			params.addQueryStringParameter("curPage", list5_page + "");
		}
		if(isToday){
			// Both bounds are day strings: endTime is now plus 86,400,000 ms (24 × 60 × 60 ×
			// 1000), so the range runs from the start of today's date to the next day's date.
			params.addQueryStringParameter("startTime", dataFormatString.format(new Date()));
			Date now = new Date();
			now.setTime(new Date().getTime()+24*60*60*1000);
			params.addQueryStringParameter("endTime", dataFormatString.format(now));
		}
		Logs.log(params);
		showProcess();
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				// A cancelled or failed request undoes any load-more page step and stops every
				// list's refresh header, because the request might have come from any of them.
				stopProcess();
				restorePage(tag);
				listView1.stopRefresh();
				listView2.stopRefresh();
				listView3.stopRefresh();
				listView4.stopRefresh();
				listView5.stopRefresh();
				showCustomToast("获取数据失败");
			}

			
			@Override
			public void onFinished() {
				stopProcess();
				listView1.stopRefresh();
				listView2.stopRefresh();
				listView3.stopRefresh();
				listView4.stopRefresh();
				listView5.stopRefresh();
				
			}

			@Override
			public void onError(Throwable error, boolean isOnCallback) {
				stopProcess();
				restorePage(tag);
				listView1.stopRefresh();
				listView2.stopRefresh();
				listView3.stopRefresh();
				listView4.stopRefresh();
				listView5.stopRefresh();
				showCustomToast("获取数据失败");
				
			}

			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				listView1.stopRefresh();
				listView2.stopRefresh();
				listView3.stopRefresh();
				listView4.stopRefresh();
				listView5.stopRefresh();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					Log.d("info", "code" + jsonObject.optInt("code"));
					// Only code 200 changes data. Any other code keeps the lists, undoes the page
					// step and shows the code with the server's message.
					if (200 == jsonObject.optInt("code")) {
						JSONObject body = jsonObject.getJSONObject("body");
						if (tag == 1) {

							list1_totalPage = body.optInt("totalPage");
							List<Dishes> list = com.alibaba.fastjson.JSON
									.parseArray(
											body.getJSONArray("list")
													.toString(), Dishes.class);
							// Page 1 replaces the tab's rows, while later pages are appended. An
							// empty or null page leaves the list as it was, but the adapter is
							// still notified.
							if (list1_page == 1) {
								datalist1.clear();
							}
							if (list != null && list.size() > 0) {
								datalist1.addAll(list);

							}
							mAdapter1.notifyDataSetChanged();
							// Load-more is switched off only when the page equals totalPage; for
							// example, with totalPage 3 it goes off after page 3. A missing
							// totalPage reads as 0, which leaves load-more on, but onLoadMore then
							// refuses to go past it.
							if (list1_totalPage == list1_page) {
								listView1.setPullLoadEnable(false);
							} else {
								listView1.setPullLoadEnable(true);
							}
						} else if (tag == 2) {

							list2_totalPage = body.optInt("totalPage");
							List<Dishes> list = com.alibaba.fastjson.JSON
									.parseArray(
											body.getJSONArray("list")
													.toString(), Dishes.class);
							if (list2_page == 1) {
								datalist2.clear();
							}
							if (list != null && list.size() > 0) {
								datalist2.addAll(list);

							}
							mAdapter2.notifyDataSetChanged();
							if (list2_totalPage == list2_page) {
								listView2.setPullLoadEnable(false);
							} else {
								listView2.setPullLoadEnable(true);
							}
						} else if (tag == 3) {

							list3_totalPage = body.optInt("totalPage");
							List<Dishes> list = com.alibaba.fastjson.JSON
									.parseArray(
											body.getJSONArray("list")
													.toString(), Dishes.class);
							if (list3_page == 1) {
								datalist3.clear();
							}
							if (list != null && list.size() > 0) {
								datalist3.addAll(list);
							}
							mAdapter3.notifyDataSetChanged();
							if (list3_totalPage == list3_page) {
								listView3.setPullLoadEnable(false);
							} else {
								listView3.setPullLoadEnable(true);
							}
						} else if (tag == 4) {

							list4_totalPage = body.optInt("totalPage");
							List<Dishes> list = com.alibaba.fastjson.JSON
									.parseArray(
											body.getJSONArray("list")
													.toString(), Dishes.class);
							if (list4_page == 1) {
								datalist4.clear();
							}
							if (list != null && list.size() > 0) {
								datalist4.addAll(list);

							}
							mAdapter4.notifyDataSetChanged();
							if (list4_totalPage == list4_page) {
								listView4.setPullLoadEnable(false);
							} else {
								listView4.setPullLoadEnable(true);
							}
						}
						else if (tag == 5) {

							list5_totalPage = body.optInt("totalPage");
							List<Dishes> list = com.alibaba.fastjson.JSON
									.parseArray(
											body.getJSONArray("list")
													.toString(), Dishes.class);
							if (list5_page == 1) {
								datalist5.clear();
							}
							if (list != null && list.size() > 0) {
								datalist5.addAll(list);
							}
							mAdapter5.notifyDataSetChanged();
							if (list5_totalPage == list5_page) {
								listView5.setPullLoadEnable(false);
							} else {
								listView5.setPullLoadEnable(true);
							}
						}
						stopProcess();
					} else {
						stopProcess();
						restorePage(tag);
						showCustomToast(jsonObject.optInt("code") + " "
								+ jsonObject.optString("message"));
					}

				} catch (JSONException e) {
					stopProcess();
					restorePage(tag);
					e.printStackTrace();
				}
			}

		});
	}
	
	/**
	 * Steps a tab's page back by one after a failed load-more request, so the same page is asked
	 * for again next time.
	 */
	private void restorePage(int tag) {
		// The > 1 guard keeps every page at least 1. For example, a failed page 3 goes back to 2,
		// so the next load-more asks for page 3 again, while a failed page-1 reload stays at 1.
		if (tag == 1 && list1_page > 1) {
			list1_page -= 1;
		} else if (tag == 2 && list2_page > 1) {
			list2_page -= 1;
		} else if (tag == 3 && list3_page > 1) {
			list3_page -= 1;
		} else if (tag == 4 && list4_page > 1) {
			list4_page -= 1;
		} else if (tag == 5 && list5_page > 1) {
			list5_page -= 1;
		}
	}

	/**
	 * 获取订单数
	 */
	private void requestDatasCount() {
		// Asks for the per-status totals shown on the five tab buttons, using the same business,
		// site and today filters as requestDatas.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DISHES_PAGE_COUNT_BY_USERID);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		if (AppConstants.BUSINESS != null
				&& !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		} else if(!TextUtils.isEmpty(takeSiteId)){
			params.addQueryStringParameter("takeSiteId", takeSiteId);
		}
		if(isToday){
			params.addQueryStringParameter("startTime", dataFormatString.format(new Date()));
			Date now = new Date();
			now.setTime(new Date().getTime()+24*60*60*1000);
			params.addQueryStringParameter("endTime", dataFormatString.format(now));
		}
		Logs.log(params);
		// Failures are ignored, leaving the previous counts on the buttons, and this request does
		// not show or stop the progress indicator.
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
			
			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable error, boolean isOnCallback) {
			}

			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Each count comes from body by status key, and a missing key shows as 0. Any
					// exception, including a JSON parse error, is swallowed.
					if(jsonObject.has("body")){
						JSONObject body = jsonObject.getJSONObject("body");
						int n1 = body.optInt("all_count");
						int n2 = body.optInt("wait_confirm");
						int n3 = body.optInt("wait_prepare");
						int n4 = body.optInt("already_comment");
						int n5 = body.optInt("apply_refund");
						tv_tab_1.setText("全部\n("+n1+")");
						tv_tab_2.setText("待确认\n("+n2+")");
						tv_tab_3.setText("待出货\n("+n3+")");
						tv_tab_4.setText("已完成\n("+n4+")");
						tv_tab_5.setText("待退款\n("+n5+")");
					}
				} catch (Exception e) {
				}
			}

		});
	}

	@Override
	public void onRefresh() {
		// Only the current tab is reset to page 1 and has its refresh time updated, so its next
		// reply replaces its rows.
		if (tag == 1) {
			list1_page = 1;
			listView1.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
		} else if (tag == 2) {
			list2_page = 1;
			listView2.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
		} else if (tag == 3) {
			list3_page = 1;
			listView3.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
		} else if (tag == 4) {
			list4_page = 1;
			listView4.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
		}else if (tag == 5) {
			list5_page = 1;
			listView5.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
		}
		requestDatasCount();
		requestDatas(tag);
	}

	@Override
	public void onLoadMore() {
		// The page goes up before the request, and restorePage reverses it on failure. Once a tab
		// is at or past its totalPage, no request is made and the "no more data" toast is shown
		// instead.
		if (tag == 1 && list1_page < list1_totalPage) {
			list1_page += 1;
			requestDatas(tag);
		} else if (tag == 2 && list2_page < list2_totalPage) {
			list2_page += 1;
			requestDatas(tag);
		} else if (tag == 3 && list3_page < list3_totalPage) {
			list3_page += 1;
			requestDatas(tag);
		} else if (tag == 4 && list4_page < list4_totalPage) {
			list4_page += 1;
			requestDatas(tag);
		}else if (tag == 5 && list5_page < list5_totalPage) {
			list5_page += 1;
			requestDatas(tag);
		}
		else {
			showCustomToast("没有更多数据了");
		}
		// Every list's load-more footer is stopped right away, without waiting for the reply.
		listView1.stopLoadMore();
		listView2.stopLoadMore();
		listView3.stopLoadMore();
		listView4.stopLoadMore();
		listView5.stopLoadMore();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dynamicReceiver);
	}
	
	/**
	 * 更新商家
	 * @param business
	 */
	@Override
	public void updateMerchant(Business business) {

		// Sends the whole business object as a JSON PUT body, with the token and the user id from
		// USERINFO rather than TOKENINFO.
		RequestParams params;
		params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_UPDATE);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.setBodyContent(JSON.toJSONString(business));
		final Business target = business;
		// Captured now because the callers in onClick put the old flag back as soon as this method
		// returns; the success branch re-applies this captured value.
		final int sentDishes = business.getDishes();
		
		x.http().request(HttpMethod.PUT,params,new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0){
				
			}

			@Override
			public void onFinished(){
				stopProcess();
				
			}

			@Override
			public void onError(Throwable error, boolean isOnCallback){
				showCustomToast("更新商家失败，错误信息："+error.getMessage(),null);
			}

			@Override
			public void onSuccess(String result){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.optInt("code");
					if(200 == code){
						// On success, applies the sent flag, posts "UPDATE_MERCHANT_SUCCESS" on the
						// default EventBus and redraws the bottom title from the changed flag.
						target.setDishes(sentDishes);
						EventBus.getDefault().post(new String("UPDATE_MERCHANT_SUCCESS"));
						setBottomTitleString();
					}else{
						showCustomToast("更新商家失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"),null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("更新商家失败，错误信息："+e.getMessage(),null);
				}
			}
		});

	}

}
