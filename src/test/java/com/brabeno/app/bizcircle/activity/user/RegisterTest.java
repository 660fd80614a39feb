/*
 * Registers merchants from the login screen's link and checks what the server stored. Each time,
 * the register screen is reached through that link and built from the intent it started. A valid
 * phone gets an SMS code from the server, and the code read back from the store is typed in with a
 * password. The new user must then end up stored, logged in and on the main screen. One server
 * serves the class, so the tests use different phone numbers.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.MD5;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login screen's link: phone check, SMS code, the new merchant, then in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private RegisterActivity register;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Before
    public void open() {
        Backend.chooseService();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.click(login.findViewById(R.id.tvActivate));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private void askForACode(String phone) {
        ((EditText) register.findViewById(R.id.etPhone)).setText(phone);
        // reset_pass is the button that asks the server for a code for the typed phone.
        Backend.click(register.findViewById(R.id.reset_pass));
    }

    @Test
    public void theNewMerchantIsStoredAndLoggedIn() {
        String phone = "13900000002";
        TextView getCode = (TextView) register.findViewById(R.id.reset_pass);
        askForACode(phone);
        // The button text switching to the countdown shows the code request came back, so the code
        // record can then be read from the store.
        Backend.waitFor(() -> getCode.getText().toString().startsWith("剩余"));
        String sms = Backend.server.store.first("code", "phone", phone).getString("code");
        ((EditText) register.findViewById(R.id.code)).setText(sms);
        ((EditText) register.findViewById(R.id.etRepeat)).setText("abc12345");
        Backend.click(register.findViewById(R.id.ivSave));
        assertEquals("注册成功", Backend.waitForAlert());

        JSONObject user = Backend.server.store.first("user", "phone", phone);
        assertEquals(MD5.getMD5("abc12345"), user.getString("password"));
        // A new merchant is stored with the app's indexCollegeId.
        assertEquals(AppConstants.indexCollegeId, user.getString("collegeId"));
        Backend.tapAlert("确定");
        assertEquals(MainActivity.class.getName(), Backend.waitForStart(register).getComponent().getClassName());
        // After the alert, the app's user and the owner of its token must both be the new
        // merchant.
        assertEquals(user.getString("id"), AppConstants.USERINFO.getId());
        assertEquals(user.getString("id"), Backend.server.store
                .first("token", "tokenId", AppConstants.TOKENINFO.getTokenId()).getString("userId"));
    }

    @Test
    public void aRegisteredPhoneIsSentToLoginAndABadOneIsRefused() {
        // A seven-digit number is refused with the format alert.
        askForACode("1380000");
        assertEquals("手机号码格式不正确", Backend.waitForAlert());
        Backend.tapAlert("确定");

        askForACode(Backend.DEMO_PHONE);
        assertEquals("您的手机号已注册，请前往登录页面", Backend.waitForAlert());
        // An already registered phone gets no code record, and confirming the alert leads to the
        // login screen.
        assertNull(Backend.server.store.first("code", "phone", Backend.DEMO_PHONE));
        Backend.tapAlert("确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
