/*
 * Lets the merchant pick card machines from a server list and returns the picked ids as a
 * comma-separated string. getECards fetches string ids, and the response handler merges them into
 * friendList according to the isRefresh and isLoadMore flags, which the caller sets just before
 * the request. cbStatus holds one check flag per friendList index, and FriendSelectAdapter reads
 * and writes it as rows are ticked. Ids passed in the "ids" extra start out checked, and
 * getSelectedResult adds them back to the result unless the user unticks them. The search action,
 * pull-to-refresh and the first load all fetch again from page 1.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择卡机
 */
public class SelectECardsActivity extends BaseActivity implements View.OnClickListener, XSwipeMenuListView.IXListViewListener {

	private FriendSelectAdapter mAdapter;
	private TextView btn_selectAll;
	private XSwipeMenuListView mListView;
	private EditText searchEdit;
	private boolean selectedAll = false;
	/**
	 * Card machine ids in display order; cbStatus must stay index-aligned with this list.
	 */
	private List<String> friendList = new ArrayList<String>();
	/**
	 * Ids that start out checked, from the "ids" extra; unticking one of these rebuilds this array
	 * without it.
	 */
	private String[] stableUsers = null;
	private int currentPage = 1;
	private int pageSize = 0;
	/**
	 * Stays 0 unless set elsewhere, so onLoadMore's page check stops at once.
	 */
	private int totalPage = 0;
	/**
	 * Exactly one of these two flags is set per request, which tells the response handler whether
	 * to replace or append; each branch clears its flag after stopping the list indicator.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;

	/**
	 * One flag per row of friendList at the same index, true when that row is checked.
	 */
	private List<Boolean> cbStatus = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ecards);
		btn_selectAll = (TextView) findViewById(R.id.select_all_btn);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a fetch; returning false for other
				// actions leaves default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							SelectECardsActivity.this.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// A search restarts from page 1 in refresh mode, so its results replace the
					// current list instead of being appended.
					isRefresh = true;
					currentPage = 1;
					String search = searchEdit.getText().toString();
					getECards(currentPage,search);
					return true;
				}
				return false;
			}
			

		});
		mListView = (XSwipeMenuListView) findViewById(R.id.select_friend_listview);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more is off, so only refresh, search and the first load issue requests.
		mListView.setPullLoadEnable(false);
		if (getIntent().getStringArrayExtra("ids") != null) {
			stableUsers = getIntent().getStringArrayExtra("ids");
		}
		mAdapter = new FriendSelectAdapter();
		mListView.setAdapter(mAdapter);
		isRefresh = true;
		// The empty search string means no "search" parameter is sent.
		getECards(currentPage,"");
	}

	/**
	 * 获取卡机列表
	 */
	private void getECards(int page,String search) {
		// Every path through onSuccess and onFailure calls stopProcess, so the progress indicator
		// is always dismissed.
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("collegeId", AppConstants.USERINFO.getCollegeId());
		// Blank or empty text leaves the filter out and lists all machines.
		if(!TextUtils.isEmpty(search)){
			params.addQueryStringParameter("search",search);
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_ECARDS_BY_CID, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProcess();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getInt("code") == 200) {
						// The body is a JSON array of plain strings, each one a card machine id.
						List<String> flist = JSON.parseArray(jo.getString("body"), String.class);
						if(flist != null && flist.size() > 0){
							if(isRefresh){
								friendList.clear();
								// Check flags are cleared with the list so that initData rebuilds
								// one unchecked flag per new row.
								cbStatus.clear();
								friendList.addAll(flist);
								mListView.stopRefresh();
								isRefresh = false;
							}
							if(isLoadMore){
								friendList.addAll(flist);
								mListView.stopLoadMore();
								isLoadMore = false;
							}
							// Preselected ids are reapplied after each successful load, so
							// matching rows show as checked again.
							if(stableUsers != null && stableUsers.length > 0){
								mAdapter.setStableUsers(stableUsers);
							}
							mAdapter.notifyDateChanged();
						}else{
							// An empty page on refresh empties the list, while on load-more it
							// only tells the user there is no more data.
							if(isRefresh){
								mListView.stopRefresh();
								isRefresh = false;
								friendList.clear();
								mAdapter.notifyDateChanged();
							}
							if(isLoadMore){
								mListView.stopLoadMore();
								isLoadMore = false;
								showCustomToast("没有数据了");
							}
						}
					} else {
						if(isRefresh){
							mListView.stopRefresh();
							isRefresh = false;
						}
						if(isLoadMore){
							// Steps back the page that onLoadMore advanced, so a retry asks for
							// the same page again.
							currentPage --;
							mListView.stopLoadMore();
							isLoadMore = false;
						}
						showCustomToast("拉取失败，请重试");
					}
				} catch (Exception e) {
					if(isRefresh){
						mListView.stopRefresh();
						isRefresh = false;
					}
					if(isLoadMore){
						currentPage --;
						mListView.stopLoadMore();
						isLoadMore = false;
					}
					e.printStackTrace();
					showCustomToast("出现未知错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(isRefresh){
					mListView.stopRefresh();
					isRefresh = false;
				}
				if(isLoadMore){
					currentPage --;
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
		if (v.getId() == R.id.select_friends_top_btn) {
			// Does not return a result while the list is empty.
			if (friendList == null || friendList.size() == 0) {
				showCustomToast("没有可选择的卡机");
				return;
			}
			Intent i = new Intent();
			// Returned under "friendIds" as ids joined by commas.
			i.putExtra("friendIds", mAdapter.getSelectedResult());
			setResult(RESULT_OK, i);
			finish();
		} else if (v.getId() == R.id.select_all_btn) {
			// Toggles between select-all and unselect-all and swaps the button label to match.
			if (!selectedAll) {
				selectedAll = true;
				btn_selectAll.setText("取消全选");
				if (mAdapter != null) {
					mAdapter.selectAll();
				}
			} else {
				selectedAll = false;
				btn_selectAll.setText("全选");
				if (mAdapter != null) {
					mAdapter.unSelectAll();
				}
			}
		}
	}


	/**
	 * List adapter over friendList; each row's checkbox reads and writes cbStatus at the row's
	 * position.
	 */
	public class FriendSelectAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		/**
		 * Ids to keep checked, the same array as stableUsers.
		 */
		private String[] checkedStr = null;

		public FriendSelectAdapter() {

			inflater = LayoutInflater.from(context);
		}

		public void setStableUsers(String[] users) {
			this.checkedStr = users;
			initData();
		}

		public void notifyDateChanged() {
			initData();
			notifyDataSetChanged();
		}

		/**
		 * Grows cbStatus to cover friendList, then marks every row whose id is in checkedStr; it
		 * only sets true and never clears a flag. After a refresh cbStatus is empty, so 4 rows get
		 * 4 false flags before matching.
		 */
		public void initData() {

			int status = 0;
			if (cbStatus.size() > 0) {
				status = cbStatus.size() - 1;
			}
			for (int i = status; i < friendList.size(); i++) {
				cbStatus.add(false);
			}
			if (checkedStr != null && checkedStr.length > 0) {
				for (int i = 0; i < friendList.size(); i++) {
					
					boolean isMatch = false;
					for(String tmpString: checkedStr){
						if(tmpString.equals(friendList.get(i))){
								isMatch = true;
						}
					}
					if(isMatch){
						cbStatus.set(i, true);
					}

				}
			}
		}

		/**
		 * Marks every row checked but leaves checkedStr as it is.
		 */
		public void selectAll() {

			for (int i = 0; i < friendList.size(); i++) {
				cbStatus.set(i, true);
			}
			notifyDataSetChanged();
		}

		public void unSelectAll() {
			// Clears all rows except those whose id is in checkedStr, so preselected machines stay
			// checked.
			if (checkedStr != null && checkedStr.length > 0) {
				for (int i = 0; i < friendList.size(); i++) {
					boolean isMatch = false;
					for(String tmpString: checkedStr){
						if(tmpString.equals(friendList.get(i))){
								isMatch = true;
						}
					}
					if(isMatch){
						cbStatus.set(i, true);
					}else{
						cbStatus.set(i, false);
					}
				}
			} else {
				for (int i = 0; i < friendList.size(); i++) {
					cbStatus.set(i, false);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ecard_select_list_item, null);
			}
			TextView nickname = (TextView) convertView.findViewById(R.id.friend_name);

			final CheckBox cb = (CheckBox) convertView.findViewById(R.id.friend_item_cb);
			// The tag is rewritten on each bind, so when a recycled row is clicked it reports its
			// current position.
			cb.setTag(position);
			int cbClickedPosition = Integer.parseInt(cb.getTag().toString());
			
			String fName = friendList.get(cbClickedPosition);
			// A null id is shown with a placeholder label.
			fName = fName == null ? "未知卡机" : fName;
			nickname.setText(fName);
			cb.setChecked(cbStatus.get(cbClickedPosition));

			cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read from the tag at click time, not when the listener was
					// made.
					final int clickedPosition = Integer.parseInt(cb.getTag().toString());
					final String nicknameString = friendList.get(clickedPosition);
					if (((CheckBox) v).isChecked()) {
						cbStatus.set(clickedPosition, true);
					} else {
						cbStatus.set(clickedPosition, false);
						// Unticking a preselected id removes it from a copy of checkedStr and
						// installs that copy, so getSelectedResult will not add it back.
						if (checkedStr != null && checkedStr.length > 0) {
							List<String> oldIds = new ArrayList<String>();
							for (String uid : checkedStr) {
								oldIds.add(uid);
							}
							for (int i = 0; i < oldIds.size(); i++) {
								if (oldIds.get(i).equals(nicknameString)) {
									oldIds.remove(i);
								}
							}
							stableUsers = new String[oldIds.size()];
							if (stableUsers.length > 0) {
								for (int i = 0; i < oldIds.size(); i++) {
									stableUsers[i] = oldIds.get(i);
								}
								mAdapter.setStableUsers(stableUsers);
							} else {
								mAdapter.setStableUsers(stableUsers);
							}

						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Joins the checked rows with trailing commas, then appends each checkedStr id not already
		 * present. Example: rows A,B,C with A and C checked and checkedStr {C,D} gives "A,C,",
		 * which splits to [A,C]; D is missing, so the result becomes "A,C,D," and finally "A,C,D".
		 */
		public String getSelectedResult() {

			String result = "";
			for (int i = 0; i < friendList.size(); i++) {
				if (cbStatus.get(i)) {
					result += friendList.get(i) + ",";
				}
			}
			//把之前选择过但不在当前结果中的项追加进去
			if (checkedStr != null && checkedStr.length > 0) {
				
				// When nothing is checked, the single element is "", so every checkedStr id gets
				// appended.
				String[] oldResults = new String[1];
				if (!result.equals("") && result.contains(",")) {
					oldResults = result.split(",");
				} else
					oldResults[0] = result;
				
				for (int i = 0; i < checkedStr.length; i++) {

					String str = checkedStr[i];
					if (!isHave(str, oldResults)) {
						result += str + ",";
					}
				}
			}

			// Drops entries that came from null ids.
			if (result.contains("null,")) {
				result = result.replace("null,", "");
			}
			if (result.contains("null")) {
				result.replace("null", "");
			}
			// Removes the single trailing comma; an empty selection returns "".
			if (!"".equals(result))
				result = result.substring(0, result.length() - 1);
			return result;
		}
		
		
	}

	/**
	 * Linear search by equals; every element of strs must be non-null.
	 */
	private boolean isHave(String str, String[] strs) {

		for (int i = 0; i < strs.length; i++) {
			if (strs[i].equals(str)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		currentPage = 1;
		String search = searchEdit.getText().toString();
		getECards(currentPage,search);
	}

	@Override
	public void onLoadMore() {
		// Declines to fetch beyond totalPage and stops the load-more indicator at once.
		if(currentPage >= totalPage){
			showCustomToast("已经是最后一页了");
			mListView.stopLoadMore();
			isLoadMore = false;
			return;
		}
		isLoadMore = true;
		currentPage += 1;
		String search = searchEdit.getText().toString();
		getECards(currentPage,search);
	}
}
