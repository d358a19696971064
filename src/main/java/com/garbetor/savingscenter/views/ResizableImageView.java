/*
 * Takes its width from the layout and derives its height from the drawable's aspect ratio, so the
 * picture fills the width at its own proportions; without a usable drawable it measures as a
 * normal image view.
 */
package com.garbetor.savingscenter.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as wide as its space, as tall as its picture's proportions make it.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable, or a width of zero or less (a color drawable reports -1), the ratio
        // would mean nothing or divide by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: width 1080 with a 400×300 picture gives 1080*300/400 = 810. The
        // height spec is not read.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
