/*
 * Runs the sign-in screen: an email and password form with inline field errors, a collapsible
 * create-account section, and links to password reset and registration. A tap on sign in goes
 * through doLogin, which shows a field error, starts an account-existence check through
 * ProXtraSetPasswordManager, or starts the login service. The check's answer comes back as a
 * UserStatusCheckEvent on the main thread. It may show a "no such account" link or open a
 * set-password dialog, whose buttons call back into the EventListener methods here. The host
 * activity is cast to both SignInFragmentCallback and AbstractActivity, so it must be both.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.MyAccountAnalyticsLayer;
import com.garbetor.core.events.SetPasswordEvent;
import com.garbetor.core.events.UserStatusCheckEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.NoAutofillEditText;
import com.garbetor.user.activities.UserRegistrationActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.network.ProXtraSetPasswordManager;

/**
 * Fragment class to handle Sign in and after Login services
 */
public class LoginWrapperFragment extends AbstractFragment implements View.OnClickListener, ProXtraSetPasswordManager.EventListener {

	/**
	 * Bundle key for an email to prefill; onCreateView reads it into the email field.
	 */
	private static final String ARG_EXISTING_EMAIL_ID = "ARG_EXISTING_EMAIL_ID";

	private static final String TAG = "LoginWrapperFragment";

	/**
	 * onAttach casts the host activity to this type, so attaching to an activity that does not
	 * implement it throws ClassCastException.
	 */
	public interface SignInFragmentCallback {

		void signInCallback();

		void launchUserRegistration();

		void launchForgotPasswordActivity(String email);
	}

	private ProXtraSetPasswordManager proXtraSetPasswordManager;
	private ProgressBar progressUserStatusCheck;
	private SignInFragmentCallback signInCallback;
	private EditText signInEmailET;
	private EditText signInPasswordET;
	private TextInputLayout pwLayout;
	private TextInputLayout emailLayout;
	private LinearLayout signInErrorView;
	private TextView signInErrorTV;
	private TextView forgotPasswordTV;
	private TextView tvEmailNonExistence;
	private Button signInLoginButton;
	/**
	 * Seeded from the arguments, then overwritten by doLogin and by the forgot-password tap with
	 * the field text at that moment.
	 */
	private String email;
	/**
	 * Stays null until doLogin first runs.
	 */
	private String password;
	private View rootView;
	private LinearLayout createNewAccountLL;
	private TextView donthaveaccountTV;
	private ToggleButton toggleAcccountSection;
	private Button accountCreateButton;
	private RelativeLayout createNewAccountHeaderRL;
	/**
	 * Set only when doLogin starts an email check because the password is empty. The
	 * UserStatusCheckEvent handler then shows the missing-password error and clears the flag.
	 */
	private boolean isSignInButtonTapped = false;

	/**
	 * Either argument may be null; a non-null error is shown on the email field when the view is
	 * built.
	 */
	public static LoginWrapperFragment newInstance(String errorData, String existingEmailId) {
		LoginWrapperFragment loginWrapperFragment = new LoginWrapperFragment();
		Bundle args = new Bundle();
		args.putString("LOGIN_ERROR_KEY", errorData);
		args.putString(ARG_EXISTING_EMAIL_ID, existingEmailId);
		loginWrapperFragment.setArguments(args);

		return loginWrapperFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView runs before this callback, so signInEmailET is already assigned here.
		KeyboardUtils.showKeyboard(getLifecycleActivity(), signInEmailET);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		signInCallback = (SignInFragmentCallback) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		MyAccountAnalyticsLayer accountLayer = new MyAccountAnalyticsLayer(new AnalyticsBaseLayer());
		accountLayer.trackEvent("sign in");
	}

	@Override
	public void onSetPasswordFlowCompleted() {
		// no-op
	}

	/**
	 * Triggered on close button selected from set password dialog
	 */
	@Override
	public void onSetPasswordFlowCancelled() {
		// Clears the error icon on the email field as well as the layout errors that hideErrorMsg
		// removes.
		signInEmailET.setError(null);
		hideErrorMsg();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without a container no view is inflated and none of the view fields are assigned.
		if (container == null) {
			return null;
		}

		this.rootView = inflater.inflate(R.layout.fragment_signin, container, false);
		String signInError = null;

		if (getArguments() != null) {
			signInError = getArguments().getString("LOGIN_ERROR_KEY");
			email = getArguments().getString(ARG_EXISTING_EMAIL_ID);
		}

		// Created before initLoginUI, because the focus listener and doLogin registered there send
		// requests through it.
		this.proXtraSetPasswordManager = new ProXtraSetPasswordManager(getLifecycleActivity(), this);
		initLoginUI(signInError);
		initRegistrationUI();
		return rootView;
	}

	private void initLoginUI(String signInError) {
		signInLoginButton = (Button) rootView.findViewById(R.id.sign_in_button);
		signInErrorTV = (TextView) rootView.findViewById(R.id.error_TV);

		forgotPasswordTV = (TextView) rootView.findViewById(R.id.sign_forget_password_TV);

		tvEmailNonExistence = (TextView) rootView.findViewById(R.id.tv_email_non_existence);
		tvEmailNonExistence.setVisibility(View.GONE);
		tvEmailNonExistence.setText(Html.fromHtml(getString(R.string.new_account_email_not_existing)));
		// Closes this activity and opens registration, passing along whatever email is typed at
		// that moment.
		tvEmailNonExistence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLifecycleActivity().finish();
				Intent intent = new Intent(getLifecycleActivity(), UserRegistrationActivity.class);
				intent.putExtra("NON_EXISTING_EMAIL_ID", signInEmailET.getText().toString());
				startActivity(intent);
			}
		});

		emailLayout = (TextInputLayout) rootView.findViewById(R.id.sign_email_layout);
		signInEmailET = (NoAutofillEditText) rootView.findViewById(R.id.sign_email_ET);

		pwLayout = (TextInputLayout) rootView.findViewById(R.id.sign_pass_layout);
		signInPasswordET = (NoAutofillEditText) rootView.findViewById(R.id.sign_password_ET);
		signInErrorView = (LinearLayout) rootView.findViewById(R.id.signin_error_block_LL);
		progressUserStatusCheck = (ProgressBar) rootView.findViewById(R.id.pb_email_check);

		// With a prefilled email, focus moves straight to the password field.
		if (StringUtils.isNotEmpty(email)) {
			signInEmailET.setText(email);
			signInPasswordET.requestFocus();
		} else {
			signInEmailET.requestFocus();
		}
		// Only null clears the errors; any other string, even an empty one, goes to showErrorMsg.
		if (signInError == null) {
			hideErrorMsg();
		} else {
			showErrorMsg(signInError);
		}

		signInLoginButton.setOnClickListener(this);
		forgotPasswordTV.setOnClickListener(this);
		// Runs an existence check whenever the email field loses focus with a valid address.
		signInEmailET.setOnFocusChangeListener(new EmailTextWatcher());

	}

	private void initRegistrationUI() {
		this.toggleAcccountSection = (ToggleButton) rootView.findViewById(R.id.create_account_toggle_btn);
		this.accountCreateButton = (Button) rootView.findViewById(R.id.createAccount_button);
		this.createNewAccountHeaderRL = (RelativeLayout) rootView.findViewById(R.id.create_new_account_header_RL);
		this.createNewAccountLL = (LinearLayout) rootView.findViewById(R.id.create_new_account_LL);
		this.donthaveaccountTV = (TextView) rootView.findViewById(R.id.sign_in_no_account_label_TV);
		createNewAccountHeaderRL.setOnClickListener(this);
		accountCreateButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void doLogin() {
		this.email = signInEmailET.getText().toString();
		this.password = signInPasswordET.getText().toString();
		// Turned back on first because the password-error branch of showErrorMsg(int) turns it
		// off.
		pwLayout.setPasswordVisibilityToggleEnabled(true);
		if (email.length() == 0 && password.length() == 0) {
			showErrorMsg(R.string.sign_in_error_message_username_and_password);
		} else if (email.length() == 0 && password.length() > 0) {
			showErrorMsg(R.string.sign_in_error_message_username);
		} else if (!HelpUtils.isValidEmail(email)) {
			showErrorMsg(R.string.sign_in_error_message_invalid_email);
		} else if (password.length() == 0) {
			if (progressUserStatusCheck.getVisibility() == View.GONE) {
				isSignInButtonTapped = true;
				doEmailCheck(email);
			} else {
				showErrorMsg(R.string.sign_in_error_message_password);
			}
		} else {
			makeSignInCall(email, password);
		}
	}

	/**
	 * Places a text message on the email field. Unlike the resource overload, it records nothing
	 * in analytics.
	 */
	public void showErrorMsg(String s) {
		pwLayout.setErrorEnabled(false);
		emailLayout.setErrorEnabled(true);
		emailLayout.setError(s);
		signInEmailET.requestFocus();
		signInEmailET.setError(s);
	}

	/**
	 * Stores the message text for analytics before tracking the view. Only the missing-password
	 * message goes on the password field; every other resource goes on the email field.
	 */
	public void showErrorMsg(int res) {
		AnalyticsModel.errorMessage = getString(res);
		AnalyticsDataLayer.trackEvent("sign in error view");
		if (res == R.string.sign_in_error_message_password) {
			pwLayout.setErrorEnabled(true);
			emailLayout.setErrorEnabled(false);
			signInPasswordET.setError(getResources().getString(res));
			pwLayout.setError(getResources().getString(res));
			// Hides the visibility toggle while the password error shows. hideErrorMsg and the
			// email branch turn it back on.
			pwLayout.setPasswordVisibilityToggleEnabled(false);
		} else {
			pwLayout.setErrorEnabled(false);
			emailLayout.setErrorEnabled(true);
			signInEmailET.requestFocus();
			emailLayout.setError(getResources().getString(res));
			signInEmailET.setError(getResources().getString(res));
			pwLayout.setPasswordVisibilityToggleEnabled(true);
		}

	}

	public void clearPassword() {
		signInPasswordET.setText("");
	}

	/**
	 * Removes only the layout errors and the error block. The EditText error icons stay unless
	 * callers clear them, as onSetPasswordFlowCancelled does.
	 */
	public void hideErrorMsg() {
		signInErrorView.setVisibility(View.GONE);
		pwLayout.setErrorEnabled(false);
		emailLayout.setErrorEnabled(false);
		pwLayout.setPasswordVisibilityToggleEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Handles the four views that initLoginUI and initRegistrationUI register with this
		// listener.
		switch (v.getId()) {
			case R.id.sign_in_button:
				doLogin();
				break;
			case R.id.sign_forget_password_TV:
				email = signInEmailET.getText().toString();
				signInCallback.launchForgotPasswordActivity(email);
				break;
			case R.id.createAccount_button:
				signInCallback.launchUserRegistration();
				break;
			case R.id.create_new_account_header_RL:
				showAccount();
				break;
			default:
				break;
		}

	}

	/**
	 * The toggle's checked state records whether the section is open. Each header tap flips it and
	 * restyles the header to match.
	 */
	public void showAccount() {
		((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
		if (toggleAcccountSection.isChecked()) {
			createNewAccountLL.setVisibility(View.GONE);
			createNewAccountHeaderRL.setBackgroundResource(R.drawable.transparent_white_background);
			donthaveaccountTV.setTextColor(getResources().getColor(R.color.Black));
			donthaveaccountTV.setTypeface(Typeface.DEFAULT_BOLD);
			toggleAcccountSection.setChecked(false);
		} else {
			createNewAccountLL.setVisibility(View.VISIBLE);
			createNewAccountHeaderRL.setBackgroundResource(R.drawable.orange_background_top);
			donthaveaccountTV.setTextColor(getResources().getColor(R.color.White));
			donthaveaccountTV.setTypeface(Typeface.DEFAULT_BOLD);
			toggleAcccountSection.setChecked(true);
		}
	}

	/**
	 * Shows a progress dialog that the user cannot cancel. This fragment hides it only when
	 * startLoginService returns false.
	 */
	private void makeSignInCall(String email, String password) {
		((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
		((AbstractActivity) getLifecycleActivity()).showNonCancellableProgressDialog("Signing in...");
		if (!THDAuthUtils.startLoginService(email, password)) {
			hideProgressDialog();
		}
	}

	private class EmailTextWatcher implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			// A visible spinner means a check is already in flight, so a second one is not
			// started.
			if (!hasFocus && progressUserStatusCheck.getVisibility() == View.GONE) {
				EditText editText = (EditText) v;
				if (HelpUtils.isValidEmail(editText.getText())) {
					doEmailCheck(editText.getText().toString());
				}
			}
		}
	}

	private void doEmailCheck(String emailId) {
		// The spinner acts as the in-flight flag. The UserStatusCheckEvent handler sets it back to
		// GONE.
		progressUserStatusCheck.setVisibility(View.VISIBLE);
		tvEmailNonExistence.setVisibility(View.GONE);

		this.proXtraSetPasswordManager.initUserExistenceCheck(emailId);
	}

	/**
	 * Triggered from set password dialog on resend button selected
	 */
	@Override
	public void onSendPasswordEmailSelected() {
		((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
		((AbstractActivity) getLifecycleActivity()).showNonCancellableProgressDialog(getString(R.string.progress_sending_email));
		// Sends to the address currently in the field, not the stored email. The SetPasswordEvent
		// handler closes the progress dialog.
		this.proXtraSetPasswordManager.initSendPasswordEmail(signInEmailET.getText().toString());
	}

	/**
	 * Triggered when signing in with a different email is selected from set password dialog
	 */
	@Override
	public void onSignInWithDifferentEmailSelected() {
		signInEmailET.setText("");
		signInEmailET.requestFocus();
		this.hideErrorMsg();
	}

	/**
	 * Clears the spinner before the visibility check, so the in-flight flag resets even when the
	 * result is ignored.
	 */
	public void onEventMainThread(UserStatusCheckEvent userStatusCheckEvent) {
		progressUserStatusCheck.setVisibility(View.GONE);
		// have a final check if fragment is still active. in cases of activity recreation
		if (!isVisible()) {
			return;
		}
		// A null code without an HMAC failure is treated as "no account", which shows the link to
		// registration.
		if (null == userStatusCheckEvent.getCode() && !userStatusCheckEvent.isHmacFailure()) {
			tvEmailNonExistence.setVisibility(View.VISIBLE);
		}

		// The flag is tested before password.length(). password is read only once doLogin has
		// assigned it, so it cannot be null here.
		if (!proXtraSetPasswordManager.checkAndStartSetPasswordFlow(userStatusCheckEvent, signInEmailET.getText().toString())
				&& isSignInButtonTapped && password.length() == 0) {
			showErrorMsg(R.string.sign_in_error_message_password);
		}
		// Reset on every result, so one tap yields at most one password error.
		isSignInButtonTapped = false;
	}

	/**
	 * Triggered on email send response
	 */
	public void onEventMainThread(SetPasswordEvent setPasswordEvent) {
		// Closes the progress dialog opened by onSendPasswordEmailSelected before any email-sent
		// dialog appears.
		hideVirtualKeypad();
		hideProgressDialog();
		this.proXtraSetPasswordManager.checkAndShowEmailSentDialog(setPasswordEvent);
	}

	/**
	 * Returns the stored value, not the live field text.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Null until doLogin has run.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Changes only the field; the stored email is updated at the next doLogin or forgot-password
	 * tap.
	 */
	public void setSignInEmail(String email) {
		signInEmailET.setText(email);
	}

	public void setSignInPassword(String password) {
		signInPasswordET.setText(password);
	}
}
