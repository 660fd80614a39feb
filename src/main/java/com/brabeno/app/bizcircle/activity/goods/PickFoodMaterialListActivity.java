/*
 * Shows a paged, searchable list of food materials filtered by a type spinner, lets the user tick
 * materials, and returns the ticked ones to the caller as a result extra. onCreate binds views and
 * requests the type list. Building the spinner hooks a selection listener that calls onRefresh,
 * which loads page 1 through getFoodMaterials; onLoadMore appends later pages. The isRefresh and
 * isLoadMore flags, set before each request, tell the shared response callback whether to replace
 * or extend categoryList. The inner adapter keeps one check flag per row in cbStatus, and ids
 * passed in through the "ids" extra stay checked and cannot be unticked.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.ImageDetail;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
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

public class PickFoodMaterialListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {

	@Bind(R.id.left_button)
	ImageButton leftButton;
	@Bind(R.id.titleTxt)
	TextView titleTxt;
	@Bind(R.id.right_text)
	TextView right_text;
	
	@Bind(R.id.ele1_tv)
	TextView ele1_tv;
	@Bind(R.id.ele2_tv)
	TextView ele2_tv;
	@Bind(R.id.ele3_tv)
	TextView ele3_tv;
	@Bind(R.id.ele4_tv)
	TextView ele4_tv;
	@Bind(R.id.ele5_tv)
	TextView ele5_tv;
	@Bind(R.id.ele6_tv)
	TextView ele6_tv;

	@Bind(R.id.category_list)
	XSwipeMenuListView category_list;
	private List<FoodMaterial> categoryList = new ArrayList<FoodMaterial>();

	@Bind(R.id.add_btn)
	Button add_btn;
	@Bind(R.id.et_search)
	EditText mIvSearch;
	

	/**
	 * Overwritten by the server's curPage on each successful load, and stepped back by one when a
	 * load-more brings nothing or fails, so the next onLoadMore asks for the same page again.
	 */
	private int currentPage = 1;
	private int pageSize = 0; //每页条数
	private int totalPage = 0; //总页数 
	/**
	 * The callback clears whichever flag it handled; a response that arrives with neither set
	 * leaves categoryList as it is but still notifies the adapter.
	 */
	private boolean isRefresh = false; //下拉刷新中
	private boolean isLoadMore = false;
	
	private FoodHPNAdapter adapter;


	//食材类型
	@Bind(R.id.foodtype_spinner) Spinner foodtype_spinner;
	    
	/**
	 * Null or empty means no typeId parameter is sent; the spinner's placeholder entries store an
	 * empty id here.
	 */
	private String foodTypeId; //食材类型id
	private List<FoodType> foodTypeList = new ArrayList<FoodType>();
	/**
	 * Filled from the caller's "ids" string-array extra and passed on to the adapter once
	 * materials have loaded.
	 */
	private String[] stableUsers = null;  //不可修改的预选id
	/**
	 * Check state per row, kept parallel to categoryList by index. A refresh clears it with the
	 * list, so initData rebuilds it and earlier checks do not carry over to other materials.
	 */
	private List<Boolean> cbStatus = new ArrayList<Boolean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_material_list_layout);
		// The extra is read only when present, so stableUsers stays null otherwise and the
		// locked-row checks are skipped throughout.
		if(getIntent().getStringArrayExtra("ids") != null){
			stableUsers = getIntent().getStringArrayExtra("ids");
		}
		ButterKnife.bind(this);
		initTitle();
		initView();
		// No material request is made here; the first list load starts when the spinner built in
		// getFoodTypes reports its selection and calls onRefresh.
		getFoodTypes("");
		
	}

	private void initTitle() {
		leftButton.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("请选择材料");
		titleTxt.setTextColor(Color.WHITE);
		leftButton.setOnClickListener(this);
		
		//确定按钮
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		right_text.setText("确认");
		right_text.setTextColor(Color.WHITE);
		right_text.setTextSize(14);
	}

	private void initView() {
		add_btn.setVisibility(View.GONE);
		adapter = new FoodHPNAdapter();
		// Both pull gestures reach this activity's onRefresh and onLoadMore through
		// setXListViewListener.
		category_list.setPullRefreshEnable(true);
		category_list.setPullLoadEnable(true);
		category_list.setXListViewListener(this);
		category_list.setOnMenuItemClickListener(
				new XSwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
						// Only index 1 acts: it asks for confirmation, then deletes the material
						// at the swiped position by its id.
						switch (index) {
							case 0:
								
								break;
							case 1: //删除
								// The material is captured before the dialog opens, so the id sent
								// is the one swiped even if the list reloads meanwhile.
								final FoodMaterial foodMaterial1 = categoryList.get(position);
								new AlertView("确认删除", null, "取消", new String[]{"删除"}, null, PickFoodMaterialListActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
									@Override
									public void onItemClick(Object o, int i2) {
										// Only the first entry of the button array, the delete
										// button, sends the request.
										if(i2 == 0){
											deleteFoodMaterial(foodMaterial1.getId());
										}
									};
								}).show();
								
								break;
						}
					}
				});
		category_list.setAdapter(adapter);
		add_btn.setOnClickListener(this);
		
		mIvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search reloads page 1 with the typed keyword, like onRefresh, but without its
				// network check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					InputMethodManager inputManager = (InputMethodManager) v.getContext()
							  .getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager.isActive()) {
						inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					isRefresh = true;
					currentPage = 1;
					String keyword =  mIvSearch.getText().toString();
					getFoodMaterials(currentPage, keyword);
					return true;
				}
				return false;
			}
		});

	}


	
	
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			finish();
		}else if(v == right_text){ //确认
			// The empty check uses getSelectFriends, which drops locked ids, so rows that are only
			// pre-selected do not count as a choice; the extra itself carries the adapter's full
			// selection, locked rows included.
			if(categoryList == null || categoryList.size() == 0){
				showCustomToast("您还没有食材可以选择，请先添加食材");
			}else{
				if (getSelectFriends().size() == 0) {
					showCustomToast("请选择食材");
				} else {
					Intent intent = new Intent();
					// The list is cast to Serializable for putExtra, so FoodMaterial must be
					// serializable for the caller to read the extra back.
					intent.putExtra("materials",(Serializable)adapter.getSelectedFriend());
					setResult(RESULT_OK, intent);
				    finish();
				}
			}
			
		}
	}

	/**
	 *
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data intent数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1000 with RESULT_OK reloads page 1.
		if (requestCode == 1000 && resultCode == RESULT_OK) { //刷新数据
			onRefresh();
		}
	}

	

	private void getFoodMaterials(int page, String keyword){
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());

		// Pages are counted from 1; onRefresh and search both send 1.
		params.addQueryStringParameter("curPage", page+"");
		if(!TextUtils.isEmpty(foodTypeId)){
			params.addQueryStringParameter("typeId", foodTypeId);
		}
		if(!TextUtils.isEmpty(keyword)){
			params.addQueryStringParameter("search", keyword);
		}
		// One callback serves both refresh and load-more; isRefresh and isLoadMore, set before
		// this call, decide whether the page replaces or extends categoryList.
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_FOOD_MATERIAL,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProcess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject.getInt("code") == 200 && jsonObject.has("body")){
							JSONObject bodyObject = jsonObject.getJSONObject("body");
							pageSize = bodyObject.getInt("pageSize");
							totalPage = bodyObject.getInt("totalPage");
							// Taking curPage from the response keeps currentPage in step with
							// totalPage for the next onLoadMore check.
							currentPage = bodyObject.getInt("curPage");
							List<FoodMaterial> dataList = JSON.parseArray(bodyObject.getString("list"), FoodMaterial.class);
							if(dataList != null && dataList.size() > 0){
								if(isRefresh){
									categoryList.clear();
									cbStatus.clear();
									categoryList.addAll(dataList);
									category_list.stopRefresh();
									isRefresh = false;

									// Header labels come from the first item's display elements,
									// read by position 0 to 5. A label whose element is missing
									// keeps its earlier text.
									List<FoodMaterialDisplayElement> eleList = categoryList.get(0).getDisplayElementList();
									if(eleList != null && eleList.size() > 0){
										if(eleList.get(0) != null){
											String str = eleList.get(0).getElement();
											String unit = eleList.get(0).getUnit();
											// Only the part before the first slash is shown; for
											// element "Protein" with unit "g/100g" the label reads
											// "Protein" then "(g)" on a second line.
											if(unit.contains("/")){
												unit = unit.split("/")[0];
											}
											ele1_tv.setText(str+"\n("+unit+")");
										}
										if(eleList.size() > 1 && eleList.get(1) != null){
											String str = eleList.get(1).getElement();
											String unit = eleList.get(1).getUnit();
											if(unit.contains("/")){
												unit = unit.split("/")[0];
											}
											ele2_tv.setText(str+"\n("+unit+")");
										}
										if(eleList.size() > 2 && eleList.get(2) != null){
											String str = eleList.get(2).getElement();
											String unit = eleList.get(2).getUnit();
											if(unit.contains("/")){
												unit = unit.split("/")[0];
											}
											ele3_tv.setText(str+"\n("+unit+")");
										}
										if(eleList.size() > 3 && eleList.get(3) != null){
											String str = eleList.get(3).getElement();
											String unit = eleList.get(3).getUnit();
											if(unit.contains("/")){
												unit = unit.split("/")[0];
											}
											ele4_tv.setText(str+"\n("+unit+")");
										}
										if(eleList.size() > 4 && eleList.get(4) != null){
											String str = eleList.get(4).getElement();
											String unit = eleList.get(4).getUnit();
											if(unit.contains("/")){
												unit = unit.split("/")[0];
											}
											ele5_tv.setText(str+"\n("+unit+")");
										}
										if(eleList.size() > 5 && eleList.get(5) != null){
											String str = eleList.get(5).getElement();
											String unit = eleList.get(5).getUnit();
											if(unit.contains("/")){
												unit = unit.split("/")[0];
											}
											ele6_tv.setText(str+"\n("+unit+")");
											// The sixth label gets its text but is then hidden,
											// still taking its space in the layout.
											ele6_tv.setVisibility(View.INVISIBLE);
										}
									}

								}
								if(isLoadMore){
									categoryList.addAll(dataList);
									category_list.stopLoadMore();
									isLoadMore = false;
								}
								// Locked ids go to the adapter before notifyDateChanged, so
								// initData can mark their rows checked.
								if(stableUsers != null && stableUsers.length > 0){
									adapter.setStableUsers(stableUsers);
								}
								adapter.notifyDateChanged();
							}else{
								// An empty page on refresh empties the list and check flags; on
								// load-more it undoes the page step and reports that there is no
								// more data.
								if(isRefresh){
									category_list.stopRefresh();
									isRefresh = false;
									categoryList.clear();
									cbStatus.clear();
									adapter.notifyDateChanged();
								}
								if(isLoadMore){
									currentPage -= 1; //当前页数减回来
									category_list.stopLoadMore();
									isLoadMore = false;
									showCustomToast("没有数据了");
								}

							}
					}else{
						// A code other than 200 shows the server's message and ends whichever pull
						// is pending, undoing the page step of a load-more; the list itself is
						// kept.
						showCustomToast(jsonObject.optString("message"));
						if(isRefresh){
							category_list.stopRefresh();
							isRefresh = false;
						}
						if(isLoadMore){
							currentPage -= 1;
							category_list.stopLoadMore();
							isLoadMore = false;
						}
					}
				} catch (Exception e) {
					// Any parsing failure, such as a missing field, ends the pending pull the same
					// way.
					if(isRefresh){
						category_list.stopRefresh();
						isRefresh = false;
					}
					if(isLoadMore){
						currentPage -= 1;
						category_list.stopLoadMore();
						isLoadMore = false;
					}
					e.printStackTrace();
					showCustomToast("出现未知错误");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A failed request ends the pending pull and undoes a load-more's page step before
				// closing the progress dialog.
				if(isRefresh){
					category_list.stopRefresh();
					isRefresh = false;
				}
				if(isLoadMore){
					currentPage -= 1;
					category_list.stopLoadMore();
					isLoadMore = false;
				}
				stopProcess();
				showCustomToast("拉取失败，请重试");
			}
		});
	}

	
	/**
	 * Sends an HTTP DELETE with the session values and the material id as query parameters; on
	 * code 200 it reloads page 1 through onRefresh, which also rebuilds the check flags.
	 */
	private void deleteFoodMaterial(String id){
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("id", id);
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.DELETE, UrlConstants.DELETE_FOOD_MATERIAL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProcess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject.getInt("code") == 200){
						showCustomToast("删除成功！");
						onRefresh();
					}else{
						showCustomToast("删除失败！");
					}
				} catch (Exception e) {
					showCustomToast("删除失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				stopProcess();
				showCustomToast("删除失败！");
			}
		});
	}
	
	
	//食材类型列表
	
	private void getFoodTypes(String keyword){
		// onCreate passes an empty keyword, so no search parameter is sent and all types come
		// back.
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		if(!TextUtils.isEmpty(keyword)){
			params.addQueryStringParameter("search", keyword);
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants
				.GET_FOOD_TYPE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				try {
					String responseString = stringResponseInfo.result.toString();
					JSONObject argJson = new JSONObject(responseString);
					if(argJson.has("code") && argJson.optInt("code") == 200){
						if(argJson.has("body")){
							List<FoodType> temperType = JSON.parseArray(argJson.getJSONArray("body").toString(), FoodType.class);
							// A non-empty list replaces the old entries, with an "all" entry of
							// empty id first so that choosing it drops the type filter; every
							// other path inserts a "no type" placeholder at index 0 without
							// clearing the list.
							if(temperType != null && temperType.size() != 0){
								foodTypeList.clear();
								FoodType typeBean = new FoodType();
								typeBean.setId("");
								typeBean.setName("全部（类别）");
								foodTypeList.add(0,typeBean);
								foodTypeList.addAll(temperType);
							}else{
								FoodType typeBean = new FoodType();
								typeBean.setId("");
								typeBean.setName("无可用类型");
								foodTypeList.add(0,typeBean);
							}

						}else{
							FoodType typeBean = new FoodType();
							typeBean.setId("");
							typeBean.setName("无可用类型");
							foodTypeList.add(0,typeBean);
						}

					}else{
						FoodType typeBean = new FoodType();
						typeBean.setId("");
						typeBean.setName("无可用类型");
						foodTypeList.add(0,typeBean);
					}
				} catch (JSONException e) {
					FoodType typeBean = new FoodType();
					typeBean.setId("");
					typeBean.setName("无可用类型");
					foodTypeList.add(0,typeBean);
					e.printStackTrace();
				}finally {
					// The spinner is rebuilt whether parsing succeeded or not; the entry whose id
					// equals foodTypeId is reselected, and index 0 is used otherwise, as when
					// foodTypeId is still null.
					String[] colors = new String[foodTypeList.size()];
					int currentItem = 0;
					for (int i = 0; i < foodTypeList.size(); i++) {
						colors[i] = foodTypeList.get(i).getName();
						if(foodTypeId != null && foodTypeId.equals(foodTypeList.get(i).getId())){
							currentItem = i;
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(PickFoodMaterialListActivity.this, R.layout.custom_simple_item_text_layout, colors);
					foodtype_spinner.setAdapter(adapter);
					foodtype_spinner.setSelection(currentItem);
					foodtype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Each selection, including the one the spinner reports after being
							// set up, stores the type id and reloads page 1.
							foodTypeId = foodTypeList.get(position).getId();
							PickFoodMaterialListActivity.this.onRefresh();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Failure builds the same spinner with a placeholder inserted at index 0, so
				// selecting it still triggers a page-1 load without a type filter.
				FoodType typeBean = new FoodType();
				typeBean.setId("");
				typeBean.setName("无可用类型");
				foodTypeList.add(0,typeBean);
				String[] colors = new String[foodTypeList.size()];
				int currentItem = 0;
				for (int i = 0; i < foodTypeList.size(); i++) {
					colors[i] = foodTypeList.get(i).getName();
					if(foodTypeId != null && foodTypeId.equals(foodTypeList.get(i).getId())){
						currentItem = i;
					}
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(PickFoodMaterialListActivity.this, R.layout.custom_simple_item_text_layout, colors);
				foodtype_spinner.setAdapter(adapter);
				foodtype_spinner.setSelection(currentItem);
				foodtype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						foodTypeId = foodTypeList.get(position).getId();
						PickFoodMaterialListActivity.this.onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

			}
		});
	}
	
	

	/**
	 * Cached on each row view through setTag; userId holds the material id shown in the row, which
	 * the click handler uses to find the row's index in categoryList.
	 */
	public class ViewHolder {
		public CheckBox cb;
		public ImageView imageView;
		public TextView sort_tv;
		public TextView name_tv;
		public TextView ka_tv;
		public TextView dbz_text;
		public TextView zhifang_tv;
		public TextView wss_tv;
		public TextView tshhw_tv;



		public String userId;
	}

	/**
	 * Rows read categoryList and cbStatus from the activity; after the list changes,
	 * notifyDateChanged must be called so cbStatus grows to match before getView indexes it.
	 */
	class FoodHPNAdapter extends BaseAdapter {
		/**
		 * Separate from the activity's field and set only through setStableUsers, after a load
		 * with locked ids.
		 */
		private String[] stableUsers = null;  //不可修改的预选id

		public FoodHPNAdapter() {
		}

		public void setStableUsers(String[] stableUsers) {
			this.stableUsers = stableUsers;
		}

		
		
		public void notifyDateChanged() {
			initData();
			notifyDataSetChanged();
		}

		public void initData() {
			// After a refresh cbStatus is empty, so this adds one false per material, e.g. 20
			// entries for 20 materials; after a load-more the loop starts one position before the
			// old size.
			for (int i = cbStatus.size() > 0 ? cbStatus.size() -1 : 0; i < categoryList.size(); i++) { //从后面的位置开始
				cbStatus.add(false);
			}

			// Locked ids are forced to true on every rebuild, so they stay checked across
			// refreshes and pages.
			if(stableUsers != null && stableUsers.length > 0){ //给出不可操作或预选的项
				for (int i = 0; i < categoryList.size(); i++) {
					boolean isStable = false; //是否是不可操作id
					for(String userId : stableUsers){
						if(userId.equals(categoryList.get(i).getId())){
							isStable = true;
						}
					}
					if(isStable){
						cbStatus.set(i, true);
					}
				}
			}

		}

		/**
		 * Sets every row without calling initData, so cbStatus must already be at least as long as
		 * categoryList.
		 */
		public void selectAll() { //全选
			for (int i = 0; i < categoryList.size(); i++) {
				cbStatus.set(i, true);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Locked rows stay checked; every other row is cleared.
		 */
		public void unSelectAll() { //全不选
			if(stableUsers != null && stableUsers.length > 0){
				for (int i = 0; i < categoryList.size(); i++) {
					boolean isStable = false; //是否是不可操作id
					for(String userId : stableUsers){
						if(userId.equals(categoryList.get(i).getId())){
							isStable = true;
						}
					}
					if(isStable){
						cbStatus.set(i, true);
					} else {
						cbStatus.set(i, false);
					}
				}

			}else{
				for (int i = 0; i < categoryList.size(); i++) {
					cbStatus.set(i, false);
				}
			}

			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return categoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call but replaced by the cached one when a recycled
			// view comes in.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(PickFoodMaterialListActivity.this).inflate(R.layout.food_material_list_item_for_pick_layout, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.sort_tv = (TextView) convertView.findViewById(R.id.number_tv);
				holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.ka_tv = (TextView) convertView.findViewById(R.id.ka_tv);
				holder.dbz_text = (TextView) convertView.findViewById(R.id.dbz_text);
				holder.zhifang_tv = (TextView) convertView.findViewById(R.id.zhifang_tv);
				holder.wss_tv = (TextView) convertView.findViewById(R.id.wss_tv);
				holder.tshhw_tv = (TextView) convertView.findViewById(R.id.tshhw_tv);
				holder.cb = (CheckBox) convertView.findViewById(R.id.friend_item_cb);
				holder.userId = "";
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setTag(holder);

			FoodMaterial foodMaterial = categoryList.get(position);
			List<ImageContainer> imgList = foodMaterial.getImage();
			// The first image's small size is shown; without one a fixed drawable resource is
			// loaded instead.
			if(imgList != null && imgList.size() > 0){
				ImageDetail imageDetail = imgList.get(0).getSmall();
				if(imageDetail != null){
					ImageLoader.getInstance().displayImage(imageDetail.getUrl(),holder.imageView, App.getImageLoaderDisplayOpition());
				}else{
					ImageLoader.getInstance().displayImage("drawable://2131165400",holder.imageView, App.getImageLoaderDisplayOpition());
				}
			}else{
				ImageLoader.getInstance().displayImage("drawable://2131165400",holder.imageView, App.getImageLoaderDisplayOpition());
			}

			// A null number shows as empty text.
			holder.sort_tv.setText(foodMaterial.getNumber() == null ? "" : foodMaterial.getNumber());
			holder.name_tv.setText(foodMaterial.getName());

			if(foodMaterial.getDisplayElementList() != null && foodMaterial.getDisplayElementList().size() > 0){
				// Columns read display elements 0 to 4; a missing element or a content of exactly
				// 0.0 shows "--".
				// Element 3 goes to tshhw_tv and 4 to wss_tv.
				holder.ka_tv.setText( foodMaterial.getDisplayElementList().get(0).getContent() == 0.0 ? "--" : (foodMaterial.getDisplayElementList().get(0).getContent() +""));
				holder.dbz_text.setText(foodMaterial.getDisplayElementList().size() < 2 || foodMaterial.getDisplayElementList().get(1).getContent() == 0.0 ? "--" : (foodMaterial.getDisplayElementList().get(1).getContent() +"") );
				holder.zhifang_tv.setText(foodMaterial.getDisplayElementList().size() < 3 || foodMaterial.getDisplayElementList().get(2).getContent() == 0.0 ? "--" : (foodMaterial.getDisplayElementList().get(2).getContent() +"") );
				holder.tshhw_tv.setText(foodMaterial.getDisplayElementList().size() < 4 || foodMaterial.getDisplayElementList().get(3).getContent() == 0.0 ? "--" : (foodMaterial.getDisplayElementList().get(3).getContent() +"") );
				holder.wss_tv.setText( foodMaterial.getDisplayElementList().size() < 5 || foodMaterial.getDisplayElementList().get(4).getContent() == 0.0 ? "--" : (foodMaterial.getDisplayElementList().get(4).getContent() +"") );
			}

			holder.userId = foodMaterial.getId();
			// The row's index is found by matching ids, the last match winning; it stays 0 when no
			// id matches.
			int tempIndex = 0;
			for (int i = 0; i < categoryList.size(); i++) {
				if(categoryList.get(i).getId().equals(holder.userId)) tempIndex = i;
			}
			// cbStatus must hold an entry at this index, which notifyDateChanged provides.
			holder.cb.setChecked(cbStatus.get(tempIndex));
			// The listener reads the holder from the view's tag at click time, so a recycled row
			// toggles the material it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					if (object != null && object instanceof ViewHolder) {
						ViewHolder holder = (ViewHolder) object;
						int index = 0;
						for (int i = 0; i < categoryList.size(); i++) {
							if(categoryList.get(i).getId().equals(holder.userId)) index = i;
						}
						// Clicks on locked rows are ignored, so pre-selected ids cannot be
						// unticked.
						if(stableUsers != null && stableUsers.length > 0){
							for(String userId : stableUsers){
								if(userId.equals(holder.userId)){
									return;
								}
							}
						}

						// The flag is set from the checkbox state before the toggle, so both end
						// up equal: unchecked becomes true, checked becomes false.
						if (!holder.cb.isChecked()) {
							cbStatus.set(index, true);
						} else {
							cbStatus.set(index, false);
						}
						holder.cb.toggle();
					}

				}
			});



			return convertView;
		}

		/**
		 * Joins checked ids with commas, e.g. "a,b" for two checked rows, by removing the trailing
		 * comma; with none checked it returns an empty string.
		 */
		public String getSelectedResult() { //返回拼接的已选id
			String selectedId = "";
			for (int i = 0; i < categoryList.size(); i++) {
				if (cbStatus.get(i)) {
					selectedId += categoryList.get(i).getId() + ",";
				}
			}
			if (!"".equals(selectedId)) {
				selectedId = selectedId.substring(0, selectedId.length() - 1);
			}
			return selectedId;
		}

		/**
		 * Returns checked materials in list order, locked rows included.
		 */
		public List<FoodMaterial> getSelectedFriend(){
			List<FoodMaterial> selectFriends = new ArrayList<FoodMaterial>();
			for (int i = 0; i < categoryList.size(); i++) {
				if (cbStatus.get(i)) {
					selectFriends.add(categoryList.get(i));
				}
			}
			return selectFriends;
		}
	}

	/**
	 * Builds a two-item swipe menu, edit first and delete second, each 120 dp wide with white
	 * titles of size 18.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
			editItem.setBackground(new ColorDrawable(Color.parseColor("#33d359")));
			editItem.setWidth(dp2px(120));
			editItem.setTitle("编辑");
			editItem.setTitleSize(18);
			editItem.setTitleColor(getResources().getColor(R.color.white));
			menu.addMenuItem(editItem);

			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f84f46")));
			deleteItem.setWidth(dp2px(120));
			deleteItem.setTitle("删除");
			deleteItem.setTitleSize(18);
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};

	@Override
	public void onRefresh() {
		// Without a network the pull indicator is stopped and no request goes out, so isRefresh is
		// left unchanged.
		if(!NetworkState.hasInternet(this)){
			showCustomToast("当前无可用网络");
			category_list.stopRefresh();
			return;
		}
		isRefresh = true;
		currentPage =1;
		String keyword =  mIvSearch.getText().toString();
		getFoodMaterials(currentPage, keyword);
	}

	@Override
	public void onLoadMore() {
		if(!NetworkState.hasInternet(this)){
			showCustomToast("当前无可用网络");
			category_list.stopLoadMore();
			return;
		}
		// currentPage and totalPage come from the last response; with totalPage 3 and currentPage
		// 3 the request is skipped.
		if(currentPage >= totalPage){
			showCustomToast("已经是最后一页了");
			category_list.stopLoadMore();
			isLoadMore = false;
			return;
		}
		isLoadMore = true;
		// The page is stepped up before the request; the callback steps it back if the page comes
		// back empty or the load fails.
		currentPage += 1;
		String keyword =  mIvSearch.getText().toString();
		getFoodMaterials(currentPage, keyword);
	}


	/**
	 * Starts from the adapter's checked list and removes entries whose id is locked; with nothing
	 * checked it returns a new empty list.
	 */
	private List<FoodMaterial> getSelectFriends() { //获取选择项（过滤掉不能操作的项）

		List<FoodMaterial> selectFriends = adapter.getSelectedFriend();
		if (selectFriends != null && selectFriends.size() > 0) {
			if(stableUsers != null && stableUsers.length > 0){
				for(int i = 0; i < stableUsers.length; i++){
					for(int j = 0; j < selectFriends.size(); j++){
						FoodMaterial friend = selectFriends.get(j);
						if(stableUsers[i].equals(friend.getId())){
							selectFriends.remove(j);
						}
					}
				}
			}
			return selectFriends;
		}
		return new ArrayList<FoodMaterial>();
	}



}
