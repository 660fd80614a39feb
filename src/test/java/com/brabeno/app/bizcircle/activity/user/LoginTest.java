/*
 * Checks the login screen against the test backend: a right password, an unknown phone, a wrong
 * password, and a phone the store marks for auto-activation. One server serves the whole class, so
 * the store and its tokens carry over between tests. Before each test the saved service is chosen
 * and the URL constants are pointed at an address where nothing answers. A passing test therefore
 * shows the screen used the saved service's server.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.UrlConstants;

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

/** Logging in with phone and password, and the auto-activation check on the password field. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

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
        // URLs left pointing elsewhere: the screen must take the server from the saved service.
        UrlConstants.MAIN_URL = "http://127.0.0.1:1";
        // The config values are rebuilt after MAIN_URL changes and before the activity is built,
        // so the screen starts with them already set.
        UrlConstants.setConfigValues();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the phone first and only then focuses the password field, because moving focus there
     * starts the auto-activation check, which reads the phone already entered.
     */
    private void type(String phone, String password) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.etPwd).requestFocus();
        ((EditText) login.findViewById(R.id.etPwd)).setText(password);
    }

    @Test
    public void theRightPasswordSavesTheSessionAndOpensTheMainScreen() {
        type(Backend.DEMO_PHONE, Backend.DEMO_PASSWORD);
        Backend.click(login.findViewById(R.id.btnLogin));
        Intent next = Backend.waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server's token record for the app's token id must belong to the logged-in user.
        JSONObject token = Backend.server.store.first("token", "tokenId", AppConstants.TOKENINFO.getTokenId());
        assertEquals(AppConstants.USERINFO.getId(), token.getString("userId"));
        assertEquals(Backend.DEMO_PHONE, AppConstants.USERINFO.getPhone());
        assertEquals("示范餐厅", AppConstants.BUSINESS.getName());
        SharedPreferences saved = login.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals(Backend.DEMO_PHONE, saved.getString("userTel", ""));
        // The saved base must be this test server's, not the unreachable MAIN_URL.
        assertEquals(Backend.server.base(), saved.getString("apiServiceApiBase", ""));
    }

    @Test
    public void anUnknownPhoneAndAWrongPasswordShowTheCodesMessages() {
        // Tokens are counted first rather than assumed zero, since earlier tests in the class may
        // have added some, and the failed logins must add none.
        int tokens = Backend.server.store.all("token").size();
        type("13900000009", Backend.DEMO_PASSWORD);
        Backend.click(login.findViewById(R.id.btnLogin));
        assertEquals("用户不存在", Backend.waitForAlert());
        Backend.tapAlert("确定");

        type(Backend.DEMO_PHONE, "654321");
        Backend.click(login.findViewById(R.id.btnLogin));
        assertEquals("密码错误", Backend.waitForAlert());
        assertEquals(tokens, Backend.server.store.all("token").size());
        // Neither failure may start a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPhoneThePlatformOpensAutomaticallyGoesStraightToTheMainScreen() {
        JSONObject opened = new JSONObject();
        opened.put("phone", "13900000005");
        // A store record with this phone marks it for opening by the platform, so no password is
        // typed and login is never tapped.
        Backend.server.store.add("autoActivate", opened);
        ((EditText) login.findViewById(R.id.etPhone)).setText("13900000005");
        login.findViewById(R.id.etPwd).requestFocus();
        // Focus alone must start the main screen, with the phone passed as the "auto" extra.
        Intent next = Backend.waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000005", next.getStringExtra("auto"));
    }
}
