// Stand-in for the bigkoo AlertView library's AlertView (stubs/, not the real library): a real
// dialog built from plain Android views. Style.Alert shows the title, the message and a row of
// buttons; Style.ActionSheet shows them as a column at the bottom of the screen. A tap closes the
// dialog and reports its position: destructive buttons, then the others, from 0; cancel is -1.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        LinearLayout buttons = new LinearLayout(context);
        boolean sheet = style == Style.ActionSheet;
        buttons.setOrientation(sheet ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (cancel != null && !sheet) {
            addButton(context, buttons, cancel, -1, sheet, onItemClickListener);
        }
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addButton(context, buttons, text, position++, sheet, onItemClickListener);
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(context, buttons, text, position++, sheet, onItemClickListener);
            }
        }
        if (cancel != null && sheet) {
            addButton(context, buttons, cancel, -1, sheet, onItemClickListener);
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons)
                .setCancelable(false).create();
        if (sheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void addButton(Context context, LinearLayout buttons, String text, final int position, boolean sheet,
                           final OnItemClickListener onItemClickListener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        if (sheet) {
            buttons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Whether a tap outside the dialog or Back closes it (without a report); off by default. */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
