/*
 * Collects name, zip, phone and message in a form and hands a composed email body to the host
 * activity. onCreateView inflates the layout, wires the views and text watchers in
 * initializeViews, then prefills fields from stored account data in checkSigninInfo. Each edit
 * runs CustomTextWatcher, which adjusts the phone field and recolours the send button. A click
 * copies trimmed field text into the String fields, runs validateFields, and on success passes
 * emailContent() to the OnClickCallback set in onAttach.
 */
package com.garbetor.help.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.help.activities.FeedbackActivity;

public class FeedbackFragment extends AbstractFragment {

	private static final String TAG = "FeedbackActivity";
	private EditText firstNameET, lastNameET, phoneNumberET, zipCodeET, messageET;
	private Button sendButton;
	/**
	 * The first five are filled only by the send click, and validateFields reads them, so it must
	 * not run before a click. appVersionName starts empty and keeps its last value if the version
	 * lookup fails.
	 */
	private String firstName, lastName, phoneNumber, zip, message, appVersionName = "";
	private int prevLength;

	// Container Activity must implement this interface
	public interface OnClickCallback {
		void onPreviewEmailCallback(String msg);
	}

	/**
	 * Null when the host activity does not implement OnClickCallback; a valid click then only logs
	 * an error.
	 */
	private OnClickCallback callback;

	public static FeedbackFragment newInstance() {
		Meldelio.evaluateEvent(null, "com.garbetor.help.fragments.FeedbackFragment", "newInstance", null);
		FeedbackFragment f = new FeedbackFragment();
		// A retained instance keeps these fields across configuration changes of the host.
		f.setRetainInstance(true);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (OnClickCallback) activity;
		} catch (ClassCastException e) {
			// The cast failure is logged and swallowed, leaving callback null.
			l.e(TAG, e.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container the fragment shows no view, and the field setup below never runs.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.fragment_help_feedback, container, false);
			initializeViews(view);
			// Must follow initializeViews because it needs the EditText references; since the
			// watchers are already attached, the prefilled text fires them and sets the button
			// colour.
			checkSigninInfo();
		}

		return view;
	}

	private void initializeViews(View view) {
		Meldelio.evaluateEvent(this, "initializeViews", new Object[] { view });
		firstNameET = (EditText) view.findViewById(R.id.first_name_et);
		lastNameET = (EditText) view.findViewById(R.id.last_name_et);
		zipCodeET = (EditText) view.findViewById(R.id.zip_code_et);
		phoneNumberET = (EditText) view.findViewById(R.id.phone_no_et);
		messageET = (EditText) view.findViewById(R.id.message_et);
		sendButton = (Button) view.findViewById(R.id.send_message_btn);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { view });
				firstName = firstNameET.getText().toString().trim();
				lastName = lastNameET.getText().toString().trim();
				zip = zipCodeET.getText().toString().trim();
				message = messageET.getText().toString().trim();
				phoneNumber = phoneNumberET.getText().toString().trim();
				// The button colour does not block clicks, so validation here is the real gate
				// before the email is built.
				if (validateFields()) {
					if (callback != null) {
						callback.onPreviewEmailCallback(emailContent());
					} else {
						l.e(TAG, "No activity to go back to. Fatal error, exit app.");
					}
				}
			}
		});
		addTextChangedListeners();

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast shows.
	 * Emptiness of zip and phone is checked before their format, so an empty field gets the
	 * "empty" message rather than the "invalid" one.
	 */
	private Boolean validateFields() {
		Meldelio.evaluateEvent(this, "validateFields", null);
		if (!HelpUtils.checkNameFormat(firstName)) {
			toast(getString(R.string.email_firstname_empty));
			return false;
		} else if (!HelpUtils.checkNameFormat(lastName)) {
			toast(getString(R.string.email_lastname_empty));
			return false;
		} else if (zip.length() <= 0) {
			toast(getString(R.string.email_zipcode_empty));
			return false;
		} else if (!HelpUtils.checkZipFormat(zip)) {
			toast(getString(R.string.email_zipcode_invalid));
			return false;
		} else if (phoneNumber.length() <= 0) {
			toast(getString(R.string.email_phone_empty));
			return false;
		} else if (!HelpUtils.checkPhoneFormat(phoneNumber)) {
			toast(getString(R.string.email_phone_invalid));
			return false;
		} else if (!HelpUtils.checkMessageFormat(message)) {
			toast(getString(R.string.email_message_empty));
			return false;
		} else {
			return true;
		}
	}

	private void addTextChangedListeners() {
		Meldelio.evaluateEvent(this, "addTextChangedListeners", null);
		firstNameET.addTextChangedListener(new CustomTextWatcher(firstNameET));
		lastNameET.addTextChangedListener(new CustomTextWatcher(lastNameET));
		phoneNumberET.addTextChangedListener(new CustomTextWatcher(phoneNumberET));
		zipCodeET.addTextChangedListener(new CustomTextWatcher(zipCodeET));
		messageET.addTextChangedListener(new CustomTextWatcher(messageET));
	}

	private void checkSigninInfo() {
		Meldelio.evaluateEvent(this, "checkSigninInfo", null);
		if (SharedPrefUtils.getBooleanPreference("my_account_login", false)) {
			firstNameET.setText(SharedPrefUtils.getStringPreference("my_account_username", ""));
			lastNameET.setText(SharedPrefUtils.getStringPreference("my_account_lastname", ""));
			zipCodeET.setText(SharedPrefUtils.getStringPreference("my_account_zipcode", ""));
		} else {
			firstNameET.setText("");
			lastNameET.setText("");
			zipCodeET.setText("");
		}
	}

	private void toast(String msg) {
		Meldelio.evaluateEvent(this, "toast", new Object[] { msg });
		((FeedbackActivity) getActivity()).showToast(msg, Toast.LENGTH_SHORT);
	}

	class CustomTextWatcher implements TextWatcher {
		public EditText editText;

		public CustomTextWatcher(EditText e) {
			editText = e;
		}

		@Override
		public void afterTextChanged(Editable s) {
			Meldelio.evaluateEvent(this, "afterTextChanged", new Object[] { s });
			// Phone text of exactly 10 characters, e.g. ten typed digits, goes to
			// formattedPhoneNumber; 11 to 13 characters goes to removeFormat. Each receives the
			// trimmed text together with phoneNumberET itself.
			if (editText.getId() == phoneNumberET.getId()) {
				if (s.length() == 10) {
					HelpUtils.formattedPhoneNumber(phoneNumberET.getText().toString().trim(), phoneNumberET);
				} else if (s.length() > 10 && s.length() < 14) {
					HelpUtils.removeFormat(phoneNumberET.getText().toString().trim(), phoneNumberET);
				}
			}

			// The button colour tracks the form: c3 when every field passes, cd when the edited
			// field is now empty or any other field fails.
			if (s.length() > 0) {
				if (isAnyFieldEmpty()) {
					disablePreviewEmailButton();
				} else {
					enablePreviewEmailButton();
				}
			} else {
				disablePreviewEmailButton();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Meldelio.evaluateEvent(this, "beforeTextChanged", new Object[] { s, new Integer(start), new Integer(count),
					new Integer(after) });
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Meldelio.evaluateEvent(this, "onTextChanged", new Object[] { s, new Integer(start), new Integer(before),
					new Integer(count) });
		}

	}

	private boolean isAnyFieldEmpty() {
		Meldelio.evaluateEvent(this, "isAnyFieldEmpty", null);
		// All five fields use checkMessageFormat as the non-empty test, not the separate name, zip
		// and phone checks that validateFields applies.
		boolean firstname = HelpUtils.checkMessageFormat(firstNameET.getText().toString().trim());
		boolean lastname = HelpUtils.checkMessageFormat(lastNameET.getText().toString().trim());
		boolean zipCode = HelpUtils.checkMessageFormat(zipCodeET.getText().toString().trim());
		boolean phone = HelpUtils.checkMessageFormat(phoneNumberET.getText().toString().trim());
		boolean message = HelpUtils.checkMessageFormat(messageET.getText().toString().trim());

		// True if any single field fails the check.
		return !(firstname && lastname && zipCode && phone && message);
	}

	private void enablePreviewEmailButton() {
		Meldelio.evaluateEvent(this, "enablePreviewEmailButton", null);
		sendButton.setBackgroundColor(getResources().getColor(R.color.c3));
	}

	private void disablePreviewEmailButton() {
		Meldelio.evaluateEvent(this, "disablePreviewEmailButton", null);
		sendButton.setBackgroundColor(getResources().getColor(R.color.cd));
	}

	private String emailContent() {
		Meldelio.evaluateEvent(this, "emailContent", null);
	    
		try {
			// Reads the versionName of this app's installed package for the version line of the
			// email.
			appVersionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Builds six "label value" lines joined by newlines, with the message last and no trailing
		// newline. Values come straight from the fields untrimmed, not from the trimmed copies
		// that were validated.
		String content = getString(R.string.email_firstname_mail) + " " + firstNameET.getText().toString() + "\n"
				+ getString(R.string.email_lastname_mail) + " " + lastNameET.getText().toString() + "\n"
				+ getString(R.string.email_zipcode_mail) + " " + zipCodeET.getText().toString() + "\n"
				+ getString(R.string.email_phonenumber_mail) + " " + phoneNumberET.getText().toString() + "\n"
				+ getString(R.string.app_version) + " " + appVersionName + "\n"
				+ getString(R.string.email_message_mail) + " " + messageET.getText().toString();
		return content;
	}
} // end of class
