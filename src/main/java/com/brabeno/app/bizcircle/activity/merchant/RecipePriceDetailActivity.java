/*
 * Shows one product's recipe as two tabs: its nutrient totals, and its ingredient cost breakdown
 * with an editable extra cost. onCreate reads the name and id extras, builds the title bar and
 * tabs, then calls getRecipeById. Only that fetch's success path calls initViews, which binds
 * adapters to the freshly loaded lists and fills the summary totals. Saving converts the edited
 * value back, posts the whole recipe through addConfig and closes with RESULT_OK on success.
 * Tapping an unset price opens another screen with request code 1000, and a RESULT_OK reply from
 * it triggers a fresh fetch and rebuild.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.goods.BusinessRecipe;
import com.brabeno.app.bizcircle.activity.goods.RecipeElementTotalContent;
import com.brabeno.app.bizcircle.activity.goods.RecipeFoodMaterial;
import com.brabeno.app.bizcircle.model.BusinessFoodMaterialPrice;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RecipePriceDetailActivity extends BaseActivity implements View.OnClickListener {
	private String recipeName;
	private String productId;
	private Context mContext;
	
	private TextView titleText;
	private ImageButton backBtn;
	private TextView rightText;
	private TabHost tabHost;
	private int tab = 0;
	private TextView tabButton1;
	private TextView tabButton2;
	
	private XSwipeMenuListView listview1;
	private FoodHPNAdapter leftAfapter;
	/**
	 * Backs FoodHPNAdapter and is filled from the recipe's element totals. Each load clears and
	 * refills this same list instead of replacing it.
	 */
	private List<RecipeElementTotalContent> materialElements = new ArrayList<RecipeElementTotalContent>();
	/**
	 * These three groups come from keys 0, 1 and 2 of the recipe's food material map. The fetch
	 * reassigns these fields to the map's own lists, which is why initViews builds new adapters
	 * after every load.
	 */
	private List<RecipeFoodMaterial> zhuList = new ArrayList<>();
	private List<RecipeFoodMaterial> peiList = new ArrayList<>();
	private List<RecipeFoodMaterial> tiaoList = new ArrayList<>();
	
	
	
	NoScrollListView zhu_material_list;
	NoScrollListView pei_material_list;
	NoScrollListView tiao_material_list;
	private MaterialAdapter zhuAdapter;
	private MaterialAdapter peiAdapter;
	private MaterialAdapter tiaoAdapter;
	
	TextView kind_count_tv;
	TextView content_tv;
	TextView all_price_tv;
	TextView et_function;
	
	/**
	 * Null until the first fetch parses a body. The save path checks it, and the views that read
	 * it are set up only after it is assigned.
	 */
	private BusinessRecipe recipe;
	
	private LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_price_detail_layout);
		// Both extras are read once; productId is reused for every reload after the price screen
		// returns.
		recipeName = getIntent().getStringExtra("name");
		productId = getIntent().getStringExtra("id");
		mContext =this;
		inflater=LayoutInflater.from(mContext);
		initTitle();
		initTab();
		getRecipeById(productId);
	}
	private void initTitle() {
		backBtn = (ImageButton) findViewById(R.id.left_button);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleText=(TextView) findViewById(R.id.titleTxt);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(recipeName);
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleText.setTextSize(18);
		
		
		rightText=(TextView) findViewById(R.id.right_text);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightText.setVisibility(View.VISIBLE);
		rightText.setTextSize(16);
		rightText.setText("保存");
		rightText.setOnClickListener(this);
	}
	private void initTab(){
		// Both tab indicators are inflated from the same layout. The selected tab gets fully
		// opaque white text and a colored underline; the other gets dimmed text and a transparent
		// underline.
		int blue = Color.parseColor("#5599e5");
		RelativeLayout layouttab0 = (RelativeLayout) inflater.inflate(R.layout.paper_tab_layout, null);
		layouttab0.setBackgroundColor(blue);
		tabButton1 = (TextView) layouttab0.findViewById(R.id.tv_tab_1);
		final TextView tabline0 = (TextView) layouttab0.findViewById(R.id.tv_tab_bottom_text);
		tabButton1.setText("营养分析");
		int color = Color.parseColor("#fada77");
		tabline0.setBackgroundColor(color);
		tabButton1.setTextColor(Color.parseColor("#ffffffff"));
		RelativeLayout layouttab1 = (RelativeLayout) inflater.inflate(R.layout.paper_tab_layout, null);
		layouttab1.setBackgroundColor(blue);
		tabButton2 = (TextView) layouttab1.findViewById(R.id.tv_tab_1);
		final TextView tabline1 = (TextView) layouttab1.findViewById(R.id.tv_tab_bottom_text);
		tabButton2.setText("菜价解析");
		color = Color.parseColor("#00000000");
		tabline1.setBackgroundColor(color);
		tabButton2.setTextColor(Color.parseColor("#80ffffff"));
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(layouttab0).setContent(R.id.linear1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(layouttab1).setContent(R.id.linear2));
		// Any tab id other than "tab1" is treated as the second tab. Each branch swaps the text
		// and underline colors so exactly one tab looks selected.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("tab1")) {
					tab = 0;
					tabButton1.setTextColor(Color.parseColor("#ffffffff"));
					int color = Color.parseColor("#fada77");
					tabline0.setBackgroundColor(color);
					tabButton2.setTextColor(Color.parseColor("#80ffffff"));
					color = Color.parseColor("#00000000");
					tabline1.setBackgroundColor(color);
				} else {
					tab = 1;
					tabButton1.setTextColor(Color.parseColor("#80ffffff"));
					int color = Color.parseColor("#00000000");
					tabline0.setBackgroundColor(color);
					
					tabButton2.setTextColor(Color.parseColor("#ffffffff"));
					color = Color.parseColor("#fada77");
					tabline1.setBackgroundColor(color);
				}
				
			}
		});
	}
	
	/**
	 * Runs after each successful fetch rather than in onCreate, because it reads recipe and binds
	 * each MaterialAdapter to whatever list the fetch left in its field.
	 */
	private void initViews(){
		et_name  = (EditText) findViewById(R.id.et_name);
		// The stored extra cost is shown multiplied by 100, and saving divides by 100. For
		// example, a stored 2.5 displays as "250.0", and typing 250 saves 2.5.
		et_name.setText(""+(recipe.getOtherCost()*100));
		listview1 = (XSwipeMenuListView) findViewById(R.id.listview1);
	    listview1.setPullRefreshEnable(false);
		listview1.setPullLoadEnable(false);
		leftAfapter = new FoodHPNAdapter();
		listview1.setAdapter(leftAfapter);
		zhu_material_list = (NoScrollListView) findViewById(R.id.zhu_material_list);
		pei_material_list = (NoScrollListView) findViewById(R.id.pei_material_list);
		tiao_material_list = (NoScrollListView) findViewById(R.id.tiao_material_list);
		kind_count_tv = (TextView) findViewById(R.id.kind_count_tv);
		content_tv = (TextView) findViewById(R.id.content_tv);
		all_price_tv= (TextView) findViewById(R.id.all_price_tv);
		et_function = (TextView) findViewById(R.id.et_function);
		zhuAdapter = new MaterialAdapter(zhuList);
		zhu_material_list.setAdapter(zhuAdapter);
		peiAdapter = new MaterialAdapter(peiList);
		pei_material_list.setAdapter(peiAdapter);
		tiaoAdapter = new MaterialAdapter(tiaoList);
		tiao_material_list.setAdapter(tiaoAdapter);
		
		if (recipe != null) {
			et_function.setText(recipe.getProduct().getDescription()!=null?recipe.getProduct().getDescription():"");
		}
		refreshCount();
	}
	/**
	 * The kind count is the total number of rows across the three groups; for example, groups of
	 * 2, 1 and 3 rows show "6种". Content is the plain sum of every row's getContent. The total
	 * price is taken as is from the recipe's getMaterial value, not summed here.
	 */
	private void refreshCount() {
		kind_count_tv.setText(zhuList.size()+peiList.size()+tiaoList.size()+"种");
		double c=0;
		for (RecipeFoodMaterial recipeFoodMaterial : zhuList) {
			c = c+recipeFoodMaterial.getContent();
		}
		for (RecipeFoodMaterial recipeFoodMaterial : peiList) {
			c = c+recipeFoodMaterial.getContent();
		}
		for (RecipeFoodMaterial recipeFoodMaterial : tiaoList) {
			c = c+recipeFoodMaterial.getContent();
		}
		content_tv.setText(""+c);
		all_price_tv.setText(""+recipe.getMaterial());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used by the price cell click. The screen reloads only when that
		// screen reports RESULT_OK.
		if (requestCode == 1000) {
			if (resultCode ==RESULT_OK){
				getRecipeById(productId);
			}
				
		}
	}
	
	private EditText et_name;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_text:
			// Save does nothing until a recipe has loaded, since et_name is assigned only in
			// initViews.
			if (recipe == null || et_name == null) {
				break;
			}
			String name = et_name.getText().toString().trim();
			// Blank input counts as zero. Non-numeric or negative input aborts with a toast, and
			// no request is sent.
			name = TextUtils.isEmpty(name)?"0":name;
			double otherCost;
			try {
				otherCost = Double.parseDouble(name);
			} catch (NumberFormatException e) {
				showCustomToast("请输入正确的数值");
				return;
			}
			if(otherCost<0){
				showCustomToast("数值不能小于0");
				return;
			}
			recipe.setOtherCost(otherCost/100);
			// Clearing the map before serializing leaves the ingredient groups out of the posted
			// JSON, because fastjson skips null fields by default. The in-memory recipe loses its
			// map as well.
			recipe.setFoodMaterialMap(null);
			addConfig(recipe);
			break;
		default:
			break;
		}
	}
	/**
	 * Sends a GET with the user id, token and product id. The progress shown here is stopped in
	 * both callbacks. Success needs code 200 and a "body" key. Any other response, a null parse
	 * result or any exception ends in a toast without touching the views.
	 */
	private void getRecipeById(String productId){
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("productId", productId);
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,UrlConstants.GET_RECIPE_COST_BY_RECIPEID,params, 
				new RequestCallBack<String>(){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProcess();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if (json.getInt("code") == 200 && json.has("body")) {
								recipe=JSON.parseObject(json.getString("body"), 
										BusinessRecipe.class);
								if (recipe != null) {
									List<RecipeElementTotalContent> elementTotalList = recipe.getElementTotalList();
									// a reload replaces the elements instead of appending them again
									RecipePriceDetailActivity.this.materialElements.clear();
									if (elementTotalList != null && elementTotalList.size()>0) {
										RecipePriceDetailActivity.this.materialElements.addAll(elementTotalList);
									}
									Map<Integer, List<RecipeFoodMaterial>> foodMaterialMap = recipe.getFoodMaterialMap();
									if (foodMaterialMap != null) {
										// If a key is missing from the map, that group's list
										// stays as it was before this fetch.
										if (foodMaterialMap.containsKey(0)) {
											zhuList = foodMaterialMap.get(0);
										}
										if (foodMaterialMap.containsKey(1)) {
											peiList = foodMaterialMap.get(1);
										}
										if (foodMaterialMap.containsKey(2)) {
											tiaoList = foodMaterialMap.get(2);
										}
									}
									initViews();
								}else {
									RecipePriceDetailActivity.this.showCustomToast("没有可用的营养元素");
								}
							}else {
								RecipePriceDetailActivity.this.showCustomToast("拉取失败，请重试");
							}
						} catch (Exception e) {
							e.printStackTrace();
							RecipePriceDetailActivity.this.showCustomToast("出现未知错误");
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProcess();
						RecipePriceDetailActivity.this.showCustomToast("拉取失败，请重试");
					}
			
		});
	}
	/**
	 * Posts the recipe as a UTF-8 JSON body, with the token and user id in the query string. Code
	 * 200 sets RESULT_OK and finishes so the caller can react; any other code, an unparsable reply
	 * or a network failure shows a toast and keeps the screen open.
	 */
	private void addConfig(BusinessRecipe recipe){
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		String json;
		try {
			json = JSON.toJSONString(recipe);
			StringEntity stringEntity = new StringEntity(json,"utf-8");
			params.setHeader("Content-Type", "application/json");
			params.setBodyEntity(stringEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.POST,UrlConstants.SAVE_RECIPE_COST,params, 
				new RequestCallBack<String>(){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProcess();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if (json.getInt("code") == 200) {
								RecipePriceDetailActivity.this.showCustomToast("提交成功！");
								Intent intent=new Intent();
								RecipePriceDetailActivity.this.setResult(RESULT_OK, intent);
								finish();
							}else {
								RecipePriceDetailActivity.this.showCustomToast("提交失败！");
							}
						} catch (Exception e) {
							RecipePriceDetailActivity.this.showCustomToast("提交失败");
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProcess();
						RecipePriceDetailActivity.this.showCustomToast("提交失败");
					}
			
		});
	}
	/**
	 * Lists the nutrient rows from materialElements with a 1-based row number, so position 0 shows
	 * "1". Each row shows the element's name, total content, unit and function.
	 */
	class FoodHPNAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return materialElements.size();
		}

		@Override
		public Object getItem(int position) {
			return materialElements.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.food_material_detail_list_item_layout, null);
			}
			TextView number_text = (TextView) convertView.findViewById(R.id.number_text);
			TextView hpn_name_text = (TextView) convertView.findViewById(R.id.hpn_name_text);
			TextView content_text = (TextView) convertView.findViewById(R.id.content_text);
			TextView unit_text = (TextView) convertView.findViewById(R.id.unit_text);
			TextView desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
			RecipeElementTotalContent material = materialElements.get(position);
			number_text.setText(""+(position+1));
			hpn_name_text.setText(material.getElement());
			content_text.setText(""+material.getTotalContent());
			unit_text.setText(material.getUnit());
			desc_tv.setText(material.getFunction());
			return convertView;
		}

	}
	
	/**
	 * Keeps the list reference passed to its constructor, so it reflects a group only until the
	 * fetch reassigns that group's field.
	 */
	class MaterialAdapter extends BaseAdapter{
		
		private List<RecipeFoodMaterial> dataList;
	
		public MaterialAdapter(List<RecipeFoodMaterial> dataList){
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(RecipePriceDetailActivity.this.context).inflate(R.layout.recipe_price_detail_item_layout, null);
			}
			
			TextView sort_no_tv = (TextView) convertView.findViewById(R.id.sort_no_tv);
			TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			final TextView price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			// The tag holds the row position and is reset on every bind because convert views are
			// recycled. This lets the click resolve the row currently shown.
			price_tv.setTag(position);
			TextView content_text = (TextView) convertView.findViewById(R.id.content_text);
			TextView total_price_tv = (TextView) convertView.findViewById(R.id.total_price_tv);
			RecipeFoodMaterial data = dataList.get(position);
			sort_no_tv.setText(data.getNumber()==null?"":data.getNumber());
			name_tv.setText(data.getFoodMaterial().getName());
			// A zero price shows the placeholder. Its displayed text is the plain placeholder
			// without markup, which is what the click handler compares against, so only unset
			// prices open the config screen.
			price_tv.setText(data.getPrice()==0?Html.fromHtml("<font color=#5599e5 >请设置</font>"):""+data.getPrice());
			price_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (price_tv.getText().toString().equals("请设置")) {
						int index=Integer.parseInt(price_tv.getTag().toString());
						BusinessFoodMaterialPrice businessPriceCost = dataList.get(index).getBusinessPriceCost();
						Intent intent=new Intent(RecipePriceDetailActivity.this,AddOtherConfigActivity.class);
						// The row's price-cost object is passed as extra "fc". The result comes
						// back through onActivityResult with code 1000.
						intent.putExtra("fc", businessPriceCost);
						startActivityForResult(intent, 1000);
					}
				}
			});
			// A zero content shows as blank rather than "0.0".
			content_text.setText(data.getContent()==0?"":data.getContent()+"");
			total_price_tv.setText(""+data.getTotalPrice());
			return convertView;
		}
	}
}
