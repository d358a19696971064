/*
 * A one-method interface accepted by DralefenDebug.setDebugDelegate, which keeps no reference to
 * it.
 */
package it.dralefen.sdk.internal;

public interface DralefenDebugDelegate {
    void reset();
}
