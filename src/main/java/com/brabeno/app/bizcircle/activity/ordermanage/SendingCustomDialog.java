/*
 * Asks either for a courier's name and phone before dispatch (state 1) or for confirmation that an
 * order was delivered (state 2), and reports the answer through result codes. onCreate reads the
 * state and the Delivery extra and adjusts the layout in UpView. onClick returns 201 on cancel,
 * 200 with name, phone and deliverysId in state 1, or 202 with deliverysId in state 2.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Delivery;

public class SendingCustomDialog extends Activity {

	@Bind(R.id.dispach_name)
	EditText dispachName;
	@Bind(R.id.dispach_phone)
	EditText dispachPhone;
	@Bind(R.id.dispach_cancel)
	Button dispachCancel;
	@Bind(R.id.dispach_confirm)
	Button dispachConfirm;
	@Bind(R.id.dispach_title)
	TextView dispachTitle;
	@Bind(R.id.dispatch_complete_confirm)
	TextView dispatchCompleteConfirm;
	@Bind(R.id.dispach_name_layout)
	LinearLayout dispachNameLayout;
	@Bind(R.id.dispach_phone_layout)
	LinearLayout dispachPhoneLayout;

	/**
	 * Comes from the "state" extra, which is 0 when absent; with 0 or any value other than 1 or 2,
	 * the layout stays as inflated.
	 */
	Integer state;
	String deliveryId;
	private Delivery deliverys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendingcustomdialog);
		ButterKnife.bind(this);
		if (getIntent() != null) {
			state = getIntent().getIntExtra("state", 0);
			deliverys = (Delivery) getIntent().getSerializableExtra("delivery");
			// UpView runs only when a delivery was passed, because state 2 reads its user; without
			// one, deliveryId stays null.
			if (deliverys != null) {
				deliveryId = deliverys.getId();
				UpView();
			}
		}
	}

	private void UpView() {
		switch (state) {
			// 确认配送
			case 1:
				dispatchCompleteConfirm.setVisibility(View.GONE);
				dispachTitle.setText("确认配送");
				break;
			// 送达确认
			case 2:
				dispachNameLayout.setVisibility(View.GONE);
				dispachPhoneLayout.setVisibility(View.GONE);
				dispatchCompleteConfirm.setVisibility(View.VISIBLE);
				dispachTitle.setText("送达确认");
				// When the delivery has no user, the confirmation text keeps its layout default.
				if (deliverys.getUser() != null) {
					dispatchCompleteConfirm.setText("是否确认收货人：" + deliverys.getUser().getNickName() + "（" + deliverys.getUser().getPhone() + "）已收到送餐？");
				}
				dispachConfirm.setText("已送达");
				break;

			default:
				break;
		}
	}

	@OnClick({ R.id.dispach_cancel, R.id.dispach_confirm })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dispach_cancel:
			// Cancel returns 201 with no data, whatever the state is.
			setResult(201, null);
			finish();
			break;
		case R.id.dispach_confirm:
			switch (state) {
			// 配送
			case 1:
				Intent intent = new Intent();
				intent.putExtra("name", dispachName.getText().toString().trim());
				intent.putExtra("phone", dispachPhone.getText().toString().trim());
				intent.putExtra("deliverysId", deliveryId);
				setResult(200, intent);
				break;
			// 确认送达
			case 2:
				Intent intent1 = new Intent();
				intent1.putExtra("deliverysId", deliveryId);
				setResult(202, intent1);
				break;

			// For any other state, setResult is not called here, so the caller receives the
			// activity's default result.
			default:
				break;
			}
			finish();
			break;
		default:
			break;
		}
	}

}
