/*
 * Lets the user tick any ages from 16 to 35 and, on the title-bar confirm, returns them as one
 * string in AGERESULT. The checked positions are turned back into ages in ascending order, then
 * written as a single age, as a dash range when there are no gaps, or as a comma list otherwise.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄段多选。返回 AGERESULT：连续的年龄为"a-b"，不连续的为"a,b,...,z"，只选一个为"a"
 */
public class AgeRangeMultipleChoiceActivity extends BaseActivity {
	private static final int MIN_AGE = 16;
	private static final int MAX_AGE = 35;
	private ListView listview;
	private List<String> ages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_age_range_multiple_choice);
		setTitle("选择年龄段");
		setRightTitle("确定");
		findViewById(R.id.tv_titlebar_right).setOnClickListener(this);
		// Position i holds age MIN_AGE + i, which the confirm handler uses to map positions back;
		// this gives 20 rows for 16 through 35.
		for (int age = MIN_AGE; age <= MAX_AGE; age++) {
			ages.add(age + "");
		}
		listview = (ListView) findViewById(R.id.listview);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, ages));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_titlebar_right) {
			List<Integer> checked = new ArrayList<Integer>();
			SparseBooleanArray positions = listview.getCheckedItemPositions();
			for (int i = 0; i < ages.size(); i++) {
				if (positions.get(i)) {
					checked.add(MIN_AGE + i);
				}
			}
			// With nothing ticked the screen stays open with a toast instead of returning an empty
			// result.
			if (checked.size() == 0) {
				showCustomToast("请选择年龄");
				return;
			}
			int first = checked.get(0);
			int last = checked.get(checked.size() - 1);
			String result;
			if (checked.size() == 1) {
				result = first + "";
			} else if (last - first == checked.size() - 1) {// 连续的年龄
				result = first + "-" + last;
			} else {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < checked.size(); i++) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(checked.get(i));
				}
				result = sb.toString();
			}
			Intent intent = new Intent();
			intent.putExtra("AGERESULT", result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
