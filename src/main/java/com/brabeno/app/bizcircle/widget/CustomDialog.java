/*
 * Builds a dialog styled with dialog_style whose whole content is the view handed to its Builder.
 * Set the view on the Builder, then call create(), which makes a new dialog each time it is
 * called.
 */
package com.brabeno.app.bizcircle.widget;

import android.content.Context;
import android.app.Dialog;
import android.view.View;

import com.brabeno.app.bizcircle.R;

/**
 * 自定义内容的对话框: shows the view given to its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the context and the content view until create() runs. setContentView returns the
     * Builder, so the calls can be chained.
     */
    public static class Builder {
        private Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, R.style.dialog_style);
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
