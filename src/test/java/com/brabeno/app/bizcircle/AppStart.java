/*
 * Starts the backend replacement and saves its first service as the chosen one in the userinfo
 * preferences, then grants the two permissions the start screen asks for and launches
 * APPStartActivity under Robolectric. It follows up to five screens the app opens by itself. Each
 * is built from the intent that started it and given two seconds of looper and real time. It
 * prints the visible texts of the last screen and of every showing dialog, then saves a picture of
 * the last showing dialog, or of the screen when none shows. The server is stopped in the finally
 * block whatever fails.
 */
package com.brabeno.app.bizcircle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.activity.APPStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the backend replacement with its seed, points the app's saved service at
 * it, launches APPStartActivity under Robolectric and reports what shows: the visible texts of the
 * top activity and of any showing dialog, and a picture in target/start.png.
 * Run with: mvn -B -ntp -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            // The first record of the seed's service collection; a seed without services makes
            // get(0) throw before anything launches.
            JSONObject service = Backend.server.store.all("service").get(0);
            // commit() writes synchronously, so the chosen service is in place before the start
            // screen reads it; unlike Backend.chooseService, appinfo's isFirst is left as it is.
            RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                    .putString("apiServiceApiBase", Backend.server.base())
                    .putString("apiServiceCode", service.getString("collegeId"))
                    .putString("apiServiceName", service.getString("name")).commit();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            System.out.println("backend replacement: " + Backend.server.base());

            // setup() drives the activity through create, start, resume and visible, so its first
            // requests are already queued when settle runs.
            Activity top = Robolectric.buildActivity(APPStartActivity.class).setup().get();
            settle();
            // Follow the screens the app opens on its own, as the device would show them.
            for (int i = 0; i < 5; i++) {
                // getNextStartedActivity also removes the intent, so each started screen is
                // followed once; null means the current screen opened nothing.
                Intent next = shadowOf(top).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // The started intent is passed along so its extras reach the new screen; a
                // component that is not an Activity makes asSubclass throw.
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                settle();
            }

            System.out.println("== " + top.getClass().getSimpleName());
            print(top.getWindow().getDecorView());
            View shown = top.getWindow().getDecorView();
            // getShownDialogs also keeps dialogs already dismissed, hence the isShowing check; the
            // last showing one becomes the picture.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView());
                    shown = dialog.getWindow().getDecorView();
                }
            }
            // The relative path resolves against the working directory the test runs in.
            save(shown, new File("target/start.png"));
        } finally {
            Backend.stop();
        }
    }

    /** Lets requests finish and the splash run: two seconds of the main looper. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms give two seconds on the looper's clock and two real seconds,
        // which leaves socket replies time to arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so returning here skips all its children too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // Bitmap.createBitmap rejects a width or height of zero, so a view not yet laid out still
        // gets a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ when it does not exist yet; the stream is closed in the finally block
        // even if compress fails.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("picture: " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
