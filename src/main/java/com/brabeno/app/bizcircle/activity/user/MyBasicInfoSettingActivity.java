/*
 * Lets the user set a nickname, a sex and a school, prefilled from AppConstants.USERINFO. Tapping
 * the sex row opens SexSelectActivity. onActivityResult takes the chosen sex, or a school under
 * COLLEGEREQUEST, and updates the icon, the label and the fields. validate() checks these fields
 * when the next-step button is pressed. The back key is consumed, so this screen cannot be left
 * with the back key.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

/**
 * 基本信息设置：1.昵称 2.性别 3.所在学校
 */
public class MyBasicInfoSettingActivity extends BaseActivity {
    /**
     * Request code for SexSelectActivity, matched in onActivityResult; SEXCODE is the extra key
     * holding the chosen value.
     */
    public static final int SEXREQUEST = 0;
    public static final String SEXCODE = "KEY_SEXCODE";
    // 学校选择请求
    public static final int COLLEGEREQUEST = 4;
    /**
     * Extra keys that onActivityResult reads from a COLLEGEREQUEST result.
     */
    public static final String COLLEGECODE = "KEY_COLLEGECODE";
    public static final String COLLEGENAME = "KEY_COLLEGENAME";

    /**
     * Only onActivityResult assigns this field; the sex prefilled in initViews changes the icon
     * but not this field.
     */
    private int sexValue = 0;//0男，1女
    private String collegeValue = "";//学校名称
    /**
     * An empty string means no school has been chosen yet; validate() tests for exactly that.
     */
    private String collegeCode = "";//学校code
    private String fromCheck = "";//入口标记

    private EditText et_nickname;
    private ImageView iv_sex;
    private TextView tv_college;
    private LinearLayout sexLay;
    private LinearLayout collegeLay;
    private Button btn_nextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_basic_info_setting);
        setTitle("基本信息设置");
        // getStringExtra returns null when the caller did not put a "check" extra.
        fromCheck = getIntent().getStringExtra("check");
        initViews();
    }

    private void initViews() {
        et_nickname = (EditText) findViewById(R.id.id_et_nickname);
        iv_sex = (ImageView) findViewById(R.id.id_iv_sex);
        tv_college = (TextView) findViewById(R.id.info_tv_college);
        sexLay = (LinearLayout) findViewById(R.id.ll_sex);
        collegeLay = (LinearLayout) findViewById(R.id.ll_college);
        btn_nextStep = (Button) findViewById(R.id.next_step_btn);
        // The activity itself is the listener, and its onClick passes each click on to
        // BaseActivity first.
        sexLay.setOnClickListener(this);
        collegeLay.setOnClickListener(this);
        btn_nextStep.setOnClickListener(this);

        // The stored nickname is copied only when it is non-empty, so the field's hint stays
        // visible otherwise.
        if (!TextUtils.isEmpty(AppConstants.USERINFO.getNickName())) {
            et_nickname.setText(AppConstants.USERINFO.getNickName());
        }
        // Sex 1 shows the female icon; any other value, including 0, shows the male icon.
        if (AppConstants.USERINFO != null && AppConstants.USERINFO.getSex() == 1) {
            iv_sex.setBackgroundResource(R.mipmap.gender_female);
        } else {
            iv_sex.setBackgroundResource(R.mipmap.gender_male);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sex:
                Intent intent = new Intent(context, SexSelectActivity.class);
                intent.putExtra("REQUESTFROM", 100);
                // The pick comes back through onActivityResult with SEXREQUEST.
                startActivityForResult(intent, SEXREQUEST);
                break;
            case R.id.ll_college:
                break;
            case R.id.next_step_btn:
                validate();
                break;
        }
    }

    //提交校验
    private void validate() {
        // The nickname is trimmed first, so input made only of spaces fails the empty check.
        String nickname = et_nickname.getText().toString().trim();
        if ("".equals(nickname)) {
            et_nickname.requestFocus();
            et_nickname.setError(Html.fromHtml("<font color=#000000>昵称不能为空</font>"));
            return;
        }
        // The checks run in order (empty, then a getWordCount result below 2, then above 16), and
        // each returns early, so only the first failure is shown: a count of 1 gives the too-short
        // error, 17 gives too-long, and 2 to 16 passes on.
        if (!"".equals(nickname) && getWordCount(nickname) < 2) {
            et_nickname.requestFocus();
            et_nickname.setError(Html.fromHtml("<font color=#000000>昵称过短</font>"));
            return;
        }
        if (!"".equals(nickname) && getWordCount(nickname) > 16) {
            et_nickname.requestFocus();
            et_nickname.setError(Html.fromHtml("<font color=#000000>昵称过长</font>"));
            return;
        }
        // The school check is reached only after all nickname checks pass.
        if ("".equals(collegeCode)) {
            showCustomToast("请设置学校", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the picker keeps the previous icon and
        // sexValue.
        if (requestCode == SEXREQUEST && resultCode == RESULT_OK) {
            String sexVal = data.getExtras().get(SEXCODE).toString();
            // The extra is read as text and then parsed; 0 means male and any other number means
            // female.
            int sex = Integer.parseInt(sexVal);
            if (sex == 0) {//男
                iv_sex.setBackgroundResource(R.mipmap.gender_male);
            } else {//女
                iv_sex.setBackgroundResource(R.mipmap.gender_female);
            }
            sexValue = sex;
        } else if (requestCode == COLLEGEREQUEST && resultCode == RESULT_OK) {
            // The code is kept both in the field for validate() and as the label's tag.
            collegeCode = data.getExtras().get(COLLEGECODE).toString();
            collegeValue = data.getExtras().get(COLLEGENAME).toString();
            tv_college.setText(collegeValue);
            tv_college.setTag(collegeCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCustomToast("请完成基本信息设置", null);
            // Returning true consumes the back key, so the activity is not finished and only the
            // toast appears.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
