/*
 * Logs in as the demo merchant, logs out from the mine tab, and checks the server, the saved
 * preferences and the app's shop. A start screen is then built to show that nothing left behind
 * lets it skip the login screen. One server serves the class.
 */
package com.brabeno.app.bizcircle.fragment;

import android.Manifest;
import android.content.Context;

import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.APPStartActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the "mine" tab ends the token, clears the saved login and goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void theTokenEndsAndTheNextStartGoesToLogin() throws Exception {
        Backend.logInAsDemo();
        // The token id is kept before logging out because afterwards it is looked up in the store,
        // where it must be gone.
        String tokenId = AppConstants.TOKENINFO.getTokenId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.click(main.findViewById(R.id.tab_mine));
        Backend.click(main.findViewById(R.id.btn_logout));
        Backend.tapAlert("退出");
        assertEquals(LoginActivity.class.getName(), Backend.waitForStart(main).getComponent().getClassName());
        assertNull(Backend.server.store.first("token", "tokenId", tokenId));
        // The whole userinfo preferences file must be empty, not just the password.
        assertTrue(main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(AppConstants.BUSINESS);

        // The start screen is built with these two permissions already granted, and with nothing
        // saved it must lead to the login screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), Backend.waitForStart(start).getComponent().getClassName());
    }
}
