/*
 * Lets the user pick a sex filter by tapping one of three images, then returns the choice to the
 * caller and closes. Male gives 0, female gives 1 and the no-sex image gives -1, sent back as the
 * int extra "sex" with RESULT_OK.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brabeno.app.bizcircle.R;

public class SexSelectActivity extends Activity implements View.OnClickListener {
    private ImageView iv_depart, iv_male, iv_female;
    private int sex_result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_select);
        iv_depart = (ImageView) this.findViewById(R.id.sexdepart);
        iv_depart.setBackgroundResource(R.drawable.nosex);
        iv_depart.setOnClickListener(this);
        iv_male = (ImageView) this.findViewById(R.id.malelay);
        iv_female = (ImageView) this.findViewById(R.id.femalelay);
        iv_male.setOnClickListener(this);
        iv_female.setOnClickListener(this);

    }

    /**
     * Any click ends the screen at once. The listener is set only on the three images, so one of
     * the branches always sets the value.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.malelay) {
            sex_result = 0;
        } else if (v.getId() == R.id.femalelay) {
            sex_result = 1;
        } else if (v.getId() == R.id.sexdepart) {
            sex_result = -1;
        }
        Intent it = new Intent();
        it.putExtra("sex", sex_result);
        setResult(RESULT_OK, it);
        finish();
    }
}
