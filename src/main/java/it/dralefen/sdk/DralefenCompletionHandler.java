/*
 * Single callback for the end of an asynchronous call, which receives a DralefenError.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.exception.DralefenError;

/**
 * Told when an asynchronous operation ends; the error is null on success.
 */
public interface DralefenCompletionHandler {
    void onCompletion(DralefenError error);
}
