/*
 * Records a screen session one activity at a time. attach hands the activity to the capture state,
 * and requestReady builds the touch handler, hierarchy walker and scheduled capture strategy for
 * it. Each capture requested by the strategy is walked and drawn on the main thread. The capture
 * is then masked, scaled by the down-sample ratio and saved as a JPEG, and a diff against the
 * previous capture is queued, followed by deletion of that previous file. detach stops the
 * strategy and clears the per-activity objects.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.mitetia.mobileReplay.annotations.RecordDisabled;
import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.imageDiff.DefaultDiffingParamStrategy;
import com.mitetia.mobileReplay.imageDiff.DiffingParamStrategy;
import com.mitetia.mobileReplay.interfaceActivity.InterfaceActivityHandler;
import com.mitetia.mobileReplay.jobQueue.DeleteImageJob;
import com.mitetia.mobileReplay.jobQueue.ImageDiffJob;
import com.mitetia.mobileReplay.jobQueue.JobQueueService;
import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;
import com.mitetia.mobileReplay.touchTracking.EventStorage;
import com.mitetia.mobileReplay.touchTracking.TouchHandler;
import com.mitetia.sdk.instrumentation.ForeSeeInterfaceActivityListener;

/**
 * Records one activity at a time: touches through the walker's touch handler, and screens at the
 * capture rate, each masked, scaled down, saved and queued for diffing against the one before.
 */
public class ScreenRecorder implements ScreenRecorderContext, CaptureStrategyContext,
        ScheduledCaptureStrategy.StrategyContext, ViewCaptureRunnable.Callback,
        ViewCaptureRunnable.ViewCaptureRunnableContext, ForeSeeInterfaceActivityListener {
    /**
     * Starting value of captureRate, which the strategy reads through getCaptureRate.
     */
    public static final int DEFAULT_CAPTURE_RATE = 1000;
    /**
     * Passed to every TouchHandler made in requestReady.
     */
    private static final int TOUCH_SAMPLING_INTERVAL = 50;

    private final EventStorage storage;
    private final SessionRepository repository;
    private final JobQueueService jobQueue;
    private final MaskingPolicy maskingPolicy;
    private final float downSampleRatio;
    private final WindowManager windowManager;
    private final DiffingParamStrategy diffingParams;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Capture state machine shared by attach, detach, readiness and every capture request and
     * result; it is given this recorder as its context.
     */
    private final ThreadSafeCaptureStateProxy captureState =
            new ThreadSafeCaptureStateProxy(new RecorderPendingCaptureState(), this, false);
    /**
     * Black fill for masked regions, set in the constructor.
     */
    private final Paint maskPaint = new Paint();

    private String groupId;
    private String sessionId;
    private View rootView;
    private TouchHandler touchHandler;
    private HierarchyWalker walker;
    private ScheduledCaptureStrategy strategy;
    private ViewCaptureRunnable pendingCapture;
    private int captureRate = DEFAULT_CAPTURE_RATE;
    private ScheduledCaptureRateChangeListener rateListener;
    /**
     * File name of the last saved capture, which is both the base of the next diff and the next
     * image to delete. It is null before a session's first capture.
     */
    private String lastImageName;

    public ScreenRecorder(EventStorage storage, SessionRepository repository, JobQueueService jobQueue,
                          MaskingPolicy maskingPolicy, float downSampleRatio, WindowManager windowManager) {
        this.storage = storage;
        this.repository = repository;
        this.jobQueue = jobQueue;
        this.maskingPolicy = maskingPolicy;
        this.downSampleRatio = downSampleRatio;
        this.windowManager = windowManager;
        this.diffingParams = new DefaultDiffingParamStrategy(windowManager);
        maskPaint.setColor(Color.BLACK);
    }

    /** Starts recording the activity for the given session, unless it is marked RecordDisabled. */
    public void attach(Activity activity, String groupId, String sessionId) {
        // An annotated activity leaves the recorder's ids and state untouched.
        if (activity.getClass().isAnnotationPresent(RecordDisabled.class)) {
            return;
        }
        // A different session, or the first one, drops the previous image, so the first capture is
        // not diffed against another session's image.
        if (!sessionId.equals(this.sessionId)) {
            lastImageName = null;
        }
        this.groupId = groupId;
        this.sessionId = sessionId;
        captureState.attachActivity(activity);
    }

    public void detach() {
        // The strategy is stopped before it is dropped, so no scheduled capture fires after the
        // views are cleared.
        if (strategy != null) {
            strategy.stopCapture();
            strategy.detach();
            strategy = null;
        }
        walker = null;
        rootView = null;
        captureState.detachActivity();
    }

    @Override
    public Void requestReady(Activity activity) {
        // Everything built here belongs to this activity and is rebuilt on each readiness.
        rootView = activity.getWindow().getDecorView();
        touchHandler = new TouchHandler(groupId, sessionId, TOUCH_SAMPLING_INTERVAL, storage);
        InterfaceActivityHandler interfaceActivityHandler = new InterfaceActivityHandler();
        interfaceActivityHandler.setForeSeeInterfaceActivityListener(this);
        walker = new HierarchyWalker(rootView, touchHandler, interfaceActivityHandler, maskingPolicy);
        strategy = new ScheduledCaptureStrategy(this, this, walker, new ScrollDelayTracker());
        // onReady is posted so that it runs later on the main thread rather than inside this call.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                captureState.onReady();
            }
        });
        return null;
    }

    @Override
    public Void startRecording() {
        // strategy is null before requestReady and after detach, so these calls do nothing then.
        if (strategy != null) {
            strategy.setRootView(rootView);
            strategy.startCapture();
        }
        return null;
    }

    @Override
    public void pauseRecording() {
        if (strategy != null) {
            strategy.stopCapture();
        }
    }

    @Override
    public void resumeRecording() {
        if (strategy != null) {
            strategy.startCapture();
        }
    }

    /** Called by the strategy off the main thread: walks and captures on the main thread. */
    @Override
    public void requestCapture() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because detach may have run after the post.
                if (strategy != null && strategy.shouldRecord() && rootView != null) {
                    strategy.requestWalk();
                    captureState.requestCapture(rootView, null);
                }
            }
        });
    }

    @Override
    public boolean captureView(View view, CaptureViewCallback callback) throws OutOfMemoryError {
        // A zero-sized view cannot back a bitmap, and there is no walker before readiness.
        // Returning false tells the caller that nothing was captured.
        if (view.getWidth() == 0 || view.getHeight() == 0 || walker == null) {
            return false;
        }
        // The bitmap is full size at four bytes a pixel: 1080 by 1920 takes about 8.3 MB, hence
        // the declared OutOfMemoryError.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        pendingCapture = new ViewCaptureRunnable(groupId, sessionId, view, bitmap, walker, this, this);
        // Runs on the calling thread. It is kept in pendingCapture so that cancelCapture can stop
        // it.
        pendingCapture.run();
        return true;
    }

    @Override
    public void cancelCapture() {
        if (pendingCapture != null) {
            pendingCapture.cancel();
        }
    }

    @Override
    public void updateActivity(Activity activity) {
        if (walker != null) {
            rootView = activity.getWindow().getDecorView();
            walker.setRootView(rootView);
        }
    }

    @Override
    public boolean recordPageChange(long timestamp) {
        // False before readiness or after detach.
        return strategy != null && strategy.requestWalk();
    }

    /** Masks, scales and saves the capture, then queues its diff against the previous one. */
    @Override
    public void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bitmap, long timestamp,
                               MaskSet maskRects, View view) {
        if (bitmap == null) {
            return;
        }
        if (maskRects != null && walker != null) {
            // Masks are drawn on the full-size bitmap before scaling, so masked pixels never reach
            // the saved file.
            walker.applyRects(new Canvas(bitmap), maskRects.getAllMasks(), maskPaint);
        }
        // With ratio 0.5, a 1080 by 1920 capture becomes 540 by 960. Math.max keeps each side at
        // least 1 pixel, since createScaledBitmap rejects zero.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * downSampleRatio)),
                Math.max(1, (int) (bitmap.getHeight() * downSampleRatio)), true);
        String imageName = timestamp + ".jpg";
        repository.saveImage(sessionGroupId, sessionId, scaled, imageName);
        // The diff region size is scaled like the image, so 64 at ratio 0.5 gives 32.
        // lastImageName is null for a session's first capture.
        jobQueue.enqueueJob(new ImageDiffJob(sessionGroupId, sessionId, lastImageName, imageName, downSampleRatio,
                diffingParams.getTolerance(), Math.max(1, (int) (diffingParams.getDiffRegionSize() * downSampleRatio))));
        // The single-thread job queue runs this delete after the diff job above, so the previous
        // image stays until the diff has read it.
        if (lastImageName != null) {
            jobQueue.enqueueJob(new DeleteImageJob(sessionGroupId, sessionId, lastImageName));
        }
        lastImageName = imageName;
    }

    @Override
    public void onOrientationCaptured(String sessionGroupId, String sessionId,
                                      SessionEvent<DeviceRotationEventData> deviceRotationEvent) {
        storage.publishSessionEvent(sessionGroupId, sessionId, deviceRotationEvent);
    }

    // ViewCaptureRunnable.Callback: results reach the capture state machine.
    @Override
    public void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bmp, long timestamp, MaskSet maskRects) {
        // Passes on the current root view, which the five-argument callback lacks.
        captureState.onViewCaptured(sessionGroupId, sessionId, bmp, timestamp, maskRects, rootView);
    }

    @Override
    public void onCaptureAborted() {
        captureState.onViewCaptureAborted();
    }

    @Override
    public int getRotation() {
        // One of the display's Surface rotation constants.
        return windowManager.getDefaultDisplay().getRotation();
    }

    @Override
    public Point getDisplayDimensions() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    @Override
    public int getCaptureRate() {
        return captureRate;
    }

    public void setCaptureRate(int captureRate) {
        this.captureRate = captureRate;
        // Without a strategy the rate is only stored; the listener hears of changes only while a
        // strategy exists.
        if (rateListener != null && strategy != null) {
            rateListener.onCaptureRateChanged(captureRate);
        }
    }

    @Override
    public void setCaptureRateChangeListener(ScheduledCaptureRateChangeListener listener) {
        rateListener = listener;
    }

    // Scrolls and key presses rest the walker until the screen settles.
    @Override
    public void onKeyPress() {
        onInterfaceActivity();
    }

    @Override
    public void onScroll() {
        onInterfaceActivity();
    }

    public void onInterfaceActivity() {
        if (strategy != null) {
            strategy.onInterfaceActivity();
        }
    }

    public void onFragmentViewCreated(View view) {
        // Ignored before readiness, when there is no walker.
        if (walker != null) {
            walker.fragmentViewCreated(view);
        }
    }
}
