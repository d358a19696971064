/*
 * Animates one glowing dot on a canvas. Once started, it pulses its radius, wanders along random
 * curves near its origin, and every so often gives off a blurred ring that widens and fades. The
 * animators only write the shared fields position, pulseRadius, glowRadius and glowPaint, and the
 * owner paints them by calling draw on each frame. start begins the pulse after a delay and
 * re-plans the travel path every 1400 ms. cancel stops both, and moveTo relies on that, since a
 * running travel animator would overwrite the position it sets.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.Timer;
import java.util.TimerTask;

class DralefenDot {
	Path path;
	PointF position;
	Point origin;
	int color;
	float maxRadius;
	Paint paint, glowPaint;
	Timer timer;
	ValueAnimator travelAnimator, fadeAnimator, pulseAnimator;
	/**
	 * Set by cancel and cleared by start; pending handler callbacks and animator updates check it
	 * so nothing resumes after a cancel.
	 */
	boolean cancelled;
	float glowRadius;
	float pulseRadius;
	/**
	 * Upper bound of the current pulse, redrawn at random in createPulseAnimator; it also scales
	 * the travel area and the glow ring's starting size.
	 */
	float radius;

	DralefenDot(Point origin, Paint paint, float maxRadius, float relWidth, float relHeight, int color) {
		this.paint = paint;
		pulseRadius = 0;
		this.maxRadius = maxRadius;
		radius = maxRadius;

		this.color = color;
		this.origin = origin;
		position = new PointF(origin.x, origin.y);
	}
	private ValueAnimator createTravelAnimator() {
		final PathMeasure pathMeasure = new PathMeasure(path, false);

		// Spreads the path length evenly over 6000 animated steps, e.g. a 300 px path gives step
		// 0.05, and value 3000 lands at 150 px; the closed path's length includes the line back to
		// its start.
		final float step = pathMeasure.getLength() / 6000;
		final ValueAnimator travelAnimator = ValueAnimator.ofInt(0, 6000);
		travelAnimator.setDuration(6000);
		travelAnimator.setInterpolator(new LinearInterpolator());
		travelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Updates can still arrive after cancel, so the animator stops itself rather than
				// moving the dot.
				if (cancelled) {
					travelAnimator.cancel();
					return;
				}
				float[] currentPosition = new float[]{0f, 0f};
				pathMeasure.getPosTan(step * (int)valueAnimator.getAnimatedValue(), currentPosition, null);
				position.x = currentPosition[0];
				position.y = currentPosition[1];
			}
		});
		return travelAnimator;
	}
	private ValueAnimator createFadeAnimator() {
		// The ring grows from the current pulse ceiling to twice that over 300 ms; the later
		// setInterpolator call replaces the first, so growth is linear.
		final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(radius, radius * 2);
		fadeAnimator.setDuration(300);
		fadeAnimator.setInterpolator(new FastOutSlowInInterpolator());
		fadeAnimator.setInterpolator(new LinearInterpolator());
		fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				glowRadius = (float)valueAnimator.getAnimatedValue();
			}
		});
		fadeAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ValueAnimator alphaAnimator = ValueAnimator.ofInt(glowPaint.getAlpha(), 0);
				alphaAnimator.setDuration(200);
				alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						glowPaint.setAlpha((int)valueAnimator.getAnimatedValue());
					}
				});
				alphaAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						super.onAnimationEnd(animator);
						// glowPaint is cleared 500 ms after the ring goes transparent; until then
						// the pulse listener starts no new glow, because it waits for null.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								glowPaint = null;
							}
						}, 500);
					}
				});
				alphaAnimator.start();
			}
		});
		return fadeAnimator;
	}

	private Point randomOffsetPoint() {
		// Each coordinate falls within 15 radii either side of origin, e.g. origin x 100 with
		// radius 8 gives x in [-20, 220), so wandering stays bounded around origin.
		return new Point((int)(origin.x - 15 * radius + radius * 30 * Math.random()), (int)(origin.y - 15 * radius + radius * 30 * Math.random()));
	}

	void draw(Canvas canvas) {
		if (glowPaint != null) {
			canvas.drawCircle(position.x, position.y, glowRadius, glowPaint);
		}
		canvas.drawCircle(position.x, position.y, pulseRadius, paint);
	}

	void startTravel() {
		Point midPoint = randomOffsetPoint();
		Point endPoint = randomOffsetPoint();

		path = new Path();
		// The curve starts at the dot's current position, so replacing the path makes no jump.
		path.setLastPoint(position.x, position.y);
		path.quadTo(midPoint.x, midPoint.y, endPoint.x, endPoint.y);
		path.close();

		// Start re-plans every 1400 ms, so each 6000 ms travel is cut off after about its first
		// 1400/6000 of the path.
		if (travelAnimator != null) {
			travelAnimator.cancel();
		}
		travelAnimator = createTravelAnimator();
		travelAnimator.start();
	}

	ValueAnimator createPulseAnimator() {
		// radius lands in [0.5, 1.5) times maxRadius, e.g. maxRadius 8 gives 4 up to 12.
		radius = maxRadius * (float) Math.random() + 0.5f * maxRadius;

		ValueAnimator pulseAnimator = ValueAnimator.ofFloat(maxRadius * 0.1f, radius);
		pulseAnimator.setDuration(1400);
		pulseAnimator.setInterpolator(new LinearInterpolator());
		pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
		pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
		pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				if (cancelled) {
					return;
				}
				pulseRadius = (float)valueAnimator.getAnimatedValue();
				// After the first 1400 ms growth pass, each frame without a glow has a one-in-two
				// chance of starting one.
				if (valueAnimator.getCurrentPlayTime() >= 1400 && glowPaint == null) {
					if (Math.random() > 0.5) {
						startGlow();
					}
				}
			}
		});
		return pulseAnimator;
	}

	void startGlow() {
		glowPaint = new Paint();
		glowPaint.setColor(color);
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setStrokeWidth(8.0f);
		glowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
		fadeAnimator = createFadeAnimator();
		fadeAnimator.start();
	}

	void cancel() {
		// A second cancel does nothing; dropping the timer stops further travel restarts from its
		// thread.
		if (cancelled) {
			return;
		}
		cancelled = true;
		if (pulseAnimator != null) {
			pulseAnimator.cancel();
		}
		if (travelAnimator != null) {
			travelAnimator.cancel();
		}
		if (fadeAnimator != null) {
			fadeAnimator.cancel();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	void start(final long delay) {
		cancelled = false;
		// new Handler() binds to the calling thread's looper, so start needs a thread that has
		// one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				pulseAnimator = createPulseAnimator();
				pulseAnimator.start();
			}
		}, delay);

		this.timer = new Timer();
		// Timer ticks run on the timer's own thread, so each hops to the main looper before
		// touching the path and animators.
		this.timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {return;}
						startTravel();
					}
				});
			}
		}, delay, 1400);
	}

	public void setHeight(float height) {

	}

	public void setWidth(float width) {

	}

	void moveTo(PointF point, int duration) {
		ValueAnimator horizontalAnimator = ValueAnimator.ofFloat(position.x, point.x);
		horizontalAnimator.setDuration(duration);
		horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				position.x = (float)valueAnimator.getAnimatedValue();
			}
		});
		ValueAnimator verticalAnimator = ValueAnimator.ofFloat(position.y, point.y);
		verticalAnimator.setDuration(duration);
		verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				position.y = (float)valueAnimator.getAnimatedValue();
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(horizontalAnimator, verticalAnimator);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	void fadeOut(long duration) {
		// Fades only the dot's own paint from its current alpha to 0; the glow ring is untouched.
		ValueAnimator fadeAnimator = ValueAnimator.ofInt(paint.getAlpha(), 0);
		fadeAnimator.setDuration(duration);
		fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				paint.setAlpha((int)valueAnimator.getAnimatedValue());
			}
		});
		fadeAnimator.start();
	}
}
