package com.garbetor.core.views.cards.base.defaults;

/**
 * <p>
 * Interface for Creating Cards With an Error View
 * </p>
 */
public interface ErrorViewCard {
	 
}
