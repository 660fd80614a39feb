/*
 * Shows a result screen with a fixed title and five navigation actions. Each action starts a
 * different activity with a plain intent and then finishes this one, so pressing back on the next
 * screen does not return here. The view binder attaches the click routing during ButterKnife.bind.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.coupon.ReleaseCouponActivity;
import com.brabeno.app.bizcircle.activity.discount.AddEditDisCountActivity;
import com.brabeno.app.bizcircle.activity.goods.ShopGoodsShelfMgrActivity;

public class InforSubmitResultActivity extends BaseActivity {


    @Bind(R.id.ivReslut)
    ImageView ivReslut;
    @Bind(R.id.tvResult)
    TextView tvResult;
    @Bind(R.id.tvUploadPic)
    TextView tvUploadPic;
    @Bind(R.id.tvCreateVIPCard)
    TextView tvCreateVIPCard;
    @Bind(R.id.tvReleaseVouchers)
    TextView tvReleaseVouchers;
    @Bind(R.id.tvAddGoods)
    TextView tvAddGoods;
    @Bind(R.id.tvBackToHomePage)
    TextView tvBackToHomePage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_submit_result);
        ButterKnife.bind(this);
        // Only the title is set here. ivReslut and tvResult are bound but never changed, so they
        // show what the layout defines.
        setTitle("信息提交结果");

    }

    @Override
    @OnClick({R.id.tvAddGoods, R.id.tvBackToHomePage, R.id.tvCreateVIPCard, R.id.tvReleaseVouchers, R.id.tvUploadPic})
    public void onClick(View v) {
        // The view id picks the target screen. Each case starts it without extras and finishes
        // this activity before breaking out.
        switch (v.getId()) {
            case R.id.tvUploadPic: {
                startActivity(new Intent(this, MerchantAuthority.class));
                finish();
                break;
            }
            case R.id.tvCreateVIPCard: {
                startActivity(new Intent(this, AddEditDisCountActivity.class));
                finish();
                break;
            }
            case R.id.tvReleaseVouchers: {
                startActivity(new Intent(this, ReleaseCouponActivity.class));
                finish();
                break;
            }
            case R.id.tvAddGoods: {
                startActivity(new Intent(this, ShopGoodsShelfMgrActivity.class));
                finish();
                break;
            }
            case R.id.tvBackToHomePage: {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            }

            // Any other view passed in is ignored.
            default:
                break;
        }
    }

}
