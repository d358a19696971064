package it.dralefen.sdk.exception.lens;

import it.dralefen.sdk.exception.DralefenErrorType;

/**
 * Notifies the client that the provided lens is not valid.
 */
public final class DralefenInvalidLensException extends DralefenLensException {

	/**
	 * Always carries INVALID_LENS (-401), with no details.
	 */
	public DralefenInvalidLensException() {
		super(DralefenErrorType.INVALID_LENS);
	}

}
