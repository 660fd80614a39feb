/*
 * Shows a recipe's details in two tabs: nutrient totals in a swipe list, and food materials split
 * into three groups with a total count and content. The recipe comes either from a server request
 * by product id or from a Product passed in the intent. Both paths fill the shared element and
 * material lists before initViews binds the adapters and computes the counts. The title's right
 * text opens CreateRecipeActivity for editing. An OK result from it is passed back to this
 * activity's caller, and this activity closes.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Product;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description:配方详情
 */
public class RecipeDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView kind_count_tv,content_tv,et_function;//品类成分 总含量
    /**
     * One list for each material group. Each is bound in initViews to an adapter over zhuList,
     * peiList or tiaoList.
     */
    NoScrollListView zhu_material_list,pei_material_list,tiao_material_list;

    private XSwipeMenuListView listview1;
    private TabHost tabHost;

    private LayoutInflater inflater;
    private FoodHPNAdapter leftAfapter;
    private MaterialAdapter zhuAdapter,peiAdapter,tiaoAdapter;


    private Context mContext;

    /**
     * Index of the selected tab: 0 for "tab1" and 1 for any other tab id. It is updated only by
     * the tab-change listener.
     */
    private int tab = 0;

    private TextView tabButton1, tabButton2, rightText, titleText;

    private String productId, recipeName;                //菜品名

    /**
     * Recipe taken from the loaded Product. onClick hands it to the editor, so it stays null until
     * one of the two load paths sets it.
     */
    private BusinessRecipe recipe;

    /**
     * Nutrient totals read directly by FoodHPNAdapter. Entries are only appended to it, never
     * removed.
     */
    private List<RecipeElementTotalContent> materialElements = new ArrayList<RecipeElementTotalContent>();
    /**
     * These lists start empty, so a recipe whose map lacks a key still gives a zero-row adapter
     * and adds 0 to the counts in refreshCount.
     */
    private List<RecipeFoodMaterial> zhuList = new ArrayList<RecipeFoodMaterial>();
    private List<RecipeFoodMaterial> peiList = new ArrayList<RecipeFoodMaterial>();
    private List<RecipeFoodMaterial> tiaoList = new ArrayList<RecipeFoodMaterial>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_detail_layout);
        // The title uses "name", and the load path is chosen from "productId" and "product".
        recipeName = getIntent().getStringExtra("name");
        productId = getIntent().getStringExtra("productId");
        Product product = (Product) getIntent().getSerializableExtra("product");

        mContext = this;
        inflater = LayoutInflater.from(mContext);
        initTitle();

        initTab();
        // A non-empty productId takes priority: the product is fetched and the views are built in
        // the callback. Otherwise the serialized Product extra is used directly. If neither is
        // present, initViews never runs.
        if(!TextUtils.isEmpty(productId)) {
            getProductById();
        }else if(product != null) {
            recipe = product.getRecipe();
            if(recipe != null) {
                List<RecipeElementTotalContent> list = recipe.getElementTotalList();
                if(list != null && list.size() > 0) {
                    materialElements.addAll(list);
                }
                // Map keys 0, 1 and 2 select the three material groups. The lists are replaced by
                // the map's own lists, not copied, and this must happen before initViews because
                // each adapter keeps the reference it is given.
                Map<Integer, List<RecipeFoodMaterial>> map = recipe.getFoodMaterialMap();
                if(map != null) {
                    if(map.containsKey(0) == true) {
                        zhuList = map.get(0);
                    }
                    if(map.containsKey(1) == true) {
                        peiList = map.get(1);
                    }
                    if(map.containsKey(2) == true) {
                        tiaoList = map.get(2);
                    }
                }
            }
            initViews();
        }


    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ImageButton bt = (ImageButton) findViewById(R.id.left_button);
        bt.setVisibility(View.VISIBLE);
        bt.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.titleTxt);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(recipeName);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setTextSize(18);

        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextSize(16);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        // Both tab indicators inflate the same layout. The count badge is hidden, and the bottom
        // text view acts as an underline whose colour marks the selected tab.
        RelativeLayout tabView1 = (RelativeLayout) inflater.inflate(R.layout.paper_tab_layout, null);
        tabView1.setBackgroundColor(Color.parseColor("#5599e5"));
        tabButton1 = (TextView) tabView1.findViewById(R.id.tv_tab_1);
        final TextView tabLine1 = (TextView) tabView1.findViewById(R.id.tv_tab_bottom_text);
        tabButton1.setText("营养分析");
        tabView1.findViewById(R.id.tv_tab_1_count).setVisibility(View.GONE);
        tabLine1.setBackgroundColor(Color.parseColor("#fada77"));
        // Tab 1 starts selected, with opaque white text and a yellow line. Tab 2 gets white text
        // at alpha 0x80 (about half opacity) and a fully transparent line.
        tabButton1.setTextColor(Color.parseColor("#ffffffff"));

        RelativeLayout tabView2 = (RelativeLayout) inflater.inflate(R.layout.paper_tab_layout, null);
        tabView2.setBackgroundColor(Color.parseColor("#5599e5"));
        tabButton2 = (TextView) tabView2.findViewById(R.id.tv_tab_1);
        final TextView tabLine2 = (TextView) tabView2.findViewById(R.id.tv_tab_bottom_text);
        tabButton2.setText("菜品解析");
        tabView2.findViewById(R.id.tv_tab_1_count).setVisibility(View.GONE);
        tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
        tabButton2.setTextColor(Color.parseColor("#80ffffff"));

        //切换内容
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup() must run before addTab because the TabHost is found by id rather than hosted by
        // a TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tabView1).setContent(R.id.linear1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tabView2).setContent(R.id.linear2));

        // Swaps the two style sets so that only the chosen tab shows opaque text and the yellow
        // line.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("tab1")) {
                    tab = 0;
                    tabButton1.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#fada77"));
                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    tab = 1;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#00000000"));
                    tabButton2.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#fada77"));
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        listview1 = (XSwipeMenuListView) findViewById(R.id.listview1);
        // Pull-to-refresh and load-more are both off, so the list only shows the nutrient rows
        // already loaded.
        listview1.setPullRefreshEnable(false);
        listview1.setPullLoadEnable(false);
        leftAfapter = new FoodHPNAdapter();
        listview1.setAdapter(leftAfapter);

        zhu_material_list = (NoScrollListView) findViewById(R.id.zhu_material_list);
        pei_material_list = (NoScrollListView) findViewById(R.id.pei_material_list);
        tiao_material_list = (NoScrollListView) findViewById(R.id.tiao_material_list);
        kind_count_tv = (TextView) findViewById(R.id.kind_count_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        et_function = (TextView) findViewById(R.id.et_function);
        // Each adapter wraps the list reference current at this moment. A later reassignment of
        // zhuList, peiList or tiaoList would not reach the adapter.
        zhuAdapter = new MaterialAdapter(zhuList);
        zhu_material_list.setAdapter(zhuAdapter);
        peiAdapter = new MaterialAdapter(peiList);
        pei_material_list.setAdapter(peiAdapter);
        tiaoAdapter = new MaterialAdapter(tiaoList);
        tiao_material_list.setAdapter(tiaoAdapter);

        refreshCount();
    }

    /**
     * 刷新计数
     */
    private void refreshCount() {
        // The kind count is the sum of the three group sizes. For example, 2 main, 1 secondary and
        // 0 seasoning materials show "3种".
        kind_count_tv.setText((zhuList.size()+peiList.size()+tiaoList.size())+"种");
        // Adds up every material's content across the three groups. For example, 10.5 and 4 plus 3
        // give 17.5, shown as "17.5". An all-empty recipe shows "0.0".
        double total = 0;
        for(RecipeFoodMaterial entity : zhuList) {
            total += entity.getContent();
        }
        for(RecipeFoodMaterial entity : peiList) {
            total += entity.getContent();
        }
        for(RecipeFoodMaterial entity : tiaoList) {
            total += entity.getContent();
        }
        content_tv.setText(total+"");
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_text:
                //编辑菜谱
                Intent intent = new Intent(this, CreateRecipeActivity.class);
                // The recipe shown is passed to the editor. Request code 1000 is the one
                // onActivityResult checks for.
                intent.putExtra("recipe", recipe);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * on Activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor request is handled. The edited recipe is forwarded
        // unchanged to this activity's caller, and this screen closes instead of refreshing its
        // own views.
        if(requestCode == 1000 && resultCode == RESULT_OK) {
            //编辑菜谱
            Intent i = new Intent();
            i.putExtra("recipe", data.getSerializableExtra("recipe"));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * 获得产品
     */
    private void getProductById() {
        // The progress indicator shown here is hidden in onFinished, which runs after success,
        // error or cancellation.
        showProcess();

        RequestParams httpParams =  HttpUtil.getRequestParams(UrlConstants.GET_PRODUCT_GETBYID);
        // The request sends the user and token from AppConstants.TOKENINFO together with the
        // product id as query parameters.
        httpParams.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        httpParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        httpParams.addQueryStringParameter("productId", productId);

        x.http().get(httpParams,  new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    // optInt gives 0 when "code" is missing, so such a response is handled like
                    // any other non-200 reply: nothing is shown and no message appears.
                    int code = root.optInt("code");
                    if(200==code){
                        stopProcess();
                        // The body string is mapped onto Product by fastjson. An empty or missing
                        // body yields null, and then the views are not built.
                        Product product = JSON.parseObject(root.optString("body"),Product.class);
                        if(product!=null){
                            recipe = product.getRecipe();
                            if(recipe != null) {
                                List<RecipeElementTotalContent> list = recipe.getElementTotalList();
                                if(list != null && list.size() > 0) {
                                    materialElements.addAll(list);
                                }
                                Map<Integer, List<RecipeFoodMaterial>> map = recipe.getFoodMaterialMap();
                                if(map != null) {
                                    if(map.containsKey(0) == true) {
                                        zhuList = map.get(0);
                                    }
                                    if(map.containsKey(1) == true) {
                                        peiList = map.get(1);
                                    }
                                    if(map.containsKey(2) == true) {
                                        tiaoList = map.get(2);
                                    }
                                }
                            }
                            // This runs on the main thread through the xUtils callback, so
                            // building the views here is allowed.
                            initViews();
                        }
                    }
                } catch (JSONException e) {
                    // Only a malformed response envelope reaches this point. The user sees a toast
                    // with the parser's message.
                    e.printStackTrace();
                    showCustomToast("获取产品信息失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This is the single point that hides the progress indicator for every request
                // outcome.
                stopProcess();
            }
        });
    }

    /**
     * 物料数据适配器
     */
    class MaterialAdapter extends BaseAdapter {

        /**
         * Holds the caller's list reference, so the rows reflect that exact list object.
         */
        private List<RecipeFoodMaterial> dataList;
        public MaterialAdapter(List<RecipeFoodMaterial> list) {
            this.dataList = list;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if(view == null) {
                // A recycled row view is reused, and only a new row is inflated. All four text
                // fields are then set again, so no stale data from a recycled row remains.
                view = LayoutInflater.from(context).inflate(R.layout.recipe_detail_item_layout,null);
            }
            TextView sort_no_tv = (TextView) view.findViewById(R.id.sort_no_tv);
            TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            TextView function_tv = (TextView) view.findViewById(R.id.function_tv);
            TextView content_text = (TextView) view.findViewById(R.id.content_text);

            RecipeFoodMaterial entity = dataList.get(position);
            // A missing number shows as blank rather than "null".
            sort_no_tv.setText(entity.getNumber() == null? "" : entity.getNumber());
            name_tv.setText(entity.getFoodMaterial().getName());
            // A content of exactly 0 shows blank. Any other value uses the default double text, so
            // 12 shows as "12.0".
            content_text.setText((entity.getContent() == 0d ? "" :entity.getContent()+""));
            function_tv.setText(entity.getFoodMaterial().getDesc());
            return view;
        }
    }

    /**
     * 营养成分适配器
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
            RecipeElementTotalContent element = materialElements.get(position);
            // Rows are numbered from 1, so position 0 shows "1".
            number_text.setText(""+(position+1));
            hpn_name_text.setText(element.getElement());
            // The total content is shown as its default string form, with no rounding or
            // formatting.
            content_text.setText(""+element.getTotalContent());
            unit_text.setText(element.getUnit());
            desc_tv.setText(element.getFunction());
            return convertView;
        }
    }
}
