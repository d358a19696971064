/*
 * Base screen for sign-in-capable activities. It builds a Smart Lock credentials client and a
 * fingerprint manager in onCreate. It also hooks session checks and sign-in events. A sign-in
 * event carrying a required code opens the one-time-code dialog, and a verified code completes the
 * two-factor sign-in. Session checks may trigger fingerprint auto sign-in for a guest. Smart Lock
 * resolutions are started at most one at a time.
 */
package com.garbetor.user.auth;

import android.content.IntentSender;
import android.os.Bundle;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.FPSISSICancelled;
import com.garbetor.core.events.FPSISSICompleted;
import com.garbetor.core.events.LogonLogoffEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.list.network.response.CreateListResponse;
import com.garbetor.user.auth.fingerprint.FingerprintAuthenticationDialogFragment;
import com.garbetor.user.auth.fingerprint.FingerprintId;
import com.garbetor.user.auth.fingerprint.FingerprintIdManager;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.auth.otp.OTPFragment;
import com.garbetor.user.model.UserSession;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * A sign-in screen: it asks for the one-time code of an account that needs one, saves and reads
 * sign-in credentials through Smart Lock and offers fingerprint sign-in, besides hearing of the session as every screen does (see
 * {@link AbstractActivity#doAuthenticationChecks()}).
 */
public abstract class AlternateAuthenticationActivity extends AbstractActivity implements FingerprintId, OTPFragment.Listener {

    private static final String TAG = "AlternateAuthentication";

    protected GoogleApiClient mCredentialsApiClient;
    protected Credential mCurrentCredential;
    /**
     * Set once a Smart Lock resolution has started; resolveResult refuses to start another while
     * it is true.
     */
    protected boolean mIsResolving;
    protected boolean isSmartlockCredentialRetrieved;
    protected boolean isSmartlockSaveDialogShown;

    /**
     * Created in init(), which onCreate calls; a subclass overriding init without super leaves it
     * null, and the fingerprint dialog methods would then throw.
     */
    private FingerprintIdManager fingerprintIdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the Credentials API is added; the client is built here but not connected.
        mCredentialsApiClient = new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).build();
        init();
    }

    @Override
    public void init() {
        fingerprintIdManager = new FingerprintIdManager(this, this);
    }

    /** Tells the screen whether a user is signed in; a guest who turned it on may then sign in with a fingerprint. */
    @Override
    protected void doAuthenticationChecks() {
        super.doAuthenticationChecks();
        // The open-dialog check keeps repeated session checks from stacking fingerprint dialogs;
        // FPSISSICompleted, for instance, runs these checks again.
        if (!UserSession.getInstance().hasUserSignedIn()
                && FingerprintUtils.isFingerprintAuthenticationEnabledForApp() && !hasOpenedFingerprintDialog()) {
            checkAndUseFingerprintToAutoSignIn();
        }
    }

    /** A sign-in that waits for its one-time code asks for it; any other end of a sign-in or sign-out goes as on every screen. */
    @Override
    public void onEventMainThread(LogonLogoffEvent event) {
        if (event.getCodeRequired() == null) {
            super.onEventMainThread(event);
            return;
        }
        // The progress shown for the sign-in is hidden before the code dialog opens. onOTPVerified
        // shows it again while the two-factor step completes.
        hideProgressDialog();
        OTPFragment codeDialog = OTPFragment.Companion.newInstance(event, event.getCodeRequired(), OTPFragment.SIGN_IN_DEFAULT);
        codeDialog.setHostViewListener(this);
        codeDialog.show(getSupportFragmentManager(), OTPFragment.OTP_FRAGMENT_TAG);
    }

    /** The web sign-in finished: the screen hears of the session it left. */
    public void onEventMainThread(FPSISSICompleted event) {
        hideProgressDialog();
        doAuthenticationChecks();
    }

    /** The web sign-in was left: nothing changed but the wait. */
    public void onEventMainThread(FPSISSICancelled event) {
        hideProgressDialog();
    }

    /** A list made for the signed-in user was answered: a screen that makes one acts on it. */
    public void onEventMainThread(CreateListResponse.ListResponse response) {
    }

    @Override
    public void onOTPVerified(LogonLogoffEvent logonLogoffEvent, int signInSource) {
        showProgressDialog();
        THDAuthUtils.completeTwoFactorSignIn(logonLogoffEvent.getCodeRequired());
    }

    @Override
    public void onOTPVerificationCancelled(int signInSource) {
        hideProgressDialog();
    }

    /** Offers fingerprint sign-in to a guest who turned it on; screens that can sign in this way override it. */
    protected void checkAndUseFingerprintToAutoSignIn() {
    }

    /** Opens the screen that resolves a Smart Lock status, answering to requestCode. */
    protected void resolveResult(Status status, int requestCode) {
        // Also skips a status with no resolution, such as a plain success or an unresolvable
        // failure, and only logs it.
        if (mIsResolving || !status.hasResolution()) {
            l.d(TAG, "Smart Lock status not resolved: " + status);
            return;
        }
        try {
            status.startResolutionForResult(this, requestCode);
            // The flag is set only after the start succeeds, so a SendIntentException leaves it
            // false and a later call may try again.
            mIsResolving = true;
        } catch (IntentSender.SendIntentException e) {
            l.e(TAG, "Smart Lock resolution failed: " + e.getMessage());
        }
    }

    @Override
    public boolean launchFingerprintDialog(FingerprintDialogLaunchModes mode) {
        // Uses the default tag, the only one hasOpenedFingerprintDialog looks for.
        return launchFingerprintDialog(mode, FingerprintIdManager.FINGERPRINT_DIALOG_DEFAULT_TAG);
    }

    /**
     * Asks to turn fingerprint sign-in on (after a sign-in or registration, once; from the profile,
     * each time), or to authenticate with a fingerprint when it is on; false when no dialog opened.
     */
    @Override
    public boolean launchFingerprintDialog(FingerprintDialogLaunchModes mode, String fragmentTag) {
        // A device without fingerprint support gets no dialog in any mode.
        if (!FingerprintUtils.isFingerprintAuthAvailableForDevice(this)) {
            return false;
        }
        switch (mode) {
            case FROM_LOGIN:
            case FROM_REGISTRATION:
                if (FingerprintUtils.isFingerprintAuthenticationEnabledForApp()
                        || FingerprintUtils.isFingerprintAuthEnrollmentForAppRequested()
                        || !FingerprintUtils.canUseFingerPrintAuthentication(this)) {
                    return false;
                }
                // The request is recorded before the dialog opens, so dismissing it still counts
                // as the one offer; the next sign-in returns false on the check above.
                FingerprintUtils.setFingerprintAuthEnrollmentForAppRequested();
                return fingerprintIdManager.registerForFingerprintID(this,
                        FingerprintAuthenticationDialogFragment.Stage.LOGIN_FINGERPRINT_REGISTRATION, getString(R.string.sign_in));
            // Unlike the sign-in modes, this records nothing and does not require the feature to
            // be off.
            case FROM_PROFILE:
                return FingerprintUtils.canUseFingerPrintAuthentication(this)
                        && fingerprintIdManager.registerForFingerprintID(this,
                        FingerprintAuthenticationDialogFragment.Stage.PROFILE_FINGERPRINT_REGISTRATION, getString(R.string.sign_in));
            // Other modes need the feature already on. Only AUTHENTICATE passes true to the
            // manager, and the caller's fragmentTag is used here alone.
            default:
                return FingerprintUtils.isFingerprintAuthenticationEnabledForApp()
                        && fingerprintIdManager.launchFingerprintDialog(this,
                        mode == FingerprintDialogLaunchModes.AUTHENTICATE, fragmentTag, getString(R.string.sign_in));
        }
    }

    /** Whether the fingerprint dialog is open. */
    protected boolean hasOpenedFingerprintDialog() {
        // A dialog shown under a tag other than the default is not found here.
        return getSupportFragmentManager().findFragmentByTag(FingerprintIdManager.FINGERPRINT_DIALOG_DEFAULT_TAG) != null;
    }
}
