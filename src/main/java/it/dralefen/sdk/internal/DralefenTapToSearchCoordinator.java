/*
 * Base for tap-to-search coordinators. It keeps the session and the animation listener passed at
 * construction, plus the view and listener supplied through register, which unregister clears.
 */
package it.dralefen.sdk.internal;

import android.view.MotionEvent;
import android.view.View;

import it.dralefen.sdk.DralefenSession;

import javax.annotation.Nonnull;

/**
 * Holds the registered view and listener; a coordinator with no view ignores touches in
 * implementations such as DralefenTapToSearchCoordinatorImpl.
 */
public abstract class DralefenTapToSearchCoordinator {

	protected final DralefenSession session;
	protected final SearchAnimationCompletionListener searchAnimCompletionListener;

	/**
	 * Coordinates of the last accepted tap, set by subclasses when a touch completes.
	 */
	protected float x;
	protected float y;
	protected View view;
	protected DralefenTapToSearchCoordinationListener listener;

	/**
	 * Package-private, so only code in this package, such as the factory, can construct
	 * coordinators.
	 */
	DralefenTapToSearchCoordinator(DralefenSession session, SearchAnimationCompletionListener searchAnimCompletionListener) {
		this.session = session;
		this.searchAnimCompletionListener = searchAnimCompletionListener;
	}

	boolean hasView() {
		return this.view != null;
	}

	public void register(@Nonnull View view, DralefenTapToSearchCoordinationListener listener) {
		this.view = view;
		this.listener = listener;

	}

	public void unregister() {
		this.view = null;
		this.listener = null;
	}

	public abstract void handleTouchEvent(MotionEvent ev);

}
