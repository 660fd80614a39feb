/*
 * Lets the caller pick a sex and returns it through setResult(RESULT_OK) as the int extra
 * KEY_SEXCODE: 0 for the male view, 1 for the female view, and -1 for a third view that is wired
 * up only when REQUESTFROM equals FindStranger.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brabeno.app.bizcircle.R;

public class SexSelectActivity extends Activity implements View.OnClickListener{
    public static final String REQUESTFROM = "REQUESTFROM";
    /**
     * Accepted values of the REQUESTFROM extra.
     */
    public static final int MyIDInfo = 100;
    public static final int FindStranger = 200;
    private ImageView iv_male,iv_female,iv_depart;
    private int fromcode = 0;
    private int sex_result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_select);
        fromcode = getIntent().getIntExtra(REQUESTFROM,0);
        // For any other caller, the third view gets no background and no listener, so only male or
        // female can be returned.
        if(fromcode == FindStranger){
            iv_depart = (ImageView)findViewById(R.id.sexdepart);
            iv_depart.setBackgroundResource(R.mipmap.nosex);
            iv_depart.setOnClickListener(this);
        }
        iv_male = (ImageView)findViewById(R.id.malelay);
        iv_female = (ImageView)findViewById(R.id.femalelay);
        iv_male.setOnClickListener(this);
        iv_female.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.malelay){
            sex_result = 0;
        }else if(v.getId() == R.id.femalelay){
            sex_result = 1;
        }else if(v.getId() == R.id.sexdepart){
            sex_result = -1;
        }

        // For a fromcode other than MyIDInfo or FindStranger, for example the default 0, the
        // intent carries no extra but RESULT_OK is still returned.
        Intent intent = new Intent();
        if(fromcode == MyIDInfo){
            intent.putExtra("KEY_SEXCODE",sex_result);
        }else if(fromcode == FindStranger){
            intent.putExtra("KEY_SEXCODE",sex_result);
        }
        setResult(RESULT_OK,intent);
        finish();
    }
}
