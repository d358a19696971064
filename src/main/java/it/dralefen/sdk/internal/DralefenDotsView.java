/*
 * Turns a list of dp points into pulsing dots and runs their intro and dismissal. setDots builds
 * the dots, and startAnimationWithMaxDelay sets animating, starts every dot after its own random
 * delay and begins the redraw loop. onDraw paints only while animating is true. dismiss stops the
 * dots and pulls them to the centre, then fades them and grows a central ring. fadeOutRings then
 * fades the ring, clears animating and runs the callback.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This view draws a set of DralefenDots. While animating, an endless animator forces a redraw on
 * every frame.
 */
public class DralefenDotsView extends View {
	private static final long dotFadeOutDuration = 100;
	private static final long finalRingRadiusAnimDuration = 600;
	/**
	 * Used both for the magnet move and for the delay before the ring starts, so the ring begins
	 * once the dots have arrived.
	 */
	private static final int dotMagnetAnimationDuration = 500;
	private static final int dotAppearanceMaxDelay = 3000;

	boolean animating;
	int primaryColor, secondaryColor, translucentColor;
	List<DralefenDot> dotViews;
	private List<Point> dots;
	ValueAnimator invalidateAnimator;
	Paint ringPaint, fillPaint;
	ValueAnimator ringAnimator;
	int ringRadius;
	/**
	 * Forwards the view's size to every dot on layout changes; it is registered only between
	 * startAnimationWithMaxDelay and dismiss.
	 */
	View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
			if (dotViews == null) {return;}
			for (DralefenDot dralefenDot : dotViews) {
				dralefenDot.setWidth(DralefenDotsView.this.getWidth());
				dralefenDot.setHeight(DralefenDotsView.this.getHeight());
			}
		}
	};

	public DralefenDotsView(Context context) {
		super(context);
		initialize();
	}

	public DralefenDotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public DralefenDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	private void initialize() {
		DralefenThemeImpl themeImpl = DralefenThemeImpl.getInstance();
		primaryColor = themeImpl.getDotDetectionPrimary();
		secondaryColor = themeImpl.getDotDetectionSecondary();
		// Dots use this secondary colour at alpha 50 for their glow rings; the ring and fill
		// paints use the same alpha, which fadeOutRings restores.
		translucentColor = ColorUtils.setAlphaComponent(secondaryColor, 50);

		invalidateAnimator = ValueAnimator.ofInt(0, 1);
		invalidateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		invalidateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				invalidate();
			}
		});

		ringPaint = new Paint();
		ringPaint.setColor(ColorUtils.setAlphaComponent(secondaryColor, 50));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4);

		fillPaint = new Paint();
		fillPaint.setColor(ColorUtils.setAlphaComponent(secondaryColor, 50));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(4);
	}

	private int getRandomColor() {
		if (Math.random() > 0.5) {
			return primaryColor;
		}
		return secondaryColor;
	}

	void dismiss(final Runnable onDone) {
		// With no animation running the callback runs at once and no dot is touched.
		if (!animating) {
			if (onDone != null) {
				onDone.run();
			}
			animating = false;
		} else {
			for (DralefenDot dralefenDot : dotViews) {
				// cancel comes first so the travel animator can no longer overwrite the positions
				// being pulled to the centre.
				dralefenDot.cancel();
				dralefenDot.moveTo(new PointF(getWidth() / 2f, getHeight() / 2f), dotMagnetAnimationDuration);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					for (DralefenDot dralefenDot : dotViews) {
						dralefenDot.fadeOut(dotFadeOutDuration);
					}
					// The ring grows to an eighth of the width, e.g. 1080 px gives 135 px, with
					// the filled disc at half that; from dismiss to onDone takes about 500 + 600 +
					// 100 ms.
					ringAnimator = ValueAnimator.ofInt(0, getWidth() / 8);
					ringAnimator.setDuration(finalRingRadiusAnimDuration);
					ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator valueAnimator) {
							ringRadius = (int)valueAnimator.getAnimatedValue();
						}
					});
					ringAnimator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							fadeOutRings(onDone);
						}
					});
					ringAnimator.start();
				}
			}, dotMagnetAnimationDuration);
		}
		// Removes the listener added by startAnimationWithMaxDelay, on both branches.
		removeOnLayoutChangeListener(layoutChangeListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dotViews == null) {return;}
		// Dots keep their last state after dismissal, but nothing is painted once animating is
		// false.
		if (animating) {
			for (DralefenDot dralefenDot : dotViews) {
				dralefenDot.draw(canvas);
			}
			if (ringRadius > 0) {
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ringRadius, ringPaint);
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ringRadius / 2f, fillPaint);
			}
		}
	}

	public void setDots(List<Point> dots) {
		// Dots can't be replaced mid-animation. The dp points become pixels via density, e.g. (10,
		// 20) at density 3 gives (30, 60).
		if (animating) {return;}
		if (dots == null) {return;}
		this.dots = dots;
		dotViews = new ArrayList<>();
		float density = getContext().getResources().getDisplayMetrics().density;

		for (int i = 0; i < dots.size(); ++i) {
			Point dot = dots.get(i);
			Paint rectPaint = new Paint();
			rectPaint.setColor(getRandomColor());
			// Each dot gets its own Paint, so fading one leaves the others alone; its maximum
			// radius is 4 dp.
			dotViews.add(new DralefenDot(new Point((int)(dot.x * density), (int)(dot.y * density)), rectPaint, density * 4, getWidth(), getHeight(), translucentColor));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the redraw loop on reattachment mid-animation, since onDetachedFromWindow
		// cancels it.
		if (animating && !invalidateAnimator.isStarted()) {
			invalidateAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		invalidateAnimator.cancel();
		super.onDetachedFromWindow();
	}

	public void startAnimation() {
		startAnimationWithMaxDelay(dotAppearanceMaxDelay);
	}

	/**
	 * Returns the largest delay given to any dot, or -1 if no dots were set, the list is empty or
	 * an animation is running. For example, delays of 400 and 2700 return 2700.
	 */
	public long startAnimationWithMaxDelay(int millis) {
		long oldestDotDelay = -1;
		if (dots == null) {return oldestDotDelay;}
		if (animating) {return oldestDotDelay;}
		animating = true;
		invalidateAnimator.start();
		for (DralefenDot dralefenDot : dotViews) {
			// Each delay is uniform in [0, millis).
			long delay = (long)(millis * Math.random());
			dralefenDot.start(delay);
			oldestDotDelay = Math.max(oldestDotDelay, delay);
		}
		addOnLayoutChangeListener(layoutChangeListener);

		return oldestDotDelay;
	}

	void fadeOutRings(final Runnable onDone) {
		// Ring and disc fade together; only at the end is drawing stopped and both paints reset to
		// alpha 50 for the next run.
		ValueAnimator fadeAnimator = ValueAnimator.ofInt(ringPaint.getAlpha(), 0);
		fadeAnimator.setDuration(dotFadeOutDuration);
		fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ringPaint.setAlpha((int)valueAnimator.getAnimatedValue());
				fillPaint.setAlpha((int)valueAnimator.getAnimatedValue());
			}
		});
		fadeAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				invalidateAnimator.cancel();
				animating = false;
				ringRadius = 0;
				ringPaint.setAlpha(50);
				fillPaint.setAlpha(50);
				if (onDone != null) {
					onDone.run();
				}
			}
		});
		fadeAnimator.start();
	}
}
