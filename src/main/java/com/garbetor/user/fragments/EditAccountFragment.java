/*
 * Edits the account's first name, last name and zip code, prefilled from UserSession. Each field
 * is validated as it changes, and the layouts show per-field errors. Update re-runs all checks
 * and, if a network is reachable, sends the values through THDAuthUtils.updateProfile under a
 * progress dialog. The outcome arrives as a UserAccountUpdateEvent. Success copies the field
 * values into the session and finishes the activity, while failure shows a message in the general
 * error view. A separate GetProfileEvent handler reports a server error when no account comes
 * back.
 */
package com.garbetor.user.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.R;
import com.garbetor.core.events.GetProfileEvent;
import com.garbetor.core.events.ProfileUpdateEvent;
import com.garbetor.core.events.UserAccountUpdateEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.ValidationUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class EditAccountFragment extends AbstractFragment implements View.OnClickListener {

	/**
	 * Height in dp that the zip layout is set back to once the zip is valid. An invalid zip sets
	 * the height to WRAP_CONTENT instead, to fit the error text.
	 */
	private static final float editTextBaseHeight = 55.0f;
	private EditText firstNameEt, lastNameEt, zipCodeEt;
	private Button cancelBtn, updateBtn;
	/**
	 * Message of the most recent failed check. It is shown by updateAccountInfo when the form is
	 * invalid.
	 */
	private String generalError;
	private TextView generalErrorTv, firstNameErrorTV, lastNameErrorTv, zipCodeErrorTv;
	private TextInputLayout firstNameLayout,
		lastNameLayout,
		zipcodeLayout;

	public static Fragment newInstance() {
		Fragment fragment = new EditAccountFragment();
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
						 final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_account_fragment, null);

		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		generalErrorTv = (TextView) view.findViewById(R.id.general_error_tv);

		firstNameEt = (EditText) view.findViewById(R.id.first_name_et);
		firstNameErrorTV = (TextView) view.findViewById(R.id.first_name_error_tv);

		lastNameEt = (EditText) view.findViewById(R.id.last_name_et);
		lastNameErrorTv = (TextView) view.findViewById(R.id.last_name_error_tv);

		zipCodeEt = (EditText) view.findViewById(R.id.zip_code_et);
		zipCodeErrorTv = (TextView) view.findViewById(R.id.zip_code_error_tv);

		updateBtn = (Button) view.findViewById(R.id.update_account_btn);

		firstNameLayout = view.findViewById(R.id.firstNameLayout);
		lastNameLayout = view.findViewById(R.id.lastNameLayout);
		zipcodeLayout = view.findViewById(R.id.zipcodeLayout);

		// Moves focus down through the fields in order: first name, last name, zip code.
		firstNameEt.setNextFocusDownId(R.id.last_name_et);
		lastNameEt.setNextFocusDownId(R.id.zip_code_et);

		cancelBtn.setOnClickListener(this);
		// The text fields also route clicks to handleClick, whose default branch ignores their
		// ids.
		firstNameEt.setOnClickListener(this);
		lastNameEt.setOnClickListener(this);
		zipCodeEt.setOnClickListener(this);
		updateBtn.setOnClickListener(this);

		// Caps both name fields at 40 characters.
		ValidationUtils.limitEditTextCharLength(firstNameEt, 40);
		ValidationUtils.limitEditTextCharLength(lastNameEt, 40);

		firstNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				int keyCode = event != null? event.getKeyCode() : -1;
					if (actionId == EditorInfo.IME_ACTION_NEXT
						|| keyCode == KeyEvent.KEYCODE_ENTER
						|| actionId == 67108864
						|| actionId == EditorInfo.IME_NULL) {

						// Puts the cursor at the end of the last name before focusing it, so
						// typing continues after any prefilled text.
						lastNameEt.setSelection(lastNameEt.getText().length());
						lastNameEt.requestFocus();
					}
					return false;
			}
		});

		firstNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
				final int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Re-validates after each edit, so a "required" or invalid-character error appears
				// as soon as the field changes.
				validateFields(firstNameLayout);
			}
		});

		lastNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				int keyCode = event != null? event.getKeyCode() : -1;
				if (actionId == EditorInfo.IME_ACTION_NEXT
					|| keyCode == KeyEvent.KEYCODE_ENTER
					|| actionId == 67108864
					|| actionId == EditorInfo.IME_NULL) {

					zipCodeEt.setSelection(zipCodeEt.getText().length());
					zipCodeEt.requestFocus();
				}
				return false;
			}
		});

		lastNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
				final int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				validateFields(lastNameLayout);
			}
		});

		zipCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
				final int count) {
				// The zip watcher works in onTextChanged with the new text, not in
				// afterTextChanged like the name fields.
				validateZipCode(s.toString());
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});

		zipCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				int keyCode = event != null? event.getKeyCode() : -1;
				if (actionId == EditorInfo.IME_ACTION_NEXT
					|| keyCode == KeyEvent.KEYCODE_ENTER
					|| actionId == 67108864
					|| actionId == EditorInfo.IME_NULL) {

					// Enter on the last field only validates the zip code. Submitting still needs
					// the update button.
					validateZipCode(v.getText().toString());
				}
				return false;
			}
		});

		// Prefills from the session. setText notifies the watchers, so prefilled fields are
		// validated at once. Empty names are skipped, so no "required" error shows on open.
		UserDetailsVO userDetails = UserSession.getInstance().getUserDetails();

		if (!TextUtils.isEmpty(userDetails.userName)) {
			firstNameEt.setText(userDetails.userName);
		}

		if (!TextUtils.isEmpty(userDetails.lastName)) {
			lastNameEt.setText(userDetails.lastName);
		}

		// Set unconditionally, so the zip check always runs here and may show an error and take
		// focus.
		zipCodeEt.setText(userDetails.zipCode);

		// Returns focus to the first name after the prefill checks may have moved it to the zip
		// field.
		firstNameEt.requestFocus();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void handleClick(final View v) {
		switch (v.getId()) {
			case R.id.cancel_btn:
				// Goes back without hiding the keypad, unlike the update path.
				getLifecycleActivity().onBackPressed();
				break;
			case R.id.update_account_btn:
				hideVirtualKeypad();
				updateAccountInfo();
				break;
			default:
		}
	}

	private void updateAccountInfo() {
		// The general error view is cleared only when the form is valid. An invalid form
		// overwrites it with the new message instead.
		if (isFormValid()) {
			generalErrorTv.setVisibility(View.GONE);
			generalErrorTv.setText("");
			generalError = "";

			if (DeviceUtils.isNetworkConnectedOrConnecting(getLifecycleActivity())) {
				showNonCancellableProgressDialog("Updating Account Info");
				// A false return means the request was not started, so the dialog is closed right
				// away. A true return leaves the dialog up until onEventMainThread handles the
				// UserAccountUpdateEvent.
				if (!THDAuthUtils.updateProfile(
					firstNameEt.getText().toString(),
					lastNameEt.getText().toString(),
					zipCodeEt.getText().toString())) {
					hideProgressDialog();
					showError(getString(R.string.default_server_error));
				}
			} else {
				// Offline, nothing is sent and a network error dialog is shown instead.
				hideProgressDialog();
				showNetworkErrorDialog();
			}
		} else {
			hideVirtualKeypad();
			// Because isFormValid stops at the first failure, this shows the message of the first
			// invalid field.
			showError(generalError);
		}
	}

	@SuppressWarnings({ "unused" })
	public void  onEventMainThread(final GetProfileEvent event) {
		// Only a missing account is handled here. Any other GetProfileEvent leaves the screen
		// unchanged.
		if (event.getNewAccount() == null) {
			hideProgressDialog();
			showError(getString(R.string.default_server_error));
		}
	}

	private void showError(String error) {
		generalErrorTv.setText(error);
		generalErrorTv.setVisibility(View.VISIBLE);
		// Focus moves to the message, so the error view takes focus from the field.
		generalErrorTv.requestFocus();
	}

	/**
	 * The && short-circuits. For example, with an empty first name the last name and zip code are
	 * not checked, so their error state stays as the last keystroke left it.
	 */
	private boolean isFormValid() {
		return validateFields(firstNameLayout)
			   && validateFields(lastNameLayout)
			   && validateZipCode(zipCodeEt.getText().toString());
	}

	private boolean  validateZipCode(String zip) {
		boolean isValid;

		// A failed check sets the error on both the layout and the EditText and takes focus. A
		// passing check clears both errors and adds the check icon.
		if (!HelpUtils.checkZipFormat(zip)) {
			isValid = false;
			generalError = getString(R.string.zipcode_error);
			zipcodeLayout.setError(generalError);
			zipCodeEt.setError(generalError);
			zipcodeLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			zipCodeEt.requestFocus();
		} else {
			isValid = true;
			zipCodeEt.setError(null);
			zipcodeLayout.setError(null);
			zipCodeEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_check_icon, 0);
			// Converts the 55 dp base height to pixels for the current screen.
			zipcodeLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(),
					editTextBaseHeight);


		}
		return isValid;
	}

	/**
	 * Chooses its rules by the layout's id: for each name field an empty value is checked first,
	 * then invalid characters. Any other layout returns false without touching the views or
	 * generalError.
	 */
	private  boolean validateFields(TextInputLayout textInputLayout) {
		boolean isValid;
		String entered = textInputLayout.getEditText().getText().toString();
		switch (textInputLayout.getId()) {
			case R.id.firstNameLayout:
				if (TextUtils.isEmpty(entered)) {
					isValid = false;
					generalError = getString(R.string.edit_account_first_name_required);
					textInputLayout.setError(generalError);
				} else if (!ValidationUtils.isValidName(entered)) {
					isValid = false;
					generalError = getString(R.string.edit_account_invalid_char_entered);
					textInputLayout.setError(generalError);
				} else {
					isValid = true;
					textInputLayout.setError(null);
				}
				break;
			case R.id.lastNameLayout:
				if (TextUtils.isEmpty(entered)) {
					isValid = false;
					generalError = getString(R.string.edit_account_last_name_required);
					textInputLayout.setError(generalError);
				} else if (!ValidationUtils.isValidName(entered)) {
					isValid = false;
					generalError = getString(R.string.edit_account_invalid_char_entered);
					textInputLayout.setError(generalError);
				} else {
					isValid = true;
					textInputLayout.setError(null);
				}
				break;
			default:
				isValid = false;
		}
		return isValid;
	}

	@SuppressWarnings({ "unused" })
	public void onEventMainThread(final UserAccountUpdateEvent event) {
		// The progress dialog is closed before either outcome is handled.
		hideProgressDialog();
		if (!event.isSuccessful()) {
			// Falls back to a fixed string when the server sends no message.
			if (event.getMessage() != null) {
				showError(event.getMessage());
			} else {
				showError(getString(R.string.edit_account_no_error_message_autoreponse));
			}
		} else {
			// The field text is copied into the session only after the server reports success, so
			// a failed update leaves the session unchanged.
			UserDetailsVO userDetails = UserSession.getInstance().getUserDetails();
			userDetails.userName = firstNameEt.getText().toString();
			userDetails.lastName = lastNameEt.getText().toString();
			userDetails.zipCode = zipCodeEt.getText().toString();
			UserSession.getInstance().setUserDetailsVO(userDetails);
			Toast.makeText(getLifecycleActivity(), "Account info updated successfully !", Toast.LENGTH_LONG)
				.show();
			getLifecycleActivity().finish();
			finishActivityAnimation("");
		}
		// Posted after both success and failure, so listeners hear of every update attempt, not
		// only successful ones.
		ProfileUpdateEvent eventsubmit = new ProfileUpdateEvent(true);
		EventBus.getDefault().post(eventsubmit);
	}

	// Click instrumentation: the pre-click hook runs only when not overridden by a subclass
	static long $_classId = 4129559625L;
	public long $_getClassId() {
		return $_classId;
	}

	@Override
	public void onClick(View view) {
		// The hook fires before handleClick, so it also sees clicks on the text fields that
		// handleClick ignores.
		if ($_getClassId() == $_classId) {
			ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
		}
		handleClick(view);
	}
}
