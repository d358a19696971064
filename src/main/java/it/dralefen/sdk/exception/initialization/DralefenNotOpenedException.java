/*
 * Initialization exception raised when Dralefen is not opened; both constructors wrap NOT_OPENED.
 */
package it.dralefen.sdk.exception.initialization;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;

/**
 * Notifies the client that Dralefen hasn't been opened yet.
 */
public final class DralefenNotOpenedException extends DralefenInitializationException {

	public DralefenNotOpenedException() {
		super(DralefenErrorType.NOT_OPENED);
	}

	@SuppressWarnings("unused")
	public DralefenNotOpenedException(String details) {
		// The details are readable only through getUnderlyingError().getDetails(), because the
		// exception's own message stays empty.
		super(new DralefenError(DralefenErrorType.NOT_OPENED, details));
	}
}
