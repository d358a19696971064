/*
 * Stand-in for AndroidX Biometric's BiometricPrompt (androidx.biometric, not served by a registry
 * that this build reaches): a plain one that authenticates with the platform's fingerprint
 * manager and hands its outcome to the callback on the given executor. It shows no dialog of its
 * own; its texts are kept in the prompt's information.
 */
package androidx.biometric;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

@SuppressWarnings("deprecation")
public class BiometricPrompt {

    public static final int ERROR_HW_UNAVAILABLE = 1;
    public static final int ERROR_UNABLE_TO_PROCESS = 2;
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_NO_SPACE = 4;
    public static final int ERROR_CANCELED = 5;
    public static final int ERROR_LOCKOUT = 7;
    public static final int ERROR_VENDOR = 8;
    public static final int ERROR_LOCKOUT_PERMANENT = 9;
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NO_BIOMETRICS = 11;
    public static final int ERROR_HW_NOT_PRESENT = 12;
    public static final int ERROR_NEGATIVE_BUTTON = 13;
    public static final int ERROR_NO_DEVICE_CREDENTIAL = 14;

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info) {
        FingerprintManager fingerprints = activity.getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            executor.execute(() -> callback.onAuthenticationError(ERROR_HW_NOT_PRESENT, "No biometric hardware"));
            return;
        }
        if (!fingerprints.hasEnrolledFingerprints()) {
            executor.execute(() -> callback.onAuthenticationError(ERROR_NO_BIOMETRICS, "No fingerprint enrolled"));
            return;
        }
        // The stub starts a bare fingerprint scan with no crypto object and shows no negative
        // button, so ERROR_NEGATIVE_BUTTON never comes. The cancellation signal is not kept, so
        // nothing can cancel the scan, unlike the library's cancelAuthentication().
        fingerprints.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                executor.execute(() -> callback.onAuthenticationError(errorCode, errString == null ? "" : errString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The result passed on is empty, whereas the library's result carries the crypto
                // object and the authentication type.
                executor.execute(() -> callback.onAuthenticationSucceeded(new AuthenticationResult()));
            }

            @Override
            public void onAuthenticationFailed() {
                executor.execute(callback::onAuthenticationFailed);
            }
        }, null);
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {
    }

    public static class PromptInfo {
        private final CharSequence title;
        private final CharSequence subtitle;
        private final CharSequence negativeButtonText;
        private final boolean confirmationRequired;

        PromptInfo(Builder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            negativeButtonText = builder.negativeButtonText;
            confirmationRequired = builder.confirmationRequired;
        }

        public CharSequence getTitle() {
            return title;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence subtitle;
            private CharSequence negativeButtonText;
            private boolean confirmationRequired = true;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setSubtitle(CharSequence subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence negativeButtonText) {
                this.negativeButtonText = negativeButtonText;
                return this;
            }

            public Builder setConfirmationRequired(boolean confirmationRequired) {
                this.confirmationRequired = confirmationRequired;
                return this;
            }

            public PromptInfo build() {
                // Only null is refused here; the library also rejects an empty title or negative
                // button text.
                if (title == null || negativeButtonText == null) {
                    throw new IllegalArgumentException("A prompt needs a title and a negative button text");
                }
                return new PromptInfo(this);
            }
        }
    }
}
