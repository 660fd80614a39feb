/*
 * Opens the main screen's mine tab as the logged-in demo merchant and checks the shop name and
 * phone it shows. It then taps each entry in turn on the same screen, expecting each to start its
 * own screen. The phone entry is expected to start a call, after granting the call permission only
 * if the app's manifest declares it.
 */
package com.brabeno.app.bizcircle.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.AboutUsActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.PrivateInfoActivity;
import com.brabeno.app.bizcircle.activity.merchant.ShopInfoActivity;
import com.brabeno.app.bizcircle.activity.user.PasswordChangeActivity;
import com.brabeno.app.bizcircle.activity.user.PhoneChangeActivity;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab: the shop's name and the merchant's phone, and the screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void itShowsTheShopAndThePhoneAndEachEntryOpensItsScreen() throws Exception {
        Backend.logInAsDemo();
        grantWhatTheManifestDeclares(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.click(main.findViewById(R.id.tab_mine));
        // The name must match business 21 in the server store.
        assertEquals(Backend.server.store.get("business", "21").getString("name"),
                ((TextView) main.findViewById(R.id.tv_bizname)).getText().toString());
        assertEquals(Backend.DEMO_PHONE, ((TextView) main.findViewById(R.id.tv_mobile)).getText().toString());

        // Paired by index with screens below, so entries[i] must open screens[i].
        int[] entries = {R.id.ll_bizinfo, R.id.ll_information, R.id.ll_change_pwd, R.id.ll_question1, R.id.ll_about_us};
        Class<?>[] screens = {ShopInfoActivity.class, PrivateInfoActivity.class, PasswordChangeActivity.class,
                PhoneChangeActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Backend.click(main.findViewById(entries[i]));
            assertEquals(screens[i].getName(), Backend.waitForStart(main).getComponent().getClassName());
        }
        // The phone entry starts a call intent with the number as a tel: URI.
        Backend.click(main.findViewById(R.id.ll_phone));
        Intent call = Backend.waitForStart(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
    }

    /** Grants the permission as a user can: only when the app's manifest asks for it. */
    private static void grantWhatTheManifestDeclares(String permission) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is null when the manifest declares none, hence the null check
        // before searching it.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (declared != null && Arrays.asList(declared).contains(permission)) {
            shadowOf(app).grantPermissions(permission);
        }
    }
}
