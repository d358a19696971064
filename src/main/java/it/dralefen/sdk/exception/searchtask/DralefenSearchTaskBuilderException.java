/*
 * Signals that a search request could not be built without valid image data, always as
 * OPERATION_COULD_NOT_BE_COMPLETED carrying the fixed DETAILS text.
 */
package it.dralefen.sdk.exception.searchtask;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;

/**
 * Represents a problem that occurred when building a search request without valid image data.
 */
public final class DralefenSearchTaskBuilderException extends DralefenException {

	private static final String DETAILS = "In order to build a DralefenSearchRequest request, valid image data must be provided.";

	public DralefenSearchTaskBuilderException() {
		super(new DralefenError(DralefenErrorType.OPERATION_COULD_NOT_BE_COMPLETED, DETAILS));
	}

	@SuppressWarnings("unused")
	public DralefenSearchTaskBuilderException(Exception e) {
		// The given exception becomes the cause of the wrapped DralefenError, not of this
		// exception itself.
		super(new DralefenError(DralefenErrorType.OPERATION_COULD_NOT_BE_COMPLETED, DETAILS, e));
	}
}
