/*
 * Offers two buttons that each open another goods screen with showBottomLayout set to true. After
 * starting that screen it finishes itself, so Back from the new screen does not return to this
 * menu.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;

public class PickAddGoodsMenuActivity extends BaseActivity {
	private Button addNormalBtn, addCustomBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_good_dialog_layout);
		addNormalBtn = (Button)findViewById(R.id.add_normal_btn);
		addCustomBtn = (Button)findViewById(R.id.add_custom_btn);
		addNormalBtn.setOnClickListener(this);
		addCustomBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_normal_btn:
			Intent intent = new Intent(PickAddGoodsMenuActivity.this,RecipeListForPickActivity.class);
			intent.putExtra("showBottomLayout", true);
			startActivity(intent);
			// Finishing right after startActivity removes this menu from the back stack. Either
			// choice therefore replaces the menu instead of stacking on top of it.
			finish();
			break;
		case R.id.add_custom_btn:
			Intent intentAdd = new Intent(PickAddGoodsMenuActivity.this,ReleaseGoodsActivity.class);
			intentAdd.putExtra("showBottomLayout", true);
			startActivity(intentAdd);
			finish();
			break;
		default:
			break;
		}
	}

	
}
