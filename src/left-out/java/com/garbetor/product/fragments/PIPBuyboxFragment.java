/*
 * Builds and runs the product page's buy box, where the shopper picks ship to home, pick-up (in
 * store or ship to store) or delivery from a store, sets a quantity and adds the item to the cart
 * or to a list. onAttach takes the product and its fulfillment flags from the host PIPActivity.
 * onActivityCreated copies those flags into fields and a map, binds the views, then shows either
 * the live-goods state, the discontinued state or the full buy box. The three option rows act as
 * radio buttons: a row click sets isOnlineActive, isPickUpActive or isBodfsActive, and those flags
 * later decide the cart button state, which quantity is read and which add-to-cart request is
 * sent. Replies to the network requests are handled in the onEventMainThread overloads;
 * add-to-cart and dynamic-ETA replies are matched to this instance by hashCode. A Handler runs a
 * dynamic-ETA countdown once a minute and asks for fresh shipping data when it runs out.
 */
package com.garbetor.product.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.BODFSCheckAvailabilityResponseEvent;
import com.garbetor.core.events.PIPDETAEvent;
import com.garbetor.core.events.ProductPricingReceivedEvent;
import com.garbetor.core.events.UpdateAddToCartEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.fragments.dialogs.PIPAddToListDialogFragment;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.networking.converters.THDCustomJsonConverter;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.activities.PIPBodfsInfoActivity;
import com.garbetor.product.adapters.PIPStoreListAdapter;
import com.garbetor.product.cart.network.AddToCartWebCallback;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.product.list.events.AddToListButtonClickEvent;
import com.garbetor.product.list.events.AddToListDialogClickEvent;
import com.garbetor.product.listeners.FulfillmentOptionChangesInBuyBoxListener;
import com.garbetor.product.network.pip.BODFSCheckAvailabilityWebCallback;
import com.garbetor.product.network.pip.BODFSCheckAvailabilityWebInterface;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.network.pip.PIPDetaWebCallback;
import com.garbetor.product.network.pip.ProductPricingWebCallback;
import com.garbetor.product.network.response.pip.DeliverFromStoreSku;
import com.garbetor.product.pip.model.PIPProductVO;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buy box of the product page: ship to home, pick up in store and delivery from store.
 */
public class PIPBuyboxFragment extends AbstractFragment implements OnClickListener, OnEditorActionListener {
	/** The cart layout. */
	private LinearLayout cartLayout, pickupinstoreView, shiptomeview, pipShipAvailabilityLayout, sthInfoLL;
	private RelativeLayout oosOnlineRL, buyboxApplianceTitleRL;
	private RelativeLayout oosBossLayout;
	private RelativeLayout addToCartBtnGeneralLayout;
	/** The add to list btn. */
	private Button addToListBtn, addToCartBtnGeneral;

	/** The deliverymethod iv3. */
	private ImageView deliverymethodIV1, deliverymethodIV2, deliverymethodIV3;

	/** The deliverymethod tv2. */
	private TextView deliverymethodTV2, deliverymethod_Free_TV2, freeShippingMsgOnlineTabTV, bodfsTitleMessage,
			bodfsTitleMessage_continued;

	private TextView freeShippingThresholdMsgOnlineTabTV;
	
	private LinearLayout deliverymethods;
	private ListView pickupinstoreLV;
	/**
	 * Static, so every instance of this fragment sees the store name and distance passed to the
	 * most recent newInstance call; showBOSSFulfillment reselects the ship-to-store row when the
	 * name is non-empty.
	 */
	public static String alternateStoreName="";
	public static String alternateStoreDistance="";
	/**
	 * Static flag set to true just before each ship-to-home, appliance or pick-up cart request,
	 * and set to false when a delivery-from-store add fails validation in addToCart.
	 */
	public static boolean isCartUpdated= false;
	private LinearLayout deliverymethodBG1, deliverymethodBG2, deliverymethodBG3;
	private TextView pickupEstimatedDate;
	private TextView shippingEstimatedDate;
	private TextView alphaBopisMessageTV;
	
	private TextView buyboxNeedItTodayTV;
	private Button pickupAnotherStoreButton;
	private TextView availableOnlineTV;
	private TextView backorderablemsgTV;
	private EditText qtyTextOnlineET;
	private RelativeLayout gifRelativeLayoutOnline;
	private WebView gifwebViewOnline;
	private PIPStoreListAdapter adapter;
	private Sku sku;
	private LinearLayout liveGoodsLayout;
	private LinearLayout storeInfoLayout;
	private TextView cartCounter;
	private Product product;
	/**
	 * Availability at the shopper's local store, copied from the product value object in
	 * loadHomeStoreSKU. It feeds the pick-up list, the store id chosen by the option rows, and the
	 * stock, alpha-prompt and sold-here checks in PIPUtils.
	 */
	private StoreSku localStoreSku=null;
	/**
	 * Online availability record; checkOnlineStockStatus treats a null value as not buyable
	 * online.
	 */
	private StoreSku onlineStoreSku=null;
	private PIPProductVO pipProductVO;
	/**
	 * Fulfillment flags copied from the product value object in loadHomeStoreSKU and mirrored in
	 * fulfillmentMap. isBOPIS and isBOSS decide which pick-up mode the second row shows. The
	 * CheckNearByStores variants are read only by PIPUtils checks and the map.
	 */
	private boolean isBOPIS;
	private boolean isBOPISEligible;
	private boolean isBOPISEligible_CheckNearByStores = false;
	private boolean isBOSS;
	private boolean isBOSSEligible;
	private boolean isBOSSEligible_CheckNearByStores;
	private boolean isBODFSEligible = false;
	private boolean isShipToHomeEligible = false;
	/**
	 * The same flags keyed by their field names, handed to PIPStoreListAdapter when the single
	 * pick-up row is built.
	 */
	private HashMap<String,Boolean> fulfillmentMap;
	private PIPActivity activity;
	private boolean	isApplianceView = false;
	private FulfillmentOptionChangesInBuyBoxListener mListener;
	private LinearLayout outOfStockOnlineLayout;
	private TextView pipInfoMessage;
	private View layoutView;

	// Members for the BODFS
	private TextView buyboxBodfsTabInfoTV;
	private ImageView buyboxBodfsInfoIV;
	private View pipBuyboxBodfsItem;
	private TextView buyboxDeliveryZIPCodeTV;
	private TextView buyboxDeliveryQuantityTV;
	private TextView buyboxDeliveryEstimatedDateTV;
	private Button buyboxDeliveryChangeBtn;
	private EditText buyboxDeliveryZIPCodeET;
	private Button buyboxDeliveryCheckBtn;
	private View pipBuyboxBodfsResultView;
	private View pipBuyboxBodfsInputView;
	private EditText buyboxDeliveryInputQtyET;
	private TextView buyboxBodfsCheckAvailErrorTV;
	/**
	 * Quantity and ZIP used by the last delivery check. checkBODFSAvailaility overwrites both from
	 * the input fields, and getQuantityOfItems can refresh the quantity. addToCart sends these
	 * stored values rather than rereading the fields.
	 */
	private String bodfsDeliveryQty = "1";
	private String deliveryZIPCode = "";
	/**
	 * False from the moment a check request goes out until its reply event arrives; the delayed
	 * wait alert in showBodfsAlertDialog appears only while this is still false.
	 */
	private boolean isBodfsCheckAvailabilityResponseReceived = false;
	/**
	 * The handler and both runnables are created anew for each check in checkBODFSAvailaility. The
	 * first runnable shows the wait alert two seconds after the check starts. The reply handler
	 * posts the second one two seconds after the reply arrives.
	 */
	private Handler bodfsHandler;
	private Runnable bodfsRunnable;
	private Runnable bodfsRunnableHide;
	private Dialog bodfsDialog = null;
	private String bodfsStoreId;
	/**
	 * Price of the item at the store that would deliver it, filled by the pricing reply for that
	 * store. It is null before a successful check and reset to null when a check fails; while it
	 * is null, the delivery row falls back to the local store's id.
	 */
	private Pricing bodfsStorePricing = null;
	/**
	 * Delivery charge as text with two decimals. The first field follows the latest availability
	 * reply; the second keeps the local store's value so that an error reply can restore it.
	 */
	private String asLowAsDeliveryPrice;
	private String asLowAsDeliveryPriceOfLocalStore;
	private WebView gifwebViewPickup;
	/**
	 * Marks which option row is selected. Each row click sets exactly one of isOnlineActive,
	 * isPickUpActive and isBodfsActive to true, and appliance setup also sets isOnlineActive
	 * directly. addToCart, getQuantityOfItems and updateAddToCartStatus test these flags in the
	 * order online, pick-up, delivery.
	 */
	private boolean isOnlineActive = false;
	/**
	 * Creates the fragment with an empty argument bundle. The store name and distance go into the
	 * static fields instead of the bundle, so they are not part of the fragment's saved arguments.
	 */
	public static PIPBuyboxFragment newInstance(String storeName, String distance) {
		Meldelio.evaluateEvent(null, "com.garbetor.product.fragments.PIPBuyboxFragment", "newInstance", new Object[]{storeName, distance});
		PIPBuyboxFragment fragment = new PIPBuyboxFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		alternateStoreName=storeName;
		alternateStoreDistance=distance;
		return fragment;
	}

	/**
	 * Takes the product and its value object from the host before any view work. The cast requires
	 * the host to be a PIPActivity. The listener is kept only when the host also implements
	 * FulfillmentOptionChangesInBuyBoxListener; otherwise option changes are not reported.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PIPActivity) activity;
		if(activity instanceof FulfillmentOptionChangesInBuyBoxListener){
			mListener = (FulfillmentOptionChangesInBuyBoxListener) activity;
		}
		product=this.activity.getPipProduct();
		this.pipProductVO = this.activity.getPipProductVO();
	}

	/**
	 * Returns no view when there is no container. Otherwise it keeps the inflated root in
	 * layoutView, which initBuyBoxUI and showApplianceView search for their views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		layoutView = inflater.inflate(R.layout.fragment_pip_buybox, container, false);
		return layoutView;
	}

	/** The Constant TAG. */
	private String TAG = getClass().getSimpleName();
	/**
	 * Store id of the selected option: the local store for ship to home and pick-up, and for
	 * delivery the store returned by a successful availability check. It is read through
	 * getStoreIdBasedOnFulfillmentOption and is null until a row is clicked or a check succeeds.
	 */
	private String fullFillmentOptionStoreId;
	
	/**
	 * Number of option rows counted by setupBuyboxFulfillment; showBOPISFulfillment restyles the
	 * pick-up row when it is called for another store and this count is 1.
	 */
	private int totalFulfillmentOptions;
	private DetaHandler detaHandler;
	/**
	 * One tick of the dynamic shipping countdown, run on detaHandler a minute after it is posted.
	 * It borrows an hour when the minutes reach zero, takes one minute off, redraws the text and
	 * reposts itself. Once only the last minute is left, it stops and asks the server for a new
	 * date. Example: 1 hr 0 min becomes 0 hr 60 min and then 59 min, shown as Order within 59
	 * mins, get it by the stored date.
	 */
	Runnable detaRunnable = new Runnable() {
		
		@Override
		public void run() {
			Meldelio.evaluateEvent(this, "run", null);
			l.e(getClass().getSimpleName(), "DETA"+System.currentTimeMillis());
			// Borrow step: with hours left but zero minutes, one hour turns into 60 minutes so
			// that the decrement below has something to take.
			if(detaMins==0 && detaHrs!=0){
				detaMins = 60;
				detaHrs = detaHrs-1;
				}
			// && binds tighter than ||, so this reads as (no hours and more than one minute) or
			// (hours and minutes both positive). 0 hr 1 min fails both parts and ends the
			// countdown.
			if(detaHrs==0 && detaMins>1 || detaHrs>0 && detaMins>0){
				detaMins = detaMins-1;
				isDETATimerRunning = true;
				shippingEstimatedDate.setTypeface(null, Typeface.NORMAL);
				shippingEstimatedDate.setTextColor(getResources().getColor(R.color.c3));
				
				// Builds the label, leaving out a zero hour part and using singular units for a
				// value of 1. Example: 2 hrs 5 mins gives Order within 2 hrs 5 mins, get it by the
				// date, with the time and the date in bold.
				String detaText = 	"Order within <B>" + 
									((detaHrs!=0)?(detaHrs+(detaHrs>1?" hrs ":" hr ")):"")+
									((detaMins!=0)?(detaMins)+(detaMins>1?" mins, ":" min, "):", ") +"</B>"+
									" get it by "+" <B>"+detaDate+"</B>";
				
				shippingEstimatedDate.setText(Html.fromHtml(detaText));
				// Reposts itself for the next minute; onDetach removes pending ticks so that none
				// run after the fragment leaves its activity.
				detaHandler.postDelayed(this, 60000);
			} else {
				// Time is up: the refreshed date is handled by onEventMainThread(PIPDETAEvent),
				// which redraws the label and clears isDETATimerRunning.
				makeProductInfoRequestForEstimatedDETA();
			}
		}
	};
	
	
	/**
	 * Dynamic-ETA state: the promised date text and the hours and minutes left to order.
	 * updateShipToMeContent loads them from the shipping data and detaRunnable counts them down.
	 * isDETATimerRunning tells the lifecycle methods whether a countdown is active.
	 */
	private String detaDate;
	private int detaHrs;
	private int detaMins;
	private boolean isDETATimerRunning;
	private boolean isPickUpActive = false;
	private boolean isBodfsActive = false;
	
	/**
	 * Runs after onAttach and onCreateView, so product and layoutView are ready. Order matters:
	 * loadHomeStoreSKU fills the flags and store skus that initBuyBoxUI reads through
	 * updateBODFSContent, and the views initBuyBoxUI binds are needed by the live-goods and
	 * discontinued checks. A hidden-price item wins over a discontinued one; only an item that is
	 * neither gets the full buy box. With no product nothing is bound.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(product==null){
			l.e(getClass().getSimpleName(), "== product is null. so exiting==");
			
		}
		else{
			
			// Cached sku read by nearly every method below; getSkus() is assumed non-null here.
			sku=product.getSkus().getSku();
			loadHomeStoreSKU(pipProductVO);
			initBuyBoxUI();
			if(showLiveGoodsLayout()) {
				//Nothing to do
			}else if(isDiscontinued()) {
				//Nothing to do
			} else {
				loadBuyBox();
			}

		}
	}
	/**
	 * Creates the handler that runs detaRunnable. It must exist before updateShipToMeContent posts
	 * the first tick, which holds because onCreate runs before onActivityCreated. The no-argument
	 * Handler constructor binds it to the looper of the current thread, here the main thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detaHandler = new DetaHandler(new WeakReference<PIPBuyboxFragment>(this));
		
	}
	/**
	 * @return true if item is discontinued else false
	 */
	private boolean isDiscontinued() {
		// Walks from the product down to its item availability, checking each level for null. For
		// a discontinued item it hides the cart button area and the option rows as a side effect,
		// then returns true.
		Meldelio.evaluateEvent(this, "isDiscontinued", null);
		if(product!=null && product.getSkus()!=null && product.getSkus().getSku()!=null && product.getSkus().getSku().getItemAvailability()!=null && product.getSkus().getSku().getItemAvailability().isDiscontinuedItem()) {
			addToCartBtnGeneralLayout.setVisibility(View.GONE);
			deliverymethods.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	/**
	 * Stops the countdown so that no pending tick touches views after detach, and drops the
	 * PIPDETAEvent subscription that onStop adds while a countdown runs.
	 */
	@Override
	public void onDetach() {
		
		detaHandler.removeCallbacks(detaRunnable);
		if(isDETATimerRunning){
			EventBus.getDefault().unregister(this, PIPDETAEvent.class);
		}
		l.e(getClass().getSimpleName(), "DETARemove callbacks");
	
		super.onDetach();
	}
	
	
	/**
	 * @return true if item is livegoods else false
	 */
	private boolean showLiveGoodsLayout() {
		// For an item whose info says to hide the price, shows the live-goods panel, hides the
		// cart area and the option rows, and returns true. product is read without a null check
		// here, so callers must hold a product, as onActivityCreated ensures.
		Meldelio.evaluateEvent(this, "showLiveGoodsLayout", null);
		if ((product.getSkus() != null) && (product.getSkus().getSku() != null) && (product.getSkus().getSku().getInfo() != null) && (product.getSkus().getSku().getInfo().isHidePrice())) {
			liveGoodsLayout.setVisibility(View.VISIBLE);
			addToCartBtnGeneralLayout.setVisibility(View.GONE);
			deliverymethods.setVisibility(View.GONE);
			return true;
		}
		return false;	
	}

	/**
	 * @return true if item is out of stock online
	 */
	private boolean isOutOfStockOnline() {
		// True only when the first entry of the local store's first availability message equals
		// the R.string.oos text, ignoring case; a null or empty level anywhere on the way gives
		// false. The result only picks the info banner when no option can be fulfilled.
		Meldelio.evaluateEvent(this, "isOutOfStockOnline", null);
		if(localStoreSku != null && localStoreSku.getStoreAvailability() != null &&
				localStoreSku.getStoreAvailability().getItemAvilabilityMessages()!= null && localStoreSku.getStoreAvailability().getItemAvilabilityMessages().size() > 0
				&& localStoreSku.getStoreAvailability().getItemAvilabilityMessages().get(0).getAvailabilityMessageEntry()!= null && localStoreSku.getStoreAvailability().getItemAvilabilityMessages().get(0).getAvailabilityMessageEntry().size() > 0 &&
				localStoreSku.getStoreAvailability().getItemAvilabilityMessages().get(0).getAvailabilityMessageEntry().get(0).getMessageValue() != null &&
				localStoreSku.getStoreAvailability().getItemAvilabilityMessages().get(0).getAvailabilityMessageEntry().get(0).getMessageValue().equalsIgnoreCase(getString(R.string.oos))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return true if the item can only be browsed
	 */
	private boolean isBrowseOnly() {
		// Compares the sku availability type with Browse Only, ignoring case. It decides the
		// purchase-in-store banner when nothing can be fulfilled and the item is not out of stock
		// online.
		Meldelio.evaluateEvent(this, "isBrowseOnly", null);
		if(product!=null && product.getSkus()!=null && product.getSkus().getSku()!=null && product.getSkus().getSku().getAvailabilityType()!=null && product.getSkus().getSku().getAvailabilityType().toString() .equalsIgnoreCase("Browse Only")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Load buy box.
	 */
	private void loadBuyBox(){
		// The pick-up list is built first, because enableQuantity_Cart_Statuses reads its
		// quantities and the row clicks fired by setupBuyboxFulfillment resize and fill it.
		Meldelio.evaluateEvent(this, "loadBuyBox", null);
		if(isClearanceItem(localStoreSku)){
			//Does nthg. UI visibility is already set
		}

		populatePickUpInStoreList();
		enableQuantity_Cart_Statuses();
		setupBuyboxFulfillment(localStoreSku);
	}

	/**
	 * Load home store sku.
	 *
	 * @param pipProductVO2 the pip product vo
	 */
	public void loadHomeStoreSKU(PIPProductVO pipProductVO2) {
		// Copies the store skus and fulfillment flags out of the value object into fields, and
		// into a new fulfillmentMap on each call. It only refreshes state; loadBuyBox and
		// initBuyBoxUI draw the views from it.
		Meldelio.evaluateEvent(this, "loadHomeStoreSKU", new Object[]{pipProductVO2});
		fulfillmentMap = new HashMap<String,Boolean>();
		localStoreSku= pipProductVO2.getLocalStoreSku();
		onlineStoreSku=pipProductVO2.getOnlineStoreSku();
		isBOPIS=pipProductVO2.isBOPIS();
		isBOPISEligible=pipProductVO2.isBOPISEligible();
		isBOPISEligible_CheckNearByStores = pipProductVO2.isBOPISEligible_CheckNearByStores();
		isBOSS=pipProductVO2.isBOSS();
		isBOSSEligible=pipProductVO2.isBOSSEligible();
		isBOSSEligible_CheckNearByStores=pipProductVO2.isBOSSEligible_CheckNearByStores();
		isShipToHomeEligible=pipProductVO2.isShipToHomeEligible();
		isBODFSEligible = pipProductVO2.isBODFSEligible();

		fulfillmentMap.put("isBOPIS", isBOPIS);
		fulfillmentMap.put("isBOPISEligible", isBOPISEligible);
		fulfillmentMap.put("isBOPISEligible_CheckNearByStores", isBOPISEligible_CheckNearByStores);
		fulfillmentMap.put("isBOSS", isBOSS);
		fulfillmentMap.put("isBOSSEligible", isBOSSEligible);
		fulfillmentMap.put("isBOSSEligible_CheckNearByStores", isBOSSEligible_CheckNearByStores);
		fulfillmentMap.put("isShipToHomeEligible", isShipToHomeEligible);
		fulfillmentMap.put("isBODFSEligible", isBODFSEligible);
	}



	/**
	 * Init Buy Box UI.
	 */
	@SuppressLint("NewApi")
	private void initBuyBoxUI(){
		// Looks up every buy-box view in layoutView and wires click and editor listeners to this
		// fragment, which handles them in onClick and onEditorAction. It then fills the
		// ship-to-home and delivery parts, which need both the views and the flags, so it must run
		// after loadHomeStoreSKU.
		Meldelio.evaluateEvent(this, "initBuyBoxUI", null);
		//Delivery methods without Cart option
		deliverymethods=(LinearLayout)layoutView.findViewById(R.id.deliverymethods);

		deliverymethodBG1 = (LinearLayout)layoutView.findViewById(R.id.deliverymethodBG1);
		deliverymethodBG2 = (LinearLayout) layoutView.findViewById(R.id.deliverymethodBG2);
		deliverymethodBG3 = (LinearLayout) layoutView.findViewById(R.id.deliverymethodBG3);
		liveGoodsLayout = (LinearLayout)layoutView.findViewById(R.id.pip_pricing_live_goods_layout);
		buyboxNeedItTodayTV = (TextView)layoutView.findViewById(R.id.static_need_it);
		pickupAnotherStoreButton = (Button)layoutView.findViewById(R.id.pickupinAnotherStore);
		storeInfoLayout = (LinearLayout)layoutView.findViewById(R.id.storeInfoLayout);

		// The three option rows act as radio buttons; their clicks go to onClick, which switches
		// the panels and the active-option flags.
		deliverymethodBG1.setOnClickListener(this);
		deliverymethodBG2.setOnClickListener(this);
		deliverymethodBG3.setOnClickListener(this);
		gifRelativeLayoutOnline = (RelativeLayout) layoutView
				.findViewById(R.id.loading_more_relativelayout_general);
		
		//Images
		deliverymethodIV1=(ImageView )layoutView.findViewById(R.id.deliverymethodIV1);
		deliverymethodIV2=(ImageView )layoutView.findViewById(R.id.deliverymethodIV2);
		deliverymethodIV3=(ImageView )layoutView.findViewById(R.id.deliverymethodIV3);
		deliverymethodTV2 = (TextView)layoutView.findViewById(R.id.deliverymethodTV2);
		deliverymethod_Free_TV2 = (TextView)layoutView.findViewById(R.id.deliverymethodTV2_free);
		freeShippingMsgOnlineTabTV = (TextView)layoutView.findViewById(R.id.deliverymethodTV1_free);
		freeShippingThresholdMsgOnlineTabTV= (TextView)layoutView.findViewById(R.id.deliverymethodTV_free_text_with_threshold);
		bodfsTitleMessage = (TextView)layoutView.findViewById(R.id.deliverymethodTV3);
		bodfsTitleMessage_continued = (TextView)layoutView.findViewById(R.id.deliverymethodTV3_continued);
		
		//Buttons
		addToListBtn=(Button)layoutView.findViewById(R.id.add_to_my_list_btn_general);
		cartLayout=(LinearLayout)layoutView.findViewById(R.id.addtocart_and_list_buttons_general);
		// Reads the color resource as its string form so that Color.parseColor can turn it into a
		// color int; parseColor accepts only #RRGGBB or #AARRGGBB strings.
		cartLayout.setBackgroundColor(Color.parseColor(getResources().getString(R.color.ce)));

		//Listeners
		addToListBtn.setOnClickListener(this);

		pickupinstoreView = (LinearLayout)layoutView.findViewById(R.id.pip_pickupinstore_layout);
		pickupinstoreView.setBackgroundColor(Color.parseColor(getResources().getString(R.color.ce)));
		pickupinstoreLV=(ListView)layoutView.findViewById(R.id.pickupinstoreLV);
		pickupEstimatedDate=((TextView)layoutView.findViewById(R.id.pip_pickup_availability_estimated_date_tv));

		alphaBopisMessageTV = ((TextView)layoutView.findViewById(R.id.pip_pickup_alpha_prompt_tv));
		oosBossLayout = (RelativeLayout) layoutView.findViewById(R.id.boss_oos_RL);

		shiptomeview = (LinearLayout)layoutView.findViewById(R.id.pip_shiptome_layout);
		shiptomeview.setBackgroundColor(Color.parseColor(getResources().getString(R.color.ce)));
		availableOnlineTV = ((TextView)layoutView.findViewById(R.id.pip_ship_avilability_label));
		qtyTextOnlineET=(EditText)layoutView.findViewById(R.id.pip_ship_to_me_qty_et);
		shippingEstimatedDate = ((TextView)layoutView.findViewById(R.id.pip_shipping_estimated_date_tv));
		backorderablemsgTV = ((TextView)layoutView.findViewById(R.id.pip_backorderable_msg_tv));
		oosOnlineRL = (RelativeLayout) layoutView.findViewById(R.id.online_oos_RL);
		pipShipAvailabilityLayout = (LinearLayout) layoutView.findViewById(R.id.pip_ship_availability_layout);
		sthInfoLL = (LinearLayout) layoutView.findViewById(R.id.pip_sth_info_LL);
		buyboxApplianceTitleRL = (RelativeLayout) layoutView.findViewById(R.id.pip_appliance_title_RL);

		// Same view id as gifRelativeLayoutOnline, so both fields point at one layout: hiding the
		// cart area also hides the loader, and showing the loader also shows the cart area.
		addToCartBtnGeneralLayout = (RelativeLayout) layoutView.findViewById(R.id.loading_more_relativelayout_general);
		addToCartBtnGeneral=(Button)layoutView.findViewById(R.id.add_to_cart_btn_general);
		addToCartBtnGeneral.setOnClickListener(this);
		gifwebViewOnline = (WebView)layoutView.findViewById(R.id.loading_more_webview_general);
		
		cartCounter=(TextView)layoutView.findViewById(R.id.ab_page_cart_counter_tv);
		
		pipBuyboxBodfsItem = layoutView.findViewById(R.id.pip_buybox_bodfs_item);
		pipBuyboxBodfsInputView = layoutView.findViewById(R.id.bodfs_input_LL);
		pipBuyboxBodfsResultView = layoutView.findViewById(R.id.bodfs_result_LL);
		buyboxBodfsTabInfoTV = (TextView)layoutView.findViewById(R.id.buybox_bodfs_tab_info_tv);
		buyboxBodfsInfoIV = (ImageView)layoutView.findViewById(R.id.pip_bodfs_info_icon_iv);
		buyboxBodfsInfoIV.setOnClickListener(this);
		buyboxBodfsCheckAvailErrorTV = (TextView)layoutView.findViewById(R.id.buybox_check_avail_error_TV);
		buyboxDeliveryInputQtyET = (EditText)layoutView.findViewById(R.id.buybox_devivary_input_qty_ET);
		buyboxDeliveryZIPCodeET = (EditText)layoutView.findViewById(R.id.buybox_delivery_input_zip_code_ET);
		// The ZIP field's IME action reaches onEditorAction, where the Go action starts the
		// availability check.
		buyboxDeliveryZIPCodeET.setOnEditorActionListener(this);
		buyboxDeliveryCheckBtn = (Button)layoutView.findViewById(R.id.buybox_delivery_check_btn);
		buyboxDeliveryCheckBtn.setOnClickListener(this);
		buyboxDeliveryEstimatedDateTV = (TextView)layoutView.findViewById(R.id.buybox_delivery_estimated_date_TV);
		buyboxDeliveryZIPCodeTV = (TextView)layoutView.findViewById(R.id.buybox_delivery_zip_code_TV);
		buyboxDeliveryQuantityTV = (TextView)layoutView.findViewById(R.id.buybox_delivery_quantity_TV);
		buyboxDeliveryChangeBtn = (Button)layoutView.findViewById(R.id.buybox_delivery_change_btn);
		buyboxDeliveryChangeBtn.setOnClickListener(this);
		
		outOfStockOnlineLayout = (LinearLayout)layoutView.findViewById(R.id.pip_oos_online_layout);
		pipInfoMessage = (TextView) layoutView.findViewById(R.id.pip_oos_online_tv);
		// setBackground exists from API 16 on; older devices use the deprecated
		// setBackgroundDrawable. The same split recurs wherever a field border changes.
		if(is16SDK()) {
			buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
		}else {
			buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
		}
		// Ship to home first, then delivery from store; the delivery part ends by clicking the
		// Change button, which puts the delivery panel in input mode.
		updateShipToMeContent();
		updateBODFSContent();
	}
	/**
	 * @return true if the device runs API level 16 or higher
	 */
	private boolean is16SDK(){
		// True on API level 16 and above, where View.setBackground is available.
		Meldelio.evaluateEvent(this, "is16SDK", null);
		return Build.VERSION.SDK_INT >= 16;
	}

	/**
	 * updateContent in Ship to me tab
	 */
	private void updateShipToMeContent() {
		// Sets up the ship-to-home panel: listeners on the quantity field, the availability label
		// and, when the item can be bought online, the free-shipping text, arrival date,
		// dynamic-ETA countdown and backorder note. When the item cannot be bought online, the
		// quantity field is locked and the out-of-stock block is shown.
		Meldelio.evaluateEvent(this, "updateShipToMeContent", null);
		// Tapping the quantity field opens the keypad through the activity; the Done action hides
		// it and consumes the event.
		qtyTextOnlineET.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[]{v});
				activity.showVirtualKeypad();
			}
		});

		qtyTextOnlineET.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Meldelio.evaluateEvent(this, "onEditorAction", new Object[]{v, actionId, event});
				if(actionId == EditorInfo.IME_ACTION_DONE){
					activity.hideVirtualKeypad();
					return true;
				}
				return false;
			}
		});
		
		qtyTextOnlineET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Meldelio.evaluateEvent(this, "onTextChanged", new Object[]{s, start, before, count});
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Meldelio.evaluateEvent(this, "beforeTextChanged", new Object[]{s, start, count, after});
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Meldelio.evaluateEvent(this, "afterTextChanged", new Object[]{s});
				// The cart button stays disabled while the quantity is empty or exactly 0. Any
				// other text enables it, so 00 or 10 enable it and an empty field disables it.
				if(!s.toString().equals("")&& !s.toString().equals("0")){

					addToCartBtnGeneral.setEnabled(true);

				}else{
					addToCartBtnGeneral.setEnabled(false);	
				}
			}
		});
		
		

		// The availability type Online, matched ignoring case, gets the not-sold-in-stores label;
		// every other type, including null, gets AVAILABLE ONLINE.
		if(sku!=null && sku.getAvailabilityType()!=null && sku.getAvailabilityType().equalsIgnoreCase("Online")){
			availableOnlineTV.setText(getText(R.string.product_not_sold_in_stores));
		}else{
			availableOnlineTV.setText("AVAILABLE ONLINE");
		}
		
		
		// Same buyable, inventory and backorder rules that decide the quantity default and the
		// ship-to-store stock display.
		if(checkOnlineStockStatus()){
			
			boolean isFreeShipping = false;
			if(sku.getShipping()!=null){
				isFreeShipping = sku.getShipping().isEligibleForFreeShipping();
			}
			if(sku.getShipping()!=null){
				String estimatedShippingStartDate  = sku.getShipping().getSthEstimatedShippingStartDate();
				String estimatedShippingEndDate = sku.getShipping().getSthEstimatedShippingEndDate();
				
				if(isFreeShipping){
					freeShippingMsgOnlineTabTV.setVisibility(View.VISIBLE);
					freeShippingThresholdMsgOnlineTabTV.setVisibility(View.GONE);
					// With a free-shipping threshold, the plain free label stays only when the
					// price is strictly above it; otherwise the threshold message replaces it.
					if(sku.getShipping().getFreeShippingThreshold()!=null){
						
						if(!checkProductPriceGreaterThanThreshold()){
							freeShippingMsgOnlineTabTV.setVisibility(View.GONE);
							freeShippingThresholdMsgOnlineTabTV.setVisibility(View.VISIBLE);
							DecimalFormat priceFormat = new DecimalFormat("0");
							String price =sku.getShipping().getFreeShippingThreshold() ;
							// Drops the first character, taken as the currency sign, then prints
							// the amount with no decimals: $45.00 becomes 45.00 and the label
							// reads FREE with $45 Order. DecimalFormat rounds half-even, so 44.50
							// prints as 44.
							price = price.substring(1, price.length());
							freeShippingThresholdMsgOnlineTabTV.setText("FREE with $"+priceFormat.format(Float.parseFloat(price))+" Order");
						}
						
						 if(estimatedShippingStartDate!=null && estimatedShippingEndDate!=null){
								// PIPUtils formats the start and end dates with the MMM dd
								// pattern, and applyColorToText wraps the result in a font tag for
								// Html.fromHtml; without both dates the line is hidden.
								shippingEstimatedDate.setText(Html.fromHtml("Estimated Arrival Date: "+applyColorToText(PIPUtils.getPickupAvailability(estimatedShippingStartDate,estimatedShippingEndDate,"MMM dd"))));
								shippingEstimatedDate.setVisibility(View.VISIBLE);
							}else{
							 	shippingEstimatedDate.setVisibility(View.GONE);
							 }
						
					}else if(estimatedShippingStartDate!=null && estimatedShippingEndDate!=null){
						shippingEstimatedDate.setText(Html.fromHtml("Estimated Arrival Date: "+applyColorToText(PIPUtils.getPickupAvailability(estimatedShippingStartDate,estimatedShippingEndDate,"MMM dd"))));
						shippingEstimatedDate.setVisibility(View.VISIBLE);
					}else{
						shippingEstimatedDate.setVisibility(View.GONE);
					}
					
				}else{
					freeShippingMsgOnlineTabTV.setVisibility(View.GONE);
					freeShippingThresholdMsgOnlineTabTV.setVisibility(View.GONE);
					 if(estimatedShippingStartDate!=null && estimatedShippingEndDate!=null){
						shippingEstimatedDate.setText(Html.fromHtml("Estimated Arrival Date: "+applyColorToText(PIPUtils.getPickupAvailability(estimatedShippingStartDate,estimatedShippingEndDate,"MMM dd"))));
						shippingEstimatedDate.setVisibility(View.VISIBLE);
					 }else{
					 	shippingEstimatedDate.setVisibility(View.GONE);
					 }
				}
						
				
					// A dynamic ETA replaces the date text set above. When both hours and minutes
					// left are zero, only the bold arrival date is shown (hidden when empty) and
					// any countdown stops. Otherwise the order-within text is shown and
					// detaRunnable starts its one-minute ticks.
					if(sku.getShipping().isDynamicEta()){
						shippingEstimatedDate.setVisibility(View.VISIBLE);
						detaHrs = sku.getShipping().getDynamicEtaTimeLeftHrs();
						detaMins = sku.getShipping().getDynamicEtaTimeLeftMins();
						detaDate = PIPUtils.getDETAAvailability(sku.getShipping().getSthEstimatedShippingEndDate());
						if(detaHrs==0 && detaMins==0){
							shippingEstimatedDate.setTypeface(null, Typeface.BOLD);
							shippingEstimatedDate.setTextColor(getResources().getColor(R.color.Grey));
							if(StringUtils.isEmpty(detaDate)){
								shippingEstimatedDate.setVisibility(View.GONE);
							}else{
								shippingEstimatedDate.setVisibility(View.VISIBLE);
								shippingEstimatedDate.setText("Estimated Arrival: "+detaDate);
							}
							detaHandler.removeCallbacks(detaRunnable);
							isDETATimerRunning = false;
						}else{
							shippingEstimatedDate.setTypeface(null, Typeface.NORMAL);
							shippingEstimatedDate.setTextColor(getResources().getColor(R.color.c3));
					
							
							String detaText = 	"Order within <B>" + 
												((detaHrs!=0)?(detaHrs+(detaHrs>1?" hrs ":" hr ")):"")+
												((detaMins!=0)?(detaMins)+(detaMins>1?" mins, ":" min, "):", ") +"</B>"+
												" get it by "+" <B>"+detaDate+"</B>";
							
							shippingEstimatedDate.setText(Html.fromHtml(detaText));
							
							//delayed timer start here
							detaHandler.removeCallbacks(detaRunnable);
							// Clearing pending ticks just above keeps a second pass through here
							// from starting a parallel countdown. The flag lets onStop, onStart
							// and onDetach manage the PIPDETAEvent subscription.
							isDETATimerRunning = true;
							detaHandler.postDelayed(detaRunnable, 60000); 
							
							AnalyticsDataLayer.trackEvent("dynamic eta displayed");
							
						}
					}else{
						// Without a dynamic ETA, the estimated date line keeps the text set above,
						// drawn bold in the Grey color resource, and no countdown runs.
						isDETATimerRunning = false;
						shippingEstimatedDate.setTypeface(null, Typeface.BOLD);
						shippingEstimatedDate.setTextColor(getResources().getColor(R.color.Grey));
						
					}
				
			}
			if(sku.getItemAvailability()!=null){
				// The note shows when inventory is out but the item is backorderable, the one case
				// in which checkOnlineStockStatus allows an online purchase without inventory.
				if(!sku.getItemAvailability().isInventoryStatus() && sku.getItemAvailability().isBackorderable()){
					backorderablemsgTV.setVisibility(View.VISIBLE);
				}else{
					backorderablemsgTV.setVisibility(View.GONE);
				}
			}
		}else{
			// Not buyable online: the out-of-stock block shows, and the quantity field is made
			// uneditable by removing its key listener, disabling it, taking away its focus and
			// clearing its input type.
			oosOnlineRL.setVisibility(View.VISIBLE);
			qtyTextOnlineET.setKeyListener(null);
			qtyTextOnlineET.setEnabled(false);
			qtyTextOnlineET.setFocusable(false);
			qtyTextOnlineET.setInputType(EditorInfo.TYPE_NULL);
			shippingEstimatedDate.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Updates BODFS contents
	 */
	private void updateBODFSContent() {
		// For a delivery-eligible item, parses the local store's estimated delivery charge and
		// keeps it with two decimals in both price fields; for example, 4.9 becomes 4.90. A
		// negative charge hides the tab info instead. It then fills the ZIP from
		// PIPUtils.getZipCode and clicks Change, which shows the input panel and hides the result
		// and error. For an eligible item, localStoreSku and its delivery options must be present
		// and the charge must parse as a number.
		Meldelio.evaluateEvent(this, "updateBODFSContent", null);
		if(isBODFSEligible){
			if(localStoreSku.getFulfillmentOptions().getDeliverFromStore().getEstDeliveryCharge()!=null){
				float asLowAsDeliveryPrice = Float.parseFloat(localStoreSku.getFulfillmentOptions().getDeliverFromStore().getEstDeliveryCharge());
				DecimalFormat milesFormat = new DecimalFormat("0.00");
				if(asLowAsDeliveryPrice >= 0) {
					buyboxBodfsTabInfoTV.setVisibility(View.VISIBLE);
					this.asLowAsDeliveryPrice = ""+milesFormat.format(asLowAsDeliveryPrice);
					this.asLowAsDeliveryPriceOfLocalStore = ""+milesFormat.format(asLowAsDeliveryPrice);
					buyboxBodfsTabInfoTV.setText("Pick Your Delivery Date as Soon as Tomorrow");
				}else {
					buyboxBodfsTabInfoTV.setVisibility(View.GONE);
				}
			}
		}
		String zipCodePrePopulationValue = PIPUtils.getZipCode();
		if( zipCodePrePopulationValue != null) {
			buyboxDeliveryZIPCodeET.setText(zipCodePrePopulationValue);
		}
		buyboxDeliveryChangeBtn.performClick();
	}
	
	/**
	 * @return true if the item can be bought online
	 */
	public boolean checkOnlineStockStatus() {
		// True when an online store sku and item availability both exist, the item is buyable, and
		// it is either in inventory or backorderable. Examples: buyable, no inventory and
		// backorderable gives true; buyable, no inventory and not backorderable gives false; not
		// buyable gives false whatever the stock.
		Meldelio.evaluateEvent(this, "checkOnlineStockStatus", null);
		if(onlineStoreSku!=null && sku.getItemAvailability()!=null){
				if(sku.getItemAvailability().isBuyable()){
					if(!sku.getItemAvailability().isInventoryStatus() && !sku.getItemAvailability().isBackorderable()){
						return false;
					}
				}else{
					return false;
				}
		}else{
			return false;
		}
		return true;
	}

	/**
	 * @param localStoreSku2 the store sku
	 * @return true if the store sku is on clearance
	 */
	private boolean isClearanceItem(StoreSku localStoreSku2) {
		// True only for a store sku whose status type is Clearance (ignoring case), on an item
		// whose availability type is exactly Online, Shared or Active. A null sku, type or status
		// gives false.
		Meldelio.evaluateEvent(this, "isClearanceItem", new Object[]{localStoreSku2});
		String availabilityType=sku.getAvailabilityType();
		if(localStoreSku2!=null && availabilityType!=null &&
				(availabilityType.equals("Online")||availabilityType.equals("Shared")||availabilityType.equals("Active"))
				&& localStoreSku2.getStoreStatusType()!=null 
				){
				if(!localStoreSku2.getStoreStatusType().equalsIgnoreCase("Clearance")){
					return false;
				}
			
		}else{
			return false;
		}
		return true;
	}


	/**
	 * Populate pick up in store list.
	 */
	public void populatePickUpInStoreList() {
		// Builds a one-row list holding the local store sku, and only when pick-up in store or
		// ship to store applies; the adapter also gets this fragment and the flag map.
		// getPickupInStoreListQty and setPickupInListQty later read and write the row quantities
		// through the list's child views.
		Meldelio.evaluateEvent(this, "populatePickUpInStoreList", null);
		if(isBOPIS || isBOSS){
			List<StoreSku> tempListofStoreSku=new ArrayList<StoreSku>();
			tempListofStoreSku.add(localStoreSku);
			adapter=new PIPStoreListAdapter(getActivity(), this,tempListofStoreSku, fulfillmentMap);
			pickupinstoreLV.setAdapter(adapter);
			pickupinstoreLV.invalidate();
		}
	}

	/**
	 * updates itemquantity and add to cart status
	 */
	private void enableQuantity_Cart_Statuses() {
		// Starts the ship-to-home quantity at 1 when the item is buyable online; setting that text
		// also fires the text watcher, which enables the cart button. Otherwise the field and the
		// button follow whether the pick-up list holds a positive quantity.
		Meldelio.evaluateEvent(this, "enableQuantity_Cart_Statuses", null);
		if(checkOnlineStockStatus()){
			qtyTextOnlineET.setText("1");
			qtyTextOnlineET.setEnabled(true);
			addToCartBtnGeneral.setEnabled(true);
		}else if(getPickupInStoreListQty()>0){
			qtyTextOnlineET.setEnabled(true);
			addToCartBtnGeneral.setEnabled(true);
		}else{
			qtyTextOnlineET.setEnabled(false);
			addToCartBtnGeneral.setEnabled(false);
		}
		
	}
	/**
	 * Setup Fulfollment type.
	 *
	 * @param localStoreSku the local store sku
	 */
	private void setupBuyboxFulfillment(StoreSku localStoreSku) {
		// Shows or hides each option row in a fixed order: appliance view, delivery from store,
		// ship to home, then pick-up in store or ship to store. Each row that is shown is also
		// clicked, so the last click decides the selected row; with ship to home and pick-up in
		// store both available, pick-up ends selected. The method then counts the options, shows
		// the banner when there are none, and for a single option removes its radio icon.
		Meldelio.evaluateEvent(this, "setupBuyboxFulfillment", new Object[]{localStoreSku});
		
		if (sku.getInfo()!=null && sku.getInfo().isIsAppliance()) {
			isOnlineActive = true;
			isApplianceView = true;
			showApplianceView();
		}

		// Uses the config-aware isBODfsEligible rather than the bare product flag, and starts the
		// location lookup in the activity before the row is shown.
		if(isBODfsEligible(localStoreSku)){
			l.i(TAG, "== isBODFSEligible =="+isBODFSEligible);
			activity.initializeLocation();
			showBODFSFulfillment(true);
		}else{
			l.i(TAG, "== isBODFSEligible =="+isBODFSEligible);
			showBODFSFulfillment(false);
		}

		// The listener hears DirectShip here, and again from updateAddToCartStatus when the row
		// click makes ship to home active.
		if(isShipToHomeEligible){
			sendChangeInFulfillmentEvent("DirectShip");
			l.i(TAG, "== isShipToHomeEligible =="+isShipToHomeEligible);
			showShipToHomeFulfillment(true);
		}else{
			l.i(TAG, "== isShipToHomeEligible =="+isShipToHomeEligible);
			showShipToHomeFulfillment(false);
		}
		if(isBOPIS){
			sendChangeInFulfillmentEvent("BOPIS");
			l.i(TAG, "== isBOPIS =="+isBOPIS);
			showBOPISFulfillment(false, localStoreSku);
		}else if(isBOSS){
			sendChangeInFulfillmentEvent("BOSS");
			l.i(TAG, "== isBOSS =="+isBOSS);
			activity.initializeLocation();
			showBOSSFulfillment(true, localStoreSku);
		}else if(!isBOSS){
			l.i(TAG, "== isBOSS =="+isBOSS);
			showBOSSFulfillment(false, localStoreSku);
		}
		/**
		 * COUNT the total fulfillment options
		 */
		int count = 0;

		// Counts the rows: ship to home, delivery from store unless the local store needs an alpha
		// prompt, and one pick-up row for BOPIS or BOSS. Example: ship to home plus BOPIS, with
		// delivery eligible but alpha-prompted, gives 2.
		if(isShipToHomeEligible){
			count++;
		}
		if( isBODFSEligible && !PIPUtils.isBOPISAlphaPrompt(localStoreSku)){
			count++;
		}
		if(isBOPIS || isBOSS){
			count++;
		}
		// The banner appears only when no option is set: out of stock online wins over browse
		// only, and in any other case the banner stays hidden.
		if (isNotFulfilled()) {
			if (isOutOfStockOnline()) {
				outOfStockOnlineLayout.setVisibility(View.VISIBLE);
				pipInfoMessage.setText(getText(R.string.oos_online));
				pipInfoMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_failed, 0, 0, 0);
			} else if (isBrowseOnly()) {
				outOfStockOnlineLayout.setVisibility(View.VISIBLE);
				pipInfoMessage.setText(getText(R.string.purchase_in_store));
				pipInfoMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				outOfStockOnlineLayout.setVisibility(View.GONE);
			}
		} else {
			outOfStockOnlineLayout.setVisibility(View.GONE);
		}
		// An appliance is shown through the ship-to-home panel even when no flag was counted, so
		// it counts as one option and the cart button is not hidden.
		if(count == 0 && isApplianceView){
			count++;
		}
		this.totalFulfillmentOptions = count;
		// With no options the cart area is hidden entirely.
		if(count == 0){
			updateAddToCartButton(false, false);
		}else if(count == 1) {
			// With one option there is nothing to choose, so each eligible row loses its radio
			// icon and gets fixed left and top padding converted by DeviceUtils.pixelToDip; the
			// three checks are independent ifs, not else-ifs.
			if(isShipToHomeEligible) {
				deliverymethodIV1.setImageDrawable(null);
				deliverymethodIV1.setVisibility(View.GONE);
				deliverymethodBG1.setPadding(DeviceUtils.pixelToDip(activity, 18), DeviceUtils.pixelToDip(activity, 15), 0, 0);
				pipShipAvailabilityLayout.setPadding(0,0,0,0);
				
			} if (isBOPIS || isBOSS) {
				deliverymethodIV2.setImageDrawable(null);
				deliverymethodIV2.setVisibility(View.GONE);
				deliverymethodBG2.setPadding(DeviceUtils.pixelToDip(activity, 18), DeviceUtils.pixelToDip(activity, 15), 0, 0);
				// An alpha-prompted BOPIS row hides its title and free label and turns the alpha
				// message into the main text at size 16.
				if(isBOPIS && PIPUtils.isBOPISAlphaPrompt(localStoreSku)){
					deliverymethodTV2.setVisibility(View.GONE);
					deliverymethod_Free_TV2.setVisibility(View.GONE);
					alphaBopisMessageTV.setTextColor(getResources().getColor(R.color.c3));
					alphaBopisMessageTV.setTextSize(16);
				}				
			} if(isBODFSEligible) {
				deliverymethodIV3.setImageDrawable(null);
				deliverymethodIV3.setVisibility(View.GONE);
				deliverymethodBG3.setPadding(DeviceUtils.pixelToDip(activity, 18), DeviceUtils.pixelToDip(activity, 15), 0, 0);				
			}
		}
	}

	/**
	 * @return true if no fulfillment option is available
	 */
	private boolean isNotFulfilled() {
		// True when none of ship to home, pick-up in store, ship to store or delivery from store
		// is set. It uses the raw flags, not the config check in isBODfsEligible.
		Meldelio.evaluateEvent(this, "isNotFulfilled", null);
		if (!isShipToHomeEligible && !isBOPIS && !isBOSS && !isBODFSEligible) {
			return true;
		}
		return false;
	}

	/**
	 * @param isEnabled whether ship to home is shown
	 */
	private void showShipToHomeFulfillment(boolean isEnabled) {
		// For an appliance, shows the appliance panel and marks ship to home active without
		// clicking the row. For other items it shows and clicks the first row so that it becomes
		// selected. Called from setupBuyboxFulfillment and again from showBOSSFulfillment.
		Meldelio.evaluateEvent(this, "showShipToHomeFulfillment", new Object[]{isEnabled});
		if(isEnabled){
				if(sku.getInfo()!=null && sku.getInfo().isIsAppliance()) {
					isOnlineActive = true;
					showApplianceView();
				} else {
					deliverymethodBG1.setVisibility(View.VISIBLE);
					deliverymethodBG1.performClick();
					qtyTextOnlineET.setEnabled(true);
				}
		}else{
			deliverymethodBG1.setVisibility(View.GONE);
		}
	}
	/**
	 * shows Appliance view
	 */
	private void showApplianceView() {
		// Hides the ship-to-home option row but keeps its panel, with the info block and title set
		// to INVISIBLE so they still take up space. The dividers go and the quantity field is
		// locked; addToCart sends appliances to a cart URL instead of the add-to-cart request.
		Meldelio.evaluateEvent(this, "showApplianceView", null);
		deliverymethodBG1.setVisibility(View.GONE);
		shiptomeview.setVisibility(View.VISIBLE);
		sthInfoLL.setVisibility(View.INVISIBLE);
		buyboxApplianceTitleRL.setVisibility(View.INVISIBLE);
		layoutView.findViewById(R.id.divider2).setVisibility(View.GONE);
		layoutView.findViewById(R.id.divider3).setVisibility(View.GONE);
		qtyTextOnlineET.setEnabled(false);
		qtyTextOnlineET.setFocusable(false);
	}

	/**
	 * Check online free shipping msg.
	 */
	private void checkOnlineFreeShippingMsg() {
		// Shows the free-shipping label for item-level free shipping, or when the item is eligible
		// for free shipping with a threshold and the final price is above it. The price is the
		// text between the first $ and the first /, so $49.97/each gives 49.97. A price without a
		// slash makes substring throw, and the catch turns that into no label.
		Meldelio.evaluateEvent(this, "checkOnlineFreeShippingMsg", null);
		boolean showFreeShippingLabel = false;
		if(sku.getShipping()!=null && sku.getShipping().isItemLevelFreeShip()){
			showFreeShippingLabel = true;
		}else if(sku.getShipping()!=null && sku.getShipping().getFreeShippingThreshold()!= null && sku.getShipping().getFreeShippingThreshold() != "" && sku.getShipping().isEligibleForFreeShipping()){
			String s = sku.getShipping().getFreeShippingThreshold().replace("$", "");
			try {
		        Float freeShippingThresholdValue = Float.parseFloat(s);
		        
		        String productPrice = activity.getProductFinalPrice();
				productPrice=productPrice.substring(productPrice.indexOf("$")+1, productPrice.indexOf("/"));
				l.e(TAG, "FINAL PRICE = Actual: "+ activity.getProductFinalPrice() + "After: "+ productPrice);
				Float productDisplayPrice = Float.parseFloat(productPrice);
				
				if ( productDisplayPrice > freeShippingThresholdValue ) {
					showFreeShippingLabel = true;
		        }        
		    } catch(Exception e) {
		   
		    	e.printStackTrace();
		    	
		    }
		}
		if(showFreeShippingLabel){
			freeShippingMsgOnlineTabTV.setVisibility(View.VISIBLE);
		}else{
			freeShippingMsgOnlineTabTV.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Same threshold comparison as checkOnlineFreeShippingMsg, returned instead of applied.
	 * Example: a threshold of $45.00 parses to 45.0; a final price of $49.97/each gives true, and
	 * $45.00/each gives false because the test is strictly greater. A missing threshold, no
	 * eligibility or a parse error all give false.
	 */
	private boolean checkProductPriceGreaterThanThreshold() {
		Meldelio.evaluateEvent(this, "checkProductPriceGreaterThanThreshold", null);
		boolean showFreeShippingLabel = false;
		if(sku.getShipping()!=null && sku.getShipping().getFreeShippingThreshold()!= null && sku.getShipping().getFreeShippingThreshold() != "" && sku.getShipping().isEligibleForFreeShipping()){
			String s = sku.getShipping().getFreeShippingThreshold().replace("$", "");
			try {
		        Float freeShippingThresholdValue = Float.parseFloat(s);
		        
		        String productPrice = activity.getProductFinalPrice();
				productPrice=productPrice.substring(productPrice.indexOf("$")+1, productPrice.indexOf("/"));
				l.e(TAG, "FINAL PRICE = Actual: "+ activity.getProductFinalPrice() + "After: "+ productPrice);
				Float productDisplayPrice = Float.parseFloat(productPrice);
				
				if ( productDisplayPrice > freeShippingThresholdValue ) {
					showFreeShippingLabel = true;
		        }        
		    } catch(Exception e) {
		   
		    	e.printStackTrace();
		    	
		    }
		}
	
		return showFreeShippingLabel;
		
	}
	

	/**
	 * Show bodfs fulfillment.
	 */
	private void showBODFSFulfillment(boolean isEnabled){
		// Shows and clicks the delivery row, which stays selected until a later row click, or
		// hides the row.
		Meldelio.evaluateEvent(this, "showBODFSFulfillment", new Object[]{isEnabled});
		if(isEnabled){
			deliverymethodBG3.setVisibility(View.VISIBLE);
			deliverymethodBG3.performClick();
		}else {
			deliverymethodBG3.setVisibility(View.GONE);
		}
	}

	/**
	 * Show boss fulfillment.
	 *
	 * @param localStoreSku2 the store sku
	 */
	public void showBOSSFulfillment(boolean isEnabled, StoreSku localStoreSku2){
		// Shows the second row as ship to store and selects it. With online stock, the
		// out-of-stock block is hidden and the need-it-today prompt shows only for skus eligible
		// for both pick-up modes. Without online stock, the block shows and the change-store
		// button is hidden. The estimated pick-up date appears when PIPUtils returns a non-empty
		// range.
		Meldelio.evaluateEvent(this, "showBOSSFulfillment", new Object[]{isEnabled, localStoreSku2});
		alphaBopisMessageTV.setVisibility(View.GONE);
		if(isEnabled){
			deliverymethodBG2.setVisibility(View.VISIBLE);
			deliverymethodTV2.setText("SHIP TO STORE");
			deliverymethodBG2.performClick();
			if(checkOnlineStockStatus()){
				oosBossLayout.setVisibility(View.GONE);
				if(isBOSSSharedSku()){
					buyboxNeedItTodayTV.setVisibility(View.VISIBLE);
					pickupAnotherStoreButton.setText(getString(R.string.ship_to_another_store));
				}else{
					buyboxNeedItTodayTV.setVisibility(View.GONE);
					pickupAnotherStoreButton.setText(getString(R.string.ship_to_another_store));
				}
			}else{
				oosBossLayout.setVisibility(View.VISIBLE);
				buyboxNeedItTodayTV.setVisibility(View.GONE);
				pickupAnotherStoreButton.setVisibility(View.GONE);
			}
			String availabilityDateInfo = "";
			if(sku.getShipping()!= null && sku.getShipping().getBossEstimatedShippingStartDate() != null) {
				availabilityDateInfo = PIPUtils.getPickupAvailability(sku.getShipping().getBossEstimatedShippingStartDate(), sku.getShipping().getBossEstimatedShippingEndDate(),"MMM dd");
			
			}
			
			
			// An empty date range leaves the pickup date line as it was.
			if(!availabilityDateInfo.equalsIgnoreCase("")){
				pickupEstimatedDate.setText(Html.fromHtml("Available for Pick Up: "+ applyColorToText(availabilityDateInfo)));
				pickupEstimatedDate.setVisibility(View.VISIBLE);
			}
			// This may click the ship-to-home row, which moves the selection away from ship to
			// store.
			if(isShipToHomeEligible){
				showShipToHomeFulfillment(true);
			}else{
				showShipToHomeFulfillment(false);
			}

			// A non-empty store name from newInstance clicks the ship-to-store row again, so it is
			// the selected row after the click above.
			if(alternateStoreName!=null && !alternateStoreName.equals("")){
				deliverymethodBG2.performClick();
			}
		}else {
			deliverymethodBG2.setVisibility(View.GONE);
		}
	}
	/**
	 * @return true if the sku is eligible for both pick up in store and ship to store
	 */
	private boolean isBOSSSharedSku() {
		// True when the sku info allows both pick-up in store and ship to store; a missing info
		// block gives false.
		Meldelio.evaluateEvent(this, "isBOSSSharedSku", null);
		if(sku.getInfo()!=null && sku.getInfo().isBuyOnlinePickupInStoreEligible() && sku.getInfo().isBuyOnlineShipToStoreEligible()){
			return true;
		}
		return false;
	}

	/**
	 * @param localStoreSku the store sku
	 * @return true if delivery from store is enabled and available for the store sku
	 */
	private boolean isBODfsEligible(StoreSku localStoreSku) {
		// Differs from the field isBODFSEligible only in letter case. The field is the product
		// flag; this method also requires delivery from store to be enabled in the app config and
		// no alpha prompt for the given store sku. addToCart and getQuantityOfItems use it to
		// reach their delivery branch.
		Meldelio.evaluateEvent(this, "isBODfsEligible", new Object[]{localStoreSku});
		return ApplicationConfig.getInstance().getAppConfigData().getFullfilmentOptionsAvailable().isBodfsEnabled() 
				&& isBODFSEligible 
				&& !PIPUtils.isBOPISAlphaPrompt(localStoreSku);
	}

	/**
	 * Show bopis fulfillment.
	 *
	 * @param localStoreSku2 the store sku
	 */
	public void showBOPISFulfillment(boolean isFromAlternativeStore, StoreSku localStoreSku2){
		// Shows and selects the second row as pick-up in store, then sets the need-it-today
		// prompt, pickup date and alpha message from the store sku's stock. Stock is tested in
		// order: limited stock hides the cart area, and a positive in-stock quantity hides the
		// prompt. The last two branches set isOutOfStock or isNotSoldHere and show the prompt.
		Meldelio.evaluateEvent(this, "showBOPISFulfillment", new Object[]{isFromAlternativeStore, localStoreSku2});
		boolean isAlphaPrompted;
		boolean isNotSoldHere = false;
		boolean isOutOfStock = false;
		deliverymethodBG2.setVisibility(View.VISIBLE);
		deliverymethodTV2.setText(getResources().getString(R.string.pick_up_in_store));
		deliverymethodBG2.performClick();
		pickupAnotherStoreButton.setText(getString(R.string.change_pickup_store));
		if(PIPUtils.isLimitedStock(localStoreSku2)){
			addToCartBtnGeneralLayout.setVisibility(View.GONE);
			buyboxNeedItTodayTV.setVisibility(View.GONE);
		}else if(PIPUtils.getInStockQuantity(localStoreSku2,isBOPISEligible)>0){
			buyboxNeedItTodayTV.setVisibility(View.GONE);
		}else if(!PIPUtils.isSoldAtSetStore(localStoreSku2,isBOSSEligible,isBOSSEligible_CheckNearByStores,isBOPISEligible, isBOPISEligible_CheckNearByStores)){
			isOutOfStock = true;
			buyboxNeedItTodayTV.setVisibility(View.VISIBLE);
		}else{
			isNotSoldHere = true;
			buyboxNeedItTodayTV.setVisibility(View.VISIBLE);
		}
		// Without an alpha prompt, the available-for-pickup line shows unless one of the two flags
		// above is set. With an alpha prompt, the cart area is hidden and the message depends on
		// stock and on whether ship to home is offered.
		isAlphaPrompted = PIPUtils.isBOPISAlphaPrompt(localStoreSku2);
		if(!isAlphaPrompted){
			alphaBopisMessageTV.setVisibility(View.GONE);
			pickupEstimatedDate.setText(Html.fromHtml(getResources().getString(R.string.available_for_pickup)));
			if(isOutOfStock || isNotSoldHere){
				pickupEstimatedDate.setVisibility(View.GONE);
			}else{
				pickupEstimatedDate.setVisibility(View.VISIBLE);
			}
		}else{
			updateAddToCartButton(false, false);
			alphaBopisMessageTV.setVisibility(View.VISIBLE);
			pickupEstimatedDate.setVisibility(View.GONE);
			pickupAnotherStoreButton.setText(getString(R.string.check_nearby_stores));
			String alphaPromptMessage;
			if(isOutOfStock || isNotSoldHere){
				alphaPromptMessage = getResources().getString(R.string.alpha_prompts_bopis_oos);
			}else{
				if(!isShipToHomeEligible){
					alphaPromptMessage = getResources().getString(R.string.alpha_prompts_bopis_only);
				}else{
					alphaPromptMessage = getResources().getString(R.string.alpha_prompts_bopis);
				}	
			}
			alphaBopisMessageTV.setText(alphaPromptMessage);
		}
		// When called for another store while the buy box has a single option, restyles the row
		// the way setupBuyboxFulfillment does for a lone alpha-prompted row, or shows the title
		// again when there is no prompt.
		if(isFromAlternativeStore && totalFulfillmentOptions==1){
			if(isAlphaPrompted){
				deliverymethodTV2.setVisibility(View.GONE);
				deliverymethod_Free_TV2.setVisibility(View.GONE);
				alphaBopisMessageTV.setTextColor(getResources().getColor(R.color.c3));
				alphaBopisMessageTV.setTextSize(16);
			}else{
				deliverymethodTV2.setVisibility(View.VISIBLE);
				deliverymethod_Free_TV2.setVisibility(View.VISIBLE);
			}
			
		}
	}

	/**
	 * Single handler for the buttons and option rows wired in initBuyBoxUI. Row clicks set the
	 * three active flags, swap the radio icons and panels, choose the store id, and end with
	 * updateAddToCartStatus so that the cart button follows the new option.
	 */
	@Override
	public void onClick(View v) {
		Meldelio.evaluateEvent(this, "onClick", new Object[]{v});
		switch (v.getId()) {
		case R.id.add_to_my_list_btn_general:
			// Unregistering before registering means repeated taps leave a single subscription to
			// AddToListDialogClickEvent before the list dialog is shown.
			EventBus.getDefault().unregister(this,
					AddToListDialogClickEvent.class);
			EventBus.getDefault().register(this, AddToListDialogClickEvent.class);
			DialogFragment dialog = PIPAddToListDialogFragment
					.newInstance(null);
			dialog.show(getActivity()
					.getSupportFragmentManager(), "PIPAddToListDialog");
			break;
		case R.id.add_to_cart_btn_general:
			addToCart(v);
			break;
		case R.id.pip_bodfs_info_icon_iv:
			Intent intent = new Intent(activity, PIPBodfsInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.buybox_delivery_check_btn:
			checkBODFSAvailaility();
			break;
		// Back to input mode for a new ZIP or quantity. While delivery is active, the hidden
		// result view also leaves the cart button disabled.
		case R.id.buybox_delivery_change_btn:
			pipBuyboxBodfsInputView.setVisibility(View.VISIBLE);
			pipBuyboxBodfsResultView.setVisibility(View.GONE);
			buyboxBodfsCheckAvailErrorTV.setVisibility(View.GONE);
			updateAddToCartStatus();
			break;
		// Ship to home selected. When delivery is possible, the basic info fragment's price goes
		// back to the local store's, because a delivery check may have replaced it, and the
		// delivery row's title and note return to their unselected text.
		case R.id.deliverymethodBG1:
			isOnlineActive = true;
			isPickUpActive =false;
			isBodfsActive = false;
			activity.hideVirtualKeypad();
			deliverymethodIV1.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
			deliverymethodIV2.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
			deliverymethodIV3.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
			fullFillmentOptionStoreId = localStoreSku.getStoreId();
			if(isBODFSEligible) {
				// Requires a fragment tagged pipBasicInfoFragment to be attached to the activity,
				// because the lookup result is used without a null check.
				PIPBasicInfoFragment pipBasicInfo = (PIPBasicInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("pipBasicInfoFragment");
				pipBasicInfo.setProductPricing(localStoreSku.getPricing());
			}
			
			shiptomeview.setVisibility(View.VISIBLE);
			pickupinstoreView.setVisibility(View.GONE);
			pickupinstoreLV.setVisibility(View.GONE);
			pipBuyboxBodfsItem.setVisibility(View.GONE);
			buyboxBodfsInfoIV.setVisibility(View.GONE);
			bodfsTitleMessage.setText("EXPRESS DELIVERY FROM STORE");
			bodfsTitleMessage_continued.setVisibility(View.GONE);
			buyboxBodfsTabInfoTV.setText("Pick Your Delivery Date as Soon as Tomorrow");
			buyboxBodfsTabInfoTV.setTextColor(getResources().getColor(R.color.Grey));
			updateAddToCartStatus();
			break;
		case R.id.deliverymethodBG2:
			isOnlineActive = false;
			isPickUpActive=true;
			isBodfsActive = false;
			activity.hideVirtualKeypad();
			deliverymethodIV1.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
			deliverymethodIV2.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
			deliverymethodIV3.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
			fullFillmentOptionStoreId = localStoreSku.getStoreId();
			if(isBODFSEligible){
				PIPBasicInfoFragment pipBasicInfo = (PIPBasicInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("pipBasicInfoFragment");
				pipBasicInfo.setProductPricing(localStoreSku.getPricing());
			}
			shiptomeview.setVisibility(View.GONE);
			pickupinstoreView.setVisibility(View.VISIBLE);
			pickupinstoreLV.setVisibility(View.VISIBLE);
			pipBuyboxBodfsItem.setVisibility(View.GONE);
			
			
			buyboxBodfsInfoIV.setVisibility(View.GONE);
			bodfsTitleMessage.setText("EXPRESS DELIVERY FROM STORE");
			bodfsTitleMessage_continued.setVisibility(View.GONE);
			buyboxBodfsTabInfoTV.setText("Pick Your Delivery Date as Soon as Tomorrow");
			buyboxBodfsTabInfoTV.setTextColor(getResources().getColor(R.color.Grey));
			// The list sits in a scroll view, so its height is set from its rows. An empty list
			// quantity defaults to 1 so that the cart button can be enabled.
			setListViewHeightBasedOnChildren(pickupinstoreLV,activity.getDisplayMetrics());
			int quantity = getPickupInStoreListQty();
			if(quantity == 0){
				setPickupInListQty(1);
			}
			updateAddToCartStatus();
			break;
		// Delivery selected. After a successful check, the delivering store's price and id are
		// used; before one, the local store id is used. The title switches to the delivery wording
		// with the as-low-as charge, and a blank ZIP field is filled in.
		case R.id.deliverymethodBG3:
			isOnlineActive = false;
			isPickUpActive=false;
			isBodfsActive = true;
			activity.hideVirtualKeypad();
			deliverymethodIV1.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
			deliverymethodIV2.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
			deliverymethodIV3.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
			if(isBODFSEligible && bodfsStorePricing !=null){
				PIPBasicInfoFragment pipBasicInfo = (PIPBasicInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("pipBasicInfoFragment");
				pipBasicInfo.setProductPricing(bodfsStorePricing);
				fullFillmentOptionStoreId = bodfsStoreId;
			} else {
				fullFillmentOptionStoreId = localStoreSku.getStoreId();
			}
			bodfsTitleMessage.setTextAppearance(activity, R.style.Bold16);
			bodfsTitleMessage.setText("EXPRESS DELIVERY");
			bodfsTitleMessage_continued.setVisibility(View.VISIBLE);
			// Shows the charge kept by updateBODFSContent or by the latest availability reply,
			// e.g. As low as $4.90 per order.
			buyboxBodfsTabInfoTV.setText("As low as $"+asLowAsDeliveryPrice+ " per order");
			buyboxBodfsTabInfoTV.setTextColor(getResources().getColor(R.color.Alert_Green));
			shiptomeview.setVisibility(View.GONE);
			pickupinstoreView.setVisibility(View.GONE);
			pickupinstoreLV.setVisibility(View.GONE);
			pipBuyboxBodfsItem.setVisibility(View.VISIBLE);
			buyboxBodfsInfoIV.setVisibility(View.VISIBLE);
			if(buyboxDeliveryZIPCodeET.getText().toString().trim().length() == 0){
				updateBodfsZIPCode();
			}
			updateAddToCartStatus();
			break;
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		// Handles the Go key on the ZIP field by hiding the keypad and clicking Check, the same
		// path as tapping the button. Other actions return false so that the default handling
		// runs.
		Meldelio.evaluateEvent(this, "onEditorAction", new Object[]{textView, actionId, keyEvent});
		if (actionId == EditorInfo.IME_ACTION_GO) {
			activity.hideVirtualKeypad();
			buyboxDeliveryCheckBtn.performClick();
			return true;
		}
		return false;
	}

	/**
	 * Handles the list dialog's choice. addToList passes the quantity and product id on through an
	 * AddToListButtonClickEvent. shoppingList saves the item to the local shopping list, first
	 * asking the shopper when the activity holds free-form text. The analytics list location is
	 * set to PIP in both cases.
	 */
	public void onEventMainThread(AddToListDialogClickEvent event) {
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});
		AnalyticsModel.listLocation = "PIP";
		if(event.type.equalsIgnoreCase("addToList")){
			postClickEventToPIP();
		} else if(event.type.equalsIgnoreCase("shoppingList")) {
			if(activity.getShoppingListFreeFormText() != null){
				addItemToShoppingList(true);
			}else {
				addItemToShoppingList(false);
			}
		}
	}
	
	/**
	 * @param isFreeFormTextPresent 
	 * 		
	 */
	private void addItemToShoppingList(boolean isFreeFormTextPresent) {
		// With free-form text, hands over to the replace dialog. Otherwise the product is inserted
		// right away and a one-button confirmation is shown that dismisses itself on click.
		Meldelio.evaluateEvent(this, "addItemToShoppingList", new Object[]{isFreeFormTextPresent});
		if (isFreeFormTextPresent) {
			showFreeFormTextDialog();
		} else {
			insertProductIntoDB();
			Bundle dialogInfo = new Bundle();
			dialogInfo.putString("DIALOG TITLE", getString(R.string.shopping_list_generic));
			dialogInfo.putString("DIALOG_TEXT", getString(R.string.shopping_list_success_add));
			dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
			dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
			dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
			dialogInfo.putBoolean("IS_CANCELABLE", false);
			dialogInfo.putBoolean("DIALOG_STACKABLE", false);
			final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
			iDialog.show(this.getFragmentManager(), "ShoppingList Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				@Override
				public void onDialogClicked(int type, Bundle extras) {
					Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
					iDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Inserts product info into DB
	 */
	private void insertProductIntoDB() {
		// Builds a shopping list entry from the sku: image, brand, item id, label and quantity.
		// The image loop has no break, so the last IMAGE entry with height 100 wins. The quantity
		// comes from getItemQuantity and is 1 when that is empty or 0. An insert failure is only
		// logged.
		Meldelio.evaluateEvent(this, "insertProductIntoDB", null);
		ShoppingListProductsInfoVO productInfoVO = new ShoppingListProductsInfoVO();
		List<MediaEntry> listOfMediaEntry = product.getSkus().getSku().getMedia().getMediaEntry();
		for (MediaEntry mediaEntry : listOfMediaEntry) {
			if (mediaEntry.getMediaType().equalsIgnoreCase("IMAGE") && mediaEntry.getHeight().equalsIgnoreCase("100")) {
				productInfoVO.setProductImageurl(mediaEntry.getLocation());
			}
		}
		productInfoVO.setBrandName(product.getSkus().getSku().getInfo().getBrandName());
		productInfoVO.setItemId(sku.getItemId());
		productInfoVO.setProductLabel(product.getSkus().getSku().getInfo().getProductLabel());
		String enteredItemQunty = getItemQuantity();
		if (!StringUtils.isEmpty(enteredItemQunty) && !enteredItemQunty.trim().equalsIgnoreCase("0")) {
			productInfoVO.setProductQuantity(Integer.parseInt(enteredItemQunty));
		} else {
			productInfoVO.setProductQuantity(1);
		}
		ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
		shoppingListItemVO.setProduct(true);
		shoppingListItemVO.setProductInfo(productInfoVO);
		shoppingListItemVO.setItemId(sku.getItemId());
		try {
			shoppingListItemVO.insert();
		} catch (Exception e) {
			l.e(getClass().getSimpleName(), "Failed to insert"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * show alert dailog to replace product or free form text
	 */
	private void showFreeFormTextDialog() {
		// Asks whether the product should replace the free-form text entry, then shows a
		// confirmation whose text depends on the answer. In every case the question dialog is
		// dismissed after the confirmation is shown.
		Meldelio.evaluateEvent(this, "showFreeFormTextDialog", null);
		Bundle dialogInfo = new Bundle();
		dialogInfo.putString("DIALOG TITLE", getString(R.string.shopping_list_generic));
		dialogInfo.putString("DIALOG_TEXT", getString(R.string.want_to_replace) +"\""+activity.getShoppingListFreeFormText()
				+"\"" +getString(R.string.with_this_product));
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.yes));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.no));
		dialogInfo.putInt("DIALOG_IDENTIFIER", 19692);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);
		dialogInfo.putBoolean("DIM_BEHIND", true);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
		iDialog.show(this.getFragmentManager(), "ShoppingList Add");
		l.d(TAG, "ShoppingList Add");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int type, Bundle extras) {
				Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
				// Yes (type 1) deletes the keyword entry and inserts the product; No (type 2)
				// inserts the product next to the text; any other type shows the confirmation
				// without body text.
				Bundle dialogInfo = new Bundle();
				// 1 = positive button
				if (type == 1) {
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.sucessfully_replaced_text) + "\"" + activity.getShoppingListFreeFormText()
							+ "\"" + getString(R.string.with_this_product));
					ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
					shoppingListItemVO.setProduct(false);
					shoppingListItemVO.setKeyword(activity.getShoppingListFreeFormText());
					shoppingListItemVO.delete();
					insertProductIntoDB();
				}
				// 2 = negative button
				if (type == 2) {
					insertProductIntoDB();
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.shopping_list_success));
				}
				dialogInfo.putString("DIALOG TITLE", getString(R.string.shopping_list_generic));
				dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
				dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
				dialogInfo.putInt("DIALOG_IDENTIFIER", 19122);
				dialogInfo.putBoolean("IS_CANCELABLE", false);
				dialogInfo.putBoolean("DIALOG_STACKABLE", false);
				final MaterialInfoDialog myDialog = MaterialInfoDialog.newInstance(dialogInfo);
				myDialog.show(PIPBuyboxFragment.this.getFragmentManager(), "shoppingList Confirm");
				l.d(TAG, "shopingList Confirm");
				myDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
					@Override
					public void onDialogClicked(int type, Bundle extras) {
						Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
						myDialog.dismiss();
					}
				});
				iDialog.dismiss();
			}
		});
	}
	/**
	 * Rejects a quantity of exactly 0 with a toast; otherwise posts the quantity and product id on
	 * the EventBus.
	 */
	private void postClickEventToPIP() {
		Meldelio.evaluateEvent(this, "postClickEventToPIP", null);
		String enteredItemQunty = getItemQuantity();
		if (!StringUtils.isEmpty(enteredItemQunty) && enteredItemQunty.trim().equalsIgnoreCase("0")) {
			((AbstractActivity)getActivity()).showToast("Please enter valid quantity", Toast.LENGTH_SHORT);
		} else {
			AddToListButtonClickEvent clickEvent = new AddToListButtonClickEvent(enteredItemQunty, product.getProductId());
			EventBus.getDefault().post(clickEvent);
		}
	}

	/**
	 * Returns the larger of 1 and the active option's quantity as text: 0 becomes 1, and 3 stays
	 * 3. A non-numeric quantity string makes parseInt throw.
	 */
	private String getItemQuantity() {
		Meldelio.evaluateEvent(this, "getItemQuantity", null);
		final int quantity = 1;
		int itemOriginalQuantity =Integer.parseInt(getQuantityOfItems());
		if(quantity > itemOriginalQuantity) {
			return quantity+"";
		} else {
			return itemOriginalQuantity+"";
		}
	}
	
	/**
	 * Reads the delivery fields into bodfsDeliveryQty and deliveryZIPCode, then validates the
	 * quantity before the ZIP. A failure shows its message and outlines only the bad field in red.
	 * On success it shows a progress dialog, schedules the wait alert for two seconds later,
	 * clears the reply flag and sends the request, whose reply is handled by
	 * onEventMainThread(BODFSCheckAvailabilityResponseEvent).
	 */
	@SuppressLint("NewApi")
	private void checkBODFSAvailaility() {
		Meldelio.evaluateEvent(this, "checkBODFSAvailaility", null);
		activity.hideVirtualKeypad();
		deliveryZIPCode = buyboxDeliveryZIPCodeET.getText().toString();
		bodfsDeliveryQty = buyboxDeliveryInputQtyET.getText().toString();
		if(!isValidDeliveryQuantity(bodfsDeliveryQty)){
			buyboxBodfsCheckAvailErrorTV.setText("You have entered an invalid quantity.");
			if(is16SDK()){
				buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
				buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.border_red));
			}else{
				buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
				buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_red));
			}
			buyboxBodfsCheckAvailErrorTV.setVisibility(View.VISIBLE);
			return;
		}
		if(PIPUtils.isValidDeliveryZIPCode(deliveryZIPCode)){
			showProgressDialog(getResources().getString(R.string.pip_bodfs_check_availability));
			// A new Handler and new runnables for each check; the reply handler posts on this
			// bodfsHandler, so it relies on a check having run first.
			bodfsHandler = new Handler();
			bodfsRunnable = new Runnable() {
				@Override
				public void run() {
					Meldelio.evaluateEvent(this, "run", null);
					showBodfsAlertDialog();
				}
			};
			bodfsRunnableHide = new Runnable() {
				@Override
				public void run() {
					Meldelio.evaluateEvent(this, "run", null);
					hideBodfsAlertDialog();
				}
			};
			bodfsHandler.postDelayed(bodfsRunnable, 2000);
			// Cleared before the request goes out. The alert runnable runs at least two seconds
			// later on the main thread and finds the flag set once the reply has arrived.
			isBodfsCheckAvailabilityResponseReceived = false;
			makeWebRequestToCheckAvailability(bodfsDeliveryQty,deliveryZIPCode);
			if(is16SDK()){
				buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
				buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			}else{
				buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
				buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			}
		}else{
			buyboxBodfsCheckAvailErrorTV.setText("Please enter a valid 5-digit ZIP code.");
			if(is16SDK()){
				buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.border_red));
				buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			}else{
				buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_red));
				buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			}
			
			buyboxBodfsCheckAvailErrorTV.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Make web request to check availability of BODFS.
	 *
	 * @param quantity 
	 * @param zipcode 
	 */
	private void makeWebRequestToCheckAvailability(String quantity, String zipcode) {
		// Sends the item id, ZIP and quantity, in json format, to the availability service. The
		// app config chooses between the external proxy endpoint and the direct one; both get the
		// same arguments.
		Meldelio.evaluateEvent(this, "makeWebRequestToCheckAvailability", new Object[]{quantity, zipcode});
		if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()){
			RestAdapterFactory.getDefaultAdapter(BODFSCheckAvailabilityWebInterface.BASE_URL)
			.create(BODFSCheckAvailabilityWebInterface.class)
			.getStoreAvailabilityExternal("json",sku.getItemId(),zipcode,quantity,new BODFSCheckAvailabilityWebCallback());
		}else{
			RestAdapterFactory.getDefaultAdapter(BODFSCheckAvailabilityWebInterface.BASE_URL)
			.create(BODFSCheckAvailabilityWebInterface.class)
			.getStoreAvailability("json",sku.getItemId(),zipcode,quantity,new BODFSCheckAvailabilityWebCallback());
		}
	}
	/**
	 * On event main thread.
	 *
	 * @param event the event
	 */
	@SuppressLint("NewApi")
	public void onEventMainThread(BODFSCheckAvailabilityResponseEvent event){
		// Marks the reply as received so that the pending wait alert does nothing. With a
		// delivering store, it updates the as-low-as charge and either requests that store's price
		// or shows the store's message. An error reply restores the local store's charge. It then
		// closes the dialogs, switches to the result view or the error, and schedules the hide
		// runnable two seconds later. A reply with neither a store nor an error shows the error
		// view with whatever text it already holds.
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});
		isBodfsCheckAvailabilityResponseReceived = true;
		l.i(TAG, "== BODFSCheckAvailabilityResponseEvent Received ==");
		boolean isBodfsElg = false;
		buyboxBodfsCheckAvailErrorTV.setVisibility(View.GONE);
		if(event.getBODFSStore().getDeliveryStore()!=null){
			DeliverFromStoreSku bodfsStoreSku = event.getBODFSStore().getDeliveryStore().getDeliverFromStoreSkus().getDeliverFromStoreSku();
			bodfsStoreSku.getOnHandQuantity();
			// Formatted with two decimals, so 7.5 becomes 7.50 in both the field and the tab text;
			// a negative price hides the tab text instead.
			float asLowAsDeliveryPrice = (float) event.getBODFSStore().getEstDeliveryPrice();
			DecimalFormat milesFormat = new DecimalFormat("0.00");
			if(asLowAsDeliveryPrice >= 0) {
				buyboxBodfsTabInfoTV.setVisibility(View.VISIBLE);
				this.asLowAsDeliveryPrice = milesFormat.format(asLowAsDeliveryPrice);
				buyboxBodfsTabInfoTV.setText("As low as $"+milesFormat.format(asLowAsDeliveryPrice)+ " per order");
			}else {
				buyboxBodfsTabInfoTV.setVisibility(View.GONE);
			}
			if(bodfsStoreSku.isStatus()){
				isBodfsElg = true;
				if(is16SDK()){
					buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
					buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
				}else{
					buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
					buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
				}
				// The store id becomes the option's store id inside
				// makeRequestForPricingOfBODFSStore, before the price arrives.
				makeRequestForPricingOfBODFSStore(event.getBODFSStore().getDeliveryStore().getStoreId()+"", sku.getItemId()); 
			}else{
				isBodfsElg = false;
				// Clearing the price makes the delivery row fall back to the local store id on its
				// next click.
				bodfsStorePricing = null;
				buyboxBodfsCheckAvailErrorTV.setText(bodfsStoreSku.getMessage().toString());
				AnalyticsModel.errorMessage = bodfsStoreSku.getMessage().toString();
				if(is16SDK()){
					buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
					buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.border_red));
				}else{
					buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
					buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_red));
				}
			}
		}else if(event.getBODFSStore().getErrorResponse()!= null){
			isBodfsElg = false;
			bodfsStorePricing = null;
			asLowAsDeliveryPrice = asLowAsDeliveryPriceOfLocalStore;
			buyboxBodfsTabInfoTV.setText("As low as $"+asLowAsDeliveryPriceOfLocalStore+ " per order");
			buyboxBodfsCheckAvailErrorTV.setText(event.getBODFSStore().getErrorResponse().getDescription());
			AnalyticsModel.errorMessage = event.getBODFSStore().getErrorResponse().getDescription();
			if(is16SDK()){
				buyboxDeliveryZIPCodeET.setBackground(getResources().getDrawable(R.drawable.border_red));
				buyboxDeliveryInputQtyET.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			}else{
				buyboxDeliveryZIPCodeET.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_red));
				buyboxDeliveryInputQtyET.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
			}
		}
		if(bodfsDialog!=null){
			bodfsDialog.dismiss();
		}
		hideProgressDialog();
		if(isBodfsElg){
			pipBuyboxBodfsResultView.setVisibility(View.VISIBLE);
			pipBuyboxBodfsInputView.setVisibility(View.GONE);
			buyboxBodfsCheckAvailErrorTV.setVisibility(View.GONE);
			// Only a successful check fills the result view and leaves it visible;
			// updateAddToCartStatus reads that visibility to enable the cart button for delivery.
			updateBODFSDeliveryResult();
			updateAddToCartStatus();
		}else{
			buyboxBodfsCheckAvailErrorTV.setVisibility(View.VISIBLE);
		}
		if (bodfsDialog != null) {
			bodfsDialog.dismiss();
		}

		bodfsHandler.postDelayed(bodfsRunnableHide, 2000);
		// AnalyticsModel.errorMessage is static; an error-message-view event is tracked whenever
		// it holds text at this point.
		if(!StringUtils.isEmpty(AnalyticsModel.errorMessage)){
			AnalyticsDataLayer.trackEvent("error message view");
		}
	}

	/**
	 * Make request for pricing of bodfs store.
	 *
	 * @param storeId the store id
	 * @param itemId the item id
	 */
	private void makeRequestForPricingOfBODFSStore(String storeId, String itemId) {
		// Records the delivering store as both the option's store id and bodfsStoreId, then asks
		// the product data service for the item's pricing at that store only.
		// onEventMainThread(ProductPricingReceivedEvent) stores the reply.
		Meldelio.evaluateEvent(this, "makeRequestForPricingOfBODFSStore", new Object[]{storeId, itemId});
		fullFillmentOptionStoreId = storeId;
		bodfsStoreId = storeId;
		if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()){
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
			.create(PIPDataWebInterface.class)
			.getAisleBinResponseExternal(getQueryMap(storeId,itemId), new ProductPricingWebCallback());
		}else{
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
			.create(PIPDataWebInterface.class)
			.getAisleBinResponse(getQueryMap(storeId,itemId), new ProductPricingWebCallback());
		}
	}

	/**
	 * On event main thread.
	 *
	 * @param event the event
	 */
	public void onEventMainThread(ProductPricingReceivedEvent event){
		// Keeps the received price as the delivering store's price and shows it in the basic info
		// fragment. A null price is only logged and leaves bodfsStorePricing unchanged.
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});
		if(event.getProductPricingInfo()!= null){
			l.e(getClass().getSimpleName(), "Product pricing"+ event.getProductPricingInfo().getOriginalPrice());
			PIPBasicInfoFragment pipBasicInfo = (PIPBasicInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("pipBasicInfoFragment");
			bodfsStorePricing = event.getProductPricingInfo();
			pipBasicInfo.setProductPricing(bodfsStorePricing);
		}else{
			l.e(getClass().getSimpleName(), "Failed to fetch the product pricing.");
		}
		
	}

	/**
	 * Gets the query map.
	 *
	 * @param storeId the store id
	 * @param itemId the item id
	 * @return the query map
	 */
	private Map<String, String> getQueryMap(String storeId, String itemId) {
		// Parameters for a pricing-only json lookup of one item at one store: storeId, itemId,
		// show=pricing and type=json.
		Meldelio.evaluateEvent(this, "getQueryMap", new Object[]{storeId, itemId});
		HashMap<String,String> querymap = new HashMap<String, String>();
		querymap.put("storeId", storeId);
		querymap.put("itemId", itemId);
		querymap.put("show", "pricing");
		querymap.put("type", "json");
		return querymap;
	}
	/**
	 * Show bodfs alert dialog.
	 */
	private void showBodfsAlertDialog() {
		// Runs two seconds after a check starts and shows the wait dialog only if the reply is
		// still missing. Its OK button dismisses the dialog and removes the pending show runnable.
		Meldelio.evaluateEvent(this, "showBodfsAlertDialog", null);
		if(!isBodfsCheckAvailabilityResponseReceived){
			Bundle dialogInfo = new Bundle();
			dialogInfo.putString("DIALOG TITLE", getString(R.string.just_a_moment));
			dialogInfo.putString("DIALOG_TEXT", getString(R.string.pip_bodfs_check_availability));
			dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
			dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
			dialogInfo.putInt("DIALOG_IDENTIFIER", 7284492);
			dialogInfo.putBoolean("IS_CANCELABLE", false);
			dialogInfo.putBoolean("DIALOG_STACKABLE", false);
			final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
			iDialog.show(this.getFragmentManager(), "Bodfs Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

				@Override
				public void onDialogClicked(int type, Bundle extras) {
					Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
					iDialog.dismiss();
					bodfsHandler.removeCallbacks(bodfsRunnable);
				}
			});
		}
	}

	/**
	 * Hide bodfs alert dialog.
	 */
	private void hideBodfsAlertDialog() {
		// Dismisses bodfsDialog when it is set; the reply handler posts this two seconds after
		// each reply.
		Meldelio.evaluateEvent(this, "hideBodfsAlertDialog", null);
		if(bodfsDialog != null ){
			bodfsDialog.dismiss();
		}
	}
	/**
	 * Update bodfs delivery result.
	 */
	private void updateBODFSDeliveryResult() {
		// Computes the delivery estimate from the device clock: before 3 pm (hour of day below 15)
		// it is tomorrow, otherwise the day after. A date that lands on Christmas or Thanksgiving
		// moves one day, and after that a Sunday moves one day. Example: a Saturday at 10:00 lands
		// on Sunday and becomes Monday. The result view then shows the date, the ZIP and the
		// quantity, highlighted through Html.fromHtml.
		Meldelio.evaluateEvent(this, "updateBODFSDeliveryResult", null);
		//Delivery day logic
		Calendar calendar = Calendar.getInstance();
		if(calendar.get(Calendar.HOUR_OF_DAY) < 15) {
			calendar.add (Calendar.DATE, 1);
		} else {
			calendar.add (Calendar.DATE, 2);
		}
		Calendar thanksGivingDay = getThanksGivingDay(calendar.get(Calendar.YEAR));
		Calendar christmas = Calendar.getInstance();
		// Calendar months are zero-based, so 11 is December; only the day of month and the month
		// are compared below.
		christmas.set(calendar.get(Calendar.YEAR), 11, 25); 
		if(((calendar.get(Calendar.DATE) == christmas.get(Calendar.DAY_OF_MONTH)) && (calendar.get(Calendar.MONTH) == christmas.get(Calendar.MONTH)))
				|| ((calendar.get(Calendar.DATE) == thanksGivingDay.get(Calendar.DAY_OF_MONTH)) &&(calendar.get(Calendar.MONTH) == thanksGivingDay.get(Calendar.MONTH))))
		{
			l.i(TAG,"== Delivery day Christmas/Thanks giving day. So adding one more day ==");
			calendar.add (Calendar.DATE, 1);
		}
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			l.i(TAG,"== Delivery day is Sunday. So adding one more day ==");
			calendar.add (Calendar.DATE, 1);
		}
		// MMM dd gives a short month name and a two-digit day in the device's default locale.
		SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM dd");
		
		buyboxDeliveryEstimatedDateTV.setText(Html.fromHtml("Delivery Estimate: <font color=#F96302>"+outputFormatter.format( calendar.getTime())+ "</font>"));
		buyboxDeliveryZIPCodeTV.setText(Html.fromHtml("Delivery ZIP Code: <font color=#F96302>"+deliveryZIPCode+ "</font>"));
		buyboxDeliveryQuantityTV.setText(Html.fromHtml("Quantity: <font color=#F96302>"+bodfsDeliveryQty+ "</font>"));
	}

	/**
	 * Gets the thanks giving day (fourth Thursday of November).
	 *
	 * @param year the year
	 * @return the thanks giving day
	 */
	public Calendar getThanksGivingDay(int year) {
		// Starts on the first of November (month 10, zero-based) and steps one day at a time,
		// counting Thursdays and stopping on the fourth. Example: if the first is a Thursday, it
		// stops on the 22nd. Thirty steps are enough, since the fourth Thursday falls no later
		// than the 28th. The time of day stays at the current time.
		Meldelio.evaluateEvent(this, "getThanksGivingDay", new Object[]{year});
		Calendar thanksGivingDay = Calendar.getInstance();
		thanksGivingDay.set(year, 10, 01);  
		int weekCount = 0;
		for(int count=1;count<=30;count++){
			if(thanksGivingDay.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY){
				weekCount++;
			}
			if(weekCount == 4){
				break;
			}
			thanksGivingDay.add (Calendar.DATE, 1);
		}
		l.i(TAG,"== Thanks giving day is on:"+thanksGivingDay.get(Calendar.YEAR)+thanksGivingDay.get(Calendar.MONTH)+thanksGivingDay.get(Calendar.DATE) +" ==");
		return thanksGivingDay;
	} 

	/**
	 * Checks if is valid delivery quantity.
	 *
	 * @param bodfsDeliveryQty the bodfs delivery qty
	 * @return true, if is valid delivery quantity
	 */
	private boolean isValidDeliveryQuantity(String bodfsDeliveryQty) {
		// Examples: 3 is valid; 0, -1, abc and an empty string are not. Values beyond int range
		// fail parsing and are rejected too.
		Meldelio.evaluateEvent(this, "isValidDeliveryQuantity", new Object[]{bodfsDeliveryQty});
		// An empty quantity is invalid, and so is one that cannot be read as an int.
		if(bodfsDeliveryQty.length() > 0){
			int qty;
			try {
				qty = Integer.parseInt(bodfsDeliveryQty);
			} catch (NumberFormatException e) {
				return false;
			}
			if(qty <= 0 ){
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Update bodfs zip code.
	 */
	private void updateBodfsZIPCode() {
		// Fills the delivery ZIP from PIPUtils.getZipCode when that returns a value; the delivery
		// row click calls it only while the field is blank, so typed input is kept.
		Meldelio.evaluateEvent(this, "updateBodfsZIPCode", null);
		String zipCodePrePopulationValue = PIPUtils.getZipCode();
		if( zipCodePrePopulationValue != null && buyboxDeliveryZIPCodeET != null) {
			buyboxDeliveryZIPCodeET.setText(zipCodePrePopulationValue);
		}
	}
	
	/**
	 * ListView is inside scrollView. ScrollView doen't support OnMeasure().
	 * Hence making dynamic ListView height based on items inside the list view
	 *
	 * @param myListView
	 * @param disMetrics
	 */
	public void setListViewHeightBasedOnChildren(ListView myListView,DisplayMetrics disMetrics) {
		// Measures each row with no size limit and sums the heights, then adds the dividers as
		// divider height times (rows minus one) times display density. Example: rows of 120 and 80
		// px with a 1 px divider at density 2 give 200 plus 2, so 202. Called from the pick-up row
		// click.
		Meldelio.evaluateEvent(this, "setListViewHeightBasedOnChildren", new Object[]{myListView, disMetrics});
		ListAdapter listAdapter = myListView.getAdapter();
		if (listAdapter != null) {
			int temp = 0;
			int totalHeight = 0;
			for (int i = 0; listAdapter.getCount() > i; i++) {
				View listItem = listAdapter.getView(i, null, myListView);
				try {
					listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					listItem.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					temp = listItem.getMeasuredHeight();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// on failure the previous item's height is used
				totalHeight += temp;
			}
			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			params.height = (int) (totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1) * disMetrics.density));
			myListView.setLayoutParams(params);
			myListView.requestLayout();
		}
	}
	
	/**
	 * Sets the cart button for the active option and reports that option to the listener. Ship to
	 * home enables it with a positive quantity. Delivery enables it only while the result view
	 * from a successful check is visible. Pick-up in store hides it for an alpha prompt or limited
	 * stock, disables it when the sold-at-store check is true, and otherwise enables it with a
	 * positive list quantity; ship to store follows online stock. With no active option nothing
	 * changes.
	 */
	private void updateAddToCartStatus(){
		Meldelio.evaluateEvent(this, "updateAddToCartStatus", null);
		boolean defaultEnable = false;
		if(isOnlineActive){
			sendChangeInFulfillmentEvent("DirectShip");
			updateAddToCartButton(getSTHQuantity()>0?true:defaultEnable, true);
		} else if( isBodfsActive){
			if(pipBuyboxBodfsResultView != null){
				if(pipBuyboxBodfsResultView.getVisibility() == View.VISIBLE){
					updateAddToCartButton(true, true);
				}else{
					updateAddToCartButton(false, true);
				}
			}
		}else if(isPickUpActive){
			if(isBOPIS){
				sendChangeInFulfillmentEvent("BOPIS");
				if(PIPUtils.isBOPISAlphaPrompt(localStoreSku)){
					updateAddToCartButton(false, false);
				}else if(PIPUtils.isSoldAtSetStore(localStoreSku,isBOPISEligible,isBOPISEligible_CheckNearByStores,isBOSSEligible,isBOSSEligible_CheckNearByStores)){
					updateAddToCartButton(false, true);
				}else if(PIPUtils.isLimitedStock(localStoreSku)){
					updateAddToCartButton(false, false);
				}else{
					updateAddToCartButton(getPickupInStoreListQty()>0?true:defaultEnable, true);
				}
			}else if(isBOSS){
				sendChangeInFulfillmentEvent("BOSS");
				if(checkOnlineStockStatus()){
					updateAddToCartButton(true, true);
				}else{
					updateAddToCartButton(false, true);
				}
			}
		}
	}
	
	/**
	 * callback to parent(PIPActivity) for fulfillment option changes in buybox
	 */
	private void sendChangeInFulfillmentEvent(String newFulFillmentOpt) {
		// Passes the option name (DirectShip, BOPIS or BOSS in this class) to the host's listener;
		// nothing happens when there is no listener or the name is empty.
		Meldelio.evaluateEvent(this, "sendChangeInFulfillmentEvent", new Object[]{newFulFillmentOpt});
		if(!StringUtils.isEmpty(newFulFillmentOpt) && mListener!=null){
			mListener.onFulfillmentOptionChanged(newFulFillmentOpt);
		}
	}

	/**
	 * @return the total quantity entered in the pick up list
	 */
	private int getPickupInStoreListQty() {
		// Sums the quantity fields of the laid-out pick-up rows, using the BOPIS or BOSS field id.
		// If the list has more items than child views, for example one item before its first
		// layout, it returns 1 without reading anything. Empty fields count as 0, and non-numeric
		// text makes parseInt throw.
		Meldelio.evaluateEvent(this, "getPickupInStoreListQty", null);
		int qty= 0;
		for(int i=0;pickupinstoreLV!=null && i<pickupinstoreLV.getCount() ; i++){
			EditText qtyEt = null;
			if(pickupinstoreLV.getCount() > pickupinstoreLV.getChildCount()) {
				qty = 1;
				break;
			}else{
				if(isBOPIS){
					qtyEt = ((EditText)pickupinstoreLV.getChildAt(i).findViewById(R.id.bopis_qty_ET));
				}else if(isBOSS){
					qtyEt = ((EditText)pickupinstoreLV.getChildAt(i).findViewById(R.id.boss_qty_ET));
				}
				String qtyTxt = qtyEt.getText().toString();
				if(qtyTxt != null && qtyTxt.length()>0){
					qty+= Integer.parseInt(qtyTxt);
				}
			}
		}
		return qty;
	}

	/**
	 * @param quantity the quantity to set in the pick up list
	 */
	private void setPickupInListQty(int quantity) {
		// Writes the quantity into each laid-out pick-up row, except that BOPIS rows whose status
		// reads Out of Stock or Not Sold Here get 0. Nothing is written while the rows are not yet
		// laid out.
		Meldelio.evaluateEvent(this, "setPickupInListQty", new Object[]{quantity});
		for(int i=0;pickupinstoreLV!=null && i<pickupinstoreLV.getCount() ; i++){
			EditText qtyEt = null;
			if(pickupinstoreLV.getCount() > pickupinstoreLV.getChildCount()) {
				break;
			} else {
				if(isBOPIS){
					String status = ((TextView)pickupinstoreLV.getChildAt(i).findViewById(R.id.bopis_stockstatus)).getText().toString();
					qtyEt = ((EditText)pickupinstoreLV.getChildAt(i).findViewById(R.id.bopis_qty_ET));
					if(status!=null && (status.equalsIgnoreCase("Out of Stock") || status.equalsIgnoreCase("Not Sold Here"))){
						qtyEt.setText("0");
					}else{
						qtyEt.setText(""+quantity);
					}
				}else if(isBOSS){
					qtyEt = ((EditText)pickupinstoreLV.getChildAt(i).findViewById(R.id.boss_qty_ET));
					qtyEt.setText(""+quantity);
				}
			}
		}
	}

	/**
	 * @return the ship to home quantity, 0 if not set
	 */
	public int getSTHQuantity() {
		// Ship-to-home quantity as an int; empty or unparsable text gives 0.
		Meldelio.evaluateEvent(this, "getSTHQuantity", null);
		try{
			if( qtyTextOnlineET != null && qtyTextOnlineET.getText() != null){
				String sthQty = qtyTextOnlineET.getText().toString();
				if(sthQty.length()>0)
				return Integer.parseInt(sthQty);
			}
		}catch(Exception e){
			
		}
		return 0;
	}
	/**
	 * Updates the add to cart button state and visibility.
	 * 
	 * @param enable
	 * @param isVisible
	 */
	public void updateAddToCartButton(boolean enable, boolean isVisible) {
		// Three states: enabled and fully opaque, disabled at half alpha, or the whole area gone
		// when not visible. The label is reset to + ADD TO CART on every call, which also puts
		// addToCart back on its add path after a VIEW IN CART success.
		Meldelio.evaluateEvent(this, "updateAddToCartButton", new Object[]{enable, isVisible});
		if(enable && isVisible) {
			addToCartBtnGeneral.setEnabled(true);
			addToCartBtnGeneralLayout.setAlpha(1.0f);
			addToCartBtnGeneralLayout.setVisibility(View.VISIBLE);
		} else if(!enable && isVisible){
			addToCartBtnGeneral.setEnabled(false);
			addToCartBtnGeneralLayout.setAlpha(0.5f);
			addToCartBtnGeneralLayout.setVisibility(View.VISIBLE);
		} else if (!isVisible) {
			addToCartBtnGeneralLayout.setVisibility(View.GONE);
		}
		addToCartBtnGeneral.setText("+ ADD TO CART");
	}
	
	
	/**
	 * Lets other components set the cart button state through the EventBus, using the event's
	 * enable and visible values.
	 */
	public void onEventMainThread(UpdateAddToCartEvent event){
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});
		l.i(getClass().getName(),"==UpdateAddToCartEvent received =");
		updateAddToCartButton(event.isEnable(),event.isVisible());
	}
	
	/**
	 * A VIEW IN CART label, set after a successful add, opens the cart instead. Otherwise the
	 * active option picks the request: ship to home with a positive quantity (appliances open the
	 * cart page with a built URL); pick-up in store within the store's in-stock quantity; ship to
	 * store with a nonzero quantity; or delivery from store with the last check's values once they
	 * pass validation. A zero quantity sends nothing.
	 */
	private void addToCart(View v) {
		Meldelio.evaluateEvent(this, "addToCart", new Object[]{v});
		String url;
		if(((Button) v).getText().toString().equalsIgnoreCase("VIEW IN CART")){
			((Button) v).setText("+ ADD TO CART");
			EventBus.getDefault().unregister(this,
					AddToListDialogClickEvent.class);
			Intent intent = new Intent(activity, CartActivity.class);
			startActivity(intent);
			startActivityAnimation("foldback");
		}else {
			if(isOnlineActive){
				l.i(TAG, "Add To Cart== Ship To Home==");
				if(!qtyTextOnlineET.getText().toString().equals("")){
					int quantity = Integer.parseInt(qtyTextOnlineET.getText().toString());
					if(quantity>0){
						isCartUpdated =true;
						if(sku.getInfo()!=null && sku.getInfo().isIsAppliance()) {
							l.i(TAG, "Add To Cart == Ship To Home is an appliance==");
							// Appliance adds go through the cart page: the item id, quantity and
							// the session's store number are put into the URL, and CartActivity
							// receives it as the Cart_URL extra.
							url = AddToCartWebInterface.BASE_URL+ 
									"OnlineCheckout/servlet/THDMobileOrderItemAdd?catEntryId=" + sku.getItemId() + "&quantity="+ quantity+
									"&Mobile_StoreNumber=" + UserSession.getInstance().getCurrentStoreVO().recordId +
									"&addToCartConfirmation=true&addToCartCallback=ServiceResponse&itemType=DirectDelivery";
							
							EventBus.getDefault().unregister(this, AddToListDialogClickEvent.class);
							setAnalytics(String.valueOf(quantity),"DirectShip");
							
							Intent intent = new Intent(activity, CartActivity.class);
							intent.putExtra("Cart_URL", url);
							startActivity(intent);
							startActivityAnimation("");
							
						} else {
							l.i(TAG, "Add To Cart == Ship To Home Not an appliance ==");
							showAddToCartLoading();
							makeWebRequestToAddToCart(quantity,"DirectShip","isOnlineActive");
						}
					}
				}
			}else if(isPickUpActive){
				l.i(TAG, "Add To Cart== BOPIS ==");
				if(pickupinstoreLV != null){
					int quantity = getPickupInStoreListQty();
					if(isBOPIS){
						// A pick-up quantity above the store's in-stock count shows a dialog and
						// sends nothing; for example, 5 requested against 3 in stock.
						if(quantity > PIPUtils.getInStockQuantity(localStoreSku,isBOPISEligible)){
			    			Bundle dialogInfo = new Bundle();
			    			dialogInfo.putString("DIALOG TITLE", "");
			    			dialogInfo.putString("DIALOG_TEXT", getString(R.string.pip_qty_exceeded_msg));
			    			dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
			    			dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
			    			dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
			    			dialogInfo.putBoolean("IS_CANCELABLE", false);
			    			dialogInfo.putBoolean("DIALOG_STACKABLE", false);
			    			final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
			    			iDialog.show(this.getFragmentManager(), "Quantity Alert");
			    			l.d(TAG, "Quantity Alert");
			    			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			    				@Override
			    				public void onDialogClicked(int type, Bundle extras) {
			    					Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
			    					iDialog.dismiss();

			    				}
			    			});
						}
						else if(quantity != 0) {
							isCartUpdated =true;
							showAddToCartLoading();
							makeWebRequestToAddToCart(quantity,"BOPIS","isPickUpActive");
						}
					}else if(isBOSS){
						if(quantity != 0){
							isCartUpdated =true;
							showAddToCartLoading();
							makeWebRequestToAddToCart(quantity,"BOSS","isPickUpActive");
						}
					}
				}
			}else if(isBODfsEligible(localStoreSku)){
				l.i(TAG, "Add To Cart== BODFS ==");
				int bodfsDeliveryQtyNumber;
				try{
					// Both values come from the last availability check; the ZIP is parsed only to
					// prove that it is numeric. Example: quantity 2 with ZIP 3012 passes parsing
					// but fails the five-character test below.
					bodfsDeliveryQtyNumber = Integer.parseInt(bodfsDeliveryQty);
					Integer.parseInt(deliveryZIPCode);
				}catch(NumberFormatException e){
					isCartUpdated =false;
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString("DIALOG TITLE", "");
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.add_to_list_number_format));
					dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
					dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
					dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
					dialogInfo.putBoolean("IS_CANCELABLE", false);
					dialogInfo.putBoolean("DIALOG_STACKABLE", false);
					final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
					iDialog.show(this.getFragmentManager(), "Add to List Alert");
					iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
						@Override
						public void onDialogClicked(int type, Bundle extras) {
							Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
							iDialog.dismiss();
						}
					});
					return;
				}
				if(bodfsDeliveryQtyNumber<=0){
					isCartUpdated =false;
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString("DIALOG TITLE", "");
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.add_to_list_zero));
					dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
					dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
					dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
					dialogInfo.putBoolean("IS_CANCELABLE", false);
					dialogInfo.putBoolean("DIALOG_STACKABLE", false);
					final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
					iDialog.show(this.getFragmentManager(), "Add to List Alert");
					iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
						@Override
						public void onDialogClicked(int type, Bundle extras) {
							Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
							iDialog.dismiss();
						}
					});
				}else
				if(deliveryZIPCode.length()!=5){
					isCartUpdated =false;
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString("DIALOG TITLE", "");
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.email_zipcode_invalid));
					dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
					dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
					dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
					dialogInfo.putBoolean("IS_CANCELABLE", false);
					dialogInfo.putBoolean("DIALOG_STACKABLE", false);
					final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
					iDialog.show(this.getFragmentManager(), "Add to List Alert");
					iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
						@Override
						public void onDialogClicked(int type, Bundle extras) {
							Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
							iDialog.dismiss();
						}
					});
				}else{
					// Valid values are saved as the recent delivery ZIP preference and cookie
					// before the request goes out.
					SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", deliveryZIPCode);
					CookieUtils.updateBodfsDETAZipCookie(deliveryZIPCode);
					makeWebRequestToAddToCart(bodfsDeliveryQtyNumber, "BODFS","isBodfsActive");
				}
			}
		}
	}
	/**
	 * display the loader gif page
	 */
	private void showAddToCartLoading() {
		// Replaces the button with the loader gif loaded from the app's assets;
		// hideAddToCartLoading undoes this when the reply comes back.
		Meldelio.evaluateEvent(this, "showAddToCartLoading", null);
		// Disable the Button and show the loading gif
		addToCartBtnGeneral.setVisibility(View.GONE);
		gifRelativeLayoutOnline.setVisibility(View.VISIBLE);
		gifwebViewOnline.loadDataWithBaseURL("file:///android_asset/",
				"<img src='loader.gif' />", "text/html", "utf-8", null);
	}
	/**
	 * hide the loader gif page
	 */
	private void hideAddToCartLoading() {
		// Restores the button and its area after an add-to-cart reply.
		Meldelio.evaluateEvent(this, "hideAddToCartLoading", null);
		gifRelativeLayoutOnline.setVisibility(View.GONE);
		addToCartBtnGeneral.setVisibility(View.VISIBLE);
		addToCartBtnGeneralLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * calls AddToCart api
	 * @param quantity 
	 * @param itemType 
	 * @param typeOfShipment 
	 * 		
	 */
	private void makeWebRequestToAddToCart(int quantity, String itemType ,String typeOfShipment) {
		// Records the cart-add analytics, then sends the request through an adapter with a custom
		// json converter. The callback carries this fragment's hashCode, which the
		// AddToCartReceivedEvent handler compares so that it ignores replies meant for other
		// instances.
		Meldelio.evaluateEvent(this, "makeWebRequestToAddToCart", new Object[]{quantity, itemType, typeOfShipment});
				setAnalytics(String.valueOf(quantity),itemType);
				// Pick up orders go to the server url
				String url;
				if("isPickUpActive".equalsIgnoreCase(typeOfShipment)) {
				           url = AddToCartWebInterface.SERVER_BASE_URL;
				     } else {
				           url = AddToCartWebInterface.BASE_URL;
				     }
				RestAdapterFactory.getTHDCustomAdapter(url,new THDCustomJsonConverter(new Gson()))
						.create(AddToCartWebInterface.class)
						.addToCart(constructAddToCartQueryParams(quantity,itemType, typeOfShipment), new AddToCartWebCallback(hashCode()));
	}

	/**
	 * builds query params for add to cart
	 * @param quantity 
	 * @param itemType 
	 * @param typeOfShipment 
	 * @return
	 */
	private Map<String, String> constructAddToCartQueryParams(int quantity, String itemType, String typeOfShipment) {
		// Every request gets the item id, quantity, session store number, confirmation flags and
		// item type. A pick-up order adds str_nbr with the local store id, and a delivery order
		// adds the checked ZIP. Example: 2 for pick-up in store sends quantity 2, itemType BOPIS
		// and str_nbr set to the local store.
		Meldelio.evaluateEvent(this, "constructAddToCartQueryParams", new Object[]{quantity, itemType, typeOfShipment});
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("catEntryId", sku.getItemId());
		queryParams.put("quantity", ""+quantity);
		queryParams.put("Mobile_StoreNumber", UserSession.getInstance().getCurrentStoreVO().recordId);
		queryParams.put("addToCartConfirmation", "true");
		queryParams.put("addToCartCallback", "ServiceResponse");
		queryParams.put("itemType", itemType);
		
		if("isPickUpActive".equalsIgnoreCase(typeOfShipment)){
			queryParams.put("str_nbr", localStoreSku.getStoreId());
		}
		
		
		if(typeOfShipment.equalsIgnoreCase("isBodfsActive")){
			queryParams.put("zipcode", deliveryZIPCode);
		}
		
		if("DirectShip".equals(typeOfShipment) && sku.getShipping().isDynamicEta()){
			queryParams.put("detaAddress", PIPUtils.getDynamicETAZipCode());
		}
		return queryParams;
	}

	/**
	 * event bus to get the AddToCart response from webInterface
	 *
	 * @param event the event
	 */
	public void onEventMainThread(AddToCartReceivedEvent event){
		// Handles only replies whose hashCode matches this instance and that carry no item id.
		// Success shows a toast and relabels the button VIEW IN CART. Failure restores the label
		// and shows the server's message; the error id AUTH_ERR_103 also resets the auth cookies,
		// reports a logon failure and offers a password reset. A reply without data or status
		// shows Server error.
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});		
		if(this.hashCode() == event.getHashcode()) {
			AddToCart addToCartData =event.getAddToCartData();
			if(addToCartData!=null && addToCartData.getStatus()!=null){
				if(StringUtils.isEmpty(event.getItemId())){
					l.i(TAG, "== AddToCartReceivedEvent received =="+ addToCartData.getStatus());
					hideAddToCartLoading();
					if(addToCartData.getStatus().equalsIgnoreCase("SUCCESS")){
						Toast.makeText(getActivity(), "Product added to Cart", Toast.LENGTH_LONG).show();
						addToCartBtnGeneral.setTag("VIEW IN CART");
						addToCartBtnGeneral.setText("VIEW IN CART");
					}else {
						addToCartBtnGeneral.setTag("+ ADD TO CART");
						addToCartBtnGeneral.setText("+ ADD TO CART");
						Toast.makeText(getActivity(), addToCartData.getMessage(), Toast.LENGTH_LONG).show();
						if("AUTH_ERR_103".equalsIgnoreCase(addToCartData.getErrorid())){
							CookieUtils.resetPersistentCookieAuthCrumbs();
							THDAuthUtils.handleLogonFailure(null,false);
							Bundle dialogInfo = new Bundle();
							dialogInfo.putString("DIALOG TITLE",
									getString(R.string.password_reset_generic));
							dialogInfo.putString(
									"DIALOG_TEXT",
									getString(R.string.reset_pwd_msg));
							dialogInfo.putString("POSITIVE_BUTTON_TEXT",
									getString(R.string.generic_reset_password));
							dialogInfo.putString(
									"NEGATIVE_BUTTON_TEXT",
									getString(R.string.cancel));
							dialogInfo.putInt("DIALOG_IDENTIFIER",
									19192);
							dialogInfo.putBoolean("IS_CANCELABLE",
									false);
							dialogInfo.putBoolean(
									"DIALOG_STACKABLE", true);
							final MaterialInfoDialog iDialog = MaterialInfoDialog
									.newInstance(dialogInfo);
							iDialog.show(this.getFragmentManager(),
									"NoNetworkDialog");
							l.d(TAG, "NoNetworkDialog");
							iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
								@Override
								public void onDialogClicked(int type, Bundle extras) {
									Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{type, extras});
									// 1 = positive button
									if (type == 1) {
										launchResetPwdActivity();
									}
									iDialog.dismiss();
	
								}
							});
						}
						
						
					}
				}
			}else{
				l.i(TAG, "== AddToCartReceivedEvent received == Server error");
				hideAddToCartLoading();
				Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Launch reset pwd activity.
	 */
	private void launchResetPwdActivity() {
		// Opens the password reset screen with the signed-in user's email filled in.
		Meldelio.evaluateEvent(this, "launchResetPwdActivity", null);
		Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
		intent.putExtra("EMAIL", UserSession.getInstance().getUserDetails().emailId);
		startActivity(intent);
		startActivityAnimation("");

	}
	
	/**
	 * Quantity of the active option as text, with 0 as the default. Ship to home returns the field
	 * text as typed once it is non-empty, and pick-up returns the list sum. Delivery rereads the
	 * quantity field into bodfsDeliveryQty, a side effect that addToCart later sends, and returns
	 * it only when it is positive.
	 */
	public String getQuantityOfItems(){
		Meldelio.evaluateEvent(this, "getQuantityOfItems", null);
		String itemsQuantity="0";
		if(isOnlineActive){
			if(!qtyTextOnlineET.getText().toString().equals("")){
				itemsQuantity =qtyTextOnlineET.getText().toString();
				int quantity = Integer.parseInt(qtyTextOnlineET.getText().toString());
				if(quantity>0){
					itemsQuantity =itemsQuantity;
				}
			}

		}else if(isPickUpActive){
			int quantity = getPickupInStoreListQty();
			itemsQuantity = Integer.toString(quantity);
		}else if(isBODfsEligible(localStoreSku)){
			bodfsDeliveryQty = buyboxDeliveryInputQtyET.getText().toString();
			if(!StringUtils.isEmpty(bodfsDeliveryQty)){
				int quantity = Integer.parseInt(bodfsDeliveryQty);
				if(quantity>0){
					itemsQuantity = bodfsDeliveryQty;
				}
			}
		}
		return itemsQuantity;
	}
	
	/**
	 * Sets the analytics data for a cart add.
	 *
	 * @param quantity
	 * @param itemType
	 */
	private void setAnalytics(String quantity, String itemType) {
		// Fills the static AnalyticsModel fields for a cart add and tracks the cart add event.
		// When either of the activity's two origin checks is true, it also sets the position, the
		// cart-add location and a finding method chosen by two further checks. Any exception is
		// printed and swallowed, so analytics cannot stop the add.
		Meldelio.evaluateEvent(this, "setAnalytics", new Object[]{quantity, itemType});
		try{
			AnalyticsModel.productID = sku.getItemId();
			AnalyticsModel.prodUnits = quantity;
			AnalyticsModel.prodPrice = activity.getProductFinalPrice();
			AnalyticsModel.productFulfillment = PIPUtils.getProductFulfillmentType(itemType);
			AnalyticsModel.storeFulfillmentID = localStoreSku.getStoreId();
			AnalyticsModel.priceType = activity.getPriceTypeForAnalytics();
			if(activity.isFromPIPCertona() || activity.isFromPLPCertona()){
				AnalyticsModel.productPosition = activity.getCertonaOnClickProductPosition();
				AnalyticsModel.cartAddLocation = AnalyticsModel.CERTONA_ADD_CART_METHOD_PIP;
				if(activity.isFromPLPSearchCertona()){
					AnalyticsModel.productFindingMethod = AnalyticsModel.CERTONA_ONCLICK_FINDING_METHOD_SEARCH_PLP;
				}else if(activity.isFromPLPBrowseCertona()){
					AnalyticsModel.productFindingMethod = AnalyticsModel.CERTONA_ONCLICK_FINDING_METHOD_BROWSE_PLP;
				}else{
					AnalyticsModel.productFindingMethod = AnalyticsModel.CERTONA_ONCLICK_FINDING_METHOD_PIP;
				}
			}
			AnalyticsDataLayer.trackEvent("cart add");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Store id of the selected option, as set by the row clicks and by a successful delivery
	 * check; null before either has happened.
	 */
	public String getStoreIdBasedOnFulfillmentOption(){
		Meldelio.evaluateEvent(this, "getStoreIdBasedOnFulfillmentOption", null);
		return fullFillmentOptionStoreId;
	}
	
	/**
	 * Requests the shipping info again to refresh the dynamic ETA date.
	 */
	private void makeProductInfoRequestForEstimatedDETA() {
		// Asks again for the item's shipping data, for the current store and the dynamic-ETA ZIP,
		// once the countdown has run out. The callback carries this fragment's hashCode so that
		// the PIPDETAEvent handler can drop replies meant for other instances; the proxy setting
		// picks the endpoint.
		Meldelio.evaluateEvent(this, "makeProductInfoRequestForEstimatedDETA", null);
		Map<String,String> params = new HashMap<String, String>();
		
		String storeId = UserSession.getInstance().getCurrentStoreVO().recordId;
		if(StringUtils.isEmpty(storeId)){
			storeId = "";
		}
		params.put("storeId", storeId);
		params.put("itemId", activity.getProductId());
		params.put("show", "shipping");
		params.put("type", "json");
		params.put("detaAddress", PIPUtils.getDynamicETAZipCode());
		l.e(getClass().getSimpleName(), "DETA HASHCODE IN REQUEST"+ this.hashCode());
		if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()){
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
			.create(PIPDataWebInterface.class).getPIPResponseExternal(params, new PIPDetaWebCallback(this.hashCode()));
		}else{
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
			.create(PIPDataWebInterface.class).getPIPResponse(params,  new PIPDetaWebCallback(this.hashCode()));
		}
	}
	
	/**
	 * Wraps the text in a font tag with a fixed color, for the date labels rendered by
	 * Html.fromHtml.
	 */
	private String applyColorToText(String text){
		Meldelio.evaluateEvent(this, "applyColorToText", new Object[]{text});
		return "<font color='#666666'>"+text+"</font>";
	}
	
	
	
	
	
	/**
	 * Takes the refreshed date when the reply belongs to this instance, then stops the countdown.
	 * The label shows Estimated Arrival with the date in bold, or is hidden when there is no date.
	 * Pending ticks are removed, the flag is cleared and the subscription is dropped. A null event
	 * skips the date update and keeps the previous detaDate.
	 */
	public void onEventMainThread(PIPDETAEvent event) {
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});
		if(event != null){
			l.e(getClass().getSimpleName(), "DETA HASHCODES"+event.getHashcode()+" "+this.hashCode());
			if(event.getHashcode() != this.hashCode()){
				l.e(getClass().getSimpleName(), "DETA HASHCODES NOT EQUAL");
				return;//Different instance
			}
			detaDate = PIPUtils.getDETAAvailability(event.getDetaDate());
			l.e(getClass().getSimpleName(), "DETA Next available date:"+detaDate);
		}
		shippingEstimatedDate.setTypeface(null, Typeface.BOLD);
		shippingEstimatedDate.setTextColor(getResources().getColor(R.color.Grey));
		if(StringUtils.isEmpty(detaDate)){
			shippingEstimatedDate.setVisibility(View.GONE);
		}else{
			shippingEstimatedDate.setVisibility(View.VISIBLE);
			shippingEstimatedDate.setText("Estimated Arrival: "+detaDate);
		}
		detaHandler.removeCallbacks(detaRunnable);
		isDETATimerRunning = false;
		 EventBus.getDefault().unregister(this, PIPDETAEvent.class);
        
	}
	
	/**
	 * While a countdown runs, the fragment subscribes to PIPDETAEvent when it stops; onStart drops
	 * that subscription again, and onDetach drops it as well.
	 */
	@Override
	public void onStop() {
		
		super.onStop();
		if(isDETATimerRunning){
			EventBus.getDefault().register(this, PIPDETAEvent.class);
		}
	}
	
	@Override
	public void onStart() {
		if(isDETATimerRunning){
			EventBus.getDefault().unregister(this, PIPDETAEvent.class);
		}
		super.onStart();
	}
	
	
	/**
	 * Static nested Handler that holds the fragment only through a WeakReference, so it carries no
	 * implicit reference to the fragment. It adds no message handling of its own: the fragment
	 * only posts and removes detaRunnable on it.
	 */
	private  static  class DetaHandler extends Handler{
	   	private WeakReference<PIPBuyboxFragment> buyboxFragmentWeakReference;
	   	public DetaHandler(WeakReference<PIPBuyboxFragment> weakReference) {
	   		
	   		buyboxFragmentWeakReference = weakReference;
	   		
		}
	}
}
