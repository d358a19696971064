/*
 * Shows the signed-in user's account profile and gates edits to it behind re-authentication. Each
 * resume checks the session and requests user details, and the matching profile event fills the
 * email, name, zip code and loyalty checkbox. Pressing an edit button goes through promptPassword,
 * which either opens the target screen directly or first requires fingerprint or password
 * confirmation; a fingerprint result comes back through onFingerPrintAction carrying the button's
 * view id as its tag. isCallingProfileApi is shared by resume, refresh and fingerprint-completion
 * paths so that only one profile request is pending at a time.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.MyAccountProfileAnalyticsLayer;
import com.garbetor.core.events.FPSISSICancelled;
import com.garbetor.core.events.FPSISSICompleted;
import com.garbetor.core.events.GetProfileEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.user.auth.AlternateAuthenticationActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.fingerprint.FingerprintAuthenticationDialogFragment;
import com.garbetor.user.auth.fingerprint.FingerprintId;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.request.newmaml.Account;
import com.garbetor.user.network.request.newmaml.Profile;
import com.garbetor.user.views.account.customviews.MyAccountFeatureButton;

import java.io.IOException;

/**
 * Profile screen that reacts to event-bus profile and session events and opens the account update
 * or address book screens for the chosen action.
 */
public class AccountProfileActivity extends AlternateAuthenticationActivity implements View.OnClickListener {

	private TextView tvEmail;
	private TextView tvFirstName;
	private TextView tvLastName;
	private TextView tvZipCode;
	private MyAccountFeatureButton changePasswordBtn;
	private MyAccountFeatureButton editAccountInformationBtn;
	private MyAccountFeatureButton editEmailBtn;
	private MyAccountFeatureButton addressBookBtn;
	private CheckBox cbPro;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Package-visible, so other code in the package can reach the analytics layer; created in
	 * onCreate and used for the screen-view event.
	 */
	MyAccountProfileAnalyticsLayer myAccountProfileAnalyticsLayer;
	private ConstraintLayout inStoreToolBar;
	private TextView inStoreToolBarTitle;
	private AppCompatImageButton inStorebackButton;

	/**
	 * Read once from the launching intent; it also decides whether the password and edit-info
	 * screens are opened in in-store mode.
	 */
	private boolean isFromInStoreMode = false;
	private boolean shouldShowBottomNavigation = false;
	/**
	 * Null until the first profile arrives; it is forwarded to the loyalty sign-up screen so the
	 * user does not have to retype a known number.
	 */
	private String existingPhoneNumber = null;
	/**
	 * Guards callProfile against a second request while one is pending; cleared when the profile
	 * event arrives and forced false on resume and after session completion.
	 */
	private boolean isCallingProfileApi;

    @Override
    public void onEventMainThread(FPSISSICancelled event) {
        // When the session step is cancelled the screen cannot load a profile, so it closes.
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_profile);
		initViews();
		this.myAccountProfileAnalyticsLayer = new MyAccountProfileAnalyticsLayer(
				new AnalyticsBaseLayer());
		if (getIntent().getExtras()!=null) {
			isFromInStoreMode = getIntent().getExtras().getBoolean("IS_FROM_INSTORE", false);
		}
		// A missing or empty title uses the default title even when the in-store flag is set, so
		// the in-store toolbar is only set up when a title is supplied.
		if (getIntent().getStringExtra("screen_title")==null ||
				getIntent().getStringExtra("screen_title").isEmpty()) {
			setToolBarTitle(getResources().getString(R.string.account_my_account_info_title));
		} else {
			if (isFromInStoreMode) {
				populateInStoreModeViews();
			} else {
				inStoreToolBar.setVisibility(View.GONE);
				setToolBarTitle(getIntent().getStringExtra("screen_title"));
			}
		}
		myAccountProfileAnalyticsLayer.trackEvent("my account>profile");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A signed-out user could reach here after returning from another screen; the screen
		// closes before any request is made.
		if(!UserSession.getInstance().hasUserSignedIn()) {
			finish();
			finishActivityAnimation("");
			return;
		}
		// Cleared before calling so a flag left set by an earlier, unanswered request cannot block
		// the fetch on return to this screen.
		isCallingProfileApi = false;
		callProfile();
	}

	private void callProfile() {
		if(isCallingProfileApi) {
			return;
		}
		String accessToken = UserSession.getInstance().getAuthToken();
		// Without a token the request cannot be made, so the missing session is logged and the
		// screen closes instead of waiting forever on the progress dialog.
		if (accessToken != null && !accessToken.isEmpty()) {
			showProgressDialog();
			isCallingProfileApi = true;
			try {
				// The result is delivered later as a GetProfileEvent on the main thread, not
				// returned here; the progress dialog stays up until then.
				THDAuthUtils.callUserDetailsService(UserSession.getInstance().getCustomerAccountId());
			} catch (IOException ioException) {				
				UserSession.getInstance().logUserSessionEmptyRelatedInfoToEmbrace();
				finish();
				finishActivityAnimation("");
			}
		} else {			
			UserSession.getInstance().logUserSessionEmptyRelatedInfoToEmbrace();
			finish();
			finishActivityAnimation("");
		}
	}
	
	public void onEventMainThread(GetProfileEvent event) {
		// The flag and progress dialog are cleared even when the payload is incomplete, so a later
		// refresh can retry; the views then keep their previous values.
		hideProgressDialog();
		isCallingProfileApi = false;
		if(event.getNewAccount() != null && event.getNewAccount().getAccount() != null && event.getNewAccount().getAccount().getProfile()!=null) {
			populateViews(event.getNewAccount().getAccount());
		}
	}

	@Override
	public void onEventMainThread(FPSISSICompleted event) {
		// The session step has completed, so the flag is reset and the profile is fetched again
		// with the new token.
		super.onEventMainThread(event);
		isCallingProfileApi = false;
		callProfile();
	}

	private void populateViews(Account account) {
		final Profile profile = account.getProfile();
		tvEmail.setText(profile.getEmailId());
		
		// Read again through account rather than the local profile; both refer to the same object
		// here.
		existingPhoneNumber = account.getProfile().getExistingPhoneNumber();

		// A missing name object or an empty first or last name shows "None Entered" for that
		// field.
		if(profile.getName()!=null) {
			tvFirstName
			.setText(StringUtils.isNotEmpty(profile.getName().getFirstName()) ? profile.getName()
					.getFirstName() : "None Entered");
			tvLastName
			.setText(StringUtils.isNotEmpty(profile.getName().getLastName()) ? profile.getName()
					.getLastName() : "None Entered");
		} else {
			tvFirstName
			.setText("None Entered");
			tvLastName
			.setText("None Entered");
		}

		tvZipCode.setText(profile.getZipCode());
		// "Y" in any case counts as enrolled: the box is locked checked and the analytics account
		// type is set; any other value, including null, leaves it unchecked and editable.
		if ("Y".equalsIgnoreCase(profile.getLoyaltyEnrollmentIndicator())) {
			cbPro.setChecked(true);
			cbPro.setEnabled(false);
			AnalyticsModel.accountType = "consumer app pro";
		} else {
			// Unchecked before the listener is attached, so this reset does not fire the sign-up
			// flow on repeat population.
			cbPro.setChecked(false);
			cbPro.setEnabled(true);
			cbPro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only a check starts a flow; the dialogs below uncheck the box on cancel, and
					// that false callback does nothing, so no loop forms.
					if (isChecked) {
						if (HelpUtils.isHomeDepotDomain(profile.getEmailId())) {
							showDomainCannotBeUsedDialog();
						} else {
							redirectToProXtraAccountCreation();
						}
					}
				}
			});
		}
	}

	private void showErrorDialog() {
		Bundle arguments = new Bundle();
		arguments.putString("DIALOG TITLE",
				getString(R.string.friendly_error_title));
		arguments.putString("DIALOG_TEXT",
				getString(R.string.default_server_error));
		arguments.putString("POSITIVE_BUTTON_TEXT",
				getString(R.string.ok));
		arguments.putString("NEGATIVE_BUTTON_TEXT", "");
		arguments.putInt("DIALOG_IDENTIFIER",
				19191);
		arguments.putBoolean("IS_CANCELABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog
				.newInstance(arguments);
		// Non-cancelable, and any button press both dismisses it and closes the screen.
		iDialog.show(getSupportFragmentManager(), "ErrorDialog");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int type, Bundle extras) {
				iDialog.dismiss();
				finish();
				finishActivityAnimation("");
			}
		});
	}

	private void initViews() {
		tvEmail = (TextView) findViewById(R.id.email_tv);
		tvFirstName = (TextView) findViewById(R.id.first_name_tv);
		tvLastName = (TextView) findViewById(R.id.last_name_tv);
		tvZipCode = (TextView) findViewById(R.id.zip_code_tv);
		cbPro = (CheckBox) findViewById(R.id.checkContractor);
		// The same layout is looked up again below into a local used by the refresh callback.
		swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.srl_account_profile);
		inStoreToolBar = (ConstraintLayout) findView(R.id.info_layout);
		inStorebackButton = (AppCompatImageButton) findView(R.id.back_button);
		inStoreToolBarTitle = (TextView) findView(R.id.toolbar_title);
		changePasswordBtn = (MyAccountFeatureButton) findViewById(R.id.account_change_password);
		changePasswordBtn.setOnClickListener(this);
		addressBookBtn = (MyAccountFeatureButton) findViewById(R.id.address_book_button);
		addressBookBtn.setOnClickListener(this);
		
		editEmailBtn = (MyAccountFeatureButton) findViewById(R.id.account_change_email);
		editEmailBtn.setOnClickListener(this);
		if(!Environment.isFeatureActive("EnableEditEmailOptionB2C")){
            editEmailBtn.setVisibility(View.GONE);
            findViewById(R.id.divider_change_email).setVisibility(View.GONE);
		}else{
            editEmailBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.divider_change_email).setVisibility(View.VISIBLE);
		}
		
		editAccountInformationBtn = (MyAccountFeatureButton) findViewById(R.id.account_edit_info);
		editAccountInformationBtn.setOnClickListener(this);
		
		//anchor the spinner below the tool bar to avoid overlap when spinner becomes visible
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.srl_account_profile);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.Orange);
		// The action bar height comes from the theme; recycle must follow reading the TypedArray
		// so its storage is returned.
		TypedArray styledAttributes = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });
		int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();
		// The spinner starts at the toolbar's bottom edge and ends 100 px lower; for a 168 px
		// action bar it travels from 168 to 268.
		mSwipeRefreshLayout.setProgressViewOffset(true, mActionBarSize, mActionBarSize + 100);		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
            	// The swipe spinner is stopped at once because callProfile shows its own progress
            	// dialog; if a request is already pending, the refresh does nothing.
            	mSwipeRefreshLayout.setRefreshing(false);       
            	callProfile();
            }
        });
	}

	public void promptPassword(final View v) {
		// Change password and address book open without confirmation; the email and edit-info
		// buttons need the user to re-authenticate first.
		if(v.getId() == R.id.account_change_password || v.getId() == R.id.address_book_button) {
			startIntent(v);
		} else {
			// The fingerprint offer is made at most once: the requested flag is set before the
			// dialog so a later press skips straight to the fingerprint-or-password choice.
			if(!FingerprintUtils.isFingerprintAuthEnrollmentForAppRequested() &&
					FingerprintUtils.isFingerprintAuthAvailableForDevice(this)) {
				FingerprintUtils.setFingerprintAuthEnrollmentForAppRequested();
				updateToFingerprintVersion(v);
			} else {
				// The view id is sent as a string tag so onFingerPrintAction can find the pressed
				// button again; if the fingerprint dialog cannot be shown, the password dialog is
				// used.
				if(!launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE, String.valueOf(v.getId()))) {
					showPasswordEntryDialog(v);
				}
			}
		}
	}

	private void updateToFingerprintVersion(final View v) {
		Bundle arguments = new Bundle();
		arguments.putString("DIALOG TITLE", getString(R.string.sign_in_with_fingerprint));
		arguments.putString("DIALOG_TEXT", getString(R.string.use_fingerprint_desc));
		arguments.putString("POSITIVE_BUTTON_TEXT", getString(R.string.use_fingerprint_label));
		arguments.putString("NEUTRAL_BUTTON_TEXT", getString(R.string.not_now_label));
		arguments.putInt("DIALOG_IDENTIFIER", 12001);
		arguments.putBoolean("IS_CANCELABLE", false);

		final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(arguments);
		dialog.show(getSupportFragmentManager(), "UpdateToFingerprint");
		dialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
			@Override
			public void onDialogClicked(int type, Bundle extras) {
				dialog.dismiss();
				// Any button type other than the two handled just dismisses the dialog without
				// opening the target screen.
				boolean launch = false;
				// 1 = positive, 3 = neutral
				if(type == 1) {
					FingerprintUtils.setFingerprintAuthenticationEnabledForApp(true);
					launch = launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE, String.valueOf(v.getId()));
					if(!launch) {
						// The setting is turned back off when the dialog did not launch, so a
						// device that cannot show it is not left with fingerprint enabled.
						FingerprintUtils.setFingerprintAuthenticationEnabledForApp(false);
						showPasswordEntryDialog(v);
					}
				} else if(type == 3) {
					showPasswordEntryDialog(v);
				}
			}
		});
	}

	private void showPasswordEntryDialog(final View v) {
		Bundle arguments = new Bundle();
		arguments.putString("DIALOG TITLE",
				getString(R.string.account_profile_edit_confirm_your_password_title));
		arguments.putString("DIALOG_TEXT",
				getString(R.string.account_profile_edit_confirm_your_password_message));
		arguments.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		arguments.putString("NEGATIVE_BUTTON_TEXT",
				getString(R.string.cancel));
		arguments.putBoolean("IS_CANCELABLE", true);
		arguments.putBoolean("DIALOG_HAS_EDITTEXT", true);
		// The dialog stays open on OK so a wrong or empty entry can show an inline error; it is
		// dismissed only on cancel or a match.
		arguments.putBoolean("DONT_DISMISS", true);
		final MaterialInfoDialog iDialog = MaterialInfoDialog
				.newInstance(arguments);
		iDialog.show(getSupportFragmentManager(), "ConfirmPasswordDialogTag");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int type, Bundle extras) {
				// 2 = negative, 1 = positive
				if (type == 2) {
					iDialog.dismiss();
				} else if (type == 1) {
					// Entered text is compared with the stored password; on a match the originally
					// pressed button's screen opens.
					if (EncryptionUtil.getPassword().equals(iDialog.getUserInput())) {
						iDialog.dismiss();
						startIntent(v);
					} else {
						if (TextUtils.isEmpty(iDialog.getUserInput())) {
							iDialog.showErrorMessage(getString(R.string.password_required));
						} else {
							iDialog.showErrorMessage(getString(R.string.invalid_password_entered));
						}
					}
				}
			}
		});
	}

	private void redirectToProXtraAccountCreation() {
		Bundle arguments = new Bundle();
		arguments.putString("DIALOG TITLE",
				getString(R.string.pro_xtra_sign_up_dialog_title));
		arguments.putString("DIALOG_TEXT",
				getString(R.string.pro_xtra_sign_up_dialog_description));
		arguments.putString("POSITIVE_BUTTON_TEXT",
				getString(R.string.pro_xtra_sign_up_dialog_positive_action));
		arguments.putString("NEGATIVE_BUTTON_TEXT",
				getString(R.string.cancel));
		arguments
		.putInt("DIALOG_IDENTIFIER", 19192);
		arguments.putBoolean("IS_CANCELABLE", false);
		arguments.putBoolean("DIALOG_STACKABLE", true);

		final MaterialInfoDialog iDialog = MaterialInfoDialog
				.newInstance(arguments);
		iDialog.show(getSupportFragmentManager(), "RedirectDialog");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int type, Bundle extras) {
				// Any button other than the positive one unchecks the box so it matches the
				// unenrolled profile; the dialog is dismissed in both cases.
				if (type == 1) {
					Intent intent = new Intent(AccountProfileActivity.this,
							AccountUpdateActivity.class);
					intent.putExtra("PROFILE_UPDATE_MODE",
							"PROFILE_UPDATE_OTHER_INFO_PRO_XTRA");
					// May be null if no profile has loaded yet; the extra is sent as is.
					intent.putExtra("PROFILE_EXISTING_PHONE_NUMBER", existingPhoneNumber);
					startActivity(intent);
				} else {
					cbPro.setChecked(false);
				}
				iDialog.dismiss();
			}
		});
	}

	private void showDomainCannotBeUsedDialog() {
		Bundle arguments = new Bundle();
		arguments
		.putString("DIALOG_TEXT",
				getString(R.string.pro_xtra_error_home_depot_domain_not_allowed));
		arguments.putString("POSITIVE_BUTTON_TEXT",
				getString(R.string.ok));
		arguments.putInt("DIALOG_IDENTIFIER",
				19126);
		arguments.putBoolean("IS_CANCELABLE", false);
		arguments.putBoolean("DIALOG_STACKABLE", true);

		final MaterialInfoDialog iDialog = MaterialInfoDialog
				.newInstance(arguments);
		iDialog.show(getSupportFragmentManager(), "Error");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int type, Bundle extras) {
				iDialog.dismiss();
				// Every button press unchecks the box, since sign-up with this email domain is
				// refused.
				cbPro.setChecked(false);
			}
		});
	}

	private void populateInStoreModeViews() {
		// The standard toolbar may be absent, hence the null check; the padding it would have
		// needed is removed so content sits under the in-store toolbar.
		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
		// The field already starts false; the bottom navigation is hidden in in-store mode.
		shouldShowBottomNavigation = false;
		swipeRefreshLayout.setPadding(0,0,0,0);
		inStoreToolBar.setVisibility(View.VISIBLE);
		inStoreToolBarTitle.setText(getIntent().getStringExtra("screen_title"));
		inStorebackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Routed through onBackPressed so the exit animation runs just as for the system
				// back key.
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the closing animation applies to this finishing activity.
		finishActivityAnimation("");
	}

	@Override
	public void onFingerPrintAction(FingerprintAuthenticationDialogFragment.FingerPrintAction action, String tag) {
		switch (action) {
		case AUTHENTICATED_PASSWORD:
		case AUTHENTICATED:
			try {
				// The tag is the pressed button's id from promptPassword; a non-numeric tag is
				// ignored, so nothing opens.
				startIntent(findViewById(Integer.parseInt(tag)));
			} catch(NumberFormatException e) {
				// Its okay!
			}
			break;
		case FINGERPRINT_ENABLED_FOR_APP:
			// Persists the user's choice so later launches use fingerprint without asking again.
			SharedPrefUtils.addPreference("use_fingerprint_to_authenticate_key", true);
			break;
		case FINGERPRINT_DISABLED_FOR_APP:
			SharedPrefUtils.addPreference("use_fingerprint_to_authenticate_key", false);
			break;
		default:
			break;
		}
	}

	public void startIntent(View v) {
		Intent intent = null;
		switch(v.getId()) {
		case R.id.account_change_password :
			intent = new Intent(this, AccountUpdateActivity.class);
			// Only password change and edit-info carry the in-store flag; email change and address
			// book are opened without it.
			intent.putExtra("IS_FROM_INSTORE",isFromInStoreMode);
			intent.putExtra("PROFILE_UPDATE_MODE", "PROFILE_UPDATE_PASSWORD");
			break;
		case R.id.account_change_email :
			intent = new Intent(this, AccountUpdateActivity.class);
			intent.putExtra("PROFILE_UPDATE_MODE", "PROFILE_UPDATE_EMAIL");
			break;
		case R.id.account_edit_info :
			intent = new Intent(this, AccountUpdateActivity.class);
			intent.putExtra("IS_FROM_INSTORE",isFromInStoreMode);
			intent.putExtra("PROFILE_UPDATE_MODE", "PROFILE_UPDATE_OTHER_INFO");
			break;
		case R.id.address_book_button:
			intent = new Intent(this, AddressBookActivity.class);
			break;
		default :
			break;
		}
		// An id with no case above leaves intent null, so nothing starts and no animation plays.
		if(intent != null) {
			startActivity(intent);
			startActivityAnimation("");
		}
	}

	@Override
	public void onClick(View v) {
		// Every button registered in initViews goes through promptPassword, which decides whether
		// confirmation is needed.
		promptPassword(v);
	}

	@Override
	public boolean shouldShowBottomNavigationView() {
		// Read by the base activity to decide on the bottom navigation bar; the shown code only
		// ever sets it to false.
		return shouldShowBottomNavigation;
	}

}
