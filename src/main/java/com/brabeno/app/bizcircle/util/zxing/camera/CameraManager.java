/*
 * Owns the back camera used for scanning. openDriver() must run first: it opens the camera, binds
 * the preview surface, works out the clockwise rotation between camera and screen, and picks a
 * preview size and focus mode. startPreview() and requestPreviewFrame() then deliver one NV21
 * frame per request to a handler. The framing rect methods and buildLuminanceSource() map the
 * on-screen scan box into frame coordinates for the decoder, and closeDriver() releases
 * everything. The decode thread calls into this object while the main thread opens and closes the
 * camera, and the shared fields are read and written in synchronized methods.
 */
package com.brabeno.app.bizcircle.util.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.brabeno.app.bizcircle.util.zxing.bean.ZxingConfig;

import java.io.IOException;
import java.util.List;

/**
 * 打开后置摄像头、把预览显示到 SurfaceView 上，并按需取一帧预览数据交给解码线程。
 * <br/>
 * The preview is turned to the screen with setDisplayOrientation; the frames themselves arrive in
 * the camera's own orientation (see {@link #getCwRotation()}).
 */
public final class CameraManager {

    /**
     * bestPreviewSize() skips wider preview sizes, so a 2560x1440 size is never chosen.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;

    private final Context context;
    private final ZxingConfig config;
    private final PreviewCallback previewCallback = new PreviewCallback();

    private Camera camera;
    /**
     * True between startPreview() and stopPreview() or closeDriver(); frame requests are ignored
     * while it is false.
     */
    private boolean previewing;
    private Point screenResolution;
    /**
     * Chosen preview size in the camera's own orientation; every frame handed out carries these
     * dimensions.
     */
    private Point cameraResolution;
    /** Degrees the camera image must turn clockwise to stand upright on the screen. */
    private int cwRotation;
    /**
     * Both rects are cached on first use and cleared by openDriver() and closeDriver(), because
     * they depend on the resolutions set there.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;

    public CameraManager(Context context, ZxingConfig config) {
        this.context = context;
        this.config = config;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera and shows its preview on the holder's surface. The preview starts
     * with {@link #startPreview()}.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back-facing camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point();
        display.getSize(screenResolution);
        // Example: a back camera mounted at 90 degrees on a phone held upright (ROTATION_0) gives
        // (90 - 0 + 360) % 360 = 90, while ROTATION_90 gives 0; adding 360 keeps the result
        // non-negative.
        cwRotation = (backCameraOrientation() - displayRotationDegrees(display.getRotation()) + 360) % 360;
        theCamera.setDisplayOrientation(cwRotation);

        Camera.Parameters parameters = theCamera.getParameters();
        // screenResolution and cwRotation must already be set at this point, because
        // bestPreviewSize() reads both.
        Camera.Size size = bestPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        // Continuous picture focus is preferred and plain auto focus is the fallback; if neither
        // is supported, the camera keeps its default mode.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        theCamera.setParameters(parameters);
        // The size is read back after setParameters(), so cameraResolution holds what the camera
        // applied, even when bestPreviewSize() returned null.
        Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(previewSize.width, previewSize.height);
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback and its handler keeps a frame requested before the
            // stop from reaching the decode thread.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame. It arrives in the handler as message {@code message} with
     * arg1/arg2 = width/height of the frame and obj = the YUV (NV21) bytes.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // Each call arms a one-shot callback, so at most one frame arrives per request; the
            // frame keeps the camera orientation, and the receiver must turn it by
            // getCwRotation().
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public int getCwRotation() {
        return cwRotation;
    }

    /**
     * 扫描框在屏幕上的位置：居中的正方形，边长为屏幕短边的 5/8。
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            // Example: a 1080x1920 screen gives side 1080 * 5 / 8 = 675, left (1080 - 675) / 2 =
            // 202 and top (1920 - 675) / 2 = 622, so Rect(202, 622, 877, 1297).
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of a preview frame already turned upright (as the decoder
     * sees it).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            if (rect == null || cameraResolution == null) {
                return null;
            }
            // When the frame is turned a quarter, the upright frame's width is the camera height,
            // so the axes swap before scaling.
            boolean turned = cwRotation % 180 != 0;
            int previewWidth = turned ? cameraResolution.y : cameraResolution.x;
            int previewHeight = turned ? cameraResolution.x : cameraResolution.y;
            // Each edge is scaled from screen pixels to frame pixels with integer division; the
            // 1080x1920 box above with a 1280x720 preview at 90 degrees gives 720 by 1280 and
            // Rect(134, 414, 584, 864).
            framingRectInPreview = new Rect(rect.left * previewWidth / screenResolution.x,
                    rect.top * previewHeight / screenResolution.y,
                    rect.right * previewWidth / screenResolution.x,
                    rect.bottom * previewHeight / screenResolution.y);
        }
        return framingRectInPreview;
    }

    /**
     * The part of an upright frame to decode: the whole frame in full-screen mode, otherwise the
     * framing rect.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // A null config, or a null framing rect while the camera is closed, falls back to decoding
        // the whole frame.
        Rect rect = config == null || config.isFullScreenScan() ? null : getFramingRectInPreview();
        if (rect == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // The crop must lie inside the upright frame, since PlanarYUVLuminanceSource rejects a
        // rectangle that goes past its width or height.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private static int backCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first back-facing camera reported, the one Camera.open() picks; with none, 0
        // is returned.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return info.orientation;
            }
        }
        return 0;
    }

    private static int displayRotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The largest supported preview size up to 1920 wide whose shape is closest to the screen's
     * (as the camera sees it); null keeps the camera's default.
     */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        boolean turned = cwRotation % 180 != 0;
        // The screen ratio is taken in the camera's orientation to compare with each size's width
        // / height: with a 90-degree turn, a 1080x1920 screen gives 1920 / 1080 = 1.78.
        float screenRatio = turned ? (float) screenResolution.y / screenResolution.x
                : (float) screenResolution.x / screenResolution.y;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > MAX_PREVIEW_WIDTH) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // Ties in ratio go to the larger area: 1920x1080 and 1280x720 both differ by 0 from
            // 1.78, so 1920x1080 wins.
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Hands one preview frame to the handler that asked for it.
     */
    final class PreviewCallback implements Camera.PreviewCallback {

        /**
         * Set by requestPreviewFrame() and cleared after one delivery or by stopPreview(); null
         * means no frame is wanted.
         */
        private Handler previewHandler;
        private int previewMessage;

        void setHandler(Handler previewHandler, int previewMessage) {
            this.previewHandler = previewHandler;
            this.previewMessage = previewMessage;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler thePreviewHandler = previewHandler;
            // The frame is tagged with cameraResolution, the untransformed size, in arg1 and arg2;
            // clearing previewHandler afterwards ignores any further callback until the next
            // request.
            if (thePreviewHandler != null && cameraResolution != null) {
                thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                        cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    }
}
