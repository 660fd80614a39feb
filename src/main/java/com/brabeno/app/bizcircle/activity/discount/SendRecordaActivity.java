/*
 * Lists the card-issuing records of the current business card in a pull-to-refresh, pageable list,
 * and lets the user start a new issue either by phone number or by user range. onResume, onRefresh
 * and onLoadMore all go through getCards, which fetches one page from the server. The isRefresh
 * and isLoadMore flags tell the callback whether to clear the list first and which list indicator
 * to stop. requestSeq stops an older, slower reply from touching the list after a newer request
 * has been made. A row's view link reopens the matching issue screen with that record's id.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.model.PromotionRecord;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发卡记录
 */
public class SendRecordaActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {


	private Context mContext;

	private TextView titltText,rightText;

	/**
	 * Stays true from the moment a refresh is asked for until a callback of the current request
	 * resets it; while true, onLoadMore is refused.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	// Only the answer to the latest request is applied.
	private int requestSeq = 0;

	//当前会员卡，发卡时传给下一页
	private BusinessCard card;

	//无发卡记录时展示
	private LinearLayout empty_layout;
	private TextView addBtn;

	private XSwipeMenuListView listView;
	private RecordAdapter adapter;
	private List<PromotionRecord> sendRecordList = new ArrayList<>();

	private LinearLayout listView_layout;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_record_list_layout);
		mContext = this;
		card = (BusinessCard)getIntent().getSerializableExtra("card");
		initTitle();
		initViews();
		// Arms the first load: onResume runs after onCreate, sees the flag and fetches page one.
		// Once a callback clears the flag, later resumes no longer reload the list.
		isRefresh = true;
	}

	private void initTitle() {
		titltText = (TextView)findViewById(R.id.tv_titlebar_title);
		titltText.setText("发卡记录");
		rightText = ((TextView)findViewById(R.id.tv_titlebar_right));
		rightText.setText("添加");
		rightText.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh)
		{
			getCards("");
		}
	}

	private void initViews(){
		listView_layout = (LinearLayout) findViewById(R.id.listView_layout);
		empty_layout = (LinearLayout)findViewById(R.id.empty_layout);
		listView = (XSwipeMenuListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		adapter = new RecordAdapter();
		listView.setAdapter(adapter);

		addBtn = (TextView)findViewById(R.id.tvNoDataToAdd);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 opens phone-number issuing and position 1 opens range issuing; both
				// receive the current card.
				new AlertView(null, null, "取消", null,
						new String[]{"指定手机号发卡", "指定用户范围发卡"}, mContext,
						AlertView.Style.ActionSheet, new OnItemClickListener(){
					@Override
					public void onItemClick(Object o,int position){
						if (position == 0){
							//指定手机号发卡
							Intent intent = new Intent( SendRecordaActivity.this,SendCardActivity.class);
							intent.putExtra("card",card);
							startActivity(intent);

						}else if (position == 1){
							//指定用户范围发卡
							Intent intent1 = new Intent( SendRecordaActivity.this,SendCardByAreaActivity.class);
							intent1.putExtra("card",card);
							startActivity(intent1);
						}
					}
				}).setCancelable(true).show();
			}
		});
	}

	@Override
	public void onRefresh() {
		// An empty lastId means no lastId parameter is sent, so this asks for the first page
		// again.
		isRefresh = true;
		getCards("");
	}

	@Override
	public void onLoadMore() {
		// A load-more that arrives while a refresh is pending is dropped and its indicator
		// stopped, because the refresh reply clears the list anyway.
		if (isRefresh)
		{
			listView.stopLoadMore();
			return;
		}
		isLoadMore = true;
		// Paging is keyed on the id of the last loaded record, sent as lastId. With an empty list
		// it falls back to "" and fetches the first page.
		String lastId = (sendRecordList.size() > 0)?sendRecordList.get(sendRecordList.size() - 1).getId():"";
		getCards(lastId);
	}

	private void getCards(String lastId) {
		RequestParams requestParams = HttpUtil
				.getRequestParams(UrlConstants.GET_SEND_RECORD_BY_BUSID);
		requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		requestParams.addQueryStringParameter("userId", AppConstants.USERINFO
				.getId());
		requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		if (lastId != null && !"".equals(lastId)){
			requestParams.addQueryStringParameter("lastId", lastId);
		}
		// Each call bumps the counter and keeps its own copy. For example, a refresh takes seq 3
		// and a second refresh takes 4; when reply 3 arrives, 3 != 4, so it is ignored and leaves
		// the flags for reply 4 to settle.
		final int seq = ++requestSeq;
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				if (seq != requestSeq) return;
				try {
					// The old rows are cleared only when the reply arrives, so they stay visible
					// while loading. They are cleared even if the reply then carries an error
					// code.
					if (isRefresh)
					{
						isRefresh = false;
						sendRecordList.clear();
						adapter.notifyDataSetChanged();
						listView.stopRefresh();
					}
					if (isLoadMore)
					{
						isLoadMore = false;
						listView.stopLoadMore();
					}
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.optInt("code");
					if (200 == code) {
						if (jsonObject.has("body")) {
							List<PromotionRecord> list = JSON.parseArray(jsonObject
									.optString("body"), PromotionRecord.class);

							// An empty page after a refresh shows the empty layout. After a
							// load-more the list is not empty, so only the toast appears and the
							// rows stay.
							if (list != null && list.size() > 0) {
								sendRecordList.addAll(list);
								adapter.notifyDataSetChanged();

								listView_layout.setVisibility(View.VISIBLE);
								empty_layout.setVisibility(View.GONE);
							} else {
								showCustomToast("无发卡记录", null);
								if (sendRecordList.size() == 0)
								{
									listView_layout.setVisibility(View.GONE);
									empty_layout.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showCustomToast("获取发卡记录失败，no value for body", null);
						}
					} else {
						showCustomToast("获取发卡记录失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message") , null);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					showCustomToast("获取发卡记录失败", null);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// Same guard as onSuccess: a failure of a superseded request neither toasts nor
				// stops the indicators of the newer one.
				if (seq != requestSeq) return;
				showCustomToast("获取发卡记录失败"+throwable.getMessage() , null);
				if (isRefresh)
				{
					isRefresh = false;
					listView.stopRefresh();
				}
				if (isLoadMore)
				{
					isLoadMore = false;
					listView.stopLoadMore();
				}
			}

			@Override
			public void onCancelled(CancelledException e) {
				if (seq != requestSeq) return;
				showCustomToast("获取发卡失败"+e.getMessage() , null);
				if (isRefresh)
				{
					isRefresh = false;
					listView.stopRefresh();
				}
				if (isLoadMore)
				{
					isLoadMore = false;
					listView.stopLoadMore();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Reads sendRecordList directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as the callback does after clear and addAll.
	 */
	class RecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return sendRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			return sendRecordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled. Every field and the click listener are rebound on each call
			// so that a reused row never shows or opens the previous record.
			if (convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.send_record_list_item_layout,null);
			}

			TextView start_time_text = (TextView)convertView.findViewById(R.id.start_time_text);
			TextView obtain_member_count_tv = (TextView)convertView.findViewById(R.id.obtain_member_count_tv);
			TextView type = (TextView)convertView.findViewById(R.id.type);
			TextView look_tv = (TextView)convertView.findViewById(R.id.look_tv);

			final PromotionRecord record = sendRecordList.get(position);

			start_time_text.setText(record.getCreateTime());
			obtain_member_count_tv.setText(record.getObtainCount()+"");
			// Type 0 is phone-number issuing and 1 is range issuing. Any other value gets a
			// fallback label, and its view link does nothing because the switch below has no
			// matching case.
			if (record.getType() == 0){
				type.setText("手机号发卡");
			}else if (record.getType() == 1){
				type.setText("指定范围发卡");
			}else {
				type.setText("未知发卡 ");
			}

			look_tv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					//查看发卡详情
					switch (record.getType()){
						case 0:
							Intent intent = new Intent( SendRecordaActivity.this,SendCardActivity.class);
							intent.putExtra("card",card);
							intent.putExtra("promotionId",record.getId());
							intent.putExtra("isedit",false);
							startActivity(intent);
							break;
						case 1:
							Intent intent1 = new Intent( SendRecordaActivity.this,SendCardByAreaActivity.class);
							intent1.putExtra("isedit",false);
							intent1.putExtra("card",card);
							intent1.putExtra("promotionId",record.getId());
							startActivity(intent1);
							break;
					}
				}
			});

			return convertView;
		}
	}
}
