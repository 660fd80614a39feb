package com.brabeno.app.bizcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left compound drawable and text are centred together as one block.
 * The text is laid out from the left and the canvas is shifted by the free space / 2.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (free > 0) {
                canvas.translate(free / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
