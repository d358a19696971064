/*
 * Measures with both specs forced to EXACTLY, keeping the offered width and scaling the offered
 * height by the ratio read from XML attributes at construction.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import it.dralefen.sdk.R;

/**
 * Coordinator layout whose height is forced to a fraction of the height it is offered, 0.9 unless
 * dralefenScreenHeightRatio is set.
 */
public class DralefenHeightRatioCoordinatorLayout extends CoordinatorLayout {

    private static final float DEFAULT_HEIGHT_RATIO = 0.9f;

    private float heightRatio;

    public DralefenHeightRatioCoordinatorLayout(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public DralefenHeightRatioCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public DralefenHeightRatioCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default is set first so that constructors without attributes, and attributes that
        // omit the value, both end up at 0.9.
        heightRatio = DEFAULT_HEIGHT_RATIO;

        if (attrs != null) {
            // Attributes are read through the styleable with the given default style, and the
            // typed array is recycled right after the one value is taken.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DralefenHeightRatioCoordinatorLayout, defStyleAttr, defStyleRes);
            heightRatio = attributes.getFloat(R.styleable.DralefenHeightRatioCoordinatorLayout_dralefenScreenHeightRatio, DEFAULT_HEIGHT_RATIO);
            attributes.recycle();
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: an offered height of 2000 px with ratio 0.9 becomes exactly 1800 px; the spec's
        // mode is ignored, so an UNSPECIFIED spec of size 0 yields 0.
        int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * heightRatio);

        // Width keeps its offered size but is made EXACTLY too, so children always see fixed
        // bounds.
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }
}
