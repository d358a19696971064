/*
 * Runs the forgot-password screen: an email address is prefilled from the launching intent,
 * checked as the user types, and submitted from the keyboard Done action or the reset button.
 * Submission checks the network, shows progress and asks ProXtraSetPasswordManager whether the
 * user exists. The answer arrives as a UserStatusCheckEvent, which either has the manager send a
 * set-password email or sends a reset request through Retrofit. Both routes end in
 * processResponse, which shows a dialog. Tapping OK then either starts logout or closes the
 * screen, depending on forceLogout, the outcome and the error code.
 */
package com.garbetor.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.ForgetPasswordReceivedEvent;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.events.SetPasswordEvent;
import com.garbetor.core.events.UserStatusCheckEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.network.NewMamlWebInterface;
import com.garbetor.user.network.ProXtraSetPasswordManager;
import com.garbetor.user.network.ResetPasswordWebCallback;
import com.garbetor.user.network.response.MamlErrorResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends AbstractActivity implements StartupActivity.StartUpRequiredActivity, AuthenticationAwareInterface {
	private Button resetButton;
	private Context context;
	private EditText etEmail;

	private String emailAddress = "";
	private TextInputLayout emailLayout;
	/**
	 * Taken from the LOGOUT_AFTER_FORGOT_PASSWORD extra; when true, a successful reset leads to
	 * logout instead of finishing, and ifGuestUser redirects to HomeActivity.
	 */
	private Boolean forceLogout = false;
	/**
	 * Set only by processResponse on success and never cleared here, so it stays true for the rest
	 * of this screen's life.
	 */
	private Boolean isForgotPasswordSuccess=false;

	private ProXtraSetPasswordManager proXtraSetPasswordManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The USE_FLP_UI extra picks the layout and also decides whether default toolbar items are
		// shown in isToolBarDefaultItemsRequired.
		if(intent != null && intent.getBooleanExtra("USE_FLP_UI", false)){
			setContentView(R.layout.activity_forget_password2);
		}else {
			setContentView(R.layout.activity_forget_password);
		}
		context = this;
		if (intent != null) {
			forceLogout = intent.getBooleanExtra(
					"LOGOUT_AFTER_FORGOT_PASSWORD", false);

			// A data URI wins over the EMAIL extra: a link carrying an email query parameter
			// prefills the field even if EMAIL is also present.
			if (intent.getData() != null) {
				emailAddress = intent.getData().getQueryParameter("email");
			} else if (intent.getStringExtra("EMAIL") != null) {
				emailAddress = intent.getStringExtra("EMAIL");
			}
		}

		// Created before the UI is set up because both submit listeners call into this manager.
		proXtraSetPasswordManager=new ProXtraSetPasswordManager(this);
		initForgetPasswordUI();
	}

	private void initForgetPasswordUI() {
		getIntent().getBooleanExtra("USE_FLP_UI", false);
		etEmail = (EditText) findViewById(R.id.sign_password_email_ET);
		emailLayout = (TextInputLayout) findViewById(R.id.sign_email_layout);
		etEmail.setText(emailAddress);
		showVirtualKeypad();
		etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (validateEmailFormat(etEmail.getText().toString())) {
						doUserExistenceCheck(etEmail.getText().toString());
					}
				}
				// Returning false leaves the Done action unconsumed, so the editor's default
				// handling still runs.
				return false;
			}
		});
		etEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Validating on every change shows or clears the error while the user types, not
				// only on submit.
				validateEmailFormat(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		resetButton = (Button) findViewById(R.id.reset_button);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button runs the user-existence check first, as the keyboard Done action
				// above does.
				if (validateEmailFormat(etEmail.getText().toString())) {
					doUserExistenceCheck(etEmail.getText().toString());
				}
			}
		});
	}

	/**
	 * Returns the validity and updates the error at the same time; a valid address pins the layout
	 * to 55dp, while an invalid one wraps content so the error text has room.
	 */
	private boolean validateEmailFormat(String emailId){
		if (HelpUtils.isValidEmail(emailId)) {
			emailLayout.setError(null);
			emailLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getApplicationContext(), 55.0f);
			return true;
		} else {
			emailLayout.setError(getString(R.string.sign_in_error_message_invalid_email));
			emailLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			return false;
		}
	}
	public void onBackButtonImageClick(View v){
		finish();
		finishActivityAnimation("");
	}

	/**
	 * Builds the ForgotPassword URL with the email as its only parameter and sends it
	 * asynchronously; ResetPasswordWebCallback handles the reply, and this screen reacts to
	 * ForgetPasswordReceivedEvent.
	 */
	private void makePasswordResetRequest(String emailAddress) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("email", emailAddress);
		String url = Environment.getInstance().getCompleteUrl("ForgotPassword", map, 3);
		RetrofitFactory
				.defaultBuilder(NewMamlWebInterface.class)
				.forgotPassword(url)
				.enqueue(new ResetPasswordWebCallback());
	}

	/**
	 * The keypad is hidden before anything else; without a network it posts NoNetworkEvent and
	 * returns before any progress dialog is shown.
	 */
	private void doUserExistenceCheck(String email) {
		hideVirtualKeypad();
		if(!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
			EventBus.getDefault().post(new NoNetworkEvent());
			return;
		}
		this.showProgressDialog();
		proXtraSetPasswordManager.initUserExistenceCheck(email);
	}

	/**
	 * Reads the email from the field when the event arrives, so both follow-up requests use the
	 * field's current text.
	 */
	public void onEventMainThread(UserStatusCheckEvent event) {
			if(proXtraSetPasswordManager.isPasswordNotSet(event)){
				proXtraSetPasswordManager.initSendPasswordEmail(etEmail.getText().toString());
				return;
			}
			makePasswordResetRequest(etEmail.getText().toString());
	}

	public void onEventMainThread(ForgetPasswordReceivedEvent event) {
			processResponse(event.isSuccessful(), event.getError());
	}

	public void onEventMainThread(SetPasswordEvent event) {
			processResponse(event.isSuccess(), event.getError());
	}

	/**
	 * Hides progress first in every case. With errors present, only the first error's code is
	 * read, after trimming, so " PASS_ERR_004 " still matches. If there is an error response but
	 * its error list is null, no dialog appears.
	 */
	private void processResponse(boolean isSuccessful, MamlErrorResponse errorResponse) {
		hideProgressDialog();
		if (isSuccessful) {
			showDialog(getString(R.string.forgot_pwd_success_msg), context, true);
			isForgotPasswordSuccess=true;
		} else if (errorResponse == null) {
			showDialog(getString(R.string.default_server_error), context, false);
		} else if (errorResponse.getErrors() != null) {
			String errorCode = errorResponse.getErrors().get(0).getErrorCode()
					.trim();
			String errorDetails = errorResponse.getErrors().get(0)
					.getErrorMessage();

			switch (errorCode) {
				case "PASS_ERR_004":
					showDialog(getString(R.string.forgot_pwd_error_msg),
							context, false);
					break;
				// PASS_ERR_012 and PASS_ERR_010 show the server's own message and keep the screen
				// open. Unknown codes show the generic message and close it on OK.
				case "PASS_ERR_012":
					showDialog(errorDetails, context, false);
					break;
				case "PASS_ERR_010":
					showDialog(errorDetails, context, false);
					break;
				default:
					showDialog(getString(R.string.forgot_pwd_error_msg),
							context, true);
					break;
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the only way out is OK, which runs the listener attached
	 * after show.
	 */
	private void showDialog(String message, final Context activity, final boolean finishActivity) {
		Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", null);
        bundle.putString("DIALOG_TEXT", message);
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        bundle.putString("NEGATIVE_BUTTON_TEXT", "");
        bundle.putInt("DIALOG_IDENTIFIER", 728674);
        bundle.putBoolean("IS_CANCELABLE", false);
        bundle.putBoolean("DIALOG_STACKABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);
		iDialog.show(getSupportFragmentManager(), "Forgot Password Alert");
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int who, Bundle args) {
                iDialog.dismiss();
				if (forceLogout && isForgotPasswordSuccess) {
					// The screen stays open here; the progress dialog appears only when
					// startLogoutService reports true.
					if(Boolean.valueOf(THDAuthUtils.startLogoutService())){
						showProgressDialog();
					}
				} else if (finishActivity) {
					finish();
				}
            }
        });
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityAnimation("");
	}

	@Override
	protected boolean isToolBarDefaultItemsRequired() {
		return !getIntent().getBooleanExtra("USE_FLP_UI",false);
	}

	@Override
	public void ifGuestUser(Bundle args) {
		// With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity is brought forward and the
		// activities above it are removed. Without forceLogout, a guest stays on this screen.
		if (forceLogout) {
			Intent signInIntent = new Intent(context, HomeActivity.class);
			signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(signInIntent);
			finish();
		}
	}

	@Override
	protected boolean canNavigationDrawerOpen() {
		// The navigation drawer is never available on this screen.
		return false;
	}

	@Override
	public void ifAuthenticatedUser(Bundle args) {
	}
}
