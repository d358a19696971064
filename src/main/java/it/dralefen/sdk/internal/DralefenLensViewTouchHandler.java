/*
 * Turns raw touch events from a lens view into pinch-to-zoom steps on the camera controls and into
 * tap callbacks, and forwards every event to a tap-to-search coordinator when tap events are
 * accepted. handleTouchEvent moves between two values of touchMode: a second finger going down
 * enters pinch mode and snapshots the camera zoom, each move then steps the zoom by one depending
 * on whether the fingers spread or close, and releasing from two fingers reports a zoom-in or
 * zoom-out event if the zoom ended up different from the snapshot. A tap is reported on release
 * only if no second finger touched down during that gesture. start and registerTapListener
 * register the view with the coordinator and stop unregisters it, all three only when tap events
 * are accepted.
 */
package it.dralefen.sdk.internal;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import it.dralefen.sdk.DralefenCameraControls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DralefenLensViewTouchHandler {

    /**
     * Source-only marker for int fields that hold a gesture mode; the code uses 0 for no gesture
     * and 1 for pinch to zoom.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TouchMode {}

    /**
     * Spacings at or below this many pixels are ignored, both for zoom steps and for recomputing
     * the center point.
     */
    private static final float MIN_POINTER_DIST = 10.0f;
    /**
     * Spacing reported when fewer than two pointers are down; being below MIN_POINTER_DIST, it
     * never causes a zoom step.
     */
    private static final float DEFAULT_POINTER_DIST = 1.0f;

    private final DralefenTapToSearchCoordinationListener tapToSearchCoordinationListener;
    private final DralefenTapToSearchCoordinator tapToSearchCoordinator;
    private final DralefenCameraControls cameraControls;
    private final boolean acceptsTapEvents;

    // 0: no gesture, 1: pinch to zoom
    @TouchMode
    int touchMode = 0;

    /**
     * Midpoint between the first two pointers, refreshed when a pinch starts with fingers far
     * enough apart.
     */
    private PointF centerPoint = new PointF();
    /**
     * Spacing from the previous pinch sample; each new sample is compared with it to choose the
     * zoom direction.
     */
    float lastPinchDistance = DEFAULT_POINTER_DIST;

    /**
     * Zoom level this handler last set successfully, seeded from the camera when a pinch starts.
     */
    private int zoom;
    private DralefenLensViewInternal.TapListener tapListener;
    /**
     * Camera zoom at the start of a pinch, compared with the camera zoom on release to pick the
     * reported event.
     */
    private int initialZoom;
    /**
     * True once any second finger has gone down since the last ACTION_DOWN, which suppresses the
     * tap for that gesture.
     */
    private boolean gestureHadPinch;

    public DralefenLensViewTouchHandler(final DralefenTapToSearchCoordinator tapToSearchCoordinator,
                                     final DralefenCameraControls dralefenCameraControls,
                                     final DralefenTapToSearchCoordinationListener coordinationListener,
                                     final boolean acceptsTapEvents) {
        this.tapToSearchCoordinator = tapToSearchCoordinator;
        this.cameraControls = dralefenCameraControls;
        this.tapToSearchCoordinationListener = coordinationListener;
        this.acceptsTapEvents = acceptsTapEvents;
    }

    /**
     * The listener is stored even when tap events are not accepted; only the coordinator
     * registration depends on acceptsTapEvents.
     */
    void registerTapListener(View lensViewInternal, DralefenLensViewInternal.TapListener tapListener) {
        this.tapListener = tapListener;
        if (acceptsTapEvents) {
            tapToSearchCoordinator.register(lensViewInternal, tapToSearchCoordinationListener);
        }
    }

    /**
     * Example: pointers at (0,0) and (100,40) give a center of (50,20).
     */
    void updateCenterPoint(MotionEvent ev) {
        if (ev.getPointerCount() < 2) { return; }
        final float x = ev.getX(0);
        final float y = ev.getY(0);
        final float x1 = ev.getX(1);
        final float y1 = ev.getY(1);
        centerPoint.set((x + x1) / 2f, (y + y1) / 2f);
    }

    public void handleTouchEvent(final MotionEvent event) {
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                gestureHadPinch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                gestureHadPinch = true;
                // Must run while touchMode is still unchanged: captureInitialZoom skips when
                // already in pinch mode, so a third finger does not reset the baseline.
                captureInitialZoom();
                touchMode = 1;
                // Resets the baseline so the first move is compared with the spacing at
                // finger-down, not with a stale value from an earlier pinch.
                lastPinchDistance = getPointerSpacing(event);
                if (lastPinchDistance > MIN_POINTER_DIST) {
                    updateCenterPoint(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only pinch to zoom if currently in pinch to zoom mode
                if (touchMode == 1) {
                    applyPinchZoom(getPointerSpacing(event));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Runs before touchMode is updated, because trackZoomChange only reports while
                // still in pinch mode.
                trackZoomChange(event.getPointerCount());
                // The pointer count still includes the finger being lifted: with 3 down, 2 remain
                // and pinching continues; with 2 down, 1 remains and the mode drops to 0.
                touchMode = event.getPointerCount() > 2 ? 1 : 0;
                // Only a gesture that never had a second finger counts as a tap; it is reported at
                // the release point.
                if (tapListener != null && touchMode == 0 && !gestureHadPinch) {
                    tapListener.onTap(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled two-finger pinch still reports its net zoom change before the mode
                // is reset.
                trackZoomChange(event.getPointerCount());
                // Fall back to no gesture
                touchMode = 0;
                break;
            default:
                break;
        }
        // The coordinator sees every event after local handling, pinch events included.
        if (acceptsTapEvents) {
            tapToSearchCoordinator.handleTouchEvent(event);
        }
    }

    public void start(final View view) {
        if (acceptsTapEvents) {
            tapToSearchCoordinator.register(view, tapToSearchCoordinationListener);
        }
    }

    public void stop() {
        if (acceptsTapEvents) {
            tapToSearchCoordinator.unregister();
        }
    }

    float getPointerSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) { return DEFAULT_POINTER_DIST; }
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Moves one zoom step per sample, whatever the size of the change. Example: zoom 3, last
     * spacing 200, new spacing 210 gives a target of 4; an equal spacing counts as closing and
     * gives 2. The spacing baseline advances even if setZoom refuses, but zoom only follows an
     * accepted value.
     */
    void applyPinchZoom(float distance) {
        if (distance <= MIN_POINTER_DIST) { return; }
        final int targetZoom;
        if (distance > lastPinchDistance) {
            targetZoom = zoom + 1;
        } else {
            targetZoom = zoom - 1;
        }
        lastPinchDistance = distance;
        if (cameraControls.setZoom(targetZoom)) {
            zoom = targetZoom;
        }
    }

    private void captureInitialZoom() {
        // Keeps the baseline taken when the pinch first started.
        if (touchMode == 1) {
            return;
        }
        initialZoom = cameraControls.getZoom();
        zoom = initialZoom;
    }

    private void trackZoomChange(int pointerCount) {
        // Checks: Must be releasing from TWO fingers using multi-touch mode
        if (pointerCount != 2 || touchMode != 1) {
            return;
        }
        // Compares with the camera's current zoom, not the local zoom field. Example: initial 2
        // and current 5 report zoomIn; initial 5 and current 5 report nothing.
        if (initialZoom != cameraControls.getZoom()) {
            CameraInteractionDescriptor cameraInteractionDescriptor = initialZoom < cameraControls.getZoom()
                    ? CameraInteractionDescriptor.zoomIn() : CameraInteractionDescriptor.zoomOut();
            SharedInstanceManager.getInstance().getEventReporter().track(cameraInteractionDescriptor);
        }
    }
}
