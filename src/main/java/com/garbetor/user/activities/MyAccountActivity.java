/*
 * Runs the My Account sign-in screen. For a guest, it either hands off to the FPSI flow or shows a
 * login fragment, filling it from Smart Lock or from the stored email and password, sometimes
 * after a fingerprint prompt. For a signed-in session, it runs a chain of steps: offer to save the
 * credentials to Smart Lock, offer fingerprint enrollment, let a multi-account user pick an
 * account, then call onLoginCompleted to route the user on. Fields carry state across these steps:
 * the login fragment, the credential last read, and flags read from the launching intent.
 * onActivityResult rejoins the chain when the registration, Smart Lock resolution, FPSI or account
 * selector activities return. The activity also hosts the consumer gift card fragment and answers
 * its callbacks by opening credit, gift card and registration screens.
 */
package com.garbetor.user.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.HtmlActivity;
import com.garbetor.core.events.CertonaItemClickedEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.DialogUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.giftcards.activities.GiftCardWebActivity;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.activities.signin.SignInActivityKt;
import com.garbetor.user.auth.AlternateAuthenticationActivity;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.fingerprint.FingerprintAuthenticationDialogFragment;
import com.garbetor.user.auth.fingerprint.FingerprintId;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivityKt;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.garbetor.user.fragments.ConsumerGiftCardFragment;
import com.garbetor.user.fragments.LoginWrapperFragment;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.navigation.AppModeSwitchUtils;

/**
 * Introduces behaviour for Guest and Authenticated Users on the My Account Screen
 */
public class MyAccountActivity extends AlternateAuthenticationActivity
        implements AuthenticationAwareInterface, LoginWrapperFragment.SignInFragmentCallback, ConsumerGiftCardFragment.ConsumerGiftCardFragmentCallbacks,
        StartupActivity.StartUpRequiredActivity {

    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "MyAccountActivity";
    /**
     * Request code for UserRegistrationActivity, matched in onActivityResult next to 1112, 1113,
     * FPSI_REQUEST_CODE and ACCOUNT_SELECTOR_REQUEST_CODE.
     */
    private static final int USER_REGISTRATION_REQUEST_CODE = 10;

    /**
     * Created lazily by loadSignInFragment and reset to null in onLoginCompleted. Every use casts
     * it to LoginWrapperFragment, so the paths that call into it need it to have been loaded
     * first.
     */
    private Fragment loginFragment;
    /**
     * Read once in onCreate from ACCOUNT_ACTIVITY_FOR_RESULT. When true, a finished login returns
     * RESULT_OK to the caller instead of navigating on.
     */
    private boolean startedForResult = false;
    /**
     * True whenever the launching intent carries an addToListProduct extra. Login or registration
     * then just finishes back to the caller.
     */
    private boolean inGuestAddToListFlow = false;
    /**
     * Passed to LoginWrapperFragment.newInstance so the first load of the form can be prefilled
     * with this email.
     */
    private String existingEmailId;
    /**
     * Smart Lock credential last used to prefill the form. onFingerPrintAction prefers its
     * password over the locally stored one, and a null value means no Smart Lock credential was
     * found.
     */
    private Credential credential;
    /**
     * Set just before onLoginCompleted when account selection returns RESULT_OK. A later
     * ifAuthenticatedUser call then returns early instead of starting the save, fingerprint and
     * selection chain again.
     */
    protected boolean isCompletingLoginAfterAccountSelection = false;


    /**
     * Set when the FPSI activity returns. The next startFPSIFlow or startFPSICreateAccountFlow
     * call clears it and skips one launch, so FPSI is not reopened right after it closes.
     */
    protected boolean isReturningFromFPSISignInActivity = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() reads in loadSignInFragment, onLoginCompleted
        // and onActivityResult see its extras. The fields set in onCreate keep the values from the
        // first intent.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);

        /*
         * Get data from previous activity
         */
        startedForResult = getIntent().getBooleanExtra("ACCOUNT_ACTIVITY_FOR_RESULT", false);
        // Only whether the extra is present counts here; the product itself is not read in this
        // class.
        inGuestAddToListFlow = (getIntent().getSerializableExtra("addToListProduct") != null);
        existingEmailId = getIntent().getStringExtra("EXISTING_EMAIL_ID");

        // Only the gift card fragment is added here. The login fragment is added later by
        // ifGuestUser, and a session that has not localized gets neither fragment at this point.
        if (UserSession.getInstance().hasUserLocalized()) {
            loadConsumerCardsFragment();
        }

    }

    /**
     * finish() runs first, so the overridden finish hides the keypad and plays its exit animation
     * before the landing page starts.
     */
    private void loadAccountFragment() {
        finish();
        Intent intent = new Intent(getApplicationContext(), MyAccountLandingPageActivityNew.class);
        startActivity(intent);
        startActivityAnimation("");
    }

    /**
     * On the first call it commits a new login fragment. On later calls a non-null message is
     * shown as an error and the password is cleared, while a null message leaves the form as it
     * is. In both cases a RELOGIN_AFTER_PRO_REGISTRATION extra then leads to a prefill and a
     * one-button dialog.
     */
    private void loadSignInFragment(final String signInMessage) {

        if (loginFragment == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            loginFragment = LoginWrapperFragment.newInstance(signInMessage, existingEmailId);
            fragmentTransaction.replace(R.id.account_fragment_container, loginFragment, "loginFragment");
            fragmentTransaction.commit();
        } else {
            if (signInMessage != null) {
                ((LoginWrapperFragment) loginFragment).showErrorMsg(signInMessage);
                ((LoginWrapperFragment) loginFragment).clearPassword();
            }
        }
        if (getIntent().hasExtra("RELOGIN_AFTER_PRO_REGISTRATION")) {
            // A fragment committed a moment ago is not yet added, so this prefill only applies
            // when the fragment already existed. On the first load the email arrives through
            // newInstance instead.
            if (loginFragment.isVisible() && getIntent().hasExtra("EXISTING_EMAIL_ID")) {
                ((LoginWrapperFragment) loginFragment).setSignInEmail(getIntent().getStringExtra("EXISTING_EMAIL_ID"));
                ((LoginWrapperFragment) loginFragment).setSignInPassword("");
            }
            DialogUtils.showSingleActionAlertDialog(MyAccountActivity.this, getIntent().getStringExtra("RELOGIN_AFTER_PRO_REG_DIALOG_TITLE"), getIntent().getStringExtra("RELOGIN_AFTER_PRO_REG_DIALOG_DESC"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removing the extra on dismissal keeps the dialog from showing again on later
                    // loads. It also lets a later ifGuestUser run request Smart Lock credentials
                    // again.
                    getIntent().removeExtra("RELOGIN_AFTER_PRO_REGISTRATION");
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Uses replace rather than add, so repeated calls leave one ConsumerGiftCardFragment in the
     * container. The fragment gets all of the launching intent's extras as its arguments.
     */
    private void loadConsumerCardsFragment() {

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment fragment = new ConsumerGiftCardFragment();
        fragment.setArguments(getIntent().getExtras());
        fragmentTransaction.replace(R.id.consumercards_fragment_container, fragment, "consumerCardsFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * Opens the product page for the clicked item ID, with the foldback animation.
     */
    public void onEventMainThread(CertonaItemClickedEvent certonaItemClickedEvent) {
        Intent certonaIntent = new Intent(this, PIPActivityGraph.class);
        certonaIntent.putExtra("productID", certonaItemClickedEvent.getItemID());
        startActivity(certonaIntent);
        startActivityAnimation("foldback");
    }

    /**
     * Activity transition for back animation
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideVirtualKeypad();
        finishActivityAnimation("");
    }

    /**
     * Activity transition for back animation when finishing
     */
    @Override
    public void finish() {
        // Every finish path in this class comes through here, including those in onLoginCompleted
        // and onActivityResult, so each one hides the keypad and plays the exit animation.
        super.finish();
        hideVirtualKeypad();
        finishActivityAnimation("");
    }

    /**
     * Retrieve existing email id and password from smartlock.
     */
    private void retrieveCredentialsFromSmartLock() {
        // Asks only for credentials that support password login.
        final CredentialRequest mCredentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        try {
            // The callback runs later. Success prefills the form; failure goes to resolveResult
            // with request code 1113, and the outcome arrives in onActivityResult's 1113 branch.
            // Either way isSmartlockCredentialRetrieved is then set, so ifGuestUser does not ask
            // again.
            Auth.CredentialsApi.request(mCredentialsApiClient, mCredentialRequest).setResultCallback(credentialRequestResult -> {
                if (credentialRequestResult.getStatus().isSuccess()) {
                    prepopulateCredentials(credentialRequestResult.getCredential());

                } else {
                    // try to resolve an unsuccessful or incomplete credential request
                    resolveResult(credentialRequestResult.getStatus(), 1113);
                }
                isSmartlockCredentialRetrieved = true;
            });
        } catch (Exception e) {
            // Only an exception thrown while sending the request lands here, and it falls back to
            // fingerprint auto sign-in. A failed result that comes back later goes to
            // resolveResult instead.
            AppLogger.e(TAG, e.getMessage());
            checkAndUseFingerprintToAutoSignIn(); //if we are unable to autoSignIn with smartlock, check for fingerprint
        }


    }

    /**
     * The email is always filled in. The password is put into the form only when Smart Lock
     * supplied one and launchFingerprintDialog returns false. When the dialog does launch, the
     * password waits for an AUTHENTICATED action in onFingerPrintAction.
     */
    private void prepopulateCredentials(Credential value) {
        ((LoginWrapperFragment) loginFragment).setSignInEmail(value.getId());
        credential = value;
        if (!TextUtils.isEmpty(value.getPassword()) && launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE_WITHOUT_PASSWORD_FALLBACK) == false) {
            ((LoginWrapperFragment) loginFragment).setSignInPassword(value.getPassword());
        }
    }

    private void startFPSIFlow() {
        // Skips exactly one launch after the FPSI activity returns, then clears the flag.
        if (isReturningFromFPSISignInActivity) {
            isReturningFromFPSISignInActivity = false;
            return;
        }
        FPSIIntegrationHelper.INSTANCE.startSignInActivityForResult(this,
                SignInActivityKt.FPSI_REQUEST_CODE, null);
    }

    private void startFPSICreateAccountFlow() {
        // Same one-shot skip as startFPSIFlow, sharing the same flag.
        if (isReturningFromFPSISignInActivity) {
            isReturningFromFPSISignInActivity = false;
            return;
        }

        FPSIIntegrationHelper.INSTANCE.startCreateAccountActvityForResult(this,
                SignInActivityKt.FPSI_REQUEST_CODE, null);
    }

    @Override
    public void ifGuestUser(Bundle bundle) {
        // With FPSI enabled, guest handling is passed entirely to FPSI. Otherwise, a bundle
        // holding LOGIN_ERROR_KEY "bad password" and no JUST_LOGGED_OFF gives errorMsg "bad
        // password", which shows as a form error, and then updateCartCounter("FAILED", false).
        if (FPSIIntegrationHelper.INSTANCE.isFPSIEnabled()) {
            AppLogger.d(TAG, "Launching FPSI from My Account");
            startFPSIFlow();
        } else {
            String errorMsg = null;
            String cartStatus = "SUCCESS";
            boolean justLoggedOff = false;

            if (bundle != null) {
                AppLogger.d(TAG, "error string being set");
                errorMsg = bundle.getString("LOGIN_ERROR_KEY");
                if (errorMsg != null) {
                    cartStatus = "FAILED";
                }
                if (bundle.getBoolean("JUST_LOGGED_OFF")) {
                    justLoggedOff = true;
                }
            }

            // Smart Lock lookup is skipped in three cases: on a relaunch after pro registration,
            // where the form is prefilled from that extra instead; after a lookup has already
            // finished; and on isFirstPhone environments.
            final boolean wasLaunchedWithExistingEmailId = getIntent().hasExtra("RELOGIN_AFTER_PRO_REGISTRATION");
            loadSignInFragment(errorMsg);
            if (wasLaunchedWithExistingEmailId == false && isSmartlockCredentialRetrieved == false && Environment.isFirstPhone() == false) {
                retrieveCredentialsFromSmartLock();
            }
            updateCartCounter(cartStatus, justLoggedOff);
        }
    }

    @Override
    public void ifAuthenticatedUser(Bundle bundle) {
        // With FPSI enabled, login counts as complete at once. Otherwise the order is a one-time
        // Smart Lock save, then fingerprint enrollment, then multi-account selection, then
        // onLoginCompleted.
        if (FPSIIntegrationHelper.INSTANCE.isFPSIEnabled()) {
            onLoginCompleted();
            return;
        }
        if (isCompletingLoginAfterAccountSelection) {
            return;
        }
        // We have not yet asked for smartlock save
        if (isSmartlockSaveDialogShown == false && loginFragment != null && Environment.isFirstPhone() == false) {
            // The flag is set before the save is sent, so a repeated call does not offer to save
            // again. The loginFragment check means the offer is only made when the form was used
            // in this activity instance.
            isSmartlockSaveDialogShown = true;

            // we need to save these credentials.
            final String email = ((LoginWrapperFragment) loginFragment).getEmail();
            final String password = ((LoginWrapperFragment) loginFragment).getPassword();

            // build a credential.
            try {
                mCurrentCredential = new Credential.Builder(email).setPassword(password).build();
                // Success and unresolvable failure both go on to fingerprint registration, so a
                // failed save does not stop the login. A resolvable failure is passed to the
                // library with code 1112 and reported in onActivityResult's 1112 branch.
                Auth.CredentialsApi.save(mCredentialsApiClient, mCurrentCredential).setResultCallback(new ResolvingResultCallbacks<Status>(this, 1112) {
                    @Override
                    public void onSuccess(Status status) {
                        AppLogger.d(TAG, "Smartlock Credential Saved");
                        checkAndRegisterForFingerprintFeature();
                    }

                    @Override
                    public void onUnresolvableFailure(Status status) {
                        AppLogger.e(TAG, "Smartlock Credential Save Failed:" + status);
                        checkAndRegisterForFingerprintFeature();
                    }
                });
            } catch (Exception e) {
                AppLogger.e(TAG, e.getMessage());
                // A thrown exception also goes on down the chain, just like a failed save.
                checkAndRegisterForFingerprintFeature();
            }
        } else {
            checkAndRegisterForFingerprintFeature();
        }
    }

    private void checkAndRegisterForFingerprintFeature() {
        // Once a fingerprint dialog has been opened, the chain goes on from onFingerPrintAction
        // instead of from here.
        if (hasOpenedFingerprintDialog()) {
            return;
        }
        // When no enrollment prompt launches, account resolution follows at once.
        if (launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.FROM_LOGIN) == false) {
            checkForMultipleAccountResolution();
        }
    }

    private void checkForMultipleAccountResolution() {
        if (UserAccountUtils.Companion.isMultipleAccountUser()) {
            // ACCOUNT_SELECTOR_REQUEST_CODE is matched in onActivityResult. Only RESULT_OK finishes the login; any other
            // result leaves the user on this screen.
            startActivityForResult(new Intent(this, AccountSelectorActivity.class), AccountSelectorActivityKt.ACCOUNT_SELECTOR_REQUEST_CODE);
            startActivityAnimation("");
        } else {
            onLoginCompleted();
        }
    }

    /**
     * Routing order: the guest add-to-list flow just finishes; B2B or B2X users cause an app
     * relaunch; otherwise the caller gets RESULT_OK, or the named destination activity opens, or
     * the landing page shows.
     */
    private void onLoginCompleted() {
        // An invalidated fingerprint key is reset first, so later prompts work with a new key.
        if (FingerprintUtils.isCryptoKeyPermanentlyInvalidated()) {
            FingerprintUtils.resetKey(this);
        }
        THDApplication.getInstance().createShortcutsFromHomescreen();

        if (inGuestAddToListFlow) {
            finish();
        } else if (UserSession.getInstance().isB2BUser() || UserSession.getInstance().isB2XUser()) {
            AppModeSwitchUtils.INSTANCE.relaunchApplication(this, getIntent().getStringExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME"), getIntent());
        } else {
            // Clearing the fragment means a later guest pass builds a new form. It also stops
            // ifAuthenticatedUser from offering a Smart Lock save, since that needs a non-null
            // fragment.
            loginFragment = null;
            if (startedForResult) {
                AppLogger.d(TAG, "login done; returning to caller");
                setResult(RESULT_OK);
                finish();
                // These follow-up screens start after finish(), which only schedules the close, so
                // launching from this context still works.
                if (getIntent().getBooleanExtra("GOTO_MYACCOUNT_SUCCESS", false)) {
                    Intent intent = new Intent(getApplicationContext(),
                            MyAccountLandingPageActivityNew.class);
                    startActivity(intent);
                    startActivityAnimation("");
                } else if (getIntent().getBooleanExtra("GO_TO_MY_LIST", false)
                        && UserSession.getInstance().hasUserSignedIn()) {
                    Intent intent = new Intent(this, ListOfListsActivityNew.class);
                    intent.putExtra("screen_title", "Lists");
                    startActivity(intent);
                }
            } else if (getIntent().hasExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME")) {
                AppLogger.d(TAG, "login done; launch destination activity");
                final String destinationActivityName = getIntent().getStringExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME");
                Intent startLauncherIntent = null;
                try {
                    // The class is looked up from the stored name. CLEAR_TOP plus the copied
                    // action, data and every extra pass the original request, for example a deep
                    // link, on to the destination.
                    startLauncherIntent = new Intent(getApplicationContext(), Class.forName(destinationActivityName));
                    startLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startLauncherIntent.setAction(getIntent().getAction());
                    startLauncherIntent.setData(getIntent().getData());
                    final Bundle destinationBundle = getIntent().getExtras();
                    // The whole extras bundle goes along, including
                    // INTENT_EXTRA_DESTINATION_ACTIVITY_NAME itself.
                    startLauncherIntent.putExtras(destinationBundle); //setting data from the launch activity
                } catch (ClassNotFoundException e) { //perform defaulting to My Account landing Page if destination activity is incorrect
                    startLauncherIntent = new Intent(getApplicationContext(),
                            MyAccountLandingPageActivityNew.class);
                }
                finish();
                startActivity(startLauncherIntent);
                startActivityAnimation("");
            } else {
                AppLogger.d(TAG, "login done; show account");
                loadAccountFragment();
                // Uses the one-argument updateCartCounter overload, unlike ifGuestUser, which also
                // passes justLoggedOff.
                updateCartCounter("SUCCESS");
            }
        }
    }

    @Override
    public void onFingerPrintAction(FingerprintAuthenticationDialogFragment.FingerPrintAction action, String dialogLaunchMode) {
        // The two FINGERPRINT_* actions come from the enrollment prompt and go on to account
        // resolution. The AUTHENTICATED actions come from the auto sign-in prompt and submit the
        // login form.
        switch (action) {
            case FINGERPRINT_ENABLED_FOR_APP: {
                FingerprintUtils.setFingerprintAuthenticationEnabledForApp(true);
                checkForMultipleAccountResolution();
            }
            break;
            case FINGERPRINT_DISABLED_FOR_APP: {
                FingerprintUtils.setFingerprintAuthenticationEnabledForApp(false);
                showToast(getString(R.string.opted_out_of_fingerprint), Toast.LENGTH_LONG);
                checkForMultipleAccountResolution();
            }
            break;
            case AUTHENTICATED:
            case AUTHENTICATED_PASSWORD: {
                // A Smart Lock password wins, and its email was already filled in by
                // prepopulateCredentials. With a null credential, the stored password and the
                // my_account_email preference are both filled in before doLogin.
                final String password;
                if (credential != null && TextUtils.isEmpty(credential.getPassword()) == false) { //password obtained from smartlock
                    password = credential.getPassword();
                } else { //no smartlock password, use the stored email and password
                    password = EncryptionUtil.getPassword();
                    ((LoginWrapperFragment) loginFragment).setSignInEmail(SharedPrefUtils.getStringPreference("my_account_email"));
                }
                ((LoginWrapperFragment) loginFragment).setSignInPassword(password);
                ((LoginWrapperFragment) loginFragment).doLogin();
            }
            break;
            // Cancel only prefills the stored email, and only when no Smart Lock credential was
            // read. The password is left empty for the user to type.
            case CANCELLED: {
                if (credential == null && //no smartlock credentials
                        TextUtils.isEmpty(SharedPrefUtils.getStringPreference("my_account_email")) == false) {
                    ((LoginWrapperFragment) loginFragment).setSignInEmail(SharedPrefUtils.getStringPreference("my_account_email"));
                }
            }
        }
    }

    @Override
    public void signInCallback() {

    }

    @Override
    public void onMakeCreditAccountPaymentSelected() {
        // When the card is disabled by app config, a blocking dialog is shown instead of opening
        // the credit account URL.
        if (ApplicationConfig.getInstance().getAppConfigData().isHDCardEnabled() == false) {
            displayHdCreditCardUnavailableDialog();
        } else {
            DeepLinkingUtils deepLinkingUtils = new DeepLinkingUtils(this);
            deepLinkingUtils.performDeepLinkAction(Environment.MANAGE_CREDIT_ACCOUNT_URL, null, null, null);
        }
    }

    @Override
    public void onManageCreditAccountSelected() {
        // Behaves exactly like onMakeCreditAccountPaymentSelected, including the same URL.
        if (ApplicationConfig.getInstance().getAppConfigData().isHDCardEnabled() == false) {
            displayHdCreditCardUnavailableDialog();
        } else {
            DeepLinkingUtils deepLinkingUtils = new DeepLinkingUtils(this);
            deepLinkingUtils.performDeepLinkAction(Environment.MANAGE_CREDIT_ACCOUNT_URL, null, null, null);
        }
    }

    @Override
    public void onPurchaseAGiftCardSelected() {
        Intent giftCardIntent = new Intent(this, GiftCardWebActivity.class);
        // The gift card web page gets its address through the URL extra.
        giftCardIntent.putExtra("URL", Environment.getInstance().getPURCHASE_GIFT_CARD_URL());
        startActivity(giftCardIntent);
        startActivityAnimation("");
    }

    @Override
    public void onViewGiftCardBalanceSelected() {

        final Bundle giftCardBalanceBundle = new Bundle();
        // The resulting URL goes to HtmlActivity under the same URL key that the purchase flow
        // uses.
        final String giftCardBalanceCompleted = Environment.getInstance().getCompleteUrl("GiftCardCheckBalance", null, 2);
        giftCardBalanceBundle.putString("URL", giftCardBalanceCompleted);
        final Intent giftCardBalanceIntent = new Intent(this, HtmlActivity.class);
        giftCardBalanceIntent.putExtras(giftCardBalanceBundle);
        startActivity(giftCardBalanceIntent);
        startActivityAnimation("");

    }

    @Override
    public void launchUserRegistration() {
        // invokeEnabledAuthFlow gets the FPSI path first and the older registration screen second.
        // Each lambda returns null to meet its return type.
        FPSIIntegrationHelper.INSTANCE.invokeEnabledAuthFlow(
                () -> {
                    startFPSICreateAccountFlow();
                    return null;
                },
                () -> {
                    Intent intent = new Intent(this, UserRegistrationActivity.class);
                    intent.putExtra("GOTO_MYACCOUNT_SUCCESS", getIntent().getBooleanExtra("GOTO_MYACCOUNT_SUCCESS", false));
                    // Copies all of the launching intent's extras too, so registration sees the
                    // same flags this screen was started with.
                    intent.putExtras(getIntent());
                    // The registration result comes back under USER_REGISTRATION_REQUEST_CODE in
                    // onActivityResult.
                    startActivityForResult(intent, USER_REGISTRATION_REQUEST_CODE);
                    startActivityAnimation("");

                    return null;
                }
        );
    }

    @Override
    public void launchForgotPasswordActivity(String email) {
        Intent forgotPwdIntent = new Intent(this, ForgotPasswordActivity.class);
        forgotPwdIntent.putExtra("EMAIL", email);
        startActivity(forgotPwdIntent);
        startActivityAnimation("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code below matches one launch made in this class. Results for any other
        // code are left to the superclass call.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == USER_REGISTRATION_REQUEST_CODE) {
            // In the add-to-list flow, any registration result closes this screen. Only result 115
            // is passed back to the caller; others keep the default result.
            if (inGuestAddToListFlow) {
                if (resultCode == 115) {
                    setResult(115);
                }
                finish();
            } else if (resultCode == RESULT_OK) {
                // Registration succeeded: a caller waiting for a result gets RESULT_OK, and
                // GOTO_MYACCOUNT_SUCCESS also opens the landing page.
                if (startedForResult || inGuestAddToListFlow) {
                    setResult(RESULT_OK);
                    finish();
                    if (getIntent().getBooleanExtra("GOTO_MYACCOUNT_SUCCESS", false)) {
                        Intent intent = new Intent(getApplicationContext(), MyAccountLandingPageActivityNew.class);
                        startActivity(intent);
                        startActivityAnimation("");
                    }
                } else {
                    // Not started for a result: the landing page opens on top, and this screen
                    // stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(), MyAccountLandingPageActivityNew.class);
                    startActivity(intent);
                    startActivityAnimation("");
                }
            }
        }
        //smartlock credentialFetchIntent
        else if (requestCode == 1113) {
            // Matches the 1113 passed to resolveResult when Smart Lock retrieval could not finish
            // on its own.
            if (resultCode == RESULT_OK) {
                // The chosen credential comes back in data under Credential.EXTRA_KEY. Prefilling
                // it may launch the fingerprint dialog.
                final Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                prepopulateCredentials(credential);
            } else {
                AppLogger.e(TAG, "Credential Read: NOT OK");
            }
            // Cleared whether or not the result is OK, so a later resolution can start.
            mIsResolving = false;
        }
        //smartlock credentialSaveIntent
        else if (requestCode == 1112) {
            // Matches the 1112 given to ResolvingResultCallbacks when saving. This branch only
            // logs the outcome.
            if (resultCode == RESULT_OK) {
                AppLogger.d(TAG, "Smartlock Credential Save: OK");
            } else {
                AppLogger.e(TAG, "Smartlock Credential Save: Fail");
            }
            mIsResolving = false;
        }
        else if (requestCode == SignInActivityKt.FPSI_REQUEST_CODE) {
            // Makes the next startFPSIFlow or startFPSICreateAccountFlow call skip once. A result
            // other than RESULT_OK closes this screen.
            isReturningFromFPSISignInActivity = true;

            // User has cancelled authentication, close activity and return to previous screen.
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
        else if (requestCode == AccountSelectorActivityKt.ACCOUNT_SELECTOR_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // Set before onLoginCompleted, so any ifAuthenticatedUser call after it returns
                // early.
                isCompletingLoginAfterAccountSelection = true;
                onLoginCompleted();
            }
        }
    }

    @Override
    protected void checkAndUseFingerprintToAutoSignIn() {
        // only offer fingerprint sign in when both an email and a password are stored
        final String myAccountEmail = SharedPrefUtils.getStringPreference("my_account_email");
        // The stored password is read together with the my_account_email preference, and both must
        // be non-empty.
        final String password = EncryptionUtil.getPassword();
        if (TextUtils.isEmpty(myAccountEmail) == false && TextUtils.isEmpty(password) == false) {
            // The launch result is ignored here. Unlike prepopulateCredentials, nothing is filled
            // in when the dialog does not launch.
            launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE_WITHOUT_PASSWORD_FALLBACK);
        }
    }


    /**
     * Shown by both credit callbacks when app config disables the card. The dialog cannot be
     * cancelled, and its only button closes it through the click listener.
     */
    private void displayHdCreditCardUnavailableDialog() {
        final Bundle dialogBundle = new Bundle();
        dialogBundle.putString("DIALOG TITLE", null);
        dialogBundle.putString("DIALOG_TEXT", getString(R.string.my_account_credit_center_unavailable_title));
        dialogBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        dialogBundle.putString("NEGATIVE_BUTTON_TEXT", "");
        dialogBundle.putInt("DIALOG_IDENTIFIER", 19188);
        dialogBundle.putBoolean("IS_CANCELABLE", false);
        final MaterialInfoDialog noCreditCardDialog = MaterialInfoDialog.newInstance(dialogBundle);
        noCreditCardDialog.show(getSupportFragmentManager(), "noHDCreditCardDialog");
        AppLogger.d(TAG, "noHDCreditCardDialog");
        // The listener ignores the identifier and dismisses the dialog on any click.
        noCreditCardDialog.setDialogClickListener((dialog, identifier) -> {
            noCreditCardDialog.dismiss();
        });
    }
}
