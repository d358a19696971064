/*
 * Animates a circular thumbnail that rests as a hidden 1dp square. animateExpand places the
 * thumbnail at a point and grows it to a target size. animateFlyTo moves its center along a
 * straight line while it fades and shrinks, and then reset returns it to the hidden 1dp state.
 * animateExpand only starts from that rest state, so a fly-to or a reset must come between two
 * expands. Size changes are written into the layout params on every frame, so the view needs
 * layout params from a parent before either animation runs.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

class DralefenThumbnailView extends DralefenCircularImageView {
    /**
     * onFail fires only when animateExpand refuses to start. onComplete fires when the expand or
     * fly-to animator ends.
     */
    public interface ThumbnailAnimationCallback {
        void onComplete();
        void onFail();
    }

    /**
     * Converts dp to pixels for the 1dp rest size and the expand target. Every constructor creates
     * it.
     */
    private DralefenDisplayUtil displayUtil;
    public DralefenThumbnailView(Context context)
    {
        super(context);
        displayUtil = new DralefenDisplayUtil(getContext().getApplicationContext());
    }

    public DralefenThumbnailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        displayUtil = new DralefenDisplayUtil(getContext().getApplicationContext());
    }

    public DralefenThumbnailView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        displayUtil = new DralefenDisplayUtil(getContext().getApplicationContext());
    }

    /**
     * Precondition: the view must measure exactly 1dp by 1dp and be INVISIBLE. Otherwise onFail
     * fires and nothing moves. x and y set the top-left corner, not the center; targetDim is in dp
     * and duration in milliseconds.
     */
    public void animateExpand(int x, int y, int targetDim, int duration, final ThumbnailAnimationCallback callback)
    {
        if(getWidth() != displayUtil.dpToPixels(1) || getHeight() != displayUtil.dpToPixels(1) || getVisibility() != View.INVISIBLE) {
            if(callback != null) {
                callback.onFail();
            }
            return;
        }
        setX(x);
        setY(y);

        // Width and height grow together, so the view stays square and grows from its top-left
        // corner. For example, at density 2 with targetDim 180 it goes from 2px to 360px.
        ValueAnimator animator = ValueAnimator.ofInt(displayUtil.dpToPixels(1), displayUtil.dpToPixels(targetDim));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Writes into the existing layout params; requestLayout is what applies the new
                // size on screen.
                getLayoutParams().width = value;
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        animator.setDuration(duration);
        // Only onAnimationEnd is used. Android also calls it after a cancel, so onComplete can
        // follow a cancelled expand.
        if(callback != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onComplete();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The view is made visible only after the checks pass, so a refused call leaves it hidden.
        setVisibility(VISIBLE);
        animator.start();
    }

    public void animateExpandFast(int x, int y, int duration, final ThumbnailAnimationCallback callback)
    {
        // Same as animateExpand with the target fixed at 180dp.
        animateExpand(x, y, 180, duration, callback);
    }


    /**
     * No rest-state check is made here; the move starts from wherever the view is now. duration is
     * in milliseconds and applies to the path and the fade.
     */
    public void animateFlyTo(int x, int y, int duration, final ThumbnailAnimationCallback callback){

        // Straight path from the view's center to the target point
        final Path path = new Path();
        path.moveTo(getX() + getWidth()/2f, getY() + getHeight()/2f);
        path.lineTo(x, y);
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        // Get a ValueAnimator to track the path
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        pathAnimator.setDuration(duration);
        final float[] position = new float[] {0f, 0f};

        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The pathAnimator fraction will be used to get a position along the path
                float fraction = animation.getAnimatedFraction();
                // Distance along the line is its length times the fraction. For example, a 300px
                // line at fraction 0.5 puts the center 150px from the start. Subtracting half the
                // current size keeps the center on the line while the size shrinks.
                pathMeasure.getPosTan(pathMeasure.getLength() * fraction, position, null);
                // Set the new location of the animated element
                setX(position[0] - getWidth()/2f);
                setY(position[1] - getHeight()/2f);
            }
        });

        // "Alpha" resolves to setAlpha. AnticipateInterpolator first pushes the fraction slightly
        // below zero, so alpha briefly rises above 1 before it falls to 0.
        Animator fadeAnimation = ObjectAnimator.ofFloat(this, "Alpha", new float[] {1F, 0F});
        fadeAnimation.setInterpolator(new AnticipateInterpolator());
        fadeAnimation.setDuration(duration);

        // Shrink the thumbnail over twice the duration
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(getHeight(), -getHeight());
        sizeAnimator.setDuration(duration * 2);

        sizeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // reset runs before onComplete, so the callback sees the view hidden at 1dp and
                // ready for animateExpand again.
                reset();
                if(callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                getLayoutParams().width = value;
                getLayoutParams().height = value;
                requestLayout();

            }
        });

        // Run path, size and fade animations together
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators start together; the set ends with its longest child, the size
        // animator.
        animatorSet.play(pathAnimator).with(sizeAnimator).with(fadeAnimation);
        animatorSet.start();
    }

    /**
     * Restores the state animateExpand checks: alpha 1, a 1dp by 1dp layout size, and INVISIBLE.
     * getWidth and getHeight only match 1dp after a layout pass applies these params.
     */
    void reset()
    {
        setAlpha(1f);
        getLayoutParams().width = displayUtil.dpToPixels(1);
        getLayoutParams().height = displayUtil.dpToPixels(1);
        setVisibility(INVISIBLE);
    }
}
