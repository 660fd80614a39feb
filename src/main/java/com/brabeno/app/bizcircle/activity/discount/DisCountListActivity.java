/*
 * Shows the signed-in business's discount cards in a swipe-menu list and lets the user page
 * through them, delete them, open them and add new ones. Loading runs through getCards, which
 * requests a page of cards and either replaces or extends businessCardList depending on the
 * isRefresh and isLoadMore flags. CardAdapter renders that list. isRefresh is set before opening
 * the add/edit screen so onResume reloads the list on return, and the HTTP callbacks clear both
 * flags and stop the list's indicators.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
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
 * 折扣卡管理
 */
public class DisCountListActivity extends BaseActivity implements View.OnClickListener,XSwipeMenuListView.IXListViewListener{

	private Context mContext;
	private TextView titltText, rightText,addBtn;
	private Button leftButton;
	
	private boolean isRefresh;//是否刷新数据
	private boolean isLoadMore;//是否加载更多
	
	private XSwipeMenuListView listView;
	private LinearLayout empty_layout;
	
	/**
	 * Backing data shared by CardAdapter and every click and menu callback; the adapter's
	 * positions index straight into it.
	 */
	private List<BusinessCard> businessCardList = new ArrayList<BusinessCard>();
	
	private CardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_list_layout);
		mContext = DisCountListActivity.this;
		// Set here so the first onResume, which follows onCreate, loads the first page; getCards
		// clears the flag again when its request ends.
		isRefresh = true;
		initTitle();
		initViews();
	}
	
	private void initTitle(){
		titltText = (TextView) findViewById(R.id.tv_titlebar_title);
		titltText.setText("折扣卡管理");
		rightText = (TextView) findViewById(R.id.tv_titlebar_right);
		rightText.setText("添加");
		rightText.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when a refresh was requested, so returning from GetCardRecordActivity,
		// which is started without setting the flag, keeps the current list.
		if(isRefresh){
			getCards("");
		}
	}
	
	private void initViews(){
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		listView = (XSwipeMenuListView) findViewById(R.id.listview);
		// Pull-down calls onRefresh and pull-up calls onLoadMore through the listener registered
		// next.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new CardAdapter();
		listView.setAdapter(adapter);
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			// Adds exactly one item per row, so the only menu index is 0, which the menu-click
			// listener maps to deleteCard.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f84f46")));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new XSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swipe position indexes businessCardList directly, with no offset.
				String id = businessCardList.get(position).getId();
				switch (index) {
				case 0:// 删除
					deleteCard(id);
					break;
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isRefresh = true;
				Intent intent = new Intent(DisCountListActivity.this, AddEditDisCountActivity.class);
				// Subtracts one from the clicked position before indexing businessCardList, unlike
				// the swipe-menu callback; the card is passed as a Serializable extra, and
				// isRefresh is set first so the list reloads on return.
				intent.putExtra("card", (Serializable) businessCardList.get(position - 1));
				startActivity(intent);
			}
		});
		addBtn = (TextView) findViewById(R.id.tvNoDataToAdd);
		// Button on the empty-state layout; like the title-bar action, it opens the add screen
		// with no card extra.
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRefresh = true;
				Intent intent = new Intent(DisCountListActivity.this, AddEditDisCountActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_titlebar_right:
			isRefresh = true;
			startActivity(new Intent(this, AddEditDisCountActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Skips the request while a refresh is already running; deleteCard also calls this, so a
		// successful delete reloads from the first page unless a refresh is pending.
		if(!isRefresh){
			isRefresh = true;
		getCards("");
		}
	}
	
	@Override
	public void onLoadMore() {
		isLoadMore = true;
		String lastId = "";
		// The id of the last loaded card is the paging cursor: with cards a, b, c loaded, the
		// request carries lastId=c. On an empty list it stays "", so getCards sends no cursor and
		// the first page is fetched and appended.
		if(businessCardList.size() > 0){
			lastId = businessCardList.get(businessCardList.size() - 1).getId();
		}
		getCards(lastId);
	}

	/**
	 * Reads straight from businessCardList, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class CardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessCardList.size();
		}

		@Override
		public Object getItem(int position) {
			return businessCardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Reuses a recycled row when one is offered and inflates a new row otherwise.
			if (convertView == null){
				view= LayoutInflater.from(mContext).inflate(R.layout.discount_list_item_layout, null);
			} else{
				view = convertView;
			}
			TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
			TextView zhekouTv = (TextView) view.findViewById(R.id.zhekou_tv);
			TextView countTv = (TextView) view.findViewById(R.id.count_tv);
			// Puts a 1-based ordinal before the name: position 0 with name "Gold" becomes
			// "1\t\tGold".
			nameTv.setText(position + 1 + "\t\t" + businessCardList.get(position).getName());
			zhekouTv.setText(businessCardList.get(position).getDiscount() + "折");
			// Shows remaining over total; surplus 3 and amount 10 give "3/10".
			countTv.setText(businessCardList.get(position).getSurplus() + "/"
					+ businessCardList.get(position).getAmount());
			// A new listener is attached on every bind, so a recycled row opens the record screen
			// for the card it now shows, captured through the final position.
			countTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DisCountListActivity.this, GetCardRecordActivity.class);
					intent.putExtra("card", (Serializable) businessCardList.get(position));
					startActivity(intent);
				}
			});
			return view;
		}
	}
	
	/**
	 * 获取折扣卡
	 */
	private void getCards(String lastId) {
		// Every request carries the session token, user id and business id held in AppConstants.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DISCOUNT_CARD);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		// A null or empty lastId omits the cursor, which the refresh path relies on to get the
		// first page.
		if(lastId != null && !"".equals(lastId)){
			params.addQueryStringParameter("lastId", lastId);
		}
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				showCustomToast("获取折扣卡失败" + cex.getMessage(), null);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("获取折扣卡失败" + ex.getMessage(), null);
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after onSuccess, onError or onCancelled, so the flags
				// are reset and the indicators stopped even when a request fails.
				if (isRefresh) {
					isRefresh = false;
					listView.stopRefresh();
				}
				if (isLoadMore) {
					isLoadMore = false;
					listView.stopLoadMore();
				}
			}

			@Override
			public void onSuccess(String result) {
				try {
					// A refresh replaces the list: old cards are cleared before parsing, so a
					// refresh whose response has a non-200 code, no body or bad JSON leaves the
					// list empty.
					if (isRefresh) {
						isRefresh = false;
						businessCardList.clear();
						adapter.notifyDataSetChanged();
						listView.stopRefresh();
					}
					JSONObject obj = new JSONObject(result);

					if (200 == obj.optInt("code")) {

						if (obj.has("body") ) {
							// fastjson parses the body as an array of BusinessCard; a non-empty
							// page is appended, which extends the list on load-more and refills
							// the just-cleared list on refresh.
							List<BusinessCard> list = JSON.parseArray(obj.optString("body"), BusinessCard.class);
							if(list != null && list.size() > 0){
								if(isLoadMore){
									isLoadMore = false;
									listView.stopLoadMore();
								}
								businessCardList.addAll(list);
								adapter.notifyDataSetChanged();
								listView.setVisibility(View.VISIBLE);
								empty_layout.setVisibility(View.GONE);
							}else{
								// An empty page during load-more means no further cards exist;
								// otherwise the server returned none at all.
								if(isLoadMore){
									isLoadMore = false;
									listView.stopLoadMore();
									showCustomToast("没有更多折扣卡", null);
								}else{
									showCustomToast("无折扣卡", null);
								}
								// The empty-state layout appears only when nothing is loaded, so
								// an empty extra page keeps the existing cards on screen.
								if(businessCardList.size() == 0){
									listView.setVisibility(View.GONE);
									empty_layout.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showCustomToast("获取折扣卡失败，no value for body", null);
						}
					} else {
						// Any code other than 200 reports the server's code and message, and no
						// cards are added.
						showCustomToast("获取折扣卡失败，错误码：" + obj.optInt("code") + "，错误信息：" + obj.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取折扣卡失败", null);
				}
			}
		});
	}
	
	/**
	 * 删除折扣卡
	 */
	private void deleteCard(String id) {
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.DELETE_DISCOUNT_CARD);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("cardId", id);
		
		// The progress indicator is stopped separately in onSuccess, onError and onCancelled,
		// because onFinished here does nothing.
		showProcess();
		x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				stopProcess();
				showCustomToast("删除失败" + cex.getMessage(), null);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProcess();
				showCustomToast("删除失败" + ex.getMessage(), null);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				stopProcess();
				try {
					JSONObject obj = new JSONObject(result);

					if (200 == obj.optInt("code")) {
						// Reloads from the first page so the deleted card leaves the list.
						onRefresh();
						showCustomToast("删除成功", null);
					} else {
						showCustomToast("删除失败，错误码：" + obj.optInt("code") + "，错误信息：" + obj.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("删除失败", null);
				}
			}
		});
	}
	
}
