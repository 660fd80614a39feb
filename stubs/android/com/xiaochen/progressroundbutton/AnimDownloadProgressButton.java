// Stand-in for the progressroundbutton library's AnimDownloadProgressButton (stubs/, not the real
// library): a plain Button that keeps its state and progress and shows its text; while a progress
// is set, the text carries the percentage and the covered part of the button is filled with the
// text cover colour.
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class AnimDownloadProgressButton extends Button {

    private int state;
    private int maxProgress = 100;
    private int minProgress;
    private float progress;
    private final Paint coverPaint = new Paint();

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.LTGRAY);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        coverPaint.setColor(color);
        invalidate();
    }

    /** Shows text with the progress as a percentage of the range between min and max progress. */
    public void setProgressText(String text, float progress) {
        this.progress = Math.max(minProgress, Math.min(maxProgress, progress));
        int percent = maxProgress > minProgress ? (int) ((this.progress - minProgress) * 100 / (maxProgress - minProgress)) : 0;
        setText(text + " " + percent + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > minProgress && maxProgress > minProgress) {
            float covered = getWidth() * (progress - minProgress) / (maxProgress - minProgress);
            canvas.drawRect(0, 0, covered, getHeight(), coverPaint);
        }
        super.onDraw(canvas);
    }
}
