/*
 * Builds its own horizontal row of a spinner and a message in code rather than from a layout. The
 * message is kept in a field, so setMsg works before the dialog is created (onCreate picks it up)
 * and after (the TextView is updated directly).
 */
package com.brabeno.app.bizcircle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;

/**
 * 进度对话框: a spinner with a message. The content is set in onCreate, so callers can still
 * call requestWindowFeature after the constructor and before show().
 */
public class ProcessDialog extends Dialog {
    private String msg = "加载中...";
    private TextView msgText;

    public ProcessDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels for the screen's density. The result is used as the outer
        // padding and as the gap between the spinner and the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getContext().getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        msgText = new TextView(getContext());
        msgText.setPadding(pad, 0, 0, 0);
        msgText.setTextColor(Color.DKGRAY);
        msgText.setText(msg);
        layout.addView(msgText);
        setContentView(layout);
    }

    /**
     * 设置提示文字
     */
    public void setMsg(String msg) {
        this.msg = msg;
        // msgText stays null until onCreate runs, so before the first show only the field is
        // updated.
        if (msgText != null) {
            msgText.setText(msg);
        }
    }
}
