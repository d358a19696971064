/*
 * Declares how to launch the fingerprint dialog in one of five modes, with or without a fragment
 * tag, and receives its outcomes as a FingerprintIdManager.OnFingerPrintActionListener.
 */
package com.garbetor.user.auth.fingerprint;

public interface FingerprintId extends FingerprintIdManager.OnFingerPrintActionListener {
    void init();

    /**
     * Asks the user to confirm authentication using fingerprint.
     */
    boolean launchFingerprintDialog(FingerprintDialogLaunchModes fingerprintDialogLaunchModes);
    boolean launchFingerprintDialog(FingerprintDialogLaunchModes fingerprintDialogLaunchModes, String fragmentTag);

    public enum FingerprintDialogLaunchModes {
        FROM_REGISTRATION, FROM_LOGIN, FROM_PROFILE, AUTHENTICATE, AUTHENTICATE_WITHOUT_PASSWORD_FALLBACK
    }
}
