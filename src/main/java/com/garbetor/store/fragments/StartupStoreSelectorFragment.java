/*
 * Lets the user pick a store at startup, either by searching a typed address or by searching
 * around the device's current location, and shows the results in a list. Both searches are
 * asynchronous Retrofit calls handed to StoreFinderWebCallback. The result list must be supplied
 * through setNearByStores before notifyStoreFinder renders it, or replaces the list with an error
 * panel. The header swaps between a GPS button, a store icon and a clear button, depending on
 * whether the search box holds text and whether UserSession allows location sharing. Tapping a row
 * saves the store in UserSession, posts a store-change event and tells the host activity
 * STORE_SELECTED; the back icon sends BACK.
 */
package com.garbetor.store.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.MyStoreChangeEvent;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.LocalizationUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.startup.activities.ForceLocalizationActivity;
import com.garbetor.store.adapters.StartupStoreListAdapter;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartupStoreSelectorFragment extends AbstractFragment implements AdapterView.OnItemClickListener,
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

	private static final String TAG = "StoreFinderFragment";
	/**
	 * Reasons passed to the host callback; of these, the code here sends only BACK and
	 * STORE_SELECTED.
	 */
	public enum StoreFinderSelectorMode {
		BACK,
		LOCATION_DISABLED,
		STORE_SELECTED
	}
	StartupStoreListAdapter storeListAdapter;
	private ImageView gpsIV, storeIV, btnBack, clearTextIV;	
	private TextView mGPSEnableInfoTv;
	private EditText mSearchET;
	private LinearLayout mStoreSearchErrorLayout;
	private ListView storeListView;
	/**
	 * Supplied by setNearByStores and null until then; indexed by selectedPosition in
	 * resetSessionData and getSelectedStore.
	 */
	private List<StoreVO> storeList;
	private View layoutView;
	private StoreFinderSelectorCallback storeFinderCallback;
	/**
	 * A value of -1 means no row has been tapped yet; resetSessionData then falls back to index 0.
	 */
	int selectedPosition = -1;
	/**
	 * Read only in onCreateView, so setVisibilityOfBackButton must be called before the view is
	 * created for it to hide the back icon.
	 */
	private boolean showBackBtn = true;
	/**
	 * True once a location search is issued or when the arguments ask for one; it selects the GPS
	 * no-results message in notifyStoreFinder and stops onActivityCreated from opening the keypad.
	 */
	private boolean isSearchWithACoordinates = false;
	/**
	 * Compared in onClick with getClassId(); the two differ only if a subclass overrides
	 * getClassId.
	 */
	static long classId = 2297721069L ;

	/**
	 * Implemented by the host activity, which onAttach casts to this type.
	 */
	public interface StoreFinderSelectorCallback {
		void storeSelected(StoreFinderSelectorMode mode);
	}

	/**
	 * Attaches an empty argument bundle so that callers can add the keyword and mode keys that
	 * onCreateView reads.
	 */
	public static StartupStoreSelectorFragment newInstance() {
		StartupStoreSelectorFragment fragment = new StartupStoreSelectorFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the callback, the cast fails, the message is
			// logged and storeFinderCallback stays null.
			storeFinderCallback = (StoreFinderSelectorCallback) activity;
		} catch (ClassCastException e) {
			AppLogger.e(TAG, e.getMessage());
		}
	}



	@Override
	public void onResume(){
		super.onResume();
		UserSession userSession = UserSession.getInstance();

		// Location sharing may change while the fragment is paused, so the header icon is
		// refreshed on every resume.
		updateGPSStatus(userSession.isLocationSharingAllowed());
	}

	private void updateGPSStatus(boolean isGPSOn) {
		// Switches icons only while the clear button is hidden, meaning the box is empty, because
		// typed text hides both icons; gpsIV is null until onCreateView has run.
		if (gpsIV != null && clearTextIV.getVisibility() == View.GONE) {
			if (isGPSOn) {
				gpsIV.setVisibility(View.VISIBLE);
				storeIV.setVisibility(View.GONE);
			} else {
				gpsIV.setVisibility(View.GONE);
				storeIV.setVisibility(View.VISIBLE);
			}
		}
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no container the fragment shows no UI, so nothing is inflated and every view field
		// stays null.
		if (container == null) {
			return null;
		}

		layoutView = inflater.inflate(R.layout.fragment_startup_store_selector, container, false);
		btnBack = (ImageView) layoutView.findViewById(R.id.header_back_iv);
		btnBack.setOnClickListener(this);


		if (!showBackBtn) {
			btnBack.setVisibility(View.GONE);
		}

		storeListView = (ListView) layoutView.findViewById(R.id.start_up_store_search_listView);

		// Touching the list or the background dismisses the soft keyboard; returning false lets
		// the touch still reach scrolling and row clicks.
		storeListView
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
						return false;
					}
				});

		layoutView.findViewById(R.id.store_selectore_parent_LL).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((AbstractActivity) getLifecycleActivity())
								.hideVirtualKeypad();
						return false;
					}
				});

		mStoreSearchErrorLayout  = (LinearLayout) layoutView.findViewById(R.id.store_search_error_or_warning_layout);
		mStoreSearchErrorLayout.setVisibility(View.GONE);
		mGPSEnableInfoTv = (TextView) layoutView .findViewById(R.id.loc_gps_info_tv);
		mGPSEnableInfoTv.setVisibility(View.GONE);

		gpsIV = (ImageView) layoutView.findViewById(R.id.header_gps_IV);
		gpsIV.setOnClickListener(this);
		clearTextIV = (ImageView) layoutView.findViewById(R.id.store_search_clear);
		clearTextIV.setOnClickListener(this);

		storeIV = (ImageView) layoutView.findViewById(R.id.header_store_IV);

		// When sharing is allowed, the GPS button replaces the store icon; otherwise the icons
		// stay as inflated until updateGPSStatus runs in onResume.
		if(UserSession.getInstance().isLocationSharingAllowed()){
			gpsIV.setVisibility(View.VISIBLE);
			storeIV.setVisibility(View.GONE);
		}

		mSearchET = (EditText) layoutView.findViewById(R.id.header_search_edittext);
		mSearchET.addTextChangedListener(this);
		mSearchET.setOnEditorActionListener(this);




		// Arguments may carry the search mode and a keyword to search for right away.
		if(getArguments() != null){
			isSearchWithACoordinates = getArguments().getBoolean("isSearchWithACoordinates");
			if(getArguments().containsKey("FLP_STORE_SEARCH_KEYWORD")){
				// Setting the text fires afterTextChanged, which swaps the header icons for the
				// clear button; the search then starts at once with the same keyword.
				mSearchET.setText(getArguments().getString("FLP_STORE_SEARCH_KEYWORD"));
				makeWebCallWithAddress(getArguments().getString("FLP_STORE_SEARCH_KEYWORD"));
			}
		}

		// Means come for looking for nearby stores.
		if(isSearchWithACoordinates){
			notifyStoreFinder(false);
			// Only notifyStoreFinder sets an adapter, and only when there are results, so a null
			// adapter means no list is showing.
			if (storeListView.getAdapter() == null) {
				// open the VKP as well
				((com.garbetor.startup.activities.ForceLocalizationActivity)getLifecycleActivity()).toggleVirtualKeypad();
			}
		}else if(storeList != null && storeList.size() > 0){
			// Results supplied before the view existed are rendered here, now that storeListView
			// is available.
			notifyStoreFinder(false);
		}

		return layoutView;
	}

	public void setVisibilityOfBackButton(boolean flag){
		showBackBtn = flag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// call this to show virtual keypad as a startup
		if (storeList == null || storeList.size() == 0) {
			if (!isSearchWithACoordinates) {
				// open the VKP as well
				((AbstractActivity) getLifecycleActivity()).showVirtualKeypad();
			}
		}
	}

	/**
	 * method to make web call to fetch locations from GEO coordinates
	 * 
	 * @param currentLocation
	 *            current location
	 */
	private void makeWebCallWithCoordinates(Location currentLocation) {
		// Without a connection, a NoNetworkEvent is posted on the default EventBus and neither a
		// request nor a progress dialog is started.
		if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
			EventBus.getDefault().post(new NoNetworkEvent());
			return;
		}
		// Environment.getCompleteUrl builds the full request URL from the SearchByCoordinates key
		// and the parameter map.
		String urlTemplate = Environment.getInstance().getCompleteUrl("SearchByCoordinates",
				constructParams(currentLocation.getLatitude(),
						currentLocation.getLongitude()));

		StoreFinderWebInterface storeFinderWebInterface = RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class);
		storeFinderWebInterface.getNearbyStoreListWithCoordinates(urlTemplate)
				.enqueue(new StoreFinderWebCallback(this.hashCode()));

		// Set after enqueueing so that an empty result shows the GPS-specific message;
		// makeWebCallWithAddress clears it again.
		isSearchWithACoordinates = true;
		// Show the progress dialog
		showProgressDialog("Looking for stores near you");
	}


	/**
	 * builds the query parameters for a search by GEO coordinates
	 * 
	 * @param latitude
	 *            latitude of the location
	 * @param longitude
	 *            longitude of the location
	 */
	private Map<String, String> constructParams(double latitude,  double longitude) {
		Map<String,String> map = new HashMap<>();
		map.put("latitude", Double.toString(latitude));
		map.put("longitude", Double.toString(longitude));
		// Both search types send the same fixed radius value of 50.
		map.put("radius","50");
		return map;
	}

	/**
	 * method to make web call to fetch locations from location address
	 * 
	 * @param locAddress
	 *            search location address
	 */
	private void makeWebCallWithAddress(String locAddress) {
		if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
			EventBus.getDefault().post(new NoNetworkEvent());
			return;
		}
		// Cleared before the request so that an empty result shows the address-search message
		// instead of the GPS one.
		isSearchWithACoordinates = false;
		Map<String,String>	map	 = new HashMap<>();
		// Trimmed so that surrounding spaces are not sent; an all-blank entry becomes an empty
		// address.
		map.put("address",locAddress.trim());
		map.put("radius","50");

		String url = Environment.getInstance().getCompleteUrl("SearchByAddress", map);

		StoreFinderWebInterface webInterface = RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class);
		webInterface.getNearbyStoreListWithAddress(url)
				.enqueue(new StoreFinderWebCallback(this.hashCode()));


		showProgressDialog("Searching for stores");
	}
	
	public void showSearchLayout(boolean aFlag) {

		// Only a false argument does anything: it shows the list and hides the error panel and the
		// GPS hint. Passing true leaves the views unchanged.
		if (!aFlag && storeListView != null) {
			storeListView.setVisibility(View.VISIBLE);
			hideErrorLayout();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		
		selectedPosition = position;
		// The checkbox on the tapped row is ticked directly, for immediate feedback before the
		// host reacts.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.store_list_checkbox);
		checkBox.setChecked(true);
		resetSessionData();
		storeSelectedAction();
	}
	
	public void resetSessionData(){
		// Example: with no row tapped (-1), the first store at index 0 is saved. This requires
		// storeList to hold at least one entry.
		selectedPosition = (selectedPosition == -1 ) ? 0 : selectedPosition;
		UserSession.getInstance().setLocalizedStore(storeList.get(selectedPosition));
		// The MyStoreChangeEvent is posted after the session is updated, so listeners read the new
		// store.
		LocalizationUtils.postMyStoreChangeEvent(new MyStoreChangeEvent());
	}
	
	public StoreVO getSelectedStore() {
		// List.get rejects -1, so this must not be called before a row is chosen or
		// resetSessionData has replaced -1 with 0.
		return storeList.get(selectedPosition);
	}
	
	public void storeSelectedAction() {
		storeFinderCallback.storeSelected(StoreFinderSelectorMode.STORE_SELECTED);
	}



	@Override
	public void afterTextChanged(Editable arg0) {
		// Caps the input at 125 characters: a 130-character paste is cut to its first 125 and the
		// caret moves to the end. The setText call re-enters this method, which then takes the
		// non-empty branch and shows the clear button.
		if (mSearchET.getText().toString().length() > 125){
			
			String limitedString = mSearchET.getText().toString().substring (0,125);
			mSearchET.setText(limitedString);
			mSearchET.setSelection(mSearchET.getText().toString().length());
			
		}else if (mSearchET.getText().toString().length() > 0){
			
			clearTextIV.setVisibility(View.VISIBLE);
			gpsIV.setVisibility(View.GONE);
			storeIV.setVisibility(View.GONE);
			
		}else if (mSearchET.getText().toString().length() == 0){

			clearTextIV.setVisibility(View.GONE);		
			if(UserSession.getInstance().isLocationSharingAllowed()){
				gpsIV.setVisibility(View.VISIBLE);
				storeIV.setVisibility(View.GONE);
			}
			else{
				gpsIV.setVisibility(View.GONE);
				storeIV.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		try{

			// to show the warning message.			
			if (mSearchET.getText().toString().length() > 125)	{
				Toast.makeText(getLifecycleActivity(),
						getString(R.string.product_search_toast_pre_message) + " 125 " + getString(R.string.product_search_toast_post_message),
						Toast.LENGTH_SHORT).show();				
			}
			
		}catch(NumberFormatException nfe){
			
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}



	/**
	 * Sets the list of nearby stores to show
	 * 
	 */
	public void setNearByStores(List<StoreVO> storeList) {
		this.storeList = storeList;
	}


	public void notifyStoreFinder(boolean showInvalid) {
		// Each call builds a new adapter over the current storeList and registers this fragment as
		// the row click listener.
		if(storeList != null && storeList.size() > 0){
			storeListView.setVisibility(View.VISIBLE);
			storeListAdapter = new StartupStoreListAdapter(getLifecycleActivity(), R.layout.list_item_startup_store, storeList);
			storeListView.setAdapter(storeListAdapter);
			storeListView.setOnItemClickListener(this);
			storeListAdapter.notifyDataSetChanged();
			showSearchLayout(false);
		} else {

			// For a null or empty list, the message is chosen in this order: a location search
			// gets the GPS message, then showInvalid picks the invalid-input message, otherwise
			// the generic no-results one is used.
			if (isSearchWithACoordinates) {
				displayErrorLayout(R.string.store_search_no_result_gps);
			} else if (showInvalid) {
				displayErrorLayout(R.string.store_search_invalid);
			} else {
				displayErrorLayout(R.string.store_search_no_result);
			}
			// The list is hidden and the host's keypad is toggled; the cast requires the host
			// activity to be a ForceLocalizationActivity.
			storeListView.setVisibility(View.GONE);
			((com.garbetor.startup.activities.ForceLocalizationActivity)getLifecycleActivity()).toggleVirtualKeypad();
		}
	}


	
	private void displayErrorLayout(int resId) {
		
		if (mStoreSearchErrorLayout != null){
			
			mStoreSearchErrorLayout.setVisibility(View.VISIBLE);
			
			TextView errorTV = (TextView) mStoreSearchErrorLayout.findViewById(R.id.error_or_warning_message_tv);
			errorTV.setText(resId);
			// setBackground exists from API 16 onward; older versions use setBackgroundDrawable
			// instead.
			if(Build.VERSION.SDK_INT >= 16) {
			    mStoreSearchErrorLayout.setBackground(getResources().getDrawable(R.drawable.bg_error_state_gray));
			} else {
			    mStoreSearchErrorLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_error_state_gray));
			}
		}
		
		UserSession userSession = UserSession.getInstance();
		// The GPS hint appears only with the invalid-input message, and only when location sharing
		// is allowed.
		if(resId == R.string.store_search_invalid && userSession.isLocationSharingAllowed()){
			mGPSEnableInfoTv.setVisibility(View.VISIBLE);
		}else{
			mGPSEnableInfoTv.setVisibility(View.GONE);
		}
	}
	
	private void hideErrorLayout() {
		mStoreSearchErrorLayout.setVisibility(View.GONE);
		mGPSEnableInfoTv.setVisibility(View.GONE);
	}

	private void handleClick(View view) {
		switch(view.getId()) {
			case R.id.store_search_clear:
				mSearchET.setText("");
				clearTextIV.setVisibility(View.GONE);
				if(UserSession.getInstance().isLocationSharingAllowed()){
					gpsIV.setVisibility(View.VISIBLE);
					storeIV.setVisibility(View.GONE);
				}
				else{
					gpsIV.setVisibility(View.GONE);
					storeIV.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.header_gps_IV:
				((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
				// Here a missing connection opens the host's network error dialog instead of
				// posting a NoNetworkEvent; the cast requires the callback to be a
				// ForceLocalizationActivity.
				if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
					((ForceLocalizationActivity)storeFinderCallback).showNetworkErrorDialog();
				} else {
					// A null location from the application stops the search with a toast.
					// Otherwise the search starts and the box is cleared, and afterTextChanged
					// then restores the header icons.
					if (THDApplication.getInstance().getLocation() == null) {
						((AbstractActivity) getLifecycleActivity()).showToast("Unable to search by your location this time", Toast.LENGTH_LONG);
					} else {
						makeWebCallWithCoordinates(THDApplication.getInstance().getLocation());
						mSearchET.setText("");
					}
				}
				break;
			case R.id.header_back_iv:
				storeFinderCallback.storeSelected(StoreFinderSelectorMode.BACK);
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Fires on the keyboard's search action or on an Enter key event; event is null for plain
		// IME actions, hence the null check.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
				((ForceLocalizationActivity)storeFinderCallback).showNetworkErrorDialog();
				((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
				// Returning true marks the action as consumed, so the editor does not handle it
				// any further.
				return true;
			}
			// The raw text is passed on, and makeWebCallWithAddress trims it.
			makeWebCallWithAddress(mSearchET.getText().toString());
			((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
			mSearchET.clearFocus();
			return true;
		}
		return false;
	}

	public void showErrorMessageOnInvalidTextSearch() {
		
		// Shows the error panel with whatever text it currently holds and hides the list; before
		// the view exists, nothing happens.
		if (mStoreSearchErrorLayout != null){
			mStoreSearchErrorLayout.setVisibility(View.VISIBLE);
			if (storeListView != null){
				storeListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The body is empty and super is not called, so the base implementation never runs.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}
	
	public long getClassId() {
		return classId;
	}

	// Reports the click to the Embrace hooks before handling it, unless a subclass changed the class id.
	@Override
	public void onClick(View v) {
        if(getClassId() != classId)
        {
            handleClick(v);
            return;
        }
        // The hook receives the fragment and the clicked view before handleClick dispatches on the
        // view id.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        handleClick(v);
	}
}
