package com.brabeno.app.bizcircle.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示框: a title, a message and a row of buttons. A tap closes it and reports to the listener:
 * the destructive buttons, then the others, count from 0; the cancel button reports -1.
 */
public class SuperAlertView {
    public enum Style {
        Alert
    }

    private final AlertDialog dialog;

    public SuperAlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                          Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> items = new ArrayList<String>();
        if (destructive != null) {
            for (String s : destructive) {
                items.add(s);
            }
        }
        if (others != null) {
            for (String s : others) {
                items.add(s);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancel != null) {
            addButton(context, buttons, cancel, -1, onItemClickListener);
        }
        for (int i = 0; i < items.size(); i++) {
            addButton(context, buttons, items.get(i), i, onItemClickListener);
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons).create();
    }

    private void addButton(Context context, LinearLayout buttons, String text, final int position,
                           final OnItemClickListener onItemClickListener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SuperAlertView.this, position);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }
}
