/*
 * Hosts the sign-in screen: a guest gets the sign-in fragment, prefilled from Google Smart Lock
 * credentials where possible, while an authenticated user passes through a chain of optional steps
 * before the screen closes. That chain runs from ifAuthenticatedUser to a Smart Lock save, then
 * checkAndRegisterForFingerprintFeature, then checkForMultipleAccountResolution, and ends in
 * onLoginCompleted, either directly or after AccountSelectorActivity replies through
 * onActivityResult. Smart Lock, fingerprint and account-selector results arrive later through
 * callbacks and onActivityResult, so the fields startedForResult, loginFragment and credential
 * carry state between those steps.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.logging.l;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.user.auth.AlternateAuthenticationActivity;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.fingerprint.FingerprintAuthenticationDialogFragment;
import com.garbetor.user.auth.fingerprint.FingerprintId;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.garbetor.user.fragments.LoginWrapperFragment2;

public class MyAccountActivity2 extends AlternateAuthenticationActivity
        implements LoginWrapperFragment2.SignInFragmentCallback, AuthenticationAwareInterface,
        StartupActivity.StartUpRequiredActivity {

    private static final String TAG = "MyAccountActivity2";
    /**
     * Request code for the registration screen, whose OK result is handled first in
     * onActivityResult.
     */
    private static final int USER_REGISTRATION_REQUEST_CODE = 10;
    /**
     * Read from the launching intent; decides whether a finished login returns RESULT_OK to the
     * caller or opens the landing page instead.
     */
    private boolean startedForResult = false;
    /**
     * Created once by loadSignInFragment and cast to LoginWrapperFragment2 everywhere else, so the
     * methods that use it assume the guest path has already added it.
     */
    private Fragment loginFragment;
    /**
     * Smart Lock credential kept so that the AUTHENTICATED fingerprint action can fill in its
     * password later.
     */
    private Credential credential;
    /**
     * Request code for AccountSelectorActivity; only a RESULT_OK reply completes the login.
     */
    private static final int LOGIN_REQUEST_CODE = 764;
    /**
     * Set when the account selector replies OK, so that a later ifAuthenticatedUser call returns
     * early instead of restarting the save and fingerprint chain.
     */
    protected boolean isCompletingLoginAfterAccountSelection = false;

    @Override
    protected boolean canNavigationDrawerOpen() {
        return false;
    }

    @Override
    protected boolean isToolBarDefaultItemsRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount2);
        // Read before the authentication checks run, so the flag is already set by the time any
        // completion path reads it.
        startedForResult = getIntent().getBooleanExtra("ACCOUNT_ACTIVITY_FOR_RESULT", false);
        super.doAuthenticationChecks();
    }

    /**
     * Adds the fragment only on the first call; later calls with non-null errorData reuse it to
     * show the message and clear the password, and later calls with null do nothing.
     */
    private void loadSignInFragment(String errorData) {
        if( loginFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            loginFragment = LoginWrapperFragment2.newInstance(errorData);
            fragmentTransaction.replace(R.id.account_fragment_container,
                    loginFragment, "loginFragment");
            fragmentTransaction.commit();
        }else if(errorData!=null) {
            ((LoginWrapperFragment2)loginFragment).showErrorMsg(errorData);
            ((LoginWrapperFragment2)loginFragment).clearPassword();
        }
    }

    @Override
    public void signInCallback() {

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                hideVirtualKeypad();
                finish();
                finishActivityAnimation("");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == USER_REGISTRATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // When the caller expects a result it gets RESULT_OK and this screen closes; the
                // GOTO_MYACCOUNT_SUCCESS extra also opens the landing page on top.
                if (startedForResult) {
                    setResult(Activity.RESULT_OK);
                    finish();

                    if (getIntent().getBooleanExtra("GOTO_MYACCOUNT_SUCCESS", false)) {
                        final Intent intent = new Intent(getApplicationContext(), MyAccountLandingPageActivityNew.class);
                        startActivity(intent);
                        startActivityAnimation("");
                    }
                } else {
                    // Not started for a result: the landing page opens, but unlike
                    // onLoginCompleted this branch does not finish the activity.
                    final Intent intent = new Intent(getApplicationContext(), MyAccountLandingPageActivityNew.class);
                    startActivity(intent);
                    startActivityAnimation("");
                }
            }
            //Results obtained after reading back credentials from credentials store
        } else if (requestCode == 1113) {
            if (resultCode == RESULT_OK) {
                // 1113 is the code handed to resolveResult when the Smart Lock request needs the
                // user to choose, so the chosen credential arrives here in the intent extras.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                prepopulateCredentials(credential);
            } else {
                l.e(TAG, "Smartlock Credential Read: NOT OK");
            }
            // Reset whatever the result code, marking the resolution as finished.
            mIsResolving = false;
            //Results obtained after saving the credentials
        } else if (requestCode == 1112) {
            // 1112 is the code given to ResolvingResultCallbacks during the save, so this is the
            // answer to the save prompt; it only reports the outcome and does not continue the
            // fingerprint chain.
            if (resultCode == RESULT_OK) {
                l.d(TAG, "Smartlock Credential Save: OK");
            } else {
                l.e(TAG, "Smartlock Credential Save Fail");
            }
            mIsResolving = false;
        } else if(requestCode == LOGIN_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                // Set before onLoginCompleted so that a later ifAuthenticatedUser call returns at
                // once.
                isCompletingLoginAfterAccountSelection = true;
                onLoginCompleted();
            }
        }
    }

    /**
     * The email is filled at once; the password goes into the field only when the fingerprint
     * dialog cannot be opened, otherwise it waits in credential until the AUTHENTICATED action.
     */
    private void prepopulateCredentials(Credential credential) {

        ((LoginWrapperFragment2) loginFragment).setSignInEmail(credential.getId());
        this.credential = credential;
        //check if fingerprint dialog needs to be invoked with credentials when password is not null.
        if (!TextUtils.isEmpty(credential.getPassword())) {
            if( !launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE_WITHOUT_PASSWORD_FALLBACK)){
                ((LoginWrapperFragment2) loginFragment).setSignInPassword(credential.getPassword());
            }
        }
    }


    @Override
    public void launchForgotPasswordActivity(String text) {
        // The USE_FLP_UI and EMAIL extras pass the typed address on to the forgot-password screen.
        final Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("USE_FLP_UI", true);
        intent.putExtra("EMAIL",text);
        startActivity(intent);
        startActivityAnimation("");
    }

    @Override
    public void ifGuestUser(Bundle extras) {
        // errorData stays null unless the extras carry LOGIN_ERROR_KEY, whose value the sign-in
        // fragment then shows.
        String errorData = null;
        if (extras != null) {
            l.d(TAG, "error string being set");
            errorData = extras.getString("LOGIN_ERROR_KEY");
        }
        loadSignInFragment(errorData);
        // Smart Lock is queried until the retrieval callback sets isSmartlockCredentialRetrieved,
        // and never when Environment.isFirstPhone() is true.
        if (!isSmartlockCredentialRetrieved) {
            if(!Environment.isFirstPhone()){
                retrieveCredentialsFromSmartLock();
            }
        }
        showVirtualKeypad();
    }

    @Override
    public void ifAuthenticatedUser(Bundle extras) {
        if(isCompletingLoginAfterAccountSelection){
            return;
        }
        // The save prompt is offered once, and only if the sign-in fragment exists, because the
        // email and password are read from it; every other branch goes straight to the fingerprint
        // check.
        if (!isSmartlockSaveDialogShown && loginFragment!= null) {
            if(!Environment.isFirstPhone()){
                isSmartlockSaveDialogShown = true;
                String mEmail = ((LoginWrapperFragment2) loginFragment).getEmail();
                String mPassword = ((LoginWrapperFragment2) loginFragment).getPassword();
                try {
                    mCurrentCredential = new Credential.Builder(mEmail)
                            .setPassword(mPassword)
                            .build();
                    // Success and unresolvable failure both continue the chain; a resolvable
                    // failure starts a prompt whose answer comes back to onActivityResult with
                    // code 1112.
                    Auth.CredentialsApi.save(mCredentialsApiClient, mCurrentCredential)
                            .setResultCallback(new ResolvingResultCallbacks<Status>(this, 1112) {
                                @Override
                                public void onSuccess(Status status) {
                                    l.d(TAG, "Credential Saved :" + status);
                                    checkAndRegisterForFingerprintFeature();
                                }

                                @Override
                                public void onUnresolvableFailure(Status status) {
                                    l.e(TAG, "Smartlock Credential Save Failed:" + status);
                                    checkAndRegisterForFingerprintFeature();
                                }
                            });
                } catch (Exception e) {
                    // A builder or save exception still continues the chain, so login goes on
                    // without the saved credential.
                    l.e(TAG, e.getMessage());
                    checkAndRegisterForFingerprintFeature();
                }
            }else {
                checkAndRegisterForFingerprintFeature();
            }
        }else {
            checkAndRegisterForFingerprintFeature();
        }
    }

    @Override
    public void onFingerPrintAction(FingerprintAuthenticationDialogFragment.FingerPrintAction action, String mode) {
        // Enabling or declining fingerprint both move on to account resolution; AUTHENTICATED
        // fills the stored Smart Lock password and submits the login, which needs credential to
        // have been set by prepopulateCredentials.
        switch (action) {
            case FINGERPRINT_ENABLED_FOR_APP:
                FingerprintUtils.setFingerprintAuthenticationEnabledForApp(true);
                checkForMultipleAccountResolution();
                break;

            case FINGERPRINT_DISABLED_FOR_APP:
                FingerprintUtils.setFingerprintAuthenticationEnabledForApp(false);
                showToast(getString(R.string.opted_out_of_fingerprint), Toast.LENGTH_LONG);
                checkForMultipleAccountResolution();
                break;
            case AUTHENTICATED:
                ((LoginWrapperFragment2) loginFragment).setSignInPassword(credential.getPassword());
                ((LoginWrapperFragment2) loginFragment).doLogin();
            default:
        }
    }

    private void checkAndRegisterForFingerprintFeature() {
        // Does nothing once a fingerprint dialog has been opened; otherwise tries the FROM_LOGIN
        // dialog, and if none opens, continues straight to account resolution, leaving
        // onFingerPrintAction to carry on when one does.
        if(hasOpenedFingerprintDialog()){
            return;
        }
        boolean isFingerPrintDialogOpened = launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.FROM_LOGIN);
        if(!isFingerPrintDialogOpened){
            checkForMultipleAccountResolution();
        }
    }

    private void checkForMultipleAccountResolution(){
        // Users with several accounts pick one in AccountSelectorActivity and login completes on
        // its RESULT_OK reply; everyone else completes at once.
        if(UserAccountUtils.Companion.isMultipleAccountUser()){
            Intent intent = new Intent(this, AccountSelectorActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
            startActivityAnimation("");
        } else {
            onLoginCompleted();
        }
    }

    private void retrieveCredentialsFromSmartLock() {
        // Asks Smart Lock for saved password credentials only.
        CredentialRequest mCredentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        try {
            Auth.CredentialsApi.request(mCredentialsApiClient, mCredentialRequest).setResultCallback(
                    new ResultCallback<CredentialRequestResult>() {
                        @Override
                        public void onResult(CredentialRequestResult credentialRequestResult) {
                            // A returned credential fills the form; any other status goes to
                            // resolveResult with code 1113, whose outcome returns through
                            // onActivityResult, and either way the flag stops ifGuestUser from
                            // asking again.
                            if (credentialRequestResult.getStatus().isSuccess()) {
                                Credential credential = credentialRequestResult.getCredential();
                                prepopulateCredentials(credential);
                            } else {
                                resolveResult(credentialRequestResult.getStatus(), 1113);
                            }
                            isSmartlockCredentialRetrieved = true;
                        }
                    });
        } catch (Exception e) {
            // When request throws, isSmartlockCredentialRetrieved stays false, so the next
            // ifGuestUser call tries again.
            l.e(TAG, e.getMessage());
        }
    }

    private void onLoginCompleted(){
        // When not started for a result, the landing page is opened after login.
        if (startedForResult) {
            l.d(TAG, "login done; returning to caller");
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            final Intent intent = new Intent(getApplicationContext(), MyAccountLandingPageActivityNew.class);
            startActivity(intent);
            startActivityAnimation("");
            // Finishing here drops the sign-in screen from the back stack behind the landing page.
            finish();
        }
    }
}
