/*
 * Shows one business's shelves and the products on each, lets the user edit them locally, and
 * saves them in one request. getGoodsCategory loads the shelves from the server into categoryList.
 * The first selected shelf's products are copied into productList, which is what the product list
 * shows. Clicks, dialogs and the product picker's result then change these two lists and the
 * adapter's selected position, which all the handlers share. The submit button rebuilds each
 * shelf's product ids from its products and posts all shelves through editCategory. After a
 * successful save, and whenever the product-update broadcast arrives, the shelves are reloaded and
 * the same shelf stays selected.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Category;
import com.brabeno.app.bizcircle.model.CategoryVo;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.Product;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description:「商品货架列表」页面
 * @Title: MyGoodsListActivity
 */
public class MyGoodsListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "MyGoodsListActivity";
    private TextView titltText;
    private TextView rightText;//提交按钮
    private Button leftButton;

    /**
     * 「货架标签」
     **/
    private TextView categoryEditButton;// 「编辑」按钮
    private NoScrollListView categoryListView;
    private CategoryAdapter categoryAdapter;

    /**
     * 「商品列表标签」
     */
    private TextView categoryNameText;// 「货架名」
    private NoScrollListView productListView;
    private ProductAdapter productAdapter;

    private Dialog dialog;
    private InfoWindow infoWindow;

    //新增商品类别button
    private TextView addCategoryButton;
    //新增商品button
    private TextView addProductButton;
    //查看所有商品 button
    private TextView allProductsButton;
    /**
     * Set to the activity in onCreate; both adapters inflate their rows with it.
     */
    private Context mContex;
    // 商品标签列表
    private List<Category> categoryList = new ArrayList<Category>();
    // 商品列表
    private List<Product> productList = new ArrayList<Product>();
    /**
     * Tracks whether the shelf list shows editable name fields; onClick copies each change into
     * the adapter's own flag before refreshing it.
     */
    private boolean isEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_list);
        mContex = this;
        // The receiver is registered first and the views are built before the first fetch, because
        // the fetch callback writes into the adapters and title views that initViews creates.
        registerReceiver();
        initTitle();
        initViews();
        // Index 0 selects the first shelf once the list arrives.
        getGoodsCategory(0);
    }

    private void initTitle() {
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        titltText.setText("货架管理");
        rightText = (TextView) findViewById(R.id.tv_titlebar_right);
        rightText.setText("提交");
        rightText.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.back_button);
        leftButton.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        categoryEditButton = (TextView) findViewById(R.id.category_tv);
        categoryEditButton.setOnClickListener(this);
        categoryNameText = (TextView) findViewById(R.id.product_tv);
        /** 初始化商品标签 */
        categoryListView = (NoScrollListView) findViewById(R.id.goods_shelf_list);
        categoryAdapter = new CategoryAdapter();
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(this);

        /** 初始化商品列表 */
        productListView = (NoScrollListView) findViewById(R.id.goods_list);
        productAdapter = new ProductAdapter();
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(this);

        /** 新增商品货架按钮 */
        addCategoryButton = (TextView) findViewById(R.id.add_goods_shelf_tv);
        addCategoryButton.setOnClickListener(this);
        /** 新增商品 */
        addProductButton = (TextView) findViewById(R.id.add_goods_tv);
        addProductButton.setOnClickListener(this);
        /**
         * 查看全部商品
         */
        allProductsButton = (TextView) findViewById(R.id.all_goods_tv);
        allProductsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view that initTitle or initViews registered with this activity as
        // its click listener.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.category_tv:// 编辑商品货架
                // Both branches flip the flag, push it to the adapter and redraw, so every click
                // toggles the shelf rows between plain titles and edit fields.
                if (!isEditMode) {
                    isEditMode = true;
                    categoryAdapter.setIsEditMode(isEditMode);
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    isEditMode = false;
                    categoryAdapter.setIsEditMode(isEditMode);
                    categoryAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.add_goods_shelf_tv://新增商品货架
                SimpleInputDialog();
                break;
            case R.id.add_goods_tv://新增商品
                // At least one shelf must exist, because the picked products are added to the
                // selected shelf in onActivityResult.
                if (categoryList.size() > 0) {
                    // The ids of the products on the shown shelf are collected and passed to the
                    // picker under "ids". The extra is omitted when the shelf is empty, so the
                    // array is never sent with zero length.
                    String[] productIds = new String[productList.size()];
                    if (productList.size() > 0) {
                        for (int i = 0; i < productList.size(); i++) {
                            productIds[i] = productList.get(i).getId();
                        }
                    }
                    // 传入当前货架上已有商品的Id
                    Intent i = new Intent(this, ProductsListActivity.class);
                    if (productIds.length > 0) {
                        i.putExtra("ids", productIds);
                    }
                    // Request code 200 is the one onActivityResult handles.
                    startActivityForResult(i, 200);
                } else {
                    Toast.makeText(this, "请先添加商品类别", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.all_goods_tv:
                // Opens the same product screen with isShow set to false, and starts it without
                // waiting for a result.
                Intent i = new Intent(this, ProductsListActivity.class);
                i.putExtra("isShow", false);
                startActivity(i);
                break;
            case R.id.tv_titlebar_right:
                // The ids sent for each shelf are taken from that shelf's own product list, not
                // from productList. Local deletes and additions therefore count only once they
                // have been written back into the Category.
                for (Category category : categoryList) {
                    List<Product> productsList = category.getProducts();
                    if (productsList != null && productsList.size() > 0) {
                        String[] productIds = new String[productsList.size()];
                        for (int i1 = 0; i1 < productsList.size(); i1++) {
                            productIds[i1] = productsList.get(i1).getId();
                        }
                        // For example, products with ids a and b become the id list [a, b]. A
                        // shelf with a null or empty product list gets an empty list, never null.
                        category.setProductIds(Arrays.asList(productIds));
                    } else {
                        category.setProductIds(new ArrayList<String>());
                    }
                }
                CategoryVo categoryVo = new CategoryVo();
                categoryVo.setCategoryList(categoryList);
                // All shelves are sent in one request, including ones added locally through the
                // input dialog.
                editCategory(categoryVo);
                break;
        }
    }

    /*************************************************************************
     * 方法名称: getGoodsCategory
     * 功能描述: 获取商家产品的货架列表，即商品标签
     * 参数说明: @param showIndex 要选中的标签位置
     * 返回类型: void
     **************************************************************************/
    private void getGoodsCategory(final int showIndex) {
        // The token, user and business ids come from AppConstants, so the login state must already
        // be filled in before this activity runs.
        RequestParams requestParams = HttpUtil
                .getRequestParams(UrlConstants.GET_GOODS_CATEGORY);
        requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // The shelf list is emptied only once a successful response carries a body, so a non-200
        // code or a missing body keeps the shelves already in memory.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "onSuccess: " + result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (200 == response.optInt("code")) {// 查询成功
                        if (response.has("body")) {
                            // Cleared and redrawn as soon as the body exists. If the parsed list
                            // is then empty, the screen keeps no shelves and shows the toast.
                            categoryList.clear();// 清除货架列表数据
                            categoryAdapter.notifyDataSetChanged();
                            List<Category> categorys = null;
                            // fastjson turns the body string into Category objects, along with the
                            // product lists nested in them.
                            categorys = com.alibaba.fastjson.JSON.parseArray(response.optString("body"), Category.class);
                            if (categorys != null && categorys.size() > 0) {
                                categoryList.clear();
                                categoryList.addAll(categorys);
                                // showIndex is kept within the freshly fetched list; when it is
                                // past the end, the last shelf is selected.
                                final int selected = Math.min(showIndex, categorys.size() - 1);
                                categoryAdapter.setSelectPosition(selected);// 保存选择位置
                                categoryAdapter.notifyDataSetChanged();
                                categoryNameText.setText(categorys.get(selected).getName());//取货架名称
                                // productList becomes a separate copy of the selected shelf's
                                // products. Deleting a row therefore does not change the shelf
                                // until the delete handler writes the list back.
                                productList.clear();// 清除数据
                                productAdapter.notifyDataSetChanged();
                                List<Product> goodsList = categorys.get(selected).getProducts();//取商品列表
                                if (goodsList != null && goodsList.size() > 0) {
                                    productList.addAll(goodsList);
                                    productAdapter.notifyDataSetChanged();
                                    // The business is marked as having products, and the
                                    // authority-status broadcast is sent only when the selected
                                    // shelf has at least one product, not when other shelves do.
                                    AppConstants.BUSINESS.setHasUpProduct(1);
                                    Intent intent = new Intent();
                                    intent.setAction("update.mechart.authority.status");
                                    sendBroadcast(intent);
                                }
                            } else {
                                showCustomToast("无商品货架信息", null);
                            }
                        } else {
                            showCustomToast("获取商品货架失败，no value for body", null);
                        }
                    } else {
                        showCustomToast("获取商品货架失败，错误码：" + response.optInt("code") + "，错误信息：" + response.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取商品货架失败" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage());
                showCustomToast("获取商品货架失败" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogForYJP.i(TAG, "onCancelled: " + cex.getMessage());
                showCustomToast("获取商品货架失败" + cex.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @Description: 商品适配器
     * @Title: MyGoodsListActivity.java
     */
    class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rows correspond one to one with productList, the working copy of the selected
            // shelf's products.
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is set again because the row may
            // still hold another product's values.
            View v = null;
            if (convertView == null) {
                v = LayoutInflater.from(mContex)
                        .inflate(R.layout.product_list_item, parent, false);
            } else {
                v = convertView;
            }
            ImageView proImage = (ImageView) v.findViewById(R.id.prod_portrait);//商品图片
            TextView prodNameText = (TextView) v.findViewById(R.id.prod_name);//商品名称
            TextView soldOut = (TextView) v.findViewById(R.id.sell_out_tv); //已售罄
            TextView kuCunCountText = (TextView) v.findViewById(R.id.kucun_count);
            LinearLayout startLayout = (LinearLayout) v.findViewById(R.id.start_lay);
            RatingBar star = (RatingBar) v.findViewById(R.id.star_rate1);
            TextView commentCountText = (TextView) v.findViewById(R.id.comment_count_tv);
            TextView proDescText = (TextView) v.findViewById(R.id.desc);//商品描述
            TextView categoryTv = (TextView) v.findViewById(R.id.category_tv);//种类
            TextView prodPriceText = (TextView) v.findViewById(R.id.prod_price);//商品价格
            TextView weightTv = (TextView) v.findViewById(R.id.weight_tv);
            final TextView deleteProduct = (TextView) v.findViewById(R.id.delete_product);

            // 取第一个图片的小图
            final Product product = productList.get(position);
            List<ImageContainer> images = product.getImage();
            String smallImageUrl = "";
            // The URL is left empty when the product has no images or the first image has no small
            // version.
            if (images != null && images.size() > 0) {
                if (images.get(0).getSmall() != null) {
                    smallImageUrl = images.get(0).getSmall().getUrl();
                }
            }
            ImageLoader.getInstance()
                    .displayImage(smallImageUrl, proImage, App.getImageLoaderDisplayOpition());
            prodNameText.setText(product.getName());
            int kucunCount = product.getInventory();
            // The sold-out label shows when stock is below the safety level. For example,
            // inventory 2 with a safe inventory of 5 shows the label in the lighter grey, and
            // inventory 5 hides it.
            if (kucunCount < product.getSafeInventory()) {
                kuCunCountText.setText("库存:" + kucunCount);
                kuCunCountText.setTextColor(Color.parseColor("#666666"));
                soldOut.setVisibility(View.VISIBLE);
            } else {
                kuCunCountText.setText("库存:" + kucunCount);
                kuCunCountText.setTextColor(Color.parseColor("#333333"));
                soldOut.setVisibility(View.GONE);
            }
            proDescText.setText(product.getDescription());
            categoryTv.setVisibility(View.GONE);
            prodPriceText.setText("" + product.getPrice());
            // The weight line appears only when the product has a recipe, showing its content with
            // a "g" suffix.
            if (product.getRecipe() != null) {
                weightTv.setVisibility(View.VISIBLE);
                weightTv.setText(product.getRecipe().getContent() + "g");
            } else {
                weightTv.setVisibility(View.GONE);
            }
            // The row position is stored in the tag, so the delete click reads the index of the
            // row as it was last bound.
            deleteProduct.setTag(position);
            UIUtil.setRatingBarHeight(context, star, R.drawable.star_light);
            // Every product is expected to carry a score object, because its star count and
            // comment count are read here without a check.
            star.setRating((float) product.getScore().getStarCount());
            commentCountText.setText(product.getScore().getCommentCount() + "评");
            // Tapping the rating area opens the product's comment list and passes the whole
            // product as an extra.
            startLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsCommentListActivity.class);
                    intent.putExtra("product", product);
                    context.startActivity(intent);

                }
            });
            deleteProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = Integer.parseInt(deleteProduct.getTag().toString());
                    showCustomDialog("取消", "确定", "确认删除该商品？", new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int itpos) {
                            // Only dialog item 1 deletes. Any other item leaves both the row and
                            // the shelf unchanged.
                            if (itpos == 1) {
                                productList.remove(index);
                                productAdapter.notifyDataSetChanged();
                                // The current shelf is found through the adapter's selected
                                // position, which points at the shelf whose products are on
                                // screen.
                                Category currentCategory = categoryList.get(categoryAdapter.getSelectPositon());
                                // 存副本，避免切换货架清空列表时连带清空该货架的商品
                                currentCategory.setProducts(new ArrayList<Product>(productList));
                            }
                        }
                    });
                }
            });
            return v;
        }
    }

    /**
     * @Description: 商品标签适配器CategoryAdapter
     * @Title: MyGoodsListActivity.java
     */
    class CategoryAdapter extends BaseAdapter {
        /**
         * Always true here, so the selected shelf row is always highlighted.
         */
        private boolean background = true;
        /**
         * Starts at 0 and is reset by the fetch, row clicks, shelf deletion and new shelves. Every
         * read of categoryList through it assumes it is a valid index.
         */
        private int selectPosition;
        private boolean isEditMode = false;

        public void setIsEditMode(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

        /**
         * Triggers a redraw on its own, so the selection highlight follows immediately even when
         * callers do not refresh.
         */
        public void setSelectPosition(int pos) {
            selectPosition = pos;
            categoryAdapter.notifyDataSetChanged();
        }

        public int getSelectPositon() {
            return selectPosition;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled, which is why the text-watcher cleanup
            // below is needed.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContex)
                        .inflate(R.layout.item_simple_text, null);
            }
            final EditText edit = (EditText) convertView.findViewById(R.id.edit);
            final TextView titleText = (TextView) convertView.findViewById(R.id.tv);
            TextView countText = (TextView) convertView.findViewById(R.id.count);
            final TextView delBtn = (TextView) convertView.findViewById(R.id.delete_category);
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
            // The tags record the position at bind time; the watcher and the delete button read
            // them back later to find their shelf.
            titleText.setTag(position);
            edit.setTag(position);
            delBtn.setTag(position);
            final Category category = categoryList.get(position);
            // The selected shelf is drawn on white and the others on the app's bg colour.
            if (background) {
                if (position == selectPosition) {
                    ll.setBackgroundColor(mContex.getResources()
                            .getColor(android.R.color.white));
                } else {
                    ll.setBackgroundColor(mContex.getResources().getColor(R.color.bg));
                }
            }
            // A recycled EditText still carries the watcher from its last binding, stored under
            // R.id.edit. It is removed first, otherwise typing would also rename the shelf that
            // row showed before.
            Object oldWatcher = edit.getTag(R.id.edit);
            if (oldWatcher instanceof TextWatcher) {
                edit.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // Rows are editable only in edit mode and only for shelves whose id is not "-1". Other
            // rows show a plain title with the edit field hidden.
            if (isEditMode && !"-1".equals(categoryList.get(Integer.parseInt(titleText.getTag().toString())).getId())) {//Id为-1的货架不可编辑
                edit.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                edit.setBackgroundResource(android.R.drawable.edit_text);
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty name is refused with a toast and is never stored. The shelf
                        // keeps its last non-empty name.
                        if (TextUtils.isEmpty(s)) {
                            showCustomToast("货架名称不能为空", null);
                        } else if (!s.toString()
                                .equals(categoryList.get(Integer.parseInt(edit.getTag()
                                        .toString()))
                                        .getName())) {
                            category.setName(s.toString());
                            // The name is written into the same Category object that the row and
                            // the submit step read. No redraw happens here, so the title shows the
                            // new name on the next bind.
                            categoryList.set(Integer.parseInt(edit.getTag().toString()), category);
                        }

                    }
                };
                edit.addTextChangedListener(watcher);
                edit.setTag(R.id.edit, watcher);
            } else {
                edit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                edit.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
            // The delete button shows on every row, in edit mode or not, including shelves with id
            // "-1".
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = Integer.parseInt(delBtn.getTag().toString());
                    showCustomDialog("取消", "确定", "删除该货架后货架上的商品将一并被删除，请确认", new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int itpos) {
                            if (itpos == 1) {
                                categoryList.remove(index);
                                int selected = categoryAdapter.getSelectPositon();
                                // Keeps the selection on a valid shelf. With shelves [A,B,C] and C
                                // selected (2), deleting A moves the selection to 1, still C.
                                // Deleting C moves it to 1, which is B. Deleting B while B is
                                // selected keeps 1, which is now C. Deleting the only shelf gives
                                // 0 on an empty list.
                                if (index < selected || selected >= categoryList.size()) {
                                    selected = Math.max(selected - 1, 0);
                                }
                                categoryAdapter.setSelectPosition(selected);
                                productList.clear();
                                // When no shelves remain, the product list stays cleared and the
                                // shelf-name label keeps its old text.
                                if (selected < categoryList.size()) {
                                    categoryNameText.setText(categoryList.get(selected).getName());
                                    List<Product> shelfProducts = categoryList.get(selected).getProducts();
                                    if (shelfProducts != null) {
                                        productList.addAll(shelfProducts);
                                    }
                                }
                                categoryAdapter.notifyDataSetChanged();
                                productAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            // Setting the edit text after the watcher is attached fires afterTextChanged. The text
            // equals the stored name, so nothing is written.
            titleText.setText(category.getName());
            edit.setText(category.getName());
            // The count comes from the server's productCount and is not recalculated from local
            // additions or deletions.
            countText.setText("(" + category.getProductCount() + ")");
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.goods_shelf_list:// 商品标签列表点击事件
                // Selecting a shelf replaces productList with a fresh copy of that shelf's
                // products, so deletions made on the previous shelf stay only where they were
                // written back.
                categoryAdapter.setSelectPosition(position);
                Category currentCategory = categoryList.get(position);
                categoryNameText.setText(currentCategory.getName());
                productList.clear();
                productAdapter.notifyDataSetChanged();
                List<Product> productsList = currentCategory.getProducts();
                if (productsList != null && productsList.size() > 0) {
                    productList.addAll(productsList);
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.goods_list:// 商品列表点击事件
                // Tapping a product opens the release screen with the whole product under the
                // "Product" extra.
                Intent intent = new Intent(this, ReleaseGoodsActivity.class).putExtra("Product", productList.get(position));
                if (AppConstants.BUSINESS != null && AppConstants.BUSINESS.getIndustry() != null) {
                    String parentId = AppConstants.BUSINESS.getIndustry().getParentId();//行业的父类型
                    // The extra is added only when the business's industry parent id equals this
                    // fixed value. It is not added when the business or its industry is null.
                    if (!TextUtils.isEmpty(parentId) && "1718e0a858504afa800d1d3d6437ca65".equals(parentId))
                        intent.putExtra("showBottomLayout", true);
                }
                startActivity(intent);
                break;
        }
    }

    class UpdateProductReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload keeps the currently selected shelf index; getGoodsCategory clamps it if
            // the list got shorter.
            if (intent.getAction().equals("com.brabeno.app.bizcircle.update.product")) {
                getGoodsCategory(categoryAdapter.getSelectPositon());
            }
        }
    }

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new UpdateProductReceiver();

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brabeno.app.bizcircle.update.product");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Builds and shows the new-shelf dialog, then stores it in the dialog field so the button
     * listeners can dismiss it.
     */
    public Dialog SimpleInputDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.simple_dialog_layout, null);
        final TextView textView = (TextView) v.findViewById(R.id.dialog_title);
        textView.setText("请输入货架名称");
        final EditText editText = (EditText) v.findViewById(R.id.dialog_content);
        editText.setText("");
        final Button cancel = (Button) v.findViewById(R.id.cancel_button);
        final Button ok = (Button) v.findViewById(R.id.ok_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // An empty name keeps the dialog open and only shows a toast. Otherwise the dialog
                // closes and the shelf is added.
                if (name != null && !"".equals(name)) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(MyGoodsListActivity.this, "请输入货架名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new shelf gets no id. It exists only in categoryList until the submit button
                // sends it to the server.
                Category category = new Category();
                category.setName(name);
                category.setBusinessId(AppConstants.BUSINESS.getId());
                category.setProductCount(0);
                category.setProducts(new ArrayList<Product>());
                category.setProductIds(new ArrayList<String>());
                // The sort number is one past the current count. With three shelves, the new one
                // gets 4.
                category.setSortNo(categoryList.size() + 1);
                categoryList.add(category);
                // The new shelf becomes the selected one, so the empty product list shown next
                // belongs to it.
                categoryAdapter.setSelectPosition(categoryList.size() - 1);
                categoryAdapter.notifyDataSetChanged();
                categoryNameText.setText(category.getName());
                productList.clear();// 清除数据
                productAdapter.notifyDataSetChanged();
                List<Product> goodsList = category.getProducts();//取商品列表
                if (goodsList != null && goodsList.size() > 0) {
                    productList.addAll(goodsList);
                    productAdapter.notifyDataSetChanged();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // dialog_style is the theme, and a touch outside the dialog closes it the same way the
        // cancel button does.
        dialog = new Dialog(context, R.style.dialog_style);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addContentView(v, params);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200: {
                // A cancelled pick (and its possibly null data) is ignored.
                if (requestCode == 200 && resultCode == RESULT_OK) {
                    // The picker returns the chosen products as a serializable List under
                    // "products". An empty or missing list changes nothing.
                    List<Product> list = (List<Product>) data.getSerializableExtra("products");
                    if (list != null && list.size() > 0) {
                        // The picked products go onto the shelf selected when the picker was
                        // opened, because nothing changes the selection while it is open.
                        Category category = categoryList.get(categoryAdapter.getSelectPositon());//当前选择的货架
                        List<Product> productList1 = category.getProducts();//拿到货架上的商品
                        if (productList1 == null) {
                            productList1 = new ArrayList<>();
                            productList1.addAll(list);
                        } else {
                            // When the shelf already has a list, it is extended in place, so the
                            // Category and the submit step see the additions at once.
                            productList1.addAll(list);
                        }
                        category.setProducts(productList1);
                        // productList is refilled from the shelf's full list, as a copy again, so
                        // the screen shows the old and the new products together.
                        productList.clear();
                        productAdapter.notifyDataSetChanged();
                        productList.addAll(productList1);
                        productAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    /**
     * Posts every shelf as one JSON body, sending the same token, user and business query
     * parameters the fetch uses.
     */
    private void editCategory(CategoryVo categoryVo) {
        RequestParams requestParams = HttpUtil
                .getRequestParams(UrlConstants.EDIT_GOODS);
        requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // fastjson serialises the CategoryVo, including each shelf's productIds filled in by the
        // submit handler.
        requestParams.setBodyContent(com.alibaba.fastjson.JSON.toJSONString(categoryVo));
        // A progress indicator is shown, and each of the success, error and cancel callbacks stops
        // it before showing its toast.
        showProcess();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                stopProcess();
                try {
                    JSONObject response = new JSONObject(result);
                    if (200 == response.optInt("code")) {
                        // After a save that succeeds, the shelves are fetched again with the same
                        // selection, so the screen shows what the server stored.
                        int showIndex = categoryAdapter.getSelectPositon();
                        getGoodsCategory(showIndex);
                        showCustomToast("编辑成功", null);
                    } else {
                        showCustomToast("编辑失败，错误码：" + response.optInt("code") + "，错误信息：" + response.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("编辑失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("编辑失败" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                stopProcess();
                showCustomToast("编辑失败" + cex.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
