/*
 * Edits either the shop name or the shop description in one text field and saves it to the shared
 * AppConstants.BUSINESS. The FROM_TAG extra picks the mode in init, and commit checks the same
 * value again. Saving pushes the change through updateMerchant only when the trimmed text is
 * non-empty and differs from the stored value.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.LogForYJP;

/**
 * 修改店铺简介或店铺名称的界面
 */
public class ShopDescActivity extends BaseActivity{
    private static final String TAG = "ShopDescActivity";
    @Bind(R.id.etShopDesc)  EditText etShopDesc;
    /**
     * Intent extra key; the value "ShopName" selects name editing, and any other value or none
     * selects the description.
     */
    public static final String FROM_TAG = "FROM_TAG";
    private String fromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_desc);
        // Binding must come after setContentView so etShopDesc is found in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        fromTag = getIntent().getStringExtra(FROM_TAG);
        if(!TextUtils.isEmpty(fromTag) && fromTag.equals("ShopName")){
            setTitle("修改店铺名称");
            String name = AppConstants.BUSINESS.getName();
            etShopDesc.setText(name);
        }else{
            setTitle("店铺介绍");
            String description = AppConstants.BUSINESS.getDescription();
            etShopDesc.setText(description);
        }
        setRightTitle("保存");
    }

    @Override
    public void commit(View v) {
        super.commit(v);
        if(!TextUtils.isEmpty(fromTag) && fromTag.equals("ShopName")){
            // Blank input neither saves nor closes the screen.
            if(!TextUtils.isEmpty(etShopDesc.getText().toString().trim()) ){
                // Unchanged text closes the screen without calling updateMerchant.
                if(!etShopDesc.getText().toString().trim().equals(AppConstants.BUSINESS.getName())){
                    AppConstants.BUSINESS.setName(etShopDesc.getText().toString().trim());
                    updateMerchant(AppConstants.BUSINESS);
                }
                finish();
            }
        }else{
            if(!TextUtils.isEmpty(etShopDesc.getText().toString().trim()) ){
                if(!etShopDesc.getText().toString().trim().equals(AppConstants.BUSINESS.getDescription())){
                    AppConstants.BUSINESS.setDescription(etShopDesc.getText().toString().trim());
                    updateMerchant(AppConstants.BUSINESS);
                }
                finish();
            }
        }
        // Logs the business whether or not anything was saved.
        LogForYJP.i(TAG, "commit: "+AppConstants.BUSINESS);
    }
}
