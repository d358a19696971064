/*
 * Handles single-finger taps over a registered view and runs a looping breathing animation on it.
 * register creates the animation, starts it and subscribes to the session. The session listener
 * stops the breathing when a barcode is detected or a search task starts, and restarts it when the
 * task finishes. handleTouchEvent ignores multi-finger gestures and taps rejected by the debounce
 * timer, then records the coordinates of an accepted tap and reports them to the listener.
 * unregister stops the animation before the base class drops the view.
 */
package it.dralefen.sdk.internal;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenDetectionDescriptor;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.DralefenSessionListenerAdapter;

import javax.annotation.Nonnull;

public class DralefenTapToSearchCoordinatorImpl extends DralefenTapToSearchCoordinator {

	/**
	 * Created in register, and startBreathing depends on it, so register must run before any
	 * startBreathing call.
	 */
	private AnimatedVectorDrawableCompat breathingAnim;

	/**
	 * Set when a second pointer goes down and cleared on the next ACTION_UP, so a pinch never
	 * counts as a tap.
	 */
	private boolean isZooming;
	private final DralefenTapDebounceTimer debounceTimer = new DralefenTapDebounceTimer();

	// restart the breathing animation each time it ends while a view is registered
	private final Animatable2Compat.AnimationCallback breathingAnimCallback = new Animatable2Compat.AnimationCallback()
	{
		@Override
		public void onAnimationEnd(Drawable drawable)
		{
			if (DralefenTapToSearchCoordinatorImpl.this.hasView())
			{
				((Animatable) drawable).start();
			}
		}
	};

	private final DralefenSessionListener sessionListener = new DralefenSessionListenerAdapter()
	{
		@Override
		public void didPerformDetection(DralefenSession session, DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor descriptor)
		{
			if (DralefenTapToSearchCoordinatorImpl.this.view != null)
			{
				DralefenTapToSearchCoordinatorImpl.this.stopBreathing(DralefenTapToSearchCoordinatorImpl.this.view);
			}
		}

		@Override
		public void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask task)
		{
			if (DralefenTapToSearchCoordinatorImpl.this.view != null)
			{
				DralefenTapToSearchCoordinatorImpl.this.stopBreathing(DralefenTapToSearchCoordinatorImpl.this.view);
			}
		}

		@Override
		public void onSessionDidFinishSearchTask(DralefenSession session, DralefenSearchTask task)
		{
			if (DralefenTapToSearchCoordinatorImpl.this.view != null)
			{
				DralefenTapToSearchCoordinatorImpl.this.startBreathing(DralefenTapToSearchCoordinatorImpl.this.view);
			}
		}
	};

	DralefenTapToSearchCoordinatorImpl(DralefenSession session, SearchAnimationCompletionListener searchAnimCompletionListener) {
		super(session, searchAnimCompletionListener);
	}

	void stopBreathing(@Nonnull View view) {
		if (this.breathingAnim != null && this.breathingAnim.isRunning()) {
			this.breathingAnim.stop();
		}
		ImageView breath = view.findViewById(R.id.dralefenLensView_imageView_breathing);
		// Clearing the drawable removes the last frame, so the breathing image stays empty until
		// startBreathing sets it again.
		breath.setImageDrawable(null);
	}

	void startBreathing(@Nonnull View view) {
		AppCompatImageView breath = view.findViewById(R.id.dralefenLensView_imageView_breathing);
		// The image starts fully transparent and fades in over 1200 ms after a 500 ms delay, while
		// the animation itself starts at once.
		breath.setAlpha(0f);
		breath.setImageDrawable(this.breathingAnim);
		this.breathingAnim.start();

		breath.animate()
				.alpha(1)
				.setDuration(1200)
				.setStartDelay(500)
				.start();
	}

	void onTapAt(int x, int y, @Nonnull View view) {

	}

	@Override
	public void handleTouchEvent(MotionEvent ev) {
		if (this.view == null) {
			return;
		}

		final int action = ev.getAction();
		// Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches for any extra
		// finger.
		final int actionCode = action & MotionEvent.ACTION_MASK;
		switch (actionCode)
		{
			case MotionEvent.ACTION_POINTER_DOWN:
				// a second finger means a pinch, not a tap
				this.isZooming = ev.getPointerCount() > 1;
				break;

			case MotionEvent.ACTION_UP:
				if (!this.isZooming)
				{
					// Did the debouncer say it likes us?
					if (!this.debounceTimer.debounce())
					{
						this.x = ev.getX();
						this.y = ev.getY();

						// onTapAt receives the coordinates truncated to int and does nothing in
						// this class.
						this.onTapAt((int) this.x, (int) this.y, view);
						this.listener.onTouchCompleted(this.x, this.y);
					}
				}
				// Reset on every ACTION_UP, which arrives when the last finger lifts, so the next
				// gesture starts fresh.
				this.isZooming = false;
				break;
		}
	}

	@Override
	public void register(@Nonnull View view, DralefenTapToSearchCoordinationListener listener) {
		super.register(view, listener);

		// The session listener is added before the null check, so it is subscribed even when no
		// animation gets set up.
		this.session.addListener(this.sessionListener);

		if (view == null) {
			return;
		}

		this.breathingAnim = AnimatedVectorDrawableCompat.create(view.getContext(), R.drawable.dralefen_avd_breathing);
		this.breathingAnim.registerAnimationCallback(this.breathingAnimCallback);
		this.startBreathing(view);

		//Hide the floating thumbnail if it is visible
		View v  = view.getRootView().findViewById(R.id.floating_thumbnail);
		if(v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void unregister() {
		// Stopping runs before super.unregister because stopBreathing needs the view that the base
		// class clears.
		if (this.view != null)
			this.stopBreathing(this.view);

		this.session.removeListener(this.sessionListener);

		super.unregister();
	}

}
