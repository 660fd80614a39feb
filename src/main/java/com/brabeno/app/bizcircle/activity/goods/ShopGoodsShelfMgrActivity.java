/*
 * Lets a shop admin manage goods shelves (categories) and the products on each shelf, using two
 * lists: shelves on one side and the selected shelf's products on the other. On start, one request
 * fills a department filter popup and another loads the shelves, and each loaded Category carries
 * its own products. Local edits change the shared categoryList: adding, renaming or deleting a
 * shelf, choosing products in ProductsListActivity, or deleting a product. productList always
 * mirrors the shelf at categoryAdapter's select position. saveAll turns every shelf's products
 * into id lists and posts the whole list through editCategory, which reloads from the server on
 * success and keeps the selected index. A broadcast can also trigger a reload.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessDepartment;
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
 * The views call setOnClickListener(this), so the activity is the click target through
 * BaseActivity, and it overrides onClick. It also handles row clicks for both lists, telling them
 * apart by the parent's id.
 */
public class ShopGoodsShelfMgrActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ShopGoodsShelfMgrActivity";
    private TextView btnSwitchListType;
    /**
     * Stays null until the department request ends with success, failure or a parse error, so
     * before that the filter button does nothing.
     */
    private PopupWindow listTypePopWindow;
    private TextView titltText, rightText;
    private Button leftButton;

    private TextView categoryEditButton;

    private TextView categoryNameText;

    private NoScrollListView categoryListView;
    private CategoryAdapter categoryAdapter;
    /**
     * Every shelf from the last load plus any unsaved local changes. saveAll posts this list as a
     * whole, not just the shelf that changed.
     */
    private List<Category> categoryList = new ArrayList<>();

    private NoScrollListView productListView;
    private ProductAdapter productAdapter;
    /**
     * The product list's data: the products of the selected shelf, copied in whenever the
     * selection or the shelf changes.
     */
    private List<Product> productList = new ArrayList<>();

    private TextView addCategoryButton;

    private TextView addProductButton;

    private TextView productsMgrButton;

    /**
     * Parallel to depIds. Index 0 is the "All" entry, and index i+1 holds department i once
     * departments have loaded.
     */
    private String[] listType = {"全部"};
    /**
     * The empty id at index 0 means no department filter, because getGoodsCategory only sends
     * departmentId when the tag is non-empty.
     */
    private String[] depIds = {""};

    private Dialog dialog;

    /**
     * Toggled by the category_tv button and pushed into CategoryAdapter, which keeps its own copy
     * that decides how rows draw.
     */
    private boolean isEditMode = false;
    private BroadcastReceiver receiver = new UpdateProductReceiver();
    /**
     * Gates the add-shelf button, the shelf edit toggle and the per-shelf delete buttons.
     */
    private boolean isShopAdmin = true;
    private String depId = "";
    private String depName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_shelf_mgr);
        // The receiver is registered before any request starts, so an update broadcast that
        // arrives during loading still triggers a reload.
        registerReceiver();

        // Views and adapters have to exist before the requests below, because their callbacks
        // write into the adapters, the header text and the filter button.
        initTitle();
        initViews();

        // Both requests run at the same time. The popup is built only when the department call
        // finishes, and the shelf load starts with the first shelf selected (index 0).
        getShopDepartments();
        getGoodsCategory(0);
    }

    private void initTitle(){
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        titltText.setText("货架管理");
        rightText = (TextView) findViewById(R.id.tv_titlebar_right);
        // The right title action submits all local shelf edits through saveAll.
        rightText.setText("提交");
        rightText.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.back_button);
        leftButton.setOnClickListener(this);
    }

    private void initViews(){

        btnSwitchListType = (TextView) findViewById(R.id.btn_switch_list_type);
        btnSwitchListType.setOnClickListener(this);

        categoryEditButton = (TextView) findViewById(R.id.category_tv);
        categoryEditButton.setOnClickListener(this);

        categoryNameText = (TextView) findViewById(R.id.product_tv);

        categoryListView = (NoScrollListView) findViewById(R.id.goods_shelf_list);
        categoryAdapter = new CategoryAdapter();
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(this);

        productListView = (NoScrollListView) findViewById(R.id.goods_list);
        productAdapter = new ProductAdapter();
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(this);

        addCategoryButton = (TextView) findViewById(R.id.add_goods_shelf_tv);
        addCategoryButton.setOnClickListener(this);
        // Non-admins never see the add-shelf entry point.
        if (isShopAdmin) {
            addCategoryButton.setVisibility(View.VISIBLE);
        }else {
            addCategoryButton.setVisibility(View.GONE);
        }

        addProductButton = (TextView) findViewById(R.id.add_goods_tv);
        addProductButton.setOnClickListener(this);

        productsMgrButton = (TextView) findViewById(R.id.btn_goods_mgr);
        productsMgrButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                finish();
                break;
            case R.id.btn_switch_list_type:
                // The popup is null until the department request has finished, so early taps are
                // ignored.
                if(listTypePopWindow == null){
                    break;
                }
                if(listTypePopWindow.isShowing()){
                    listTypePopWindow.dismiss();
                }else{
                    listTypePopWindow.showAsDropDown(btnSwitchListType);
                }
                break;
            case R.id.category_tv:
                // Switches shelf rows between plain text and editable names. Renames only change
                // names in categoryList and reach the server on the next saveAll.
                if (isShopAdmin) {
                    if (!isEditMode) {
                        isEditMode = true;
                        categoryAdapter.setIsEditMode(isEditMode);
                        categoryAdapter.notifyDataSetChanged();
                    }else {
                        isEditMode = false;
                        categoryAdapter.setIsEditMode(isEditMode);
                        categoryAdapter.notifyDataSetChanged();
                    }

                }



                break;
            case R.id.add_goods_shelf_tv:
                SimpleInputDialog();
                break;
            case R.id.btn_goods_mgr:
                // Opens the product list purely for managing products. No request code is used, so
                // nothing comes back to this screen.
                Intent intent = new Intent(context, ProductsListActivity.class);
                intent.putExtra("isShow", false);
                startActivity(intent);
                break;
            case R.id.add_goods_tv:
                // Adding products needs a selected shelf, so at least one shelf must exist first.
                if (categoryList.size() > 0) {
                    // Collects the ids of the products already on the selected shelf so the picker
                    // can know them; for example, 3 products on the shelf give a 3-element array.
                    String[] ids = new String[productList.size()];
                    if (productList.size() > 0) {
                        for (int i = 0; i < productList.size(); i++) {
                            ids[i] = productList.get(i).getId();
                        }
                    }


                    Intent intent2 = new Intent(context, ProductsListActivity.class);

                    // With an empty shelf the extra is left out entirely rather than sent as an
                    // empty array.
                    if (ids.length > 0) {
                        intent2.putExtra("ids", ids);
                    }
                    // Request code 200 is the value onActivityResult checks for.
                    startActivityForResult(intent2, 200);
                } else {
                    // Tells the user to add a goods category first.
                    Toast.makeText(context,"请先添加商品类别",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_titlebar_right:
                saveAll();
                break;
        }
    }

    /**
     * Rebuilds productIds from products on every shelf before posting. For example, a shelf
     * holding products with ids A and B gets ["A","B"], and a shelf with a null or empty product
     * list gets an empty id list.
     */
    private void saveAll() {
        for (Category category : categoryList) {
            List<Product> list = category.getProducts();
            if (list != null && list.size() > 0) {
                String[] ids = new String[list.size()];
                for (int i = 0; i < list.size();i++) {
                    ids[i] = list.get(i).getId();
                }
                // Arrays.asList returns a fixed-size list backed by the array, which is enough
                // here because the list is only serialised.
                category.setProductIds(Arrays.asList(ids));
            }else {
                category.setProductIds(new ArrayList<String>());
            }
        }
        CategoryVo vo = new CategoryVo();
        vo.setCategoryList(categoryList);
        editCategory(vo);
    }

    /**
     * Builds the filter popup from listType as it stands when called. That is the fetched
     * department names, or just "All" if the request failed or returned nothing.
     */
    private void initListTypeList(){
        View mPopView = LayoutInflater.from(context).inflate(R.layout.area_list_popwindow, null);
        ListView lvAreas = (ListView)mPopView.findViewById(R.id.lv_popup_list);
        listTypePopWindow =  new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        // 在这里设置属性
        listTypePopWindow.setFocusable(true);
        // The adapter wraps the array, so this has to run after getShopDepartments replaces
        // listType.
        lvAreas.setAdapter(new ArrayAdapter(context, R.layout.dropdown_list_item,listType));
        lvAreas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listTypePopWindow.isShowing()){
                    listTypePopWindow.dismiss();
                }
                btnSwitchListType.setText(listType[position]);
                // The button's tag carries the chosen department id, and getGoodsCategory reads it
                // to filter the reload.
                btnSwitchListType.setTag(depIds[position]);
                // A department change always reloads from the first shelf.
                getGoodsCategory(0);
            }
        });
        // A non-null background drawable is set along with outside-touchable, so a touch outside
        // the popup dismisses it.
        listTypePopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));


        listTypePopWindow.setOutsideTouchable(true);

    }

    /**
     * Fetches the business's departments to fill the filter arrays. The popup is built in every
     * outcome: on success, on a JSON error through finally, and on a request error.
     */
    private void getShopDepartments(){
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_BUSINESS_SUPPLY_DEPARTMENTS);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jResult = new JSONObject(result);
                    if (200 == jResult.optInt("code")) {
                        // Hides the shared progress indicator, which getGoodsCategory may have
                        // shown.
                        stopProcess();
                        List<BusinessDepartment> list = JSON.parseArray(jResult.optString("body"),BusinessDepartment.class);
                        if (list != null && list.size() > 0) {
                            // One extra slot is kept for "All". For example, 2 departments give
                            // arrays of length 3, with the departments at indexes 1 and 2.
                            listType = new String[list.size() + 1];
                            depIds = new String[list.size() + 1];
                            listType[0] = "全部";
                            depIds[0] = "";
                            for (int i = 0; i < list.size(); i++) {
                                listType[i + 1] = list.get(i).getName();
                                depIds[i + 1] = list.get(i).getId();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    initListTypeList();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                initListTypeList();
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
     * Reloads every shelf, filtered by the department id in the filter button's tag, and then
     * selects the shelf at showIndex. Callers pass 0 on first load and on filter changes, and pass
     * the current selection after a save or a broadcast.
     */
    private void getGoodsCategory(final int showIndex){
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_GOODS_CATEGORY);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

        // An empty tag means "All", so no departmentId parameter is added.
        if (!TextUtils.isEmpty(btnSwitchListType.getTag().toString())) {
            params.addQueryStringParameter("departmentId", btnSwitchListType.getTag().toString());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "onSuccess: " + result);
                try {
                    JSONObject jResult = new JSONObject(result);
                    if (200 == jResult.optInt("code")) {
                        if (jResult.has("body")) {
                            List<Category> list = JSON.parseArray(jResult.optString("body"),Category.class);
                            // Both lists are cleared before filling, so an empty server list
                            // leaves both screens empty rather than stale.
                            categoryList.clear();
                            productList.clear();
                            if (list != null && list.size() > 0) {
                                categoryList.addAll(list);
                                // The selected shelf's name goes in the header and its products go
                                // in the product list.
                                categoryAdapter.setSelectPosition(showIndex);
                                categoryNameText.setText(list.get(showIndex).getName());

                                List<Product> productList2 = list.get(showIndex).getProducts();
                                if (productList2 != null && productList2.size() > 0) {
                                    productList.addAll(productList2);
                                    // Only when the selected shelf has products, the business is
                                    // marked as having listed products, and a broadcast tells any
                                    // receivers listening for that action.
                                    AppConstants.BUSINESS.setHasUpProduct(1);
                                    Intent intent = new Intent();
                                    intent.setAction("update.mechart.authority.status");
                                    sendBroadcast(intent);
                                }

                            } else {
                                // Shows a toast saying there is no shelf information.
                                showCustomToast("无商品货架信息", null);
                            }
                            // Both adapters are refreshed after either branch, so the cleared
                            // state shows too.
                            productAdapter.notifyDataSetChanged();
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            showCustomToast("获取商品货架失败，no value for body", null);
                        }
                    } else {
                        // Reports the server's code and message when the code is not 200.
                        showCustomToast("获取商品货架失败，错误码：" + jResult.optInt("code") + "，错误信息：" + jResult.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取商品货架失败" + e.getMessage(), null);
                }finally {
                    // The progress indicator is hidden on success, on error codes and on parse
                    // errors alike.
                    stopProcess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage());
                stopProcess();
                showCustomToast("获取商品货架失败" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogForYJP.i(TAG, "onCancelled: " + cex.getMessage());
                stopProcess();
                showCustomToast("获取商品货架失败" + cex.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            // A product row opens the release-goods screen with that product passed in the intent.
            case R.id.goods_list:
                Product product = (Product)parent.getItemAtPosition(position);
                Intent intent = new Intent(context, ReleaseGoodsActivity.class).putExtra("Product",
                        productList.get(position));
                if(AppConstants.BUSINESS != null && AppConstants.BUSINESS.getIndustry() != null){
                    String parentId = AppConstants.BUSINESS.getIndustry().getParentId();
                    if(!TextUtils.isEmpty(parentId)){
                        // The bottom layout is asked for only when the business's industry parent
                        // id equals this fixed id. A missing business, industry or parent id
                        // leaves the extra unset.
                        if("1718e0a858504afa800d1d3d6437ca65".equals(parentId)){
                            intent.putExtra("showBottomLayout", true);
                        }
                    }

                }
                startActivity(intent);
                break;
            case R.id.goods_shelf_list:
                // A shelf tap moves the highlight, shows that shelf's name, and replaces
                // productList with its products. A shelf with no products leaves the list empty.
                categoryAdapter.setSelectPosition(position);
                Category category = categoryList.get(position);
                categoryNameText.setText(category.getName());
                productList.clear();
                productAdapter.notifyDataSetChanged();
                List<Product> list = category.getProducts();
                if (list != null && list.size() > 0) {
                    productList.addAll(list);
                    productAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Listens for the product-update action that UpdateProductReceiver handles by reloading.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brabeno.app.bizcircle.update.product");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver field is set at construction, so
        // it is always unregistered here.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 简单出入内容的dialog
     */
    public Dialog SimpleInputDialog() {
        // Builds and shows a dialog asking for a new shelf name, and returns the dialog, which
        // onClick ignores.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.simple_dialog_layout, null);
        ((TextView)v.findViewById(R.id.dialog_title)).setText("请输入货架名称");
        final EditText editText = (EditText) v.findViewById(R.id.dialog_content);
        editText.setText("");
        Button cancelButton = (Button) v.findViewById(R.id.cancel_button);
        Button okBtn = (Button)v.findViewById(R.id.ok_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener reads the dialog field when it is clicked, and by then the field
                // has been assigned further down.
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() never gives null, so in practice the check rejects only an
                // empty name.
                final String name = editText.getText().toString();
                if (name != null && !"".equals(name)) {
                    dialog.dismiss();

                    // The new shelf has no id, an empty product list and a zero count. It exists
                    // only locally until saveAll posts it.
                    final Category category = new Category();
                    category.setName(name);
                    category.setBusinessId(AppConstants.BUSINESS.getId());
                    category.setProductCount(0);
                    category.setProducts(new ArrayList<Product>());
                    category.setProductIds(new ArrayList<String>());
                    // The sort number continues after the existing shelves. For example, with 3
                    // shelves the new one gets 4.
                    category.setSortNo(categoryList.size() + 1);

                    categoryList.add(category);
                    // The new shelf is selected at the last index, so the reload after saving asks
                    // for that same index.
                    categoryAdapter.setSelectPosition(categoryList.size() - 1);
                    categoryAdapter.notifyDataSetChanged();
                    categoryNameText.setText(category.getName());
                    productList.clear();
                    productAdapter.notifyDataSetChanged();
                    List<Product> list = category.getProducts();
                    if (list != null && list.size() > 0) {
                        productList.addAll(list);
                        productAdapter.notifyDataSetChanged();
                    }

                    // The new shelf is posted straight away together with all other pending local
                    // edits.
                    saveAll();
                }else {
                    // Asks for a shelf name when the input is empty, and keeps the dialog open.
                    Toast.makeText(context, "请输入货架名称", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Assigned before show(), and the button listeners above read this field when they are
        // clicked.
        dialog = new Dialog(context, R.style.dialog_style);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addContentView(v, lp);
        dialog.show();
        return dialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the product picker started with request code 200 that returned RESULT_OK. A
        // missing or empty "products" list leaves the shelf unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            List<Product> list = (List<Product>) data.getSerializableExtra("products");
            if (list != null && list.size() > 0) {
                // The picked products replace the whole product list of the selected shelf. For
                // example, picking 4 products sets the shelf's count to 4.
                Category category = categoryList.get(categoryAdapter.getSelectPositon());
                List<Product> list2 = category.getProducts();
                // When the shelf already has a list, that same list object is cleared and refilled
                // in place.
                if (list2 != null) {
                    list2.clear();
                    list2.addAll(list);
                } else {
                    list2 = new ArrayList<Product>();
                    list2.addAll(list);
                }
                category.setProducts(list2);
                category.setProductCount(list2.size());
                // The change is local only and is sent to the server on the next submit.
                productList.clear();
                productAdapter.notifyDataSetChanged();
                productList.addAll(list2);
                productAdapter.notifyDataSetChanged();
                categoryList.set(categoryAdapter.getSelectPositon(), category);
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the shelves as a JSON body, with token, user and business ids as query parameters.
     */
    private void editCategory(CategoryVo vo) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.EDIT_GOODS);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.setBodyContent(JSON.toJSONString(vo));
        showProcess();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                stopProcess();
                try {
                    JSONObject jResult = new JSONObject(result);
                    if (200 == jResult.optInt("code")) {
                        // On success the shelves are reloaded and the current selection index is
                        // kept, so the user stays on the same shelf position.
                        int showIndex = categoryAdapter.getSelectPositon();
                        getGoodsCategory(showIndex);
                        showCustomToast("编辑成功", null);
                    }else {
                        // Reports the server's code and message when the code is not 200.
                        showCustomToast("编辑失败，错误码：" + jResult.optInt("code") + "，错误信息：" + jResult.optString("message"), null);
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
            public void onCancelled(CancelledException cex) {
                stopProcess();
                showCustomToast("编辑失败" + cex.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Reads productList directly, so every change to that list needs a notifyDataSetChanged.
     */
    class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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

            if (convertView == null) {
                // Recycled rows are reused, so every view inside the row is set below on each
                // bind.
                convertView = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.prod_portrait);
            TextView name = (TextView) convertView.findViewById(R.id.prod_name);
            TextView sellOutTv = (TextView) convertView.findViewById(R.id.sell_out_tv);
            TextView kucunCount = (TextView) convertView.findViewById(R.id.kucun_count);
            LinearLayout startLay = (LinearLayout) convertView.findViewById(R.id.start_lay);
            RatingBar starRate = (RatingBar) convertView.findViewById(R.id.star_rate1);
            TextView commentCountTv = (TextView) convertView.findViewById(R.id.comment_count_tv);

            TextView desc = (TextView) convertView.findViewById(R.id.desc);
            TextView categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
            TextView price = (TextView) convertView.findViewById(R.id.prod_price);
            TextView weight = (TextView) convertView.findViewById(R.id.weight_tv);

            final TextView deleteProduct = (TextView) convertView.findViewById(R.id.delete_product);

            final Product product = productList.get(position);
            String url = "";

            List<ImageContainer> list = product.getImage();

            // Uses the small version of the first image. With no images, or no small version, an
            // empty URL is passed to the loader.
            if (list != null && list.size() > 0) {
                if (list.get(0).getSmall() != null) {
                    url = list.get(0).getSmall().getUrl();
                }
            }
            ImageLoader.getInstance().displayImage(url, imageView, App.getImageLoaderDisplayOpition());
            name.setText(product.getName());

            int inventory = product.getInventory();
            // Stock below the safety level greys the count and shows the sold-out label. For
            // example, a stock of 2 with a safety level of 5 shows the warning, and equal values
            // do not.
            if (inventory < product.getSafeInventory()) {//库存预警
                kucunCount.setText("库存:" + inventory);
                kucunCount.setTextColor(Color.parseColor("#666666"));
                sellOutTv.setVisibility(View.VISIBLE);
            }else {
                kucunCount.setText("库存:" + inventory);
                kucunCount.setTextColor(Color.parseColor("#333333"));
                sellOutTv.setVisibility(View.GONE);
            }

            desc.setText(product.getDescription());
            categoryTv.setVisibility(View.GONE);

            // Concatenating with the empty string turns the price value into text.
            price.setText("" + product.getPrice());

            if (product.getRecipe() != null) {
                weight.setVisibility(View.VISIBLE);
                // Shows the recipe content with a "g" suffix, and hides the field when there is no
                // recipe.
                weight.setText(product.getRecipe().getContent() + "g");
            }else {
                weight.setVisibility(View.GONE);
            }

            // The position travels in the tag, so the delete handler reads the index this recycled
            // row was last bound to.
            deleteProduct.setTag(position);

            UIUtil.setRatingBarHeight(context,starRate, R.drawable.star_light);
            // The star rating and the comment count both come from the product's score.
            starRate.setRating((float) product.getScore().getStarCount());
            commentCountTv.setText(product.getScore().getCommentCount()+"评");

            startLay.setOnClickListener(new View.OnClickListener() {//点击评分跳到评论列表
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,GoodsCommentListActivity.class);
                   intent.putExtra("product",product);
                    context.startActivity(intent);
                }
            });
                deleteProduct.setVisibility(View.VISIBLE);
                deleteProduct.setOnClickListener(new View.OnClickListener() {
                    @Override//删除商品
                    public void onClick(View v) {
                        final int index = Integer.parseInt(deleteProduct.getTag().toString());
                        // The dialog reports the second button, "确定" (confirm), as position 1, and
                        // only that removes the product.
                        showCustomDialog("取消", "确定", "确认删除该商品？", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if(position == 1){
                                    // The product is removed from the shown list first, and then
                                    // the result is written back to the selected shelf along with
                                    // the new count.
                                    productList.remove(index);
                                    productAdapter.notifyDataSetChanged();
                                    // a copy, so later changes to the shown list don't alter the shelf
                                    categoryList.get(categoryAdapter.getSelectPositon()).setProducts(new ArrayList<Product>(productList));
                                    categoryList.get(categoryAdapter.getSelectPositon()).setProductCount(productList.size());
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }
                });
            return convertView;
        }
    }

    /**
     * Draws the shelf rows, highlights the selected one, and shows editable names in edit mode.
     * selectPosition starts at 0 and is the shared "current shelf" index that the activity reads.
     */
    class CategoryAdapter extends BaseAdapter {

        private int selectPosition;
        /**
         * Always true, so the selection highlight is always drawn.
         */
        private boolean background = true;
        private boolean isEditMode = false;

        public void setIsEditMode(boolean is) {
            isEditMode = is;
        }

        /**
         * Redraws right away so the highlight follows the new selection.
         */
        public void setSelectPosition(int position) {
            this.selectPosition = position;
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

            if (convertView == null) {
                // Inflated without a parent, so the row keeps the layout params the list assigns.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_text, null);
            }

            final EditText edit = (EditText) convertView.findViewById(R.id.edit);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            final TextView deleteProduct = (TextView) convertView.findViewById(R.id.delete_category);
            TextView warningTv = (TextView) convertView.findViewById(R.id.warning_tv);
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
            // The position is stored in tags so the listeners created below read the index this
            // recycled row was last bound to.
            tv.setTag(position);
            edit.setTag(position);
            deleteProduct.setTag(position);
            final Category c = categoryList.get(position);
            if (background) {
                // The selected row gets a white background and every other row gets the bg colour.
                if (position == selectPosition) {
                    ll.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                }else {
                    ll.setBackgroundColor(context.getResources().getColor(R.color.bg));
                }
            }
            // In edit mode, only shelves whose id is not "-1" become editable.
            if (isEditMode && !"-1".equals(categoryList.get(Integer.parseInt(tv.getTag().toString())).getId())) {
                edit.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                edit.setBackgroundResource(android.R.drawable.edit_text);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty name shows a toast and leaves the stored name unchanged. Any
                        // other text is written into the shelf at the row's tagged position.
                        if (TextUtils.isEmpty(s)) {
                            showCustomToast("货架名称不能为空", null);
                        }else {
                            if (!s.toString().equals(categoryList.get(Integer.parseInt(edit.getTag().toString())).getName())) {
                                categoryList.get(Integer.parseInt(edit.getTag().toString())).setName(s.toString());
                            }
                        }
                    }
                });
            }else {
                edit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                edit.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }

            if (isShopAdmin) {
                deleteProduct.setVisibility(View.VISIBLE);
                deleteProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int index = Integer.parseInt(deleteProduct.getTag().toString());
                        // Asks for confirmation before removing the shelf, warning that the goods
                        // on the shelf go with it.
                        showCustomDialog("取消", "确定", "删除该货架后货架上的商品将一并被删除，请确认",  new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 1 is the confirm button.
                                if(position == 1){
                                    categoryList.remove(index);
                                    // After a removal the last remaining shelf becomes selected.
                                    // When the list becomes empty this index is -1.
                                    categoryAdapter.setSelectPosition(categoryList.size() - 1);
                                    categoryAdapter.notifyDataSetChanged();
                                    // Removing the first shelf clears the header text. Any other
                                    // removal shows the name of the last shelf.
                                    if (index == 0) {
                                        categoryNameText.setText("");
                                    }else {
                                        categoryNameText.setText(categoryList.get(categoryList.size() - 1).getName());
                                    }
                                    productList.clear();
                                    productAdapter.notifyDataSetChanged();
                                    // When no shelves remain, the product list stays empty.
                                    List<Product> list = categoryList.isEmpty() ? null : categoryList.get(categoryList.size() - 1).getProducts();
                                    if (list != null && list.size() > 0) {
                                        productList.addAll(list);
                                        productAdapter.notifyDataSetChanged();
                                    }
                                    // A shelf deletion is posted straight away, together with any
                                    // other pending local edits.
                                    saveAll();
                                }
                            }
                        });
                    }
                });
            }else {
                deleteProduct.setVisibility(View.GONE);
            }

            tv.setText(c.getName());
            edit.setText(c.getName());
            // Shows the product count in parentheses, for example "(3)".
            count.setText("(" + c.getProductCount() + ")");
            return convertView;
        }
    }

    /**
     * Reloads the shelves when a product-update broadcast arrives, keeping the current selection
     * index.
     */
    class UpdateProductReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.brabeno.app.bizcircle.update.product")){
                getGoodsCategory(categoryAdapter.getSelectPositon());
            }

        }
    }
}
