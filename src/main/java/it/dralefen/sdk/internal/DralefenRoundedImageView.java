/*
 * Rounded-corner variant of the shaped image view: it supplies DralefenRoundedImageHelper as its
 * helper and keeps a reference to it in a field.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shaped image view that clips its image to rounded corners through DralefenRoundedImageHelper.
 */
class DralefenRoundedImageView extends DralefenShapedImageView {

    private DralefenRoundedImageHelper helper;

    public DralefenRoundedImageView(Context context) {
        super(context);
    }

    public DralefenRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DralefenRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new helper from the view's context, stores it in helper, replacing any
     * earlier one, and returns it.
     */
    @Override
    public DralefenShapedImageHelper createHelper() {
        return helper = new DralefenRoundedImageHelper(getContext());
    }
}
