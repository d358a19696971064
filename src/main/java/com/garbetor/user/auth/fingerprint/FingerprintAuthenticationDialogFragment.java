/*
 * Runs a retained dialog through the Stage values and reports how it ended. Callers choose a stage
 * with setStage before the dialog is created. updateStage then shows either the fingerprint pane
 * or the password pane and relabels the buttons to match. onResume starts a fingerprint scan only
 * for the scanning stages; results arrive on callback, which shows the result and, after a delay,
 * reports success or moves to a password or error stage. Typed passwords are checked in
 * verifyPassword. Every outcome goes once to fingerprintIDManager.onFingerPrintResponse with a
 * FingerPrintAction and the fragment tag, followed by dismiss, which waits for onResume if the
 * host state is already saved.
 */
package com.garbetor.user.auth.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.R;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener {

    /**
     * Selects which pane, title and button labels updateStage shows, and which action the buttons
     * and scan callbacks report; only FINGERPRINT, LOGIN_FINGERPRINT_REGISTRATION and
     * FINGERPRINT_WITHOUT_PASSWORD_FALLBACK start a scan in onResume.
     */
    public enum Stage {
        LOGIN_FINGERPRINT_REGISTRATION,      // Showing a confirmation dialog to register for Fingerprint in Login flow
        PROFILE_FINGERPRINT_REGISTRATION,   // Showing a confirmation dialog to register for Fingerprint in Signed in
        FINGERPRINT,                        // Asking the user to authenticate with a fingerprint.
        FINGERPRINT_WITHOUT_PASSWORD_FALLBACK,    // Asking the user to authenticate with a fingerprint, without password fallback
        NEW_FINGERPRINT_ENROLLED,           // Warning the user that a new fingerprint has been enrolled.
        PASSWORD,                           // Asking the user to authenticate with a password.
        PASSWORD_REQUESTED_DUE_TO_ERROR,    // Asking the user to authenticate with password pwd fallback due to fingerprint error
        EMAIL_PASSWORD_REQUESTED_DUE_TO_ERROR,    // Title on password screen in case of any fingerprint error in Login flow
        LOGIN_FINGERPRINT_REGISTRATION_ERROR,// Showing dialog indicating fingerprint error and need to register from Profile page later
        LOGIN_NEW_FINGERPRINT_ENROLLED,     // Warning the user signed in that a new fingerprint has been enrolled after entering Email/Password.
    }

    /**
     * CANCELLED_DUE_TO_ERROR is sent only by the cancel button in
     * EMAIL_PASSWORD_REQUESTED_DUE_TO_ERROR, and FINGERPRINT_DISABLED_FOR_APP only by the cancel
     * button in the three registration stages.
     */
    public enum FingerPrintAction {
        AUTHENTICATED, AUTHENTICATED_PASSWORD, FINGERPRINT_ENABLED_FOR_APP, FINGERPRINT_DISABLED_FOR_APP,
        CANCELLED, CANCELLED_DUE_TO_ERROR
    }

    /**
     * How long an error or hint stays in the status text before mResetErrorTextRunnable restores
     * it; also the pause between a scan error and the stage change.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    /**
     * Pause after a matched fingerprint, so the success icon and text stay visible before
     * onAuthenticated reports the result and dismisses.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;

    /**
     * Passed to every scan that onResume starts; it stays null unless setCryptoObject was called.
     */
    private FingerprintManagerCompat.CryptoObject mCryptoObject;

    /**
     * Read by the button handlers, the scan callbacks and onResume, but applied to the views only
     * when updateStage runs.
     */
    private Stage mStage = Stage.FINGERPRINT;

    // UI components.
    private View mFingerprintContent;
    private View mBackupContent;
    private EditText mPassword;
    private CheckBox mUseFingerprintFutureCheckBox;
    private TextView mPasswordDescriptionTextView;
    private TextView mNewFingerprintEnrolledTextView;
    private TextView mFingerprintOptinDescriptionText;
    private TextView mUserIdTextView;
    private Button mCancelButton;
    private Button mSecondDialogButton;
    private ImageView mIcon;
    private TextView mErrorTextView;

    /**
     * Set when dismiss is called after the host saved its state; onResume then finishes the
     * dismiss once the fragment is active again.
     */
    private boolean isDismissPending = false;

    // Password details fields
    private TextInputLayout mPasswordInputLayout;

    /**
     * Obtained in onAttach, so it is already set by the time goToBackup posts the keyboard
     * runnable.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * goToBackup posts this 500 ms after giving the password field focus, so the keyboard opens on
     * that field.
     */
    private Runnable mShowKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            mInputMethodManager.showSoftInput(mPassword, 0);
        }
    };

    private FingerprintManagerCompat mFingerprintManager;
    /**
     * Non-null only while a scan runs: startListening creates a new one for each scan, and
     * stopListening cancels it and clears it.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * If this is null or empty, getTitle falls back to the sign-in string.
     */
    private String title;

    /**
     * Receives every outcome; most paths call it without a null check, so it has to be set before
     * the user can press a button.
     */
    private FingerprintIdManager fingerprintIDManager;

    /**
     * True when stopListening ended the scan, so the error callback that the cancel triggers is
     * ignored instead of shown.
     */
    private boolean mSelfCancelled;

    /**
     * Runs on each scan event; icon and status text show progress, and terminal events change the
     * stage or report a result.
     */
    private FingerprintManagerCompat.AuthenticationCallback callback = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            Log.i("FPID", "onAuthenticationError(" + errMsgId + "," + errString + ")");
            // Errors from our own cancel are dropped; any other error is shown for
            // ERROR_TIMEOUT_MILLIS before the stage changes.
            if (!mSelfCancelled) {
                showError(errString);
                mIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The no-fallback scan becomes an error notice with no password field,
                        // login registration becomes a notice to retry from the profile, and every
                        // other stage moves to the password pane.
                        if (mStage == Stage.FINGERPRINT_WITHOUT_PASSWORD_FALLBACK) {
                            mStage = Stage.EMAIL_PASSWORD_REQUESTED_DUE_TO_ERROR;
                            updateStage();
                            stopListening();
                        } else if (mStage == Stage.LOGIN_FINGERPRINT_REGISTRATION) {
                            mStage = Stage.LOGIN_FINGERPRINT_REGISTRATION_ERROR;
                            updateStage();
                            stopListening();
                        } else {
                            goToBackup(Stage.PASSWORD_REQUESTED_DUE_TO_ERROR);
                        }
                    }
                }, ERROR_TIMEOUT_MILLIS);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Log.i("FPID", "onAuthenticationHelp(" + helpMsgId + "," + helpString + ")");
            // Help text is only displayed, and the scan keeps running.
            showError(helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            Log.i("FPID", "onAuthenticationFailed()");
            // A finger that does not match keeps the scan running and shows a retry message.
            showError(mIcon.getResources().getString(
                    R.string.fingerprint_not_recognized));
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            Log.i("FPID", "onAuthenticationSucceeded(CryptoObject)");
            // Both buttons stop responding, so cancel cannot report a second outcome during the
            // success delay.
            setButtonEnabled(false);
            // Drops a pending reset left by an earlier error, so it cannot overwrite the success
            // text.
            mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
            mIcon.setImageResource(R.drawable.ic_fingerprint_success);
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.success_color));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_success));
            // The report and dismiss happen SUCCESS_DELAY_MILLIS later, for example 1300 ms after
            // the match, on the icon view's queue.
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAuthenticated();
                }
            }, SUCCESS_DELAY_MILLIS);
        }
    };

    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.hint_color));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    public FingerprintAuthenticationDialogFragment() {
        // Empty constructor required for DialogFragment.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same instance across configuration changes, so stage, crypto object and
        // listener survive a rotation.
        setRetainInstance(true);
        // API 23 and above use the platform Material light dialog theme; older releases use the
        // AppCompat alert theme.
        if (Build.VERSION.SDK_INT >= 23) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL,
                    R.style.Theme_AppCompat_Light_Dialog_Alert);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getTitle());
        // Outside touches and back are both blocked, so the dialog closes only through its buttons
        // or a finished authentication.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration stages treat cancel as opting out of fingerprint, the
                // email/password error notice reports CANCELLED_DUE_TO_ERROR, and every other
                // stage reports plain CANCELLED.
                if (mStage == Stage.LOGIN_FINGERPRINT_REGISTRATION
                        || mStage == Stage.PROFILE_FINGERPRINT_REGISTRATION
                        || mStage == Stage.LOGIN_FINGERPRINT_REGISTRATION_ERROR) {
                    onDisableFingerprintUsage();
                } else if (mStage == Stage.EMAIL_PASSWORD_REQUESTED_DUE_TO_ERROR) {
                    fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.CANCELLED_DUE_TO_ERROR, getTag());
                    dismiss();
                } else {
                    fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.CANCELLED, getTag());
                    dismiss();
                }
            }
        });
        mSecondDialogButton = (Button) view.findViewById(R.id.second_dialog_button);
        mSecondDialogButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In FINGERPRINT this button switches to the password pane; in every other
                        // stage where it is visible, it submits the password.
                        if (mStage == Stage.FINGERPRINT) {
                            goToBackup(Stage.PASSWORD);
                        } else {
                            verifyPassword();
                        }
                    }
                });
        mFingerprintContent = view.findViewById(R.id.fingerprint_container);
        mBackupContent = view.findViewById(R.id.backup_container);
        mFingerprintOptinDescriptionText = (TextView) view.findViewById(R.id.fingerprint_opt_in_description);
        mPassword = (EditText) view.findViewById(R.id.password);
        mPassword.setOnEditorActionListener(this);
        mPasswordDescriptionTextView = (TextView) view.findViewById(R.id.password_description);
        mUseFingerprintFutureCheckBox = (CheckBox)
                view.findViewById(R.id.use_fingerprint_in_future_check);
        mNewFingerprintEnrolledTextView = (TextView)
                view.findViewById(R.id.new_fingerprint_enrolled_description);
        mUserIdTextView = (TextView) view.findViewById(R.id.user_id);
        mFingerprintManager = FingerprintManagerCompat.from(getActivity());
        mIcon = (ImageView) view.findViewById(R.id.fingerprint_icon);
        mErrorTextView = (TextView) view.findViewById(R.id.fingerprint_status);
        mPasswordInputLayout = (TextInputLayout) view.findViewById(R.id.confirm_password_layout);
        // Must come after all the findViewById calls above, since updateStage writes to those
        // fields; it applies whatever stage setStage stored, or FINGERPRINT by default.
        updateStage();

        // If fingerprint authentication is not available, switch immediately to the backup
        // (password) screen.
        if (!isFingerprintAuthAvailable()) {
            // Because mStage becomes PASSWORD here, onResume will not start a scan on a device
            // with no sensor or no enrolled finger.
            goToBackup(Stage.PASSWORD);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a dismiss that was deferred while the host state was saved.
        if (isDismissPending) {
            dismiss();
        }
        // onPause always stops the scan, so each resume in a scanning stage starts a fresh one.
        if (mStage == Stage.FINGERPRINT || mStage == Stage.LOGIN_FINGERPRINT_REGISTRATION
                || mStage == Stage.FINGERPRINT_WITHOUT_PASSWORD_FALLBACK) {
            startListening(mCryptoObject);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        // For example, a title of null or "" gives the sign-in string, while "Confirm" is returned
        // unchanged.
        return TextUtils.isEmpty(title) ? getString(R.string.sign_in) : title;
    }

    public void setFingerprintIDManager(FingerprintIdManager fingerprintIDManager) {
        this.fingerprintIDManager = fingerprintIDManager;
    }

    /**
     * Only stores the stage; the views change at the next updateStage, so call this before the
     * dialog view is created.
     */
    public void setStage(Stage stage) {
        this.mStage = stage;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan while the dialog is not in the foreground; mSelfCancelled keeps the
        // resulting error from being shown.
        stopListening();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Sets the crypto object to be passed in when authenticating with fingerprint.
     */
    public void setCryptoObject(FingerprintManagerCompat.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    /**
     * Switches to backup (password) screen. This either can happen when fingerprint is not
     * available or the user chooses to use the password authentication method by pressing the
     * button. This can also happen when a fingerprint error occurs.
     */
    private void goToBackup(Stage currentStage) {
        // The stage is applied before the scan is cancelled below, and the cancel sets
        // mSelfCancelled, so the error callback it triggers does nothing.
        mStage = currentStage;
        updateStage();

        // Focus comes first so that the delayed showSoftInput targets the password field.
        mPassword.requestFocus();

        // Show the keyboard.
        mPassword.postDelayed(mShowKeyboardRunnable, 500);

        // Fingerprint is not used anymore. Stop listening for it.
        stopListening();
    }

    /**
     * Checks whether the current entered password is correct, and dismisses the the dialog and
     * lets the activity know about the result.
     */
    private void verifyPassword() {
        // Any mismatch, including empty input, leaves the dialog open with an error on the input
        // layout.
        if (!checkPassword(mPassword.getText().toString())) {
            return;
        }

        // After a new enrollment, the password confirms the user, the checkbox choice is saved,
        // and a key is created through KeyStoreManager; a failure to create the key is only
        // logged.
        if (mStage == Stage.NEW_FINGERPRINT_ENROLLED) {
            // Save the value of the checkbox.
            FingerprintUtils.setFingerprintAuthenticationEnabledForApp(mUseFingerprintFutureCheckBox.isChecked());
            try {
                KeyStoreManager.getInstance().createKey("default_key", true);
            } catch (Exception e) {
                AppLogger.i("FingerprintAuthenticationDialogFragment", "Failed to create key");
            }
            // Switching to FINGERPRINT here does not change what is reported, which is still
            // AUTHENTICATED_PASSWORD below.
            if (mUseFingerprintFutureCheckBox.isChecked()) {
                mStage = Stage.FINGERPRINT;
            }
        }

        // Clears the typed password before reporting, so it does not stay in the retained view.
        mPassword.setText("");
        // Profile registration uses the password to confirm and reports that fingerprint is
        // enabled; every other password stage reports AUTHENTICATED_PASSWORD.
        if (mStage == Stage.PROFILE_FINGERPRINT_REGISTRATION) {
            fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.FINGERPRINT_ENABLED_FOR_APP, getTag());
        } else {
            fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.AUTHENTICATED_PASSWORD, getTag());
        }
        dismiss();
    }

    /**
     * @param password password to check before moving forward
     * @return true if password is valid and mStage should be moved forward
     */
    private boolean checkPassword(String password) {
        // Exact, case-sensitive comparison with the value from EncryptionUtil.getPassword.
        boolean isPasswordValid = EncryptionUtil.getPassword().equals(password);
        if (!isPasswordValid) {
            // Empty input gets the password-required message, and any other mismatch gets the
            // invalid-password message.
            if (TextUtils.isEmpty(password)) {
                showErrorMessage(getString(R.string.password_required));
            } else {
                showErrorMessage(getString(R.string.invalid_password_entered));
            }
            return false;
        }
        return true;
    }

    private void showErrorMessage(String errorMessage) {
        mPasswordInputLayout.setErrorEnabled(true);
        mPasswordInputLayout.setError(errorMessage);
    }

    private void updateStage() {
        // Can be null, so title changes are guarded; the view fields must already be bound by
        // onCreateView.
        Dialog dialog = getDialog();

        // Each case sets only the views it names, so a stage change leaves every other view as the
        // previous stage set it.
        switch (mStage) {

            case LOGIN_FINGERPRINT_REGISTRATION:
                // No second button here: cancel opts out, and a matching scan reports
                // FINGERPRINT_ENABLED_FOR_APP.
                setCancelable(false);
                mCancelButton.setText(R.string.cancel);
                mFingerprintOptinDescriptionText.setVisibility(View.VISIBLE);
                mSecondDialogButton.setVisibility(View.GONE);
                mFingerprintContent.setVisibility(View.VISIBLE);
                mBackupContent.setVisibility(View.GONE);
                break;

            // Shown after a scan error during login registration; only cancel remains, labelled
            // OK, and it reports FINGERPRINT_DISABLED_FOR_APP.
            case LOGIN_FINGERPRINT_REGISTRATION_ERROR:
                setCancelable(false);
                if (dialog != null) {
                    dialog.setTitle(R.string.fingerprint_error_title);
                }
                mCancelButton.setText(R.string.ok);
                mPasswordDescriptionTextView.setText(R.string.fingerprint_error_try_again_from_profile);
                mSecondDialogButton.setVisibility(View.GONE);
                mFingerprintContent.setVisibility(View.GONE);
                mBackupContent.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.GONE);
                break;

            // Asks for the password before fingerprint is enabled from the profile; shows the
            // stored account email, and the continue button submits the password.
            case PROFILE_FINGERPRINT_REGISTRATION:
                setCancelable(false);
                mCancelButton.setText(R.string.cancel);
                mSecondDialogButton.setText(R.string.txt_continue);
                mFingerprintContent.setVisibility(View.GONE);
                mBackupContent.setVisibility(View.VISIBLE);
                mNewFingerprintEnrolledTextView.setVisibility(View.GONE);
                mPasswordDescriptionTextView.setVisibility(View.VISIBLE);
                mUserIdTextView.setVisibility(View.VISIBLE);
                mPasswordDescriptionTextView.setText(R.string.password_enroll_required_description);
                mUserIdTextView.setText(SharedPrefUtils.getStringPreference("my_account_email"));
                break;

            case FINGERPRINT:
                mCancelButton.setText(R.string.cancel);
                mSecondDialogButton.setText(R.string.use_password);
                mFingerprintContent.setVisibility(View.VISIBLE);
                mBackupContent.setVisibility(View.GONE);
                break;

            case FINGERPRINT_WITHOUT_PASSWORD_FALLBACK:
                mCancelButton.setText(R.string.cancel);
                mSecondDialogButton.setVisibility(View.GONE);
                mFingerprintContent.setVisibility(View.VISIBLE);
                mBackupContent.setVisibility(View.GONE);
                break;
            // Sets the error title and text, then falls through to the shared password layout
            // below.
            case PASSWORD_REQUESTED_DUE_TO_ERROR:
                if (dialog != null) {
                    dialog.setTitle(R.string.fingerprint_error_title);
                }
                mPasswordDescriptionTextView.setText(R.string.password_requested_due_fingerprint_error);
            case NEW_FINGERPRINT_ENROLLED:
                // Intentional fall through
            case PASSWORD:
                mCancelButton.setText(R.string.cancel);
                mSecondDialogButton.setText(R.string.ok);
                mFingerprintContent.setVisibility(View.GONE);
                mBackupContent.setVisibility(View.VISIBLE);


                // Only the new-enrollment case replaces the description with the enrollment
                // notice, the opt-in checkbox and the account email.
                if (mStage == Stage.NEW_FINGERPRINT_ENROLLED) {
                    mPasswordDescriptionTextView.setVisibility(View.GONE);
                    mNewFingerprintEnrolledTextView.setVisibility(View.VISIBLE);
                    mUseFingerprintFutureCheckBox.setVisibility(View.VISIBLE);
                    mUserIdTextView.setVisibility(View.VISIBLE);
                    mUserIdTextView.setText(SharedPrefUtils.getStringPreference("my_account_email"));
                }
                break;
            // Notice with no input field: only cancel remains, labelled OK, and it reports
            // CANCELLED_DUE_TO_ERROR.
            case EMAIL_PASSWORD_REQUESTED_DUE_TO_ERROR:
                if (dialog != null) {
                    dialog.setTitle(R.string.fingerprint_error_title);
                }
                mPasswordDescriptionTextView.setText(R.string.email_password_requested_due_fingerprint_error);
                mCancelButton.setText(R.string.ok);
                mSecondDialogButton.setVisibility(View.GONE);
                mFingerprintContent.setVisibility(View.GONE);
                mBackupContent.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.GONE);
                break;
            // Notice only: the OK button reports CANCELLED, because the cancel handler has no
            // branch of its own for this stage.
            case LOGIN_NEW_FINGERPRINT_ENROLLED:
                mCancelButton.setText(R.string.ok);
                mPasswordDescriptionTextView.setVisibility(View.GONE);
                mSecondDialogButton.setVisibility(View.GONE);
                mFingerprintContent.setVisibility(View.GONE);
                mBackupContent.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.GONE);
                mNewFingerprintEnrolledTextView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard Go action submits; returning false leaves all other actions to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            verifyPassword();
            return true;
        }
        return false;
    }

    private void setButtonEnabled(boolean enabled) {
        // Changes clickability only; onAuthenticationSucceeded uses it to block both buttons once
        // a fingerprint matches.
        mSecondDialogButton.setClickable(enabled);
        mCancelButton.setClickable(enabled);
    }

    private void onDisableFingerprintUsage() {
        fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.FINGERPRINT_DISABLED_FOR_APP, getTag());
        dismiss();
    }

    private void onAuthenticated() {
        // This null check covers only the scan-success path; registration stages report that
        // fingerprint is enabled, and all others report AUTHENTICATED.
        if (fingerprintIDManager != null) {
            if (mStage == Stage.PROFILE_FINGERPRINT_REGISTRATION || mStage == Stage.LOGIN_FINGERPRINT_REGISTRATION) {
                fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.FINGERPRINT_ENABLED_FOR_APP, getTag());
            } else {
                fingerprintIDManager.onFingerPrintResponse(FingerPrintAction.AUTHENTICATED, getTag());
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Dismissing after the host saved its state would make the fragment transaction throw, so
        // the flag stays set and onResume tries again.
        isDismissPending = true;
        if (!isStateSaved()) {
            isDismissPending = false;
            super.dismiss();
        }
    }

    private void onError() {
        goToBackup(Stage.PASSWORD);
    }

    public boolean isFingerprintAuthAvailable() {
        // Needs both a fingerprint sensor and at least one enrolled finger.
        return mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
        // If fingerprint is unavailable, no signal is created, so stopListening later does
        // nothing.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // Reset for each new scan, so errors from this scan are shown again.
        mSelfCancelled = false;
        mFingerprintManager
                .authenticate(cryptoObject, 0 /* flags */, mCancellationSignal, callback, null);
        mIcon.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        // Does nothing when no scan is running; the flag is set before cancel so that the error
        // callback caused by the cancel is ignored.
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        mErrorTextView
                .setTextColor(mErrorTextView.getContext().getResources()
                        .getColor(R.color.warning_color));
        // Removing the pending reset first restarts the timer, so the message stays
        // ERROR_TIMEOUT_MILLIS after the latest error rather than the first.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }
}
