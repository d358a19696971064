package it.dralefen.sdk.exception.session;

import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;

/**
 * Notifies the client that a Dralefen session is invalid.
 */
public final class DralefenInvalidSessionException extends DralefenException {
    /**
     * Always carries INVALID_SESSION (-107), with no details.
     */
    public DralefenInvalidSessionException() {
        super(DralefenErrorType.INVALID_SESSION);
    }
}
