/*
 * Tests the business-settings screen against the in-process Backend. Each test seeds business 21
 * with a JSON patch, logs in and opens the screen. It then waits for the four service cells,
 * toggles checkboxes and switches, submits through the title bar's right button and checks the
 * stored business. The screen is kept in a field so that teardown can unregister it.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.util.AppConstants;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The business settings (营业条件设置): the services offered and the reservation, ordering and takeout switches. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {
    /**
     * Set by open(), and read in stopServer() for the EventBus unregister.
     */
    private ShopOtherInfoActivity settings;

    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    // The screen never leaves EventBus; a finished one would still answer other tests' shop updates.
    @After
    public void stopServer() {
        EventBus.getDefault().unregister(settings);
        Backend.stop();
    }

    private static JSONObject shop() {
        return Backend.server.store.get("business", "21");
    }

    /** The settings as the shop page's row opens them, once the services have come. */
    private GridView open(String shopChanges) throws Exception {
        // The patch is applied before the screen opens, so the screen loads the seeded values.
        Backend.server.store.update("business", "21", JSON.parseObject(shopChanges));
        Backend.logInAsDemo();
        settings = Robolectric.buildActivity(ShopOtherInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopOtherInfoActivity.class)).setup().get();
        GridView services = (GridView) settings.findViewById(R.id.warpGridView);
        // The service cells fill in asynchronously; four children means every service has been
        // bound.
        Backend.waitFor(() -> services.getChildCount() == 4);
        return services;
    }

    /**
     * Finds the checkbox by the cell's label text and fails the test if no cell has that label.
     */
    private static CheckBox service(GridView services, String name) {
        for (int i = 0; i < services.getChildCount(); i++) {
            // contentEquals compares the String with the CharSequence that getText returns.
            if (name.contentEquals(((TextView) services.getChildAt(i).findViewById(R.id.tvName)).getText())) {
                return (CheckBox) services.getChildAt(i).findViewById(R.id.cbCheck);
            }
        }
        throw new AssertionError("no service " + name);
    }

    private void submit() {
        Backend.click(settings.findViewById(R.id.tv_titlebar_right));
        assertEquals("更新成功", Backend.waitForAlert());
    }

    @Test
    public void theServicesAndSwitchesAreSavedAndTakeoutWaitsForItsSettings() throws Exception {
        // The seeded shop offers only 停车位, with reservation off and dishes and delivery both 0.
        GridView services = open("{service:'停车位',reservation:false,dishes:0,delivery:0}");
        assertTrue(service(services, "停车位").isChecked());
        // Unchecking 停车位 and then checking 免费WiFi and 包间 should store "免费WiFi,包间".
        Backend.click(service(services, "停车位"));
        Backend.click(service(services, "免费WiFi"));
        Backend.click(service(services, "包间"));
        Backend.click(settings.findViewById(R.id.tbOrder));
        Backend.click(settings.findViewById(R.id.tbOnline));
        ToggleButton takeout = (ToggleButton) settings.findViewById(R.id.tbDeliver);
        // Without a takeoutSet, turning takeout on asks for its settings first, and declining
        // leaves the switch off.
        Backend.click(takeout);
        assertEquals("您还未配置外卖参数，请先配置外卖参数再开启", Backend.waitForAlert());
        Backend.tapAlert("暂不开启");
        assertFalse(takeout.isChecked());

        submit();
        assertEquals("免费WiFi,包间", shop().getString("service"));
        assertTrue(shop().getBooleanValue("reservation"));
        assertEquals(1, shop().getIntValue("dishes"));
        // Delivery stays 0 because takeout was never turned on.
        assertEquals(0, shop().getIntValue("delivery"));
        Backend.tapAlert("确定");
        // After the alert is confirmed, the app's in-memory business picks up the saved
        // reservation and dishes values.
        Backend.waitFor(() -> AppConstants.BUSINESS.isReservation() && AppConstants.BUSINESS.getDishes() == 1);
    }

    @Test
    public void withTakeoutSettingsTheTakeoutSwitchTurnsThemOn() throws Exception {
        // A takeoutSet exists but is disabled, so the switch turns on without a prompt and both
        // delivery and enable become 1.
        open("{delivery:0,takeoutSet:{businessId:'21',enable:0,type:0}}");
        Backend.click(settings.findViewById(R.id.tbDeliver));
        submit();
        assertEquals(1, shop().getIntValue("delivery"));
        assertEquals(1, shop().getJSONObject("takeoutSet").getIntValue("enable"));
    }
}
