package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static com.brabeno.app.bizcircle.Backend.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going through the shop-opening screens as a user does: taps (these screens have no double-click
 * guard, so no pause between them), the pickers they open for a result, photos in the gallery.
 */
class Screens {

    static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a row of a list as a user does (no pause: see tap). */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the list shows at least rows rows (a list's header counts too). */
    static ListView rows(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows && list.getChildCount() >= rows);
        return list;
    }

    /** The screen that the caller has just opened (for a result or not), started with the caller's intent. */
    static <T extends Activity> T opened(Activity caller, Class<T> type) {
        ShadowActivity.IntentForResult ask = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing opened", ask);
        assertEquals(type.getName(), ask.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, ask.intent).setup().get();
    }

    /** Hands what the picker finished with back to the caller that opened it for a result. */
    static void answer(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Photos in the gallery (the shared Pictures folder) that the media picker lists, newest first. */
    static void gallery(String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", file);
            file.setLastModified(System.currentTimeMillis() - i * 1000L);
        }
    }

    /** Picks the newest photo in the media picker the caller opened. */
    static void pickPhoto(Activity caller) {
        MediaPickerActivity picker = opened(caller, MediaPickerActivity.class);
        tapRow((ListView) find(picker.getWindow().getDecorView()), 0);
        answer(caller, picker);
    }

    /** Ticks the newest count photos in the multi-photo media picker the caller opened, then 确定. */
    static void pickPhotos(Activity caller, int count) {
        MediaPickerActivity picker = opened(caller, MediaPickerActivity.class);
        ListView list = (ListView) find(picker.getWindow().getDecorView());
        for (int i = 0; i < count; i++) {
            tapRow(list, i);
        }
        android.view.ViewGroup root = (android.view.ViewGroup) list.getParent();
        tap(root.getChildAt(root.getChildCount() - 1));
        answer(caller, picker);
    }

    private static View find(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the time in the time picker dialog that shows and confirms it. */
    static void pickTime(int hour, int minute) {
        TimePicker picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        Backend.tapAlert("确定");
    }

    /** Adds an opening-hours entry on the opening-hours screen: days (cbRepeatDay ids), start, end. */
    static void addHours(OpenTimeActivity hours, int[] days, int startHour, int endHour) {
        tap(hours, R.id.tvNoDataToAdd);
        AddOpenTimeActivity add = opened(hours, AddOpenTimeActivity.class);
        for (int day : days) {
            tap(add, day);
        }
        tap(add, R.id.llStartTime);
        pickTime(startHour, 0);
        tap(add, R.id.llEndTime);
        pickTime(endHour, 0);
        tap(add, R.id.tv_titlebar_right);
        answer(hours, add);
    }
}
