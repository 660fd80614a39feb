/*
 * Shows a paged recipe list fetched from the server, with pull-to-refresh, load-more and a search
 * box. The user can open a recipe's details, edit or delete it from a swipe menu, or pick it
 * through the row's check box, which opens ReleaseGoodsActivity with the recipe id and closes this
 * screen. onRefresh, onLoadMore and the search action all funnel into getRecipes. They share
 * currentPage, totalPage and the isRefresh and isLoadMore flags with its callback, which uses the
 * flags to decide whether a new page replaces or extends recipeList. Any screen opened with
 * request code 1000 that returns RESULT_OK causes a refresh.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择标准菜品页面
 * */
public class RecipeListForPickActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {

    //标题相关控件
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
    @Bind(R.id.add_btn)
    Button add_btn;
    /**
     * Backs the adapter. A refresh replaces its contents, a load more appends to it and a
     * successful delete removes one entry, and each change is followed by notifyDataSetChanged so
     * the list view stays in step.
     */
    private List<Recipe> recipeList = new ArrayList<Recipe>();
    /**
     * Page most recently requested. A successful response overwrites it with the server's curPage,
     * and a failed or empty load more steps it back by one so the next load more asks for the same
     * page again.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    /**
     * Total page count from the last successful response. onLoadMore refuses to fetch when
     * currentPage is already at or past it; since it starts at 0, no load more is attempted before
     * the first page has arrived.
     */
    private int totalPage = 0;
    /**
     * Set just before a refresh request and cleared in its callback. Together with isLoadMore it
     * tells the callback which list indicator to stop and whether to replace or append the
     * received page.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private FoodHPNAdapter adapter;
    /**
     * Search box whose current text is sent with the search action, every refresh and every load
     * more, so paging keeps the filter the user entered.
     */
    @Bind(R.id.et_search)
    EditText mIvSearch;
    @Bind(R.id.foodtype_spinner)
    Spinner foodtype_spinner;
    private List<FoodType> foodTypeList = new ArrayList<FoodType>();
    private String foodTypeId;

    /**
     * The layout must be set before ButterKnife.bind, because binding looks the views up in it,
     * and initTitle and initView then use those bound fields. isRefresh is raised before the first
     * getRecipes so its response replaces the empty list and fills the column labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_list_layout);
        ButterKnife.bind(this);
        initTitle();
        initView();
        isRefresh = true;

        getRecipes(currentPage, "");
    }

    /**
     * 初始化title
     */
    private void initTitle(){
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("标准菜品");
        titleTxt.setTextColor(Color.WHITE);
        leftButton.setOnClickListener(this);
        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        right_text.setText("创建菜品");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
    }

    /**
     * 初始化views
     */
    private void initView(){
        // Both pull-to-refresh and load-more are enabled, with this activity as the callback for
        // each. Swipe-menu clicks lead to edit or delete, row clicks open the detail screen, and
        // the keyboard's search action starts a new filtered fetch.
        adapter = new FoodHPNAdapter();
        category_list.setPullRefreshEnable(true);
        category_list.setPullLoadEnable(true);
        category_list.setXListViewListener(this);
        category_list.setOnMenuItemClickListener(new XSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu item index selects the action: 0 edits and 1 asks to delete. position
                // indexes recipeList directly, so it must match the order the adapter shows.
                switch (index) {
                    case 0:
                        Recipe recipe = recipeList.get(position);
                        Intent intent = new Intent(RecipeListForPickActivity.this, CreateRecipeActivity.class);
                        // Only the recipe id and its food material map are copied into the
                        // BusinessRecipe handed to the edit screen under the key "recipe". Request
                        // code 1000 means a RESULT_OK return triggers onRefresh.
                        BusinessRecipe edit = new BusinessRecipe();
                        edit.setRecipeId(recipe.getId());
                        edit.setFoodMaterialMap(recipe.getFoodMaterialMap());
                        intent.putExtra("recipe", edit);
                        startActivityForResult(intent, 1000);
                        break;
                    case 1:
                        final Recipe recipe1 = recipeList.get(position);
                        // A confirmation dialog with a cancel button and a single delete button.
                        // In its callback position 0 is that delete button and other positions do
                        // nothing, so the recipe is removed only after explicit confirmation.
                        AlertView alertView = new AlertView( "确认删除", null, "取消",
                                new String[]{"删除"}, null, RecipeListForPickActivity.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        deleteRecipe(recipe1);
                                        break;
                                }
                            }
                        });
                        alertView.show();
                        break;
                }
            }
        });

        category_list.setAdapter(adapter);

        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked recipe comes from the list view's getItemAtPosition, and its id and
                // name are passed to the detail screen. Request code 1000 again means a RESULT_OK
                // return refreshes the list.
                Recipe recipe = (Recipe) parent.getItemAtPosition(position);
                startActivityForResult(new Intent(RecipeListForPickActivity.this, RecipeDetailClientActivity.class).putExtra("id", recipe.getId()).putExtra("name",recipe.getName()), 1000);
            }
        });
        add_btn.setOnClickListener(this);

        mIvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here; returning false for any
                // other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // A search starts over from page 1 in refresh mode, so its results replace
                    // whatever was shown, including pages of an earlier search.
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
        // The back button closes the screen, and right_text opens the create screen with the
        // shared request code 1000.
        if (v == leftButton) {
            finish();
        }else if(v == right_text){
            startActivityForResult(new Intent(this, CreateRecipeActivity.class), 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is shared by the create, edit and detail screens, so a RESULT_OK
        // return from any of them reloads the first page with the current search text.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            onRefresh();
        }
    }

    /**
     * 获取标准菜品列表
     * @param curPage 页数
     * @param search 搜索条件
     */
    private void getRecipes(int curPage, String search) {
        // showProcess here is matched by stopProcess in both onSuccess and onFailure. The page
        // number is sent as a decimal string, and the search parameter is added only when
        // non-empty, so an empty box fetches the unfiltered list.
        showProcess();
        RequestParams rp = OldHttpTool.getRequestParams();
        rp.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        rp.addQueryStringParameter("curPage", curPage+"");
        if(!TextUtils.isEmpty(search)) {
            rp.addQueryStringParameter("search", search);
        }
        // The response is JSON holding code and body. body carries pageSize, totalPage, curPage
        // and list, a JSON array that fastjson parses into Recipe objects. The callback reads
        // isRefresh and isLoadMore when the response arrives, not when the request was sent.
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_RECIPE_LIST, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    // A code other than 200 or a missing body falls to the else branch, which
                    // shows the server's message and stops the active indicator.
                    if (jo.getInt("code") == 200 && jo.has("body")) {
                        JSONObject body = jo.getJSONObject("body");
                        pageSize = body.getInt("pageSize");
                        totalPage = body.getInt("totalPage");
                        // Taking curPage from the server keeps the local page counter in step with
                        // the page actually returned.
                        currentPage = body.getInt("curPage");
                        String listStr = body.getString("list");
                        List<Recipe> list = JSON.parseArray(listStr, Recipe.class);
                        // A non-empty page is merged according to the flags; an empty one goes to
                        // the else branch below.
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                recipeList.clear();
                                recipeList.addAll(list);
                                category_list.stopRefresh();
                                isRefresh = false;

                                // Only on a refresh, the first recipe's display elements label up
                                // to six column headers, ele1_tv to ele6_tv. Each label is the
                                // element name, a line break and the unit in parentheses. A unit
                                // containing a slash keeps only the text before the first slash:
                                // element E with unit g/100g shows E, then (g). A unit starting
                                // with a slash, such as /100g, yields empty parentheses because
                                // split puts an empty string first.
                                List<FoodMaterialDisplayElement> FoodMaterialDisplayElementList = recipeList.get(0).getDisplayElementTotalList();
                                if(FoodMaterialDisplayElementList != null && FoodMaterialDisplayElementList.size() > 0){
                                    if(FoodMaterialDisplayElementList.get(0) != null) {
                                        String element1 = FoodMaterialDisplayElementList.get(0).getElement();
                                        String goodsUnit1 = FoodMaterialDisplayElementList.get(0).getUnit();
                                        String finalUnit1 = "";
                                        if(goodsUnit1.contains("/")){
                                            String[]  array1  =  goodsUnit1.split("/");
                                            finalUnit1 = array1[0];
                                        }else{
                                            finalUnit1 = goodsUnit1;
                                        }
                                        ele1_tv.setText(element1 + "\n" + "(" + finalUnit1 + ")");
                                    }
                                    // Each further column is filled only when the list is long
                                    // enough and the entry is not null; columns without an entry
                                    // keep their previous text.
                                    if(FoodMaterialDisplayElementList.size() > 1 && FoodMaterialDisplayElementList.get(1) != null) {
                                        String element2 = FoodMaterialDisplayElementList.get(1).getElement();
                                        String goodsUnit2 = FoodMaterialDisplayElementList.get(1).getUnit();
                                        String finalUnit2 = "";
                                        if(goodsUnit2.contains("/")){
                                            String[]  array2  =  goodsUnit2.split("/");
                                            finalUnit2 = array2[0];
                                        }else{
                                            finalUnit2 = goodsUnit2;
                                        }
                                        ele2_tv.setText(element2 + "\n" + "(" + finalUnit2 + ")");
                                    }
                                    if(FoodMaterialDisplayElementList.size() > 2 && FoodMaterialDisplayElementList.get(2) != null) {
                                        String element3 = FoodMaterialDisplayElementList.get(2).getElement();
                                        String goodsUnit3 = FoodMaterialDisplayElementList.get(2).getUnit();
                                        String finalUnit3 = "";
                                        if(goodsUnit3.contains("/")){
                                            String[]  array3  =  goodsUnit3.split("/");
                                            finalUnit3 = array3[0];
                                        }else{
                                            finalUnit3 = goodsUnit3;
                                        }
                                        ele3_tv.setText(element3 + "\n" + "(" + finalUnit3 + ")");
                                    }
                                    if(FoodMaterialDisplayElementList.size() > 3 && FoodMaterialDisplayElementList.get(3) != null) {
                                        String element4 = FoodMaterialDisplayElementList.get(3).getElement();
                                        String goodsUnit4 = FoodMaterialDisplayElementList.get(3).getUnit();
                                        String finalUnit4 = "";
                                        if(goodsUnit4.contains("/")){
                                            String[]  array4  =  goodsUnit4.split("/");
                                            finalUnit4 = array4[0];
                                        }else{
                                            finalUnit4 = goodsUnit4;
                                        }
                                        ele4_tv.setText(element4 + "\n" + "(" + finalUnit4 + ")");
                                    }
                                    if(FoodMaterialDisplayElementList.size() > 4 && FoodMaterialDisplayElementList.get(4) != null) {
                                        String element5 = FoodMaterialDisplayElementList.get(4).getElement();
                                        String goodsUnit5 = FoodMaterialDisplayElementList.get(4).getUnit();
                                        String finalUnit5 = "";
                                        if(goodsUnit5.contains("/")){
                                            String[]  array5  =  goodsUnit5.split("/");
                                            finalUnit5 = array5[0];
                                        }else{
                                            finalUnit5 = goodsUnit5;
                                        }
                                        ele5_tv.setText(element5 + "\n" + "(" + finalUnit5 + ")");
                                    }
                                    if(FoodMaterialDisplayElementList.size() > 5 && FoodMaterialDisplayElementList.get(5) != null) {
                                        String element6 = FoodMaterialDisplayElementList.get(5).getElement();
                                        String goodsUnit6 = FoodMaterialDisplayElementList.get(5).getUnit();
                                        String finalUnit6 = "";
                                        if(goodsUnit6.contains("/")){
                                            String[]  array6  =  goodsUnit6.split("/");
                                            finalUnit6 = array6[0];
                                        }else{
                                            finalUnit6 = goodsUnit6;
                                        }
                                        ele6_tv.setText(element6 + "\n" + "(" + finalUnit6 + ")");
                                    }
                                }
                            }
                            // A load more appends the new page after the rows already shown and
                            // stops the load-more indicator; the column headers are not touched.
                            if (isLoadMore) {
                                recipeList.addAll(list);
                                category_list.stopLoadMore();
                                isLoadMore = false;
                            }
                            // Runs for both refresh and load more, so the list view redraws from
                            // recipeList.
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty refresh, such as a search with no hits, clears the list;
                            // the column headers keep their old text.
                            if (isRefresh) {
                                category_list.stopRefresh();
                                isRefresh = false;
                                recipeList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // An empty load more steps currentPage, just taken from the server,
                            // back by one. If the server answers curPage 3 with an empty list,
                            // currentPage becomes 2, so the next load more asks for page 3 again.
                            if (isLoadMore) {
                                currentPage--;
                                category_list.stopLoadMore();
                                isLoadMore = false;
                                showCustomToast("没有数据了");
                            }
                        }
                    } else {
                        // optString yields an empty string when the response has no message. On a
                        // load more the page counter is stepped back, as for an empty page.
                        showCustomToast(jo.optString("message"));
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
                    // Any parse or missing-field error ends up here. stopProcess has already run
                    // before the try, so only the list indicators and page counter are rolled back
                    // before the generic error toast.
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
            public void onFailure(HttpException e, String s) {
                // A failed request rolls back the same way as a server error and also hides the
                // progress shown by showProcess.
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
     * 删除标准菜品
     * @param recipe 信息实体
     */
    private void deleteRecipe(final Recipe recipe) {
        showProcess();
        RequestParams rp = OldHttpTool.getRequestParams();
        rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        rp.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        rp.addQueryStringParameter("id", recipe.getId());
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.DELETE, UrlConstants.DELETE_RECIPE_BY_ID, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    if (jo.getInt("code") == 200) {
                        showCustomToast("删除成功！");
                        recipeList.remove(recipe);
                        adapter.notifyDataSetChanged();
                    } else {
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
                showCustomToast("删除失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            category_list.stopRefresh();
        }else{
            isRefresh = true;
            currentPage = 1;
            String search = mIvSearch.getText().toString();
            getRecipes(currentPage, search);
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            category_list.stopLoadMore();
        }else{
            if (currentPage >= totalPage) {
                showCustomToast("已经是最后一页了");
                category_list.stopLoadMore();
                isLoadMore = false;
            } else {
                isLoadMore = true;
                currentPage++;
                String search = mIvSearch.getText().toString();
                getRecipes(currentPage, search);
            }
        }
    }

    /**
     * 标准菜品列表适配器
     *
     */
    class FoodHPNAdapter extends BaseAdapter {

        public FoodHPNAdapter(){
        }

        @Override
        public int getCount() {
            return  recipeList.size();
        }

        @Override
        public Object getItem(int position) {
            return recipeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only a missing one is inflated; the child views
            // are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(RecipeListForPickActivity.this).inflate(R.layout.food_material_list_item_layout, null);
            }

            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            TextView number_tv = (TextView) convertView.findViewById(R.id.number_tv);
            TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            TextView ka_tv = (TextView) convertView.findViewById(R.id.ka_tv);
            TextView dbz_tv = (TextView) convertView.findViewById(R.id.dbz_text);
            TextView zhifang_tv = (TextView) convertView.findViewById(R.id.zhifang_tv);
            TextView wss_tv = (TextView) convertView.findViewById(R.id.wss_tv);
            TextView tshhw_tv = (TextView) convertView.findViewById(R.id.tshhw_tv);

            final CheckBox cb = (CheckBox) convertView.findViewById(R.id.friend_item_cb);
            // The check box carries its row position in its tag and is reset to unchecked, because
            // a recycled row would otherwise keep the checked state of the row it showed before.
            cb.setTag(position);
            cb.setChecked(false);

            Recipe recipe = recipeList.get(position);
            List<ImageContainer> imageContainerList = recipe.getImage();
            // The first image's small version is loaded through Universal Image Loader. With no
            // images or no small version, the fixed drawable URI is shown instead.
            if (imageContainerList != null && imageContainerList.size() > 0) {
                ImageDetail small = imageContainerList.get(0).getSmall();
                if (small != null) {
                    ImageLoader.getInstance().displayImage(small.getUrl(), imageView, App.getImageLoaderDisplayOpition());
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2131165400", imageView, App.getImageLoaderDisplayOpition());
                }
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131165400", imageView, App.getImageLoaderDisplayOpition());
            }

            // A null number shows as an empty string.
            number_tv.setText(recipe.getNumber() == null ? "" : recipe.getNumber());
            name_tv.setText(recipe.getName());

            // Five nutrient columns are filled from display elements 0 to 4, in the order ka_tv,
            // dbz_tv, zhifang_tv, tshhw_tv, wss_tv. An entry whose content is 0, or an index
            // beyond the list, shows --. With two elements, for example, only ka_tv and dbz_tv
            // show numbers and the other three show --.
            if(recipe.getDisplayElementTotalList() != null && recipe.getDisplayElementTotalList().size() > 0){
                ka_tv.setText(recipe.getDisplayElementTotalList().get(0).getContent() == 0 ? "--" : recipe.getDisplayElementTotalList().get(0).getContent()+"");
                dbz_tv.setText(recipe.getDisplayElementTotalList().size() <= 1 || recipe.getDisplayElementTotalList().get(1).getContent() == 0 ? "--" : recipe.getDisplayElementTotalList().get(1).getContent()+"");
                zhifang_tv.setText(recipe.getDisplayElementTotalList().size() <= 2 || recipe.getDisplayElementTotalList().get(2).getContent() == 0 ? "--" : recipe.getDisplayElementTotalList().get(2).getContent()+"");
                tshhw_tv.setText(recipe.getDisplayElementTotalList().size() <= 3 || recipe.getDisplayElementTotalList().get(3).getContent() == 0 ? "--" : recipe.getDisplayElementTotalList().get(3).getContent()+"");
                wss_tv.setText(recipe.getDisplayElementTotalList().size() <= 4 || recipe.getDisplayElementTotalList().get(4).getContent() == 0 ? "--" : recipe.getDisplayElementTotalList().get(4).getContent()+"");
            }

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is read back from the tag set above, not captured from this
                    // call, so the listener uses the position the check box carried when it was
                    // last bound.
                    int current = Integer.parseInt(cb.getTag().toString());

                    Recipe recipe = recipeList.get(current);
                    // Picking a recipe opens ReleaseGoodsActivity with its id and showBottomLayout
                    // set, then finishes this screen, so no result is returned to the screen that
                    // opened this one.
                    Intent intent = new Intent(RecipeListForPickActivity.this, ReleaseGoodsActivity.class);
                    intent.putExtra("recipeId", recipe.getId());
                    intent.putExtra("showBottomLayout", true);
                    startActivity(intent);
                    finish();
                }
            });

            return convertView;
        }
    }

    /**
     * Builds a swipe menu of two 120 dp items with white titles of size 18, added in this order: a
     * green edit item first and a red delete item second.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
            openItem.setBackground(new ColorDrawable(Color.parseColor("#33d359")));
            openItem.setWidth(dp2px(120));
            openItem.setTitle("编辑");
            openItem.setTitleSize(18);
            openItem.setTitleColor(getResources().getColor(R.color.white));
            menu.addMenuItem(openItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f84f46")));
            deleteItem.setWidth(dp2px(120));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            menu.addMenuItem(deleteItem);
        }
    };

}
