/*
 * A FrameLayout base for tracking overlays. Every constructor calls setupView, which enables
 * onDraw. The result and preview methods of the delegate default to doing nothing, so subclasses
 * must supply only the two tracking-state callbacks.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.dralefen.sdk.internal.lens.DetectorResult;

import java.util.List;

public abstract class DralefenTrackingAnimationViewBase extends FrameLayout implements DralefenTrackingAnimationDelegate {

    public DralefenTrackingAnimationViewBase(Context context) {
        super(context);
        setupView();
    }

    /**
     * Runs inside the constructors, before a subclass's own constructor body and field
     * initializers. An override that skips super must call setWillNotDraw(false) itself for onDraw
     * to run.
     */
    protected void setupView() {
        setWillNotDraw(false);
    }

    public DralefenTrackingAnimationViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public DralefenTrackingAnimationViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public DralefenTrackingAnimationViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }
    public void trackDetectorResults(List<DetectorResult> results) {};
    public void setCameraPreviewDimensions(float width, float height, int displayOrientation) {};
}
