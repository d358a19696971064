/*
 * Runs account registration inside one container view, swapping between the registration form, a
 * pro sign-up form, a thank-you screen and a store selector. The form's arguments come from the
 * launching intent, and a create-account helper may hand back an intent that replaces this screen.
 * When authentication reports a signed-in user, control moves through three steps in order: an
 * optional Smart Lock credential save, then a fingerprint offer, then onRegistrationCompleted.
 * Store lookups run asynchronously, and their result events are matched to this activity by its
 * hashCode. Back presses go through a confirmation dialog.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.appfeedback.AppFeedbackRating;
import com.garbetor.core.events.SetLocalizedStoreResponseEvent;
import com.garbetor.core.events.StoreFinderRequestEvent;
import com.garbetor.core.events.StoreListFailedEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.DialogUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.product.list.network.request.AddToListWebInterface;
import com.garbetor.product.list.network.response.AddItemWebCallbackAurora;
import com.garbetor.product.list.network.response.CreateListResponse;
import com.garbetor.product.list.network.utils.AddToListNetworkUtils;
import com.garbetor.search.plp.utils.AddToListUtils;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.store.fragments.StartupStoreSelectorFragment;
import com.garbetor.store.network.InStoreKioskInfoWebCallback;
import com.garbetor.store.network.InStoreMapWebInterface;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.store.utils.StoreUtils;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.auth.AlternateAuthenticationActivity;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.fingerprint.FingerprintAuthenticationDialogFragment;
import com.garbetor.user.auth.fingerprint.FingerprintId;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.fragments.ProXtraSignUpFragment;
import com.garbetor.user.fragments.RegLiteFragment;
import com.garbetor.user.fragments.RegLiteThankYouFragment;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the callback target for the registration, pro sign-up, thank-you and store-selector
 * fragments. The credential client, the current credential, the fingerprint launcher and
 * freshlyCreatedActivity are inherited, not declared here.
 */
public class UserRegistrationActivity extends AlternateAuthenticationActivity implements AuthenticationAwareInterface, StartupStoreSelectorFragment.StoreFinderSelectorCallback,
		StartupActivity.StartUpRequiredActivity,AppFeedbackRating.AppFeedbackDialogNotSupported,
		RegLiteFragment.OnProRegistrationListener,
		RegLiteThankYouFragment.RegThankYouInterface{

	/**
	 * Holds the form that saveUserCredentials reads the email and password from, and the target
	 * fragment given to the pro sign-up screen.
	 */
	private RegLiteFragment regLiteFragment;
	/**
	 * Kept so that onRegistrationCompleted does not add a second thank-you screen while one is
	 * already attached.
	 */
	private RegLiteThankYouFragment thankYouFragment;
	/**
	 * Tag of the "leave page?" confirmation dialog shown by onBackPressed.
	 */
	public static final String REG_LITE_CONFIRMATION_DIALOG_TAG = "REG_LITE_CONFIRMATION_DIALOG_TAG";
	/**
	 * Created lazily by the first store-list event; later events only update the existing
	 * instance.
	 */
	private StartupStoreSelectorFragment storeFinderFragment;
	private static final String TAG = "UserRegistrationActivity";
	/**
	 * onActivityResult matches this code to tell when the My Account screen has returned.
	 */
	private static final int MY_ACCOUNT_REQUEST_CODE = 10;
	/**
	 * Limits the Smart Lock save to one attempt per activity instance; later authenticated
	 * callbacks go straight to the fingerprint step.
	 */
	private boolean isSmartlockDialogShown = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);

		// When the helper supplies an intent, the callback starts it and closes this screen, so
		// registration continues elsewhere.
		FPSIIntegrationHelper.INSTANCE.getCreateAccountPath(this, intent -> {
			this.startActivity(intent);
			this.finish();
			return null;
		},null);

		// Picks the form's arguments in priority order: an intercepted URL wins, then a pre-filled
		// email, otherwise the form starts blank.
		String intercepterUrl = getIntent().getStringExtra("REGISTER_APP_INTERCEPTED_URL");
		if (StringUtils.isNotEmpty(intercepterUrl)){
			regLiteFragment = RegLiteFragment.newInstance(Uri.parse( intercepterUrl ));
		} else if (StringUtils.isNotEmpty(getIntent().getStringExtra("NON_EXISTING_EMAIL_ID"))){
			regLiteFragment = RegLiteFragment.newInstance(getIntent().getStringExtra("NON_EXISTING_EMAIL_ID"));
		} else {
			regLiteFragment = RegLiteFragment.newInstance();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The "RegLiteFragment" tag is only a label here; performBackPressedWithoutConfirmation
		// looks up the thank-you fragment by its own tag instead.
		fragmentTransaction.replace(R.id.registration_container, regLiteFragment, "RegLiteFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Once the thank-you screen is showing, the screen closes with a slide-down animation after
	 * finish() has already run its own. Otherwise the normal back action runs, which pops the pro
	 * sign-up entry off the back stack or closes the activity.
	 */
	public void performBackPressedWithoutConfirmation(){
		if (getSupportFragmentManager().findFragmentByTag("RegLiteThankYouFragment") != null) {
			finish();
			finishActivityAnimation("slidedown");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Turns off the base class's default error handling while the pro sign-up form fills the
	 * container, and leaves it on for every other fragment.
	 */
	@Override
	protected boolean isDefaultErrorHandlingRequired() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragmentById = fragmentManager.findFragmentById(R.id.registration_container);
		if (fragmentById instanceof ProXtraSignUpFragment){
			return false;
		}
		return true;
	}


	@Override
	public void onBackPressed() {
		// Sets up the positive button as "stay on page" and the negative button as "leave page".
		// The dialog can be cancelled, which simply keeps the user on the form.
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString ("DIALOG TITLE", getString( R.string.ask_question_for_sure_cancel ));
		dialogBundle.putString ("DIALOG_TEXT", getString( R.string.ask_question_lose_changes ));
		dialogBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ask_question_stay_on_page));
		dialogBundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.ask_question_leave_page));
		dialogBundle.putBoolean("IS_CANCELABLE", true);
		dialogBundle.putBoolean("DIALOG_STACKABLE", true);
		final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(dialogBundle);
		dialog.show(getSupportFragmentManager (), REG_LITE_CONFIRMATION_DIALOG_TAG);
		dialog.setDialogClickListener( (which, dialogTag) -> {
			// 2 is the negative ("leave page") button
			if (which == 2) {
				// If the state has already been saved, dismiss throws IllegalStateException. The
				// exception is caught and logged so the back navigation below still runs.
				try {
					dialog.dismiss();
				} catch (IllegalStateException e) {
					AppLogger.e( getClass().getSimpleName(), " attempting to dismiss dialog: " + dialog.getClass().getSimpleName()+ " after state has been saved, causing state loss.");
					e.printStackTrace();
				}
				performBackPressedWithoutConfirmation();
			}
		} );
	}
		/**
		 * Does nothing beyond hiding the progress dialog on a freshly created activity. If no form
		 * exists, it adds one. If a form exists, it acts only when the bundle carries
		 * LOGIN_ERROR_KEY: it closes this screen and reopens My Account with the email and the
		 * texts for a "sign in again" dialog.
		 */
		@Override
	public void ifGuestUser(Bundle bundle) {
		hideProgressDialog();
		if (freshlyCreatedActivity) return;
		if (regLiteFragment == null) {
			regLiteFragment = RegLiteFragment.newInstance();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.registration_container, regLiteFragment, "RegLiteFragment");
			fragmentTransaction.commit();
		} else {
			if (bundle != null && bundle.containsKey("LOGIN_ERROR_KEY")) {
				// send it back to MyAccount and display Dialog
				finish();
				// SINGLE_TOP lets an existing My Account instance at the top of the stack receive
				// these extras instead of a new one being created.
				Intent intent = new Intent(this, MyAccountActivity.class);
                intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("EXISTING_EMAIL_ID", UserSession.getInstance().getUserDetails().emailId);
				intent.putExtra("RELOGIN_AFTER_PRO_REGISTRATION", true);
				intent.putExtra("RELOGIN_AFTER_PRO_REG_DIALOG_TITLE", getResources().getString(R.string.new_account_thank_you_title));
				intent.putExtra("RELOGIN_AFTER_PRO_REG_DIALOG_DESC", getResources().getString(R.string.new_account_registration_re_sign_in_failed));
				startActivity(intent);
			}
		}

	}

	@Override
	protected boolean isToolBarDefaultItemsRequired() {
		return false;
	}

	/**
	 * Every close runs the default exit animation, including those from launchHome and
	 * onActivityResult.
	 */
	@Override
	public void finish() {
		super.finish();
        finishActivityAnimation("");
	}

	/**
	 * The first authenticated callback saves credentials, unless Environment.isFirstPhone() is
	 * true, and the save then continues to fingerprint through its callbacks. Any later call, or
	 * the isFirstPhone case, goes straight to fingerprint.
	 */
	@Override
	public void ifAuthenticatedUser(final Bundle bundle) {
		hideProgressDialog();
			if (!isSmartlockDialogShown && !Environment.isFirstPhone()) {
				isSmartlockDialogShown  = true;
				saveUserCredentials();
			} else {
				startFingerprintAuthentication();
			}
	}


	/**
	 * Both branches end in onRegistrationCompleted; they differ only in the stored fingerprint
	 * preference and an opt-out toast. Enum values not listed here do nothing.
	 */
	@Override
	public void onFingerPrintAction(FingerprintAuthenticationDialogFragment.FingerPrintAction fingerPrintAction, String dialogTag) {

		switch (fingerPrintAction) {
			case AUTHENTICATED:
			case FINGERPRINT_ENABLED_FOR_APP:
				FingerprintUtils.setFingerprintAuthenticationEnabledForApp( true );
				onRegistrationCompleted();
				break;
			case CANCELLED:
			case FINGERPRINT_DISABLED_FOR_APP:
				FingerprintUtils.setFingerprintAuthenticationEnabledForApp( false );
				showToast(getString(R.string.opted_out_of_fingerprint), Toast.LENGTH_LONG);
				onRegistrationCompleted();
				break;
		}
	}

	/**
	 * Returns early if the dialog was opened before. If launchFingerprintDialog returns false, no
	 * dialog will call back, so registration is completed here. Otherwise completion waits for
	 * onFingerPrintAction.
	 */
	private void startFingerprintAuthentication() {
		//If the fingerprint authentication has not been opened before, start the fingerprint authentication.
		if (hasOpenedFingerprintDialog()) {
			return;
		}
		if (!launchFingerprintDialog( FingerprintId.FingerprintDialogLaunchModes.FROM_REGISTRATION )) {
			onRegistrationCompleted();
		}
	}
	/**
	 * The "addToListProduct" extra triggers creation of a "My Favorites" list first, and RESULT_OK
	 * is set before any UI is shown. B2B and B2X users get an alert whose button opens My Account.
	 * All others get the thank-you fragment, added through commitAllowingStateLoss, which does not
	 * throw if the activity state was already saved, as commit would.
	 */
	private void onRegistrationCompleted() {
    	final boolean shouldAddProductToList = getIntent().getSerializableExtra("addToListProduct") != null;
    	if (shouldAddProductToList){
			createMyFavoritesList();
		}
		setResult( Activity.RESULT_OK);
		if (UserSession.getInstance().isB2BUser() || UserSession.getInstance().isB2XUser()) {
			final String newAccountThankYou = getResources().getString(R.string.new_account_thank_you_title);
			DialogUtils.showSingleActionAlertDialog(this, newAccountThankYou,
					newAccountThankYou + ". " +
							getResources().getString(R.string.new_account_thank_you_confirmation, UserSession.getInstance().getUserDetails().emailId),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							openMyAccountScreen();
						}
					});
		} else if (thankYouFragment == null || !thankYouFragment.isAdded()) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			thankYouFragment = RegLiteThankYouFragment.newInstance();
			fragmentTransaction.replace(R.id.registration_container, thankYouFragment, "RegLiteThankYouFragment");
			fragmentTransaction.commitAllowingStateLoss();
		}
    }

	/**
	 * Sends a create-list request for "My Favorites" with the session's auth token, and hands the
	 * response to AddItemWebCallbackAurora.
	 */
	private void createMyFavoritesList() {
		String url = Environment.getInstance().getCompleteUrl("AddToNewList", null, 2);
		RetrofitFactory.defaultBuilder(AddToListWebInterface.class).addItemsToMyListAurora(url, UserSession.getInstance().getAuthToken(), AddToListNetworkUtils.getCreateListRequest("My Favorites")).enqueue(new AddItemWebCallbackAurora());
	}

	@Override
	public void onEventMainThread(CreateListResponse.ListResponse response) {
		// Only a "SUCCESS" status reloads the user's lists, with this activity's hashCode passed
		// along as the sender code.
		if (response.getStatus().equals("SUCCESS")) {
			AddToListUtils.loadUserLists(this.hashCode());
		}
	}
	/**
	 * Forwards every extra from the launching intent. Because it starts for a result, returning
	 * here reaches onActivityResult with MY_ACCOUNT_REQUEST_CODE.
	 */
	@Override
	public void openMyAccountScreen() {
		Intent intent = new Intent(this, MyAccountLandingPageActivityNew.class);
		intent.putExtras(getIntent());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, MY_ACCOUNT_REQUEST_CODE);
	}

	/**
	 * Builds a Smart Lock credential from the form's email and password and saves it. Success, an
	 * unresolvable failure and a thrown exception all continue to the fingerprint step. When
	 * regLiteFragment is null, nothing runs, so this path never reaches the fingerprint step.
	 */
	private void saveUserCredentials() {
		if (regLiteFragment != null){
			String email = regLiteFragment.getEmail();
			String password = regLiteFragment.getPassword();
			try {
				mCurrentCredential  = new Credential.Builder(email)
						.setPassword(password)
						.build();
				// For a failure that has a resolution, ResolvingResultCallbacks starts that
				// resolution with request code 1112. Its result goes to onActivityResult, which
				// passes it only to super.
				Auth.CredentialsApi.save(mCredentialsApiClient, mCurrentCredential).setResultCallback(new ResolvingResultCallbacks<Status>(this, 1112) {
					@Override
					public void onSuccess(Status status) {
						AppLogger.d(TAG, "Smart lock Credential Saved");
						startFingerprintAuthentication();
					}

					@Override
					public void onUnresolvableFailure(Status status) {
						AppLogger.e(TAG, "Smartlock Credential Save Failed");
						startFingerprintAuthentication();
					}
				});
			} catch (Exception e) {
				AppLogger.e(TAG, e.getMessage());
				startFingerprintAuthentication();
			}
		}
	}
	@Override
	public boolean shouldShowBottomNavigationView() {
		return false;
	}

	// For store finder calls
	@SuppressWarnings("unused")
	public void onEventMainThread(StoreFinderRequestEvent event) {
		hideProgressDialog();
		//fetching store details
		String zipCode = event.getZipCode();
		fetchStoreDetails(zipCode);
	}

	/**
	 * Example: zip "12345" becomes the resources {address: "12345", radius: "50"} for the
	 * "SearchByAddress" URL. The callback carries this hashCode so the list events below can
	 * ignore replies meant for other screens. The progress dialog shown here is hidden by either
	 * list event.
	 */
	private void fetchStoreDetails(String zipCode) {
		Map<String,String> resources = new HashMap<>();
		resources.put("address",zipCode);
		resources.put("radius","50");
		String url = Environment.getInstance().getCompleteUrl("SearchByAddress", resources);
		RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class).getNearbyStoreListWithAddress(url).enqueue(new StoreFinderWebCallback(this.hashCode()));
		showProgressDialog("Fetching Localized Store..");
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(final StoreListFailedEvent event) {
		// Replies sent by another sender are dropped, so the progress dialog stays up for them.
		if (this.hashCode() != event.getSenderCode()){
			return;
		}
		//Store Selector
		if (storeFinderFragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			storeFinderFragment = StartupStoreSelectorFragment.newInstance();
			fragmentTransaction.setCustomAnimations(R.anim.home_anin_in, R.anim.slide_to_left);
			fragmentTransaction.replace(R.id.registration_container, storeFinderFragment, "storeFinderFragment");
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			fragmentTransaction.commit();
		} else {
			storeFinderFragment.setNearByStores(null);
			storeFinderFragment.notifyStoreFinder(false);
		}
		hideProgressDialog();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(final StoreListReceivedEvent event) {
		if (this.hashCode() != event.getSenderCode()){
			return;
		}
		//Store Selector
		if (storeFinderFragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			storeFinderFragment = StartupStoreSelectorFragment.newInstance();
			// On the first reply, the selector is created with its back button hidden, and the
			// store list is set before the commit so the fragment has it when its view is built.
			storeFinderFragment.setVisibilityOfBackButton(false);
			fragmentTransaction.setCustomAnimations(R.anim.home_anin_in, R.anim.slide_to_left);
			fragmentTransaction.replace(R.id.registration_container, storeFinderFragment, "storeFinderFragment");
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			storeFinderFragment.setNearByStores(event.getStoreList());
			fragmentTransaction.commit();
			storeFinderFragment.notifyStoreFinder(false);
		} else {
			storeFinderFragment.setNearByStores(event.getStoreList());
			storeFinderFragment.notifyStoreFinder(false);
		}
		hideProgressDialog();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(SetLocalizedStoreResponseEvent event) {
		// A successful localization reports true to THDAuthUtils. A failed one shows a
		// non-cancelable dialog whose only button is OK (the negative text is empty), then reports
		// false. The dialog's click handler only dismisses it.
		hideProgressDialog();
		if (event.isSuccess){
			handleStoreFinderSuccess();
		} else {
			Bundle dialogBundle = new Bundle();
			dialogBundle.putString("DIALOG TITLE", getString(R.string.product_reviews));
			dialogBundle.putString("DIALOG_TEXT", getString(R.string.user_registration_fail_dialog_text));
			dialogBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
			dialogBundle.putString("NEGATIVE_BUTTON_TEXT", "");
			dialogBundle.putInt("DIALOG_IDENTIFIER", 393939);

			dialogBundle.putBoolean("IS_CANCELABLE", false);
			final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(dialogBundle);
			dialog.show(getSupportFragmentManager(), "registrationFailDialog");
			AppLogger.d(getClass().getSimpleName(),"registrationFailDialog");

			dialog.setDialogClickListener((which, dialogTag) -> {
				try {
					dialog.dismiss();
				} catch (IllegalStateException e) {
					AppLogger.e(getClass().getSimpleName(), " attempting to dismiss dialog: " + dialog.getClass().getSimpleName() + " after state has been saved, causing state loss.");
					e.printStackTrace();
				}
			});


			handleStoreFinderFailure();
		}
	}
	private void handleStoreFinderFailure() {
		THDAuthUtils.handleStoreFinderResult(false);
	}
	private void handleStoreFinderSuccess() {
		THDAuthUtils.handleStoreFinderResult(true);
	}
	@Override
	public void storeSelected(StartupStoreSelectorFragment.StoreFinderSelectorMode storeFinderSelector) {
		switch (storeFinderSelector) {
			case STORE_SELECTED:
				handleStoreSelected();
				break;
		}
	}

	private void handleStoreSelected() {

				// Starts the in-store kiosk lookup, then goes home at once without waiting for its
				// response.
				storeChanged();
				launchHome();

	}
	/**
	 * Normalizes the localized store's recordId through validateStoreId before it goes into the
	 * "CheckDynamicMaps" URL. When offline, it shows a network error, yet launchHome still runs
	 * afterwards.
	 */
	private void storeChanged() {
		if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
			String storeId = UserSession.getInstance().getLocalizedStoreVO().recordId;
			storeId = StoreUtils.validateStoreId(storeId);


			Map<String,String> resources = new HashMap<>();
			resources.put("storeNumber",storeId);
			String url = Environment.getInstance().getCompleteUrl("CheckDynamicMaps", resources, 2);
			RetrofitFactory.defaultBuilder(InStoreMapWebInterface.class).getInStoreMapKioskInfo(url).enqueue(new InStoreKioskInfoWebCallback(storeId));
		} else {
			showNetworkErrorDialog();
		}
	}

	/**
	 * Marks the session as localized, then clears everything above an existing Home instance and
	 * reuses it, and closes this screen.
	 */
	private void launchHome() {
		UserSession.getInstance().setUserLocalized(true);
		Intent homeIntent = new Intent(this, HomeActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(homeIntent);
		finish();
	}


	@Override
	public void proRegister(String emailId, String password, String zipCode) {
		ProXtraSignUpFragment fragment = ProXtraSignUpFragment.newInstance(emailId,password,zipCode);
		fragment.setTargetFragment(regLiteFragment, 101);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.registration_container, fragment, "ProXtraSignUpFragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	@Override
	public void updateToolbarTitle(String tag) {
		super.updateToolbarTitle(tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MY_ACCOUNT_REQUEST_CODE){
            //Pass on the Result to the Parent Activity
			setResult(115);
            finish();
        }

	}

}
