/*
 * Builds and shows the fingerprint dialog fragment for an activity. Each dialog gets a
 * CryptoObject wrapping the shared default cipher from KeyStoreManager, plus a reference back to
 * this manager. Both entry points first try to initialize that cipher with the stored key.
 * Registration recreates the key once when that fails, while launching switches to a
 * new-enrollment stage instead. The dialog's result comes back through onFingerPrintResponse,
 * which passes it and its tag to the listener given at construction.
 */
package com.garbetor.user.auth.fingerprint;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Handles display and interaction of fingerprint dialog
 */
public class FingerprintIdManager {

    /**
     * Fragment-manager tag used only by registerForFingerprintID; launchFingerprintDialog takes
     * its tag from the caller instead.
     */
    public static final String FINGERPRINT_DIALOG_DEFAULT_TAG = "DIALOG_FRAGMENT_TAG";

    /**
     * Receives every response forwarded by onFingerPrintResponse; it is called without a null
     * check, so it must be set before a dialog reports back.
     */
    private OnFingerPrintActionListener onFingerPrintActionListener;
    private Context context;

    public interface OnFingerPrintActionListener {

        void onFingerPrintAction(FingerprintAuthenticationDialogFragment.FingerPrintAction action, String tag);
    }

    public FingerprintIdManager(Context context, OnFingerPrintActionListener listener) {

        this.context = context;
        init(listener);
    }


    private void init(OnFingerPrintActionListener listener) {

        this.onFingerPrintActionListener = listener;

    }

    public boolean registerForFingerprintID(final AppCompatActivity activity, final FingerprintAuthenticationDialogFragment.Stage stage, String title) {

        try {
            // A false result means the default key could not initialize the cipher, for example
            // after a new fingerprint enrollment or below API 23, so the key is regenerated once
            // and initialization is retried below.
            if (!initDefaultCipher()) {
                KeyStoreManager.getInstance().createKey(KeyStoreManager.DEFAULT_KEY_NAME, true);
            }

            if (initDefaultCipher()) {
                final FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
                fragment.setFingerprintIDManager(this);
                fragment.setCryptoObject(new FingerprintManagerCompat.CryptoObject(KeyStoreManager.getInstance().getDefaultCipher()));
                fragment.setStage(stage);
                fragment.setTitle(title);
                fragment.show(activity.getSupportFragmentManager(), FINGERPRINT_DIALOG_DEFAULT_TAG);
                return true;
            }
            return false;
        } catch (Exception e) {
            // Cipher initialization throws RuntimeException for keystore errors other than
            // invalidation, so any failure here ends in a best-effort key recreation and a false
            // result.
            FingerprintUtils.resetKey(activity);
            return false;
        }
    }

    public boolean launchFingerprintDialog(AppCompatActivity activity, boolean shouldShowPasswordFallback, String tag, String dialogTitle) {

        try {
            if (initDefaultCipher()) {
                FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
                fragment.setFingerprintIDManager(this);
                fragment.setCryptoObject(new FingerprintManagerCompat.CryptoObject(KeyStoreManager.getInstance().getDefaultCipher()));
                fragment.setTitle(dialogTitle);
                // The password-fallback flag only chooses the dialog stage; both stages keep the
                // cipher that was just initialized.
                if(shouldShowPasswordFallback)
                    fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                else
                    fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT_WITHOUT_PASSWORD_FALLBACK);
                fragment.show(activity.getSupportFragmentManager(), tag);
                return true;
            } else {
                // Reached when the stored key no longer initializes the cipher; the dialog opens
                // in a new-enrollment stage and true is still returned, so false comes only from
                // an exception.
                FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
                fragment.setFingerprintIDManager(this);
                fragment.setCryptoObject(new FingerprintManagerCompat.CryptoObject(KeyStoreManager.getInstance().getDefaultCipher()));
                if(shouldShowPasswordFallback)
                    fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED);
                else
                    fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.LOGIN_NEW_FINGERPRINT_ENROLLED);
                fragment.setTitle(dialogTitle);
                fragment.show(activity.getSupportFragmentManager(), tag);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private boolean initDefaultCipher() {

        return KeyStoreManager.getInstance().initDefaultCipher();
    }

    /**
     * Called with the action and tag for a dialog; the tag lets the listener tell apart dialogs
     * launched with different tags.
     */
    public void onFingerPrintResponse(FingerprintAuthenticationDialogFragment.FingerPrintAction response, String tag) {

        onFingerPrintActionListener.onFingerPrintAction(response, tag);
    }
}
