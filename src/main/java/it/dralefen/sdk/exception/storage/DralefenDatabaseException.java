package it.dralefen.sdk.exception.storage;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;

/**
 * Notifies the client that a storage operation within Dralefen has failed.
 */
public final class DralefenDatabaseException extends DralefenStorageException {

    public DralefenDatabaseException() {
        super(DralefenErrorType.STORAGE);
    }

    @SuppressWarnings("unused")
    public DralefenDatabaseException(String details) {
        super(new DralefenError(DralefenErrorType.STORAGE, details));
    }
}
