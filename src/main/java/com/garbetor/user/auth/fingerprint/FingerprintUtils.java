/*
 * Static helpers that check whether fingerprint authentication can be used on the device and that
 * read or write the app's fingerprint preferences. resetKey regenerates the fingerprint key
 * through KeyStoreManager only when hardware and enrolled fingerprints are present.
 * isCryptoKeyPermanentlyInvalidated reads the flag that KeyStoreManager sets on key creation and
 * on invalidation.
 */
package com.garbetor.user.auth.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;

public class FingerprintUtils {

	/**
	 * Unlike isFingerprintAuthAvailableForDevice, this shows a toast explaining the missing setup
	 * and does not check for hardware.
	 */
	public static boolean canUseFingerPrintAuthentication(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A null KeyguardManager skips the lock-screen check, so only the enrollment check can
		// then reject.
		if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
			Toast.makeText(context,
					"Secure lock screen hasn't set up.\n"
							+ "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
					Toast.LENGTH_LONG).show();
			return false;
		}

		FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
		if (!fingerprintManager.hasEnrolledFingerprints()) {
			Toast.makeText(context, "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * True only when hardware is detected and at least one fingerprint is enrolled; no toast is
	 * shown.
	 */
	public static boolean isFingerprintAuthAvailableForDevice(Context context) {

		FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
		return (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints());
	}

	public static boolean isFingerprintHardwareAvailable(Context context) {

		FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
		return fingerprintManager.isHardwareDetected();
	}

	/**
	 * Stored under the same preference key that isFingerprintAuthenticationEnabledForApp reads,
	 * defaulting to false when never set.
	 */
	public static void setFingerprintAuthenticationEnabledForApp(boolean enabled) {

		SharedPrefUtils.addPreference("use_fingerprint_to_authenticate_key", enabled);
	}

	public static boolean isFingerprintAuthenticationEnabledForApp() {

		return SharedPrefUtils.getBooleanPreference("use_fingerprint_to_authenticate_key", false);
	}

	/**
	 * One-way flag: nothing shown here sets it back to false.
	 */
	public static void setFingerprintAuthEnrollmentForAppRequested() {

		SharedPrefUtils.addPreference("fingerprint_enrollment_for_app_requested", true);
	}

	public static boolean isFingerprintAuthEnrollmentForAppRequested() {

		return SharedPrefUtils.getBooleanPreference("fingerprint_enrollment_for_app_requested", false);
	}

	/**
	 * Does nothing when the device lacks hardware or enrolled fingerprints; otherwise it
	 * overwrites the default key.
	 */
	public static void resetKey(Context context) {

		if (FingerprintUtils.isFingerprintAuthAvailableForDevice(context)) {
			try {
				KeyStoreManager.getInstance().createKey(KeyStoreManager.DEFAULT_KEY_NAME, true);
			} catch (Exception e) {
				l.i("KeyStoreManager", "key init failed");
			}
		}
	}

	public static boolean isCryptoKeyPermanentlyInvalidated()
	{
		return SharedPrefUtils.getBooleanPreference("crypto_key_permanently_invalidated",false);
	}
}
