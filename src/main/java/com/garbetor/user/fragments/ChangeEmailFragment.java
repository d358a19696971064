/*
 * Lets the user replace the account email: the field is checked on every keystroke, and the submit
 * button is enabled only while that check passes. Submit sends the address through
 * THDAuthUtils.updateEmail under a progress dialog. The reply comes back as a
 * UserAccountUpdateEvent. On success the address is written into UserSession, and on some
 * environments it is saved as a login credential before the host activity closes. The host
 * activity must be an AccountUpdateActivity, because the success path casts to it to reach its
 * credential fields.
 */
package com.garbetor.user.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.UserAccountUpdateEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.user.activities.AccountUpdateActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class ChangeEmailFragment extends AbstractFragment implements View.OnClickListener {
	private Button btCancel,
		btSubmit;
	private EditText etNewEmail;
	private View    rootView;
	/**
	 * Captured at submit time, so the success handler stores the address that was actually sent
	 * rather than whatever the field holds when the reply arrives.
	 */
	private String newEmailId;
	/**
	 * Holds the message of the latest failed check and is read only inside isValidEmail.
	 */
	private String errorMessage;
	private TextInputLayout emailLayout;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
						 final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.change_email_fragment, null);

		emailLayout = rootView.findViewById(R.id.emailLayout);
		etNewEmail = rootView.findViewById(R.id.et_new_email);
		showVirtualKeypad();
		btCancel = rootView.findViewById(R.id.bt_cancel);
		btSubmit = rootView.findViewById(R.id.bt_submit);

		etNewEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {
				// The check also paints the error text or the check icon, so feedback appears
				// while the user types, not only on submit.
				btSubmit.setEnabled(isValidEmail());
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		btCancel.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
		// Disabled at start because the watcher has not run yet for the initially empty field.
		btSubmit.setEnabled(false);
		etNewEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// Soft-keyboard actions can arrive with a null event, and -1 matches no key code,
				// so only the action id decides in that case.
				int keyCode = event != null? event.getKeyCode() : -1;
				if (actionId == EditorInfo.IME_ACTION_NEXT
					|| keyCode == KeyEvent.KEYCODE_ENTER
					|| actionId == 67108864
					|| actionId == EditorInfo.IME_NULL) {

					// The result is discarded: this call is made only for its visible error or
					// check icon, and returning false leaves the editor's default action handling
					// in place.
					isValidEmail();
				}
				return false;
			}
		});

		return rootView;
	}

	public static Fragment newInstance() {
		return new ChangeEmailFragment();
	}

	/**
	 * Ids other than the two buttons fall through and do nothing.
	 */
	private void handleClick(View v) {
		switch (v.getId()) {
			case R.id.bt_cancel:
				hideVirtualKeypad();
				getLifecycleActivity().onBackPressed();
				break;
			case R.id.bt_submit:
				hideVirtualKeypad();
				doChangeEmail();
				break;
		}
	}

	private void doChangeEmail() {
		// Validates again before sending, then waits for onEventMainThread, which closes the
		// progress dialog.
		if (isValidEmail()) {
			showNonCancellableProgressDialog("Updating email");
			newEmailId = etNewEmail.getText().toString();
			THDAuthUtils.updateEmail(
				newEmailId
			);
		}
	}

	/**
	 * The checks run in order: empty, format, same as the current address, then the contractor
	 * domain rule. For example, retyping the current address returns false, clears both the error
	 * and the icon, and so leaves submit disabled with no message shown.
	 */
	private boolean isValidEmail() {
		boolean isValid;
		String eMail = etNewEmail.getText().toString();

		if (StringUtils.isEmpty(eMail)) {
			isValid = false;
			errorMessage = getString(R.string.email_error);
		} else if (!HelpUtils.isValidEmail(eMail)) {
			isValid = false;
			errorMessage = getString(R.string.new_account_email_incorrect);
		} else if (eMail.equals(UserSession.getInstance().getUserDetails().emailId)) {
			emailLayout.setError(null);
			etNewEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			return false;
		} else if (UserSession.getInstance().getUserDetails().isContractor && HelpUtils.isHomeDepotDomain(eMail)) {
			isValid = false;
			errorMessage = getString(R.string.pro_xtra_error_home_depot_domain_not_allowed);
		}else {
			isValid = true;
		}

		if (isValid) {
			emailLayout.setError(null);
			etNewEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_check_icon, 0);
		} else {
			emailLayout.setError(errorMessage);
			// Lets the layout grow so the error line fits below the field.
			emailLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(etNewEmail, 0, 0, R.drawable.error_exclamation_red_icon, 0);
			etNewEmail.requestFocus();
		}
		return isValid;
	}

	@SuppressWarnings({ "unused" })
	public void onEventMainThread(final UserAccountUpdateEvent event) {
		// The dialog opened in doChangeEmail is closed first, whatever the outcome.
		hideProgressDialog();
		if (!event.isSuccessful()) {
			handleError(event.getMessage());
		} else {
			Toast.makeText(getLifecycleActivity(), "Email updated successfully !", Toast.LENGTH_LONG)
				.show();
			UserDetailsVO userDetails = UserSession.getInstance().getUserDetails();
			userDetails.emailId = newEmailId;
			UserSession.getInstance().setUserDetailsVO(userDetails);
			// When Environment.isFirstPhone() is true, only the session is updated and the
			// activity stays open. Otherwise the activity finishes from the credential-save
			// callback.
			if (!Environment.isFirstPhone()) {
				String password = EncryptionUtil.getPassword();

				((AccountUpdateActivity) getLifecycleActivity()).mCurrentCredential = new Credential.Builder(newEmailId)
					.setPassword(password)
					.build();

				Auth.CredentialsApi.save(((AccountUpdateActivity) getLifecycleActivity()).mCredentialsApiClient, ((AccountUpdateActivity) getLifecycleActivity()).mCurrentCredential)
					.setResultCallback(
						new ResolvingResultCallbacks<Status>((AccountUpdateActivity) getLifecycleActivity(), 1112) {
							@Override
							public void onSuccess(Status status) {
								getLifecycleActivity().finish();
							}

							@Override
							public void onUnresolvableFailure(Status status) {
								getLifecycleActivity().finish();
							}
						});
			}
		}
	}

	/**
	 * Gives a server-side failure the same look as a failed local check, but with the server's
	 * message.
	 */
	private void handleError(String message) {
		emailLayout.setError(message);
		emailLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(etNewEmail, 0, 0, R.drawable.error_exclamation_red_icon, 0);
		etNewEmail.requestFocus();
	}

	// Click instrumentation: the pre-click hook runs only when not overridden by a subclass
	static long $_classId = 3308472904L;

	public long $_getClassId() {
		return $_classId;
	}

	@Override
	public void onClick(View view) {
		// The hook runs before this fragment's own handling, so it sees every click, including
		// ones handleClick ignores.
		if ($_getClassId() == $_classId) {
			ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
		}
		handleClick(view);
	}
}
