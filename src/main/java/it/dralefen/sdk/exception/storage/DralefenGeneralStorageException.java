/*
 * Concrete storage exception that wraps a caller-built DralefenError of any type.
 */
package it.dralefen.sdk.exception.storage;

import it.dralefen.sdk.exception.DralefenError;

public final class DralefenGeneralStorageException extends DralefenStorageException {
    public DralefenGeneralStorageException(DralefenError err) {
        super(err);
    }
}
