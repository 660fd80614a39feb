package com.brabeno.app.bizcircle.widget;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

/**
 * 提示框: the AlertView dialog (a title, a message and a row of buttons) under the name the app uses.
 * A tap closes it and reports to the listener: the destructive buttons, then the others, count from 0;
 * the cancel button reports -1.
 */
public class SuperAlertView extends AlertView {

    public SuperAlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                          Context context, Style style, OnItemClickListener onItemClickListener) {
        super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
    }
}
