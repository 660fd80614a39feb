/*
 * Lets a merchant edit one food material entry's two percentage rates and its own prices per
 * kilogram, 500 g and 100 g, then posts the entry to the server. onCreate reads the entry from the
 * intent, initTitle wires the back and save buttons, and initView fills the fields. initView also
 * gives each price field a focus listener that attaches that field's watcher, which recomputes the
 * other two prices. onClick validates the inputs, writes them into the same object and passes it,
 * wrapped in a one-item list, to addConfig, which finishes with RESULT_OK only when the server
 * answers code 200.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessFoodMaterialPrice;
import com.brabeno.app.bizcircle.model.BusinessFoodMaterialPriceListVo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DecimalLengthInputFilter;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AddOtherConfigActivity extends BaseActivity{

    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_text)
    TextView right_text;

    @Bind(R.id.et_number)
    TextView et_number;
    @Bind(R.id.et_name)
    TextView et_name;
    @Bind(R.id.et_jcl)
    EditText et_jcl;
    @Bind(R.id.et_spyy)
    EditText et_spyy;
    @Bind(R.id.et_kg_prince)
    EditText et_kg_prince;
    @Bind(R.id.et_500g_prince)
    EditText et_500g_prince;
    @Bind(R.id.et_100g_prince)
    EditText et_100g_prince;

    /**
     * The entry being edited. initView reads it, and onClick overwrites its rates, prices and food
     * material id in place before it is sent.
     */
    private BusinessFoodMaterialPrice foodMaterialCost;
    /**
     * There is one watcher instance per price field, so each focus listener removes exactly the
     * object it added.
     */
    KgPriceTextWather kgPriceTextWather = new KgPriceTextWather();
    JinPriceTextWather jinPriceTextWather = new JinPriceTextWather();
    PriceTextWather priceTextWather = new PriceTextWather();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_other_config_layout);
        ButterKnife.bind(this);
        // Every caller passes one: a listed row, a recipe material's prices, or a new one holding
        // the food material picked on OtherParamConfigActivity's add path.
        foodMaterialCost = (BusinessFoodMaterialPrice) getIntent().getSerializableExtra("fc");
        initTitle();
        initView();
    }

    @Bind(R.id.platform_kg_price_tv)
    TextView platform_kg_price_tv;
    @Bind(R.id.platform_500g_price_tv)
    TextView platform_500g_price_tv;
    @Bind(R.id.platform_100g_price_tv)
    TextView platform_100g_price_tv;

    private void initTitle(){
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("食材参数设置");
        titleTxt.setTextColor(Color.WHITE);
        // onClick tells the two buttons apart by comparing the clicked view with leftButton and
        // right_text, so both register this activity as their listener.
        leftButton.setOnClickListener(this);
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(this);
        right_text.setText("保存");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);

    }

    private void initView(){
        if(foodMaterialCost != null){
            et_number.setText(foodMaterialCost.getFoodMaterial().getNumber());
            et_name.setText(foodMaterialCost.getFoodMaterial().getName());
            // Rates are stored as fractions and shown as percentages, so 0.5 displays as "50.0".
            // onClick divides by 100 again when saving.
            et_jcl.setText(""+foodMaterialCost.getRateofNet()*100);
            et_spyy.setText(""+foodMaterialCost.getRateofNutrientLoss()*100);

            // The merchant's own prices go into the editable fields, and the platform's reference
            // prices are shown beside them as read-only text.
            et_kg_prince.setText(""+foodMaterialCost.getBusinessKgPrice());
            et_500g_prince.setText(""+foodMaterialCost.getBusinessJinPrice());
            et_100g_prince.setText(""+foodMaterialCost.getBusinessPrice());

            platform_kg_price_tv.setText("平台参考价:"+foodMaterialCost.getKgPrice()+"元/kg");
            platform_500g_price_tv.setText("平台参考价:"+foodMaterialCost.getJinPrice()+"元/500g");
            platform_100g_price_tv.setText("平台参考价:"+foodMaterialCost.getPrice()+"元/100g");
        }

        // These filters are set after the initial values, so only later text passes through them:
        // typed text and the text the watchers write. LengthFilter caps each price at eight
        // characters.
        et_kg_prince.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2),new InputFilter.LengthFilter(8)});
        et_500g_prince.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2),new InputFilter.LengthFilter(8)});
        et_100g_prince.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2),new InputFilter.LengthFilter(8)});

        // Only the focused price field drives recalculation of the other two
        et_kg_prince.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Adding the watcher on focus and removing it on blur means a watcher's
                    // setText calls on the other two fields never reach those fields' watchers.
                    // Otherwise each would set this field back and the updates would loop.
                    et_kg_prince.addTextChangedListener(kgPriceTextWather);
                } else {
                    et_kg_prince.removeTextChangedListener(kgPriceTextWather);
                }
            }
        });
        et_500g_prince.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_500g_prince.addTextChangedListener(jinPriceTextWather);
                } else {
                    et_500g_prince.removeTextChangedListener(jinPriceTextWather);
                }
            }
        });
        et_100g_prince.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_100g_prince.addTextChangedListener(priceTextWather);
                } else {
                    et_100g_prince.removeTextChangedListener(priceTextWather);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before this method checks which button was hit.
        super.onClick(v);
        if(v == leftButton){
            finish();
        }else if(v == right_text){
            String jcl = et_jcl.getText().toString();
            String spyy = et_spyy.getText().toString();
            String price100g = et_100g_prince.getText().toString();//百克单价
            String price500g = et_500g_prince.getText().toString();//五百克单价
            String priceKg = et_kg_prince.getText().toString();//一千克单价

            // An empty rate field leaves the stored rate unchanged. A value such as ".5" is
            // prefixed to "0.5" before parsing.
            if (!TextUtils.isEmpty(jcl)) {
                if (jcl.startsWith(".")) {
                    jcl = "0" + jcl;
                }
                double rateofNet = Double.parseDouble(jcl);
                // The range check is on the percentage and includes 0 and 100. An out-of-range
                // value shows a toast and returns before anything is sent, although a net rate
                // already written above stays set on the object.
                if (rateofNet > 100 || rateofNet < 0) {
                    showCustomToast("净菜率必须在0-100之间");
                    return;
                }
                // Stored as a fraction, so an entry of 50 becomes 0.5.
                foodMaterialCost.setRateofNet(Double.parseDouble(jcl)/100);
            }
            if (!TextUtils.isEmpty(spyy)) {
                if (spyy.startsWith(".")) {
                    spyy = "0" + spyy;
                }
                double rateofNutrientLoss = Double.parseDouble(spyy);
                if (rateofNutrientLoss > 100 || rateofNutrientLoss < 0) {
                    showCustomToast("熟品营养保全必须在0-100之间");
                    return;
                }
                foodMaterialCost.setRateofNutrientLoss(Double.parseDouble(spyy)/100);
            }
            // Unlike the rates, an empty price is saved as 0 rather than left unchanged.
            if(TextUtils.isEmpty(price100g)){
                price100g = "0";
            }else if (!TextUtils.isEmpty(price100g) && price100g.startsWith(".")) {
                price100g = "0" + price100g;
            }

            if(TextUtils.isEmpty(price500g)){
                price500g = "0";
            }else if (!TextUtils.isEmpty(price500g) && price500g.startsWith(".")) {
                price500g = "0" + price500g;
            }

            if(TextUtils.isEmpty(priceKg)){
                priceKg = "0";
            }else if(!TextUtils.isEmpty(priceKg) && priceKg.startsWith(".")){
                priceKg = "0" + priceKg;
            }
            foodMaterialCost.setBusinessPrice(Double.parseDouble(price100g));
            foodMaterialCost.setBusinessJinPrice(Double.parseDouble(price500g));
            foodMaterialCost.setBusinessKgPrice(Double.parseDouble(priceKg));
            // The id is copied from the nested food material, so the entry must carry one.
            foodMaterialCost.setFoodMaterialId(foodMaterialCost.getFoodMaterial().getId());

            // The request body takes a list, so the single entry is wrapped in a one-element list.
            BusinessFoodMaterialPriceListVo priceListVo = new BusinessFoodMaterialPriceListVo();
            List<BusinessFoodMaterialPrice> foodMaterials = new ArrayList<>();
            foodMaterials.add(foodMaterialCost);
            priceListVo.setList(foodMaterials);
            addConfig(priceListVo);
        }
    }

    private void addConfig(BusinessFoodMaterialPriceListVo foodMaterialPrices){
        // The progress indicator shown here is stopped in both onSuccess and onFailure.
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        // The token and user id travel as query-string parameters, while the entry list goes in
        // the JSON body.
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        try {
            // fastjson serialises the wrapper object holding the one-entry list, and the result is
            // sent as a UTF-8 body.
            String jsonArray = JSON.toJSONString(foodMaterialPrices);
            StringEntity entity = new StringEntity(jsonArray, "utf-8");
            params.setHeader("Content-Type", "application/json");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.POST, UrlConstants.SAVE_FOOD_MATERIAL_COST_BY_BUSID, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> reponseInfo) {
                        stopProcess();
                        try {
                            JSONObject jsonObject = new JSONObject(reponseInfo.result);
                            int code = jsonObject.getInt("code");
                            // A save counts only when the response body's code field is 200. Any
                            // other code, or a body that is not JSON or lacks code, shows the
                            // failure toast and keeps the activity open.
                            if(code == 200){
                                showCustomToast("提交成功！");
                                Intent intent = new Intent();
                                // Returns RESULT_OK with an empty intent. The edited entry is not
                                // put into it.
                                setResult(RESULT_OK, intent);
                                finish();
                            }else{
                                showCustomToast("提交失败！");
                            }
                        }catch (Exception e){
                            showCustomToast("提交失败！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopProcess();
                        showCustomToast("提交失败！");
                    }
                });
    }

    /**
     * All three watchers do their work only in afterTextChanged; the other two callbacks are
     * empty.
     */
    class KgPriceTextWather implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text counts as 0, and a leading dot gets a 0 prefix, so the parse below sees a
            // number.
            String kgPrice = et_kg_prince.getText().toString().trim();
            if(TextUtils.isEmpty(kgPrice)){
                kgPrice = "0";
            }
            if (!TextUtils.isEmpty(kgPrice) && kgPrice.startsWith(".")) {
                kgPrice = "0" + kgPrice;
            }
            double price = Double.parseDouble(kgPrice);
            // The conversion uses 1 kg = 2 × 500 g = 10 × 100 g. A kilogram price of 12 writes 6.0
            // and 1.2, since concatenating a double keeps its decimal point.
            et_500g_prince.setText((price / 2) + "");
            et_100g_prince.setText((price / 10) + "");
        }

    }

    class JinPriceTextWather implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String jinPrice = et_500g_prince.getText().toString().trim();
            if(TextUtils.isEmpty(jinPrice)){
                jinPrice = "0";
            }
            if (!TextUtils.isEmpty(jinPrice) && jinPrice.startsWith(".")) {
                jinPrice = "0" + jinPrice;
            }
            double price = Double.parseDouble(jinPrice);
            // A 500 g price of 5 writes 10.0 to the kilogram field and 1.0 to the 100 g field.
            et_kg_prince.setText((price * 2) + "");
            et_100g_prince.setText((price/5) + "");
        }

    }

    class PriceTextWather implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String price = et_100g_prince.getText().toString().trim();
            if(TextUtils.isEmpty(price)){
                price = "0";
            }
            if (!TextUtils.isEmpty(price) && price.startsWith(".")) {
                price = "0" + price;
            }
            double realPrice = Double.parseDouble(price);
            // A 100 g price of 1.5 writes 15.0 to the kilogram field and 7.5 to the 500 g field.
            et_kg_prince.setText((realPrice * 10) + "");
            et_500g_prince.setText((realPrice * 5) + "");
        }

    }
}
