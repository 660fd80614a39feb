/*
 * Shows a business's food-material price and parameter list, fetched page by page from a server
 * and filtered by a food type chosen in a spinner and by a search keyword. onCreate binds the
 * views, sets up the title and list, then requests the food types. When that response arrives the
 * spinner is filled, and its selection listener calls onRefresh to load page one. Pull-down
 * refresh, the keyboard search action and an OK result from the edit screen also reload page one,
 * while pull-up loads the next page. The isRefresh and isLoadMore flags, with currentPage and
 * totalPage, tell the shared response handler whether to replace or append rows and which list
 * indicator to stop.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.goods.FoodMaterial;
import com.brabeno.app.bizcircle.activity.goods.FoodType;
import com.brabeno.app.bizcircle.activity.goods.PickFoodMaterialListActivity;
import com.brabeno.app.bizcircle.model.BusinessFoodMaterialPrice;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.ImageDetail;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherParamConfigActivity extends BaseActivity implements
		XSwipeMenuListView.IXListViewListener {
	@Bind(R.id.left_button)
	ImageButton leftButton;
	@Bind(R.id.titleTxt)
	TextView titleTxt;
	@Bind(R.id.right_button)
	ImageButton right_Button;
	@Bind(R.id.category_list)
	XSwipeMenuListView category_list;
	@Bind(R.id.add_btn)
	Button add_btn;
	@Bind(R.id.et_search)
	EditText mIvSearch;
	@Bind(R.id.foodtype_spinner)
	Spinner foodtype_spinner;
	/**
	 * Reads categoryList directly, so every change to that list is followed by
	 * notifyDataSetChanged before the rows reflect it.
	 */
	private FoodHPNAdapter adapter;
	private List<BusinessFoodMaterialPrice> categoryList = new ArrayList<BusinessFoodMaterialPrice>();
	/**
	 * Starts at 1 and is overwritten by the curPage of each successful response. onLoadMore
	 * increases it, and a load-more that fails or returns nothing steps it back.
	 */
	private int currentPage = 1;
	private int pageSize = 0;
	/**
	 * Stays 0 until the first successful response, so a pull-up before then finds currentPage 1 >=
	 * 0 and shows the last-page toast without fetching.
	 */
	private int totalPage = 0;
	/**
	 * Set just before a fetch so the callback knows whether to replace (refresh) or append (load
	 * more), and cleared by the callback once it has handled the result.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/**
	 * The spinner's names are built from this list in the same order, so a spinner position is
	 * also an index into it.
	 */
	private List<FoodType> foodTypeList = new ArrayList<FoodType>();
	/**
	 * Sent as typeId only when non-empty. Every placeholder and "all" entry has the id "", so
	 * choosing one requests all types.
	 */
	private String foodTypeId;// 当前选择食材类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_config_list_layout);
		ButterKnife.bind(this);
		initTitle();
		initView();
		// Nothing here loads the list. It is filled once the spinner reports a selection, or when
		// the user refreshes or searches.
		getFoodTypes("");
	}

	private void initTitle() {
		leftButton.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("食材参数列表");
		titleTxt.setTextColor(Color.WHITE);
		leftButton.setOnClickListener(this);
		// onClick has no branch for this button, so the listener set on it next does nothing.
		right_Button.setVisibility(View.GONE);
		right_Button.setOnClickListener(this);
	}

	private void initView() {
		adapter = new FoodHPNAdapter();
		// Both pull gestures report to this activity's onRefresh and onLoadMore through the
		// listener set below.
		category_list.setPullRefreshEnable(true);
		category_list.setPullLoadEnable(true);
		category_list.setXListViewListener(this);
		category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the item through the list's own adapter rather than
				// categoryList.get(position), so any header rows the list adds are accounted for.
				BusinessFoodMaterialPrice fc = (BusinessFoodMaterialPrice) parent
						.getItemAtPosition(position);
				Intent i = new Intent(OtherParamConfigActivity.this,
						AddOtherConfigActivity.class);
				i.putExtra("fc", fc);
				// Request code 1000 makes an OK result from the edit screen reload page one in
				// onActivityResult.
				startActivityForResult(i, 1000);

			}
		});
		category_list.setAdapter(adapter);
		add_btn.setOnClickListener(this);
		mIvSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled. Returning false for other
						// actions leaves them to default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
								// 强制隐藏键盘
							}
							// Starts a search in the same way as onRefresh (page 1, rows
							// replaced), but without its network check.
							isRefresh = true;
							currentPage = 1;
							String keyWord = mIvSearch.getText().toString();
							getOtherConfig(currentPage, keyWord);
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
		} else if (v == add_btn) {
			// a new one starts from the food material picked, which AddOtherConfigActivity needs as fc
			startActivityForResult(new Intent(this,
					PickFoodMaterialListActivity.class), 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 covers both editing an existing row and creating a new one, since both start the
		// edit screen with that code.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			onRefresh();
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
			// Only the first of the returned materials is used. It is wrapped in a new price
			// object that has only its material set, then opened under 1000 so a save reloads the
			// list.
			BusinessFoodMaterialPrice fc = new BusinessFoodMaterialPrice();
			fc.setFoodMaterial(((List<FoodMaterial>) data.getSerializableExtra("materials")).get(0));
			startActivityForResult(new Intent(this, AddOtherConfigActivity.class).putExtra("fc", fc), 1000);
		}
	}

	class FoodHPNAdapter extends BaseAdapter {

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
			View view;
			// Reuses a recycled row when one is given, but looks up its child views again on every
			// call.
			if (convertView == null) {
				view = LayoutInflater.from(OtherParamConfigActivity.this)
						.inflate(R.layout.other_config_list_item_layout, null);
			} else {
				view = convertView;
			}
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView);
			TextView number_tv = (TextView) view.findViewById(R.id.number_tv);
			TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
			TextView ka_tv = (TextView) view.findViewById(R.id.ka_tv);
			TextView dbz_text = (TextView) view.findViewById(R.id.dbz_text);
			TextView kg_price_tv = (TextView) view
					.findViewById(R.id.kg_price_tv);
			TextView jin_price_tv = (TextView) view
					.findViewById(R.id.jin_price_tv);
			TextView price_tv = (TextView) view.findViewById(R.id.price_tv);

			BusinessFoodMaterialPrice cc = categoryList.get(position);
			FoodMaterial fm = cc.getFoodMaterial();
			List<ImageContainer> image = fm.getImage();
			// Uses the URL of the first image's small variant. With no images, or no small
			// variant, it shows the fixed drawable URI instead.
			if (image != null && image.size() > 0) {
				ImageDetail imageDetail = image.get(0).getSmall();
				if (imageDetail != null) {
					ImageLoader.getInstance().displayImage(
							imageDetail.getUrl(), imageView,
							App.getImageLoaderDisplayOpition());
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://2131165400", imageView,
							App.getImageLoaderDisplayOpition());
				}
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://2131165400", imageView,
						App.getImageLoaderDisplayOpition());
			}
			// A null number is shown as an empty string, while the name is passed through as is.
			number_tv.setText(fm.getNumber() == null ? "" : fm.getNumber());
			name_tv.setText(fm.getName());
			// A zero rate shows as "--". Any other rate is multiplied by 100 and given a "%"
			// suffix, so a fraction is displayed as a percentage.
			ka_tv.setText(cc.getRateofNet() == 0 ? "--"
					: cc.getRateofNet() * 100 + "%");
			dbz_text
					.setText(cc.getRateofNutrientLoss() == 0 ? "--"
							: cc.getRateofNutrientLoss() * 100 + "%");
			// The zero test uses the base price getter, but the text shows the business price. A
			// business price therefore appears only when the matching base price is non-zero, and
			// the same holds for the two lines below.
			kg_price_tv.setText(cc.getKgPrice() == 0 ? "--" : ""
					+ cc.getBusinessKgPrice());
			jin_price_tv.setText(cc.getJinPrice() == 0 ? "--" : ""
					+ cc.getBusinessJinPrice());
			price_tv
					.setText(cc.getPrice() == 0 ? "--" : ""
							+ cc.getBusinessPrice());
			return view;
		}

	}

	/**
	 * 获取商家的其他参数配置信息
	 * 
	 * @param curPage
	 * @param keyWord
	 */
	private void getOtherConfig(int curPage, String keyWord) {
		// The progress indicator shown here is hidden in both callbacks.
		showProcess();
		// Credentials and the business id come from the global AppConstants, and the page is sent
		// as a decimal string.
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO
				.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		params.addQueryStringParameter("businessId",
				AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("curPage", curPage + "");
		// Type and search parameters are added only when non-empty, so the "" id of the first
		// spinner entry and a blank search both request everything.
		if (!TextUtils.isEmpty(foodTypeId)) {
			params.addQueryStringParameter("typeId", foodTypeId);
		}
		if (!TextUtils.isEmpty(keyWord)) {
			params.addQueryStringParameter("search", keyWord);
		}
		OldHttpTool
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.GET,
						UrlConstants.GET_FOOD_MATERIAL_COST_BY_BUSID, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								stopProcess();
								try {
									JSONObject json = new JSONObject(
											info.result);
									// Only code 200 with a body counts as success. Any other reply
									// shows the server's message.
									if (json.getInt("code") == 200
											&& json.has("body")) {
										JSONObject obj = json
												.getJSONObject("body");
										pageSize = obj.getInt("pageSize");
										totalPage = obj.getInt("totalPage");
										// The server's curPage replaces the requested one and is
										// the value load-more builds on.
										currentPage = obj.getInt("curPage");
										List<BusinessFoodMaterialPrice> list = JSON
												.parseArray(obj
														.optString("list"),
														BusinessFoodMaterialPrice.class);
										if (list != null && list.size() > 0) {
											// A refresh replaces all rows with the page, while a
											// load-more appends the page below the existing ones.
											if (isRefresh) {
												categoryList.clear();
												categoryList.addAll(list);
												category_list.stopRefresh();
												isRefresh = false;
											}
											if (isLoadMore) {
												categoryList.addAll(list);
												category_list.stopLoadMore();
												isLoadMore = false;
											}
											adapter.notifyDataSetChanged();
										} else {
											// An empty page clears the list on refresh. On
											// load-more it steps the page back, so a request for
											// page 3 that returns nothing leaves currentPage at 2
											// and the next pull asks for page 3 again.
											if (isRefresh) {
												category_list.stopRefresh();
												isRefresh = false;
												categoryList.clear();
												adapter.notifyDataSetChanged();
											}
											if (isLoadMore) {
												currentPage--;
												category_list.stopLoadMore();
												isLoadMore = false;
												showCustomToast("没有数据了");
											}
										}
									} else {
										showCustomToast(json
												.optString("message"));
										// On a non-200 code the flags are cleared and the page
										// stepped back, just as for an empty page, but the rows
										// already shown are kept.
										if (isRefresh) {
											category_list.stopRefresh();
											isRefresh = false;
										}
										if (isLoadMore) {
											currentPage--;
											category_list.stopLoadMore();
											isLoadMore = false;
										}
									}
								} catch (Exception e) {
									// stopProcess already ran at the top of onSuccess. Here only
									// the list indicators and paging state are rolled back.
									if (isRefresh) {
										category_list.stopRefresh();
										isRefresh = false;
									}
									if (isLoadMore) {
										currentPage--;
										category_list.stopLoadMore();
										isLoadMore = false;
									}
									e.printStackTrace();
									showCustomToast("出现未知错误");
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A network failure rolls back in the same way as a bad reply,
								// then hides the progress indicator.
								if (isRefresh) {
									category_list.stopRefresh();
									isRefresh = false;
								}
								if (isLoadMore) {
									currentPage--;
									category_list.stopLoadMore();
									isLoadMore = false;
								}
								stopProcess();
								showCustomToast("拉取失败，请重试");
							}
						});
	}

	/**
	 * 获取食材分类
	 * 
	 * @param keyWord
	 */
	private void getFoodTypes(String keyWord) {
		// Sends only the user credentials and an optional search term, not the business id.
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO
				.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		if (!TextUtils.isEmpty(keyWord)) {
			params.addQueryStringParameter("search", keyWord);
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				UrlConstants.GET_FOOD_TYPE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							String result = info.result.toString();
							JSONObject json = new JSONObject(result);
							// A missing or non-200 code, a missing body, an empty array and a JSON
							// error each insert a "no types" entry with id "" at the front. Only a
							// non-empty result clears the list first.
							if (!json.has("code")
									|| json.optInt("code") != 200) {
								FoodType allcategory = new FoodType();
								allcategory.setId("");
								allcategory.setName("无可用类型");
								foodTypeList.add(0, allcategory);
							} else {
								if (!json.has("body")) {
									FoodType allcategory = new FoodType();
									allcategory.setId("");
									allcategory.setName("无可用类型");
									foodTypeList.add(0, allcategory);
								} else {
									// getJSONArray throws JSONException when the body is not an
									// array, which the catch below handles.
									JSONArray arr = json.getJSONArray("body");
									String bodyStr = arr.toString();
									List<FoodType> ll = JSON.parseArray(
											bodyStr,
											com.brabeno.app.bizcircle.activity.goods.FoodType.class);
									if (ll != null && ll.size() != 0) {
										// Clearing before rebuilding keeps repeated loads from
										// duplicating real types. The "all" entry goes at index 0
										// so its "" id means no filter.
										foodTypeList.clear();
										FoodType allcategory = new FoodType();
										allcategory.setId("");
										allcategory.setName("全部（类别）");
										foodTypeList.add(0, allcategory);
										foodTypeList.addAll(ll);
									} else {
										FoodType allcategory = new FoodType();
										allcategory.setId("");
										allcategory.setName("无可用类型");
										foodTypeList.add(0, allcategory);
									}
								}
							}
						} catch (JSONException e) {
							FoodType allcategory = new FoodType();
							allcategory.setId("");
							allcategory.setName("无可用类型");
							foodTypeList.add(0, allcategory);
							e.printStackTrace();
						} finally {
							String[] string = new String[foodTypeList.size()];
							int selectedIndex = 0;
							for (int i = 0; i < foodTypeList.size(); i++) {
								string[i] = foodTypeList.get(i).getName();
								// Restores the earlier choice by id. If the id is not found, or
								// foodTypeId is still null on the first load, index 0 is selected.
								if (foodTypeId != null
										&& foodTypeId.equals(foodTypeList
												.get(i).getId())) {
									selectedIndex = i;
								}
							}
							ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
									OtherParamConfigActivity.this,
									R.layout.custom_simple_item_text_layout,
									string);
							// 将adapter 添加到spinner中
							foodtype_spinner.setAdapter(arrayAdapter);
							// 添加事件Spinner事件监听
							foodtype_spinner.setSelection(selectedIndex);
							foodtype_spinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Stores the chosen id as the filter and reloads page
											// one with it.
											foodTypeId = foodTypeList.get(
													position).getId();
											onRefresh();
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request adds the same "no types" entry and then rebuilds the
						// spinner exactly as the finally block does.
						FoodType allcategory = new FoodType();
						allcategory.setId("");
						allcategory.setName("无可用类型");
						foodTypeList.add(0, allcategory);
						String[] string = new String[foodTypeList.size()];
						int selectedIndex = 0;
						for (int i = 0; i < foodTypeList.size(); i++) {
							string[i] = foodTypeList.get(i).getName();
							if (foodTypeId != null
									&& foodTypeId.equals(foodTypeList.get(i)
											.getId())) {
								selectedIndex = i;
							}
						}
						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								OtherParamConfigActivity.this,
								R.layout.custom_simple_item_text_layout,
								string);
						// 将adapter 添加到spinner中
						foodtype_spinner.setAdapter(arrayAdapter);
						foodtype_spinner.setSelection(selectedIndex);
						// 添加事件Spinner事件监听
						foodtype_spinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										foodTypeId = foodTypeList.get(position)
												.getId();
										onRefresh();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
					}
				});
	}

	@Override
	public void onRefresh() {
		// Without a network it only shows a toast and stops the indicator. isRefresh and
		// currentPage are left unchanged.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			category_list.stopRefresh();
			return;
		}
		// The flag is set before the request so the callback replaces the rows instead of
		// appending them.
		isRefresh = true;
		currentPage = 1;
		String keyWord = mIvSearch.getText().toString();
		getOtherConfig(currentPage, keyWord);
	}

	@Override
	public void onLoadMore() {
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			category_list.stopLoadMore();
			return;
		}
		// For example, with totalPage 3 and currentPage 3 nothing is fetched. The flag is cleared
		// so no stale load-more state remains.
		if (currentPage >= totalPage) {
			showCustomToast("已经是最后一页了");
			category_list.stopLoadMore();
			isLoadMore = false;
			return;
		}
		isLoadMore = true;
		// The page is increased before the request, and the callback steps it back when the fetch
		// fails or returns no rows.
		currentPage++;
		String keyWord = mIvSearch.getText().toString();
		getOtherConfig(currentPage, keyWord);
	}
}
