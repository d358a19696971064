/*
 * Draws a circular image for DralefenCircularImageView: a backdrop circle sized to the view, and
 * inside it the bitmap drawn as a circle in bitmap coordinates through the base class's matrix.
 * Centres and radii come from setSize and onBitmapMeasured.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

class DralefenCircularImageHelper extends DralefenShapedImageHelper {

	private int innerRadius;
	private float outerRadius, center, imageCenterX, imageCenterY;

	DralefenCircularImageHelper(Context context) {
		super(context);
	}

	@Override
	public void applyAttributes(Context context, AttributeSet attributeSet, int defStyle) {
		super.applyAttributes(context, attributeSet, defStyle);
		// Set after the base parsing so it overrides whatever the attributes set.
		equalAspect = true;
	}

	@Override
	public void onBitmapMissing() {
		innerRadius = 0;
		imageCenterX = 0;
		imageCenterY = 0;
	}

	@Override
	public void onDrawShape(Canvas canvas, Paint bitmapPaint, Paint backdropPaint) {
		// The backdrop is drawn in view coordinates; save/restore stops the matrix from affecting
		// later drawing.
		canvas.drawCircle(center, center, outerRadius, backdropPaint);

		canvas.save();
		canvas.concat(matrix);
		canvas.drawCircle(imageCenterX, imageCenterY, innerRadius, bitmapPaint);
		canvas.restore();
	}

	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
		//inner radius is calculated in onBitmapMeasured
		center = Math.round(width / 2f);
		// Inset by half the border: width 100 with border 4 gives center 50 and radius 48.
		outerRadius = Math.round((width - borderWidth) / 2f);
	}

	@Override
	public void onBitmapMeasured(int bitmapWidth, int bitmapHeight, float circleDiameter, float scale, float scaledShift, float xShift, float yShift) {
		imageCenterX = Math.round(bitmapWidth / 2f);
		imageCenterY = Math.round(bitmapHeight / 2f);
		// Diameter 90 with scaledShift 0.5 gives 90, plus 0.5, rounded to 91.
		innerRadius = Math.round(circleDiameter / scaledShift / 2f + 0.5f);
	}

}
