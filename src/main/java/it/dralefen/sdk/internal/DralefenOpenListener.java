/*
 * Callback pair reporting whether an open succeeded or failed with a DralefenError.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.exception.DralefenError;

public interface DralefenOpenListener {
	void onDralefenOpenSuccess();
	void onDralefenOpenFailed(DralefenError fail);
}
