/*
 * Keeps a map from each view to its active reveal. The animator from createAnimator adds the
 * view's entry at start, updates the radius and redraws the view on every frame, and removes the
 * entry at the end. While drawing, the parent calls transform for each child, which clips the
 * child to the circle while its entry exists. Because the Path is shared, transform must run on
 * one thread, as view drawing does.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs circular reveals for the children of a CodeDetail_RevealViewGroup: the animator grows a
 * radius, and transform clips the child to that circle while it is drawn.
 */
class CodeDetail_ViewRevealManager {

    /**
     * Keyed by view, so a reveal started on a view already in the map replaces that view's entry.
     */
    private final Map<View, RevealValues> targets = new HashMap<>();
    private final Path path = new Path();

    /**
     * False: where the platform has its own circular reveal, that one is used.
     */
    boolean overridesNativeAnimator() {
        return false;
    }

    Animator createAnimator(final RevealValues values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values.startRadius, values.endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                values.radius = (float) animation.getAnimatedValue();
                values.target.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The entry is registered only at start, so before the animator starts, transform
                // returns false and the child draws unclipped.
                targets.put(values.target, values);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                targets.remove(values.target);
                // This last invalidate redraws the child without a clip, now that its entry is
                // gone.
                values.target.invalidate();
            }
        });
        return animator;
    }

    /**
     * Clips the canvas to the child's current reveal circle; false when the child is not being
     * revealed.
     */
    boolean transform(Canvas canvas, View child) {
        RevealValues values = targets.get(child);
        if (values == null) {
            return false;
        }
        path.reset();
        // centerX and centerY are relative to the child, while the canvas uses the parent's
        // coordinates, hence the offset. A child at x 100 with centerX 40 gets a circle centred at
        // x 140.
        path.addCircle(child.getX() + values.centerX, child.getY() + values.centerY, values.radius, Path.Direction.CW);
        // The clip stays on the canvas until it is restored, so the caller should save before
        // drawing the child and restore after.
        canvas.clipPath(path);
        return true;
    }

    /**
     * One reveal: the view, the circle's centre in the view, and its start and end radius.
     */
    static final class RevealValues {
        final View target;
        final int centerX;
        final int centerY;
        final float startRadius;
        final float endRadius;
        float radius;

        RevealValues(View target, int centerX, int centerY, float startRadius, float endRadius) {
            this.target = target;
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.radius = startRadius;
        }
    }

    /**
     * Gives the view the requested layer type while the reveal runs and its own type back after.
     */
    static final class ChangeViewLayerTypeAdapter extends AnimatorListenerAdapter {
        private final RevealValues values;
        private final int layerType;
        private int originalLayerType;

        ChangeViewLayerTypeAdapter(RevealValues values, int layerType) {
            this.values = values;
            this.layerType = layerType;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The layer type is captured at start, not at construction, so the type restored is
            // the one the view had when the reveal began.
            originalLayerType = values.target.getLayerType();
            values.target.setLayerType(layerType, null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            values.target.setLayerType(originalLayerType, null);
        }
    }
}
