/*
 * Shows the merchant home screen: an ad carousel, a grid of eleven feature entries, and lists of
 * recent reservations, orders, deliveries and user questions. onCreateView binds the views and
 * calls init, which sets the shop-status icon from the global AppConstants.BUSINESS record and
 * fires three asynchronous requests: ads, nearby pickup sites and module counts. When the ad
 * request finishes, it posts DISPLAY to the handler, which rebuilds the carousel and starts a
 * scheduler that keeps posting scroll ticks. When the count request succeeds, it stores indexModel
 * and calls refreshUI. Taps are checked against AppConstants.USERINFO, BUSINESS and
 * isTakeSiteTeamUser before any activity starts, and onDestroyView undoes every registration made
 * in onCreateView.
 */
package com.brabeno.app.bizcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.announcement.AnnouncementListActivity;
import com.brabeno.app.bizcircle.activity.capture.CaptureActivity;
import com.brabeno.app.bizcircle.activity.capture.ScanCodeRecordsActivity;
import com.brabeno.app.bizcircle.activity.coupon.CouponListActivity;
import com.brabeno.app.bizcircle.activity.discount.DisCountListActivity;
import com.brabeno.app.bizcircle.activity.faq.FAQActivity;
import com.brabeno.app.bizcircle.activity.goods.ShopGoodsShelfMgrActivity;
import com.brabeno.app.bizcircle.activity.hydroPower.HydroPowerActivity;
import com.brabeno.app.bizcircle.activity.hydroPower.HydroPowerEditActivity;
import com.brabeno.app.bizcircle.activity.merchant.BusinesstatusActivity;
import com.brabeno.app.bizcircle.activity.merchant.MerchantAuthority;
import com.brabeno.app.bizcircle.activity.merchant.OpenShopActivity;
import com.brabeno.app.bizcircle.activity.merchant.ProductCommentListActivity;
import com.brabeno.app.bizcircle.activity.merchant.ShopInfoActivity;
import com.brabeno.app.bizcircle.activity.merchant.ShopOtherInfoActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryDetailActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryParamsSettingActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.MyDeliveryOrderListActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.MyOrderListActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.OrderDetailActivity;
import com.brabeno.app.bizcircle.activity.reservation.ReservationDetailActivity;
import com.brabeno.app.bizcircle.activity.reservation.ReservationManagerActivity;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.adapter.ReservationAdapter;
import com.brabeno.app.bizcircle.model.Ad;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.IndexModel;
import com.brabeno.app.bizcircle.model.Reservation;
import com.brabeno.app.bizcircle.model.TakeSite;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.model.UserFeedback;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.ImageConstants;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DrawableCenterTextView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class MainPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = "MainPageFragment";
	private View view;
	@Bind(R.id.viewpager_layout)
	FrameLayout viewPagerLayout;
	@Bind(R.id.etSearch)
	EditText etSearch;
	@Bind(R.id.ivShopHere)
	ImageView ivShopHere;
	@Bind(R.id.dots_layout)
	LinearLayout dotsLayout;
	@Bind(R.id.dtvVerifyByCode)
	DrawableCenterTextView dtvVerifyByCode;
	@Bind(R.id.dtvVerifyRecord)
	DrawableCenterTextView dtvVerifyRecord;
	@Bind(R.id.app_grid)
	WarpGridView gridView;
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.order_gridview)
	WarpGridView order_gridview;
	@Bind(R.id.order_layout)
	LinearLayout order_layout;
	@Bind(R.id.resevation_gridview)
	WarpGridView resevation_gridview;
	@Bind(R.id.faq_gridview)
	WarpGridView faq_gridview;
	@Bind(R.id.faq_layout)
	LinearLayout faq_layout;
	@Bind(R.id.resevation_layout)
	LinearLayout resevation_layout;

	@Bind(R.id.delively_layout)
	LinearLayout delively_layout;
	@Bind(R.id.delivery_gridview)
	WarpGridView delivery_gridview;

	@Bind(R.id.business_state_tv)
	TextView business_state_tv;

	/**
	 * Message code for "ads loaded, rebuild the carousel". The ad request's onFinished sends it,
	 * and the handler rebuilds only for this value, so it must differ from the what value of 0
	 * that ScrollTask's messages carry.
	 */
	private static final int DISPLAY = 100;
	// 展示广告图片轮播的ViewPager
	@Bind(R.id.vp)
	ViewPager viewPager;

	/**
	 * Body of the last successful module-count response, null until one arrives. AppGridAdapter
	 * reads its count map, and grid entry 10 passes it on to HydroPowerActivity.
	 */
	private IndexModel indexModel;
	// 用于展示广告的ImageView视图集合
	private ArrayList<ImageView> imageViews;

	/**
	 * Replaced as a whole by each successful ad response rather than changed in place. A non-200
	 * code or a JSON error leaves the previous list. displayImage and display both treat null or
	 * empty as "no ads" and fall back to the default slides.
	 */
	private List<Ad> ads = new ArrayList<Ad>();
	// 附近提货点集合
	private List<TakeSite> takeSiteList = new ArrayList<TakeSite>();
	/**
	 * Scroll period in seconds. It is static, so a value taken from an ad outlives this fragment
	 * instance. displayImage overwrites it with the first ad's displayTime only when that value is
	 * positive: for example, displayTime 5 gives a 5-second period, while 0 keeps the last period
	 * used.
	 */
	private static int DEFAULT_PLAY_TIME = 2;// 默认轮播时间
	private String[] titles;
	// 底部小圆点
	private List<View> dots;
	/**
	 * Index of the carousel page. It is written by the page listener and the handler, both on the
	 * main thread.
	 */
	private int currentItem;
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	private int[] newsId;
	/**
	 * Java runs field initializers after super() and before the rest of this body, so datas
	 * already exists when initData fills it. The grid content is therefore fixed once per instance
	 * and is not rebuilt on refresh.
	 */
	public MainPageFragment() {
		super();
		currentItem = 0;
		initData();
	}

	/**
	 * Broadcast action that makes this fragment rerun init, and so refetch everything. It is
	 * registered in registerReceiver together with the open and close actions.
	 */
	public static final String UPDATE_AUTHORITY_STATUS = "update.mechart.authority.status";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_page, container, false);
		ButterKnife.bind(this, view);
		init();
		EventBus.getDefault().register(this);
		registerReceiver();
		// The closed-shop banner shows only when operatingStatus is 1. With no business record it
		// is hidden, and later open and close broadcasts toggle it without a refetch.
		if (AppConstants.BUSINESS != null) {
			if (AppConstants.BUSINESS.getOperatingStatus() == 1)
				business_state_tv.setVisibility(View.VISIBLE);
			else
				business_state_tv.setVisibility(View.GONE);
		} else {
			business_state_tv.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 创建、修改商家信息或配送参数时，重新初始化页面
	 * @param event
     */
	public void onEventMainThread(String event) {
		if (event.equals("CREATE_MERCHANT_SUCCESS") || event.equals("UPDATE_MERCHANT_SUCCESS") || event.equals("UPDATE_DELIVERY_PARAMS_SUCCESS_FOR_OPEN_CLOSE")) {
			LogForYJP.i(TAG, "onEventMainThread-->CREATE_MERCHANT_SUCCESS");
			init();
		}
	}

	/**
	 * Sets the shop-status icon and its tag, which onClick later reads to choose a destination.
	 * The tag is the audit status (0, 1 or 3), or 4 for an audited shop with no uploaded products,
	 * or -1 when there is no shop. The function then starts all three network loads.
	 * Pull-to-refresh, the EventBus events and the authority broadcast all land here too.
	 */
	private void init() {
		// Clears any grey filter left by an earlier run before the branches decide again.
		// Otherwise a user who opened a shop would keep a greyed icon.
		ivShopHere.setColorFilter(null);
		ivShopHere.setVisibility(View.VISIBLE);
		if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
			// [0-待用户申请认证, 1 -正在审核 ,2 绑定成功,3=未通过]
			if (AppConstants.BUSINESS.getAuditStatus() == 0) {
				ivShopHere.setImageResource(R.drawable.shenqingrenzheng);
				ivShopHere.setTag(0);
			} else if (AppConstants.BUSINESS.getAuditStatus() == 1) {
				ivShopHere.setImageResource(R.drawable.zhengzaishenhe);
				ivShopHere.setTag(1);
			} else if (AppConstants.BUSINESS.getAuditStatus() == 2) {
				// An audited shop that has uploaded no products gets the shelf prompt with tag 4.
				// One that has products hides the icon, and its tag keeps whatever value it had
				// before.
				if (AppConstants.BUSINESS.getHasUpProduct() == 0) {
					ivShopHere.setImageResource(R.drawable.shangjiashangpin);
					ivShopHere.setTag(4);
				} else {
					ivShopHere.setVisibility(View.GONE);
				}
			} else if (AppConstants.BUSINESS.getAuditStatus() == 3) {
				ivShopHere.setImageResource(R.drawable.weitongguo);
				ivShopHere.setTag(3);
			}
		} else {
			// Tag -1 makes a tap on the icon open OpenShopActivity.
			ivShopHere.setImageResource(R.mipmap.shop_here);
			ivShopHere.setTag(-1);
			// Saturation 0 turns the icon grey for take-site team users without a shop. refreshUI
			// applies the same rule again after the module response arrives.
			if (AppConstants.isTakeSiteTeamUser) {
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0);
				ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
				ivShopHere.setColorFilter(colorMatrixColorFilter);
			}
		}
		// Each call installs a fresh refresh listener that replaces the previous one, so repeated
		// init calls do not stack listeners.
		addListener();
		// The three requests run concurrently and can finish in any order. Both the ad callback
		// and the module callback hide the progress indicator.
		getBusinessAd();// 获取广告
		getTakeSiteList();// 获取附近提货点
		getModuleCountAndList();
	}

	/**
	 * Pull-to-refresh reruns init. The spinner is stopped in getModuleCountAndList's onFinished,
	 * not here.
	 */
	private void addListener() {
		// 下拉刷新监听器
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				init();
			}
		});

	}

	/**
	 * Registered on the host activity rather than the fragment, which is why onDestroyView
	 * unregisters through getActivity().
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("business.open.action");
		filter.addAction("business.close.action");
		filter.addAction(UPDATE_AUTHORITY_STATUS);
		getActivity().registerReceiver(receiver, filter);
	}

	// 获取商家广告
	private void getBusinessAd() {
		// Dereferences AppConstants.USERINFO, so a logged-in user record must already exist. The
		// fixed query values displayModuleCode and isActive are sent as given.
		RequestParams requestParams = HttpUtil.getRequestParams(UrlConstants.GET_BUSINESS_AD);
		requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		requestParams.addQueryStringParameter("displayModuleCode", "30");
		requestParams.addQueryStringParameter("isActive", "1");
		LogForYJP.i(TAG, "RequestParams: " + JSON.toJSONString(requestParams));
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				LogForYJP.i(TAG, "getBusinessAd-->onSuccess: " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.optInt("code");
					// Only code 200 replaces ads, and body is parsed as a JSON array of Ad.
					if (200 == code) {
						String body = jsonObject.optString("body");
						ads = JSON.parseArray(body, Ad.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogForYJP.e(TAG, "onSuccess: " + e);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProcess();
				LogForYJP.i(TAG, "getBusinessAd-->onError: " + ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancel alike. The carousel is therefore
				// rebuilt on every outcome, from the current ads or from the default images when
				// none are held.
				stopProcess();
				handler.sendEmptyMessage(DISPLAY);
			}
		});
	}

	// 获取附近提货点接口
	private void getTakeSiteList() {
		// Needs both TOKENINFO and USERINFO set. businessId is sent only for an existing shop, and
		// longitude and latitude are always sent as "0".
		RequestParams requestParams = HttpUtil.getRequestParams(UrlConstants.GET_TAKE_SITE_LIST);
		requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		requestParams.addQueryStringParameter("collegeId", AppConstants.USERINFO.getCollegeId());
		if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
			requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		}
		requestParams.addQueryStringParameter("longitude", "0");
		requestParams.addQueryStringParameter("latitude", "0");
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				LogForYJP.i(TAG, "getTakeSiteList-->onSuccess: " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.optInt("code");
					if (200 == code) {
						String body = jsonObject.optString("body");
						List<TakeSite> tmpList = JSON.parseArray(body, TakeSite.class);
						// A null or empty result keeps the sites already held instead of clearing
						// them.
						if (tmpList != null && tmpList.size() > 0) {
							takeSiteList.clear();
							takeSiteList.addAll(tmpList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogForYJP.e(TAG, "onSuccess: " + e);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogForYJP.i(TAG, "getBusinessAd-->onError: " + ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Runs only after a module response parsed to a non-null model and while the views are still
	 * bound. A new AppGridAdapter is set each time so its getView reads the new count map.
	 */
	private void refreshUI(IndexModel indexModel) {
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(new AppGridAdapter());
		ivShopHere.setColorFilter(null);
		// Same grey rule as in init. It is reapplied here because init may have run before the
		// module data arrived.
		if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
			ivShopHere.setColorFilter(colorMatrixColorFilter);
		}
		// 显示预约
		List<Reservation> reservationList = indexModel.getReservationList();
		// Each of the four sections is shown only when its list is non-empty and hidden otherwise.
		// A refresh that empties a list therefore also hides the section.
		if (reservationList != null && reservationList.size() > 0) {
			resevation_layout.setVisibility(View.VISIBLE);
			ReservationAdapter reservationAdapter = new ReservationAdapter(getActivity(), reservationList);
			resevation_gridview.setAdapter(reservationAdapter);
			resevation_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Reservation reservation = (Reservation) parent.getItemAtPosition(position);
					// Passes the whole Reservation object and its id as separate extras. The
					// object goes through Intent.putExtra, so Reservation must be Serializable or
					// Parcelable.
					startActivity(new Intent(getActivity(), ReservationDetailActivity.class).putExtra("Reservation", reservation).putExtra("reservationId", reservation.getId()));
				}
			});
		} else {
			resevation_layout.setVisibility(View.GONE);
		}
		// 显示订单
		List<Dishes> dishesList = indexModel.getDishesList();
		if (dishesList != null && dishesList.size() > 0) {
			order_layout.setVisibility(View.VISIBLE);
			// The adapter is built on indexModel's own list object, so adding to the adapter also
			// grows the model's list.
			OrderListAdapter orderListAdapter = new OrderListAdapter(getActivity(), indexModel.getDishesList());
			order_gridview.setAdapter(orderListAdapter);
			order_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Dishes orders = (Dishes) parent.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("orderId", orders.getId());
					startActivity(intent);
				}
			});
		} else {
			order_layout.setVisibility(View.GONE);
		}
		// 显示配送
		List<Dishes> deliveryList = indexModel.getDeliveryList();
		if (deliveryList != null && deliveryList.size() > 0) {
			delively_layout.setVisibility(View.VISIBLE);
			DeliveryAdapter deliveryAdapter = new DeliveryAdapter(getActivity(), deliveryList);
			delivery_gridview.setAdapter(deliveryAdapter);
			delivery_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Dishes deliveryItem = (Dishes) parent.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), DeliveryDetailActivity.class);
					intent.putExtra("deliveryId", deliveryItem.getId());
					startActivity(intent);
				}
			});
		} else {
			delively_layout.setVisibility(View.GONE);
		}
		// 显示用户咨询
		List<UserFeedback> userFeedbackList = indexModel.getUserFeedbackList();
		if (userFeedbackList != null && userFeedbackList.size() > 0) {
			UserFeedbackAdapter userFeedbackAdapter = new UserFeedbackAdapter(getActivity(), userFeedbackList);
			faq_gridview.setAdapter(userFeedbackAdapter);
			faq_layout.setVisibility(View.VISIBLE);
		} else {
			faq_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * The first ad's displayTime sets the period for every slide. The old executor is shut down
	 * before a new one starts, so only one ticker posts messages. Example with displayTime 3:
	 * ticks arrive at 1 s, 4 s, 7 s and so on, each advancing one page.
	 */
	private void displayImage() {
		if (ads != null && ads.size() > 0) {
			int displayTime = ads.get(0).getDisplayTime();
			if (displayTime > 0) {
				DEFAULT_PLAY_TIME = displayTime;
			}
			if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
				scheduledExecutorService.shutdownNow();
			}
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, DEFAULT_PLAY_TIME, TimeUnit.SECONDS);
			// 显示图片
			display(ads);
		} else {

			showDefautImages();
		}
	}

	// 如果没有广告则显示默认图片
	private void showDefautImages() {
		if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdownNow();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, DEFAULT_PLAY_TIME, TimeUnit.SECONDS);
		display(ads);
	}

	// 首页应用网格 item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		switch (position) {
			case 0:

				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					startActivity(new Intent(getActivity(), CouponListActivity.class));
				}
				break;
			case 1:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					startActivity(new Intent(getActivity(), DisCountListActivity.class));
				}
				break;
			case 2:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					startActivity(new Intent(getActivity(), ShopGoodsShelfMgrActivity.class));
				}
				break;
			case 3:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					startActivity(new Intent(getActivity(), AnnouncementListActivity.class));
				}
				break;

			case 4:// 用户咨询
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					Intent intent = new Intent(getActivity(), FAQActivity.class);
					intent.putExtra("businessId", AppConstants.BUSINESS.getId());
					startActivity(intent);
				}
				break;
			case 5:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					if (!AppConstants.BUSINESS.isReservation()) {
						// Shown when reservations are off. Position 1 opens the settings page, and
						// any other position hides the badge and opens the reservation list
						// anyway.
						showCustomDialogWithTitle(getActivity(), "提示", "您还未开启预约功能，是否前往开启", "取消", "开启", new OnItemClickListener() {

							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(getActivity(), ShopOtherInfoActivity.class));
								} else {
									((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
									startActivity(new Intent(getActivity(), ReservationManagerActivity.class));
								}

							}
						});

					} else {
						((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
						startActivity(new Intent(getActivity(), ReservationManagerActivity.class));
					}
				}
				break;
			case 6:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					// 提货点团队用户查看其提货点下的订单
					if (takeSiteList.size() > 0) {
						Iterator<TakeSite> iterator = takeSiteList.iterator();
						String takeSiteIds = "";
						while (iterator.hasNext()) {
							takeSiteIds = takeSiteIds + iterator.next().getId() + ",";
						}
						String takeSiteId = !"".equals(takeSiteIds) ? takeSiteIds.substring(0, takeSiteIds.length() - 1) : takeSiteIds;
						startActivity(new Intent(getActivity(), MyOrderListActivity.class).putExtra("takeSiteId", takeSiteId));
					} else {
						showCustomToast(getActivity(), "对不起，您没有可用的提货点", null);
					}
					break;
				}
				if (checkBusinessAudit()) {
					// A dishes flag of 0 means ordering is switched off. The dialog then behaves
					// like the reservation one: position 1 goes to settings, and any other
					// position goes to the order list.
					if (AppConstants.BUSINESS.getDishes() == 0) {
						showCustomDialogWithTitle(getActivity(), "提示", "您还未开启下单功能，是否前往开启", "取消", "开启", new OnItemClickListener() {

							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(getActivity(), ShopOtherInfoActivity.class));
								} else {
									((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
									startActivity(new Intent(getActivity(), MyOrderListActivity.class));
								}
							}
						});
					} else {
						((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
						startActivity(new Intent(getActivity(), MyOrderListActivity.class));
					}
				}
				break;
			case 7:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					// With no takeout settings, an alert offers a single extra button. Its
					// position 0 opens the delivery parameter screen, and the return skips the
					// delivery-flag check below.
					if (AppConstants.BUSINESS.getTakeoutSet()==null) {
						AlertView alertView = new AlertView("外卖开启确认", "您还未配置外卖参数，请先配置外卖参数再开启", "暂不开启", new String[]{"前往设置"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == 0) {
									startActivity(new Intent(getActivity(), DeliveryParamsSettingActivity.class));
								}
							}
						});
						alertView.show();
						return;
					}

					if (AppConstants.BUSINESS.getDelivery() == 0) {
						showCustomDialogWithTitle(getActivity(), "提示", "您还未开启配送功能，是否前往开启", "取消", "开启", new OnItemClickListener() {

							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(getActivity(), ShopOtherInfoActivity.class));
								} else {
									((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
									startActivity(new Intent(getActivity(), MyDeliveryOrderListActivity.class));
								}
							}
						});
					} else {
						((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
						startActivity(new Intent(getActivity(), MyDeliveryOrderListActivity.class));
					}
				}
				break;
			case 8:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					startActivity(new Intent(getActivity(), ProductCommentListActivity.class).putExtra("business", AppConstants.BUSINESS));
				}
				break;
			case 9:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				if (checkBusinessAudit()) {
					((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
					startActivity(new Intent(getActivity(), BusinesstatusActivity.class).putExtra("business", AppConstants.BUSINESS));
				}
				break;
			case 10:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					return;
				}
				// Unlike the other entries, this one checks login and shop directly instead of
				// calling checkBusinessAudit, so no audit status is needed. bindingEnergy 1 opens
				// the hydro-power view with indexModel, and 0 opens the editor with type 1. Any
				// other value only hides the badge.
				if (AppConstants.USERINFO != null && !TextUtils.isEmpty(AppConstants.USERINFO.getId())) {
					if (AppConstants.BUSINESS != null && !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
						((TextView) view.findViewById(R.id.count)).setVisibility(View.GONE);
						if (AppConstants.BUSINESS != null) {
							if (AppConstants.BUSINESS.getBindingEnergy() == 1) {
								startActivity(new Intent(getActivity(), HydroPowerActivity.class).putExtra("indexModel", indexModel));
							} else if (AppConstants.BUSINESS.getBindingEnergy() == 0) {
								startActivity(new Intent(getActivity(), HydroPowerEditActivity.class).putExtra("type", 1));
							}
						}
					} else {
						showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

							@Override
							public void onItemClick(Object o, int position) {
								startActivity(new Intent(getActivity(), OpenShopActivity.class));
							}
						});
					}
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			default:
				// Takes the label for the toast from the same datas map that the grid displays.
				String appName = datas.get(position).get("name").toString();
				showCustomToast(getActivity(), appName, null);
				break;
		}

	}

	// 检查商家认证状态
	private boolean checkBusinessAudit() {
		if (AppConstants.USERINFO == null || TextUtils.isEmpty(AppConstants.USERINFO.getId())) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return false;
		}
		if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && !AppConstants.isTakeSiteTeamUser) {
			showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

				@Override
				public void onItemClick(Object o, int position) {
					startActivity(new Intent(getActivity(), OpenShopActivity.class));
				}
			});
			return false;
		}
		if (AppConstants.BUSINESS.getAuditStatus() != 2) {
			// Fallback message for any status other than 0, 1, 2 or 3. Status 2 never reaches this
			// block.
			String msg = "您的商店需要先认证才可以使用该模块哦";
			/** [0-待用户申请认证, 1 -正在审核 ,2 绑定成功,3=未通过] */
			if (AppConstants.BUSINESS.getAuditStatus() == 0) {
				msg = "抱歉,您还未申请认证哦,暂时不能使用该模块^-^";
			} else if (AppConstants.BUSINESS.getAuditStatus() == 1) {
				msg = "抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^";
			} else if (AppConstants.BUSINESS.getAuditStatus() == 3) {
				msg = "抱歉,您申请的认证信息经管理员审核结果为未通过哦,暂时不能使用该模块,您可重新提交申请试试^-^";
			}
			showCustomDialogWithTitle(getActivity(), "提示", msg, "取消", "前往认证", new OnItemClickListener() {

				@Override
				public void onItemClick(Object o, int position) {
					if (position == 1) {
						startActivity(new Intent(getActivity(), MerchantAuthority.class).putExtra("FROM", "MainPageFragment"));
					}
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Builds one page and one dot per ad, or four of each for default images when ads is null or
	 * empty. For example, 3 ads give 3 pages and 3 dots, and none gives
	 * ImageConstants.IMAGES[0..3]. Each call replaces imageViews, the dots and the pager adapter,
	 * so the carousel restarts from a fresh state.
	 */
	private void display(final List<Ad> ads) {
		// 广告数量
		int size = (ads != null && ads.size() > 0) ? ads.size() : 4;
		// 保存图片
		newsId = new int[size];
		// 保存标题
		titles = new String[size];
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < size; i++) {
			// 下载图片
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (ads != null && ads.size() != 0) {
				String redirectUrl = ads.get(i).getRedirectUrl() == null ? "" : ads.get(i).getRedirectUrl();
				// Only http or https redirect targets get a click handler. It opens the link
				// through an ACTION_VIEW intent, so the system picks the browser. Any other value
				// leaves the slide untappable.
				if (redirectUrl.startsWith("http://") || redirectUrl.startsWith("https://")) {
					final String url = redirectUrl;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
						}
					});
				}
				try {
					// Uses the small variant of the ad's first image. Any exception, such as an ad
					// with no images, is printed and leaves that page blank instead of stopping
					// the loop.
					ImageLoader.getInstance().displayImage(((ImageContainer) ads.get(i).getImage().get(0)).getSmall().getUrl(), imageView, App.getImageLoaderDisplayOpition());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				ImageLoader.getInstance().displayImage(ImageConstants.IMAGES[i], imageView, App.getImageLoaderDisplayOpition());
			}
			imageViews.add(imageView);
		}
		dots = new ArrayList<View>();
		// 先清底部
		if (dotsLayout.getChildCount() > 0) {
			dotsLayout.removeAllViews();
		}
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			dots.add(imageView);
			dotsLayout.addView(imageView);
		}
		// The carousel fills the screen width, and its height is that width divided by 2.2 and
		// truncated. For example, 1080 px wide gives a height of 490 px.
		viewPagerLayout.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
		viewPagerLayout.getLayoutParams().height = (int) (this.getActivity().getResources().getDisplayMetrics().widthPixels / 2.2);
		viewPager.setAdapter(new MyAdapter());
		// A new listener starts with oldPosition 0, matching the fresh dot row.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(receiver);
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
	}

	@OnClick({ R.id.ivShopHere, R.id.business_state_tv, R.id.order_layout, R.id.faq_layout, R.id.dtvVerifyRecord, R.id.resevation_layout, R.id.dtvVerifyByCode, R.id.delively_layout })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ivShopHere:
				if (AppConstants.isTakeSiteTeamUser) {
					showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
					return;
				}
				// [0-待用户申请认证, 1 -正在审核 ,2 绑定成功,3=未通过]
				switch (((int) ivShopHere.getTag())) {
					case 0:
						startActivity(new Intent(getActivity(), MerchantAuthority.class).putExtra("FROM", "MainPageFragment"));
						break;
					case 1:
						startActivity(new Intent(getActivity(), MerchantAuthority.class).putExtra("FROM", "MainPageFragment"));
						break;
					case 3:
						startActivity(new Intent(getActivity(), MerchantAuthority.class).putExtra("FROM", "MainPageFragment"));
						break;
					case 4:
						startActivity(new Intent(getActivity(), ShopGoodsShelfMgrActivity.class));
						break;

					case -1:
						startActivity(new Intent(getActivity(), OpenShopActivity.class));
						break;

				}
				break;

			case R.id.business_state_tv:
				// Opens shop info only when a business record exists, whether or not it has an id.
				if (AppConstants.BUSINESS != null)
					startActivity(new Intent(getActivity(), ShopInfoActivity.class));
				break;
			case R.id.order_layout:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
					return;
				}
				if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
					startActivity(new Intent(getActivity(), MyOrderListActivity.class));
				} else {
					showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							startActivity(new Intent(getActivity(), OpenShopActivity.class));
						}
					});

				}
				break;

			case R.id.faq_layout:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
					return;
				}
				if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
					Intent intent = new Intent(getActivity(), FAQActivity.class);
					intent.putExtra("businessId", AppConstants.BUSINESS.getId());
					startActivity(intent);
				} else {
					showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							startActivity(new Intent(getActivity(), OpenShopActivity.class));
						}
					});

				}
				break;

			case R.id.resevation_layout:
				if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && AppConstants.isTakeSiteTeamUser) {
					showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
					return;
				}
				if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
					startActivity(new Intent(getActivity(), ReservationManagerActivity.class));
				} else {
					showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							startActivity(new Intent(getActivity(), OpenShopActivity.class));
						}
					});
				}
				break;

			case R.id.delively_layout:
				// Unlike the other headers, this one checks login first and applies the
				// take-site-team refusal only in the no-shop branch. When delivery is off, only
				// dialog position 1 does anything.
				if (AppConstants.USERINFO != null && !TextUtils.isEmpty(AppConstants.USERINFO.getId())) {
					if (AppConstants.BUSINESS != null && !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
						if (AppConstants.BUSINESS.getDelivery() == 0) {
							showCustomDialogWithTitle(getActivity(), "提示", "您还未开启配送功能，是否前往开启", "取消", "开启", new OnItemClickListener() {

								@Override
								public void onItemClick(Object o, int position) {
									if (position == 1) {
										startActivity(new Intent(getActivity(), ShopOtherInfoActivity.class));
									}
								}
							});
						} else {
							startActivity(new Intent(getActivity(), MyDeliveryOrderListActivity.class));
						}
					} else {
						if (AppConstants.isTakeSiteTeamUser) {
							showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
							return;
						}
						showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

							@Override
							public void onItemClick(Object o, int position) {
								startActivity(new Intent(getActivity(), OpenShopActivity.class));
							}
						});
					}
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}

				break;

			case R.id.dtvVerifyByCode:
				// The scanner opens for any user whose shop has an id, with no audit check.
				if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
					getActivity().startActivity(new Intent(getActivity(), CaptureActivity.class));
				} else {
					if (AppConstants.isTakeSiteTeamUser) {
						showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
						return;
					}
					showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							startActivity(new Intent(getActivity(), OpenShopActivity.class));
						}
					});
				}

				break;

			case R.id.dtvVerifyRecord:

				if (AppConstants.BUSINESS != null && !(TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
					Intent intent = new Intent(getActivity(), ScanCodeRecordsActivity.class);
					intent.putExtra("businessId", AppConstants.BUSINESS.getId());
					startActivity(intent);
				} else {
					if (AppConstants.isTakeSiteTeamUser) {
						showCustomToast(getActivity(), "对不起，您无权使用此功能", null);
						return;
					}

					showCustomToast(getActivity(), "您还未开店，点击去开店", new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							startActivity(new Intent(getActivity(), OpenShopActivity.class));
						}
					});
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Holds one map per grid cell, with key "icon" (a drawable id) and key "name". List order
	 * defines the grid position that onItemClick and AppGridAdapter switch on.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

	/**
	 * Adds eleven entries in display order. The numbered variable names do not match positions;
	 * only the order of the add calls does.
	 */
	private void initData() {
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.conpoun_icon);
		item1.put("name", "优惠券");
		datas.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("icon", R.drawable.discount_icon);
		item2.put("name", "折扣卡");
		datas.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("icon", R.drawable.my_producs_icon);
		item3.put("name", "货架管理");
		datas.add(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("icon", R.drawable.notices_icon);
		item4.put("name", "公告管理");
		datas.add(item4);

		Map<String, Object> item6 = new HashMap<String, Object>();
		item6.put("icon", R.drawable.user_faq_icon);
		item6.put("name", "用户咨询");
		datas.add(item6);

		Map<String, Object> item8 = new HashMap<String, Object>();
		item8.put("icon", R.drawable.reservation_icon);
		item8.put("name", "预约管理");
		datas.add(item8);

		Map<String, Object> item9 = new HashMap<String, Object>();
		item9.put("icon", R.drawable.order_icon);
		item9.put("name", "下单管理");
		datas.add(item9);

		Map<String, Object> item15 = new HashMap<String, Object>();
		item15.put("icon", R.drawable.take_out_icon);
		item15.put("name", "外卖订单");
		datas.add(item15);

		Map<String, Object> item10 = new HashMap<String, Object>();
		item10.put("icon", R.drawable.user_comment_icon);
		item10.put("name", "用户评价");
		datas.add(item10);

		Map<String, Object> item11 = new HashMap<String, Object>();
		item11.put("icon", R.drawable.yytj_icon);
		item11.put("name", "营业统计");
		datas.add(item11);

		Map<String, Object> item12 = new HashMap<String, Object>();
		item12.put("icon", R.drawable.my_producs_icon);
		item12.put("name", "水电管理");
		datas.add(item12);
	}

	/**
	 * 获取服务点下的各模块数量以及列表，包含预约，订单，配送，用户咨询
	 */
	private void getModuleCountAndList() {
		showProcess();
		RequestParams requestParams = HttpUtil.getRequestParams(UrlConstants.GET_COUNT_AND_LIST);
		requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS != null && AppConstants.BUSINESS.getId() != null ? AppConstants.BUSINESS.getId() : "");
		requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());

		x.http().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				stopProcess();
				LogForYJP.i(TAG, "getModuleCountAndList-->onSuccess: " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					int code = jsonObj.optInt("code");
					if (200 == code) {
						indexModel = JSON.parseObject(jsonObj.optString("body"), IndexModel.class);
						// gridView is null once the view has been unbound, so a response that
						// arrives after onDestroyView only stores the model.
						if (indexModel != null && gridView != null) {
							refreshUI(indexModel);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogForYJP.e(TAG, "onSuccess: " + e);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProcess();
				// Failures are only logged. indexModel and the current lists stay as they were.
				LogForYJP.i(TAG, "getModuleCountAndList-->onSuccess: " + ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				stopProcess();
			}

			@Override
			public void onFinished() {
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
				stopProcess();
			}
		});
	}

	/**
	 * 首页应用网格适配器
	 */
	class AppGridAdapter extends BaseAdapter {
		public AppGridAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 每次都重新创建条目视图
			View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.app_grid_item_layout, null);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.app_icon);
			TextView name = (TextView) itemView.findViewById(R.id.app_name);
			TextView count = (TextView) itemView.findViewById(R.id.count);
			TextView textViewIsFree = (TextView) itemView.findViewById(R.id.open_text);
			// The count view's tag records the cell position.
			count.setTag(position);
			imageView.setImageResource(Integer.valueOf(datas.get(position).get("icon").toString()));
			// Greys every icon for take-site team users without a shop. Entry 6 then removes the
			// filter, because onItemClick still lets those users open their pickup-site orders.
			if ((AppConstants.isTakeSiteTeamUser) && (AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId()))) {
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0);
				imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
			}
			String text = datas.get(position).get("name").toString();
			name.setText(text);
			Map countMap = indexModel.getCountMap();
			switch (position) {
				case 0:// 优惠券
				case 1:// 折扣卡
					break;
				case 2:// 货架管理
					// A low-stock label replaces the number when MainActivity.isUserSafeCount is
					// 1.
					if (MainActivity.isUserSafeCount == 1) {
						count.setText("库存不足");
						count.setVisibility(View.VISIBLE);
					} else {
						count.setVisibility(View.GONE);
					}
					break;
				case 3:// 公告管理
					break;
				case 4:// 用户咨询
					// Unboxes the map value straight to int, so the response must include this key
					// as an integer. The same holds for reservation, dishes and delivery below;
					// commentCount is the only key checked with containsKey first.
					int userFeedbackCount = (int) countMap.get("userFeedbackCount");
					if (userFeedbackCount > 0) {
						count.setText(countMap.get("userFeedbackCount") + "");
						count.setVisibility(View.VISIBLE);
					} else {
						count.setVisibility(View.GONE);
					}
					break;
				case 5:// 预约管理
					// The open_text label appears when the feature is switched off for this shop:
					// reservations not enabled, dishes 0, or delivery 0.
					if (AppConstants.BUSINESS != null && !AppConstants.BUSINESS.isReservation()) {
						textViewIsFree.setVisibility(View.VISIBLE);
					} else {
						textViewIsFree.setVisibility(View.GONE);
					}
					int reservation = (int) countMap.get("reservation");
					if (reservation > 0) {
						count.setText(countMap.get("reservation") + "");
						count.setVisibility(View.VISIBLE);
					} else {
						count.setVisibility(View.GONE);
					}
					break;
				case 6:// 下单管理
					if (AppConstants.BUSINESS != null && AppConstants.BUSINESS.getDishes() == 0) {
						textViewIsFree.setVisibility(View.VISIBLE);
					} else {
						textViewIsFree.setVisibility(View.GONE);
					}
					int dishes = (int) countMap.get("dishes");
					if (dishes > 0) {
						count.setText(countMap.get("dishes") + "");
						count.setVisibility(View.VISIBLE);
					} else {
						count.setVisibility(View.GONE);
					}
					imageView.setColorFilter(null);
					break;
				case 7:// 外卖订单
					if (AppConstants.BUSINESS != null && AppConstants.BUSINESS.getDelivery() == 0) {
						textViewIsFree.setVisibility(View.VISIBLE);
					} else {
						textViewIsFree.setVisibility(View.GONE);
					}
					int delivery = (int) countMap.get("delivery");
					if (delivery > 0) {
						count.setText(countMap.get("delivery") + "");
						count.setVisibility(View.VISIBLE);
					} else {
						count.setVisibility(View.GONE);
					}
					break;
				case 8:// 用户评价
					if (countMap.containsKey("commentCount") && ((Integer) countMap.get("commentCount")) > 0) {
						count.setText(countMap.get("commentCount") + "");
						count.setVisibility(View.VISIBLE);
					} else {
						count.setVisibility(View.GONE);
					}
					break;
				case 9:// 营业统计
					break;
				case 10:// 水电管理
					break;

			}
			return itemView;
		}

	}

	/**
	 * 广告图片的适配器
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored across configuration
			// changes.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 广告图片的轮播监听事件
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Page whose dot is currently marked focused. It is reset to 0 whenever display installs a
		 * new listener.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// currentItem is shared with the handler's scroll step, so after a manual swipe the
			// next automatic step continues from the swiped page.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * 广告图片轮播更新图片
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread, not the UI thread. It only posts an empty message
			// (what 0); the handler then advances the index and moves the pager. With 3 slides
			// the index goes 0, 1, 2, 0. The size comes from whichever list display() built
			// most recently.
			handler.obtainMessage().sendToTarget();

		}
	}

	/**
	 * A no-argument Handler attaches to the looper of the thread that creates the fragment,
	 * normally the main thread, so handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (viewPager == null) {
				return;
			}
			// imageViews is set before the first tick is handled. display runs right after
			// scheduling on this same thread, and the first tick comes one second later.
			if (msg.what != DISPLAY) {
				currentItem = (currentItem + 1) % imageViews.size();
			}
			viewPager.setCurrentItem(currentItem);
			// Every message moves the pager to currentItem; scroll ticks advance it first. Only
			// DISPLAY (100), sent when the ad request finishes, also rebuilds the carousel.
			// ScrollTask's messages carry what 0, so they never trigger a rebuild.
			if (msg.what == DISPLAY) {
				displayImage();
			}
		}
	};

	private BusinessStateReceiver receiver = new BusinessStateReceiver();

	/**
	 * Reacts to the three actions registered in registerReceiver: open hides the closed banner,
	 * close shows it, and the authority update reloads everything through init.
	 */
	class BusinessStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("business.open.action")) {
				business_state_tv.setVisibility(View.GONE);
			} else if (action.equals("business.close.action")) {
				business_state_tv.setVisibility(View.VISIBLE);

			} else if (action.equals(UPDATE_AUTHORITY_STATUS)) {
				init();
			}
		}
	}

	/**
	 * Reuses convertView but looks the child views up again on every bind. Each bind sets every
	 * text field, so recycled rows show only the current order's values.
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
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 数据列表上拉加载时将数据添加在列表底端
		public void addItemLast(List<Dishes> datas) {
			this.list.addAll(datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			if (convertView == null) {
				itemView = inflater.inflate(R.layout.order_grid_item_layout, parent, false);
			} else {
				itemView = convertView;
			}
			// 头像
			CircleImageView photo = (CircleImageView) itemView.findViewById(R.id.user_photo);
			// 用户名
			TextView userName = (TextView) itemView.findViewById(R.id.user_name_tv);
			// 订单金额
			TextView sumPrice = (TextView) itemView.findViewById(R.id.price_tv);
			// 小图标
			ImageView iv = (ImageView) itemView.findViewById(R.id.resevation_icon_iv);
			// 订单状态
			TextView state = (TextView) itemView.findViewById(R.id.order_state_tv);
			// 桌号
			TextView deskNumber_tv = (TextView) itemView.findViewById(R.id.desk_number_tv);
			// 用餐人数
			TextView userCount = (TextView) itemView.findViewById(R.id.people_count_tv);
			// 订单编号
			TextView orderNumber = (TextView) itemView.findViewById(R.id.order_number_tv);
			// 下单时间
			TextView createTime = (TextView) itemView.findViewById(R.id.create_time_tv);
			Dishes dishes = list.get(position);
			User user = dishes.getUser();
			// The nickname is set only together with a portrait. Otherwise the image and the
			// nickname are reset.
			if (user != null && user.getSmallPortrait() != null) {
				// 用户头像
				ImageLoader.getInstance().displayImage(user.getSmallPortrait(), photo, App.getImageLoaderDisplayOpition());
				// 用户名
				userName.setText(user.getNickName());
			} else {
				ImageLoader.getInstance().displayImage("", photo, App.getImageLoaderDisplayOpition());
				userName.setText("");
			}

			// The total is shown exactly as the model returns it, after a yuan sign.
			sumPrice.setText("￥" + dishes.getTotalPrice());
			// 桌号
			if (TextUtils.isEmpty(dishes.getDeskNumber())) {
				deskNumber_tv.setText("桌号: 暂无");
			} else {
				deskNumber_tv.setText("桌号: " + dishes.getDeskNumber());
			}
			userCount.setText("用餐人数:" + dishes.getUserCount());
			// 订单编号
			if (TextUtils.isEmpty(dishes.getNumber())) {
				orderNumber.setText("单号: 暂无");
			} else {
				orderNumber.setText("单号: " + dishes.getNumber());
			}
			if (TextUtils.isEmpty(dishes.getCreateTime())) {
				// 创建时间
				createTime.setText("下单: 暂无");
			} else {
				// 创建时间
				createTime.setText("下单: " + dishes.getCreateTime());
			}

			// businessStatus is compared first. clientStatus is consulted only when businessStatus
			// matches none of the eight listed values, and a null businessStatus clears the label.
			if (dishes.getBusinessStatus() != null) {
				if (dishes.getBusinessStatus().equals("already_order")) { // 已下单状态
					state.setText("已下单");
				} else if (dishes.getBusinessStatus().equals("wait_confirm")) {// 待商家确认
					state.setText("待确认");
				} else if (dishes.getBusinessStatus().equals("wait_prepare")) {// 商家已接单，待出货
					state.setText("待出货");
				} else if (dishes.getBusinessStatus().equals("wait_comment")) {// 订单已完成，待评价
					state.setText("已完成");
				} else if (dishes.getBusinessStatus().equals("already_comment")) {// 已评价
					state.setText("已评价");
				} else if (dishes.getBusinessStatus().equals("apply_refund")) {// 申请退款，待商家退款
					state.setText("待退款");
				} else if (dishes.getBusinessStatus().equals("already_refund")) {// 已退款,商家同意退款
					state.setText("已退款");
				} else if (dishes.getBusinessStatus().equals("already_cancel")) {// 已取消
					state.setText("已取消");

				} else if (dishes.getClientStatus().equals("already_refuse")) {// 已拒绝
					state.setText("已拒绝");
				} else if (dishes.getClientStatus().equals("wait_pay")) {// 待支付
					state.setText("待收款");
				}
			} else {
				state.setText("");
			}

			return itemView;
		}

	}

	// 外卖订单
	class DeliveryAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private List<Dishes> list;

		public DeliveryAdapter(Context context, List<Dishes> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public List<Dishes> getList() {
			return list;
		}

		/**
		 * Swaps the backing list and tells the view to redraw.
		 */
		public void setList(List<Dishes> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.delivery_list_item, null);

				holder.portrait = (CircleImageView) convertView.findViewById(R.id.order_portrait);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tv_waitconfirm = (TextView) convertView.findViewById(R.id.order_waitconfirm);
				holder.tv_prepared = (TextView) convertView.findViewById(R.id.order_prepared);
				holder.tv_waitvaluated = (TextView) convertView.findViewById(R.id.order_waitvaluated);
				holder.tv_canceled = (TextView) convertView.findViewById(R.id.order_canceled);
				holder.tv_completed = (TextView) convertView.findViewById(R.id.order_completed);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Dishes order = list.get(position);
			User user = order.getUser();
			// Any row without a user or a portrait gets an empty name and an empty image URI, so a
			// recycled row does not show the previous customer.
			if (user != null) {
				if (user != null && user.getSmallPortrait() != null) {
					String smallPortrait = user.getSmallPortrait();
					ImageLoader.getInstance().displayImage(smallPortrait, holder.portrait, App.getImageLoaderDisplayOpition());
					holder.tv_name.setText(user.getNickName());
				} else {
					holder.tv_name.setText("");
					ImageLoader.getInstance().displayImage("", holder.portrait, App.getImageLoaderDisplayOpition());
				}
			} else {
				holder.tv_name.setText("");
				ImageLoader.getInstance().displayImage("", holder.portrait, App.getImageLoaderDisplayOpition());
			}

			holder.tv_num2.setText("订单号:" + order.getNumber() + "  订单时间:" + order.getCreateTime());
			holder.tv_money.setText("￥" + order.getTotalPrice());

			// 订单状态
			holder.tv_waitconfirm.setVisibility(View.VISIBLE);
			holder.tv_prepared.setVisibility(View.GONE);
			holder.tv_waitvaluated.setVisibility(View.GONE);
			holder.tv_canceled.setVisibility(View.GONE);
			holder.tv_completed.setVisibility(View.GONE);

			if (order.getTakeoutBusinessStatus().equals("wait_pay")) {
				holder.tv_waitconfirm.setText("待用户支付");
			} else if (order.getTakeoutBusinessStatus().equals("wait_receive")) {
				holder.tv_waitconfirm.setText("待商家接单");
			} else if (order.getTakeoutBusinessStatus().equals("wait_delivery")) {
				holder.tv_waitconfirm.setText("待商家派单");
			} else if (order.getTakeoutBusinessStatus().equals("wait_order")) {
				holder.tv_waitconfirm.setText("待配送员接单");
			} else if (order.getTakeoutBusinessStatus().equals("deliverying")) {
				holder.tv_waitconfirm.setText("配送员配送中");
			} else if (order.getTakeoutBusinessStatus().equals("wait_comment")) {
				holder.tv_waitconfirm.setText("待用户评价");
			} else if (order.getTakeoutBusinessStatus().equals("already_comment")) {
				holder.tv_waitconfirm.setText("用户已评价");
			} else if (order.getTakeoutBusinessStatus().equals("already_cancel")) {
				holder.tv_waitconfirm.setText("用户已取消");
			}

			return convertView;
		}

		class ViewHolder {
			CircleImageView portrait;// 头像
			TextView tv_name;// 昵称
			TextView tv_num;// 编号
			TextView tv_num2;// 订单号与订单时间
			TextView tv_money;// 金额
			TextView tv_waitconfirm;// 订单状态
			TextView tv_prepared;// 备餐中
			TextView tv_waitvaluated;// 待评价
			TextView tv_canceled;// 已取消
			TextView tv_completed;// 已完成
		}

	}

	/**
	 * Renders question and answer rows with a cached ViewHolder.
	 */
	class UserFeedbackAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		private List<UserFeedback> list;

		public UserFeedbackAdapter(Context context, List<UserFeedback> list) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		public List<UserFeedback> getList() {
			return list;
		}

		public void setList(List<UserFeedback> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.list == null ? 0 : this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list == null ? null : this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return this.list == null ? 0 : position;
		}

		// 数据列表上拉加载时将数据添加在列表底端
		public void addItemLast(List<UserFeedback> datas) {
			this.list.addAll(datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.faq_list_item, parent, false);
				// 头像
				holder.portrait = (CircleImageView) convertView.findViewById(R.id.faq_item_portrait);
				// 昵称
				holder.nickName = (TextView) convertView.findViewById(R.id.faq_item_nickname);
				// 提问时间
				holder.asktime = (TextView) convertView.findViewById(R.id.faq_item_asktime);
				// 问题
				holder.question = (TextView) convertView.findViewById(R.id.faq_item_question);
				// 回复时间
				holder.answertime = (TextView) convertView.findViewById(R.id.faq_item_answertime);
				// 回复
				holder.answer = (TextView) convertView.findViewById(R.id.faq_item_answer);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserFeedback userFeedback = list.get(position);
			User user = userFeedback.getUser();
			// Every feedback is expected to carry a user, since the portrait and nickname are read
			// without a null check. The portrait loads with the image loader's default options.
			String smallPortrait = user.getSmallPortrait();
			ImageLoader.getInstance().displayImage(smallPortrait, holder.portrait);
			// 昵称
			holder.nickName.setText(user.getNickName());
			// 提问时间
			holder.asktime.setText(userFeedback.getCreateTime());
			// 问题
			holder.question.setText(userFeedback.getFeedback());
			// 回复时间
			if (!TextUtils.isEmpty(userFeedback.getAnswerTime())) {

				holder.answertime.setText(userFeedback.getAnswerTime());
				holder.answertime.setVisibility(View.VISIBLE);
			} else {
				holder.answertime.setVisibility(View.GONE);
			}

			// 回复
			if (!TextUtils.isEmpty(userFeedback.getAnswer())) {
				holder.answer.setText(userFeedback.getAnswer());
				holder.answer.setVisibility(View.VISIBLE);
			} else {
				holder.answer.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			CircleImageView portrait;// 头像
			TextView nickName;// 昵称
			TextView asktime;// 提问时间
			TextView question;// 问题
			TextView answertime;// 回复时间
			TextView answer;// 回复
			TextView answerBtn;// 回复按钮
		}

	}

}
