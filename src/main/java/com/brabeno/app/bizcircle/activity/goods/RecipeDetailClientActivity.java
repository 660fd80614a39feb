/*
 * Shows one recipe's detail screen. On creation it reads the name and id from the launching
 * Intent, builds the title bar and a two-tab TabHost, then requests the recipe from the server.
 * The success callback parses the JSON body into a Recipe, appends its element totals to
 * materialElements, and takes the three ingredient lists from the food-material map. Only after
 * that does it call initViews, which binds the list adapters and fills the kind count and content
 * sum. The edit action opens CreateRecipeActivity with request code 1000; a RESULT_OK reply is
 * passed on to this screen's caller before it finishes.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;


public class RecipeDetailClientActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both come from the Intent extras "id" and "name" and are null when the extra is absent.
     */
    private String recipeId, recipeName;
    /**
     * Holds 0 while "tab1" is selected and 1 otherwise; only the tab-change listener writes it.
     */
    private int tab = 0;
    private TabHost tabHost;
    private LayoutInflater inflater;
    private Context mContext;
    private XSwipeMenuListView listview1;
    private FoodHPNAdapter leftAfapter;
    private TextView tabButton1, tabButton2, titleText, rightText;

    /**
     * Filled once by the success callback. FoodHPNAdapter reads this same list object, so rows
     * appear after addAll without any new list being assigned.
     */
    private List<RecipeElementTotalContent> materialElements = new ArrayList<RecipeElementTotalContent>();

    private MaterialAdapter peiAdapter;

    private MaterialAdapter zhuAdapter;
    private MaterialAdapter tiaoAdapter;

    /**
     * Stays null until a request succeeds and the body parses; onClick and initViews read it.
     */
    private Recipe recipe;

    /**
     * These start empty and are replaced, not filled, by the map's lists. The adapters are
     * therefore built in initViews after the replacement, because an adapter made earlier would
     * keep a reference to the old empty list.
     */
    private List<RecipeFoodMaterial> zhuList = new ArrayList<RecipeFoodMaterial>();
    private List<RecipeFoodMaterial> peiList = new ArrayList<RecipeFoodMaterial>();
    private List<RecipeFoodMaterial> tiaoList = new ArrayList<RecipeFoodMaterial>();

    /**
     * The order matters: the extras are read before initTitle uses recipeName, and inflater is set
     * before initTab inflates with it. The ingredient views are bound later, from the network
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_detail_layout);
        recipeName = getIntent().getStringExtra("name");
        recipeId = getIntent().getStringExtra("id");
        mContext = this;
        inflater = LayoutInflater.from(mContext);
        initTitle();
        initTab();
        getRecipeById(recipeId);
    }

    private void initTitle() {
        ImageButton backImageBtn = (ImageButton) findViewById(R.id.left_button);
        backImageBtn.setVisibility(View.VISIBLE);
        backImageBtn.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.titleTxt);
        titleText.setVisibility(View.VISIBLE);

        titleText.setText(recipeName);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setTextSize(18);

        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setVisibility(View.GONE);
        rightText.setTextSize(16);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
    }

    /**
     * Both indicators are inflated from the same layout. The selected tab gets opaque white text
     * and a colored underline, while the other gets lower-alpha text and a transparent underline.
     * The listener below swaps these two states.
     */
    private void initTab() {
        RelativeLayout paper_tab_item_layout1 = (RelativeLayout) inflater
                .inflate(R.layout.paper_tab_layout, null);
        paper_tab_item_layout1.setBackgroundColor(Color
                .parseColor("#5599e5"));
        tabButton1 = (TextView) paper_tab_item_layout1
                .findViewById(R.id.tv_tab_1);
        // Declared final so the anonymous listener can capture it.
        final TextView tabLine1 = (TextView) paper_tab_item_layout1
                .findViewById(R.id.tv_tab_bottom_text);
        tabButton1.setText("营养分析");
        tabLine1.setBackgroundColor(Color.parseColor("#fada77"));
        tabButton1.setTextColor(Color.parseColor("#ffffffff"));

        RelativeLayout paper_tab_item_layout2 = (RelativeLayout) inflater
                .inflate(R.layout.paper_tab_layout, null);
        paper_tab_item_layout2.setBackgroundColor(Color
                .parseColor("#5599e5"));
        tabButton2 = (TextView) paper_tab_item_layout2
                .findViewById(R.id.tv_tab_1);
        final TextView tabLine2 = (TextView) paper_tab_item_layout2
                .findViewById(R.id.tv_tab_bottom_text);
        tabButton2.setText("菜品解析");
        tabLine2.setBackgroundColor(Color
                .parseColor("#00000000"));
        tabButton2.setTextColor(Color.parseColor("#80ffffff"));

        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup() is required before addTab when the TabHost comes from findViewById rather than
        // from a TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(paper_tab_item_layout1)
                .setContent(R.id.linear1));
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(paper_tab_item_layout2)
                .setContent(R.id.linear2));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                // Any id other than "tab1" is treated as the second tab.
                if (tabId.equals("tab1")) {
                    tab = 0;
                    tabButton1.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine1.setBackgroundColor(Color
                            .parseColor("#fada77"));
                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color
                            .parseColor("#00000000"));
                } else {
                    tab = 1;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color
                            .parseColor("#00000000"));
                    tabButton2.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#fada77"));
                }
            }
        });

    }

    /**
     * Called only from the success callback, after zhuList, peiList and tiaoList have been
     * replaced with the server's lists. Each call creates new adapters bound to whatever lists the
     * fields hold at that moment.
     */
    private void initViews() {
        listview1 = (XSwipeMenuListView) findViewById(R.id.listview1);
        // Pull-to-refresh and load-more are both turned off, so the element list shows only the
        // single fetched result.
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
        zhuAdapter = new MaterialAdapter(zhuList);
        zhu_material_list.setAdapter(zhuAdapter);
        peiAdapter = new MaterialAdapter(peiList);
        pei_material_list.setAdapter(peiAdapter);
        tiaoAdapter = new MaterialAdapter(tiaoList);
        tiao_material_list.setAdapter(tiaoAdapter);
        // The description falls back to an empty string when getDesc() is null.
        if (recipe != null) {
            et_function.setText(recipe.getDesc() == null ? "" : recipe.getDesc());
        }
        refreshCount();
    }

    /**
     * The kind count is the total row count of the three lists, and the content value is the sum
     * of getContent() over all of them. For example, main [100, 50], side [20] and seasoning []
     * give "3种" and "170.0"; the double is concatenated, so a ".0" suffix appears.
     */
    private void refreshCount() {
        int size = zhuList.size() + peiList.size() + tiaoList.size();
        kind_count_tv.setText(size + "种");
        double count = 0;
        for (RecipeFoodMaterial re : zhuList) {
            count += re.getContent();
        }
        for (RecipeFoodMaterial re : peiList) {
            count += re.getContent();
        }
        for (RecipeFoodMaterial re : tiaoList) {
            count += re.getContent();
        }
        content_tv.setText(count + "");
    }

    NoScrollListView zhu_material_list;
    NoScrollListView pei_material_list;
    NoScrollListView tiao_material_list;

    TextView content_tv;
    TextView kind_count_tv;
    TextView et_function;




    /**
     * The edit case passes only the recipe id and its food-material map to the editor. Request
     * code 1000 is the one onActivityResult checks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_text:
                Intent intent = new Intent(this, CreateRecipeActivity.class);
                BusinessRecipe edit = new BusinessRecipe();
                edit.setRecipeId(recipe.getId());
                edit.setFoodMaterialMap(recipe.getFoodMaterialMap());
                intent.putExtra("recipe", edit);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a result that is not OK, leave this screen open unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * The progress indicator is shown before sending, and each callback stops it before doing
     * anything else. The user and token query values come from AppConstants.TOKENINFO.
     */
    private void getRecipeById(String id) {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("id", id);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_RECIPE_BY_ID, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // getInt throws JSONException when "code" is absent; the catch below handles
                    // it.
                    int code = obj.getInt("code");
                    // A response counts as successful only when the code is 200 and a "body" key
                    // is present; anything else shows the retry toast.
                    if (code == 200 && obj.has("body")) {
                        String body = obj.getString("body");
                        // fastjson maps the body string onto Recipe. A JSON null body yields null,
                        // which takes the else branch.
                        recipe = JSON.parseObject(body, Recipe.class);
                        if (recipe != null) {
                            List<RecipeElementTotalContent> sc = recipe.getElementTotalList();
                            if (sc != null && sc.size() > 0) {
                                // This appends to the existing list. A null or empty element list
                                // leaves it unchanged.
                                materialElements.addAll(sc);
                            }
                            // keys: 0 main ingredients, 1 side ingredients, 2 seasonings
                            Map<Integer, List<RecipeFoodMaterial>> map = recipe.getFoodMaterialMap();
                            // A missing key keeps the current list for that slot, which is empty
                            // on the first load.
                            if (map != null) {
                                if (map.containsKey(0)) {
                                    zhuList = map.get(0);
                                }
                                if (map.containsKey(1)) {
                                    peiList = map.get(1);
                                }
                                if (map.containsKey(2)) {
                                    tiaoList = map.get(2);
                                }
                            }
                            initViews();
                        } else {
                            showCustomToast("没有可用的营养元素");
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
            public void onFailure(HttpException error, String msg) {
                stopProcess();
                showCustomToast("拉取失败，请重试");
            }
        });
    }

    /**
     * Renders materialElements. Each row shows a 1-based number (position 0 becomes "1"), the
     * element name, its total content as concatenated text, the unit, and the function
     * description.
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
            // A recycled row is reused, but its child views are looked up again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.food_material_detail_list_item_layout, null);
            }
            TextView numberText = (TextView) convertView.findViewById(R.id.number_text);
            TextView hpnNameText = (TextView) convertView.findViewById(R.id.hpn_name_text);
            TextView contentText = (TextView) convertView.findViewById(R.id.content_text);
            TextView unitText = (TextView) convertView.findViewById(R.id.unit_text);
            TextView desc = (TextView) convertView.findViewById(R.id.desc_tv);
            RecipeElementTotalContent recipeElement = materialElements.get(position);
            numberText.setText((position + 1) + "");
            hpnNameText.setText(recipeElement.getElement());
            contentText.setText(recipeElement.getTotalContent() + "");
            unitText.setText(recipeElement.getUnit());
            desc.setText(recipeElement.getFunction());
            return convertView;
        }
    }


    /**
     * Keeps the list reference passed at construction. Count and items always read from that list,
     * not from the activity fields.
     */
    class MaterialAdapter extends BaseAdapter {
        private List<RecipeFoodMaterial> dataList;

        public MaterialAdapter(List<RecipeFoodMaterial> dataList) {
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
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.recipe_detail_item_layout, null);
            }
            TextView sort_no_tv = (TextView) convertView.findViewById(R.id.sort_no_tv);
            TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            TextView function_tv = (TextView) convertView.findViewById(R.id.function_tv);
            TextView content_text = (TextView) convertView.findViewById(R.id.content_text);
            RecipeFoodMaterial material = dataList.get(pos);
            // A null number is shown as an empty string.
            sort_no_tv.setText(material.getNumber() == null ? "" : material.getNumber());
            name_tv.setText(material.getFoodMaterial().getName());
            // A content of exactly 0 is shown blank; any other value is concatenated, so 12.5
            // becomes "12.5".
            content_text.setText(material.getContent() == 0 ? "" : (material.getContent() + ""));
            function_tv.setText(material.getFoodMaterial().getDesc());
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }


}
