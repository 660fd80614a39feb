/*
 * Screen for creating or editing a product. It fills the form from a Product passed in the intent,
 * or from a recipe fetched by id, and lets the user pick up to nine photos and a supply
 * department. Photos live in the shared static Bimp.photos list, which the inner GridAdapter
 * renders with one extra add tile. uploadImageUrls holds local files not yet sent, while the two
 * path builders hold comma-joined ids of images already on the server. On submit the form is
 * copied into mProduct; local photos are uploaded first, then updateProduct runs when the product
 * has an id and createProduct otherwise.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;
import com.brabeno.app.bizcircle.model.BusinessDepartment;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.Product;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.Bimp;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class ReleaseGoodsActivity extends BaseActivity {
	private static final String TAG = "ReleaseGoodsActivity";
	/**
	 * Upper bound on photos: passed as the picker's max count and used to blank the add tile,
	 * while the click and result handlers compare against the literal 9.
	 */
	private static final int MAX_PHOTO = 9;
	/**
	 * Adapter mode value that selects Bimp.photos; any other mode value makes the adapter read
	 * Bimp.videos instead.
	 */
	private static final int MEDIA_TYPE_PHOTO = 0;
	/**
	 * Request code for the media picker; the recipe screens use the literal 1000, and department
	 * selection uses the next constant.
	 */
	private static final int REQUEST_MEDIA = 101;
	private static final int REQUEST_SELECT_SHOP_DEP = 180;
	@Bind(R.id.etName) EditText etName;
	@Bind(R.id.etDesc) EditText etDesc;
	@Bind(R.id.warpGridView) WarpGridView warpGridView;
	@Bind(R.id.etOriginalPrice) EditText etOriginalPrice;
	@Bind(R.id.etCurrentPrice) EditText etCurrentPrice;
	@Bind(R.id.rbVIPDiscount) RadioButton rbVIPDiscount;
	@Bind(R.id.rbNum) RadioButton rbNum;
	@Bind(R.id.etNum) EditText etNum;
	@Bind(R.id.etRepertoryNumber) EditText etRepertoryNumber;
	@Bind(R.id.etSafeRepertoryNumber) EditText etSafeRepertoryNumber;
	@Bind(R.id.radioGroup) RadioGroup radioGroup;
	@Bind(R.id.cpjx_layout) RelativeLayout bottomLayout;
	@Bind(R.id.cpzl_layout) RelativeLayout cpzl_layout;
	@Bind(R.id.et_content) EditText et_content;//食谱-营养成分-总量
	@Bind(R.id.et_guige) EditText et_guige ;//商品规格
	@Bind(R.id.tv_supply_department) TextView tvSupplyDepartment;
	@Bind(R.id.platform_layout) LinearLayout platform_layout;
	@Bind(R.id.platform_Price) EditText platform_Price;
	@Bind(R.id.platform_price_right) TextView platform_price_right;
	
	
	/** xml布局title */
	@Bind(R.id.tv_titlebar_title) TextView tvTitlebarTitle;
	@Bind(R.id.back_button) Button backButton;
	@Bind(R.id.tv_title_bottom) TextView tvTitleBottom;
	@Bind(R.id.tv_titlebar_right) TextView tvTitlebarRight;
	@Bind(R.id.sort_btn) ImageView sortBtn;
	@Bind(R.id.left_textview) TextView leftTextview;
	@Bind(R.id.right_tv) TextView rightTv;
	@Bind(R.id.left_textview1) TextView leftTextview1;
	@Bind(R.id.guige_layout) RelativeLayout guigeLayout;
	@Bind(R.id.left_textview2) TextView leftTextview2;
	@Bind(R.id.gys_layout) RelativeLayout gysLayout;
	@Bind(R.id.right_icon) ImageView rightIcon;
	
	
	private Product mProduct;
	/**
	 * The two flags are set as opposites by the radio listener and by fillViews; submit maps VIP
	 * discount to noPromotion 0 and fixed member price to 1.
	 */
	private boolean isVipDiscount = false;
	private boolean isNum = true;
	private GridAdapter photoAdapter;
	/**
	 * Local file paths picked in this session and not yet uploaded; an entry is removed when its
	 * tile is deleted, and the list is cleared after a successful upload.
	 */
	private List<String> uploadImageUrls = new ArrayList<>();
	/**
	 * Comma-terminated ids of server-side images, for example "10,20,": fillViews appends existing
	 * images, and uploadImages appends newly uploaded ones before trimming the final comma.
	 */
	private StringBuilder largePathBuilder = new StringBuilder();
	private StringBuilder smallPathBuilder = new StringBuilder();
	public static final String UPDATE_PRODUCT_LIST_ACTION = "com.brabeno.app.bizcircle.update.product";
	private boolean isShowBottom = false;
	private String recipeId;
	private BusinessRecipe recipe;
	private String depId = "";
	private String depName = "";
	
	/**
	 * Parallel lists filled from the department response: the index returned by the list screen is
	 * used to look up both the display name and the id.
	 */
	private ArrayList<String> depNameList = new ArrayList<String>();
	private ArrayList<String> depIdList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_goods);
		ButterKnife.bind(this);
		
		// Null when publishing a new product; the recipe paths and submit create a Product on
		// demand when it is missing.
		mProduct = (Product) getIntent().getSerializableExtra("Product");
		recipeId = getIntent().getStringExtra("recipeId");
		isShowBottom = getIntent().getBooleanExtra("showBottomLayout", false);
		if (isShowBottom) {
			bottomLayout.setVisibility(View.VISIBLE);
			cpzl_layout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			cpzl_layout.setVisibility(View.GONE);
		}
		
		// The recipe request is asynchronous, so its callback builds mProduct and calls fillViews
		// only after init below has run and set the publish title.
		if (!TextUtils.isEmpty(recipeId) && mProduct == null) {
			getRecipeById(recipeId);
		}
		
		// init clears Bimp.photos before anything fills it, so photos from a recipe callback or
		// fillViews are added to an empty list.
		init();
		addListener();
		// Departments load in the background; until the lists are filled, tapping gys_layout shows
		// the no-department message.
		getShopDepartments();
	}

	private void init() {
		photoAdapter = new GridAdapter(this);
		// Bimp.photos is static and shared across screens, so it is emptied here before the grid
		// is attached to avoid showing photos left by an earlier screen.
		photoAdapter.setMediaType(0);
		photoAdapter.notifyDataSetChanged();
		Bimp.photos.clear();
		warpGridView.setAdapter(photoAdapter);
		warpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the trailing add tile opens the picker: with 3 photos getCount is 4 and
				// position 3 is the add tile; with 9 photos the size check fails and the tap does
				// nothing.
				if (position == Bimp.photos.size() && Bimp.photos.size() < 9) {
					// The picker may return up to MAX_PHOTO items regardless of how many are
					// already shown; onActivityResult enforces the overall cap of 9.
					MediaOptions options = new MediaOptions.Builder().canSelectMultiPhoto(
							true).setMaxCount(MAX_PHOTO).build();
					if (options != null) {
						MediaPickerActivity.open(ReleaseGoodsActivity.this, REQUEST_MEDIA, options);
					}
				}
			}
		});

		initTitle();
	}

	private void initTitle() {
		// Edit mode requires a product with an id; a product built from a recipe has none and
		// keeps the publish title.
		if (mProduct != null && !TextUtils.isEmpty(mProduct.getId())){
			setTitle("修改商品");
			fillViews();
		} else {
			setTitle("发布商品");
		}
		setRightTitle("提交");
	}
	
	/**
	 * Requires mProduct to be non-null. It copies the product into the form, registers the
	 * nutrition-content watcher and seeds the photo grid with the product's remote images.
	 */
	private void fillViews() {
		etName.setText(mProduct.getName());
		etDesc.setText(mProduct.getDescription());
		List<ImageContainer> image = mProduct.getImage();
		if (image != null && image.size() > 0) {
			for (ImageContainer imageContainer : image) {
				// Only images with a small URL are shown. Each becomes a MediaItem holding its
				// remote URI, which the delete handler later recognises by its http prefix; ids
				// accumulate as, for example, large "10,20," and small "11,21,".
				if (imageContainer != null && imageContainer.getSmall() != null && !TextUtils.isEmpty(imageContainer.getSmall().getUrl())) {
					MediaItem media = new MediaItem(1, Uri.parse(imageContainer.getSmall().getUrl()));
					Bimp.photos.add(media);
					largePathBuilder.append(imageContainer.getLarge().getId()).append(",");
					smallPathBuilder.append(imageContainer.getSmall().getId()).append(",");
				}
			}
			// Here the id strings keep their trailing comma; uploadImages appends after it and
			// trims only at the end.
			mProduct.setSmallImageUrl(smallPathBuilder.toString());
			mProduct.setLargeImageUrl(largePathBuilder.toString());
			photoAdapter.notifyDataSetChanged();
		}
		// The platform price row is shown only when the recipe has a positive per-100g price.
		if(mProduct.getRecipe()!=null){
			if(mProduct.getRecipe().getHectogramPrice()>0){
				platform_layout.setVisibility(View.VISIBLE);
				platform_Price.setText(mProduct.getRecipe().getHectogramPrice() + "");
			}else {
				platform_layout.setVisibility(View.GONE);
			}
		}
		etOriginalPrice.setText(String.valueOf(mProduct.getOriginalPrice()));
		etCurrentPrice.setText(String.valueOf(mProduct.getPrice()));
		// noPromotion 0 selects VIP discount with etNum disabled; 1 selects the fixed member price
		// and shows it in etNum. Other values leave the radios as they are.
		if (mProduct.getNoPromotion() == 0){
			rbVIPDiscount.setChecked(true);
			rbNum.setChecked(false);
			etNum.setEnabled(false);
			isVipDiscount = true;
			isNum = false;
		} else if (mProduct.getNoPromotion() == 1){
			rbVIPDiscount.setChecked(false);
			rbNum.setChecked(true);
			etNum.setEnabled(true);
			etNum.setText(String.valueOf(mProduct.getPromoPrice()));
			isVipDiscount = false;
			isNum = true;
		}
		etRepertoryNumber.setText(String.valueOf(mProduct.getInventory()));
		etSafeRepertoryNumber.setText(String.valueOf(mProduct.getSafeInventory()));
		if(mProduct.getSpec()!=null){
			et_guige.setText(mProduct.getSpec());
		}
		// Recomputes the platform price from the entered content in grams. Empty or 0 shows the
		// per-100g price with unit 元/100g; otherwise total = content / 100 × per-100g price. For
		// example, 250 g at 8 per 100 g shows "20.00" with unit 元.
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
			 
			@Override
			public void afterTextChanged(Editable editable) {
				// The watcher outlives this call and reads mProduct's recipe on each edit, so it
				// bails out when no recipe is attached.
				if (mProduct.getRecipe() == null) {
					return;
				}
				String s = et_content.getText().toString();
				if(!TextUtils.isEmpty(s)){
					double i = Double.parseDouble(s);
					if(i==0){
						double hectogramPrice = mProduct.getRecipe().getHectogramPrice();
						// The pattern "#.00" drops the leading zero below 1, for example 0.5
						// formats as ".50", so the check below prefixes "0" to give "0.50".
						DecimalFormat df=new DecimalFormat("#.00");
						String format = df.format(hectogramPrice);
						if(format.startsWith(".")){
							format = "0"+format;
						}
						platform_Price.setText(format);
						platform_price_right.setText("元/"+"100g");//默认100g
					}else{
						double hectogramPrice = i/100*mProduct.getRecipe().getHectogramPrice();
						DecimalFormat df=new DecimalFormat("#.00");
						String format = df.format(hectogramPrice);
						if(format.startsWith(".")){
							format = "0"+format;
						}
						platform_Price.setText(format);
						platform_price_right.setText("元");
					}
				}else {
					double hectogramPrice = mProduct.getRecipe().getHectogramPrice();//默认100g
					DecimalFormat df=new DecimalFormat("#.00");
					String format = df.format(hectogramPrice);
					if(format.startsWith(".")){
						format = "0"+format;
					}
					platform_Price.setText(format);
					platform_price_right.setText("元/"+"100g");
				}
			}
		});
		// Setting the text after the watcher is registered fires it once, so the platform price
		// reflects the stored content as soon as the form is filled.
		if(mProduct.getRecipe()!=null){
			et_content.setText(mProduct.getRecipe().getContent()+"");
		}
		
	}

	private void addListener() {
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every branch uses request code 1000, so whichever recipe screen opens hands its
				// chosen recipe back through onActivityResult.
				if (mProduct == null) {
					startActivityForResult(new Intent(ReleaseGoodsActivity.this, CreateRecipeActivity.class), 1000);
					return;
				}
				
				// A saved product is refetched first so the recipe screen is chosen from the
				// server's current state rather than the local copy.
				if (!TextUtils.isEmpty(mProduct.getId())) {
					getProductById(mProduct.getId());
				} else {
					if (mProduct.getRecipe() != null) {
						startActivityForResult(new Intent(ReleaseGoodsActivity.this, RecipeDetailActivity.class).putExtra("product", mProduct).putExtra("name", mProduct.getName()), 1000);
					} else {
						startActivityForResult(new Intent(ReleaseGoodsActivity.this, CreateRecipeActivity.class), 1000);
					}
				}
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// etNum is editable only in fixed-price mode; the flags read by submit are updated
				// together with it.
				if (checkedId == R.id.rbNum) {
					etNum.setEnabled(true);
					isVipDiscount = false;
					isNum = true;
				} else if (checkedId == R.id.rbVIPDiscount) {
					etNum.setEnabled(false);
					isVipDiscount = true;
					isNum = false;
				}
			}
		});
	}

	/**
	 * Loads the product and opens recipe details by productId when it has a recipe, or recipe
	 * creation otherwise; the progress view is dismissed in onFinished on every outcome.
	 */
	private void getProductById(String id) {
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_PRODUCT_GETBYID);
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("productId", id);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (200 == jsonObject.optInt("code")) {
						stopProcess();
						Product product = JSON.parseObject(jsonObject.optString("body"), Product.class);
						if (product.getRecipe() != null) {
							startActivityForResult(new Intent(ReleaseGoodsActivity.this, RecipeDetailActivity.class).putExtra("productId", product.getId()).putExtra("name", product.getName()), 1000);
						} else {
							startActivityForResult(new Intent(ReleaseGoodsActivity.this, CreateRecipeActivity.class), 1000);
						}
					} else {
						showCustomToast("获取产品信息失败，请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取产品信息失败，请重试");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("获取产品信息失败，请重试");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}
	
	/**
	 * Fills the department lists used by the gys_layout picker. Failures and non-200 codes leave
	 * the lists unchanged and show nothing.
	 */
	private void getShopDepartments() {
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_BUSINESS_SUPPLY_DEPARTMENTS);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (200 == jsonObject.optInt("code")) {
						stopProcess();
						List<BusinessDepartment> departments = JSON.parseArray(jsonObject.optString("body"), BusinessDepartment.class);
						if (departments != null && departments.size() > 0) {
							depNameList.clear();
							// Names and ids are appended in the same order, so position i in
							// depNameList corresponds to position i in depIdList.
							for (BusinessDepartment businessDepartment : departments) {
								depNameList.add(businessDepartment.getName());
								depIdList.add(businessDepartment.getId());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<MediaItem> mSelectedMedia1 = MediaPickerActivity.getMediaItemSelected(data);
		if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK) {
			if (mSelectedMedia1 != null) {
				// The whole batch is treated as photos based on its first item. Each photo is
				// added while fewer than 9 are shown; every extra one shows a toast. For example,
				// 7 shown and 4 picked adds 2 and shows 2 toasts.
				if (mSelectedMedia1.get(0).isPhoto()) {
					for (MediaItem media : mSelectedMedia1) {
						if (Bimp.photos.size() < 9) {
							// The local path is queued for upload, and the MediaItem goes into the
							// shared list the grid displays.
							uploadImageUrls.add(media.getPathOrigin(this));
							Bimp.photos.add(media);
						} else {
							showCustomToast("图片最多选择9张", null);
						}
					}
					photoAdapter.setMediaType(0);
					photoAdapter.notifyDataSetChanged();
				}
			} else {
				Log.e("MediaChooseResult", "Error to get media, NULL");
			}
		} else if (requestCode == 1000 && resultCode == RESULT_OK) {
			// The recipe chosen on a recipe screen is attached to the product, creating an empty
			// Product first when there is none, so submit finds it.
			recipe = (BusinessRecipe) data.getSerializableExtra("recipe");
			if (mProduct == null) {
				mProduct = new Product();
			}
			mProduct.setRecipe(recipe);
		} else if (requestCode == REQUEST_SELECT_SHOP_DEP && resultCode == RESULT_OK) {
			Intent intent = data;
			// The returned position indexes both parallel lists; the tag keeps the department id,
			// which submit reads back.
			int index = intent.getIntExtra("KEY_RESULT_CODE", -1);
			if (index != -1) {
				tvSupplyDepartment.setText(depNameList.get(index));
				tvSupplyDepartment.setTag(depIdList.get(index));
			}
		}
	}
	
	/**
	 * Sends every queued local file in one multipart POST under the "images" field, then continues
	 * to update or create on success.
	 */
	private void uploadImages() {
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
		
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.setMultipart(true);
		if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
			for (String imagePath : uploadImageUrls) {
				params.addBodyParameter("images", new File(imagePath));
			}
		}
		x.http().post(params, new Callback.ProgressCallback<String>() {
			@Override
			public void onSuccess(String response) {
				LogForYJP.i(TAG, "上传商品图片-->onSuccess: " + response);
				stopProcess();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optInt("code") == 200) {
						// The "result" array gives one container per uploaded file. Their ids are
						// appended after the existing ones, then the trailing comma is cut, for
						// example "10,20,31," becomes "10,20,31".
						List<ImageContainer> jsonArray = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
						LogForYJP.i(TAG, "onSuccess: "+jsonArray);
						if (jsonArray != null) {
							for (ImageContainer image : jsonArray) {
								largePathBuilder.append(image.getLarge().getId()).append(",");
								smallPathBuilder.append(image.getSmall().getId()).append(",");
							}
							// The queue is emptied once the ids are recorded, so a later submit
							// does not upload the same files again.
							uploadImageUrls.clear();
							mProduct.setSmallImageUrl(smallPathBuilder.substring(0, smallPathBuilder.length() - 1));
							mProduct.setLargeImageUrl(largePathBuilder.substring(0, largePathBuilder.length() - 1));
						}
						LogForYJP.i(TAG, "onSuccess: "+mProduct);
						stopProcess();
						
						// The save step runs only from this success branch, so a failed upload
						// stops the submit before any product request.
						if (mProduct != null && !TextUtils.isEmpty(mProduct.getId())) {
							updateProduct();
						} else {
							createProduct();
						}
					} else {
						showCustomToast("上传商品图片失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("上传商品图片失败，错误信息：" + e.getMessage(), null);
				}
			}
			
			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				showProcess(false);
				setProcessMsg("准备上传商品图片");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				LogForYJP.i(TAG, "上传商品图片-->onLoading: total-->" + total +"  current-->"+current + "  isDownloading-->"+isDownloading);
				if (isDownloading) {
					// Percentage of bytes sent, for example 512 of 2048 gives 25; both branches
					// show the same text.
					setProcessMsg("上传商品图片进度: " + (int)((float) current / total * 100) + "%");
				} else {
					setProcessMsg("上传商品图片进度: " + (int)((float) current / total * 100) + "%");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogForYJP.i(TAG, "onError: "+ex.getMessage()+"  "+isOnCallback);
				stopProcess();
				showCustomToast("上传商品图片失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	/**
	 * Sends the whole product as a JSON body with PUT. The listener passed with the success
	 * message broadcasts UPDATE_PRODUCT_LIST_ACTION and finishes the screen.
	 */
	private void updateProduct() {
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPDATE_PRODUCT);
		
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.setBodyContent(JSON.toJSONString(mProduct));
		LogForYJP.i(TAG, "更新商品-->userId-->: "+AppConstants.USERINFO.getId());
		LogForYJP.i(TAG, "更新商品-->businessId-->: "+AppConstants.BUSINESS.getId());
		LogForYJP.i(TAG, "更新商品-->mProduct-->: "+mProduct);
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				LogForYJP.i(TAG, "更新商品成功-->onSuccess: " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (200 == jsonObject.optInt("code")) {
						stopProcess();
						showCustomToast("更新商品成功", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								Intent intent = new Intent();
								intent.setAction(UPDATE_PRODUCT_LIST_ACTION);
								sendBroadcast(intent);
								finish();
							}
						});
					} else {
						stopProcess();
						showCustomToast("更新商品失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					stopProcess();
					e.printStackTrace();
					showCustomToast("更新商品失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("更新商品失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}
	
	/**
	 * Same flow as updateProduct, but with POST to the create endpoint; on success the parsed
	 * product in the response body is not used further.
	 */
	private void createProduct() {
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_PRODUCT);
		
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.setBodyContent(JSON.toJSONString(mProduct));
		LogForYJP.i(TAG, "创建商品-->userId-->: "+AppConstants.USERINFO.getId());
		LogForYJP.i(TAG, "创建商品-->businessId-->: "+AppConstants.BUSINESS.getId());
		LogForYJP.i(TAG, "创建商品-->mProduct-->: "+mProduct);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				LogForYJP.i(TAG, "创建商品成功-->onSuccess: " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (200 == jsonObject.optInt("code")) {
						Product product = JSON.parseObject(jsonObject.optString("body"), Product.class);
						stopProcess();
						showCustomToast("创建商品成功", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								Intent intent = new Intent();
								intent.setAction(UPDATE_PRODUCT_LIST_ACTION);
								sendBroadcast(intent);
								finish();
							}
						});
					} else {
						showCustomToast("创建商品失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("创建商品失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("创建商品失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}

	/**
	 * Handles the department row and the title-bar submit text; both reach here through the click
	 * bindings.
	 */
	@OnClick({ R.id.gys_layout, R.id.tv_titlebar_right })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.gys_layout:
			if (depNameList.size() > 0) {
				// Only names are passed to the list screen; the returned index maps back to
				// depIdList in onActivityResult.
				startActivityForResult(new Intent(context, SimpleListActivity.class).putExtra("KEY_TITLE", "请选择供货部门").putExtra("KEY_DATAS", depNameList), REQUEST_SELECT_SHOP_DEP);
			} else {
				showCustomToast("店铺没有供货部门");
			}
			break;
		case R.id.tv_titlebar_right:
			// Name and current price are the only required fields; every other field is copied
			// only when filled.
			if (TextUtils.isEmpty(etName.getText().toString().trim())) {
				showCustomToast("请输入商品名称", null);
				return;
			}
			if (TextUtils.isEmpty(etCurrentPrice.getText().toString().trim())) {
				showCustomToast("请输入现价", null);
				return;
			}
			if (mProduct == null) {
				mProduct = new Product();
			}
			// Three recipe sources, checked in order: one chosen or fetched in this session (its
			// food-material map is cleared before sending), one already on the product, or a new
			// empty one. In each case the content is rounded to whole grams, for example "12.6"
			// becomes 13.
			if (recipe != null) {
				String s = et_content.getText().toString();
				if(!TextUtils.isEmpty(s)){
					Integer content = (int) Math.round(Double.parseDouble(s));
					recipe.setContent(content);
				}
				recipe.setFoodMaterialMap(null);
				mProduct.setRecipe(recipe);
			} else if (mProduct.getRecipe() != null) {
				recipe = mProduct.getRecipe();
				String s = et_content.getText().toString();
				if(!TextUtils.isEmpty(s)){
					Integer content = (int) Math.round(Double.parseDouble(s));
					recipe.setContent(content);
				}
			} else {
				recipe = new BusinessRecipe();
				String s = et_content.getText().toString();
				if(!TextUtils.isEmpty(s)){
					Integer content = (int) Math.round(Double.parseDouble(s));
					recipe.setContent(content);
				}
				mProduct.setRecipe(recipe);
			}
			if(!TextUtils.isEmpty(et_guige.getText().toString().trim())){
				mProduct.setSpec(et_guige.getText().toString().trim());
			}
			// The tag is set only after a department is picked, so without a choice the product
			// keeps its previous department id.
			if (tvSupplyDepartment.getTag() != null) {
				mProduct.setDepartmentId(tvSupplyDepartment.getTag().toString());
			}
			
			mProduct.setBusinessId(AppConstants.BUSINESS.getId());
			mProduct.setName(etName.getText().toString().trim());
			if (!TextUtils.isEmpty(etDesc.getText().toString().trim())) {
				mProduct.setDescription(etDesc.getText().toString().trim());
			}
			if (!TextUtils.isEmpty(etRepertoryNumber.getText().toString().trim())) {
				mProduct.setInventory(Integer.valueOf(etRepertoryNumber.getText().toString().trim()));
			}
			if (!TextUtils.isEmpty(etSafeRepertoryNumber.getText().toString().trim())) {
				mProduct.setSafeInventory(Integer.valueOf(etSafeRepertoryNumber.getText().toString().trim()));
			}
			if (!TextUtils.isEmpty(etCurrentPrice.getText().toString().trim())) {
				mProduct.setPrice(Float.valueOf(etCurrentPrice.getText().toString().trim()));
			}
			if (!TextUtils.isEmpty(etOriginalPrice.getText().toString().trim())) {
				mProduct.setOriginalPrice(Float.valueOf(etOriginalPrice.getText().toString().trim()));
			} else {
				// An empty original price falls back to the current price, which the earlier check
				// guarantees is present.
				mProduct.setOriginalPrice(Float.valueOf(etCurrentPrice.getText().toString().trim()));
			}
			// Fixed-price mode requires a parseable member price; empty or invalid input shows a
			// toast and stops the submit before any request.
			if (isVipDiscount && !isNum) {
				mProduct.setNoPromotion(0);
			} else if (isNum && !isVipDiscount) {
				mProduct.setNoPromotion(1);
				if (!TextUtils.isEmpty(etNum.getText().toString().trim())) {
					try {
						float promoPrice = Float.valueOf(etNum.getText().toString().trim());
						mProduct.setPromoPrice(promoPrice);
					} catch (Exception e) {
						showCustomToast("请正确输入价格");
						return;
					}
				} else {
					showCustomToast("请输入会员价格");
					return;
				}
			}
			mProduct.setCreatorUserId(AppConstants.USERINFO.getId());

			// Local photos force the upload first, and its callback performs the save; otherwise
			// the save request goes out directly.
			if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
				uploadImages();
			} else {
				if (mProduct != null && !TextUtils.isEmpty(mProduct.getId())) {
					updateProduct();
				} else {
					createProduct();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Backs the photo grid from the shared static Bimp lists plus one trailing add tile; deleting
	 * a tile edits those lists and the activity's image-id state.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int mediaType = 0;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setMediaType(int mediaType) {
			this.mediaType = mediaType;
		}

		public int getMediaType() {
				return mediaType;
		}

		@Override
		public int getCount() {
				Log.i("count", (mediaType == MEDIA_TYPE_PHOTO ? Bimp.photos.size()
						: Bimp.videos.size()) + 1 + "");
				return (mediaType == MEDIA_TYPE_PHOTO ? Bimp.photos.size() : Bimp.videos.size()) + 1;
		}

		@Override
		public Object getItem(int position) {
				Log.i("getItem", position + "");
				return mediaType == MEDIA_TYPE_PHOTO ? Bimp.photos.get(position)
						: Bimp.videos.get(position);
		}

		@Override
		public long getItemId(int position) {
				Log.i("getItemId", position + "");
				return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.imageview_item, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.item_grida_image);

			holder.videoPlayBtn = (ImageButton) view.findViewById(R.id.video_paly_btn);
			holder.deleteVideoBtn = (ImageButton) view.findViewById(R.id.video_item_delete_btn);
			holder.deletePhotoBtn = (ImageButton) view.findViewById(R.id.photo_item_delete_btn);

			holder.deletePhotoBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Remote images are told apart by an http prefix. Both id strings are rebuilt
					// from mProduct's images, skipping the one whose small URL matches, and that
					// container is dropped from the product's image list. Local photos are instead
					// removed from the upload queue by path.
					if (Bimp.photos.get(position).getUriOrigin().toString().startsWith("http")) {
						// Rebuild the id lists without the removed remote image
						StringBuilder lp = new StringBuilder();
						StringBuilder sp = new StringBuilder();
						String url = Bimp.photos.get(position).getUriOrigin().toString();
						List<ImageContainer> image = mProduct.getImage();
						if (image != null && image.size() > 0) {
							for (ImageContainer imageContainer : image) {
								if (imageContainer != null && imageContainer.getSmall() != null && !TextUtils.isEmpty(imageContainer.getSmall().getUrl())) {
									if (!imageContainer.getSmall().getUrl().equals(url)) {
										lp.append(imageContainer.getLarge().getId());
										lp.append(",");
										sp.append(imageContainer.getSmall().getId());
										sp.append(",");
									} else {
										List<ImageContainer> imageContainers = new ArrayList<>();
										imageContainers.addAll(image);
										imageContainers.remove(imageContainer);
										mProduct.setImage(imageContainers);
									}
								}
							}
							// The rebuilt builders hold the kept ids with a trailing comma,
							// matching the format fillViews produces, so later uploads can append
							// to them.
							smallPathBuilder = sp;
							largePathBuilder = lp;
							mProduct.setSmallImageUrl(smallPathBuilder.toString());
							mProduct.setLargeImageUrl(largePathBuilder.toString());
						}
						Bimp.photos.remove(position);
						photoAdapter.notifyDataSetChanged();
					} else {
						String url = Bimp.photos.get(position).getPathOrigin(context).toString();
						uploadImageUrls.remove(url);
						Bimp.photos.remove(position);
						photoAdapter.notifyDataSetChanged();
					}
				}
			});
			
			view.setTag(holder);

			if (mediaType == MEDIA_TYPE_PHOTO) {
				// The position equal to the list size is the add tile: it has no delete button,
				// and once 9 photos exist its image is hidden, leaving a blank cell.
				if (position == Bimp.photos.size()) {
					ImageViewAware aware = new ImageViewAware(holder.image, false);
					ImageLoader.getInstance().displayImage("drawable://2131165274", aware);
					holder.deletePhotoBtn.setVisibility(View.GONE);
					if (position == MAX_PHOTO)
						holder.image.setVisibility(View.GONE);
				} else {
					ImageViewAware aware = new ImageViewAware(holder.image, false);
					// Remote items load from their URL and local ones from their content URI, both
					// through the same image loader.
					ImageLoader.getInstance().displayImage(Bimp.photos.get(position).getUriOrigin().toString(), aware, App.getImageLoaderDisplayOpition());
					holder.deletePhotoBtn.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageButton videoPlayBtn;
			public ImageButton deletePhotoBtn;
			public ImageButton deleteVideoBtn;
		}

	}

	/**
	 * Uses the older HTTP client to fetch a recipe and build a BusinessRecipe from it. The
	 * food-material lists under keys 0, 1 and 2 are merged in that order into one list, while the
	 * map is kept as well. A new Product then carries the recipe, name, price 0 and images.
	 */
	private void getRecipeById(String id) {
        showProcess();
        com.lidroid.xutils.http.RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("id", id);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_RECIPE_BY_ID, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("code") == 200 && jsonObject.has("body")) {
                        Recipe r = JSON.parseObject(jsonObject.getString("body"), Recipe.class);
                        if (r != null) {
                            recipe = new BusinessRecipe();
                            recipe.setRecipeId(r.getId());
                            recipe.setHectogramPrice(r.getHectogramPrice());
                            recipe.setElementTotalList(r.getElementTotalList());
                            List<RecipeFoodMaterial> foodList = new ArrayList<>();
                            Map<Integer, List<RecipeFoodMaterial>> foodMap = r.getFoodMaterialMap();
                            if (foodMap != null) {
                                recipe.setFoodMaterialMap(foodMap);
                                if (foodMap.containsKey(0)) {
                                    foodList.addAll(foodMap.get(0));
                                }
                                if (foodMap.containsKey(1)) {
                                    foodList.addAll(foodMap.get(1));
                                }
                                if (foodMap.containsKey(2)) {
                                    foodList.addAll(foodMap.get(2));
                                }
                            }
                            recipe.setFoodMaterialList(foodList);
                            mProduct = new Product();
                            mProduct.setRecipe(recipe);
                            mProduct.setName(r.getName());
                            mProduct.setPrice(0.0);
                            mProduct.setImage(r.getImage());
                            // This runs after init has cleared Bimp.photos, so the recipe's images
                            // fill the grid; mProduct has no id, so the screen stays in publish
                            // mode.
                            fillViews();
                        } else {
                            showCustomToast("没有可用的菜品");
                        }
                    } else {
                        showCustomToast("拉取失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showCustomToast("出现未知错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("拉取失败，请重试");
            }
        });
    }
}
