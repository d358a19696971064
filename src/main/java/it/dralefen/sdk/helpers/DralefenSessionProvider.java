package it.dralefen.sdk.helpers;

import it.dralefen.sdk.DralefenSession;

/**
 * Behaviour for an object that provides a {@link DralefenSession} instance.
 */
public interface DralefenSessionProvider {

	/**
	 * Implementations supply the session that searches are attached to.
	 */
	DralefenSession getSession();
}
