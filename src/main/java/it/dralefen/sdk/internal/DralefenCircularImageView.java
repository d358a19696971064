/*
 * Circular variant of the shaped image view; it only supplies a DralefenCircularImageHelper, which
 * draws the circle.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("UnusedDeclaration")
class DralefenCircularImageView extends DralefenShapedImageView {

	private DralefenCircularImageHelper helper;

	public DralefenCircularImageView(final Context context) {
		super(context);
	}

	public DralefenCircularImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DralefenCircularImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public DralefenShapedImageHelper createHelper() {
		// Uses the application context, and keeps the helper in a field as well as returning it to
		// the base class.
		helper = new DralefenCircularImageHelper(getContext().getApplicationContext());
		return helper;
	}
}
