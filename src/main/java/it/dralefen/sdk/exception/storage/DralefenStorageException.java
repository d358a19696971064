package it.dralefen.sdk.exception.storage;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;

/**
 * Represents problems that occur in the various storage APIs within Dralefen.
 */
public abstract class DralefenStorageException extends DralefenException {
    /**
     * Both constructors delegate directly; subclasses choose the type or supply a full error.
     */
    public DralefenStorageException(DralefenErrorType dralefenErrorType) {
        super(dralefenErrorType);
    }

    public DralefenStorageException(DralefenError dralefenError) {
        super(dralefenError);
    }
}
