/*
 * Callers set the window's vertical band with adjustViewportPlacement, which drops the cached
 * bitmap and requests a redraw. onDraw then rebuilds the bitmap through updateScrim when it is
 * missing or no longer matches the view's size, and draws it on each pass. updateScrim sizes a
 * square window with computeViewportWidth, centres it on the band, clears it out of the dimmed
 * fill and strokes four corner brackets. Every constructor calls initPaints, so the three paints
 * are ready before the first draw.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.dralefen.sdk.R;

/**
 * Full-view translucent overlay with a square window cleared between two vertical bounds and white
 * corner brackets drawn at the window's corners. The overlay is rendered into a cached bitmap,
 * built again when the bounds or the view's size change.
 */
public class DralefenBarcodeScrim extends View {

	/**
	 * Cached overlay in view pixels. Null means it must be rebuilt on the next draw, and it stays
	 * null while the view has zero width or height.
	 */
	private Bitmap scrim;
	/**
	 * Vertical band for the window in view pixel coordinates; it is set only through
	 * adjustViewportPlacement and is 0 until then.
	 */
	private float viewportTopBound;
	private float viewportBottomBound;

	private final Paint pathPaint = new Paint();
	private final Paint scrimPaint = new Paint();
	private final Paint viewportPaint = new Paint();
	
	public DralefenBarcodeScrim(Context context) {
		super(context);
		initPaints();
	}	
	public DralefenBarcodeScrim(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	public DralefenBarcodeScrim(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}
	public DralefenBarcodeScrim(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints();
	}

	/**
	 * Side of the square window: the band height less a 16 dp margin, capped at 75% of the view
	 * width. Example at density 2 on a 1080 px wide view with bounds 200 and 900: margin 32,
	 * available 668, cap 810, so the side is 668 px.
	 */
	private float computeViewportWidth() 
	{	
		float availableSpace;
		float margin = 16 * getResources().getDisplayMetrics().density;
		availableSpace = viewportBottomBound - viewportTopBound - margin;
		return Math.min(getWidth() * 0.75f, availableSpace);
	}

	private void updateScrim() 
	{
		// A view with no size cannot back a bitmap, so the build is skipped and scrim stays null;
		// onDraw then draws nothing and tries again on the next pass.
		if (getWidth() == 0 || getHeight() == 0)
			return;

		scrim = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas scrimCanvas = new Canvas(scrim);

		// The whole bitmap gets the translucent colour before the window is punched out of it.
		scrimCanvas.drawRect(0, 0, getWidth(), getHeight(), scrimPaint);

		float width = computeViewportWidth();
		// The window is centred vertically on the middle of the band and horizontally on the view.
		// Continuing the 668 px example: centre 550, top 216, bottom 884, horizontal margin (1080
		// − 668) / 2 = 206.
		float viewportTwCenter = ((viewportBottomBound + viewportTopBound) / 2f);
		
		final float top = viewportTwCenter - (width / 2);
		final float bottom = top + width;
		float horizontalMargin = (getWidth() - width) / 2f;

		RectF viewport = new RectF(horizontalMargin, top, getWidth() - horizontalMargin, bottom);

		// The CLEAR transfer mode sets the window's pixels in the bitmap to full transparency, so
		// whatever is behind the view shows through. Drawing it after the fill is what makes the
		// hole.
		scrimCanvas.drawRect(viewport, viewportPaint);

		// Each bracket arm is 24 dp long, measured from the window corner along both edges.
		float rectCornerLen = 24 * getResources().getDisplayMetrics().density;

		// Each bracket path starts on the vertical edge one arm length from the corner, runs to
		// the corner, then runs along the horizontal edge. The round stroke join softens the
		// corner vertex.
		Path topLeftRect = new Path();
		topLeftRect.moveTo(horizontalMargin, top + rectCornerLen);
		topLeftRect.lineTo(horizontalMargin, top);
		topLeftRect.lineTo(horizontalMargin + rectCornerLen, top);
		scrimCanvas.drawPath(topLeftRect, pathPaint);

		Path topRightRect = new Path();
		topRightRect.moveTo(getWidth() - horizontalMargin, top + rectCornerLen);
		topRightRect.lineTo(getWidth() - horizontalMargin, top);
		topRightRect.lineTo(getWidth() - horizontalMargin - rectCornerLen, top);
		scrimCanvas.drawPath(topRightRect, pathPaint);

		Path botLeftRect = new Path();
		botLeftRect.moveTo(horizontalMargin, bottom - rectCornerLen);
		botLeftRect.lineTo(horizontalMargin, bottom);
		botLeftRect.lineTo(horizontalMargin + rectCornerLen, bottom);
		scrimCanvas.drawPath(botLeftRect, pathPaint);

		Path botRightRect = new Path();
		botRightRect.moveTo(getWidth() - horizontalMargin, bottom - rectCornerLen);
		botRightRect.lineTo(getWidth() - horizontalMargin, bottom);
		botRightRect.lineTo(getWidth() - horizontalMargin - rectCornerLen, bottom);
		scrimCanvas.drawPath(botRightRect, pathPaint);
	}

	/**
	 * Sizes are converted from dp with the display density, so the 3 dp stroke is 6 px at density
	 * 2. The window paint's colour has no effect once CLEAR is set, because CLEAR ignores the
	 * source colour.
	 */
	private void initPaints() {
		pathPaint.setColor(ContextCompat.getColor(getContext(), R.color.dralefen_white));
		pathPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStyle(Paint.Style.STROKE);

		scrimPaint.setColor(ContextCompat.getColor(getContext(), R.color.dralefen_black_transparent_60));

		viewportPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
		viewportPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * The argument order is bottom, then top. The cached scrim is dropped, so the next draw
	 * builds the window at the new bounds.
	 */
	public void adjustViewportPlacement(float bottom, float top) {
		viewportBottomBound = bottom;
		viewportTopBound = top;
		scrim = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The bitmap is reused until the bounds change or the view's size no longer matches it.
		if (scrim == null || scrim.getWidth() != getWidth() || scrim.getHeight() != getHeight())
			updateScrim();

		// scrim can still be null here when the view has no size yet.
		if (canvas != null && scrim != null)
			canvas.drawBitmap(scrim, 0, 0, null);
	}
}
