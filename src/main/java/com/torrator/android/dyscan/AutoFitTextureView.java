/*
 * Keeps a camera preview at a set aspect ratio by growing one side past the space the parent
 * offers, so the picture covers that space without letterboxing. onMeasure records the offered
 * size and reports the enlarged size computed by getDesiredWidth and getDesiredHeight.
 * setAspectRatio stores the ratio and then, from a runnable posted to the UI thread, either
 * requests a normal layout or, in React Native mode, lays the view out directly with negative
 * offsets that center it over the offered area. Until both ratio values are nonzero the offered
 * size is used unchanged.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * A zero in either value means no ratio is applied.
     */
    private int aspectWidth = 0;
    private int aspectHeight = 0;

    /**
     * Size offered by the parent in the last onMeasure, before enlargement; read by both
     * desired-size getters and by the React Native layout.
     */
    private int measuredWidth;
    private int measuredHeight;

    private boolean isReactNative = false;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean hasAspectRatio() {
        return aspectWidth != 0 && aspectHeight != 0;
    }

    /**
     * Example: 1600x900 offered at 4:3 gives 1600 >= 900*4/3 = 1200, so height grows to
     * ceil(1600*3/4.0) = 1200. The comparison uses integer division, so it truncates.
     */
    private int getDesiredHeight() {
        if (hasAspectRatio() &&
                measuredWidth >= measuredHeight * aspectWidth / aspectHeight) {
            return (int) Math.ceil(measuredWidth * aspectHeight / (double) aspectWidth);
        } else {
            return measuredHeight;
        }

    }

    /**
     * Its test is the exact complement of getDesiredHeight's, so at most one side is enlarged.
     * Example: 1000x1000 at 4:3 gives 1000 < 1333, so width becomes ceil(1000*4/3.0) = 1334.
     */
    private int getDesiredWidth() {
        if (hasAspectRatio() &&
                measuredWidth < measuredHeight * aspectWidth / aspectHeight) {
            return (int) Math.ceil(measuredHeight * aspectWidth / (double)aspectHeight);
        } else {
            return measuredWidth;
        }
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public final void setAspectRatio(int width, int height) {

        new StringBuilder("AFTV setAspectRatio ").append(width).append(" x ").append(height);
        Trace.log();

        // Zero is accepted and turns the ratio off.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        this.post(new Runnable() {
            @Override
            public final void run() {
                if (isReactNative) {
                    Trace.log();
                    int layoutWidth = getDesiredWidth();
                    int layoutHeight = getDesiredHeight();

                    // For 1334x1000 desired over 1000x1000 offered, this is 334, so the view spans
                    // -167 to 1167 and sits centered with its overflow clipped equally on both
                    // sides.
                    int horizontalPadding = layoutWidth - measuredWidth;
                    int verticalPadding = layoutHeight - measuredHeight;

                    int paddingLeft = horizontalPadding / 2;
                    int paddingTop = verticalPadding / 2;

                    layout(-paddingLeft, -paddingTop, measuredWidth + paddingLeft, measuredHeight + paddingTop);
                } else {
                    // The new layout pass runs onMeasure, which applies the stored ratio.
                    requestLayout();
                }
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        new StringBuilder("AFTV onMeasure ").append(widthMeasureSpec).append(", ").append(heightMeasureSpec);
        Trace.log();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the size part of each spec is read, so EXACTLY and AT_MOST modes are handled alike.
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        new StringBuilder("AFTV calling setMeasuredDimension ").append(getDesiredWidth()).append(", ").append(getDesiredHeight());
        Trace.log();

        setMeasuredDimension(getDesiredWidth(), getDesiredHeight());
    }

    /**
     * Only the posted runnable reads this, so it must be set before setAspectRatio for that call
     * to use it.
     */
    void setIsReactNative(boolean isReactNative) {
        Trace.log();
        this.isReactNative = isReactNative;

    }
}
