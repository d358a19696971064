/*
 * A frame layout that always measures itself to an exact size, deriving one side from the other
 * through a width-to-height ratio. Every constructor ends in applyAttributes, so the ratio is set
 * before the first measure pass. onMeasure then scales the wrapped side whenever exactly one of
 * the layout params' width and height is WRAP_CONTENT.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import it.dralefen.sdk.R;

public class DralefenAspectRatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height, so 2 means twice as wide as tall; it is written only in
     * applyAttributes.
     */
    private float widthToHeightRatio;

    /**
     * A ratio of 1 gives a square when the attribute is absent or the view is built in code.
     */
    private static final float DEFAULT_WIDTH_TO_HEIGHT_RATIO = 1;

    public DralefenAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    public DralefenAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public DralefenAspectRatioFrameLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default is set first so a view created without XML attributes still has a nonzero
        // ratio for onMeasure.
        this.widthToHeightRatio = DEFAULT_WIDTH_TO_HEIGHT_RATIO;

        if (attrs != null) {
            // Reads the styleable declared for DralefenAspectRatioFrameLayout, so the ratio index below
            // must belong to that same attribute set.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DralefenAspectRatioFrameLayout, defStyleAttr, defStyleRes);
            this.widthToHeightRatio = attributes.getFloat(R.styleable.DralefenAspectRatioFrameLayout_dralefenAspectRatioFrameLayout_widthToHeightRatio, DEFAULT_WIDTH_TO_HEIGHT_RATIO);
            // The TypedArray is recycled only after the float has been copied into the field.
            attributes.recycle();
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layout params are read without a null check, so measuring assumes the view already sits
        // in a parent that assigned params.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Height wraps and width does not: a 300px width spec and a ratio of 1.5 give (int)(300 /
        // 1.5) = 200, and the float result is truncated toward zero.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            desiredHeight = (int) ((float) desiredWidth / this.widthToHeightRatio);
        } else if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Width wraps and height does not: a 200px height spec and a ratio of 1.5 give a width
            // of 300.
            desiredWidth = (int) ((float) desiredHeight * this.widthToHeightRatio);
        }

        // Both sides are passed on as EXACTLY; when both or neither side wraps, the incoming spec
        // sizes are used unchanged.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
        );
    }
}
