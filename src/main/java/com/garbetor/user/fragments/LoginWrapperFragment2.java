/*
 * Runs a sign-in form that checks the email and password fields, shows errors on their input
 * layouts, and starts the login service once both are valid and the device has a network.
 * Separately, a valid email is checked for an existing account through ProXtraSetPasswordManager,
 * either when the email field loses focus or when sign-in is tapped with an empty password. The
 * check result comes back as a UserStatusCheckEvent on the main thread, which may start the
 * manager's set-password flow, show a registration link, or show the deferred password error. The
 * spinner's visibility marks a check in flight. The host activity must implement
 * SignInFragmentCallback and be an AbstractActivity.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.MyAccountAnalyticsLayer;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.events.SetPasswordEvent;
import com.garbetor.core.events.UserStatusCheckEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.NoAutofillEditText;
import com.garbetor.user.activities.UserRegistrationActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.network.ProXtraSetPasswordManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as its own click listener for the sign-in button and reset link, and as the listener the
 * set-password manager calls back during its flow.
 */
public class LoginWrapperFragment2 extends AbstractFragment implements View.OnClickListener, ProXtraSetPasswordManager.EventListener {

    private static final String TAG = "LoginWrapperFragment";
    private NoAutofillEditText signInEmailET, signInPasswordET;
    private Button signInLoginButton;
    private ProgressBar progressUserStatusCheck;
    private SignInFragmentCallback signInCallback;
    private View   rootView;
    private ImageView signInErrorOrWarningIcon;
    private TextView signInErrorOrWarningMsgTV, forgotPasswordTV, tvEmailNonExistence;
    private View signInErrorOrWarningLayout;
    private String email;
    private String password;
    private TextInputLayout emailLayout;
    private TextInputLayout pwLayout;
    /**
     * Set only when sign-in is tapped with a valid email, an empty password and no check running;
     * the next handled UserStatusCheckEvent reads it to decide on the password error and then
     * clears it.
     */
    private boolean isSignInButtonTapped = false;
    private ProXtraSetPasswordManager proXtraSetPasswordManager;

    /**
     * A null error leaves the fragment without arguments, so onCreateView finds no error and
     * starts with errors hidden; otherwise the text is shown on the email field.
     */
    public static LoginWrapperFragment2 newInstance(String error) {
        LoginWrapperFragment2 fragment = new LoginWrapperFragment2();
        if (error != null) {
            AppLogger.d(TAG, "error data to display : "+error);
            Bundle b1 = new Bundle();
            b1.putString("LOGIN_ERROR_KEY", error);
            fragment.setArguments(b1);
        }
        return fragment;

    }

    public interface SignInFragmentCallback {

        void signInCallback();

        void launchForgotPasswordActivity(String email);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so signInEmailET is already bound when the keyboard is
        // requested for it.
        KeyboardUtils.showKeyboard(getLifecycleActivity(), signInEmailET);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement
        // SignInFragmentCallback; the reset link calls through this reference.
        signInCallback = (SignInFragmentCallback) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        new MyAccountAnalyticsLayer(new AnalyticsBaseLayer()).trackEvent("sign in");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is inflated, and none of the fields below are bound.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_signin2, container, false);
        String loginErrorData = null;

        if (getArguments() != null)
            loginErrorData = getArguments().getString("LOGIN_ERROR_KEY");

        // Created before initLoginUI, because the focus listener set up there and doLogin both
        // start existence checks through this manager.
        proXtraSetPasswordManager = new ProXtraSetPasswordManager(getLifecycleActivity(), this);
        initLoginUI(loginErrorData);

        return rootView;
    }

    private void initLoginUI(String loginErrorData) {
        signInEmailET = (NoAutofillEditText) rootView.findViewById(R.id.sign_email_ET);
        signInPasswordET = (NoAutofillEditText) rootView.findViewById(R.id.sign_password_ET);
        signInPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action on the password field runs the same validation as the
                // button, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });
        signInLoginButton = (Button) rootView.findViewById(R.id.sign_in_button);
        signInLoginButton.setOnClickListener(this);
        forgotPasswordTV = (TextView) rootView.findViewById(R.id.reset_psw_link_tv);
        forgotPasswordTV.setOnClickListener(this);
        tvEmailNonExistence = (TextView) rootView.findViewById(R.id.tv_email_non_existence);
        tvEmailNonExistence.setVisibility(View.GONE);
        tvEmailNonExistence.setText(Html.fromHtml(getString(R.string.new_account_email_not_existing)));
        tvEmailNonExistence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity is finished before registration is launched, and the typed
                // email is passed as the NON_EXISTING_EMAIL_ID extra.
                getLifecycleActivity().finish();
                Intent intent = new Intent(getLifecycleActivity(),UserRegistrationActivity.class);
                intent.putExtra("NON_EXISTING_EMAIL_ID", signInEmailET.getText().toString());
                startActivity(intent);
            }
        });

        emailLayout = (TextInputLayout) rootView.findViewById(R.id.sign_email_layout);
        pwLayout = (TextInputLayout) rootView.findViewById(R.id.sign_pass_layout);
        progressUserStatusCheck  = (ProgressBar)rootView.findViewById(R.id.pb_email_check);

        if (loginErrorData == null) hideErrorMsg();
        else showErrorMsg(loginErrorData);

        // Despite its name, EmailTextWatcher listens for focus changes, not text edits.
        signInEmailET.setOnFocusChangeListener(new EmailTextWatcher());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks run in this order: both empty, email empty, email malformed, password empty. For
     * example "abc" with password "x" gets the invalid-email error, while a valid email with an
     * empty password goes to the existence-check branch.
     */
    public void doLogin(){

        email = signInEmailET.getText().toString();
        password = signInPasswordET.getText().toString();
        // Re-enabled at the start of every attempt because a previous password error hides the
        // toggle.
        pwLayout.setPasswordVisibilityToggleEnabled(true);


        if (email.length() == 0 && password.length() == 0) {
            showErrorMsg(R.string.sign_in_error_message_username_and_password);

        } else if (email.length() == 0 && password.length() > 0) {
            showErrorMsg(R.string.sign_in_error_message_username);

        } else if (!HelpUtils.isValidEmail(email)) {

            showErrorMsg(R.string.sign_in_error_message_invalid_email);

        } else if (password.length() == 0) {

            // A GONE spinner means no check is running, so one is started and the password error
            // waits for its result; if a check is already running, the password error is shown
            // right away.
            if (progressUserStatusCheck.getVisibility() == View.GONE) {
                isSignInButtonTapped = true;
                doEmailCheck(email);
            } else
                showErrorMsg(R.string.sign_in_error_message_password);

        } else {
            hideErrorMsg();
            makeSignInCall(email, password);
        }

    }

    /******
     * This is an overloaded method to show a custom error Message on the email field.
     */
    public void showErrorMsg(String errorMsg) {
        // This overload always puts the message on the email field and clears any password-field
        // error.
        pwLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(errorMsg);
        signInEmailET.requestFocus();
        signInEmailET.setError(errorMsg);
    }

    /*******
     * OverLoaded Method used to show an error message from the sign in screen
     */
    public void showErrorMsg(int res) {
        // Only the missing-password message goes to the password field; every other resource is
        // shown on the email field.
        if (res == R.string.sign_in_error_message_password) {
            pwLayout.setErrorEnabled(true);
            emailLayout.setErrorEnabled(false);
            signInPasswordET.setError(getResources().getString(res));
            pwLayout.setError(getResources().getString(res));

            pwLayout.setPasswordVisibilityToggleEnabled(false);  // make visibilty toggle icon disappear in error state
        } else {
            pwLayout.setErrorEnabled(false);
            emailLayout.setErrorEnabled(true);
            signInEmailET.requestFocus();
            emailLayout.setError(getResources().getString(res));
            signInEmailET.setError(getResources().getString(res));

            pwLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }

    /***
     * Method to clear sign in password
     */
    public void clearPassword() {
        signInPasswordET.setText("");
    }

    /*****
     * Method to restore the password visibility toggle on the sign in screen
     */
    public void hideErrorMsg() {
        // Only restores the toggle; error text already set on the layouts and fields is left in
        // place.
        pwLayout.setPasswordVisibilityToggleEnabled(true);
    }

    /********
     * Method to construct the API parameters for SIGN IN service
     */
    public static String constructAPISignInUrlBody(String signInEmail, String signInPassword) {

// Parameters are joined in this fixed order as a form-style body, with the email and password
// URL-encoded.
return "action=logon"
        + "&client_id=YOUR_CLIENT_ID"
        + "&logonId=" + encodeFormValue(signInEmail)
        + "&password=" + encodeFormValue(signInPassword)
        + "&response_type=activity"
        + "&client_type=internal"
        + "&channel=INTERNAL_API"
        + "&businessChannelId=-8"
        + "&rememberMe=TRUE"
        + "&requesttype=ajax";
    }

    /**
     * URLEncoder turns a space into + and reserved characters into percent escapes, so "a b&c@d"
     * becomes "a+b%26c%40d". Every Java platform must support UTF-8, so the checked exception is
     * only rethrown unchecked.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sign_in_button:
                    doLogin();
                    break;
                case R.id.reset_psw_link_tv:
                    // The email is passed as typed, even if empty or malformed; validation is left
                    // to the host.
                    email = signInEmailET.getText().toString();
                    signInCallback.launchForgotPasswordActivity(email);
            }

    }

    private void makeSignInCall(String email, String password) {
        // Without a network the attempt stops after a NoNetworkEvent is posted on the default bus,
        // before any dialog is shown.
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            EventBus.getDefault().post(new NoNetworkEvent());
            return;
        }
        ((AbstractActivity)getLifecycleActivity()).hideVirtualKeypad();
        ((AbstractActivity)getLifecycleActivity()).showNonCancellableProgressDialog("Signing in...");
        // The dialog is closed here only when the login service fails to start; otherwise it stays
        // open after this method returns.
        if(!THDAuthUtils.startLoginService(email,password))
            hideProgressDialog();
    }

    private void doEmailCheck(String email) {
        // The visible spinner marks a check in flight, which stops doLogin and the focus listener
        // from starting another until the result handler hides it.
        progressUserStatusCheck.setVisibility(View.VISIBLE);
        tvEmailNonExistence.setVisibility(View.GONE);
        proXtraSetPasswordManager.initUserExistenceCheck(email);
    }

    @Override
    public void onSendPasswordEmailSelected() {
        ((AbstractActivity)getLifecycleActivity()).hideVirtualKeypad();
        ((AbstractActivity)getLifecycleActivity()).showNonCancellableProgressDialog(getString(R.string.progress_sending_email));
        // Sends to the current field text, which may differ from the address that was checked if
        // the user edited it since.
        proXtraSetPasswordManager.initSendPasswordEmail(signInEmailET.getText().toString());
    }

    @Override
    public void onSetPasswordFlowCompleted() {

    }

    @Override
    public void onSignInWithDifferentEmailSelected() {
        // Clears the field so another address can be typed; hideErrorMsg only restores the toggle.
        signInEmailET.setText("");
        signInEmailET.requestFocus();
        hideErrorMsg();
    }

    @Override
    public void onSetPasswordFlowCancelled() {
        signInEmailET.setError(null);
        hideErrorMsg();
    }

    private class EmailTextWatcher implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only a blur with no check in flight and a valid email starts a check, so leaving an
            // empty or malformed address does nothing.
            if (!hasFocus && progressUserStatusCheck.getVisibility()== View.GONE) {
                EditText editText = (EditText) v;
                if (HelpUtils.isValidEmail(editText.getText()))
                    doEmailCheck(editText.getText().toString());
            }
        }
    }

    /**
     * By greenrobot EventBus naming, this is delivered on the main thread. The spinner is hidden
     * first so it never stays spinning, even when the result is dropped.
     */
    public void onEventMainThread(UserStatusCheckEvent event) {
        progressUserStatusCheck.setVisibility(View.GONE);

        // When the fragment is not visible the result is ignored, and isSignInButtonTapped keeps
        // its value for the next event.
        if (!isVisible())
            return;

        // A null code without an HMAC failure is treated as an unknown email and reveals the
        // registration link.
        if (((event.getCode() == null) && !event.isHmacFailure())) {
            // email not found
            tvEmailNonExistence.setVisibility(View.VISIBLE);
        }

        // If the manager does not start a set-password flow and this check came from a sign-in tap
        // with an empty password, the deferred password error is shown. The tap flag is tested
        // first, and it is set only after doLogin has filled password, so password is not null
        // here.
        if(!proXtraSetPasswordManager.checkAndStartSetPasswordFlow(event,signInEmailET.getText().toString())) {
            if(isSignInButtonTapped && password.length()==0)
                showErrorMsg(R.string.sign_in_error_message_password);
        }
        isSignInButtonTapped = false;
    }

    /**
     * Closes the progress dialog opened by onSendPasswordEmailSelected, then lets the manager
     * decide from the event whether to show its confirmation.
     */
    public void onEventMainThread(SetPasswordEvent event) {
        hideVirtualKeypad();
        hideProgressDialog();
        proXtraSetPasswordManager.checkAndShowEmailSentDialog(event);
    }

    /**
     * Returns the last value read by doLogin or the reset link, not the live field text; it is
     * null before the first read.
     */
    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Writes only to the field; getEmail and getPassword keep returning the last values read by
     * doLogin.
     */
    public void setSignInEmail(String email){
        signInEmailET.setText(email);
    }

    public void setSignInPassword(String password){
        signInPasswordET.setText(password);
    }

}
