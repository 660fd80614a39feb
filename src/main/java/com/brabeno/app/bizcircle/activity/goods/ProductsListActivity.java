/*
 * Shows the current business's products in a swipe-menu list loaded from the server, in one of two
 * modes. In selection mode it shows checkboxes and a submit button that returns the chosen
 * products. In management mode it offers a swipe menu to edit or delete, plus an add button.
 * getGoods builds a query from the global token, user and business, the active sort label and
 * direction, and the search text, then replaces productList and re-selects the products whose ids
 * arrived in the intent. The flags isRefresh, isReload and isLoadMore tell the success callback
 * whether to clear the list and stop its indicators. onResume, sort clicks, deletion and an update
 * broadcast set these flags before calling getGoods.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Category;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.Product;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenu;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuCreator;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuItem;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also listens to the list's refresh and load-more events, and handles clicks for the back button,
 * the right title link, the three sort labels and the sort arrow.
 */
public class ProductsListActivity extends BaseActivity implements
		XSwipeMenuListView.IXListViewListener {
	private static final String TAG = ProductsListActivity.class
			.getSimpleName();
	private Button leftButton;
	private TextView rightText;
	private TextView titltText;
	private TextView addBtn;
	private XSwipeMenuListView listView;
	private TextView submitSelectBtn;

	/**
	 * The adapter is built on this same list instance, so clear and addAll here change what the
	 * adapter shows once notifyDataSetChanged runs.
	 */
	private List<Product> productList = new ArrayList<Product>();
	private boolean isLoadMore = false;
	/**
	 * Kept as the raw array so it can be forwarded unchanged to the nested show-all screen.
	 */
	private String[] idArr;// 用于接收选择的商品id
	/**
	 * Fixed-size list view of idArr; after every successful load, each product whose id appears
	 * here is added to selectedProduct.
	 */
	private List<String> ids = new ArrayList<String>();
	/**
	 * Holds at most one product per id because every add goes through addSelectObj; it is returned
	 * to the caller as the "products" extra.
	 */
	private List<Product> selectedProduct = new ArrayList<Product>();
	private Context mContext;
	private ProductAdapter adapter;
	/**
	 * Starts true so the first onResume loads data; the success callback sets it back to false, so
	 * later resumes do not reload unless something sets it again.
	 */
	private boolean isRefresh = true;
	/**
	 * True means selection mode (checkboxes, submit button, no swipe menu); it is read once from
	 * the intent and never changes for this screen.
	 */
	private boolean isShowBox = true;
	/**
	 * Set by the update broadcast so the next successful load clears the list and stops its
	 * refresh indicator, just as a refresh would.
	 */
	private boolean isReload = false;
	private BroadcastReceiver receiver = new UpdateProductReceiver();
	private ImageView sortBtn;
	private TextView sort_by_price;
	private TextView sort_by_price2;
	private TextView sort_by_difference;

	private EditText searchEdit;
	/**
	 * -1 means no sort label is active; 0, 1 and 2 belong to sort_by_price, sort_by_price2 and
	 * sort_by_difference, and only a value other than -1 is sent to the server.
	 */
	private int type = -1;// 排序类型
	private int sort = 0;// 排序方式
	private boolean isShopAdmin = false;
	/**
	 * In show-all mode the department filter is left out of the query and the title and buttons
	 * change in initTitle.
	 */
	private boolean isShowAll = false;
	private String depId = "";
	private String depName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_list_layout);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 一开始隐藏键盘
		mContext = this;
		// Registered in onCreate and unregistered in onDestroy, so update broadcasts also reach
		// this screen while it is paused behind another screen.
		registerReceiver();
		// Both flags default to the management-less selection layout: isShow true, isShowAll
		// false.
		isShowBox = getIntent().getBooleanExtra("isShow", true);
		isShowAll = getIntent().getBooleanExtra("isShowAll", false);
		idArr = getIntent().getStringArrayExtra("ids");
		// Without ids the list stays empty and nothing is preselected.
		if (null != idArr && idArr.length > 0) {
			ids = Arrays.asList(idArr);
		}
		initTitle();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when a flag asks for it, so coming back from the edit screen alone does not
		// refetch; the update broadcast handles that case.
		if (isRefresh) {
			getGoods();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brabeno.app.bizcircle.update.product");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.tv_titlebar_right:
			// In selection mode the nested show-all screen is started for a result with request
			// code 200 and gets the same preselected ids; onActivityResult passes its selection
			// back up. In management mode it is started as a plain screen.
			if (isShowBox) {
				Intent intent = new Intent(context,
						ProductsListActivity.class);
				if (null != idArr && idArr.length > 0) {
					intent.putExtra("ids", idArr);
				}
				intent.putExtra("isShow", true);
				intent.putExtra("isShowAll", true);
				startActivityForResult(intent, 200);
			} else {
				Intent intent = new Intent(context,
						ProductsListActivity.class);
				intent.putExtra("isShow", false);
				intent.putExtra("isShowAll", true);
				startActivity(intent);
			}

			break;
		case R.id.sort_by_price:
			// Each sort label toggles: clicking the active label sets type back to -1 and removes
			// its underline and bold; clicking another label styles it, clears the other two and
			// sets its type. Example: type 0, click sort_by_price2, and type becomes 1 with the
			// price label plain. Every click then forces a full reload.
			if (type == 0) {
				sort_by_price.getPaint().setFlags(0);//取消下划线
				sort_by_price.getPaint().setFakeBoldText(false);//取消加粗
				sort_by_price.invalidate();
				type = -1;
			} else {
				sort_by_price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
				sort_by_price.getPaint().setFakeBoldText(true);//加粗
				sort_by_price.invalidate();
				sort_by_price2.getPaint().setFlags(0);
				sort_by_price2.getPaint().setFakeBoldText(false);
				sort_by_price2.invalidate();
				sort_by_difference.getPaint().setFlags(0);
				sort_by_difference.getPaint().setFakeBoldText(false);
				sort_by_difference.invalidate();
				type = 0;
			}
			isShowSortBtn();
			isRefresh = true;
			getGoods();
			break;
		case R.id.sort_by_price2:
			if (type == 1) {
				sort_by_price2.getPaint().setFlags(0);//取消下划线
				sort_by_price2.getPaint().setFakeBoldText(false);//取消加粗
				sort_by_price2.invalidate();
				type = -1;
			} else {
				sort_by_price2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
				sort_by_price2.getPaint().setFakeBoldText(true);//加粗
				sort_by_price2.invalidate();
				sort_by_price.getPaint().setFlags(0);
				sort_by_price.getPaint().setFakeBoldText(false);
				sort_by_price.invalidate();
				sort_by_difference.getPaint().setFlags(0);
				sort_by_difference.getPaint().setFakeBoldText(false);
				sort_by_difference.invalidate();
				type = 1;
			}
			isShowSortBtn();
			isRefresh = true;
			getGoods();
			break;
		case R.id.sort_by_difference:
			if (type == 2) {
				sort_by_difference.getPaint().setFlags(0);//取消下划线
				sort_by_difference.getPaint().setFakeBoldText(false);//取消加粗
				sort_by_difference.invalidate();
				type = -1;
			} else {
				sort_by_difference.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
				sort_by_difference.getPaint().setFakeBoldText(true);//加粗
				sort_by_difference.invalidate();
				sort_by_price.getPaint().setFlags(0);
				sort_by_price.getPaint().setFakeBoldText(false);
				sort_by_price.invalidate();
				sort_by_price2.getPaint().setFlags(0);
				sort_by_price2.getPaint().setFakeBoldText(false);
				sort_by_price2.invalidate();
				type = 2;
			}
			isShowSortBtn();
			isRefresh = true;
			getGoods();
			break;
		case R.id.sort_btn:
			// Flips the direction between 0 and 1 and swaps the arrow icon; the active sort label
			// is kept, so the same type is requested in the other order.
			if (sort == 0) {
				sort = 1;//升序(从低到高)
				sortBtn.setBackgroundResource(R.drawable.asc_icon);
			} else if (sort == 1) {
				sort = 0;//降序(从高到低)
				sortBtn.setBackgroundResource(R.drawable.desc_icon);
			}
			isRefresh = true;
			getGoods();
			break;

		default:
			break;
		}

	}

	/**
	 * 是否显示排序箭头
	 */
	private void isShowSortBtn() {
		// The arrow is only shown while a sort label is active, because sort is only sent together
		// with type.
		if (type == -1) {
			sortBtn.setVisibility(View.GONE);
		} else {
			sortBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initTitle() {
		titltText = (TextView) findViewById(R.id.tv_titlebar_title);
		rightText = (TextView) findViewById(R.id.tv_titlebar_right);
		rightText.setText("店铺所有商品");
		rightText.setOnClickListener(this);
		addBtn = (TextView) findViewById(R.id.add_product);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a business whose industry parent id equals the fixed id, a menu activity is
				// opened instead of the release screen; a missing business or industry falls
				// through to the release screen.
				if (null != AppConstants.BUSINESS && null!=AppConstants.BUSINESS.getIndustry()) {
					String pid = AppConstants.BUSINESS.getIndustry().getParentId();
					if(!TextUtils.isEmpty(pid) && "1718e0a858504afa800d1d3d6437ca65".equals(pid)){
						Intent intent = new Intent(ProductsListActivity.this,PickAddGoodsMenuActivity.class);
						ProductsListActivity.this.startActivity(intent);
						return;
					}
				}
				Intent intent = new Intent(ProductsListActivity.this,ReleaseGoodsActivity.class);
				ProductsListActivity.this.startActivity(intent);
			}
		});
		submitSelectBtn = (TextView) findViewById(R.id.submit_select);
		submitSelectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// selectedProduct is an ArrayList, which is what makes this cast hold.
				i.putExtra("products", (Serializable) selectedProduct);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		// Selection mode shows submit and hides add; management mode does the opposite.
		if (isShowBox) {
			submitSelectBtn.setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
		} else {
			submitSelectBtn.setVisibility(View.GONE);
			addBtn.setVisibility(View.VISIBLE);
		}

		// In show-all mode the add button and the right link are hidden, so the nested screen
		// cannot open another copy of itself; the submit button stays only in selection mode.
		if (isShowAll) {
			submitSelectBtn.setVisibility(isShowBox ? View.VISIBLE : View.GONE);
			addBtn.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			titltText.setText("店铺所有商品");
		}
		leftButton = (Button) findViewById(R.id.back_button);
		leftButton.setOnClickListener(this);

		sortBtn = (ImageView)findViewById(R.id.sort_btn);
		sortBtn.setOnClickListener(this);

		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                // On the keyboard's search action the keyboard is hidden and the list reloaded
                // with the current search text; returning false leaves the event to the default
                // handling as well.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){  
                	//隐藏软键盘
                	InputMethodManager imm = (InputMethodManager) v  
                      .getContext().getSystemService(  
                              Context.INPUT_METHOD_SERVICE);  
                	  if (imm.isActive()) {  
                		  imm.hideSoftInputFromWindow(  
                           v.getApplicationWindowToken(), 0);  
                	  }
                	  //查询操作
                	getGoods(); 
                }  
                return false;  
            }  
        });  


	}

	private void initViews() {
		listView = (XSwipeMenuListView) findViewById(R.id.products_listView);
		// Both pull gestures are turned off; loading happens only through getGoods.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new ProductAdapter(productList);
		listView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "edit" item
				SwipeMenuItem menuEdit = new SwipeMenuItem(context);
				// set item background
				menuEdit.setBackground(new ColorDrawable(Color
						.parseColor("#33d359")));
				// set item width
				menuEdit.setWidth(dp2px(90));
				// set item title
				menuEdit.setTitle("编辑");
				// set item title fontsize
				menuEdit.setTitleSize(14);
				// set item title font color
				menuEdit.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(menuEdit);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color
						.parseColor("#f84f46")));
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
		// The edit and delete swipe menu exists only in management mode; in selection mode rows
		// have checkboxes instead.
		if (!isShowBox) {
			listView.setMenuCreator(creator);
			listView.setOnMenuItemClickListener(new XSwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					Product product = productList.get(position);
					final String productId = productList.get(position).getId();
					// index follows the order the items were added in the creator: 0 is edit, 1 is
					// delete.
					switch (index) {
					case 0:
						Intent intent = new Intent(ProductsListActivity.this,
								ReleaseGoodsActivity.class);
						intent.putExtra("Product", product);
						if (null != AppConstants.BUSINESS && null!=AppConstants.BUSINESS.getIndustry()) {
							String pid = AppConstants.BUSINESS.getIndustry().getParentId();
							// The same industry check as the add button; for that industry the
							// edit screen is asked to show its bottom layout.
							if(!TextUtils.isEmpty(pid) && "1718e0a858504afa800d1d3d6437ca65".equals(pid)){
								intent.putExtra("showBottomLayout", true);
							}
						}
						startActivity(intent);
						break;
					case 1:
						showCustomDialog("取消", "确定", "确认删除该商品",
								new OnItemClickListener() {

									@Override
									public void onItemClick(Object o, int which) {
										// Deletion is only sent when the dialog reports which ==
										// 1; any other answer leaves the product alone.
										if (which == 1) {
											deleteProduct(productId);
										}
									}
								});
						break;

					}
				}
			});
		}

		sort_by_price = (TextView) findViewById(R.id.sort_by_price);
		sort_by_price2 = (TextView) findViewById(R.id.sort_by_price2);
		sort_by_difference = (TextView) findViewById(R.id.sort_by_difference);
		sort_by_price.setOnClickListener(this);
		sort_by_price2.setOnClickListener(this);
		sort_by_difference.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only answers the show-all screen started with code 200; its selection is handed straight
		// to this screen's caller and this screen closes, so the caller gets a single result.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Linear search by id; a product whose id is already selected is ignored, so ticking the same
	 * product twice or reloading the list adds no duplicate.
	 */
	private void addSelectObj(Product product) {
		for (Product p : selectedProduct) {
			if (p.getId().equals(product.getId())) {
				return;
			}
		}
		selectedProduct.add(product);
	}

	private void removeSelectObj(Product product) {
		// Iterates a copy so removing from selectedProduct inside the loop does not disturb the
		// iteration; only the first match is removed, and addSelectObj keeps it the only one.
		List<Product> tmp = new ArrayList<Product>();
		tmp.addAll(selectedProduct);
		for (Product p : tmp) {
			if (p.getId().equals(product.getId())) {
				selectedProduct.remove(p);
				break;
			}
		}
	}

	/**
	 * Binds productList rows; isSelected maps a row position to its checkbox state and is rebuilt
	 * from selectedProduct after each load, so checks follow product ids, not positions, across
	 * reloads and re-sorts.
	 */
	class ProductAdapter extends BaseAdapter {
		private List<Product> list;
		private LinkedHashMap<Integer, Boolean> isSelected;

		public LinkedHashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(LinkedHashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		public ProductAdapter(List<Product> list) {
			this.list = list;
			isSelected = new LinkedHashMap<Integer, Boolean>();
			initData();
		}

		private boolean getSelectStatus(Product product) {
			for (Product p : selectedProduct) {
				if (p.getId().equals(product.getId())) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Overwrites the entries for positions 0 to size-1 only; entries beyond the current size
		 * stay in the map untouched.
		 */
		public void initData() {
			for (int i = 0; i < list.size(); i++) {
				Product tempProduct = list.get(i);
				boolean status = getSelectStatus(tempProduct);
				getIsSelected().put(i, status);
			}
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
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			Product c = productList.get(position);
			return 0;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A row is inflated and its views looked up only when no recycled view is given; a
			// recycled view brings its holder back from the tag.
			ViewHolder holder = new ViewHolder();
			if(view==null){
			    view = LayoutInflater.from(mContext).inflate(R.layout.product_list_item4, parent, false);
			    holder.llItem = (LinearLayout) view.findViewById(R.id.llItem);
				holder.portrait = (ImageView)view.findViewById(R.id.prod_portrait);
			    holder.prodDep = (TextView)view.findViewById(R.id.prod_dep);
				holder.name = (TextView)view.findViewById(R.id.prod_name);
				holder.kuncunCount = (TextView)view.findViewById(R.id.kucun_count);
				holder.start_lay = (LinearLayout)view.findViewById(R.id.start_lay);
				holder.star_rate1 = (RatingBar)view.findViewById(R.id.star_rate1);
				holder.comment_count_tv = (TextView)view.findViewById(R.id.comment_count_tv);
				holder.descText = (TextView)view.findViewById(R.id.desc);
				holder.categoryTv = (TextView)view.findViewById(R.id.category_tv);
				holder.counts_lay = (LinearLayout)findViewById(R.id.counts_lay);
				holder.weight_tv = (TextView)view.findViewById(R.id.weight_tv);
				holder.yuan_symbol = (TextView)view.findViewById(R.id.yuan_symbol);
				holder.price = (TextView)view.findViewById(R.id.prod_price);
				holder.difference_tv = (TextView)view.findViewById(R.id.difference_tv);
				holder.creator_tv = (TextView) view.findViewById(R.id.creator);
				holder.delBtn = (TextView) view.findViewById(R.id.delete_product);
				holder.delBtn.setVisibility(View.GONE);
				holder.checkBox = (CheckBox) view.findViewById(R.id.isShowBox);
				// Checkbox visibility is set only at inflation, which is enough because isShowBox
				// never changes for this screen.
				if (isShowBox) {
					holder.checkBox.setVisibility(View.VISIBLE);
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			final Product product = list.get(position);
			
			// The listener is attached again on every bind so the captured position and product
			// match the row being shown, not the one the view first held.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox box = (CheckBox) v;
					if (box.isChecked()) {
						getIsSelected().put(position, true);
						addSelectObj(product);
					} else {
						getIsSelected().put(position, false);
						removeSelectObj(product);

					}
				}
			});
			// setChecked does not fire the click listener, so restoring the state here does not
			// add or remove a selection.
			holder.checkBox.setChecked(getIsSelected().get(position));
			
			
			// A price of 0 is shown as "--" in place of the number.
			if(product.getPrice()==0){
				holder.yuan_symbol.setText("--");
			}else
			holder.yuan_symbol.setText(product.getPrice()+"");
			// With a recipe, weight is shown in grams and the per-unit price and difference are
			// shown, 0 appearing as "--". A positive difference is green and zero or negative is
			// red: 3.5 shows "3.5" in green, 0 shows "--" in red. Without a recipe the weight view
			// keeps its space but is hidden.
			if(product.getRecipe() != null){
				
				holder.weight_tv.setVisibility(View.VISIBLE);
				holder.weight_tv.setText(product.getRecipe().getContent()+"g");
				holder.price.setText(product.getRecipe().getEachPrice()==0?"--":product.getRecipe().getEachPrice()+"");
				double difference = product.getRecipe().getDifference();
				holder.difference_tv.setText(difference==0?"--":""+difference);
				if(difference > 0){
					holder.difference_tv.setTextColor(Color.parseColor("#228B22"));//绿色
				}else{
					holder.difference_tv.setTextColor(Color.RED);
				}
			}else{
				holder.weight_tv.setVisibility(View.INVISIBLE);
				holder.price.setText("--");
				holder.difference_tv.setText("--");
				holder.difference_tv.setTextColor(Color.RED);
			}
			// Uses the small version of the first image; when there is none an empty URL is
			// passed, so the loader shows whatever its display options give for that.
			String imgUrl = "";
			List<ImageContainer> images = product.getImage();
			if (null != images && images.size() > 0 && images.get(0).getSmall()!=null) {
				imgUrl = images.get(0).getSmall().getUrl();
			}
			ImageLoader.getInstance().displayImage(imgUrl, holder.portrait, App.getImageLoaderDisplayOpition());
			holder.prodDep.setText("");
			holder.name.setText(product.getName());
			int storeCount = product.getInventory();
			int safeCount = product.getSafeInventory();
			holder.kuncunCount.setText("(库存"+storeCount+")");
			// Stock below the safety level is drawn in orange, for example 3 in stock against a
			// safety level of 5; equal or higher stock is drawn in the default dark grey.
			if (storeCount < safeCount) {
				holder.kuncunCount.setTextColor(Color.parseColor("#FF7F00"));//橘色
			} else {
				holder.kuncunCount.setTextColor(Color.parseColor("#333333"));//默认灰色
			}
			holder.descText.setText(product.getDescription());
			if(!TextUtils.isEmpty(product.getCreatorUserName())){
				holder.creator_tv.setText(product.getCreatorUserName()+" 于"+product.getCreateTime()+" 更新");
			}else{
				holder.creator_tv.setText("");
			}
			
			List<Category> list_cate = product.getCategoryList();
			StringBuffer sb = new StringBuffer("");
			// Joins category names with commas and no trailing comma: A, B, C gives "A,B,C". A
			// null category adds nothing, and a null name adds an empty string if it is last and a
			// bare comma otherwise.
			if(list_cate != null && list_cate.size()>0){
				for (int i = 0; i < list_cate.size(); i++) {
					Category category = list_cate.get(i);
					if(null != category){
						if(i == list_cate.size() -1)
							sb.append(category.getName() == null ? "" :category.getName());
						else{
							sb.append(category.getName() == null ? "," :category.getName()+",");
						}
					}
				}
			}
			
			UIUtil.setRatingBarHeight(context, holder.star_rate1, R.drawable.star_light);
			// The score's star count is cast to float for the rating bar; the comment count gets
			// the review suffix.
			holder.star_rate1.setRating((float) product.getScore().getStarCount());
			holder.comment_count_tv.setText(product.getScore().getCommentCount()+"评");
			// Tapping the stars opens the comment list for this row's product.
			holder.start_lay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsCommentListActivity.class);
					intent.putExtra("product", product);
					context.startActivity(intent);
					
				}
			});
			holder.categoryTv.setText(sb.toString());
			holder.delBtn.setTag(position);
			
			return view;
		}

		
		class ViewHolder{
			public ImageView portrait;
			public TextView prodDep;
			public TextView name;
			public RatingBar star_rate1;
			public TextView kuncunCount;
			public LinearLayout llItem;
			public LinearLayout start_lay;
			public TextView comment_count_tv;
			public TextView price;
			public TextView difference_tv;
			public TextView yuan_symbol;
			public TextView descText;
			public TextView categoryTv;
			public LinearLayout counts_lay;
			public TextView weight_tv;
			public TextView creator_tv;
			public TextView delBtn;
			public CheckBox checkBox;
		}
	}

	/**
	 * 获取商品列表
	 */
	private void getGoods() {
		// Without a network connection only a toast is shown and the flags stay as they are, so a
		// later call still clears the list.
		if (NetworkState.hasInternet(this)) {
			showProcess();
			RequestParams params = HttpUtil
					.getRequestParams(UrlConstants.GET_GOODS);
			params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
					.getTokenId());
			params.addQueryStringParameter("userId", AppConstants.USERINFO
					.getId());
			params.addQueryStringParameter("businessId",
					AppConstants.BUSINESS.getId());
			// The department filter applies only when a department id is set and the screen is not
			// in show-all mode.
			if(!TextUtils.isEmpty(depId) && !isShowAll){
				params.addQueryStringParameter("departmentId", depId);
			}
			// type and sort are sent as a pair, and only while a sort label is active.
			if(type != -1){
				params.addQueryStringParameter("type", type + "");
				params.addQueryStringParameter("sort", sort + "");
			}
			String searchContent = searchEdit.getText().toString();
			if(!TextUtils.isEmpty(searchContent)){
				params.addQueryStringParameter("searchContent", searchContent);
			}
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					try {
						// A refresh or reload empties the list and tells the adapter right away,
						// so the old rows disappear even if the response then fails to parse.
						if (isRefresh || isReload) {
							isRefresh = false;
							isReload = false;
							productList.clear();
							adapter.notifyDataSetChanged();
							listView.stopRefresh();
						}
						if (isLoadMore) {
							isLoadMore = false;
							listView.stopLoadMore();
						}

						JSONObject jsonObject = new JSONObject(result);
						// Success is signalled by a "code" field of 200 in the JSON; the "body"
						// field is parsed as a product array with fastjson.
						if (200 == jsonObject
								.optInt("code")) {
							if (jsonObject.has("body")) {
								String resultList = jsonObject
										.optString("body");
								List<Product> list = JSON
										.parseArray(resultList, Product.class);
								// Cleared again so any successful load replaces the rows,
								// including searches that set no flag.
								productList.clear();
								if (null != list && list.size() > 0) {
									productList.addAll(list);
									// Re-adds the passed-in ids to the selection after every load;
									// addSelectObj skips ones already selected, so repeated loads
									// do not duplicate them.
									for (int i = 0; i < ids.size(); i++) {
										String id = ids.get(i);
										for (Product product : productList) {
											if (id.equals(product.getId())) {
												addSelectObj(product);
											}
										}
									}
								} else {
									showCustomToast("无商品数据", null);
								}
								// initData must run before notifyDataSetChanged so getView reads
								// checkbox states that match the new rows.
								adapter.initData();
								adapter.notifyDataSetChanged();
							} else {
								showCustomToast("未获取到商品", null);
							}
						} else {
							showCustomToast("获取商品数据失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showCustomToast("获取商品数据失败" + e.getMessage(), null);
					} finally {
						stopProcess();
					}
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onError(Throwable e, boolean isOnCallback) {
					stopProcess();
					showCustomToast("获取商品数据失败" + e.getMessage(), null);
				}

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					stopProcess();
					showCustomToast("获取商品数据失败" + cancelledException.getMessage(), null);
				}
			});
		} else {
			showCustomToast("网络未连接");
		}
	}
	
	/**
	 * 删除商品
	 * @param id 商品id
	 */
	private void deleteProduct(final String id) {
		// Runs without a network check or progress indicator; a failure only shows a toast.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.DELETE_GOODS);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("productId", id);

		x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// On success the list is refreshed from the server rather than removing the
					// row locally, so the current sort and search stay applied.
					if (200 == jsonObject.optInt("code")) {
						isRefresh = true;
						getGoods();
					} else {
						showCustomToast("删除失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("删除失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				showCustomToast("删除失败" + e.getMessage(), null);
			}

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				showCustomToast("删除失败" + cancelledException.getMessage(), null);
			}
		});
	}

	class UpdateProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action registered in registerReceiver; the reload clears the list first
			// because isReload is set.
			if (intent.getAction().equals("com.brabeno.app.bizcircle.update.product")) {
				isReload = true;
				getGoods();
			}
		}
	}

}
