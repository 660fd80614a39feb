/*
 * Shows the current business's coupons in a swipe-menu list that loads page by page from the
 * server, and lets the user add, edit or delete them. onCreate sets up the adapter, the swipe
 * delete menu and the list listeners, then loads the first page. getCouponsByBusinessId replaces
 * or appends to mCoupons according to the isRefresh and isLoadMore flags, which the refresh and
 * load-more callbacks set first. Add and edit go through ReleaseCouponActivity for a result, which
 * onActivityResult writes into mCoupons. Each change to mCoupons is passed to mAdapter and
 * followed by initAddStatus.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.CouponAdapter;
import com.brabeno.app.bizcircle.model.Coupon;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenu;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuCreator;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuItem;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 抵用券列表
 *
 */
public class CouponListActivity extends BaseActivity {

	private final static String TAG = "CouponListActivity";

	@Bind(R.id.listview)
	XSwipeMenuListView listview;
	@Bind(R.id.tvNoDataTxt)
	TextView tvNoDataTxt;
	@Bind(R.id.tvNoDataToAdd)
	TextView tvNoDataToAdd;

	private CouponAdapter mAdapter;
	/**
	 * Starts null. A successful load sets it, and it is created empty when a coupon comes back
	 * from ReleaseCouponActivity before any list exists.
	 */
	private List<Coupon> mCoupons;

	private int REQUEST_CODE_ADD_COUPON = 100;
	private int REQUEST_CODE_UPDATE_COUPON = 101;
	/**
	 * Index into mCoupons of the coupon being edited. The item click stores it so onActivityResult
	 * can replace that entry.
	 */
	private int updatePosition;
	private String lastId = null; // 上一次加载的最后一个数据ID
	/**
	 * These two flags decide how a fetched page is merged: isRefresh replaces mCoupons and
	 * isLoadMore appends to it. They start as a refresh, so the first load replaces the null list.
	 */
	private boolean isRefresh = true;
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list_used);
		// Views must be bound here because initData uses listview and both no-data views.
		ButterKnife.bind(this);

		initTitle();
		initData();
		// The first load runs with lastId null and isRefresh true, so it fetches the first page
		// and replaces mCoupons.
		getCouponsByBusinessId();

	}

	private void initTitle() {
		setTitle("优惠券管理");
		setRightTitle("添加");
	}

	@Override
	public void commit(View view) {
		super.commit(view);
		// Opens ReleaseCouponActivity without a coupon extra under the add request code, so
		// onActivityResult appends whatever comes back.
		startActivityForResult(new Intent(CouponListActivity.this, ReleaseCouponActivity.class), REQUEST_CODE_ADD_COUPON);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// 设置适配器
		mAdapter = new CouponAdapter(this, mCoupons);
		listview.setAdapter(mAdapter);
		initAddStatus();

		// Pull-up loading stays off until a fetched page is full.
		listview.setPullLoadEnable(false);

		// 设置左划删除菜单
		SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// 创建删除项
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						context);
				// 设置项背景
				deleteItem.setBackground(new ColorDrawable(Color
						.parseColor("#f84f46")));
				// 设置项宽度
				deleteItem.setWidth(dp2px(90));
				// 设置项内容
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(14);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		listview.setMenuCreator(menuCreator);

		listview.setOnMenuItemClickListener(new XSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {

				// index is the item's place in the swipe menu. The creator adds only the delete
				// item, so 0 is the only case that acts.
				switch (index) {
				case 0: // 删除

					// The coupon is looked up now and captured as final, so the dialog callback
					// deletes this coupon even though its own position parameter hides the row
					// position.
					final Coupon coupon = mCoupons.get(position);
					showCustomDialog(
							"取消",
							"删除",
							"确定要删除《" + coupon.getName() + "》吗？",
							new OnItemClickListener() {
								@Override
								public void onItemClick(Object obj, int position) {
									// Only button index 1 starts the delete request. Any other
									// index does nothing.
									if (position == 1) {

										deleteCoupon(coupon);

									}
								}
							});
					break;
				default:
					break;
				}
			}
		});

		// 设置优惠券列表列表Item点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions here are one ahead of mCoupons indexes, so row position 1 maps to
				// mCoupons.get(0).
				updatePosition = position - 1;
				startActivityForResult(new Intent(CouponListActivity.this, ReleaseCouponActivity.class)
						.putExtra("Coupon", (Serializable)mCoupons.get(position - 1)), REQUEST_CODE_UPDATE_COUPON);
			}
		});

		// 设置下拉刷新及加载更多监听事件
		listview.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clearing lastId drops the paging parameter, so the first page is fetched again
				// and replaces the list.
				lastId = null;
				isRefresh = true;
				isLoadMore = false;
				getCouponsByBusinessId();
			}

			@Override
			public void onLoadMore() {
				// The last loaded coupon's id becomes the cursor for the next page, which is then
				// appended.
				lastId = mCoupons.get(mCoupons.size() - 1).getId();
				isLoadMore = true;
				isRefresh = false;
				getCouponsByBusinessId();
			}
		});
	}

	/**
	 * 初始化添加优惠券显示状态
	 */
	private void initAddStatus() {
		// Hides the no-data views when there are coupons and shows them again when the list is empty.
		if (mCoupons != null && mCoupons.size() > 0) {
			tvNoDataToAdd.setVisibility(View.GONE);
			tvNoDataTxt.setVisibility(View.GONE);
		} else {
			tvNoDataToAdd.setVisibility(View.VISIBLE);
			tvNoDataTxt.setVisibility(View.VISIBLE);
			listview.setPullLoadEnable(false);
		}
	}

	/**
	 * 根据ID删除优惠券
	 *
	 */
	private void deleteCoupon(final Coupon deleteCoupon) {

		showProcess();

		RequestParams params = HttpUtil.getRequestParams(UrlConstants.DELETE_COUPON);

		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("couponId", deleteCoupon.getId());

		// The request is sent as HTTP DELETE. The list changes only after the server answers with
		// code 200.
		x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				LogForYJP.i(TAG, "根据ID删除抵用券成功-->onSuccess: " + json);
				JSONObject dataJson;
				try {
					dataJson = new JSONObject(json);
					int code = dataJson.optInt("code");
					if (200 == code) {

						Toast.makeText(CouponListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

						// List.remove(Object) drops the first element equal to deleteCoupon. The
						// adapter and the empty-state views are then refreshed.
						mCoupons.remove(deleteCoupon);

						mAdapter.setDatas(mCoupons);
						initAddStatus();

					} else {
						// On any other code, or on a body that is not JSON, mCoupons stays as it
						// was and only a toast is shown.
						showCustomToast("删除抵用券失败，错误码：" + dataJson.optInt("code")
								+ "，错误信息：" + dataJson.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("删除抵用券失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("删除抵用券失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs once the request has ended, so the progress view closes after success,
				// error or cancel.
				stopProcess();
			}
		});
	}

	/**
	 * 根据商家ID获取抵用券列表
	 *
	 */
	private void getCouponsByBusinessId() {

		showProcess();

		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_COUPONS_BY_BUSINESSID);

		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

		// 分页参数
		if (!TextUtils.isEmpty(lastId)) {
			params.addQueryStringParameter("lastId", lastId);
		}

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				LogForYJP.i(TAG, "根据ID获取商家成功-->onSuccess: " + json);
				JSONObject dataJson;
				try {
					dataJson = new JSONObject(json);
					int code = dataJson.optInt("code");
					if (200 == code) {

						// The refresh and load-more indicators stop as soon as a response with
						// code 200 arrives.
						listview.stopLoadMore();
						listview.stopRefresh();
						stopProcess();

						// body is parsed as a JSON array of Coupon. The null checks below cover a
						// body that yields no list.
						List<Coupon> coupons = JSON.parseArray(dataJson.optString("body"), Coupon.class);
						// A full page hints at more data: 10 items turn pull-up loading on, fewer
						// turn it off.
						if (coupons != null && coupons.size() > 9) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}

						// A refresh replaces the whole list with the new page, even a null one.
						// Load-more appends to the existing list and creates it first if needed.
						// For example, 10 loaded coupons plus a 4-item page give 14, and pull-up
						// loading turns off.
						if (isRefresh) {
							mCoupons = coupons;
						} else if (isLoadMore) {
							if (mCoupons == null) {
								mCoupons = new ArrayList<>();
							}
							if (coupons != null) {
								mCoupons.addAll(coupons);
							}
						}

						mAdapter.setDatas(mCoupons);
						initAddStatus();

					} else {
						showCustomToast("获取抵用券失败，错误码：" + dataJson.optInt("code")
								+ "，错误信息：" + dataJson.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取抵用券失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("获取抵用券失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				stopProcess();
				// Stopping the indicators here as well means they also stop after errors and
				// non-200 codes.
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		});
	}

	@Override
	@OnClick({R.id.tvNoDataToAdd, R.id.tv_titlebar_right})
	public void onClick(View v) {
		// Both the empty-state link and the title-bar right view open the add screen.
		switch (v.getId()) {
			case R.id.tvNoDataToAdd:
			case R.id.tv_titlebar_right:
				// 跳转到发布优惠劵界面
				startActivityForResult(new Intent(CouponListActivity.this, ReleaseCouponActivity.class), REQUEST_CODE_ADD_COUPON);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used, and data must then carry a "Coupon" extra.
		if(requestCode == REQUEST_CODE_ADD_COUPON && resultCode == RESULT_OK){

			Coupon coupon = (Coupon) data.getSerializableExtra("Coupon");
			if(mCoupons == null){
				mCoupons = new ArrayList<>();
			}
			// A new coupon is added at the end, after all loaded pages.
			mCoupons.add(coupon);

			mAdapter.setDatas(mCoupons);
			initAddStatus();
		} else if(requestCode == REQUEST_CODE_UPDATE_COUPON && resultCode == RESULT_OK){

			Coupon coupon = (Coupon) data.getSerializableExtra("Coupon");
			if(mCoupons == null){
				mCoupons = new ArrayList<>();
			}

			// Replaces the entry at the index saved when the row was clicked.
			mCoupons.set(updatePosition, coupon);
			mAdapter.setDatas(mCoupons);
			initAddStatus();
		}
	}
}
