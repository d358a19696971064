/*
 * Drives the startup flow that ties the user to a store before the home screen opens. onCreate
 * checks whether device location services are on; if they are, it requests fine location
 * permission, and if not, it shows a dialog that leads to system settings. A granted permission
 * starts the location client asynchronously, and the client's connection event leads to a store
 * search by coordinates. A denial, a missing location fix or no network falls back to an options
 * fragment where the user can type a search. Results come in through the onEventMainThread
 * handlers, and isSearchFromStoreFinder, isSearchWithACoordinates and storeFinderFragment carry
 * state between these asynchronous callbacks.
 */
package com.garbetor.startup.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.appfeedback.AppFeedbackRating;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.LocationClientConnectionEvent;
import com.garbetor.core.events.MyStoreChangeEvent;
import com.garbetor.core.events.StoreListFailedEvent;
import com.garbetor.core.events.StoreListLatLangEventReceivedEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.fragments.dialogs.StoreFinderStoreNamesListDialog;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.LocalizationUtils;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.cardMgmt.UserState;
import com.garbetor.startup.fragments.ForceLocalizationOptionsFragment;
import com.garbetor.store.fragments.StartupStoreSelectorFragment;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.InStoreKioskInfoWebCallback;
import com.garbetor.store.network.InStoreMapWebInterface;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.store.utils.StoreUtils;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.activities.MyAccountActivity2;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.activities.signin.SignInActivity;
import com.garbetor.user.fragments.LoginWrapperFragment2;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for FLP UI / flow.
 */
public class ForceLocalizationActivity extends AbstractActivity implements ForceLocalizationOptionsFragment.LaunchModeSelectedCallback, StartupStoreSelectorFragment.StoreFinderSelectorCallback, LoginWrapperFragment2.SignInFragmentCallback, PermissionsRequester, AppFeedbackRating.AppFeedbackDialogNotSupported, MaterialInfoDialog.DialogClickedCallBack {

	private static final String TAG = "ForceLocalizationActivity";

	/**
	 * Holds the store selector fragment that was last created; setAndNotifyStoreFinderFragment
	 * casts it to StartupStoreSelectorFragment, so it must be set before a store list is handed to
	 * that method.
	 */
	Fragment storeFinderFragment;
	/**
	 * True when store results should go to the selector fragment; launchStoreSelectionFragment
	 * clears it before a device-location search so the next nearby list localizes automatically,
	 * and the list and failure handlers set it back to true.
	 */
	private boolean isSearchFromStoreFinder=true;
	/**
	 * Shared only as a reference; every use begins a fresh transaction from the fragment manager.
	 */
	FragmentTransaction storeFinderTransaction;
	/**
	 * Passed to requestPermissions; the grant and deny callbacks ignore any other request code.
	 */
	private static final int REQUEST_CODE_LOCATION = 89;
	/**
	 * Set to true by every coordinate search and never reset in this class; when a device-location
	 * search returns no stores, it makes the handler build a new selector fragment marked as a
	 * coordinate search.
	 */
	private boolean isSearchWithACoordinates = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_force_localization);
		AnalyticsModel.desiredExperience = "choose store";
		AnalyticsDataLayer.trackEvent("desired experience");

		AppLogger.d(TAG, "GPS Location : GPS provider status = " + DeviceUtils.isGPSLocationProviderEnabled(THDApplication.getInstance()));
		AppLogger.d(TAG, "GPS Location : N/W provider status = " + DeviceUtils.isNetworkLocationProviderEnabled(THDApplication.getInstance()));

		// Permission is requested only when a location provider is on; otherwise the settings
		// dialog comes first, and the return from settings rechecks through onActivityResult.
		if (DeviceUtils.isLocationProviderEnabled(THDApplication.getInstance()))
			requestPerms();
		else
			handleLocationServiceDisabled();
	}

	private void requestPerms() {
		// Builds a one-entry list with ACCESS_FINE_LOCATION and its rationale text; the outcome
		// comes back through the PermissionsRequester callbacks on this activity, matched by
		// REQUEST_CODE_LOCATION.
		RuntimePermission accessFineLocationPerm =
				new RuntimePermission(android.Manifest.permission.ACCESS_FINE_LOCATION, "Home Depot requests Access to Location.");
		List<RuntimePermission> permissions = new ArrayList<>();
		permissions.add(accessFineLocationPerm);
		requestPermissions(permissions, REQUEST_CODE_LOCATION, this);
	}

	@Override
	public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantedStatuses) {
		// A partial grant is handled exactly as a full denial.
		onAllRequestedPermissionsDenied(requestCode);
	}

	@Override
	public void onAllRequestedPermissionsGranted(int requestCode) {
		if (requestCode == REQUEST_CODE_LOCATION) {
			UserSession.getInstance().setLocationSharingAllowedStatus(true);

			// A true result means the outcome arrives later as a LocationClientConnectionEvent,
			// which hides this dialog and continues the search; false means the client could not
			// start, so the options fragment is shown at once.
			if (LocationHelper.initForLocationAsync())
			// async mode, call launchStoreSelectionFragment later
				showProgressDialog("Looking for stores near you");
			else { // error initializing client
				AppLogger.e(TAG, "unknown error initializing location client");
				showFLPOptions();
			}

			// Analytics opt-in settings are refreshed after the sharing status changes, whichever
			// branch ran.
			UserState.updateUserOptInSettingsForAnalytics();
		}
	}

	@Override
	public void onAllRequestedPermissionsDenied(int requestCode) {
		if (requestCode == REQUEST_CODE_LOCATION) {
			UserSession.getInstance().setLocationSharingAllowedStatus(false);
			// The denial is routed through onLocationSharingSelected(false), which saves the
			// preference and shows the options fragment.
			onLocationSharingSelected(false);
			UserState.updateUserOptInSettingsForAnalytics();
		}
	}

	/**
	 * Callback after the location sharing options alert dialog is shown.
	 */
	public void onLocationSharingSelected(final boolean useLocation) {
		// The choice is saved before acting on it; when it is true, this repeats the provider
		// check from onCreate, which makes it the re-entry point after returning from system
		// settings.
		SharedPrefUtils.addPreference("USER_CHOICE_LOCATION_SHARING", useLocation);
		if (useLocation) {
			if (DeviceUtils.isLocationProviderEnabled(THDApplication.getInstance())) {
				requestPerms();
			} else {
				handleLocationServiceDisabled();
			}
		} else {
			showFLPOptions();
		}

		UserState.updateUserOptInSettingsForAnalytics();
	}

	/**
	 * Launches the store selection fragment after checking for a current location and network connectivity.
	 */
	public void launchStoreSelectionFragment(){

		Location currentLocation = null;
		// Uses the location cached by the application; a null fix or no network both fall back to
		// the options fragment instead of searching.
		currentLocation = THDApplication.getInstance().getLocation();

		if(currentLocation == null) {
			AppLogger.d(TAG,"loc null");
			showFLPOptions();
		} else if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
			// Clearing the flag marks the coming nearby-store result as a device-location search,
			// so the StoreListReceivedEvent handler selects a store automatically.
			isSearchFromStoreFinder=false;
			makeWebCallWithCoordinates(currentLocation);
		} else {
			AppLogger.d(TAG,"network issues");
			showFLPOptions();
		}
	}

	private void showFLPOptions() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Replaces the whole container without adding to the back stack; commitAllowingStateLoss
		// lets this run from asynchronous callbacks after state was saved, though the change is
		// then lost if the activity is restored.
		fragmentTransaction.replace(R.id.force_localize_container, ForceLocalizationOptionsFragment.newInstance(), "forceLocalizeOptions");
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Callback when store search option is selected in ForceLocalizationOptionsFragment.
	 */
	@Override
	public void onStoreSearchSelected(String storeSearchText) {
		hideVirtualKeypad();
		// The typed text reaches the new selector fragment under FLP_STORE_SEARCH_KEYWORD; the
		// fragment is kept in storeFinderFragment so later store list events can reach it, and the
		// ForceLocalizeStack entry lets the back path pop it.
		storeFinderTransaction = getSupportFragmentManager().beginTransaction();
		storeFinderFragment = StartupStoreSelectorFragment.newInstance();

		Bundle bundle = new Bundle();
		bundle.putString("FLP_STORE_SEARCH_KEYWORD", storeSearchText);
		storeFinderFragment.setArguments(bundle);
		storeFinderTransaction.replace(R.id.force_localize_container, storeFinderFragment, "storeFinderFragment");
		storeFinderTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		storeFinderTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
		storeFinderTransaction.addToBackStack("ForceLocalizeStack");
		storeFinderTransaction.commit();
	}

	@Override
	public void storeSelected(StartupStoreSelectorFragment.StoreFinderSelectorMode mode) {
		// BACK returns to the options screen, STORE_SELECTED finishes localization, and any other
		// mode is ignored.
		switch (mode) {
			case BACK:
				handleStoreFinderBackPressed();
				break;
			case STORE_SELECTED:
				handleStoreSelected();
				break;
			default:
				break;
		}
	}

	private void handleStoreFinderBackPressed() {
		hideVirtualKeypad();
		// Pop the Fragment in stack
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		// Pops at most one entry, then shows a fresh options fragment regardless, so the options
		// screen returns even when the back stack was empty.
		showFLPOptions();
	}

	private void handleLocationServiceDisabled() {
		Bundle dialogArgumentBundle = new Bundle();
		dialogArgumentBundle.putString("DIALOG TITLE", "Enable Location?");
		dialogArgumentBundle.putString("DIALOG_TEXT", getString(R.string.location_turn_on_msg));
		dialogArgumentBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.settings_label));
		dialogArgumentBundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel));
		dialogArgumentBundle.putInt("DIALOG_IDENTIFIER", 898989);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialogArgumentBundle.putBoolean("IS_CANCELABLE", false);
		dialogArgumentBundle.putBoolean("DIALOG_STACKABLE", true);
		final MaterialInfoDialog infoDialog = MaterialInfoDialog.newInstance(dialogArgumentBundle);
		infoDialog.show(getSupportFragmentManager(), "PushMessageCenterEnabled");
		AppLogger.d(TAG, "showPushMessageDialog");
		infoDialog.setDialogClickListener((whichButton, additionalData) -> {
					boolean isAndroidSettings;
					// Button 1 opens system location settings; any other button goes to
					// launchStoreSelectionFragment, which shows the options screen when there is
					// no cached fix.
					if (whichButton == 1) {
						isAndroidSettings = true;
					} else {
						isAndroidSettings = false;
					}
					launchSettingsPage(isAndroidSettings);
					infoDialog.dismiss();

					});
	}

	private void handleStoreSelected() {
		// Passing true requests kiosk info for the store just localized; that request is only
		// enqueued, so launchHome does not wait for it.
		onEventMainThread(true);
		launchHome();
	}

	/***
	 * This method will take the user to the system location settings if Opt in is selected,
	 * otherwise the store selection flow starts.
	 */
	public void launchSettingsPage(boolean isOptInSelected) {
		if (isOptInSelected) {
			// Request code 0 makes onActivityResult call onLocationSharingSelected(true), which
			// checks the providers again whatever the result code is.
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
		} else {
			launchStoreSelectionFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 comes from the sign-in or account screens started in launchMyAccountActivity;
		// only RESULT_OK goes on to home, and launchHome finishes this activity itself.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				launchHome();
				finish();
			}
		} else if (requestCode == 0) {
			onLocationSharingSelected(true); // check location services status
		}
	}

	/**
	 * When the store changed, requests the in-store map kiosk info for the localized store.
	 */
	public void onEventMainThread(Boolean isStoreChanged) {
		AppLogger.i(this.getClass().getSimpleName(), "==isStoreChanged==" + isStoreChanged);
		if (isStoreChanged) {
			if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
				// The localized store's record id goes through validateStoreId and is sent as
				// storeNumber; the same id is given to the callback. Without network, the error
				// dialog is shown and no request is made.
				String userStoreId = StoreUtils.validateStoreId(UserSession.getInstance().getLocalizedStoreVO().recordId);
				Map<String, String> params = new HashMap<>();
				params.put("storeNumber", userStoreId);
				String urlString = Environment.getInstance().getCompleteUrl("CheckDynamicMaps", params, 2);
				InStoreMapWebInterface inStoreMapWebInterface = RetrofitFactory.defaultBuilder(InStoreMapWebInterface.class);
				inStoreMapWebInterface.getInStoreMapKioskInfo(urlString).enqueue(new InStoreKioskInfoWebCallback(userStoreId));
			} else {
				showNetworkErrorDialog();
			}
		}
	}

	/**
	 * Shows an error in the store selector when the store search failed.
	 */
	public void onEventMainThread(StoreListFailedEvent e) {
		hideProgressDialog();
		// A failure resets the flag so the next result goes to the selector; if no selector
		// fragment exists yet, the options screen is shown instead.
		isSearchFromStoreFinder=true;
		if (storeFinderFragment == null) {
			showFLPOptions();
			return;
		}
		((StartupStoreSelectorFragment)storeFinderFragment).showErrorMessageOnInvalidTextSearch();
	}
	public void onEventMainThread(StoreListLatLangEventReceivedEvent cordinateValuesEvent) {
		// Only successful coordinate events start a search; this overload shows a cancellable
		// progress dialog, unlike the Location overload.
		if(cordinateValuesEvent.isSuccess){
			makeWebCallWithCoordinates(cordinateValuesEvent.latitude, cordinateValuesEvent.langitude);
		}
	}

	/**
	 * Callback when list of stores are found.
	 */
	public void onEventMainThread(StoreListReceivedEvent storeListFetchedEvent) {
		hideProgressDialog();
		// A text search shows a city picker dialog instead of filling the selector list.
		if (storeListFetchedEvent.isTextSearch()) {
			StoreFinderStoreNamesListDialog dialog = StoreFinderStoreNamesListDialog.newInstance();
			dialog.setCityData(storeListFetchedEvent.getListOfCities());
			dialog.show(getSupportFragmentManager(), "confirmStoreDialog");
		}
		else {
			Bundle bundle = new Bundle();
			List<StoreVO> storeListFinder = storeListFetchedEvent.getStoreList();

			// Automatic selection happens only when sharing is allowed and
			// launchStoreSelectionFragment cleared the flag; the flag is reset first so later
			// results go to the selector.
			if(UserSession.getInstance().isLocationSharingAllowed()){
				if(!isSearchFromStoreFinder){
					isSearchFromStoreFinder=true;
					if(storeListFinder!=null &&!storeListFinder.isEmpty()){
						// The loop breaks after its first pass, so a list of three stores
						// localizes to index 0 and posts one store change event.
						for (int i = 0; i < storeListFinder.size(); i++) {
							StoreVO localStore = storeListFinder.get(i);
							// Setting the first store as default store
							UserSession.getInstance().setLocalizedStore(localStore);
							MyStoreChangeEvent storeChangedEvent = new MyStoreChangeEvent();
							LocalizationUtils.postMyStoreChangeEvent(storeChangedEvent);
							break;
						}
						// Goes through storeSelected, so a store picked automatically runs the
						// same kiosk request and home launch as a manual pick.
						storeSelected(StartupStoreSelectorFragment.StoreFinderSelectorMode.STORE_SELECTED);

					}
					else{
						// Device-location searches set this flag, so an empty nearby result
						// replaces the container with a new selector told that the search used
						// coordinates.
						if(isSearchWithACoordinates){
							bundle.putBoolean("isSearchWithACoordinates", true);
							storeFinderFragment = StartupStoreSelectorFragment.newInstance();
							storeFinderFragment.setArguments(bundle);
						}
						storeFinderTransaction = getSupportFragmentManager().beginTransaction();
						storeFinderTransaction.replace(R.id.force_localize_container, storeFinderFragment, "storeFinderFragment");
						storeFinderTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						storeFinderTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
						storeFinderTransaction.addToBackStack("ForceLocalizeStack");
						storeFinderTransaction.commitAllowingStateLoss();

						// This runs after the commit, which is asynchronous. The fragment gets the
						// list before its view may exist.
						setAndNotifyStoreFinderFragment(storeListFinder,false);
					}
				}
				else{
					// Results from searches started in the selector are passed on together with
					// the invalid-input flag, so the fragment can show an error state.
					setAndNotifyStoreFinderFragment(storeListFinder, storeListFetchedEvent.isInvalidSerachInput());
				}
			}
			else{
				setAndNotifyStoreFinderFragment(storeListFinder, storeListFetchedEvent.isInvalidSerachInput());
			}
		}
	}

	/**
	 * Hands over the list and then asks the fragment to refresh; both casts assume
	 * storeFinderFragment holds a StartupStoreSelectorFragment.
	 */
	private void setAndNotifyStoreFinderFragment(List<StoreVO> storeListFetchedEvent, boolean isTextSearchError) {
		((StartupStoreSelectorFragment)storeFinderFragment).setNearByStores(storeListFetchedEvent);
		((StartupStoreSelectorFragment)storeFinderFragment).notifyStoreFinder(isTextSearchError);
	}

	private void makeWebCallWithCoordinates(final Location currentLocation) {
		// Builds the SearchByCoordinates URL from the fix, and the callback is keyed by this
		// activity's hashCode. The progress dialog cannot be cancelled, so the user waits until a
		// list or failure handler hides it.
		String urlString = Environment.getInstance().getCompleteUrl("SearchByCoordinates",
				constructParams(currentLocation.getLatitude(), currentLocation.getLongitude()));
		StoreFinderWebInterface storeFinderWebInterface =RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class);
		storeFinderWebInterface.getNearbyStoreListWithCoordinates(urlString).enqueue(new StoreFinderWebCallback(this.hashCode()));
		isSearchWithACoordinates=true;
		showNonCancellableProgressDialog("Looking for stores near you");

	}

    /**
     * Coordinates are formatted with Double.toString, so a latitude of 33.75 becomes "33.75"; the
     * radius is always the string "50".
     */
    private Map<String, String> constructParams(double latitude, double longitude) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", Double.toString(latitude));
        params.put("longitude", Double.toString(longitude));
        params.put("radius","50");
        return params;
    }

	private void makeWebCallWithCoordinates(double lat, double lang) {

		String urlString = Environment.getInstance().getCompleteUrl("SearchByCoordinates",
				constructParams(lat, lang));
		StoreFinderWebInterface storeFinderWebInterface = RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class);
		storeFinderWebInterface.getNearbyStoreListWithCoordinates(urlString).enqueue(new StoreFinderWebCallback(this.hashCode()));
		isSearchWithACoordinates = true;
		showProgressDialog("Looking for stores near you");
	}

	/**
	 * Sets the UserSession localized flag to true.
	 * Launches TutorialPagesActivity if the intent extras have SHOW_TUTORIAL_PAGES set to true.
	 */
	private void launchHome() {
		// With a missing intent or missing extras, the user goes to HomeActivity.
		final Intent intent = getIntent();
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		// The user is marked localized before the next screen starts.
		UserSession.getInstance().setUserLocalized(true);
		Intent i;
		// A true SHOW_TUTORIAL_PAGES extra opens the tutorial activity by class name and passes
		// along all extras; otherwise home opens.
		if (extras != null && extras.getBoolean("SHOW_TUTORIAL_PAGES")) {
			i = new Intent().setClassName(this, "com.garbetor.tutorialpages.activities.TutorialPagesActivity");
			i.putExtras(extras);
		}
		else {
			i = new Intent(this, HomeActivity.class);
		}

		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task, and
		// finish removes this screen from the stack.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void signInCallback() {

	}

	@Override
	public void onSignInSelected() {
		launchMyAccountActivity();
	}

	private void launchMyAccountActivity() {
		// The helper decides which of the two lambdas runs; both start a screen with request code
		// 10, so a RESULT_OK return launches home, and each returns null to satisfy the lambda's
		// return type.
		FPSIIntegrationHelper.INSTANCE.invokeEnabledAuthFlow(
				() -> {
					Intent intent = new Intent(this, SignInActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO", true);
					this.startActivityForResult(intent, 10);
					this.startActivityAnimation("foldback");
					return null;
				},
				() -> {
					Intent intent = new Intent(this, MyAccountActivity2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
					this.startActivityForResult(intent, 10);
					this.startActivityAnimation("foldback");
					return null;
				});
	}

	@Override
	public void launchForgotPasswordActivity(String email) {
		// Opened without a result code; the USE_FLP_UI and EMAIL extras pass along the flow mode
		// and the entered address.
		final Intent intent = new Intent(this, ForgotPasswordActivity.class);
		intent.putExtra("USE_FLP_UI", true);
		intent.putExtra("EMAIL",email);
		startActivity(intent);
		startActivityAnimation("");
	}

	/**
	 * Callback for location services - invoked after call to init location.
	 */
	public void onEventMainThread(LocationClientConnectionEvent locationClientConnectionEvent) {
		// Hides the dialog shown after the permission was granted; a connection success goes on to
		// the location-based search, and a failure goes to the options screen.
		hideProgressDialog();
		AppLogger.d(TAG, "client conn = " +  locationClientConnectionEvent.isSuccess());

		if (locationClientConnectionEvent.isSuccess()) {
			launchStoreSelectionFragment();
		} else {
			showFLPOptions();
		}
	}

	@Override
	public boolean isNavigationDrawerRequired() {
		// This startup screen has no navigation drawer.
		return false;
	}

	@Override
	public void onDialogClicked(int buttonClicked, Bundle additionalData) {
		AppLogger.e("BUTTON", " " + buttonClicked);
		// Button 2 counts as declining location sharing; any other value runs the provider check
		// and permission request again.
		if (buttonClicked == 2) {

			UserSession.getInstance().setLocationSharingAllowedStatus(false);
			onLocationSharingSelected(false);
		} else {
			if (DeviceUtils.isLocationProviderEnabled(THDApplication.getInstance())) {
				requestPerms();
			} else {
				handleLocationServiceDisabled();
			}
		}
	}
}
