/*
 * Draws the scan overlay from CameraManager.getFramingRect(): a mask over everything outside the
 * box and a border on it. Nothing is drawn until setCameraManager() has been called and a framing
 * rect exists, and drawViewfinder() only asks for a redraw.
 */
package com.brabeno.app.bizcircle.util.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.util.zxing.bean.ZxingConfig;
import com.brabeno.app.bizcircle.util.zxing.camera.CameraManager;

/**
 * 盖在相机预览上的扫描框：框外半透明遮罩，框线。
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int frameWidth;
    private ZxingConfig config;
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        // Two density-independent pixels, rounded: density 3 gives 6.5, which the cast turns into
        // 6.
        frameWidth = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setZxingConfig(ZxingConfig config) {
        this.config = config;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    /**
     * 重新画扫描框
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // 相机还没打开
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // 框外遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands cover the outside without overlapping: full-width strips above and below the
        // box, and side pieces between its top and bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 框线
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameWidth);
        paint.setColor(frameColor);
        // A stroke straddles the rect's edges, so half of the border width lies inside the box.
        canvas.drawRect(frame, paint);
    }
}
