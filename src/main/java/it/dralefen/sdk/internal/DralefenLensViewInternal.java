package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import it.dralefen.sdk.DralefenLensView;

/**
 * Lens view with SDK-internal hooks for tap listening, touch-handler lifecycle and the tracking
 * animation delegate.
 */
public class DralefenLensViewInternal extends DralefenLensView {

    interface TapListener {
        void onTap(float x, float y);
    }

    private TapListener tapListener;

    public DralefenLensViewInternal(Context context) {
        super(context);
    }

    public DralefenLensViewInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DralefenLensViewInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DralefenLensViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Registers this view and the current tap listener with the existing
     * touch handler, if there is one.
     */
    public void resumeTouchHandler() {
        // Does nothing until a touch handler exists, so a listener set earlier is only registered
        // on a later call.
        if (touchHandler == null) { return; }
        touchHandler.registerTapListener(this, tapListener);
    }

    void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Replaces the search animation completion listener and resets the touch handler.
     * @param searchAnimCompletionListener the new search animation completion listener
     */
    public void updateSearchAnimCompletionListener (final SearchAnimationCompletionListener searchAnimCompletionListener) {
        // The touch handler is reset after the listener is stored, so a rebuilt handler sees the
        // new listener.
        this.searchAnimCompletionListener = searchAnimCompletionListener;
        resetTouchHandler();
    }

    public void setTrackingAnimationDelegate(DralefenTrackingAnimationDelegate delegate) {
        cameraPreview.setTrackingAnimationDelegate(delegate);
    }

    /**
     * Unregisters tap-to-search through the handler; a no-op when no handler exists.
     */
    public void stopTouchHandler() {
        if (touchHandler == null) {
            return;
        }

        touchHandler.stop();
    }
}
