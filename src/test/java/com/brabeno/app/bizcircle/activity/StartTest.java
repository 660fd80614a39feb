/*
 * Covers the set-up list of services and later starts, using one backend replacement for the whole
 * class. launch grants the permissions the start screen needs and builds APPStartActivity. The
 * set-up test taps the second service and checks what it saves. The other two start with a saved
 * login, once against the live server, expecting MainActivity, and once against a closed address,
 * expecting an alert and then LoginActivity.
 */
package com.brabeno.app.bizcircle.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** First-run set-up (choosing the campus service) and the later starts that log in on their own. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    private APPStartActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(APPStartActivity.class).setup().get();
    }

    @Test
    public void theSetUpListsTheServicesAndSavesTheChosenOne() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ListView list = (ListView) index.findViewById(R.id.listview);
        List<JSONObject> services = Backend.server.store.all("service");
        // The list fills from the server, so the adapter count is awaited until it matches every
        // service in the store.
        Backend.waitFor(() -> list.getAdapter().getCount() == services.size());
        assertEquals(services.get(1).getString("name"), list.getAdapter().getItem(1));

        // Position 1 is the second service, so the seed must hold at least two.
        Backend.clickItem(list, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences saved = index.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals(Backend.server.base(), saved.getString("apiServiceApiBase", ""));
        assertEquals(services.get(1).getString("collegeId"), saved.getString("apiServiceCode", ""));
        assertEquals("false", index.getSharedPreferences("appinfo", Context.MODE_PRIVATE).getString("isFirst", ""));
    }

    @Test
    public void theSavedLoginOpensTheMainScreen() throws Exception {
        Backend.logInAsDemo();
        // With the session cleared, the token checked below can only come from the login the start
        // screen makes itself.
        AppConstants.TOKENINFO = null;
        int tokens = Backend.server.store.all("token").size();
        Intent next = Backend.waitForStart(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one new token: the start logged in once.
        assertEquals(tokens + 1, Backend.server.store.all("token").size());
        assertEquals(AppConstants.USERINFO.getId(), Backend.server.store
                .first("token", "tokenId", AppConstants.TOKENINFO.getTokenId()).getString("userId"));
        assertEquals(2, AppConstants.BUSINESS.getAuditStatus());
    }

    @Test
    public void withTheServerStoppedItSaysSoAndGoesToLogin() throws Exception {
        // Starts a server without a seed only to take a free address, then stops it so requests to
        // that address are refused.
        BackendServer gone = new BackendServer().start(null);
        String base = gone.base();
        gone.stop();
        // logInAsDemo sets the live server as the chosen service; chooseService(base) then
        // replaces it with the dead address in the preferences and UrlConstants.
        Backend.logInAsDemo();
        Backend.chooseService(base);
        APPStartActivity start = launch();
        assertEquals("登录失败，请稍后重试", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertEquals(LoginActivity.class.getName(), Backend.waitForStart(start).getComponent().getClassName());
    }
}
