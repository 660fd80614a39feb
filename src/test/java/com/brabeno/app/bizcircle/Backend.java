package com.brabeno.app.bizcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for tests that go through the backend replacement (stubs/server): start it with the
 * seed, point the app at it as first run leaves it, log in as the demo merchant, wait for requests.
 */
public class Backend {
    public static final File SEED = new File("stubs/server/seed.json");
    /** The demo merchant of the seed: its phone and the password typed (the seed holds MD5.getMD5 of it). */
    public static final String DEMO_PHONE = "13800000001";
    public static final String DEMO_PASSWORD = "123456";

    public static BackendServer server;
    private static long lastClick;

    /** Starts the server with the seed and points the service list at it; once per test class. */
    public static BackendServer start() throws Exception {
        forgetEarlierScreens();
        server = new BackendServer().start(SEED);
        LoginActivity.SERVERS_URL = server.base() + "/api/social/college/server";
        return server;
    }

    /**
     * Screens of earlier tests stay subscribed to the app's EventBus (a device would have destroyed them): a fresh
     * default bus keeps them from answering this test's events.
     */
    private static void forgetEarlierScreens() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Stops the server; also waits out the double-click guard, so the next test class's first click counts. */
    public static void stop() {
        server.stop();
        pace();
    }

    /** The first service of the list saved as chosen (userinfo prefs, first run done) and put into UrlConstants. */
    public static void chooseService() {
        chooseService(server.base());
    }

    public static void chooseService(String base) {
        JSONObject service = server.store.all("service").get(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("apiServiceApiBase", base)
                .putString("apiServiceCode", service.getString("collegeId"))
                .putString("apiServiceName", service.getString("name")).commit();
        app.getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit().putString("isFirst", "false").commit();
        UrlConstants.MAIN_URL = base;
        UrlConstants.setConfigValues();
        AppConstants.indexCollegeId = service.getString("collegeId");
        AppConstants.indexCollegeName = service.getString("name");
    }

    /** Logged in as the demo merchant as LoginActivity leaves it: saved phone and password, session in AppConstants. */
    public static void logInAsDemo() throws Exception {
        forgetEarlierScreens();
        chooseService();
        JSONObject user = server.store.first("user", "phone", DEMO_PHONE);
        JSONObject token = new JSONObject();
        token.put("tokenId", UUID.randomUUID().toString().replace("-", ""));
        token.put("userId", user.getString("id"));
        server.store.add("token", token);
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("userTel", DEMO_PHONE).putString("password", DEMO_PASSWORD)
                .putBoolean("hasLogin", true).commit();
        org.json.JSONObject userJson = new org.json.JSONObject(user.toJSONString());
        userJson.remove("password");
        LoginActivity.saveUserInfo(userJson);
        LoginActivity.saveTokenIndo(new org.json.JSONObject(token.toJSONString()));
        LoginActivity.saveBusinessIndo(new org.json.JSONObject(
                server.store.first("business", "picUserId", user.getString("id")).toJSONString()));
    }

    /** Lets the main looper (and its clock) run until cond holds: requests go over real sockets. Fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            sleep(10);
        }
    }

    /** What the backend replacement holds. */
    public static Store store() {
        return server.store;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into a field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The rows of a list, without its pull-to-refresh header and its footer. */
    public static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of a row on screen, counted after the list's header. */
    public static View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** Waits until the activity has started another one and returns that intent. */
    public static Intent waitForStart(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until an alert (the app's SuperAlertView) shows and returns its message. */
    public static String waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The text of the newest toast (the app's toasts carry it in R.id.toast_text), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Taps the button with this text on the newest showing dialog that has one, once one shows. */
    public static void tapAlert(String text) {
        Button[] button = new Button[1];
        waitFor(() -> (button[0] = alertButton(text)) != null);
        button[0].performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Button alertButton(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Button button = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), text) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /** A click as a user makes it, apart from the last one by more than the app's double-click guard. */
    public static void click(View view) {
        pace();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a row of a list or a cell of a grid (the row's view goes along, as a real tap gives it). */
    public static void clickItem(AdapterView<?> list, int position) {
        pace();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the view under root that shows this text (a swipe-menu item, a list footer, a popup entry). */
    public static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            fail("nothing shows " + text);
        }
        click(found.get(0));
    }

    /** Taps the date field, picks this day (month from 1) in the DateTimePickerDialog it opens and confirms. */
    public static void pickDate(View field, int year, int month, int day) {
        click(field);
        ((android.widget.DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
        tapAlert("确定");
    }

    /** Waits out UIUtil.isFastDoubleClick (800 ms of real time since the last accepted click). */
    private static void pace() {
        long wait = lastClick + 850 - System.currentTimeMillis();
        if (wait > 0) {
            sleep(wait);
        }
        lastClick = System.currentTimeMillis();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
