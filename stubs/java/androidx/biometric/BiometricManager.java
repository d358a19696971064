/*
 * Stand-in for AndroidX Biometric's BiometricManager (androidx.biometric, not served by a registry
 * that this build reaches): whether the device can authenticate with a biometric, from the
 * platform's fingerprint manager (its sensor and enrolled fingerprints).
 */
package androidx.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class BiometricManager {

    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    private final Context context;

    private BiometricManager(Context context) {
        this.context = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context.getApplicationContext());
    }

    @SuppressWarnings("deprecation")
    public int canAuthenticate() {
        // Only fingerprints are checked here, unlike the library, which on newer Android asks the
        // platform's biometric manager and so covers face too.
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            return BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return fingerprints.hasEnrolledFingerprints() ? BIOMETRIC_SUCCESS : BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
