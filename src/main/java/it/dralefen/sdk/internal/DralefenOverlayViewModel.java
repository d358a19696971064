/*
 * Base for overlay view models that expose typed content, keep a set of observers and handle
 * dispatched events.
 */
package it.dralefen.sdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;

abstract class DralefenOverlayViewModel<T> {

	/**
	 * Source-only marker for the int values getType returns; it has no effect at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface DralefenOverlayViewModelType { }

	protected final HashSet<DralefenOverlayViewModelObserver> observers =
		new HashSet<DralefenOverlayViewModelObserver>();

	abstract T getContent();

	abstract @DralefenOverlayViewModelType int getType();

	void addObserver(DralefenOverlayViewModelObserver newObserver) {
		synchronized (observers) {
			observers.add(newObserver);
		}
	}

	void clearObservers() {
		observers.clear();
	}

	abstract void dispatchEvent(DralefenOverlayViewModelEvent event);
}
