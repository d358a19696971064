package it.dralefen.sdk.exception.lens;

import it.dralefen.sdk.exception.DralefenErrorType;

/**
 * Notifies the client that the specified lens does not provide a scanner.
 */
public final class DralefenScannerUnsupportedException extends DralefenLensException {

	/**
	 * Always carries SCANNER_UNSUPPORTED (-402).
	 */
	public DralefenScannerUnsupportedException() {
		super(DralefenErrorType.SCANNER_UNSUPPORTED);
	}

}
