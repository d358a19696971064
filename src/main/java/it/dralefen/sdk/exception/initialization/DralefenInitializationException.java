package it.dralefen.sdk.exception.initialization;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;

/**
 * Represents a problem that occurred while initializing the underlying Dralefen machinery.
 */
public abstract class DralefenInitializationException extends DralefenException {

	/**
	 * Subclasses pick a fixed error type for the common case and pass a DralefenError when details
	 * are needed.
	 */
	public DralefenInitializationException(DralefenErrorType type) {
		super(type);
	}
	
	public DralefenInitializationException(DralefenError err) {
		super(err);
	}

}
