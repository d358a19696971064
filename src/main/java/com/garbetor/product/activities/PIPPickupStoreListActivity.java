/*
 * Lists the stores where a product can be collected or shipped to, and returns the one the user
 * picks to the calling screen as result extras. onCreate reads the product and mode flags from the
 * intent, and the first lookup starts in onCreateOptionsMenu once the search box exists. That
 * lookup runs by GPS location, by the session store id, or by a typed address. Each
 * PIPPickupInStoreResponseEvent either opens a dialog of suggested addresses or sorts the stores
 * into a main list and a ship-to list, drops unusable or out-of-stock ones, and builds the
 * ListView with its header, footers and extra rows. goBackToPIP puts the chosen store's id, name,
 * distance, phone and address into the intent and finishes with RESULT_OK.
 */
package com.garbetor.product.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.PIPPickupInStoreResponseEvent;
import com.garbetor.core.events.ShowProgressDialogEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.product.adapters.PIPPickupStoreListAdapter;
import com.garbetor.product.network.pip.PIPPickupStoresListWebCallback;
import com.garbetor.product.network.pip.PIPPickupStoresListWebInterface;
import com.garbetor.product.pip.pickupinstore.network.response.Addres;
import com.garbetor.product.pip.pickupinstore.network.response.Address;
import com.garbetor.product.pip.pickupinstore.network.response.PrimaryStore;
import com.garbetor.product.pip.pickupinstore.network.response.Sku;
import com.garbetor.product.pip.pickupinstore.network.response.Store;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own editor-action listener, text watcher and click listener for the toolbar
 * search box and its clear button, all wired in onCreateOptionsMenu.
 */
public class PIPPickupStoreListActivity extends AbstractActivity implements
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
		View.OnClickListener, TextWatcher {

	/**
	 * Chooses how the main list is shown: BOSS shows every store, BOPIS shows the first three plus
	 * a view-more footer.
	 */
	private enum TypeOfStoresToBeDisplayed {
		BOPIS_STORES_TO_BE_DISPLAYED, BOSS_STORES_TO_BE_DISPLAYED
	}

	/**
	 * Main list given to the adapter. For a shared sku it holds stores with a pickup-in-store
	 * option, or the ship-to stores moved in when there are none. It is recreated on each
	 * response.
	 */
	private List<Store> listOfAlternativeStores;
	/**
	 * Created only when a response's sku is eligible for both options, so it stays null until
	 * then. It holds stores that only have a ship-to option and is drawn as footer rows by
	 * setBSSStoresView.
	 */
	private List<Store> listOfBSSStores;
	/**
	 * Either the whole main list or a subList view of its first three entries. Because a subList
	 * is a view, it follows the backing list.
	 */
	private List<Store> subListOfStores;
	/**
	 * True when the session store equals the store passed in by the caller. In that case the
	 * caller's store is not filtered out of the alternate stores.
	 */
	private boolean bothStoresAreSame = false;
	public boolean hideETA = false;
	private PIPPickupStoreListAdapter adapter;
	
	private String productId;
	/**
	 * Session store id, sent as the store parameter on every request and as the location when GPS
	 * is unavailable.
	 */
	private String localizedStoreId;
	/**
	 * Store already chosen on the calling screen. It is left out of the alternate lists unless
	 * bothStoresAreSame.
	 */
	private String pickupORShipToStoreId;
	private EditText searchBox;
	private ListView storeSearchList;
	private RelativeLayout animatedRl;
	private WebView animatedWv;
	/**
	 * Null until a search is made, "" after a location search, otherwise the typed text or the
	 * chosen suggestion. It affects whether the primary store is listed and which no-results text
	 * is shown.
	 */
	private String searchKeyword;

	private MenuItem locationSearchBtn;
	private ImageView searchClearBtn;
	private boolean isGPSEnabled;
	/**
	 * Static so the static nested dialog fragment can read it. It is filled from the response just
	 * before the dialog is shown.
	 */
	private static List<Addres> listOfSuggestedAddresses;
	/**
	 * The header and footer views are kept in fields so removeViews can detach them before the
	 * list is rebuilt.
	 */
	private View show_more_view = null;
	private View footerView;
	private ImageView productImageView;
	private TextView producttitle;
	private View bssheaderView;
	private View headerView;

	private View row1 = null;
	private View row2 = null;
	private View row3 = null;
	private View row4 = null;
	private View row5 = null;
	private View row6 = null;
	/**
	 * Built from row1..row6 while they are still null, so it starts as six nulls. Rows later
	 * written into the array do not change those fields. It caps the ship-to section at six rows.
	 */
	private final View[] rowArray = { row1, row2, row3, row4, row5, row6 };
	private boolean isBOPIS = false;
	private boolean isBOSS= false;
	/**
	 * Set to true when a response's sku is eligible for both pickup and ship-to.
	 */
	private boolean isSharedSku=false;

	/**
	 * These two flags record which list ended up empty for a shared sku. They drive
	 * determineTypeOfStoresToBeDisplayed and setHeaderView.
	 */
	private boolean isSharedSkuBOPISEMPTY=false;
	private boolean isSharedSkuBOSSEMPTY=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l.e(getClass().getSimpleName(), "== on create ==");
		// Location tracking is initialised before the layout so a location may be ready by the
		// time the menu triggers the first request.
		initializeLocation();
		setContentView(R.layout.activity_pip_pickup_storelist);
		productId = getIntent().getStringExtra("productID");
		isBOPIS = getIntent().getBooleanExtra("PIP_IS_BOPIS", false);
		isBOSS = getIntent().getBooleanExtra("PIP_IS_BOSS", false);
		hideETA=getIntent().getBooleanExtra("PIP_PICKUP_HIDE_ETA",false);
		// recordId must be non-null, since equalsIgnoreCase is called on it next.
		localizedStoreId = UserSession.getInstance().getCurrentStoreVO().recordId;
		pickupORShipToStoreId = getIntent().getStringExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID");
		if (localizedStoreId.equalsIgnoreCase(pickupORShipToStoreId)) {
			bothStoresAreSame = true;
		}
		// initUI must run before any request, because showLoadingAnimation uses storeSearchList
		// and animatedRl.
		initUI();
		// Only the GPS status is recorded here. The store request waits for onCreateOptionsMenu,
		// since getListOfStores reads the search box that the menu creates.
		isGPSEnabled = checkGPSStatus();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked because the user may have changed location settings while away.
		// updateSearchUIStatus does nothing until the menu exists.
		isGPSEnabled = checkGPSStatus();
		updateSearchUIStatus();
	}

	private void initUI() {
		storeSearchList = (ListView) findViewById(R.id.lv_boss);
		animatedRl = (RelativeLayout) findViewById(R.id.animatedRl);
		animatedWv = (WebView) findViewById(R.id.animatedWv);
		// The product image and title stay hidden until showListOfStores receives them from a
		// response.
		productImageView = (ImageView) findView(R.id.iv_prod);
		productImageView.setVisibility(View.GONE);
		producttitle = (TextView) findView(R.id.tv_prod);
		producttitle.setVisibility(View.GONE);
	}

	private void initializeLocation() {
		LocationHelper.initForLocation();
	}


	/**
	 * With GPS on and an empty search box, stores are fetched by location. With GPS on and text
	 * present, nothing is requested. With GPS off, stores are fetched by the session store id.
	 */
	private void getListOfStores() {
		if (isGPSEnabled) {
			if (searchBox.getText().toString().trim().equals("")) {
				getStoresByLocation();
			}
		} else {
			getStoresByStoreID(localizedStoreId);
		}
	}


	/**
	 * Sends the store id both as the location and as the store parameter. The config proxy flag
	 * picks the external endpoint. The loading animation shown here is hidden in
	 * onEventMainThread(PIPPickupInStoreResponseEvent).
	 */
	private void getStoresByStoreID(String localizedStoreId2) {
		
		showLoadingAnimation();
		if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()){
			RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList_External(
					productId,
					localizedStoreId2,
					localizedStoreId2,
					"json",
					new PIPPickupStoresListWebCallback());
		}else{
			RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList(
					productId,
					localizedStoreId2,
					localizedStoreId2,
					"json",
					new PIPPickupStoresListWebCallback());
		}
	}

	private void getStoresByLocation() {
			// With no location known yet, the lookup falls back to the session store id.
			Location location = THDApplication.getInstance().getLocation();
			l.e(getClass().getSimpleName(), "Location: "+location+" ProductId: "+productId+" LocalizedStoreId: "+localizedStoreId);
			if (location == null) {
				l.e(getClass().getSimpleName(), "==location is null. so fetching stores by storeid");
				getStoresByStoreID(localizedStoreId);
				return;
			}
			
			// "" marks a location search. showListOfStores then uses the GPS no-results text, and
			// populatePrimaryStore treats it as no keyword.
			searchKeyword = "";
			showLoadingAnimation();
			if(ApplicationConfig.getInstance().getAppConfigData()
					.isUseApiProxy()){
				// The location is sent as a "latitude,longitude" string, for example "40.7,-74.0".
				RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList_External(
						productId,
						location.getLatitude()+","+location.getLongitude(),
						localizedStoreId,
						"json",
						new PIPPickupStoresListWebCallback());
			}else{
				RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList(
						productId,
						location.getLatitude()+","+location.getLongitude(),
						localizedStoreId,
						"json",
						new PIPPickupStoresListWebCallback());
			}
		
	}
	
	/**
	 * Does nothing when there is no network. hashCode() is passed as the sender code so
	 * onEventMainThread(StoreListReceivedEvent) only reacts to its own request.
	 */
	private void fetchStoreInfo(String storeNumber) {
		if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
			showProgressDialog();
			final StoreFinderWebInterface storeSearchInterface = RestAdapterFactory.getDefaultAdapter(StoreFinderWebInterface.BASE_URL).create(StoreFinderWebInterface.class);
			storeSearchInterface.getStoreDetailsByStoreId(storeNumber,
					new StoreFinderWebCallback(hashCode()));
		}
	}

	/**
	 * An invalid term shows an alert, hides the list and detaches old headers and footers without
	 * sending a request. A valid term is sent as the location.
	 */
	private void getStoresByAddress(String address) {

		if(!isValidSearchTerm(address)){
			Bundle infoDialogBundle = new Bundle();
			infoDialogBundle.putString("DIALOG TITLE",
					getString(R.string.are_you_sure));
			infoDialogBundle.putString("DIALOG_TEXT", getResources().getString(R.string.invalid_search_error));
			infoDialogBundle.putString("POSITIVE_BUTTON_TEXT",
					getString(R.string.ok));
			infoDialogBundle.putString("NEGATIVE_BUTTON_TEXT", "");
			infoDialogBundle.putInt("DIALOG_IDENTIFIER", 79192);
			infoDialogBundle.putBoolean("IS_CANCELABLE", false);
			infoDialogBundle.putBoolean("DIALOG_STACKABLE", false);
			final MaterialInfoDialog iDialog = MaterialInfoDialog
					.newInstance(infoDialogBundle);
			iDialog.show(getSupportFragmentManager(), "Search error Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				@Override
				public void onDialogClicked(int dialogIdentifier, Bundle parcel) {
					iDialog.dismiss();
				}
			});
			storeSearchList.setVisibility(View.GONE);
			removeViews();
			return;
		}else{
			showLoadingAnimation();
			if(ApplicationConfig.getInstance().getAppConfigData()
					.isUseApiProxy()){
				RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList_External(
						productId,
						address,
						localizedStoreId,
						"json",
						new PIPPickupStoresListWebCallback());
			}else{
				RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList(
						productId,
						address,
						localizedStoreId,
						"json",
						new PIPPickupStoresListWebCallback());
			}
		}
	}

	/**
	 * To check if the search input is proper and valid.
	 */
	 private boolean isValidSearchTerm(String searchInput ) {  
        // Examples: "123" and "12345" pass; "12", "123456" and "00000" fail; "#" fails because
        // matches() needs the whole string to be one listed character, while "#1" and "Austin, TX"
        // pass.
        boolean result = true;  
        if (DeviceUtils.isNumeric(searchInput)) {  
             // Numeric input must have 3 to 5 digits and must not be 00000.
       if ((searchInput.length() <= 2) || (searchInput.length() >= 6) || (searchInput.equals("00000"))) {  
                  result = false;  
             }  
        } else {  
             // Reject input that consists of a single special character.
             Pattern pattern = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");  
             Matcher m = pattern.matcher(searchInput);  
             if (m.matches()) {  
                  result = false;  
             }  
              
       }  
        return result;  
   }  


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Filters by sender code so lists requested by other screens are ignored. The first store in
	 * the list is passed to StoreDetailActivity.
	 */
	public void onEventMainThread(StoreListReceivedEvent e) {
        if (hashCode() == e.getSenderCode()) {
            hideProgressDialog();
            if ( e.getStoreList() != null && e.getStoreList().size() > 0) {
                Intent intent = new Intent(this, StoreDetailActivity.class);
                intent.putExtra("STORE_TO_LOAD", (Serializable) e.getStoreList().get(0));
                startActivity(intent);
                startActivityAnimation("");
            }
            l.i(getClass().getSimpleName(), "=StoreList Event Received to PIPPickupStoreListActivity=");
        }
    }
	
	public void onEventMainThread(PIPPickupInStoreResponseEvent event) {
		// The animation is hidden whatever the outcome, so the list becomes visible again.
		hideLoadingAnimation();
		if (event.getStoreFulfillment() != null) {
			// A non-null didYouMean means the location was ambiguous. The suggestions are stored
			// and offered instead of a store list.
			if (event.getStoreFulfillment().getDidYouMean() != null) {
				listOfSuggestedAddresses = event.getStoreFulfillment()
						.getDidYouMean().getAddresses().getAddress();
				showDialogWithSuggestions();
			} else {
					showListOfStores(event);
				}
		} else {
			// A response with no store fulfillment only shows this toast and leaves the current
			// list as it is.
			Toast.makeText(this, "We're sorry, but we are temporarily unable to process your request. Please try again later.", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * The dialog is a static class with no access to activity fields, so the product and store ids
	 * reach it as arguments for the request it sends.
	 */
	private void showDialogWithSuggestions() {
		DialogFragment dialog = new SuggestedAddressesDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("productID", productId);
		bundle.putString("PIP_STORE_ID", localizedStoreId);
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "DialogSuggestedAddresses");
	}

	/**
	 * Order matters: the primary and alternate stores are sorted into the two lists first, then
	 * stores with empty options are dropped, then out-of-stock ones, and only then are the lists
	 * balanced and the view built.
	 */
	private void showListOfStores(PIPPickupInStoreResponseEvent event) {
		Sku sku = event.getStoreFulfillment().getStoreFulfillmentDetails()
				.getSku();

		String productImageUrl;
		// Assumes the sku always carries a media entry with an image location.
		productImageUrl = sku.getMedia().getMediaEntry().getLocation();
		Picasso.get().load(productImageUrl)
				.into(productImageView);

		producttitle.setText(sku.getTitle());
		productImageView.setVisibility(View.VISIBLE);
		producttitle.setVisibility(View.VISIBLE);

		// A sku eligible for both options becomes shared, and only then does the ship-to list
		// exist.
		if ( sku.getBuyOnlinePickupInStoreEligible() && sku.getBuyOnlineShipToStoreEligible()) {
			isSharedSku=true;
			listOfBSSStores = new ArrayList<Store>();
		} 
		listOfAlternativeStores = new ArrayList<Store>();
		populatePrimaryStore(event);
		populateAlternateStores(event);
		removeEmptyFulfillmentStores();
		
		
		// Stock is only checked when the sku is pickup-eligible, and only stores with a pickup
		// option are affected.
		if (sku.getBuyOnlinePickupInStoreEligible()){
			removeStoresThatAreOutOfStock();
		}
			

		// Example: shared sku, 0 pickup stores, 2 ship-to stores. Both move to the main list and
		// BOPISEMPTY is set, so the type becomes BOSS, the full list is shown, and the adapter
		// gets a pickup flag of false.
		if ( isSharedSku && listOfAlternativeStores.size()==0 && listOfBSSStores.size() > 0 ) {
			listOfAlternativeStores.addAll(listOfBSSStores);
			listOfBSSStores.clear();
			isSharedSkuBOPISEMPTY=true;
			isSharedSkuBOSSEMPTY=false;
		} else if( isSharedSku && listOfAlternativeStores.size()>0 && listOfBSSStores.size() == 0 ) {
			isSharedSkuBOPISEMPTY=false;
			isSharedSkuBOSSEMPTY=true;
			
		}else {
			isSharedSkuBOPISEMPTY=false;
			isSharedSkuBOSSEMPTY=false;
		}

		if (listOfAlternativeStores.size() > 0) {
			// A null type, when no mode flag is set, also takes the trimmed path. For example, 7
			// stores gives subList(0, 3).
			if(determineTypeOfStoresToBeDisplayed()==TypeOfStoresToBeDisplayed.BOSS_STORES_TO_BE_DISPLAYED)
				subListOfStores=listOfAlternativeStores;
			else{
				int minStoresToBeDisplayed = 
				Math.min(listOfAlternativeStores.size(), 3);
				subListOfStores = listOfAlternativeStores.subList(0, minStoresToBeDisplayed);
			}
			storeSearchList.setVisibility(View.VISIBLE);
			// Old header and footers are detached first, otherwise repeated searches would stack
			// them.
			removeViews();
			
			
				// When the main list holds stores moved from the ship-to list, the pickup flag is
				// passed as false so the rows are drawn as ship-to.
				if(!isSharedSkuBOPISEMPTY)
					adapter = new PIPPickupStoreListAdapter(
						this,
						subListOfStores,
						 sku.getBuyOnlinePickupInStoreEligible(), sku.getBuyOnlineShipToStoreEligible());
				else
					adapter = new PIPPickupStoreListAdapter(
							this,
							subListOfStores,
							 false, sku.getBuyOnlineShipToStoreEligible());
				
			
		

			// Footers appear in the order added: view-more, then the ship-to section, then the
			// timestamp. All are added before setAdapter, which older Android versions require.
			setListViewdivider();
			setHeaderView();

			if (determineTypeOfStoresToBeDisplayed() == TypeOfStoresToBeDisplayed.BOPIS_STORES_TO_BE_DISPLAYED)
				setViewMoreInventory();
			if (isSharedSku && listOfBSSStores.size() > 0)
				setBSSStoresView();

			setFooterView();
			storeSearchList.setAdapter(adapter);
			storeSearchList.invalidate();
		} else {
			Bundle infoDialogBundle = new Bundle();
			// A typed or suggested search gets the plain no-results text; a location search gets
			// the GPS variant.
			if(searchKeyword!=null && !searchKeyword.equals(""))
				infoDialogBundle.putString("DIALOG_TEXT", getResources().getString(R.string.store_search_no_result));
			else
				infoDialogBundle.putString("DIALOG_TEXT", getResources().getString(R.string.store_search_no_result_gps));
			infoDialogBundle.putString("DIALOG TITLE","No Results Found");
			infoDialogBundle.putString("POSITIVE_BUTTON_TEXT",
					getString(R.string.ok));
			infoDialogBundle.putString("NEGATIVE_BUTTON_TEXT", "");
			infoDialogBundle.putInt("DIALOG_IDENTIFIER", 79192);
			infoDialogBundle.putBoolean("IS_CANCELABLE", false);
			infoDialogBundle.putBoolean("DIALOG_STACKABLE", false);
			final MaterialInfoDialog iDialog = MaterialInfoDialog
					.newInstance(infoDialogBundle);
			iDialog.show(getSupportFragmentManager(), "Search error Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				@Override
				public void onDialogClicked(int dialogIdentifier, Bundle parcel) {
					iDialog.dismiss();
				}
			});
			storeSearchList.setVisibility(View.GONE);
			removeViews();
		}
	}

	/**
	 * Later checks override earlier ones. For example, isBOSS and isBOPIS both true gives BOPIS,
	 * and a shared sku with BOPISEMPTY gives BOSS regardless of the rest. Returns null when
	 * nothing matches. listOfBSSStores is only read when isSharedSku is true, so a null list is
	 * never touched.
	 */
	private TypeOfStoresToBeDisplayed determineTypeOfStoresToBeDisplayed(){
		TypeOfStoresToBeDisplayed type = null;
		if(isBOSS) type= TypeOfStoresToBeDisplayed.BOSS_STORES_TO_BE_DISPLAYED;
		if(isBOPIS) type = TypeOfStoresToBeDisplayed.BOPIS_STORES_TO_BE_DISPLAYED;
		if(isSharedSku && listOfBSSStores.size()>0) type = TypeOfStoresToBeDisplayed.BOPIS_STORES_TO_BE_DISPLAYED;
		if(isSharedSku && isSharedSkuBOSSEMPTY) type = TypeOfStoresToBeDisplayed.BOPIS_STORES_TO_BE_DISPLAYED;
		if(isSharedSku && isSharedSkuBOPISEMPTY) type = TypeOfStoresToBeDisplayed.BOSS_STORES_TO_BE_DISPLAYED;
		return type;
	}
	private void removeEmptyFulfillmentStores() {
		// Iterating over a copy lets stores be removed from the real list without a
		// ConcurrentModificationException.
		List<Store> tempListOfAlternativeStores = new ArrayList<Store>();
		tempListOfAlternativeStores.addAll(listOfAlternativeStores);
		for (Store store : tempListOfAlternativeStores) {
			// A store is dropped when either option list exists but its first entry is null.
			if ((store.getFulfillmentOptions().getBuyOnlinePickupInStore()!=null
					&& store.getFulfillmentOptions()
					.getBuyOnlinePickupInStore().get(0) == null)
					|| (store.getFulfillmentOptions().getBuyOnlineShipToStore()!=null
					&& store.getFulfillmentOptions()
						.getBuyOnlineShipToStore().get(0) == null))
				listOfAlternativeStores.remove(store);
		}
		tempListOfAlternativeStores.clear();
		// Every ship-to store was added only when its ship-to option was non-null, so get(0) can
		// be called here without a null check on the list.
		if(listOfBSSStores!=null && listOfBSSStores.size()>0){
			tempListOfAlternativeStores.addAll(listOfBSSStores);
			for (Store store : tempListOfAlternativeStores) {
				if (store.getFulfillmentOptions()
						.getBuyOnlineShipToStore().get(0) == null)
						listOfBSSStores.remove(store);
			}
		}
	}

	/**
	 * For each store with a pickup option, the counts are read from the first inventory entry.
	 * Missing data leaves them at 0 because the exception is swallowed. Stores without a pickup
	 * option are never removed here.
	 */
	private void removeStoresThatAreOutOfStock() {
		List<Store> tempListOfAlternativeStores = new ArrayList<Store>();
		tempListOfAlternativeStores.addAll(listOfAlternativeStores);
		for (Store store : tempListOfAlternativeStores) {
			int inv=0;
			int expectedQty=0,onHandQuantity=0;
			if(store.getFulfillmentOptions().getBuyOnlinePickupInStore()!=null){
				try {
					expectedQty = store.getFulfillmentOptions()
				   				.getBuyOnlinePickupInStore().get(0).getInventory().get(0)
				   				.getExpectedQuantityAvailable();
					onHandQuantity = store.getFulfillmentOptions()
			   				.getBuyOnlinePickupInStore().get(0).getInventory().get(0)
			   				.getOnHandQuantity();
			   	} catch (Exception e) {}
			   	
			   	// The app config decides whether the expected or the on-hand count is the one
			   	// judged.
			   	if(ApplicationConfig.getInstance().getAppConfigData().getFullfilmentOptionsAvailable().isUseEstimatedInventory()){
			   		inv=expectedQty;
			   		
			   	}else{
			   		inv=onHandQuantity;
			   	}
			   	// Examples: inv -1 is removed; expected 0 with on-hand 4 is kept even in estimated
			   	// mode; inv 3 is kept; expected 0 with on-hand 0 is removed.
			   	boolean invIsNull = inv==-1?true:false;
			 	l.i(getClass().getSimpleName(), " inv="+inv+" invIsNull="+invIsNull);
			   	
			   	if(invIsNull)
			   		listOfAlternativeStores.remove(store);
			   	else
			   		if((expectedQty==0 && onHandQuantity >0) || inv>0)
			   			continue;
			   	else
			   		listOfAlternativeStores.remove(store);
			}
		}
	}

	/**
	 * Only the first AlternateStores entry is used, and only when it is non-null and has stores.
	 */
	private void populateAlternateStores(
			PIPPickupInStoreResponseEvent event) {
		if (event.getStoreFulfillment().getStoreFulfillmentDetails()
				.getAlternateStores() != null
				&& event.getStoreFulfillment()
						.getStoreFulfillmentDetails().getAlternateStores()
						.get(0) != null) {

			l.i(getClass().getSimpleName(),
					"=PIPPickupInStoreResponseEvent Received="
							+ event.getStoreFulfillment()
									.getStoreFulfillmentDetails()
									.getAlternateStores().get(0).getStore()
									.size());
			if (event.getStoreFulfillment().getStoreFulfillmentDetails()
					.getAlternateStores().get(0).getStore().size() > 0) {

				// Without a shared sku, every alternate store goes to the main list, except the
				// caller's store when the two store ids differ.
				if (!isSharedSku) {
					if (bothStoresAreSame)
						listOfAlternativeStores.addAll(event
								.getStoreFulfillment()
								.getStoreFulfillmentDetails()
								.getAlternateStores().get(0).getStore());
					else {
						for (Store store : event.getStoreFulfillment()
								.getStoreFulfillmentDetails()
								.getAlternateStores().get(0).getStore()) {
							if (!store.getStoreId().toString()
									.equalsIgnoreCase(pickupORShipToStoreId)) {
								listOfAlternativeStores.add(store);
							}
						}
					}
				} else {
					// For a shared sku, the pickup option is checked first, so a store with both
					// options goes only to the main list. Stores with neither option are skipped.
					for (Store store : event.getStoreFulfillment()
							.getStoreFulfillmentDetails()
							.getAlternateStores().get(0).getStore()) {
						
						if(store.getFulfillmentOptions()
								.getBuyOnlinePickupInStore()!=null){
							if (bothStoresAreSame)
								listOfAlternativeStores.add(store);
							else {
								if (!store.getStoreId().toString()
										.equalsIgnoreCase(pickupORShipToStoreId)) {
									listOfAlternativeStores.add(store);
								}
							}
						}else if(store.getFulfillmentOptions()
								.getBuyOnlineShipToStore()!=null){
							if (bothStoresAreSame)
								listOfBSSStores.add(store);
							else {
								if (!store.getStoreId().toString()
										.equalsIgnoreCase(pickupORShipToStoreId)) {
									listOfBSSStores.add(store);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The primary store arrives as a PrimaryStore, so its fields are copied into a Store that can
	 * sit in the same lists and adapter.
	 */
	private void populatePrimaryStore(PIPPickupInStoreResponseEvent event) {
		if (event.getStoreFulfillment().getStoreFulfillmentDetails()
				.getPrimaryStore() != null){
			PrimaryStore primaryStore = event.getStoreFulfillment()
					.getStoreFulfillmentDetails().getPrimaryStore();
			// The store is considered when the stores differ, or a keyword was typed, or it is not
			// the session store. For example, with same stores, a location search ("") and primary
			// equal to the session store, it is skipped.
			if ( (!bothStoresAreSame || (searchKeyword != null && searchKeyword.length() > 0)) || 
								 (bothStoresAreSame && !primaryStore.getStoreId().toString()
									.equalsIgnoreCase(localizedStoreId))) {
				Store store = new Store();
		
				store.setUnit(primaryStore.getUnit());
				store.setDistance(primaryStore.getDistance());
				store.setPhone(primaryStore.getPhone());
				store.setFulfillmentOptions(primaryStore.getFulfillmentOptions());
				store.setAddress(primaryStore.getAddress());
				store.setHours(primaryStore.getHours());
				store.setName(primaryStore.getName());
				store.setStoreId(primaryStore.getStoreId());
				// A fulfillable primary store with a shared sku and a ship-to option goes to the
				// ship-to list, checked before pickup. Otherwise it goes to the main list if it
				// has either option.
				if ( primaryStore.getFulfillmentOptions().getFulfillable()) {
		
							if( isSharedSku && store.getFulfillmentOptions().getBuyOnlineShipToStore()!=null){
							// It is added when there has been no search yet, when the keyword
							// equals the caller's store id, or when the primary store is not the
							// caller's store. For example, after a location search ("") with the
							// primary equal to the caller's store, it is left out.
							if ( searchKeyword == null || ( searchKeyword.equalsIgnoreCase(pickupORShipToStoreId))
																|| (! primaryStore.getStoreId().toString()
																.equals(pickupORShipToStoreId)))
								listOfBSSStores.add(store);								
							}else if( store.getFulfillmentOptions().getBuyOnlinePickupInStore()!=null
									|| store.getFulfillmentOptions().getBuyOnlineShipToStore()!=null )
								if ( searchKeyword == null || ( searchKeyword.equalsIgnoreCase(pickupORShipToStoreId))
												|| (! primaryStore.getStoreId().toString()
														.equals(pickupORShipToStoreId))){
										listOfAlternativeStores.add(store);
					
				}
		}else{
			/**
             * If the primary store is not fulfillable, it is added to the
             * list only if ship to store is supported
             */
			if(store.getFulfillmentOptions().getBuyOnlineShipToStore()!=null)
				listOfAlternativeStores.add(store);
		}
	}
	}
	}

	/**
	 * All six row slots are tried because rows from earlier builds stay in rowArray.
	 * ListView.removeFooterView simply returns false for a view that is not attached.
	 */
	private void removeViews() {
		if (headerView != null)
			storeSearchList.removeHeaderView(headerView);
		if (show_more_view != null)
			storeSearchList.removeFooterView(show_more_view);
		if (footerView != null)
			storeSearchList.removeFooterView(footerView);
		if (bssheaderView != null)
			storeSearchList.removeFooterView(bssheaderView);
		if (rowArray[0] != null)
			storeSearchList.removeFooterView(rowArray[0]);
		if (rowArray[1] != null)
			storeSearchList.removeFooterView(rowArray[1]);
		if (rowArray[2] != null)
			storeSearchList.removeFooterView(rowArray[2]);
		if (rowArray[3] != null)
			storeSearchList.removeFooterView(rowArray[3]);
		if (rowArray[4] != null)
			storeSearchList.removeFooterView(rowArray[4]);
		if (rowArray[5] != null)
			storeSearchList.removeFooterView(rowArray[5]);

	}

	/**
	 * Starts in the "view more" state with down arrows. With three or fewer stores it shows the
	 * "view less" text, hides every arrow, and its clicks do nothing because the listener needs
	 * more than three stores.
	 */
	private void setViewMoreInventory() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		show_more_view = mInflater.inflate(
				R.layout.view_more, null);
		final TextView tv_view_more = (TextView) show_more_view.findViewById(R.id.tv_view_more);
		final ImageView leftArrowImage_Down = (ImageView) show_more_view.findViewById(R.id.imageViewLeftDown);
		leftArrowImage_Down.setVisibility(View.VISIBLE);
		final ImageView rightArrowImage_Down = (ImageView) show_more_view.findViewById(R.id.imageViewRightDown);
		rightArrowImage_Down.setVisibility(View.VISIBLE);
		final ImageView leftArrowImage_Up = (ImageView) show_more_view.findViewById(R.id.imageViewLeftUp);
		final ImageView rightArrowImage_Up = (ImageView) show_more_view.findViewById(R.id.imageViewRightUp);
		ImageView dummyDropDown1 =(ImageView) show_more_view.findViewById(R.id.imageView1);
		ImageView dummyDropDown2 =(ImageView) show_more_view.findViewById(R.id.imageView2);
		dummyDropDown1.setVisibility(View.GONE);
		dummyDropDown2.setVisibility(View.GONE);
		tv_view_more.setText(R.string.pip_pickup_view_more_inventory);
		if(listOfAlternativeStores.size()<=3){
			tv_view_more.setText(R.string.pip_pickup_view_less_inventory);
			leftArrowImage_Down.setVisibility(View.GONE);
			rightArrowImage_Down.setVisibility(View.GONE);
			leftArrowImage_Up.setVisibility(View.GONE);
			rightArrowImage_Up.setVisibility(View.GONE);
		}
			
		show_more_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((listOfAlternativeStores.size() > 3)) {
					// The current state is read back from the label text, so the string resources
					// must stay distinct. View-more swaps the adapter to the full list; view-less
					// swaps it back to subListOfStores.
					if(tv_view_more.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pip_pickup_view_more_inventory))){
						adapter.setListOfAlternativeStores(listOfAlternativeStores);
						adapter.notifyDataSetChanged();
						tv_view_more.setText(R.string.pip_pickup_view_less_inventory);
						leftArrowImage_Down.setVisibility(View.GONE);
						rightArrowImage_Down.setVisibility(View.GONE);
						leftArrowImage_Up.setVisibility(View.VISIBLE);
						rightArrowImage_Up.setVisibility(View.VISIBLE);
						
					}else if(tv_view_more.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pip_pickup_view_less_inventory))){
						adapter.setListOfAlternativeStores(subListOfStores);
						adapter.notifyDataSetChanged();
						tv_view_more.setText(R.string.pip_pickup_view_more_inventory);
						leftArrowImage_Down.setVisibility(View.VISIBLE);
						rightArrowImage_Down.setVisibility(View.VISIBLE);
						leftArrowImage_Up.setVisibility(View.GONE);
						rightArrowImage_Up.setVisibility(View.GONE);
					}
				}
			}
		});
		// Added as a selectable footer so the whole row takes clicks.
		storeSearchList.addFooterView(show_more_view, null, true);

	}

	/**
	 * Applies the same override order as determineTypeOfStoresToBeDisplayed so the header matches
	 * the list mode. If no rule matches, the layout's own text stays.
	 */
	private void setHeaderView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = mInflater.inflate(R.layout.list_item_section, null);
		TextView headerText = (TextView) headerView.findViewById(R.id.list_item_section_text);
		if (isBOSS)
			headerText.setText("SHIP TO STORE");
		if(isBOPIS)
			headerText.setText(getResources().getString(R.string.pick_up_in_store));
		if(isSharedSku && listOfBSSStores.size()>0)
			headerText.setText(getResources().getString(R.string.pick_up_in_store));
		if(isSharedSku && isSharedSkuBOSSEMPTY)
			headerText.setText(getResources().getString(R.string.pick_up_in_store));
		if(isSharedSku && isSharedSkuBOPISEMPTY)
			headerText.setText("SHIP TO STORE");
		
		storeSearchList.addHeaderView(headerView, null, true);
	}

	/**
	 * A one-pixel grey line is drawn between rows.
	 */
	private void setListViewdivider() {
		ColorDrawable divider = new ColorDrawable(getResources().getColor(
				R.color.GreyDivider));
		storeSearchList.setDivider(divider);
		storeSearchList.setDividerHeight(1);
	}

	private void setFooterView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = mInflater.inflate(R.layout.pip_storelist_timestamp, null);
		TextView tv_timestamp = (TextView) footerView
				.findViewById(R.id.tv_timestamp);
		// Uses the default locale: full month name, day, year, 12-hour time, am/pm marker and time
		// zone. The time is when the list was built, not when the data was fetched.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy, hh:mm a z.");
		String newstring = sdf.format(new Date());
		
		// Html.fromHtml turns the markup into styled text, with the inner span coloured
		// differently from the surrounding text.
		tv_timestamp.setText((Html.fromHtml("<font size=\"2\" >"
				+ getResources().getString(R.string.pip_pickupstore_text_1)
				+ "<font size=\"2\" color=\"#ffa500\"> Pick Up in Store or Ship to Store </font>"
				+ getResources().getString(R.string.pip_pickupstore_text_2) 
				+ " "+newstring+" <p>"
				+ getResources().getString(R.string.products_and_pricing_caution_message) + "</font>")));
		storeSearchList.addFooterView(footerView, null, true);
	}

	/**
	 * Adds a ship-to section header as a footer, then one footer row per ship-to store, up to six.
	 * A store is shown when a search has been made (non-null keyword) or it is not the caller's
	 * store.
	 */
	private void setBSSStoresView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bssheaderView = mInflater.inflate(R.layout.list_item_section, null);
		TextView headerText = (TextView) bssheaderView.findViewById(R.id.list_item_section_text);
		headerText.setText("SHIP TO STORE");
		storeSearchList.addFooterView(bssheaderView, null, true);
		View rowView;
		LayoutInflater mInflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int count = listOfBSSStores.size();
		int position = 0;
		DecimalFormat milesFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		rowView = mInflater1.inflate(R.layout.pip_storelist_item, null);
		for (Store sharedStore : listOfBSSStores) {
			if (searchKeyword != null
					|| !sharedStore.getStoreId().toString()
							.equalsIgnoreCase(pickupORShipToStoreId)) {

				// position counts only rows actually added, so stores past the sixth shown are
				// ignored.
				if (position < 6) {
					rowArray[position] = mInflater1.inflate(
							R.layout.pip_storelist_item, null);
					rowArray[position].findViewById(R.id.ll_top)
							.setBackgroundColor(
									getResources().getColor(R.color.White));
					rowArray[position].findViewById(R.id.cb_store)
							.setVisibility(View.VISIBLE);
					((TextView) rowArray[position]
							.findViewById(R.id.tv_storename))
							.setText(sharedStore.getName());
					((TextView) rowArray[position]
							.findViewById(R.id.tv_storenumber))
							.setText("  #" + sharedStore.getStoreId());
					// Distance is rounded to two places with US symbols so parseDouble reads it in
					// any locale. For example, 12.3 shows "12.30 Miles Away", and 49.996 rounds to
					// 50.00 and shows ">50 Miles Away".
					if (Double.parseDouble(milesFormat
							.format(sharedStore.getDistance())) < 50) {
						((TextView) rowArray[position]
								.findViewById(R.id.tv_distance))
								.setText(""
										+ milesFormat.format(sharedStore
												.getDistance())
										+ " Miles Away");
					} else {
						((TextView) rowArray[position]
								.findViewById(R.id.tv_distance))
								.setText(">50 Miles Away");
					}

					// Dates come from the first ship-to option and are formatted as "MM/dd". Only
					// a non-empty result makes the availability row visible.
					String availabilityDateInfo = PIPUtils
							.getPickupAvailability(
									sharedStore
											.getFulfillmentOptions()
											.getBuyOnlineShipToStore()
											.get(0)
											.getEstStartDeliveryDate(),
									sharedStore
											.getFulfillmentOptions()
											.getBuyOnlineShipToStore()
											.get(0)
											.getEstEndDeliveryDate(),
									"MM/dd");

					if (!availabilityDateInfo.equalsIgnoreCase("")) {
						rowArray[position].findViewById(R.id.ll_availability)
								.setVisibility(View.VISIBLE);
						((TextView) rowArray[position]
								.findViewById(R.id.tv_availability))
								.setText("Pick Up: " + availabilityDateInfo);
					}

					// Ship-to rows never show the limited-quantity or quantity sections.
					rowArray[position].findViewById(R.id.limited_qty_view_LL)
							.setVisibility(View.GONE);

					rowArray[position].findViewById(R.id.ll_quantity)
							.setVisibility(View.GONE);

					// Each clickable part is tagged with its Store so the click can be mapped
					// back. goBackToPIP with false looks it up in listOfBSSStores.
					rowArray[position].setTag(sharedStore);

					storeSearchList.addFooterView(rowArray[position], null,
							true);

					rowArray[position].findViewById(R.id.ll_info).setTag(
							sharedStore);
					// cb_store is looked up inside the clicked ll_info to tick it before
					// returning.
					rowArray[position].findViewById(R.id.ll_info)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((ImageView) v.findViewById(R.id.cb_store))
											.setImageResource(R.drawable.cta_check_36o);
									goBackToPIP(v, false);
								}
							});

					rowArray[position].findViewById(R.id.cb_store).setTag(
							sharedStore);
					rowArray[position].findViewById(R.id.cb_store)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((ImageView) v)
											.setImageResource(R.drawable.cta_check_36o);
									goBackToPIP(v, false);
								}
							});

					rowArray[position].findViewById(R.id.ll_store).setTag(
							sharedStore);
					rowArray[position].findViewById(R.id.ll_store)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// The store number is turned into a string for the detail
									// lookup, which answers through StoreListReceivedEvent.
									fetchStoreInfo(""
											+ ((Store) v.getTag()).getStoreId());

								}
							});

					position++;
				}
			}

		}

	}

	/**
	 * Both the device location provider and the user's sharing permission in the session must be
	 * on.
	 */
	private boolean checkGPSStatus() {
		return DeviceUtils.isLocationProviderEnabled(this)
				&& UserSession.getInstance().isLocationSharingAllowed();
	}

	


	/**
	 * The list and the loading layout are shown alternately; hideLoadingAnimation reverses this.
	 */
	private void showLoadingAnimation() {
		storeSearchList.setVisibility(View.GONE);
		animatedRl.setVisibility(View.VISIBLE);
	}

	private void hideLoadingAnimation() {
		storeSearchList.setVisibility(View.VISIBLE);
		animatedRl.setVisibility(View.GONE);
	}


	@Override
	protected boolean isToolBarDefaultItemsRequired() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search box, clear button and location item only exist after this inflation. This is
		// why the first store request is made here.
		getMenuInflater().inflate(R.menu.toolbar_menu_store_finder, menu);
		RelativeLayout storeFinderSearchLayout = (RelativeLayout) menu
				.findItem(R.id.search_stores).getActionView();
		searchBox = (EditText) storeFinderSearchLayout
				.findViewById(R.id.storeFinderSearchEditText);
		searchClearBtn = (ImageView) storeFinderSearchLayout
				.findViewById(R.id.iconClear);
		searchBox.setOnEditorActionListener(this);
		searchBox.addTextChangedListener(this);
		searchClearBtn.setOnClickListener(this);
		locationSearchBtn = (MenuItem) menu.findItem(R.id.toolbar_location);
		// The first lookup waits until here because getListOfStores reads searchBox.
		getListOfStores();
		updateSearchUIStatus();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue=true;
		switch (item.getItemId()) {
		case R.id.toolbar_location:
			// Checks GPS fresh rather than using the cached isGPSEnabled, so a setting just turned
			// on works immediately.
			if (checkGPSStatus()) {
				getStoresByLocation();
				hideVirtualKeypad();
				searchBox.clearFocus();
			} else {
				showToast("Please enable the location in settings.",
						Toast.LENGTH_SHORT);
			}
			break;
		case android.R.id.home:
			// Leaving through the toolbar home button returns RESULT_CANCELED, so the caller keeps
			// its current store.
			setResult(RESULT_CANCELED);
			hideVirtualKeypad();
			finish();
			finishActivityAnimation("slidedown");
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also cancels with RESULT_CANCELED, and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			finishActivityAnimation("slidedown");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean returnValue=false;
		// event is null for many IME actions, so it is checked before event.getKeyCode() is
		// read.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			searchKeyword = searchBox.getText().toString();
			if (searchKeyword.trim().equals(""))
				Toast.makeText(this, "Please enter a keyword to search",
						Toast.LENGTH_SHORT).show();
			else {
				// The untrimmed text is sent. Returning true only when a search starts lets the
				// IME handle the action otherwise.
				getStoresByAddress(searchBox.getText().toString());
				hideVirtualKeypad();
				searchBox.clearFocus();
				returnValue= true;
			}
		}else
			returnValue=false;
		return returnValue;
	}

	@Override
	public void onClick(View view) {
		// The first switch manages the search box state.
		switch (view.getId()) {
		case R.id.iconClear:
			searchBox.setText("");
			searchBox.setHint("ZIP, City & State or Store #");
			updateSearchUIStatus();
			showVirtualKeypad();
			break;

		case R.id.storeFinderSearchEditText:
			searchBox.setHint("");
			updateSearchUIStatus();
			break;
		case R.id.cb_store:
		case R.id.ll_info:
		case R.id.ll_store:
		default:
			break;
		}

		// The second switch serves row views whose click listener is this activity. Their tags
		// must hold a Store, and the selection is looked up in the main list.
		switch (view.getId()) {
		case R.id.ll_store:
			l.e(getClass().getSimpleName(), "OnClick Of StoreDetails");
			fetchStoreInfo(""
					+ ((Store) view.getTag()).getStoreId());
			break;
		case R.id.ll_info:
			l.e(getClass().getSimpleName(), "OnClick Of info");
			((ImageView) view.findViewById(R.id.cb_store))
					.setImageResource(R.drawable.cta_check_36o);
			goBackToPIP(view, true);
			break;
		case R.id.cb_store:
			l.e(getClass().getSimpleName(), "OnClick Of check mark");
			((ImageView) view).setImageResource(R.drawable.cta_check_36o);
			goBackToPIP(view, true);
			break;

		default:
			break;
		}

	}

	/**
	 * Selection goes through indexOf, so the tag must equal an element of the list. If it is not
	 * found (-1), nothing happens and the activity stays open.
	 */
	private void goBackToPIP(View v, boolean isAlternateStore) {
		Store pickupStore = null;
		if (isAlternateStore){
			int position = listOfAlternativeStores.indexOf(v.getTag());
			if (listOfAlternativeStores != null && position < listOfAlternativeStores.size() && position >= 0) {
				pickupStore = listOfAlternativeStores.get(position);
			}
		}else{
			int position = listOfBSSStores.indexOf(v.getTag());
			if (listOfBSSStores != null && position < listOfBSSStores.size() && position >= 0) {
				pickupStore = listOfBSSStores.get(position);
			}
		}
		
		if(pickupStore != null){
			// The launching intent is reused as the result data, so the caller's original extras
			// come back along with the store details.
			final Intent data = getIntent();
			data.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_ID", pickupStore.getStoreId()
					.toString());
			data.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_NAME", pickupStore.getName()
					.toString());
			data.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_DISTANCE", pickupStore
					.getDistance().toString());
			if(!StringUtils.isEmpty(pickupStore
					.getPhone())){
				data.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_PHONE_NUMBER", pickupStore
						.getPhone().toString());
			}
			if(pickupStore.getAddress()!=null){
				Address addressObj = pickupStore.getAddress();
				// Joined with an HTML line break, for example "1 Main St<br>Springfield, IL
				// 62701".
				String address = addressObj.getStreet()+"<br>"+addressObj.getCity()+", "+addressObj.getState()+" "+addressObj.getZipCode();
				data.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_ADDRESS", address);
			}
			setResult(Activity.RESULT_OK, data);
			finish();
			finishActivityAnimation("slidedown");
		}
	}

	/**
	 * Does nothing until the menu has created searchBox. The clear button shows only when there is
	 * text, and the location icon is black when GPS is enabled and grey otherwise.
	 */
	private void updateSearchUIStatus() {
		if (searchBox != null) {
			if (searchBox.getText().length() > 0) {
				searchClearBtn.setVisibility(View.VISIBLE);
				if (isGPSEnabled) {
					locationSearchBtn
							.setIcon(R.drawable.ic_my_location_black);
				} else {
					locationSearchBtn.setIcon(R.drawable.ic_my_location_grey);
				}
				searchBox.requestFocus();
			} else {
				searchClearBtn.setVisibility(View.GONE);
				if (isGPSEnabled) {
					locationSearchBtn
							.setIcon(R.drawable.ic_my_location_black);
				} else {
					locationSearchBtn.setIcon(R.drawable.ic_my_location_grey);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// This runs before each change, so the length checked is the text before the edit. Input
		// is not blocked: at 126 characters every further keystroke just shows the toast again.
		int maxCharacters = 125;
		try {
			if (searchBox.getText().length() > maxCharacters) {
				Toast.makeText(
						this,
						getString(R.string.product_search_toast_pre_message) + ' ' +
								maxCharacters + ' ' +
								getString(R.string.product_search_toast_post_message),
						Toast.LENGTH_SHORT).show();
			}
		} catch (NumberFormatException ne) {
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Each edit refreshes the clear button and location icon.
		updateSearchUIStatus();		
	}

	/**
	 * Posted by the suggestions dialog when an entry is tapped. This side only fills the box and
	 * shows loading; the dialog sends the request itself.
	 */
	public void onEventMainThread(ShowProgressDialogEvent event) {
		if (event.getStatusOfDialog())
		{
			// Null parts are skipped along with their comma. For example, city and state without
			// county gives "City,State", the same string the dialog sends.
			searchKeyword = (listOfSuggestedAddresses.get(event.getPosition()).getCity() != null ? listOfSuggestedAddresses
					.get(event.getPosition()).getCity() : "")
					+ (listOfSuggestedAddresses.get(
					event.getPosition()).getCounty() != null ? ","
					+ listOfSuggestedAddresses
							.get(event.getPosition()).getCounty() : "")
					+ (listOfSuggestedAddresses.get(
					event.getPosition()).getState() != null ? ","
					+ listOfSuggestedAddresses.get(event.getPosition())
							.getState() : "");	
			// setText fires onTextChanged, which shows the clear button.
			searchBox.setText(searchKeyword);			
			showLoadingAnimation();
		}
	}

	/**
	 * Static, so the framework can recreate it without an activity instance. It reads the static
	 * suggestion list.
	 */
	public static class SuggestedAddressesDialogFragment extends DialogFragment {
		ListView listView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.pip_storelist_dialog_list,
					container, false);
		}

		@Override
		public void onStart() {
			super.onStart();
			
			// The list is set up in onStart because getView() is available by then. It is reset
			// each time the dialog starts.
			listView = (ListView) getView().findViewById(R.id.lv_dialog);
			setAddresses();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> a, View v,
						final int position, long id) {
					// The event is posted first, so the activity fills the search box and shows
					// loading before the request for the chosen address goes out. Then the dialog
					// closes.
					ShowProgressDialogEvent event = new ShowProgressDialogEvent(
							true, position);
					EventBus.getDefault().post(event);
					if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()){
						RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList_External(
							getArguments().getString("productID"),
								(listOfSuggestedAddresses.get(position).getCity() != null ? listOfSuggestedAddresses
										.get(position).getCity() : "")
										+ (listOfSuggestedAddresses
												.get(position).getCounty() != null ? ","
												+ listOfSuggestedAddresses.get(
														position).getCounty()
												: "")
										+ (listOfSuggestedAddresses
												.get(position).getState() != null ? ","
												+ listOfSuggestedAddresses
														.get(position)
														.getState() : ""),
										
										getArguments().getString(
										"PIP_STORE_ID"),"json",
										new PIPPickupStoresListWebCallback());
					}else{
						RestAdapterFactory.getDefaultAdapter(PIPPickupStoresListWebInterface.BASE_URL).create(PIPPickupStoresListWebInterface.class).getPIP_Pickup_StoresList(
								getArguments().getString("productID"),
									(listOfSuggestedAddresses.get(position).getCity() != null ? listOfSuggestedAddresses
											.get(position).getCity() : "")
											+ (listOfSuggestedAddresses
													.get(position).getCounty() != null ? ","
													+ listOfSuggestedAddresses.get(
															position).getCounty()
													: "")
											+ (listOfSuggestedAddresses
													.get(position).getState() != null ? ","
													+ listOfSuggestedAddresses
															.get(position)
															.getState() : ""),
											
											getArguments().getString(
											"PIP_STORE_ID"),"json",
											new PIPPickupStoresListWebCallback());
					}
					getDialog().dismiss();
				}
			});
		}

		private void setAddresses() {
			setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
			getDialog().setTitle("Did You Mean?");
			List<String> locationDetails = new ArrayList<String>();

			// Display text keeps a trailing comma for each present part. For example, city and
			// county without state shows "City,County,".
			for (Addres city : listOfSuggestedAddresses) {
				locationDetails.add(""
						+ (city.getCity() != null ? city.getCity() + "," : "")
						+ (city.getCounty() != null ? city.getCounty() + ","
								: "") + (city.getState() != null ? city.getState() : ""));

			}
			listView.setAdapter(new ArrayAdapter<String>(getActivity(),
					R.layout.pip_storelist_dialog_list_item, R.id.tv_address,
					locationDetails));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}
}
