/*
 * Empty implementation of both callbacks, so subclasses override only the ones they need.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.exception.DralefenError;

public class DralefenOpenListenerAdapter implements DralefenOpenListener {

	@Override
	public void onDralefenOpenSuccess() {}

	@Override
	public void onDralefenOpenFailed(DralefenError fail) {}
}
