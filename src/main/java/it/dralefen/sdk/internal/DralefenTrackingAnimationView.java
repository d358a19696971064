/*
 * Draws a red outline over a camera preview around the first detector result.
 * setCameraPreviewDimensions should run before results arrive, because toViewPoint uses its
 * preview size and rotation to map corners 0 and 2 into view pixels. trackDetectorResults shows
 * the first box at once. Later boxes move there through a 250 ms animation that rebuilds
 * trackingRect on every frame. Empty batches are tolerated several times before the box is
 * cleared. Subclasses hook in through redraw and onRectChanged, which here only invalidate.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import it.dralefen.sdk.internal.lens.DetectorResult;

import java.util.List;

public class DralefenTrackingAnimationView extends DralefenTrackingAnimationViewBase {
    /**
     * The current box in view pixels. null means nothing is tracked, and onDraw then draws
     * nothing.
     */
    RectF trackingRect;
    ValueAnimator rectAnimator;
    /**
     * True while rectAnimator runs; it is used to skip small moves during an animation.
     */
    boolean isAnimating;
    private float previewHeight, previewWidth;
    private Paint paint;
    private float displayOrientation;

    /**
     * Counts consecutive empty batches while a box is shown.
     */
    private int noResultsCounter = 0;
    /**
     * The box is cleared on the sixth consecutive empty batch, because the first five only raise
     * the counter from 0 to 5.
     */
    private static final int noResultsBeforeRemovingTracking = 5;

    public DralefenTrackingAnimationView(Context context) {
        super(context);
    }

    public DralefenTrackingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DralefenTrackingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DralefenTrackingAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Negated so the rotation undoes the display orientation; for example, 90 gives -π/2.
     */
    private double getRotationAngleInRadians() {
         return Math.toRadians(-displayOrientation);
    }

    /**
     * Called on every animation frame; a subclass can override it to lay out child views from
     * trackingRect.
     */
    void redraw(){
        invalidate();
    }

    /**
     * Called only when a box appears while none was shown.
     */
    void onRectChanged(){
        invalidate();
    };

    @Override
    public void didStartTrackingObject() {

    }

    @Override
    public void didLooseTrackingObject() {
        // Clears the box at once, bypassing the empty-batch counter.
        trackingRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trackingRect != null && paint != null) canvas.drawRect(trackingRect, paint);
    }

    @Override
    public void setCameraPreviewDimensions(float width, float height, int displayOrientation) {
        // Orientations 90 and 270 give an odd quotient, so width and height swap. For example, a
        // 1920x1080 preview at 90 becomes 1080 wide and 1920 tall.
        boolean isOrientationInverted = (displayOrientation / 90) % 2 == 1;

        previewWidth = isOrientationInverted ? height: width;
        previewHeight = isOrientationInverted ? width: height;
        this.displayOrientation = displayOrientation;
    }

    /**
     * Runs from the base constructor, before this class's field initializers, so it must not
     * depend on them.
     */
    @Override
    protected void setupView() {
        super.setupView();
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void trackDetectorResults(List<DetectorResult> results) {
        if (results == null || results.size() == 0) {
            // With no box shown there is nothing to clear, and the counter stays as it is.
            if (trackingRect == null) {
                return;
            }
            if (noResultsCounter < noResultsBeforeRemovingTracking) {
                noResultsCounter += 1;
                return;
            } else {
                noResultsCounter = 0;
            }
            trackingRect = null;
            invalidate();
            return;
        }
        // Only the first result in a batch is tracked.
        final DetectorResult result = results.get(0);
        // A result without corners leaves the current box unchanged.
        if (result.getCorners() == null) return;

        // Corners 0 and 2 are treated as opposite corners. The min and max below make a valid box
        // whichever way rotation and mirroring ordered them.
        final PointF p0 = toViewPoint(result.getCorners()[0]);
        final PointF p2 = toViewPoint(result.getCorners()[2]);

        final float newLeft = Math.min(p0.x, p2.x);
        final float newTop =Math.min(p0.y, p2.y);
        final float newRight = Math.max(p0.x, p2.x);
        final float newBottom = Math.max(p0.y, p2.y);

        final RectF rect = new RectF(newLeft, newTop, newRight, newBottom);

        // A first box is shown without animation, and onRectChanged lets subclasses start their
        // own effects.
        if (trackingRect == null) {
            trackingRect = rect;
            onRectChanged();
            return;
        }

        // These differences count growth only: a smaller new box gives 0. So the animation can
        // widen the box but never shrinks it.
        float heightDif = Math.max(0, rect.height() - trackingRect.height());
        float widthDif = Math.max(0, rect.width() - trackingRect.width());

        // Positive when the new box lies above or to the left of the current one.
        float topDif = trackingRect.top - rect.top;
        float leftDif = trackingRect.left - rect.left;

        // While an animation runs, a new box is dropped unless it lies at least half a box higher
        // and half a box further left. For example, a 200px-tall box needs the new top to be 100px
        // or more higher. Otherwise a new animation replaces the running one.
        if (topDif < trackingRect.height() / 2 || leftDif < trackingRect.width() / 2) {
            if (isAnimating) {
                return;
            }
        }

        // Copied so every frame starts from the box as it was now, not from the trackingRect that
        // each frame replaces.
        final RectF startRect = new RectF(trackingRect);

        if (rectAnimator != null) rectAnimator.cancel();
        // The values 100 to 0 are not read; only the animated fraction, 0 to 1, moves the box.
        rectAnimator = ValueAnimator.ofFloat(100, 0);
        rectAnimator.setDuration(250);
        rectAnimator.setInterpolator(new DecelerateInterpolator());

        rectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            // Tracking may be lost on a timer thread, where the animator can't be cancelled; a box
            // cleared since the animation began ends it here instead of coming back.
            if (trackingRect == null) {
                animation.cancel();
                return;
            }
            // Shifts the box by the left and top offsets and widens it evenly on both sides. For
            // example, start left 100, new left 80 and widthDif 40 give, at fraction 1, left 100 -
            // 20 - 20 = 60, and a right edge that moves -20 + 20, so it stays put.
            float newLeft = startRect.left - leftDif * animation.getAnimatedFraction() - widthDif / 2 * animation.getAnimatedFraction();
            float newTop = startRect.top - topDif * animation.getAnimatedFraction() - heightDif / 2 * animation.getAnimatedFraction();
            float newRight = startRect.right - leftDif * animation.getAnimatedFraction() + widthDif  / 2 * animation.getAnimatedFraction();
            float newBottom = startRect.bottom - topDif * animation.getAnimatedFraction() + heightDif / 2 * animation.getAnimatedFraction();

            trackingRect = new RectF(newLeft, newTop, newRight, newBottom);
            redraw();
            }
        });

        // onAnimationEnd also runs after a cancel, so isAnimating is cleared when a newer
        // animation replaces this one.
        rectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
        });

        rectAnimator.start();
    }

    /**
     * Scales x to the view width and mirrors it: x 0 maps to the right edge, and x equal to
     * previewWidth maps to the left edge.
     */
    private float toViewX(float x) {
        return getWidth() - (x * getWidth()) / previewWidth;
    }

    /**
     * Scales y without mirroring. For example, y 540 of 1920 in a 1600px-tall view gives 450.
     */
    private float toViewY(float y) {
        return (y * getHeight()) / previewHeight;
    }

    /**
     * Rotates the point about the origin, then scales and mirrors it, and abs turns negative
     * results positive. For example, at 90, (x, y) rotates to (y, -x), and the negative scaled y
     * loses its sign.
     */
    PointF toViewPoint(PointF p) {
        final float x = p.x;
        final float y = p.y;

        final double rotatedX = Math.cos(getRotationAngleInRadians()) * x - Math.sin(getRotationAngleInRadians()) * y;
        final double rotatedY = Math.sin(getRotationAngleInRadians()) * x + Math.cos(getRotationAngleInRadians()) * y;

        final float mirroredX = Math.abs(toViewX((float)rotatedX));
        final float mirroredY = Math.abs(toViewY((float)rotatedY));

        return new PointF(mirroredX, mirroredY);
    }

}
