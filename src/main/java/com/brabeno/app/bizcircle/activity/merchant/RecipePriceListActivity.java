/*
 * Shows a merchant's recipe cost list in a pull-to-refresh list and can filter it by a search
 * word. onCreate binds the views, sets up the title and list, then fetches page one as a refresh.
 * A pull-down, the keyboard search action, and an OK return from the detail screen all restart at
 * page one; load-more asks for the next page. currentPage, recipeList and the flags isRefresh and
 * isLoadMore are shared between these triggers and the single network callback. The callback uses
 * them to decide whether to replace or append rows and which list animation to stop.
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
import com.brabeno.app.bizcircle.activity.goods.BusinessRecipe;
import com.brabeno.app.bizcircle.activity.goods.FoodType;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.ImageDetail;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 菜谱计算
 */
public class RecipePriceListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener{

    /**
     * These fields are filled by the generated view binder when ButterKnife.bind runs in onCreate,
     * and they are null before that call.
     */
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.category_list)
    XSwipeMenuListView category_list;
    @Bind(R.id.add_btn)
    Button add_btn;
    @Bind(R.id.et_search)
    EditText mIvSearch;
    @Bind(R.id.foodtype_spinner)
    Spinner foodtype_spinner;

    private FoodHPNAdapter adapter;
    /**
     * Rows backing the adapter, which only the request callback changes: a refresh replaces them
     * and a load-more appends to them.
     */
    private List<BusinessRecipe> recipeList=new ArrayList<>();
    /**
     * The 1-based page last requested. Load-more increments it before the request, and every
     * failed or empty load-more decrements it again, so it tracks the last page actually shown.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    /**
     * Upper bound that onLoadMore checks before it requests another page.
     */
    private int totalPage = 0;
    /**
     * Marks which kind of request is in flight, so the callback knows whether to replace or append
     * and which animation to stop. Each callback branch resets the flag it handled.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private List<FoodType> foodTypeList = new ArrayList<>();
    private String foodTypeId;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.recipe_price_list_layout);
        // Binding must follow setContentView, because the binder looks the ids up in the inflated
        // layout. It must also precede initTitle and initView, which use the bound fields.
        ButterKnife.bind(this);
        initTitle();
        initView();
        // Setting isRefresh before the first fetch makes the callback treat page one as a
        // replacement. The empty search word leaves out the search parameter.
        isRefresh=true;
        getRecipes(currentPage, "");
    }
    
    private void initTitle(){

        //左侧按钮
        leftButton.setVisibility(View.VISIBLE);
        //标题
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("菜价核算");
        titleTxt.setTextColor(Color.WHITE);
        leftButton.setOnClickListener(this);
        //右侧菜单
        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        right_text.setText("创建菜品");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
    }
    
    private void initView() {
        adapter=new FoodHPNAdapter();
        // Turns on the pull-down header and turns off pull-up loading. The listener set next
        // receives onRefresh and onLoadMore.
        category_list.setPullRefreshEnable(true);
        category_list.setPullLoadEnable(false);
        category_list.setXListViewListener(this);
        category_list.setAdapter(adapter);
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The adapter's getItem returns the BusinessRecipe at this position. The detail
                // screen gets its product id and name, plus request code 1000, which
                // onActivityResult checks.
                BusinessRecipe brecipe=(BusinessRecipe) arg0.getItemAtPosition(arg2);
                startActivityForResult(new Intent(RecipePriceListActivity.this,RecipePriceDetailActivity.class).
                        putExtra("id", brecipe.getProductId()).putExtra("name",brecipe.getProduct().getName()), 1000);
            }
        });
        
        add_btn.setOnClickListener(this);
        
        mIvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // A search restarts at page one as a refresh, so the new results replace the
                    // old rows instead of being appended.
                    isRefresh = true;
                    currentPage = 1;
                    String search = mIvSearch.getText().toString();
                    getRecipes(currentPage, search);
                    return true;
                }
                return false;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Only the back button acts here, closing the screen.
        if(v==leftButton){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 matches the detail screen opened by a row tap. Only an OK result reloads page
        // one, using the current search text.
        if(requestCode==1000&&resultCode==RESULT_OK){
            this.onRefresh();
        }
    }
    
    /**
     * 获得菜品
     * @param page
     */
    private void getRecipes(int page,String searchWord){
        // Shows the progress indicator; both the success path and the failure path call
        // stopProcess.
        showProcess();
        RequestParams rp=OldHttpTool.getRequestParams();
        // Parameters come from the global token and current business. curPage is the page number,
        // and search is added only for a non-empty word, so an empty box fetches the unfiltered
        // list.
        rp.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        rp.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        rp.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        rp.addQueryStringParameter("curPage",page+"");
        if(!TextUtils.isEmpty(searchWord)){
            rp.addQueryStringParameter("search","" + searchWord);
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_RECIPE_COST_BY_BUSID, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                stopProcess();
                try {
                    JSONObject obj=new JSONObject(arg0.result);
                    // A body is used only when code is 200 and body is present. Otherwise the
                    // server message is toasted and any pending refresh or load-more is unwound.
                    if(obj.getInt("code")==200&&obj.has("body")){
                        List<BusinessRecipe> list=JSON.parseArray(obj.optString("body"),BusinessRecipe.class);
                        // When rows come back, a refresh replaces the list and a load-more appends
                        // to it. For example, 10 rows after 25 shown leaves 10 rows on a refresh
                        // and 35 on a load-more.
                        if(list!=null&&list.size()>0){
                            if(isRefresh){
                                recipeList.clear();
                                recipeList.addAll(list);
                                category_list.stopRefresh();
                                isRefresh = false;
                            }
                            if(isLoadMore){
                                recipeList.addAll(list);
                                category_list.stopLoadMore();
                                isLoadMore = false;
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty refresh clears the list, so rows from a previous search do
                            // not linger. An empty load-more steps currentPage back, for example
                            // from 3 to 2, so the next try asks for page 3 again.
                            if(isRefresh){
                                category_list.stopRefresh();
                                isRefresh = false;
                                recipeList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if(isLoadMore){
                                currentPage--;//标识没更多的时候需要减一
                                category_list.stopLoadMore();
                                isLoadMore = false;
                                showCustomToast("没有数据了");
                            }
                        }
                    }else {
                        showCustomToast(obj.optString("message"));
                        if(isRefresh){
                            category_list.stopRefresh();
                            isRefresh = false;
                        }
                        if(isLoadMore){
                            currentPage--;//标识没更多的时候需要减一
                            category_list.stopLoadMore();
                            isLoadMore = false;
                        }
                    }
                } catch (Exception e) {
                    if(isRefresh){
                        category_list.stopRefresh();
                        isRefresh = false;
                    }
                    if(isLoadMore){
                        currentPage--;//标识没更多的时候需要减一
                        category_list.stopLoadMore();
                        isLoadMore = false;
                    }
                    e.printStackTrace();
                    showCustomToast("出现未知错误");
                }
            }
            
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On a network failure the flags are unwound as for a server error, so a later
                // pull or load-more starts from a consistent state.
                if(isRefresh){
                    category_list.stopRefresh();
                    isRefresh = false;
                }
                if(isLoadMore){
                    currentPage--;//标识没更多的时候需要减一
                    category_list.stopLoadMore();
                    isLoadMore = false;
                }
                stopProcess();
                showCustomToast("拉取失败，请重试");
            }
        });
    }
    
    /**
     * Reads recipeList directly, so every change to that list must be followed by
     * notifyDataSetChanged, as the request callback does.
     */
    class FoodHPNAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return recipeList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return recipeList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position also serves as the id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Reuses a recycled row when one is given. The child lookups still run on every call,
            // because no holder is kept.
            if(arg1==null){
                arg1=LayoutInflater.from(RecipePriceListActivity.this)
                        .inflate(R.layout.recipe_price_list_item_layout, null);
            }

            ImageView icon=(ImageView) arg1.findViewById(R.id.imageView);
            TextView number_tv = (TextView) arg1.findViewById(R.id.number_tv);
            number_tv.setVisibility(View.GONE);
            TextView name_tv=(TextView) arg1.findViewById(R.id.name_tv);
            TextView ele1_tv=(TextView) arg1.findViewById(R.id.ele1_tv);
            TextView ele2_tv=(TextView) arg1.findViewById(R.id.ele2_tv);
            TextView ele21_tv=(TextView) arg1.findViewById(R.id.ele21_tv);
            TextView ele3_tv=(TextView) arg1.findViewById(R.id.ele3_tv);
            TextView ele4_tv=(TextView) arg1.findViewById(R.id.ele4_tv);
            final BusinessRecipe recipe=recipeList.get(arg0);
            // Uses the first image's small version when it is present. A null list, an empty list
            // or a missing small image falls back to a bundled drawable URI.
            List<ImageContainer> imageList = recipe.getProduct().getImage();
            if(imageList != null && imageList.size() > 0){
                ImageDetail smallImage = imageList.get(0).getSmall();
                if(smallImage != null){
                    ImageLoader.getInstance().displayImage(smallImage.getUrl(), icon , App.getImageLoaderDisplayOpition());
                }else {
                    ImageLoader.getInstance().displayImage("drawable://2131165400", icon , App.getImageLoaderDisplayOpition());
                }
            }else {
                ImageLoader.getInstance().displayImage("drawable://2131165400", icon , App.getImageLoaderDisplayOpition());
            }
            
            name_tv.setText(recipe.getProduct().getName());
            // A cost of exactly 0 shows "0"; any other cost is shown times 100 as a double, so
            // 0.25 displays as 25.0.
            ele1_tv.setText(recipe.getProductionCost() == 0d ? "0" : "" + recipe.getProductionCost() * 100);
            // The remaining figures become text through string concatenation.
            ele2_tv.setText("" + recipe.getProduction());
            ele21_tv.setText("" + recipe.getOtherCost());
            ele3_tv.setText("" + recipe.getMaterial());
            ele4_tv.setText("" + recipe.getTotalPrice());
            
            return arg1;
        }
        
    }

    @Override
    public void onRefresh() {
        // Without a network the header is stopped at once, and the rows and page stay unchanged.
        if(!NetworkState.hasInternet(RecipePriceListActivity.this)){
            showCustomToast("当前无可用网络");
            category_list.stopRefresh();
        }else {
            // Restarts at page one as a replacement, keeping whatever search word is in the box.
            isRefresh = true;
            currentPage = 1;
            String search = mIvSearch.getText().toString();
            getRecipes(currentPage, search);
        }
    }

    @Override
    public void onLoadMore() {
        if(!NetworkState.hasInternet(RecipePriceListActivity.this)){
            showCustomToast("当前无可用网络");
        }else {
            // When currentPage has reached totalPage, the request is skipped and the footer is
            // stopped. For example, currentPage 2 with totalPage 2 fetches nothing.
            if(currentPage>=totalPage){
                showCustomToast("已经是最后一页了");
                category_list.stopLoadMore();
                isLoadMore = false;
                return;
            }
            // Otherwise the page is incremented before the request, and the callback decrements it
            // again if that page fails or comes back empty.
            isLoadMore = true;
            currentPage++;
            String search = mIvSearch.getText().toString();
            getRecipes(currentPage, search);
        }
        
    }
}
