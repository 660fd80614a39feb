/*
 * Checks the About screen's version display and update check against appFile records held by the
 * backend replacement, which is started once for the class. With only a 1.0 record the check
 * alerts that the app is up to date. After a 1.1 record is added, the button shows the new version
 * and its notes and changes to 下载. A further tap opens AppWebViewActivity with the flavor's
 * download url.
 */
package com.brabeno.app.bizcircle.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.util.DownLoadLinkedUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** About: the app's version, and the version check against the versions the server holds. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void theCheckSaysLatestUntilANewerVersionIsOutThenOffersTheDownload() throws Exception {
        // Shown as "V 1.0" below, so a record with the same version does not count as newer and
        // the check answers with the up-to-date alert.
        Backend.server.store.add("appFile", JSON.parseObject("{platform:1,appType:1,version:'1.0',lastForce:'0'}"));
        Backend.logInAsDemo();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView button = (TextView) about.findViewById(R.id.anim_btn);
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.current_version_tv)).getText().toString());
        assertEquals("已经是最新版本", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertEquals("检查更新", button.getText().toString());

        // The 1.0 record stays in the store; the check must pick the 1.1 one.
        Backend.server.store.add("appFile", JSON.parseObject("{platform:1,appType:1,version:'1.1',updateInfo:'修复了若干问题',lastForce:'0'}"));
        Backend.click(button);
        // The check goes over a real socket, so the label changes only after the looper has run
        // for a while.
        Backend.waitFor(() -> "下载".contentEquals(button.getText()));
        assertEquals("1.1", ((TextView) about.findViewById(R.id.newVersionTV)).getText().toString());
        assertEquals("修复了若干问题", ((TextView) about.findViewById(R.id.version_desc)).getText().toString());
        // This first tap only switches the button to 下载; no screen opens until it is tapped again.
        assertNull(shadowOf(about).getNextStartedActivity());
        Backend.click(button);
        Intent web = Backend.waitForStart(about);
        assertEquals(AppWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(DownLoadLinkedUtil.getDownLoadUrlByFlavor(), web.getStringExtra("url"));
    }
}
