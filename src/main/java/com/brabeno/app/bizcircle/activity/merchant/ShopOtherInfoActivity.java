/*
 * Edits the merchant's business options held in the shared AppConstants.BUSINESS object: offered
 * services picked in a checkbox grid, reservation, delivery and online-menu toggles, and delivery
 * parameters. onCreate binds views, registers on EventBus and runs init, which fills the widgets
 * from BUSINESS. Each onResume then fetches the service catalog and hands it to the grid adapter.
 * Submitting copies the selections and toggles back into BUSINESS and calls updateMerchant, and an
 * "UPDATE_MERCHANT_SUCCESS" event shows a toast whose callback calls getMerchantById. init must
 * run before the first fetch returns, because the callback writes into mAdapter.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.announcement.AnnouncementListActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryParamsSettingActivity;
import com.brabeno.app.bizcircle.adapter.CheckBoxAndTextViewAdapter;
import com.brabeno.app.bizcircle.model.ConfigDetail;
import com.brabeno.app.bizcircle.model.DeliveryParameter;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DecimalLengthInputFilter;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopOtherInfoActivity extends BaseActivity {
    private static final String TAG = "ShopOtherInfoActivity";

    @Bind(R.id.tvDeliveryRange)
    TextView tvDeliveryRange;
    @Bind(R.id.llDeliveryRange)
    LinearLayout llDeliveryRange;
    @Bind(R.id.tvPayMethod)
    TextView tvPayMethod;
    @Bind(R.id.llPayMethod)
    LinearLayout llPayMethod;
    @Bind(R.id.tvDeliveryCondition)
    TextView tvDeliveryCondition;
    @Bind(R.id.llDeliveryCondition)
    LinearLayout llDeliveryCondition;
    @Bind(R.id.llBulletin)
    LinearLayout llBulletin;
    @Bind(R.id.tvReturnRoles)
    TextView tvReturnRoles;
    @Bind(R.id.llReturnRoles)
    LinearLayout llReturnRoles;

    @Bind(R.id.warpGridView)
    WarpGridView warpGridView;
    @Bind(R.id.tbOrder)
    ToggleButton tbOrder;
    @Bind(R.id.tbDeliver)
    ToggleButton tbDeliver;
    @Bind(R.id.tbOnline)
    ToggleButton tbOnline;


    /**
     * Stays null until the first successful catalog fetch, so the adapter is created with no data.
     */
    private List<ConfigDetail> mDatas;
    private CheckBoxAndTextViewAdapter mAdapter;
    /**
     * Service ids taken from BUSINESS.service in init and handed to the adapter as its starting
     * selection.
     */
    private List<String> mServices = new ArrayList<>();
    @Bind(R.id.params_layout)
    LinearLayout params_layout;
    @Bind(R.id.min_price)
    EditText min_price;
    @Bind(R.id.pack_price)
    EditText pack_price;
    @Bind(R.id.distance_price)
    EditText distance_price;
    @Bind(R.id.prepare_time)
    EditText prepare_time;
    @Bind(R.id.distance__km_min)
    EditText distance__km_min;
    @Bind(R.id.devilry_area__km)
    EditText devilry_area__km;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_other_info);
        // Binding has to come before init, which dereferences the bound views straight away.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; EventBus delivers posted events to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from AnnouncementListActivity or
        // DeliveryParamsSettingActivity, so the catalog is fetched again each time.
        getAllServices();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gets every String posted on the bus; only an exact match on the success text does anything.
     */
    public void onEventMainThread(String str) {
        if (str.equals("UPDATE_MERCHANT_SUCCESS")) {
            showCustomToast("更新成功", new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    getMerchantById();
                }
            });
        }
    }

    /**
     * Sends a GET with the token id, user id and model "20", then on code 200 parses body into
     * ConfigDetail objects and swaps them into the adapter.
     */
    private void getAllServices() {
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_CONFIG_DETAIL_BY_MODEL);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("model", "20");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "getAllServices-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when code is absent, so such a reply takes the failure
                    // branch and reports code 0.
                    if (200 == jsonObject.optInt("code")) {
                        stopProcess();
                        mDatas = JSON
                            .parseArray(jsonObject.optString("body"), ConfigDetail.class);
                        mAdapter.setmDatas(mDatas);
                    } else {
                        showCustomToast(
                            "获取服务失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject
                                .optString("message"), null);
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and reported, and the grid keeps its previous contents.
                    e.printStackTrace();
                    showCustomToast("获取服务失败，数据格式错误", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("获取商家失败，错误信息：" + ex.getMessage(), null);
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
    private void init(){
        setTitle("营业条件设置");
        setRightTitle("提交");

        // mDatas is still null here; the real list arrives later through setmDatas in
        // getAllServices.
        mAdapter = new CheckBoxAndTextViewAdapter(ShopOtherInfoActivity.this, mDatas);
        warpGridView.setAdapter(mAdapter);

        String service = AppConstants.BUSINESS.getService();//选中的服务
        if(!TextUtils.isEmpty(service)) {
            // The stored value is a comma-separated list, so "3,7" becomes the selections "3" and
            // "7"; a null or empty value leaves mServices empty.
            String[] split = service.split(",");
            if (split != null && split.length > 0) {
                for (String s : split) {
                    mServices.add(s);
                }
            }
        }
        mAdapter.setResult(mServices);

        tbOrder.setChecked(AppConstants.BUSINESS.isReservation());
        // Any nonzero delivery value checks the toggle, and submitting writes back 1, so a stored
        // 2 comes back as 1.
        tbDeliver.setChecked(AppConstants.BUSINESS.getDelivery()!=0?true:false);
        if (AppConstants.BUSINESS.getDelivery() == 0) {
            // 外卖配置不可见
            params_layout.setVisibility(View.GONE);
        } else {
            params_layout.setVisibility(View.GONE);
        }
        tbOnline.setChecked(AppConstants.BUSINESS.getDishes()!=0?true:false);
        // The listener is attached after setChecked, so restoring the saved state does not open
        // the confirmation dialog.
        tbDeliver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    params_layout.setVisibility(View.GONE);
                    // 外卖参数未配置，提示前往配置外卖参数
                    if (AppConstants.BUSINESS.getTakeoutSet() == null) {
                        new AlertView("外卖开启确认", "您还未配置外卖参数，请先配置外卖参数再开启", null,
                            new String[]{"暂不开启", "前往设置"}, null, ShopOtherInfoActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    tbDeliver.setChecked(false);
                                } else if (position == 1) {
                                    // Choosing to configure leaves the toggle checked, and the
                                    // catalog is refetched when this screen resumes.
                                    startActivity(new Intent(context,
                                        DeliveryParamsSettingActivity.class));
                                }
                            }
                        }).show();

                    }
                } else {
                    // 外卖配置不可见
                    params_layout.setVisibility(View.GONE);
                }
            }
        });
            // Each of the six inputs gets DecimalLengthInputFilter(2) followed by a 10-character
            // cap, applied in array order.
            min_price.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(
                10)});
            pack_price.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(
                10)});
            distance_price.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(
                10)});
            prepare_time.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(
                10)});
            distance__km_min.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2),
                new InputFilter.LengthFilter(10)});
            devilry_area__km.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2),
                new InputFilter.LengthFilter(10)});
            // The filters are set first so the values loaded below pass through them too, because
            // setText runs a TextView's filters; a loaded value longer than 10 characters shows
            // truncated.
            DeliveryParameter deliveryParameter = AppConstants.BUSINESS.getDeliveryParameter();
            if (deliveryParameter != null) {
                min_price.setText(deliveryParameter.getLowDispatching() + "");
                pack_price.setText(deliveryParameter.getPackFee() + "");
                distance_price.setText(deliveryParameter.getDispatchingFee() + "");
                prepare_time.setText(deliveryParameter.getPrepareMealTime() + "");
                distance__km_min.setText(deliveryParameter.getSpeed() + "");
                devilry_area__km.setText(deliveryParameter.getRange() + "");
            }


    }

    @OnClick({R.id.llBulletin, R.id.llReturnRoles, R.id.tv_titlebar_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llBulletin:
                startActivity(new Intent(this, AnnouncementListActivity.class));
                break;
            case R.id.llReturnRoles:
                //退货规则
                break;
            case R.id.tv_titlebar_right:
                // The selection is joined with commas and the trailing comma is removed, so
                // ["3","7"] gives "3,7," and then "3,7".
                List<String> strings = mAdapter.getResult();
                StringBuilder sp = new StringBuilder();
                if (strings != null && strings.size() > 0) {
                    for (String s : strings) {
                        sp.append(s).append(",");
                    }
                }
                // With nothing selected, sp stays empty and an empty string is stored as the
                // service list.
                String service="";
                if (sp.length() > 0) {
                    service=sp.substring(0, sp.length() - 1);
                }
                // BUSINESS is changed in place before updateMerchant is called, so the new values
                // are in the object whatever the request's result.
                AppConstants.BUSINESS.setService(service);

                //预约
                AppConstants.BUSINESS.setReservation(tbOrder.isChecked());
                //外卖
                AppConstants.BUSINESS.setDelivery(tbDeliver.isChecked()?1:0);
                //菜谱
                AppConstants.BUSINESS.setDishes(tbOnline.isChecked()?1:0);
                // The takeout settings' enable flag mirrors the delivery toggle as 1 or 0, and is
                // skipped when no takeout settings exist.
                if(tbDeliver.isChecked()){
                    if(AppConstants.BUSINESS.getTakeoutSet()!=null){
                        AppConstants.BUSINESS.getTakeoutSet().setEnable(1);
                    }
                }else {
                    if(AppConstants.BUSINESS.getTakeoutSet()!=null){
                        AppConstants.BUSINESS.getTakeoutSet().setEnable(0);
                    }
                }
                // This class reacts to the outcome only through the UPDATE_MERCHANT_SUCCESS
                // handler in onEventMainThread.
                updateMerchant(AppConstants.BUSINESS);
                break;
        }
    }
}
