/*
 * Shows one reservation and lets the merchant reply to it. Data can arrive as a serialized
 * Reservation, as an id, or both. The passed object is shown at once, then getReservationById
 * fetches the current record by id, and showReservation redraws every view from the reservation
 * field. Accept and decline open ReservationReplyActivity for a result, and a successful reply
 * triggers another fetch, so the status and buttons follow the latest data.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.ReservationProductAdapter;
import com.brabeno.app.bizcircle.model.Reservation;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 预约详情：查看预约信息，未处理的预约可以接受或拒绝（ReservationReplyActivity）
 */
public class ReservationDetailActivity extends BaseActivity {
    private static final String TAG = "ReservationDetailActivity";
    /**
     * Request code used to recognize the reply's result in onActivityResult.
     */
    private static final int REPLY = 100;
    private TextView tvName, tvNum, tvReservationTime, tvTime, tvStatus, tvReserveStatus;
    private Button btnAccept, btnDecline;
    private ReservationProductAdapter productAdapter;
    private Reservation reservation;
    private String reservationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);
        setTitle("预约详情");
        tvName = (TextView) findViewById(R.id.tvName);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvReservationTime = (TextView) findViewById(R.id.tvReservationTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvReserveStatus = (TextView) findViewById(R.id.tvReserveStatus);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        btnDecline = (Button) findViewById(R.id.btnDecline);
        btnAccept.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
        // Created with no data; showReservation supplies the product list each time it runs.
        productAdapter = new ReservationProductAdapter(this, null);
        ((ListView) findViewById(R.id.lvProduct)).setAdapter(productAdapter);

        reservation = (Reservation) getIntent().getSerializableExtra("Reservation");
        reservationId = getIntent().getStringExtra("reservationId");
        // The explicit id takes precedence, and the object's id is used only when the id extra is
        // missing or empty. If both are absent, the fetch runs with a null reservationId.
        if (TextUtils.isEmpty(reservationId) && reservation != null) {
            reservationId = reservation.getId();
        }
        if (reservation != null) {
            showReservation();
        }
        // 列表传入的预约先显示，再按id获取最新状态和预约商品
        getReservationById();
    }

    private void showReservation() {
        tvName.setText("预约人：" + reservation.getName());
        tvNum.setText("预约人数：" + reservation.getNumber());
        tvReservationTime.setText("预约时间：" + reservation.getReserveTime());
        tvTime.setText("提交时间：" + reservation.getCreateTime());
        // 付款状态，与预约列表相同
        if (TextUtils.isEmpty(reservation.getPayTime())) {
            // With no pay time, payType 0 reads as pay at the shop and any other value as unpaid;
            // any non-empty pay time reads as paid, whatever payType is.
            if (reservation.getPayType() == 0) {
                tvStatus.setText("到店支付");
            } else {
                tvStatus.setText("未付款");
            }
        } else {
            tvStatus.setText("已付款");
        }
        productAdapter.setDatas(reservation.getProductList());
        // 预约状态：0未处理，1已接受，2已拒绝，3用户取消
        switch (reservation.getReserveStatus()) {
            // A status outside 0 to 3 matches no case and leaves the previous text on screen.
            case 0:
                tvReserveStatus.setText("未处理");
                break;
            case 1:
                tvReserveStatus.setText("已接受");
                break;
            case 2:
                tvReserveStatus.setText("已拒绝");
                break;
            case 3:
                tvReserveStatus.setText("用户取消");
                break;
        }
        // Only an unhandled reservation can be answered. For example, status 2 hides both buttons,
        // so a record refreshed after a reply removes them.
        int actionVisibility = reservation.getReserveStatus() == 0 ? View.VISIBLE : View.GONE;
        btnAccept.setVisibility(actionVisibility);
        btnDecline.setVisibility(actionVisibility);
    }

    /**
     * 根据id获取预约信息
     */
    private void getReservationById() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_RESERVATION_BY_ID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("reservationId", reservationId);
        HttpTools.getHttp(context, params, Reservation.class, null, true, new CallBack<Reservation>() {
            @Override
            public void onBack(Reservation v, List<Reservation> list, int type) {
                // A response with any other type, or with a null body, leaves the shown data
                // unchanged.
                if (type == 200 && v != null) {
                    reservation = v;
                    showReservation();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAccept:
                // Both buttons open the same screen with request code REPLY; only the isAccept
                // string, accept or decline, differs between them.
                startActivityForResult(new Intent(this, ReservationReplyActivity.class)
                        .putExtra("isAccept", "accept")
                        .putExtra("reservationId", reservationId), REPLY);
                break;
            case R.id.btnDecline:
                startActivityForResult(new Intent(this, ReservationReplyActivity.class)
                        .putExtra("isAccept", "decline")
                        .putExtra("reservationId", reservationId), REPLY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply, or any other request code, leaves the screen as it is.
        if (requestCode == REPLY && resultCode == RESULT_OK) {
            // 回复成功后重新获取预约状态
            getReservationById();
        }
    }
}
