/*
 * Lets the user place an image under a fixed crop frame and cuts out the framed part as a bitmap.
 * One Matrix holds the image's placement: resetMatrix() makes it cover the frame whenever the
 * image, view size or frame type changes. Drags in onTouchEvent() and pinches in the scale
 * listener change the matrix, and fitFrame() pulls it back so the frame stays covered. clip() and
 * clipRect() redraw the image through the same matrix into a bitmap the size of the frame.
 */
package com.brabeno.app.bizcircle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片裁剪: shows the image behind a fixed frame (a square for type 0, a 2:1 rectangle for
 * type 1); the image is moved with one finger and zoomed with two, and always covers the frame.
 * clip() returns the square frame's part of the image, clipRect() the rectangle's.
 */
public class ClipImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private ScaleGestureDetector scaleDetector;
    /**
     * Selects the frame for drawing and fitting: 1 is the 2:1 rectangle, and any other value is
     * the square.
     */
    private int imageType = 0;
    private float lastX, lastY;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is applied around the fingers' focus point; fitFrame() then undoes any
                // zoom-out that would expose part of the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                fitFrame();
                return true;
            }
        });
    }

    /**
     * 0: square frame (clip()), 1: rectangle frame (clipRect()).
     */
    public void setImageType(int type) {
        imageType = type;
        // The frame changes shape, so the image is fitted again and any earlier pan or zoom is
        // lost.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private Rect squareFrame() {
        // Example: a 1080x1600 view gives side 1080 * 9 / 10 = 972, left 54 and top 314.
        int side = Math.min(getWidth(), getHeight()) * 9 / 10;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    private Rect rectFrame() {
        int width = getWidth() * 9 / 10;
        // The height is half the width unless that exceeds nine tenths of the view height; a
        // 1080x1600 view gives 972x486 at left 54, top 557.
        int height = Math.min(width / 2, getHeight() * 9 / 10);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private Rect frame() {
        return imageType == 1 ? rectFrame() : squareFrame();
    }

    /**
     * Scales the image so it just covers the frame, centred on it.
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // matrix is still null if this runs from the superclass constructor, before field
        // initializers; zero width means the view has not been laid out yet.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        Rect f = frame();
        // The larger of the two ratios makes the image cover the frame: a 2000x1000 image and a
        // 972 square give max(0.486, 0.972) = 0.972, so the image becomes 1944x972 and is placed
        // at (-432, 314) to centre on (540, 800).
        float scale = Math.max((float) f.width() / d.getIntrinsicWidth(), (float) f.height() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(f.centerX() - d.getIntrinsicWidth() * scale / 2,
                f.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the frame covered after a move or a zoom.
     */
    private void fitFrame() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Rect f = frame();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // r now holds the image's current bounds in view coordinates.
        matrix.mapRect(r);
        if (r.width() < f.width() || r.height() < f.height()) {
            // An image smaller than the frame in either direction is scaled up around the frame
            // centre by the larger shortfall, and its bounds are mapped again.
            float s = Math.max(f.width() / r.width(), f.height() / r.height());
            matrix.postScale(s, s, f.centerX(), f.centerY());
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
        }
        float dx = 0, dy = 0;
        // Any gap between an image edge and the matching frame edge is closed by a shift; r.left
        // 100 against f.left 54 gives dx = -46.
        if (r.left > f.left) dx = f.left - r.left;
        if (r.right < f.right) dx = f.right - r.right;
        if (r.top > f.top) dy = f.top - r.top;
        if (r.bottom < f.bottom) dy = f.bottom - r.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so pinches are tracked alongside the drag
        // handling below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging needs one finger and no pinch in progress; the last position is still
                // updated, so the next drag starts without a jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitFrame();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position moves to a finger still down, so the next
                // move does not jump by the distance between the fingers.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Returning true keeps the view receiving the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect f = frame();
        // The shade covers the four bands around the frame, and the border is drawn on top of it.
        canvas.drawRect(0, 0, getWidth(), f.top, shadePaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shadePaint);
        canvas.drawRect(f, borderPaint);
    }

    /**
     * 裁剪正方形区域
     */
    public Bitmap clip() {
        // Always cuts the square frame, whatever imageType is.
        return clip(squareFrame());
    }

    /**
     * 裁剪矩形区域
     */
    public Bitmap clipRect() {
        return clip(rectFrame());
    }

    private Bitmap clip(Rect f) {
        Bitmap bitmap = Bitmap.createBitmap(f.width(), f.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White shows wherever the image does not reach the frame.
        canvas.drawColor(Color.WHITE);
        // Shifting by the frame's origin and then applying the view's matrix places the image as
        // it appears on screen, so the bitmap holds what the frame shows.
        canvas.translate(-f.left, -f.top);
        canvas.concat(matrix);
        Drawable d = getDrawable();
        if (d != null) {
            d.draw(canvas);
        }
        return bitmap;
    }
}
