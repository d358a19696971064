package it.dralefen.sdk.exception.lens;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;

/**
 * Represents a problem that has occurred when using lenses in Dralefen.
 */
public abstract class DralefenLensException extends DralefenException {

	/**
	 * Base for lens errors; it adds no state of its own beyond DralefenException.
	 */
	public DralefenLensException(DralefenErrorType errorType) {
		super(errorType);
	}

	public DralefenLensException(DralefenError err) {
		super(err);
	}

}
