/*
 * Draws a view into a supplied bitmap when run and reports the outcome through Callback, each
 * report wrapped in its own SequentialAsyncTask. A capture is kept only if the view's size equals
 * the bitmap's, the bitmap's shape matches the screen orientation, and the HierarchyWalker's mask
 * set is the same before and after drawing; then the frame is reported, followed by an orientation
 * event built from the context's rotation and display size. A failed check or an earlier cancel
 * reports onCaptureAborted, an OutOfMemoryError reports a frame with null bitmap and masks, and a
 * collected view reports nothing.
 */
package com.mitetia.mobileReplay.recorder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;
import com.mitetia.mobileReplay.tasks.SequentialAsyncTask;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;
import java.util.Date;

public class ViewCaptureRunnable implements Runnable {

    /**
     * Weak so a pending capture does not keep the view alive.
     */
    private WeakReference<View> weakView;
    /**
     * Drawn into in place and handed to the callback itself.
     */
    private Bitmap bmp;
    private Callback callback;
    private ViewCaptureRunnableContext ctx;
    /**
     * Read once near the start of run(); a cancel after that check doesn't stop the capture in
     * progress.
     */
    private boolean cancelled = false;
    private final HierarchyWalker walker;
    protected String sessionGroupId;
    protected String sessionId;

    public ViewCaptureRunnable(String sessionGroupId, String sessionId, View view, Bitmap bitmap, HierarchyWalker walker, Callback callback, ViewCaptureRunnableContext ctx) {
        this.callback = callback;
        this.weakView = new WeakReference<View>(view);
        this.walker = walker;
        this.sessionGroupId = sessionGroupId;
        this.sessionId = sessionId;
        this.bmp = bitmap;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        boolean isCapturePermitted;
        // Taken before drawing and shared by the frame, its orientation event and the
        // out-of-memory report.
        long timestamp = new Date().getTime();

        try {
            // If the view was collected only a warning is logged, and the callback gets neither a
            // frame nor an abort.
            if (weakView.get() != null) {
                if (!cancelled) {
                    View view = weakView.get();
                    // The canvas draws into bmp, so its size is the bitmap's size.
                    Canvas canvas = new Canvas(bmp);

                    Point dimensions = ctx.getDisplayDimensions();
                    int rotation = ctx.getRotation();
                    SessionEvent<DeviceRotationEventData> orientationEvent = createOrientationEvent(timestamp, dimensions.x, dimensions.y, rotation);
                    int orientationAccordingToScreenDimensions = getOrientationAccordingToScreenDimensions();

                    // Snapshot taken before drawing, compared with a second one afterwards.
                    MaskSet maskSet = walker.requestMasks();
                    // The assignment records the result here; a mask change below sets it to
                    // false, so both kinds of refusal take the single abort path under it.
                    if (isCapturePermitted = isCaptureAllowed(view, canvas, orientationAccordingToScreenDimensions, orientationEvent, maskSet)) {
                        view.draw(canvas);
                        // the masks must not have changed while the view was drawn
                        MaskSet updatedMaskSet = walker.requestMasks();
                        if (maskSet.sameAs(updatedMaskSet)) {
                            // The frame task is created and executed before the orientation task.
                            OnViewCapturedTask onCaptureTask = new OnViewCapturedTask(sessionGroupId, sessionId, bmp, timestamp, callback, maskSet);
                            onCaptureTask.execute();

                            OnOrientationCapturedTask onOrientationCapturedTask = new OnOrientationCapturedTask(sessionGroupId, sessionId, callback, orientationEvent);
                            onOrientationCapturedTask.execute();
                        } else {
                            isCapturePermitted = false;
                        }
                    }
                    if (!isCapturePermitted) {
                        OnCaptureAbortedTask onCaptureAbortedTask = new OnCaptureAbortedTask(callback);
                        onCaptureAbortedTask.execute();
                    }
                } else {
                    OnCaptureAbortedTask onCaptureAbortedTask = new OnCaptureAbortedTask(callback);
                    onCaptureAbortedTask.execute();
                }
            } else {
                Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.CAPTURE, "ViewCaptureRunnable - weak reference GC'd");
            }
        } catch (OutOfMemoryError e) {
            Logging.alwaysLog(Logging.LogLevel.ERROR, LogTags.CAPTURE, "ViewCaptureRunnable - out of memory error");
            OnViewCapturedTask onCaptureTask = new OnViewCapturedTask(sessionGroupId, sessionId, null, timestamp, callback, null);
            onCaptureTask.execute();
        }
    }

    /**
     * Needs view height and width equal to the canvas, plus a bitmap shape that agrees with the
     * screen; a 1080x1920 view and bitmap pass on a 1080x1920 display but fail on a 1920x1080 one.
     */
    private boolean isCaptureAllowed(View view, Canvas canvas, int orientationAccordingToScreenDimensions, SessionEvent<DeviceRotationEventData> orientationEvent, MaskSet maskSet) {

        int originalViewHeight = view.getHeight();
        int originalViewWidth = view.getWidth();
        return originalViewHeight == canvas.getHeight()
                && originalViewWidth == canvas.getWidth()
                && doesOrientationMatchBitmap(orientationAccordingToScreenDimensions, bmp.getWidth(), bmp.getHeight());
    }

    /**
     * Width greater than height is landscape; anything else, squares included, is portrait.
     * Returns 0 if the view was collected, which equals neither constant and so makes the
     * orientation check fail.
     */
    private int getOrientationAccordingToScreenDimensions() {
        int orientation = 0;
        if (weakView.get() != null) {
            WindowManager wm = (WindowManager) weakView.get().getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth;
            int screenHeight;
            // Display.getSize exists from API 13; older versions read width and height directly.
            if (Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenWidth = wm.getDefaultDisplay().getWidth();
                screenHeight = wm.getDefaultDisplay().getHeight();
            }
            orientation = screenWidth > screenHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    /**
     * Both comparisons are strict, so a square bitmap never matches.
     */
    private boolean doesOrientationMatchBitmap(int orientationAccordingToScreenDimensions, int bitmapWidth, int bitmapHeight) {
        return (orientationAccordingToScreenDimensions == Configuration.ORIENTATION_PORTRAIT && bitmapWidth < bitmapHeight) || (orientationAccordingToScreenDimensions == Configuration.ORIENTATION_LANDSCAPE && bitmapHeight < bitmapWidth);
    }

    /**
     * Rotation 0 to 3 maps to PORTRAIT, RIGHT, DOWN and LEFT; any other value stays PORTRAIT.
     */
    private static SessionEvent<DeviceRotationEventData> createOrientationEvent(long time, int dimX, int dimY, int rotation) {
        DeviceRotationEventData.RotationType rotationType = DeviceRotationEventData.RotationType.PORTRAIT;
        switch (rotation) {
            case 0:
                rotationType = DeviceRotationEventData.RotationType.PORTRAIT;
                break;
            case 1:
                rotationType = DeviceRotationEventData.RotationType.RIGHT;
                break;
            case 2:
                rotationType = DeviceRotationEventData.RotationType.DOWN;
                break;
            case 3:
                rotationType = DeviceRotationEventData.RotationType.LEFT;
                break;
        }
        // dimY goes first and dimX last, matching the argument order DeviceRotationEventData takes
        // here.
        DeviceRotationEventData dre = new DeviceRotationEventData(dimY, rotationType, dimX);
        return new SessionEvent<DeviceRotationEventData>(dre, time);
    }

    /**
     * If run has not yet passed the flag check, it reports onCaptureAborted instead of drawing.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public interface Callback {
        void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bmp, long timestamp, MaskSet maskRects);

        void onOrientationCaptured(String sessionGroupId, String sessionId, SessionEvent<DeviceRotationEventData> deviceRotationEvent);

        void onCaptureAborted();
    }

    public interface ViewCaptureRunnableContext {
        int getRotation();

        Point getDisplayDimensions();
    }

    /**
     * These tasks only hand their stored arguments to the callback from doInBackground;
     * SequentialAsyncTask decides which thread runs them.
     */
    public static class OnCaptureAbortedTask extends SequentialAsyncTask<Void> {
        private Callback callback;

        public OnCaptureAbortedTask(Callback callback) {
            this.callback = callback;
        }

        @Override
        protected void doInBackground(Void... integers) {
            callback.onCaptureAborted();
        }
    }

    public static class OnOrientationCapturedTask extends SequentialAsyncTask<Void> {

        private String sessionGroupId;
        private String sessionId;
        private Callback callback;
        private SessionEvent<DeviceRotationEventData> orientationEvent;

        public OnOrientationCapturedTask(String sessionGroupId, String sessionId, Callback callback, SessionEvent<DeviceRotationEventData> orientationEvent) {
            this.callback = callback;
            this.sessionGroupId = sessionGroupId;
            this.sessionId = sessionId;
            this.orientationEvent = orientationEvent;
        }

        @Override
        protected void doInBackground(Void... integers) {
            callback.onOrientationCaptured(sessionGroupId, sessionId, orientationEvent);
        }
    }

    public static class OnViewCapturedTask extends SequentialAsyncTask<Void> {

        private String sessionGroupId;
        private String sessionId;
        private Callback callback;
        private final Bitmap bmp;
        private long timestamp;

        private MaskSet masks = null;

        public OnViewCapturedTask(String sessionGroupId, String sessionId, Bitmap bmp, long timestamp, Callback callback, MaskSet maskSet) {
            this.sessionGroupId = sessionGroupId;
            this.sessionId = sessionId;
            this.callback = callback;
            this.bmp = bmp;
            this.timestamp = timestamp;
            this.masks = maskSet;
        }

        @Override
        protected void doInBackground(Void... integers) {
            callback.onViewCaptured(sessionGroupId, sessionId, bmp, timestamp, masks);
        }
    }
}
