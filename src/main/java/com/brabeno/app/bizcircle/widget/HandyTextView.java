/*
 * A plain TextView subclass that adds no behaviour; it only passes the context and XML attributes
 * on.
 */
package com.brabeno.app.bizcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the common_toast layout.
 */
public class HandyTextView extends TextView {

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
