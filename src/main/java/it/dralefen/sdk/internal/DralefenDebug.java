/*
 * A lazily created singleton whose methods do nothing. Debug toasts are always reported as
 * disabled, and no delegate is stored.
 */
package it.dralefen.sdk.internal;

/**
 * Stub implementation: every method is a no-op.
 */

public final class DralefenDebug {

    private static DralefenDebug sInstance;

    private DralefenDebug() { }

    public static DralefenDebug getInstance() {
        if (sInstance == null) {
            sInstance = new DralefenDebug();
        }
        return sInstance;
    }

    public void setDebugDelegate(DralefenDebugDelegate debugDelegate) {

    }


    public void setDebugToastsEnabled(boolean enabled) {

    }

    /**
     * Always false, because setDebugToastsEnabled stores nothing.
     */
    public boolean areDebugToastsEnabled() {
        return false;
    }

    public void resetDralefen() {

    }
}
