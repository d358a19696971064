/*
 * Shows a store's floor map, either as a 2D map fragment with an optional product pin or as an
 * HTML page in a web fragment, under a header with the store's details. onCreate reads the intent
 * into instoreData and fills either the compact product header or the full store header. It then
 * loads the store map at once or first fetches product data for productId. Network results arrive
 * in the onEventMainThread handlers, which chain into the next request: product info, then
 * optionally aisle/bay info, then the complete map data, then a fragment swap into
 * R.id.html_fragment_container. tempStoreId is the store id every map request uses, and
 * instoreData carries the product fields that markerData turns into the pin.
 */
package com.garbetor.home.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.appfeedback.AppFeedbackRating;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.events.PIPResponseEvent;
import com.garbetor.core.events.WebViewProgressEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HtmlMapUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.maps.MapFragment;
import com.garbetor.maps.MarkerData;
import com.garbetor.product.activities.PIPPickupStoreListActivity;
import com.garbetor.product.fragments.PIPShareDialogFragment;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.network.pip.PIPAisleBayWebCallback;
import com.garbetor.product.network.pip.PIPDataWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.store.models.GetTHDStoreKioskMap;
import com.garbetor.store.models.GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack;
import com.garbetor.store.models.GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack.Aisle;
import com.garbetor.store.models.InStoreMapCompleteInfoResponseEvent;
import com.garbetor.store.models.InStoreMapResponseEvent;
import com.garbetor.store.models.InStoreOldMapResponseEvent;
import com.garbetor.store.network.InStoreMapCompleteInfoWebCallback;
import com.garbetor.store.network.InStoreMapWebCallback;
import com.garbetor.store.network.InStoreMapWebInterface;
import com.garbetor.store.network.InStoreOldMapCallback;
import com.garbetor.store.utils.StoreUtils;
import com.garbetor.user.model.UserSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class-wide suppression silences deprecation warnings, such as the one for the one-argument
 * Html.fromHtml used for addresses and the product title.
 */
@SuppressWarnings("deprecation")
public class InStoreMapActivity extends AbstractActivity implements AppFeedbackRating.AppFeedbackDialogNotSupported{
	
	/**
	 * Request code for the store picker opened by the see-in-another-store button;
	 * onActivityResult acts only on results with this code and RESULT_OK.
	 */
	private static final int INSTORE_MAP_STORELIST_REQUEST_CODE = 1;
	private static final String TAG = "InStoreMapActivity";
	View pipStoreView;
	View normalStoreView;
	/**
	 * Store and product data for the map. getIntentExtras sets it from the intent, and the product
	 * handlers replace it with a parcelable built from null and a ProductVO.
	 */
	private InStoreMapParcelable instoreData;
	private ProductVO productvO;
	/**
	 * Trimmed store id used by every map request and by the aisle/bay request. The header fill
	 * methods set it, and onActivityResult changes it when another store is picked, so it can
	 * differ from instoreData.storeId.
	 */
	private String tempStoreId;
	/**
	 * False only when the intent's IS_BACK_NEEDED extra says so; onBackPressed then uses the
	 * slidedown exit animation.
	 */
	private boolean isBackNeeded = true;
	private boolean isFromPIP;
	private boolean isFromPLP = false;
	private HtmlFragment htmlFragment;
	public MapFragment mapFragment;
	private TextView storeName;
	TextView storeAddress;
	TextView storeManager;
	private TextView storePhoneNumber;
	private TextView storeId;
	private String storeTelephoneNumber;
	private String productId;
	private ImageButton ibStoreTelephoneNumber;
	private Button btnSeeItemInOtherStore;
	private boolean isBOPIS;
	private boolean isBOSS;
	private String pickupORShipToStoreId;
	private String aisleValue;
	private String bayValue;
	private TextView tvAisleValue;
	private TextView tvBayValue;
	private TextView tvStoreName;
	private TextView tvStoreAddress;
	private String nameOfRack = null;
	/**
	 * mappedNumber and endcapPosition are outputs of getExactLocationForMarker: the number of the
	 * aisle behind a matched endcap and that endcap's position. Both stay null when no endcap
	 * matched.
	 */
	private String mappedNumber = null;
	private String endcapPosition = null;
	/**
	 * Position text, compared with left, of the aisle last matched by getExactLocationForMarker.
	 */
	private String aislePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instoremap);
		setToolbarShadowManually();
		// getIntentExtras must run first, because initFields reads isFromPIP, isFromPLP and
		// instoreData. The header fill in turn sets tempStoreId, which every later request needs.
		getIntentExtras();
		initFields();
		// From a product list with a product id, the map waits for product data so it can be
		// pinned, and the PIPResponseEvent handler loads the map afterwards. Otherwise the map
		// loads at once with whatever product data instoreData already holds.
		if (isFromPLP && ! StringUtils.isEmpty(productId)) {
			makeProductInfoRequest(productId,instoreData.storeId);
		}else {
			populateData();
		}
	}
	 
	 @Override
	protected void onResume() {
			super.onResume();
			// The try keeps onResume running when instoreData is null, as it is when the intent
			// carried no map parcelable.
			try {
				AnalyticsModel.storeNum = instoreData.storeId;
				AnalyticsDataLayer.trackEvent("store layout view");
			} catch (Exception e) {
				
				e.printStackTrace();
			}
	}
	 

	private void populateData(){
			// Without store data no map request is made and the container stays empty.
			if(instoreData != null) {
				this.getInStoreMapDatafor2D();
			}
	 }
	/**
	 * Get the fields initialized from layout
	 */
		private void initFields() {
			pipStoreView =findView(R.id.pdp_instoremap_view);
			normalStoreView =findView(R.id.instore_store_details); 
			// Product-page and product-list entries get the compact header with aisle/bay fields
			// and the other-store button; all other entries get the full store detail block.
			if(isFromPIP | isFromPLP){
				normalStoreView.setVisibility(View.GONE);
				pipStoreView.setVisibility(View.VISIBLE);
				initPIPStoreDetailFields();
				populatePIPStoreinfo();
			}else {
				pipStoreView.setVisibility(View.GONE);
				initInStoreStoreDetails();
			}
			
			// The share button is wired only when share data came with the intent, and the click
			// reads the bundle from the intent again.
			if (getIntent().getBundleExtra("PIP_PRODUCT_SHARE_INFORMATION") != null) {
				RelativeLayout shareBtn = (RelativeLayout) findViewById(R.id.ab_share_rl);
				shareBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogFragment dialogFragment = PIPShareDialogFragment
								.newInstance(getIntent().getBundleExtra("PIP_PRODUCT_SHARE_INFORMATION"));
						dialogFragment.show(getSupportFragmentManager(),
								"PIPShareDialog");
					}
				});
			}
		}
		
        private void populatePIPStoreinfo(){
                if(instoreData!= null){
                        // The header reads as name, " #", then id, so a name of "Main St " and an
                        // id of " 0121" give "Main St #0121".
                        tempStoreId = instoreData.storeId.trim();
                        tvStoreName.setText(instoreData.storeName.trim() +" #"+tempStoreId);
                        tvStoreAddress.setText(Html.fromHtml(instoreData.storeAddress));
                        storeTelephoneNumber = instoreData.storeTelephoneNumber;
                        // INVISIBLE rather than GONE hides the dial button but keeps its space in
                        // the layout.
                        if(storeTelephoneNumber==null || storeTelephoneNumber.length()==0)
                                ibStoreTelephoneNumber.setVisibility(View.INVISIBLE);
                        // The other-store button is shown only when product data came with the
                        // store.
                        if (instoreData.isProductDataAvail) {
                                btnSeeItemInOtherStore.setVisibility(View.VISIBLE);
                        }
                }
        }



        /**
         * Binds the full store detail views and fills them; used for entries that are not from a
         * product page or list.
         */
        private void initInStoreStoreDetails(){
		storeName = (TextView) findViewById(R.id.store_detail_store_name_TV);
		storeAddress = (TextView) findViewById(R.id.store_detail_store_address_TV);
		storeManager = (TextView) findViewById(R.id.store_detail_store_manager_name_TV);
		storePhoneNumber = (TextView) findViewById(R.id.store_detail_phone_number);
		storeId = (TextView) findViewById(R.id.store_id_value_TV);
		populateStoreInfo();
        }
		/**
		 * Get all values passed through intent in this activity
		 */
		private void getIntentExtras() {
			productId = getIntent().getStringExtra("productID");
			isBOPIS = getIntent().getBooleanExtra("PIP_IS_BOPIS", false);
			isBOSS = getIntent().getBooleanExtra("PIP_IS_BOSS", false);
			isBackNeeded = getIntent().getBooleanExtra("IS_BACK_NEEDED", true);
			pickupORShipToStoreId = getIntent().getStringExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID");
			String action = getIntent().getAction();
			// A VIEW intent is a deep link, so the store comes from the session, chosen by the
			// last path segment of the URI, instead of from a parcelable extra.
			if(action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW)){
				// Default for the link: the geofenced store when in-store mode is active and one
				// is known, otherwise the localized store.
				if(InstoreUtils.isInStoreModeActive() &&  UserSession.getInstance().getGeofencedStoreVO()!=null){
					instoreData = new InStoreMapParcelable(UserSession.getInstance().getGeofencedStoreVO());
				}else{
					instoreData = new InStoreMapParcelable(UserSession.getInstance().getLocalizedStoreVO());
				}
				Uri data = getIntent().getData();
				// The URI must be present for a VIEW intent; its last segment picks the store.
				String storeToLoad = data.getLastPathSegment();
				if (!StringUtils.isEmpty(storeToLoad)) {			
					// homestore forces the localized store even in in-store mode; instore repeats
					// the default rule.
					if (storeToLoad.trim().equals("homestore")) {
						instoreData = new InStoreMapParcelable( UserSession.getInstance().getLocalizedStoreVO());
					} else if (storeToLoad.trim().equals("instore")) {
						if(InstoreUtils.isInStoreModeActive() &&  UserSession.getInstance().getGeofencedStoreVO()!= null ){
							instoreData = new InStoreMapParcelable(UserSession.getInstance().getGeofencedStoreVO());
						}else {
							instoreData = new InStoreMapParcelable( UserSession.getInstance().getLocalizedStoreVO());
						}
					} else if (StringUtils.isNumeric(storeToLoad.trim())) {
						if(storeToLoad.trim().equalsIgnoreCase(UserSession.getInstance().getLocalizedStoreVO().recordId)){
							instoreData = new InStoreMapParcelable(UserSession.getInstance().getLocalizedStoreVO());
						}else if(UserSession.getInstance().getGeofencedStoreVO()!=null && storeToLoad.trim().equalsIgnoreCase(UserSession.getInstance().getGeofencedStoreVO().recordId)){
							instoreData = new InStoreMapParcelable(UserSession.getInstance().getGeofencedStoreVO());
						}else {
							instoreData.storeId = storeToLoad.trim();
						}
					}
				} else {
					if(InstoreUtils.isInStoreModeActive() && UserSession.getInstance().getGeofencedStoreVO()!= null ){
						instoreData = new InStoreMapParcelable(UserSession.getInstance().getGeofencedStoreVO());
					}else{
						instoreData = new InStoreMapParcelable(UserSession.getInstance().getLocalizedStoreVO());
					}
				}
			}else{
				// Non-link entries pass the data ready-made. A missing extra leaves instoreData
				// null, which skips the header fill and the map load.
				instoreData = getIntent().getParcelableExtra("INSTORE_MAP_PARCELABLE_DATA");
			}
			// Read after instoreData but before initFields, which branches on them.
			isFromPIP = getIntent().getBooleanExtra("IS_FROM_PIP", false);
			isFromPLP = getIntent().getBooleanExtra("IS_FROM_PLP", false);
		}
		
		private void initPIPStoreDetailFields(){
					tvStoreName = (TextView) findViewById(R.id.webview_store_name_TV);
					tvStoreAddress = (TextView) findViewById(R.id.webview_store_address_TV);
					ibStoreTelephoneNumber = (ImageButton) findViewById(R.id.store_finder_list_item_call_IB);
					btnSeeItemInOtherStore = (Button) findViewById(R.id.seeItemInAnotherStore);
					tvAisleValue = (TextView)findViewById(R.id.aisleInfo);
					tvBayValue = (TextView)findViewById(R.id.bayInfo);
					
					// The dial button reads storeTelephoneNumber at click time, so a number set
					// later by onActivityResult is the one dialled.
					ibStoreTelephoneNumber.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the number filled in and places no
							// call by itself.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + storeTelephoneNumber));
							startActivity(intent);
							startActivityAnimation("");
						}
					});
					btnSeeItemInOtherStore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
										// Passes the product and fulfilment flags on to the store
										// list with the ETA hidden. The chosen store comes back
										// through onActivityResult under
										// INSTORE_MAP_STORELIST_REQUEST_CODE.
										Intent intent = new Intent(InStoreMapActivity.this, PIPPickupStoreListActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("productID", productId);
										intent.putExtra("PIP_IS_BOPIS", isBOPIS);
										intent.putExtra("PIP_IS_BOSS", isBOSS);
										intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", pickupORShipToStoreId);
										intent.putExtra("PIP_PICKUP_HIDE_ETA", true);
										startActivityForResult(intent, INSTORE_MAP_STORELIST_REQUEST_CODE);
							}
					});
		}
		
		private void populateStoreInfo(){
			if(instoreData!= null){
					tempStoreId = instoreData.storeId.trim();
					storeName.setText(instoreData.storeName);
					storeId.setText(" "+tempStoreId);
					storeAddress.setText(Html.fromHtml(instoreData.storeAddress));
					storeManager.setText(" "+instoreData.storeMngr);
					// A number like (123) 456-7890 is shown as 123-456-7890, because the opening
					// bracket is removed and ") " becomes a dash. With no number the call button
					// is hidden.
					if(!StringUtils.isEmpty(instoreData.storeTelephoneNumber))
							storePhoneNumber.setText(instoreData.storeTelephoneNumber.replace("(", "").replace(") ", "-"));
					else
						findView(R.id.store_detail_call_button).setVisibility(View.GONE);
			}
		}
		
		public void onCallButtonClick(View v) {
			// Dials instoreData's number, unlike the compact header's button, which dials
			// storeTelephoneNumber.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + instoreData.storeTelephoneNumber));
			startActivity(intent);
			startActivityAnimation("");
		}

		public void onGetDirectionsClick(View v) {
			getDirections();
		}
		
		private void getDirections() {
			try{
				Location curLoc = THDApplication.getInstance().getLocation();
				if(curLoc!=null){
					l.e(TAG,  "lat = " + curLoc.getLatitude() + ", lang = "+ curLoc.getLongitude());
					// With a known current position whose latitude and longitude are both nonzero,
					// the URL routes from there to the store. A zero in either coordinate is
					// treated like having no position.
					if(curLoc.getLatitude() != 0 && curLoc.getLongitude() != 0){
						Intent myIntent;
						myIntent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="
										+ curLoc.getLatitude() + ","
										+ curLoc.getLongitude() + "&daddr="
										+ instoreData.storelatitude + ","
										+ instoreData.storelongitude));
						startActivity(myIntent);
						startActivityAnimation("");
					}else{
						// Without a usable position only the store coordinates are sent, as the
						// saddr parameter.
						Intent myIntent;
						myIntent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="
								+ instoreData.storelatitude + ","
								+ instoreData.storelongitude));
						startActivity(myIntent);
						startActivityAnimation("");
					}	
				}else{
					Intent myIntent;
					myIntent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?saddr="
							+ instoreData.storelatitude + ","
							+ instoreData.storelongitude));
					startActivity(myIntent);
					startActivityAnimation("");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onBackPressed() {
			// checkAndCloseDrawer gets the first chance; the activity finishes only when it
			// returns false.
			if (!this.checkAndCloseDrawer()) {
				this.finish();
				if (isBackNeeded) {
					this.finishActivityAnimation("");
				} else {
					this.finishActivityAnimation("slidedown");
				}
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			// The toolbar's home button acts as back and the event counts as handled; other items
			// go to the superclass.
			switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
			}
			return true;
		}

		/**
		 * Make an api call to check if instore map is available for this store or
		 * not
		 */
		private void getInStoreMap() {
			// The progress dialog is shown after the call is queued. The InStoreMapResponseEvent
			// handler hides it on a 200, or the old-map handler hides it otherwise.
			if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
				RestAdapterFactory.getDefaultAdapter(InStoreMapWebInterface.BASE_URL).create(InStoreMapWebInterface.class)
						.getInStoreMapAvailability(StoreUtils.validateStoreId(tempStoreId), new InStoreMapWebCallback());
				showProgressDialog();
			} else {
				showNetworkErrorDialog();
			}
		}

		/**
		 * Event received when we receive response for below webcall
		 * {@link #getInStoreMap()}
		 * 
		 * @param instoreMapEventResponse
		 */
		public void onEventMainThread(InStoreMapResponseEvent instoreMapEventResponse) {
			l.d(TAG, "InStoreMapResponseEvent received. responsecode = " + instoreMapEventResponse.getInStoreMapPojo().responseCode + ", context reference = " + this);
			// Code 200 means the HTML5 map exists for the store. Any other code falls back to
			// asking the static-maps service for the older map image, whose result arrives as
			// InStoreOldMapResponseEvent, and the progress dialog stays up until then.
			if (instoreMapEventResponse.getInStoreMapPojo().responseCode == 200) {
				showHTML5Map();
				hideProgressDialog();
			} else {
				if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
					RestAdapterFactory.getDefaultAdapter(Environment.getInstance().getBaseURL("StaticMaps") + Environment.INSTORE_MAP).create(InStoreMapWebInterface.class)
							.getInStoreMapImage(StoreUtils.validateStoreId(tempStoreId), new InStoreOldMapCallback());
				} else {
					showNetworkErrorDialog();
				}
			}
		}

		private void getInStoreMapDatafor2D() {
			if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
				showProgressDialog();
				// The id goes through StoreUtils.validateStoreId, as in every map request. This
				// call uses the XML adapter, unlike the availability check.
				String storeId = StoreUtils.validateStoreId(tempStoreId);
				RestAdapterFactory.getXmlAdapter(InStoreMapWebInterface.BASE_URL).create(InStoreMapWebInterface.class)
						.getInStoreMapCompleteInfo(storeId, new InStoreMapCompleteInfoWebCallback());
			} else {
				showNetworkErrorDialog();
			}		
		}
		
		public void onEventMainThread(InStoreMapCompleteInfoResponseEvent completeStoreInfoEvent) {
			l.d(TAG, "InStoreMapCompleteInfoResponseEvent received. Complete Store info = " + (completeStoreInfoEvent.getCompleteStoreInfo() != null ? "present" : null));
		    // With complete data, the 2D map with its pin replaces the container's fragment.
		    // Without it, the older HTML map is loaded for the same store id.
		    if (completeStoreInfoEvent.getCompleteStoreInfo() != null) {
		    	showInstoreMapfor2D(completeStoreInfoEvent.getCompleteStoreInfo());	
		    } else {
		    	showOldMap();
		    }
		}
		
		
		
		/**
		 * Event received on receiving response for {@link #getInStoreMap()}
		 * 
		 * @param instoreOldMapEventResponse
		 */
		public void onEventMainThread(InStoreOldMapResponseEvent instoreOldMapEventResponse) {
			l.d(TAG, "InStoreOldMapResponseEvent received. responsecode = " + instoreOldMapEventResponse.getInStoreMapPojo().responseCode);
			// 200 loads the older HTML map and anything else the placeholder. Either way this ends
			// the chain started by getInStoreMap, so the dialog is hidden.
			if (instoreOldMapEventResponse.getInStoreMapPojo().responseCode == 200) {
				showOldMap();
			} else {
				showPlaceHolderMap();
			}
			hideProgressDialog();
		}

		/**
		 * Constructs and load an HTML5 map onto the WebView
		 */
		private void showHTML5Map() {
			l.d(TAG, "Loading html5 map");
			// With a product, the pinned map gets description, quantity, aisle and bay. A numeric
			// quantity at or below zero, such as -3, is sent as 0.
			if (instoreData.isProductDataAvail) {
				if(!StringUtils.isEmpty(instoreData.quantity) && StringUtils.isNumeric(instoreData.quantity) &&  StringUtils.safeParseInt(instoreData.quantity) <= 0 ){
					instoreData.quantity = "0";
				}
				showInstoreMap(HtmlMapUtils.constructHTML5MapWithPin(StoreUtils.validateStoreId(tempStoreId), instoreData.prodDesc, instoreData.quantity,
						instoreData.aisle, instoreData.bay));
			} else {
				showInstoreMap(HtmlMapUtils.constructHTML5Map(StoreUtils.validateStoreId(tempStoreId)));
			}

		}

		/**
		 * Constructs and loads the older map onto the WebView
		 */
		private void showOldMap() {
			l.d(TAG, "Loading old map");
			showInstoreMap(HtmlMapUtils.constructInStoreMap(StoreUtils.validateStoreId(tempStoreId)));
		}

		/**
		 * Loads a place holder map onto the WebView
		 */
		private void showPlaceHolderMap() {
			l.d(TAG, "Loading placeholder map");
			showInstoreMap(HtmlMapUtils.placeholderMapURL());
		}
		
		/**
		 * Loads the given URL in a new HtmlFragment
		 * 
		 * @param url
		 *            - the instore map url
		 */
		private void showInstoreMap(String url) {
			// Replaces whatever fragment is in the shared container, including the 2D map. The new
			// HtmlFragment is kept in htmlFragment so onPageLoadFinish runs its script on the
			// latest page.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			htmlFragment = HtmlFragment.newInstance(url);
			l.i(TAG, "Instore Map URL: " + url);
			ft.replace(R.id.html_fragment_container, htmlFragment, "htmlFragment");
			ft.commit();
		}
		
		/** The pin of the data's product on the floor plan: its place and box texts (none without a product). */
		protected MarkerData markerData(GetTHDStoreKioskMap getKioskMapObj, InStoreMapParcelable instoreData) {
			MarkerData markerData = new MarkerData();
			
			if (instoreData.isProductDataAvail) {
				// Stock at or below zero is clamped as in showHTML5Map, and the change stays in
				// instoreData.
				if(!StringUtils.isEmpty(instoreData.quantity) && StringUtils.isNumeric(instoreData.quantity) &&  StringUtils.safeParseInt(instoreData.quantity) <= 0 ){
					instoreData.quantity = "0";
				}
				l.e(this.getClass().getSimpleName(), "Aisle: " + instoreData.aisle + " Bay: " + instoreData.bay);
				
				markerData.setProductName(instoreData.prodDesc);
				// Numeric aisles and endcaps (codes starting with E) show the raw aisle and bay.
				// Any other code is turned into text by PIPUtils.decodeProductLocation.
				if (StringUtils.isNumeric(instoreData.aisle) || instoreData.aisle.startsWith("E")) {
					markerData.setLocationInfo("Aisle: " + instoreData.aisle + "   Bay: " + instoreData.bay);
				} else {
					markerData.setLocationInfo(PIPUtils.decodeProductLocation(instoreData.aisle, instoreData.bay));
				}
				// Stock text: 0 gives N/A and a value containing Limited gives none. Anything else
				// is left-padded to three characters, so 5 becomes "  5  In Stock" and 12 becomes
				// " 12  In Stock"; Environment.isFirstPhone swaps In Stock for On Hand.
				if (instoreData.quantity.equalsIgnoreCase("0")){
					markerData.setStockInfo("N/A");
				}else if(instoreData.quantity.contains("Limited")){
					markerData.setStockInfo("");
				}
				else {
					String spaceToBeAdded = "";
					if (instoreData.quantity.length() == 1) {
						spaceToBeAdded = "  ";
					} else if (instoreData.quantity.length() == 2) {
						spaceToBeAdded = " ";
					}
					String stockInfo;
					if (Environment.isFirstPhone()) {
						stockInfo = spaceToBeAdded + instoreData.quantity + "  On Hand";
					} else {
						stockInfo = spaceToBeAdded + instoreData.quantity + "  In Stock";
					}
					markerData.setStockInfo(stockInfo);
				}

				// Coordinates are looked up only when both aisle and bay are present. A lookup
				// that throws or finds nothing leaves them null.
				if (!StringUtils.isEmpty(instoreData.aisle) && !StringUtils.isEmpty(instoreData.bay)) {
					float[] coordinates = null;
					try {
						coordinates = getExactLocationForMarker(getKioskMapObj.getMessage().getStoreMapData().getObjects().getRack(), instoreData.aisle, instoreData.bay);
						l.e(this.getClass().getSimpleName(), "Location coordinates are set successfully.");
					} catch (Exception ex) {
						l.e(this.getClass().getSimpleName(), "Location coordinates are failed to set, exception thrown.");
						l.e(this.getClass().getSimpleName(), "Exception e = " + ex.getClass().getName());
						l.e(this.getClass().getSimpleName(), "Exception e = " + ex.getMessage());
						l.e(this.getClass().getSimpleName(), "Exception e = " + Arrays.toString(ex.getStackTrace()));
					}
					markerData.setMarkerLocationCoordinates(coordinates);
					// mappedNumber is set by the lookup just above only when an endcap matched, so
					// an endcap pin reads as the end of that rack's last aisle, for example End of
					// Aisle 14.
					if (instoreData.aisle.startsWith("E") && mappedNumber != null) {
						markerData.setLocationInfo("End of Aisle " + mappedNumber);
					}
				}

			}
			return markerData;
		}

		protected void showInstoreMapfor2D(GetTHDStoreKioskMap getKioskMapObj) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// markerData runs here on the current instoreData, so the pin reflects the latest
			// product response.
			mapFragment = MapFragment.newInstance(getKioskMapObj, markerData(getKioskMapObj, instoreData));
			ft.replace(R.id.html_fragment_container, mapFragment, "mapFragment");
			ft.commit();
		}

		private float[] getExactLocationForMarker(List<Rack> racksList, String aisleCodeToSearch, String bayCodeToSearch) throws Exception {
			// Both outputs are fields, so they are cleared first. Otherwise an earlier endcap
			// match would carry into an aisle search and push getLocationOfBay into its endcap
			// branch.
			mappedNumber = null;
			endcapPosition = null;
			Rack rackToSearch = null;
			Aisle aisleToSearch = null;
			l.e("InStoreMapActivity.getExactLocationForMarker", "" + racksList + "," + aisleCodeToSearch + "," + bayCodeToSearch);
			// Endcap codes start with E. A match needs the endcap's number equal to the code (case
			// ignored), its getBays value equal to the bay parsed as a byte, and a rack with at
			// least one aisle; the rack's last aisle then supplies mappedNumber. A bay that is not
			// a number from -128 to 127 throws here, and markerData catches it.
			if (aisleCodeToSearch.startsWith("E")) { // search through endcaps
				l.e("InStoreMapActivity.getExactLocationForMarker", "Looking for endcap");
				endcapLoop: for (Rack rack : racksList) { // search through racks
																								// to find rack with endcaps
					if (rack.getEndcap() != null) { // if found rack contains
																				// endcaps
						for (Rack.Endcap endcap : rack.getEndcap()) { // search through endcaps
							l.e("InStoreMapActivity.getExactLocationForMarker", "checking endcap " + endcap.getNumber());
							if (endcap.getNumber().equalsIgnoreCase(aisleCodeToSearch)) {
								if (endcap.getBays() == Byte.parseByte(bayCodeToSearch) && rack.getAisle().size() > 0) {
									// Hit jackpot!
									l.e("InStoreMapActivity.getExactLocationForMarker", "Found it!");
									rackToSearch = rack;
									aisleToSearch = rack.getAisle().get(rack.getAisle().size()-1);
									mappedNumber = aisleToSearch.getNumber();
									endcapPosition = endcap.getPosition();
									break endcapLoop;
								}
							}
						}
					}
				}
			} else { // search through normal aisles
				// For normal aisles, the first aisle whose number equals the code (case ignored)
				// wins. When the bay and both ends of a range such as 1-12 are integers, the bay
				// must lie inside it inclusively, so bay 5 matches and bay 13 moves on; with any
				// non-integer part, the number match alone is enough.
				l.e("InStoreMapActivity.getExactLocationForMarker", "Looking for aisle in racksList(" + racksList.size() + ")");
				aisleLoop: for (Rack rack : racksList) { // search through racks to find
																								// rack with top level Aisle
					l.e("InStoreMapActivity.getExactLocationForMarker", "Trying rack " + rack.getX());
					if (rack.getAisle() != null) { // if found rack contains Aisles
						l.e("InStoreMapActivity.getExactLocationForMarker", "Searching through it's aisles");
						for (Aisle aisle : rack.getAisle()) { // search through top level Aisles
							if (aisle.getNumber() != null) {
								l.e("InStoreMapActivity.getExactLocationForMarker", "Checking aisle " + aisle.getNumber());
								if (aisle.getNumber().toString().equalsIgnoreCase(aisleCodeToSearch)) { // if found one, check its bay range
									String[] bayEndpoints = aisle.getBays().split("-");
									if (StringUtils.isIntNumeric(bayCodeToSearch) && bayEndpoints.length == 2 && StringUtils.isIntNumeric(bayEndpoints[0])
											&& StringUtils.isIntNumeric(bayEndpoints[1])) {
										l.e("InStoreMapActivity.getExactLocationForMarker", "Numeric, checking bays " + aisle.getBays());
										if ((Integer.parseInt(bayCodeToSearch) >= Integer.parseInt(bayEndpoints[0]))
												&& (Integer.parseInt(bayCodeToSearch) <= Integer.parseInt(bayEndpoints[1]))) {
											l.e("InStoreMapActivity.getExactLocationForMarker", "Numeric, Found it");
											rackToSearch = rack;
											aisleToSearch = aisle;
											nameOfRack = aisle.getName();
											break aisleLoop;
										}
									} else {
										l.e("InStoreMapActivity.getExactLocationForMarker", "Non-numeric, found it");
										rackToSearch = rack;
										aisleToSearch = aisle;
										nameOfRack = aisle.getName();
										break aisleLoop;
									}
								}
							}
						}
					}
				}
			}

			// When nothing matched, null is returned, and markerData stores it on the marker
			// unchanged.
			if (rackToSearch == null) {
				l.e("InStoreMapActivity.getExactLocationForMarker", "Didn't find it");
				return null;
			} else {
				float[] coordinates;
				boolean isNumeric = false;
				int bayNumericCode = 0;
				// An integer bay is placed along the rack. A non-integer bay is passed as the
				// endcapPosition argument, so a bay named front or back maps to the rack's start
				// or end, and any other name to the start.
				try {
					bayNumericCode = Integer.parseInt(bayCodeToSearch);
					isNumeric = true;
				} catch (NumberFormatException ex) {
				}

				if (isNumeric) {
					coordinates = getLocationOfBay(rackToSearch, aisleToSearch, bayNumericCode, endcapPosition);
				} else {
					coordinates = getLocationOfBay(rackToSearch, aisleToSearch, 0, bayCodeToSearch);
				}
				aislePosition = aisleToSearch.getPosition();
				// For racks with dir 360, 90 or 450 whose matched aisle is on the left, the point
				// is moved by this fixed amount: along x for 360 and along y for 90 and 450. Other
				// directions and positions keep the computed point.
				float extralength = 0.01500286F;
				if (rackToSearch.getDir().shortValue() == 360 && aislePosition.equalsIgnoreCase("left")) {
					coordinates[0] = coordinates[0] + extralength;
				} else if (rackToSearch.getDir().shortValue() == 90 && aislePosition.equalsIgnoreCase("left")) {
					coordinates[1] = coordinates[1] + extralength;
				} else if (rackToSearch.getDir().shortValue() == 450 && aislePosition.equalsIgnoreCase("left")) {
					coordinates[1] = coordinates[1] + extralength;
				}
				return coordinates;
			}
		}
		
		private float[] getLocationOfBay(Rack rack, Aisle aisle, int bayCode, String endcapPosition) {
			// The aisle's bay range must be two integers joined by a dash. Anything else throws
			// here, and markerData catches it.
			String[] bayEndpoints = aisle.getBays().split("-");
			int firstBayCode = Integer.parseInt(bayEndpoints[0]);
			int lastBayCode = Integer.parseInt(bayEndpoints[1]);
			int totalBays = lastBayCode - firstBayCode + 1;
			float distanceTraversed = 0;

			// An endcap position puts the pin at the rack's start for front, 0fr, 0fl or any
			// unknown value, and at its full length for back, 0br or 0bl.
			if (endcapPosition != null) {
				if (endcapPosition.equalsIgnoreCase("front") || endcapPosition.equalsIgnoreCase("0fr") || endcapPosition.equalsIgnoreCase("0fl")) {
					distanceTraversed = 0;
				} else if (endcapPosition.equalsIgnoreCase("back") || endcapPosition.equalsIgnoreCase("0br") || endcapPosition.equalsIgnoreCase("0bl")) {
					distanceTraversed = rack.getLength();
				} else {
					distanceTraversed = 0;
				}
			} else {
				// Otherwise the bay is placed in proportion. Range 1-10 on a rack of length 20
				// gives 10 bays, each 2 long, so bay 4 lies 2 × 3 = 6 from the start; a bay
				// outside the range gets 0.
				if (bayCode >= firstBayCode && bayCode <= lastBayCode) {
					distanceTraversed = (rack.getLength() / totalBays) * (bayCode - firstBayCode);
				} else {
					distanceTraversed = 0;
				}
			}

			// Direction decides the axis and sign: dir mod 360 of 270 subtracts from x, 180 and 90
			// add to x, and every other value, including 0, subtracts from y. For the 6 above with
			// x 100, y 50 and dir 270 the result is {94, 50}.
			if (rack.getDir().shortValue() % 360 == 270) {
				return new float[] { rack.getX().floatValue() - distanceTraversed, rack.getY().floatValue() };
			}
			if (rack.getDir().shortValue() % 360 == 180) {
				return new float[] { rack.getX().floatValue() + distanceTraversed, rack.getY().floatValue() };
			}
			if (rack.getDir().shortValue() % 360 == 90) {
				return new float[] { rack.getX().floatValue() + distanceTraversed, rack.getY().floatValue() };
			}
			return new float[] { rack.getX().floatValue(), rack.getY().floatValue() - distanceTraversed };
		}
												
		
		/**
		 * Callback from the fragment to allow activity to show the default fail to
		 * show pin message. This means, either the aisle/bay is empty or the product
		 * image is not available on the store map
		 */
		public void failToShowPinOnMap() {
			if (instoreData.isProductDataAvail) {
				// The row appears only with a product and at least one non-empty value, and an
				// empty value's own text view is hidden. tvAisleValue and tvBayValue are bound
				// only by initPIPStoreDetailFields, so this needs the compact header.
				if ((aisleValue != null && aisleValue.length() > 0) || (bayValue != null && bayValue.length() > 0)) {
					((LinearLayout) findViewById(R.id.aisleBayLayout)).setVisibility(View.VISIBLE);
					if (aisleValue != null && aisleValue.length() > 0) {
						tvAisleValue.setText(aisleValue);
					} else {
						tvAisleValue.setVisibility(View.GONE);
					}

					if (bayValue != null && bayValue.length() > 0) {
						tvBayValue.setText(bayValue);
					} else {
						tvBayValue.setVisibility(View.GONE);
					}
				}
			}
		}

		/**
		 * Callback used by {@link HtmlFragment}. Called when the current page starts
		 * loading.
		 * 
		 * @param url
		 *            - the url of the current page that started loading
		 */
		public void onPageLoadStart(String url) {
		}

		/**
		 * Callback used by {@link HtmlFragment}. Called when the current page
		 * finished loading.
		 * 
		 * @param url
		 *            - url of the page that is loaded
		 */
		public void onPageLoadFinish(String url) {
			// Used for instore map, since the field in json might say that the page
			// is pinnable, however the aisle code/bay might be wrong.
			if (!isInstoreMapPinnable(url)) {
				failToShowPinOnMap();
			}
			// The zoom script runs on every finished load, pinnable or not, in the HtmlFragment
			// last created by showInstoreMap.
			htmlFragment.loadUrl("javascript:THDsaimStoreMapViewer.zoomIn();");
		}
		/**
		 * Checks if the instore map can be pinned or not using the value included in
		 * the hook value after the url is loaded
		 * 
		 * @param url
		 *            - url for checking
		 * @return - true or false
		 */
		private boolean isInstoreMapPinnable(String url) {
			l.d(TAG, "isInstoreMapPinnable ? " + url.contains("#thdapp://pinnableProduct"));
			if (url.contains("#thdapp://pinnableProduct")) {
				// Only the hook followed by =true (any case) counts: such a URL splits into two
				// parts with true second. =false, an empty value, a hook with no = or a second
				// hook in the URL all give false.
				String[] splitUrl = url.split("#thdapp://pinnableProduct=");
				if (splitUrl.length == 2 && splitUrl[1].length() > 0 && splitUrl[1].equalsIgnoreCase("true")) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
		/**
		 * Event called when the webview receives a start/stop loading event
		 * 
		 * @param progressEvent
		 */
		public void onEventMainThread(WebViewProgressEvent progressEvent) {
			l.d(TAG, "pxg instoremap progressEvent = " + progressEvent.isStart());
			// Start events go to onPageLoadStart, which does nothing; finish events trigger the
			// pin check and the zoom.
			if (progressEvent.isStart()) {
				this.onPageLoadStart(progressEvent.url);
			} else {
				this.onPageLoadFinish(progressEvent.url);
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// After another store is picked, the header is updated and the product is re-fetched
			// for that store. The phone button dials the returned phone number and is hidden when
			// there is none.
			if (requestCode == INSTORE_MAP_STORELIST_REQUEST_CODE && resultCode == RESULT_OK) {
				tvStoreName.setText(data.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_NAME").trim()+" #"+data.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_ID"));
				tvStoreAddress.setText(Html.fromHtml(data.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_ADDRESS")));
				storeTelephoneNumber = data.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_PHONE_NUMBER");
				ibStoreTelephoneNumber.setVisibility(StringUtils.isEmpty(storeTelephoneNumber) ? View.INVISIBLE : View.VISIBLE);
				// tempStoreId must change before the request, because the map loaded after the
				// product response is fetched with it. That keeps the map and the header on the
				// same store.
				tempStoreId = data.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_ID");
				makeProductInfoRequest(productId,tempStoreId);
			}
		}
	    
		private void makeProductInfoRequest(String productId, String storeId) {
			// The dialog stays up through the whole chain. The PIPResponseEvent handler hides it,
			// or the PIPAisleBayEvent handler does when aisle/bay data is fetched too.
			showProgressDialog();
			// The app config's API proxy flag picks the external endpoint. Both calls send the
			// same parameters and give the callback the store id.
			if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
				
				RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class).getPIPResponseExternal(constructPIPRequestParams(productId, storeId),
						new PIPDataWebCallback(storeId));
			} else {
			
				RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class).
				getPIPResponse(constructPIPRequestParams(productId, storeId),
						new PIPDataWebCallback(storeId));
			}
		}
		private Map<String, String> constructPIPRequestParams(String productId, String storeId) {
			Map<String, String> pipParams = new HashMap<String, String>();
			pipParams.put("storeId", storeId);
			pipParams.put("itemId", productId);
			// Lists the response sections asked for: inventory, aisle/bin data, product info and
			// store availability.
			pipParams.put("show", "inventory,aisleBinInfo,info,storeAvailability");
			pipParams.put("type", "json");
			return pipParams;
		}
		
		/**
		 * Event received on making request for {@link #constructPIPRequestParams(String, String)}
		 * 
		 * @param pipResponse
		 */

		public void onEventMainThread(PIPResponseEvent pipResponse) {
			String prodDescription = "";
			String qty = "";
			String aisle = "";
			String bay = "";
			l.i(getClass().getSimpleName(), "PIPResponseEvent received to InstoreMapActvty");
				// A response missing product, SKU or info data loads the store's map without the product.
				if (pipResponse.getPipProductInfo() == null || pipResponse.getPipProductInfo().getProduct() == null
						|| pipResponse.getPipProductInfo().getProduct().getSkus() == null
						|| pipResponse.getPipProductInfo().getProduct().getSkus().getSku() == null
						|| pipResponse.getPipProductInfo().getProduct().getSkus().getSku().getInfo() == null) {
					hideProgressDialog();
					getInStoreMapDatafor2D();
					return;
				}
				StoreSku localstoreSKU = pipResponse.getPipProductInfo().getLocalStoreSku();
				Product pipProduct = pipResponse.getPipProductInfo().getProduct();
				String brandName = pipProduct.getSkus().getSku().getInfo().getBrandName();
				String prodName = pipProduct.getSkus().getSku().getInfo().getProductLabel();
				if (brandName != null) {
					// Brand and label are joined and run through Html.fromHtml, and toString keeps
					// only the text, so the bold tags do not reach the pin. Without a brand the
					// bare label is used.
					prodDescription = Html.fromHtml("<b>" + brandName + " " + prodName + "</b> ").toString();
				} else {
					prodDescription = prodName;
				}
				// With Environment.isFirstPhone the first-phone quantity is always used. Otherwise
				// limited stock gives Limited, which markerData shows as no stock text, and other
				// stock gives the in-stock quantity, which depends on BOPIS eligibility.
				boolean isLimitedStock = PIPUtils.isLimitedStock(localstoreSKU);
				if (isLimitedStock) {
					if (Environment.isFirstPhone()) {
						qty = String.valueOf(PIPUtils.getFirstPhoneQuantity(localstoreSKU));
					} else {
						qty = "Limited";
					}
				} else {
					if (Environment.isFirstPhone()) {
						qty = String.valueOf(PIPUtils.getFirstPhoneQuantity(localstoreSKU));
					} else {
						qty = String.valueOf(PIPUtils.getInStockQuantity(localstoreSKU, pipResponse.getPipProductInfo().isBOPISEligible()));
					}
				}
			// With a store SKU number, aisle and bay come from a second request. The product is
			// kept in productvO with empty aisle and bay, the dialog stays up, and the
			// PIPAisleBayEvent handler loads the map.
			if(pipResponse.getPipProductInfo()!=null && pipResponse.getPipProductInfo().getProduct()!=null && pipResponse.getPipProductInfo().getProduct().getSkus()!=null && pipResponse.getPipProductInfo().getProduct().getSkus().getSku()!=null && pipResponse.getPipProductInfo().getProduct().getSkus().getSku().getInfo()!=null){
				String storeSkuNumber = pipResponse.getPipProductInfo().getProduct().getSkus().getSku().getInfo().getStoreSkuNumber();
				if (!StringUtils.isEmpty(storeSkuNumber)) {
					productvO = new ProductVO(prodDescription, "", "", qty, null);					
					instoreData = new InStoreMapParcelable(null,productvO);
					makeRequestForAisleBayInfo(storeSkuNumber);					
					return;
				}
			}
				// Otherwise the first aisle/bin entry of the local store SKU gives aisle and bay,
				// which stay empty when there is none.
				if (localstoreSKU != null && localstoreSKU.getAisleBinInfo().size() > 0 && localstoreSKU.getAisleBinInfo().get(0) != null) {
					aisle = localstoreSKU.getAisleBinInfo().get(0).getAisle();
					bay = localstoreSKU.getAisleBinInfo().get(0).getBin();
				}
				productvO = new ProductVO(prodDescription, aisle, bay, qty, null);
				// The new parcelable replaces the store data but not tempStoreId, so the map is
				// still fetched for the store shown in the header.
				instoreData = new InStoreMapParcelable(null, productvO);
				hideProgressDialog();
				getInStoreMapDatafor2D();
		}
		
		private void makeRequestForAisleBayInfo(String storeSkuNumber) {
			Map<String, String> params = new HashMap<String, String>();
			// The request carries the current tempStoreId. The activity's hashCode goes to the
			// callback so the handler below can drop answers meant for another instance.
			params.put("storeSkuid", storeSkuNumber);
			params.put("storeid", tempStoreId);
			params.put("type", "json");
			
			if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
				RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class).getAisleBayResponseExternalForV3(params, new PIPAisleBayWebCallback(this.hashCode()));
			} else {
				RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class).getAisleBayResponseForV3(params, new PIPAisleBayWebCallback(this.hashCode()));
			}	
			
		}

		public void onEventMainThread(PIPAisleBayEvent mPIPAisleBinEvent) {
			// An event with another instance's hash is dropped with no further step, so the dialog
			// and the map are left as they are.
			if (mPIPAisleBinEvent.getHashcode() != this.hashCode()) {
				l.e(getClass().getSimpleName(), "AISLE BIN HASHCODES NOT EQUAL");
			} else {
				l.e(getClass().getSimpleName(), "== PIPAisleBinEvent Received ==");
				String aisle = "";
				String bay = "";
				// Aisle and bay come from the first store SKU's aisle/bay info; any missing level
				// leaves both empty.
				if (mPIPAisleBinEvent.getPipAisleBin()!=null && mPIPAisleBinEvent.getPipAisleBin().getStoreSkus()!=null && mPIPAisleBinEvent.getPipAisleBin().getStoreSkus().size()>0 && mPIPAisleBinEvent.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo()!=null) {
					aisle = mPIPAisleBinEvent.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo().getAisle();
					bay = mPIPAisleBinEvent.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo().getBay();
				}
				// Keeping productvO from the product response carries its description and quantity
				// into the pin; without it only aisle and bay are known.
				if (productvO != null) {
					productvO.setAisle(aisle);
					productvO.setBay(bay);
				} else {
					productvO = new ProductVO("", aisle, bay, "", null);
				}
				instoreData = new InStoreMapParcelable(null, productvO);
				hideProgressDialog();
				getInStoreMapDatafor2D();
			}
		}
			
}
