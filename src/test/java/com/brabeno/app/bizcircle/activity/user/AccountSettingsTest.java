/*
 * Drives the password, phone and basic-info screens against the test backend, then checks both the
 * server store and what the app saved. Each test starts a server and logs in as the demo merchant.
 * It then walks one screen through its steps with typed text and clicks, waiting for alerts or
 * started screens between steps. The password and phone tests rewrite the demo user record, so the
 * server is started and stopped around every test rather than once per class.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.brabeno.app.bizcircle.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: changing the password and the phone, and the basic info (nickname, sex). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    // A fresh store for each test: these change the demo merchant itself.
    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /**
     * Reads the demo user (id "11") from the server store on each call, so an assertion sees the
     * record as the last request left it.
     */
    private static JSONObject demo() {
        return Backend.server.store.get("user", "11");
    }

    @Test
    public void theNewPasswordReachesTheServerAndTheNextLogInNeedsIt() {
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        // A wrong old password must put the error on the old-password field and keep step two
        // hidden.
        type(change, R.id.pwd_et_old, "654321");
        Backend.click(change.findViewById(R.id.password_action1_btn));
        assertEquals("旧密码输入有误", ((EditText) change.findViewById(R.id.pwd_et_old)).getError().toString());
        assertEquals(View.GONE, change.findViewById(R.id.pwd_step2_lay).getVisibility());
        type(change, R.id.pwd_et_old, Backend.DEMO_PASSWORD);
        // The demo password passes step one, so the new-password fields of step two can be filled.
        Backend.click(change.findViewById(R.id.password_action1_btn));
        type(change, R.id.pwd_et_new1, "abc12345");
        type(change, R.id.pwd_et_new2, "abc12345");
        Backend.click(change.findViewById(R.id.password_action2_btn));
        assertEquals("密码修改成功", Backend.waitForAlert());
        // The server holds only the digest of the new password (the swapped MD5 checked in
        // UtilRulesTest), while the app's saved preferences hold the plain text.
        assertEquals(MD5.getMD5("abc12345"), demo().getString("password"));
        assertEquals("abc12345", change.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("password", ""));
        Backend.tapAlert("确定");
        assertTrue(change.isFinishing());

        // On a fresh login screen, the demo password that worked in setUp must now be refused, and
        // only the new one opens the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, Backend.DEMO_PHONE);
        type(login, R.id.etPwd, Backend.DEMO_PASSWORD);
        Backend.click(login.findViewById(R.id.btnLogin));
        assertEquals("密码错误", Backend.waitForAlert());
        Backend.tapAlert("确定");
        type(login, R.id.etPwd, "abc12345");
        Backend.click(login.findViewById(R.id.btnLogin));
        assertEquals(MainActivity.class.getName(), Backend.waitForStart(login).getComponent().getClassName());
    }

    @Test
    public void theServerThenHoldsTheNewPhoneAndTheMineTabShowsIt() {
        // The phone screen is reached through the mine tab's entry and built from the very intent
        // that entry started, so it gets whatever extras the app passes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.click(main.get().findViewById(R.id.tab_mine));
        Backend.click(main.get().findViewById(R.id.ll_question1));
        Intent open = Backend.waitForStart(main.get());
        // Pausing and stopping main here lets restart().resume() below bring it back to the
        // foreground, where it must show the new phone.
        main.pause().stop();
        PhoneChangeActivity change = Robolectric.buildActivity(PhoneChangeActivity.class, open).setup().get();
        // Step one asks for the current password, and passing it moves the title to step two of
        // three.
        type(change, R.id.phone_et_old, Backend.DEMO_PASSWORD);
        Backend.click(change.findViewById(R.id.phone_action1_btn));
        assertEquals("更换手机号（2/3）", ((TextView) change.findViewById(R.id.phone_title)).getText().toString());

        String phone = "13900000007";
        type(change, R.id.phone_et_newphone, phone);
        Backend.click(change.findViewById(R.id.phone_verifyCode));
        String alert = Backend.waitForAlert();
        // The code is read from the server's code record for the new phone, and the alert must
        // show that same code.
        String code = Backend.server.store.first("code", "phone", phone).getString("code");
        assertEquals("手机验证码：" + code, alert);
        Backend.tapAlert("确定");
        type(change, R.id.phone_et_code, code);
        Backend.click(change.findViewById(R.id.phone_action2_btn));
        // The change request answers asynchronously, so the test waits for step three's layout
        // before checking the server, the screen and the saved preferences.
        Backend.waitFor(() -> change.findViewById(R.id.phone_step3_lay).getVisibility() == View.VISIBLE);
        assertEquals(phone, demo().getString("phone"));
        assertEquals(phone, ((TextView) change.findViewById(R.id.phone_tv_phoneNo)).getText().toString());
        assertEquals(phone, change.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userTel", ""));
        Backend.click(change.findViewById(R.id.phone_action3_btn));
        assertTrue(change.isFinishing());
        main.restart().resume();
        // Only a re-read on resume can put the new number in tv_mobile, because main was built
        // before the change.
        assertEquals(phone, ((TextView) main.get().findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void theBasicInfoKeepsTheNicknameTypedAndTheSexChosen() {
        // Opened as APPStartActivity's LOGIN_SUCCESS case opens it (the app never sends that case).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBasicInfoSettingActivity.class).putExtra("check", "check");
        MyBasicInfoSettingActivity info = Robolectric.buildActivity(MyBasicInfoSettingActivity.class, intent).setup().get();
        EditText nickname = (EditText) info.findViewById(R.id.id_et_nickname);
        assertEquals(demo().getString("nickName"), nickname.getText().toString());
        // The nickname is changed only in the field, before leaving for the sex screen, so the
        // later check shows the typed text survives the round trip.
        nickname.setText("小店老板");
        Backend.click(info.findViewById(R.id.ll_sex));
        // Robolectric records the started activity instead of running it, so the test builds
        // SexSelectActivity from that recorded intent itself.
        ShadowActivity.IntentForResult ask = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SexSelectActivity.class.getName(), ask.intent.getComponent().getClassName());

        SexSelectActivity select = Robolectric.buildActivity(SexSelectActivity.class, ask.intent).setup().get();
        Backend.click(select.findViewById(R.id.femalelay));
        assertTrue(select.isFinishing());
        // The result is handed back by hand, with the code and intent the select screen set as it
        // finished.
        shadowOf(info).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The sex icon is identified by the drawable resource its background was created from.
        assertEquals(R.mipmap.gender_female, shadowOf(info.findViewById(R.id.id_iv_sex).getBackground()).getCreatedFromResId());
        assertEquals("小店老板", nickname.getText().toString());
        // fastjson's getIntValue also gives 0 for a missing key, so this holds for a stored 0 and
        // for no sex field alike.
        assertEquals(0, demo().getIntValue("sex"));
    }
}
