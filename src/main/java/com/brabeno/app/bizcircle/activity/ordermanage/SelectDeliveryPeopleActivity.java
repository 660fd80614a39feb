/*
 * Shows a paged, searchable list of delivery people fetched from the server. Tapping a row asks
 * for confirmation, then returns that person in the "man" extra with RESULT_OK. onRefresh and
 * onLoadMore set isRefresh or isLoadMore and currentPage before calling getDeliverys. The shared
 * response callback reads these flags to decide whether to replace or append rows, then clears
 * them. Per-row flags in cbStatus are seeded from the "ids" extra.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessDeliveryman;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectDeliveryPeopleActivity extends BaseActivity implements View.OnClickListener,XSwipeMenuListView.IXListViewListener {
	private TextView btn_selectAll;
	private boolean selectedAll = false;
	private XSwipeMenuListView mListView;
	private FriendSelectAdapter mAdapter;
	private EditText searchEdit;

	private List<BusinessDeliveryman> friendList = new ArrayList<>();
	/**
	 * Rows whose id matches one of these start checked and stay checked after unSelectAll.
	 */
	private String[] stableUsers = null;
	/**
	 * 1-based page index. It is overwritten by the server's curPage after each successful page and
	 * moved back by one when a load-more fails.
	 */
	private int currentPage = 1;
	private int pageSize = 0;
	private int totalPage = 0;
	/**
	 * Tells the shared callback which request it is answering; each flag is set before
	 * getDeliverys and cleared once the matching list indicator stops.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery);
		btn_selectAll = (TextView)findViewById(R.id.select_all_btn);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the keyboard's search action is handled: it hides the keyboard and reloads
				// page 1 filtered by the typed text. Other actions return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					onRefresh();
					return true;
				}
				return false;
			}
		});
		mListView = (XSwipeMenuListView) findViewById(R.id.select_friend_listview);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing is returned until the dialog is confirmed; index 1 is the confirm
				// button, and index 0 only dismisses.
				final BusinessDeliveryman businessDeliveryman = (BusinessDeliveryman) parent.getItemAtPosition(position);
				AlertView alertView = new AlertView("系统提示","您确定要将该单派送给"+businessDeliveryman.getName()+"吗?",
						null,new String[]{"放弃","确定"},null,SelectDeliveryPeopleActivity.this, AlertView.Style.Alert, new OnItemClickListener(){
					@Override
					public void onItemClick(Object o,int which){
						if (which == 1){
							Intent intent = new Intent();
							intent.putExtra("man",businessDeliveryman);
							setResult(RESULT_OK,intent);
							SelectDeliveryPeopleActivity.this.finish();
						}
					}
				});
				alertView.show();

			}
		});

		// Read before the first request; the response callback later passes these ids to the
		// adapter.
		if (getIntent().getStringArrayExtra("ids") != null) {
			stableUsers = getIntent().getStringArrayExtra("ids");
		}
		mAdapter = new FriendSelectAdapter();
		mListView.setAdapter(mAdapter);
		isRefresh = true;
		onRefresh();
	}

	/**
	 * Sends a GET for one page and adds the search filter only when the text is non-empty. The
	 * callback replaces friendList on a refresh and appends to it on a load-more.
	 */
	private void getDeliverys(int page,String keyword) {
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("curPage",""+page);
		params.addQueryStringParameter("collegeId",AppConstants.USERINFO.getCollegeId());
		if (!TextUtils.isEmpty(keyword)){
			params.addQueryStringParameter("search",keyword);
		}

		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERYS, params
				, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProcess();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							int code = obj.getInt("code");
							if (code == 200) {
								JSONObject jsonObject = obj.getJSONObject("body");
								// Paging follows the server, so the next onLoadMore compares
								// against this totalPage.
								pageSize = jsonObject.getInt("pageSize");
								totalPage = jsonObject.getInt("totalPage");
								currentPage = jsonObject.getInt("curPage");
								List<BusinessDeliveryman> list = JSON.parseArray(jsonObject.optString("list"), BusinessDeliveryman.class);
								if (list != null && list.size() > 0){
									// A refresh swaps the whole list, so page 1 replaces rows from
									// earlier pages or from an earlier search.
									if (isRefresh){
										friendList.clear();
										friendList.addAll(list);
										mListView.stopRefresh();
										isRefresh = false;
									}

									// Load-more appends, e.g. a second page of 10 after a first of
									// 10 gives 20 rows in page order.
									if (isLoadMore) {
										friendList.addAll(list);
										mListView.stopLoadMore();
										isLoadMore = false;
									}
								}else {
									// An empty page on refresh clears the list, so a search with
									// no match shows no rows. An empty load-more keeps the rows
									// and reports that no more data exists.
									if (isRefresh){
										mListView.stopRefresh();
										isRefresh = false;
										friendList.clear();
										mAdapter.notifyDateChanged();
									}
									if (isLoadMore){
										mListView.stopLoadMore();
										isLoadMore = false;
										showCustomToast("没有数据了");
									}
									return;
								}
								// Pre-checked ids are reapplied after each non-empty page, so rows
								// added by load-more get their flags too.
								if(stableUsers != null && stableUsers.length > 0) {
									mAdapter.setStableUsers(stableUsers);
								}
								mAdapter.notifyDateChanged();
							} else {
								// On a non-200 code only the indicators and paging are undone; the
								// rows are untouched.
								if (isRefresh){
									mListView.stopRefresh();
									isRefresh = false;
								}
								if (isLoadMore){
									// Undoes the increment from onLoadMore so a retry asks for the
									// same page, e.g. a failed page 3 leaves currentPage at 2.
									currentPage = currentPage - 1;
									mListView.stopLoadMore();
									isLoadMore = false;
								}
								showCustomToast("拉取失败，请重试");
							}
						} catch (Exception e) {
							// Parse errors, such as getInt throwing on a missing key, roll back
							// the same way as a non-200 code.
							if (isRefresh){
								mListView.stopRefresh();
								isRefresh = false;
							}
							if (isLoadMore){
								currentPage = currentPage - 1;
								mListView.stopLoadMore();
								isLoadMore = false;
							}
							e.printStackTrace();
							showCustomToast("出现未知错误");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (isRefresh){
							mListView.stopRefresh();
							isRefresh = false;
						}
						if (isLoadMore){
							currentPage = currentPage - 1;
							mListView.stopLoadMore();
							isLoadMore = false;
						}
						stopProcess();
						showCustomToast("拉取失败，请重试");
					}
				});
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Opens the management screen with needResult set; onActivityResult reloads the list when
		// it returns RESULT_OK for request 1000.
		if(v.getId() == R.id.select_friends_top_btn){
			Intent it = new Intent(SelectDeliveryPeopleActivity.this, DeliveryPeopleMgrActivity.class);
			it.putExtra("needResult",true);
			startActivityForResult(it,1000);
		}else if(v.getId() == R.id.select_all_btn){
			if(selectedAll == false){
				selectedAll = true;
				btn_selectAll.setText("取消全选");
				if(mAdapter != null){
					mAdapter.selectAll();
				}
			}else{
				selectedAll = false;
				btn_selectAll.setText("全选");
				if(mAdapter != null){
					mAdapter.unSelectAll();
				}
			}
		}
	}

	/**
	 * 下拉头部回调
	 */
	@Override
	public void onRefresh() {
		// Each refresh restarts at page 1 with the current search text, which is why the
		// keyboard's search action ends here.
		isRefresh = true;
		currentPage = 1;
		String search = searchEdit.getText().toString();
		getDeliverys(currentPage,search);
	}
	/**
	 * 滚动底部自动回调
	 */
	@Override
	public void onLoadMore() {
		// With totalPage 3 and currentPage 3 nothing is requested; with currentPage 1, page 2 is
		// requested. Before any response totalPage is 0, so nothing loads.
		if (currentPage >= totalPage) {
			showCustomToast("已经是最后一页了");
			mListView.stopLoadMore();
			isLoadMore = false;
			return;
		}
		isLoadMore = true;
		currentPage = currentPage + 1;
		String search = searchEdit.getText().toString();
		getDeliverys(currentPage,search);
	}

	/**
	 * Row flags live in the activity's cbStatus, indexed like friendList; getView fills only text
	 * fields.
	 */
	public class FriendSelectAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private String[] checkedStr = null;
		public FriendSelectAdapter() {
			inflater = LayoutInflater.from(context);
		}
		
		public void setStableUsers(String[] users) {
			checkedStr = users;
			initData();
		}
		
		/**
		 * First grows cbStatus so new rows have a flag, then redraws.
		 */
		public void notifyDateChanged(){
			initData();
			notifyDataSetChanged();
		}

		public void initData(){
			// Afterwards cbStatus holds at least one flag per row, so set(i) below stays in range,
			// and existing flags keep their values. With 0 flags and 10 rows it adds 10; with 11
			// flags and 20 rows it adds 10 more.
			for (int i = cbStatus.size() > 0 ? cbStatus.size()-1 : 0; i<friendList.size(); i++){
				cbStatus.add(false);
			}
			// Only sets matching rows to true; it never clears a flag.
			if (checkedStr != null && checkedStr.length > 0){
				for (int i = 0; i<friendList.size(); i++){
					boolean isHave = false;
					for (String str : checkedStr) {
						if(str.equals(friendList.get(i).getId())){
							isHave = true;
						}
					}
					if(isHave){
						cbStatus.set(i,true);
					}
				}
			}
		}


		public void selectAll(){
			for (int i = 0; i<friendList.size(); i++){
				cbStatus.set(i,true);
			}
			notifyDataSetChanged();
		}
		
		public void unSelectAll(){
			// Rows whose id is in checkedStr are set back to true, so ids passed in cannot be
			// deselected.
			if(checkedStr != null && checkedStr.length > 0) {
				for (int i = 0; i < friendList.size(); i++) {
					boolean isHave = false;
					for (String str : checkedStr) {
						if (str.equals(friendList.get(i).getId())) {
							isHave = true;
						}
					}
					if (isHave) {
						cbStatus.set(i, true);
					} else {
						cbStatus.set(i, false);
					}
				}
			}else
			{
				for (int i = 0; i<friendList.size(); i++){
					cbStatus.set(i,false);
				}
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_delivery_item, null);
			}
			TextView sortNo = (TextView) convertView.findViewById(R.id.sort_no_tv);
			TextView tv_name = (TextView) convertView.findViewById(R.id.name_tv);
			TextView tv_phone = (TextView) convertView.findViewById(R.id.phone_tv);
			TextView tv_deliveryCount = (TextView) convertView.findViewById(R.id.delivering_count_tv);
			BusinessDeliveryman delivery = friendList.get(position);
			sortNo.setText((position+1) + "");
			tv_name.setText(delivery.getName());
			tv_phone.setText(delivery.getPhone());
			tv_deliveryCount.setText(delivery.getDeliveryCount()+"");

			return convertView;
		}
		
		/**
		 * Joins the string form of each checked row with commas, adds each checkedStr entry not
		 * already present, then drops "null" pieces and the final comma. Example: checked rows "a"
		 * and "b" with checkedStr {"b","c"} give "a,b,c".
		 */
		public String getSelectedResult(){
			String result = "";
			for(int i = 0; i < friendList.size(); i++){
				if(cbStatus.get(i)){
					result += friendList.get(i) + ",";
				}
			}
			if(checkedStr != null && checkedStr.length > 0) {
				String[] selected;
				if(!result.equals("") && result.contains(",")){
					selected = result.split(",");
				}else {
					selected = new String[]{result};
				}
				for (int i = 0; i < checkedStr.length; i++) {
					String place = checkedStr[i];
					if (!isHave(place,selected)){
						result += place + "," ;
					}
				}
			}
			if(result.contains("null,")){
				result = result.replace("null,","");
			}
			if(result.contains("null")){
				result = result.replace("null", "");
			}
			if (!"".equals(result)){
				result = result.substring(0,result.length() -1);
			}

			return result;
		}
	}

	private boolean isHave(String user, String[] users){
		for (int i = 0; i < users.length; i++) {
			if (users[i].equals(user)){
				return true;
			}
		}
		return false;
	}
	/**
	 * One Boolean per friendList row, kept across refreshes and load-mores rather than rebuilt.
	 */
	private List<Boolean>cbStatus = new ArrayList<Boolean>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1000 && resultCode == RESULT_OK){
			onRefresh();
		}
	}
}
