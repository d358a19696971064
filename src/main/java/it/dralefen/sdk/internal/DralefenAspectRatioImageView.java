/*
 * An image view that measures itself to an exact size, computing the wrapped side from the other
 * one with a width-to-height ratio read in applyAttributes. It uses the same measuring rule as the
 * aspect-ratio frame layout but reads its own styleable.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

public class DralefenAspectRatioImageView extends AppCompatImageView {
    private float widthToHeightRatio;

    /**
     * Without the attribute the view measures as a square.
     */
    private static final float DEFAULT_WIDTH_TO_HEIGHT_RATIO = 1;

    public DralefenAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    public DralefenAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public DralefenAspectRatioImageView(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default is applied first so a view built only from a Context still gets a nonzero
        // ratio.
        this.widthToHeightRatio = DEFAULT_WIDTH_TO_HEIGHT_RATIO;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DralefenAspectRatioImageView, defStyleAttr, defStyleRes);
            // The ratio index has a different name from the frame layout's, so the two views need
            // separate XML attributes.
            this.widthToHeightRatio = attributes.getFloat(R.styleable.DralefenAspectRatioImageView_dralefenWidthToHeightRatio, DEFAULT_WIDTH_TO_HEIGHT_RATIO);
            attributes.recycle();
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layout params are dereferenced directly, so the view has to be attached to a parent
        // before it is measured.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Example: a 400px width spec with a ratio of 2 gives a height of (int)(400 / 2) =
            // 200, truncated.
            desiredHeight = (int) ((float) desiredWidth / this.widthToHeightRatio);
        } else if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Example: a 150px height spec with a ratio of 2 gives a width of 300.
            desiredWidth = (int) ((float) desiredHeight * this.widthToHeightRatio);
        }

        // Forcing EXACTLY means the drawable's own size never changes the measured size; with both
        // or neither side wrapping, the spec sizes pass through.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
        );
    }
}
