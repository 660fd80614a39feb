package com.brabeno.app.bizcircle.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.brabeno.app.bizcircle.Backend.rows;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the goods and food-cost tests: the demo shop's products, rows and results. */
public class Goods {

    /** A product of the demo shop in the store (fields as JSON). */
    public static JSONObject product(String json) {
        JSONObject product = JSON.parseObject(json);
        product.put("businessId", "21");
        return Backend.server.store.add("product", product);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until this screen has started the given screen; its intent (other starts are dropped). */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        Backend.waitFor(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until this screen has started the given screen for a result; that request (others are dropped). */
    public static ShadowActivity.IntentForResult next(Activity from, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Backend.waitFor(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Hands what the finished screen set back to the screen that started it. */
    public static void deliver(Activity finished, Activity to, ShadowActivity.IntentForResult request) {
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first view of this type under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
