/*
 * Shows one product page. It takes a product id from a deep-link URI or from launch extras, and
 * can paint a placeholder from prefetched listing data. It then requests full product data for the
 * current store and builds the gallery, basic info, buy box, related-items and recommendation
 * fragments in the main-thread EventBus handlers. Super-SKU products need a second request before
 * any fragments load. An alternate pickup store, a variant picked in the overlay screen, or a
 * store change seen on resume re-runs the same request and refreshes the page. pipProduct, the
 * cached parcelables, tinyURL and localImagePath are shared by the launch helpers, the share flow
 * and the fragments, which reach them through public getters.
 */
package com.garbetor.product.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.certona.fragments.CertonaFragment;
import com.garbetor.constants.BVConstants;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.BVQuestionAndAnswersFetchFailedEvent;
import com.garbetor.core.events.BVQuestionsReceivedEvent;
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent;
import com.garbetor.core.events.CertonaItemClickedEvent;
import com.garbetor.core.events.PIPFailureEvent;
import com.garbetor.core.events.PIPResponseEvent;
import com.garbetor.core.events.PIPSSKUResponseEvent;
import com.garbetor.core.events.SuperSkuItemClickedEvent;
import com.garbetor.core.events.TinyUrlResponseEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.views.LockableScrollView;
import com.garbetor.fetch.api.FetchActivity;
import com.garbetor.fetch.api.FetchView;
import com.garbetor.fetch.api.handlers.data.PIPBannerHandlerData;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.home.network.certona.response.Ancestors;
import com.garbetor.home.network.certona.response.DimensionEntry;
import com.garbetor.home.network.certona.response.Entry;
import com.garbetor.home.network.certona.response.Info;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.PromotionEntry;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.product.fragments.IRGFragment;
import com.garbetor.product.fragments.PIPBasicInfoFragment;
import com.garbetor.product.fragments.PIPBuyboxFragment;
import com.garbetor.product.fragments.PIPImageGalleryFragment;
import com.garbetor.product.list.activities.AddToListActivity;
import com.garbetor.product.list.events.AddToListButtonClickEvent;
import com.garbetor.product.list.events.AddToListDialogClickEvent;
import com.garbetor.product.listeners.FulfillmentOptionChangesInBuyBoxListener;
import com.garbetor.product.model.AskQuestionDataParcelable;
import com.garbetor.product.model.PDPDataParcelable;
import com.garbetor.product.model.PIPBasicInfoParcelable;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.product.model.WriteReviewDataParcelable;
import com.garbetor.product.network.pip.PIPDataWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.network.pip.PIPSSKUWebCallback;
import com.garbetor.product.network.pip.PIPSSKUWebInterface;
import com.garbetor.product.network.pip.TinyUrlWebCallback;
import com.garbetor.product.network.pip.TinyUrlWebInterface;
import com.garbetor.product.network.response.pip.SSKUOverlay;
import com.garbetor.product.network.response.pip.SSKUOverlayData;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.pip.model.PIPProductVO;
import com.garbetor.product.pip.model.PIPSSKUVO;
import com.garbetor.product.pip.shippingoptions.activities.ShippingOptionsActivity;
import com.garbetor.product.pip.ssku.activities.SSKUOverlaySelectorActivity;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product Information Page to display all the product related information.
 */


public class PIPActivity extends FetchActivity implements
		PIPBasicInfoFragment.OnPriceCalculationCallback,
		FulfillmentOptionChangesInBuyBoxListener {

	/**
	 * Request code for the sign-in screen opened before adding to a list. An OK result for this
	 * code continues to the add-to-list screen. Every request code here must stay distinct,
	 * because onActivityResult dispatches on it alone.
	 */
	private static final int PIP_SIGN_IN_BEFORE_ADD_TO_LIST_REQUEST_CODE = 2;
	private static final String TAG = "PIPActivity";
	/**
	 * Request code for the pickup store list. An OK result for it switches the page into
	 * alternate-store mode.
	 */
	private static final int PIP_PICKUP_STORELIST_REQUEST_CODE = 1;
	private static final int PIP_CERTONA_ITEM_CLICKED_REQUEST_CODE = 3;
	/**
	 * Request code for the super-SKU overlay selector. An OK result for it loads the chosen
	 * variant.
	 */
	private static final int PIP_OVERLAY_REQUEST_CODE = 4;
	/**
	 * Image shown in the gallery before full data arrives. On the extras path onCreate replaces a
	 * missing extra with the white placeholder drawable, so after that it is not null.
	 */
	Bitmap prefetchedBitmap;
	/**
	 * Listing-page SKU passed in by the caller. When present, the page paints a temporary info
	 * view from it. Its presence also makes loadImageGalleryFragment refresh the existing gallery
	 * instead of replacing it.
	 */
	private Sku prefetchedSku;
	/**
	 * Product from the latest PIPResponseEvent, equal to pipProductVO.getProduct(). Most launch
	 * helpers dereference it, so they only work after the first response has arrived.
	 */
	private Product pipProduct;
	private PIPProductVO pipProductVO;
	/**
	 * Kept so other handlers can reach these fragments. onFulfillmentOptionChanged forwards to
	 * irgFragment, and the recommendation click handler unregisters the buy box and irgFragment
	 * from EventBus.
	 */
	private Fragment buyboxFragment, irgFragment, marketingBannerFragment;
	/**
	 * Shown or hidden by isDiscontinued according to the SKU's availability data.
	 */
	private RelativeLayout discontinuedProductBanner;
	/**
	 * Read from app config in onCreate and exposed through isShouldConsiderSwatchValue.
	 */
	private boolean shouldConsiderSwatchValue = false;
	/**
	 * SKU attribute names from app config. onCreate replaces a null config value with an empty
	 * list, so callers of the getter get a list, not null.
	 */
	private List<String> listOfAttributeNamesToBeMatched = new ArrayList<String>();
	private DisplayMetrics displayMetrics;
	/**
	 * productId is the item currently shown. It stays empty for a deep link with no path and is
	 * replaced when a variant is picked. productFinalPrice and productSquareFtPrice start empty
	 * and are filled by onPriceCalculationCompleted.
	 */
	private String productId = "", previousProductId = "", mItemQuantity, mProductid,
			localImagePath, tinyURL, alternateStoreId, alternateStoreName,
			alternateStoreDistance, shoppingListFreeFormText, productFinalPrice = "",productSquareFtPrice = "";
	/**
	 * Launch flags that describe how the user reached this page. setAnalytics uses them to pick a
	 * finding method and position. isFromPIPCertona also makes back navigation return the previous
	 * product id as a result.
	 */
	private boolean isFromPIPCertona = false, isFromPLPCertona = false, isFromPLPSearchCertona = false, isFromPLPBrowseCertona = false;
	/**
	 * One-based position text, built in onCreate from a zero-based extra.
	 */
	private String certonaOnClickProductPosition;
	private ProgressDialog progressDialog;
	/**
	 * Basic-info fragment created by loadPIPBasicInfo. Its priceMap feeds the price detail and
	 * rebate screens.
	 */
	private PIPBasicInfoFragment pipBasicInfoFragment;

	/**
	 * Super-SKU data from the latest PIPSSKUResponseEvent. When the overlay flag is set,
	 * makeProductInfoRequest hands it to the response callback.
	 */
	private PIPSSKUVO pipSSKUVO;

	private Map<String, Integer> originalAttributePositions;

	/**
	 * isAlternateStoreSelected puts the page into refresh-in-place mode after a store pick.
	 * isFromSSKUOverLay is true only from an overlay OK result until the next activity result.
	 */
	private boolean isAlternateStoreSelected = false, isFromSSKUOverLay = false;
	/**
	 * Chooses the exit animation. Launches flagged from the SBOTD or shopping-list flows get the
	 * default animation; all others slide down.
	 */
	private boolean isBackRequired = false;
	private List<String> selectedItemIds;
	/**
	 * PDP data built on demand by buildPDPParcelable. It is reset to null on every product
	 * response, so a new product rebuilds it.
	 */
	private PDPDataParcelable pdpDataParcelable;
	/**
	 * Created on first access by its getter and shared with callers through that getter.
	 */
	private Map<String, Map<String, Map<String, String>>> completeSuperSkuCollection;
	/**
	 * Copy of the overlay list from the latest launch. It is cleared in onStop.
	 */
	private ArrayList<SSKUOverlay> mSskuOverlayList;
	/**
	 * Drop-down names changed in the overlay, taken from the overlay result and exposed through
	 * getModifiedDropDowns.
	 */
	private ArrayList<String> modifiedDropDowns;
	/**
	 * Cached shipping data. After the first build, only the quantity is refreshed on later calls.
	 */
	private ShippingOptionsParcelable shippingOptionsParcelable;

	/**
	 * Store used for the last product request. onResume compares it with the session's store to
	 * detect a change.
	 */
	private StoreVO currentStore;

	private String priceTypeForAnalytics;
	// Number of questions available for the product
	private int totalResults;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Overlay data kept by launchSkuOverlayActivity and posted on EventBus each time this activity
	 * stops.
	 */
	private SSKUOverlayData sskuOverlayData;
	/**
	 * Scroll container whose limit and enabled state are changed through setScrollLocalYLimit and
	 * switchScrollable.
	 */
	private LockableScrollView scrollView;
	/**
	 * Parent list and placeholder view. Both are set only in the prefetch path and removed again
	 * by dismissPrefetchedBasicInfo.
	 */
	LinearLayout fragmentsContainer;
	View tempBasicInfo;


	/**
	 * Sets up config values, works out the product id and launch context from the intent, then
	 * fires the first product request. The page content itself is built later, from the response
	 * event handlers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pip);

		// Fills the lazily created DisplayMetrics with the screen size, so later callers of
		// getDisplayMetrics read real values.
		getWindowManager().getDefaultDisplay().getMetrics(getDisplayMetrics());
		PIPUtils.setPIPContext(PIPActivity.this);

		scrollView = (LockableScrollView) findViewById(R.id.pip_parent_sv);
		shouldConsiderSwatchValue = ApplicationConfig.getInstance().getAppConfigData().isUseAttributeFilters();
		listOfAttributeNamesToBeMatched = ApplicationConfig.getInstance().getSskuAttributes();
		if(listOfAttributeNamesToBeMatched == null)
			listOfAttributeNamesToBeMatched = new ArrayList<String>();

		l.i(TAG, "onCreate :" + getClass().getSimpleName());

		// Get the intent from the caller UI
		Intent intent = getIntent();
		// A VIEW intent carries the product in its URI. Any other action is an in-app launch that
		// passes its data in extras.
		String action = intent.getAction();
		if ((action != null) && (action.equalsIgnoreCase(Intent.ACTION_VIEW))) {
			Uri url = intent.getData();
			l.i(TAG, "Data = " + url);

			// A compare path is handed unchanged to the comparison screen, and this page finishes
			// at once. The return skips the product request and the rest of onCreate.
			if ((url.getPath() != null)
					&& (url.getPath().equalsIgnoreCase("/p/compare/"))) {
				Intent i = new Intent(PIPActivity.this,
						ProductComparisonActivity.class);
				i.setAction(Intent.ACTION_VIEW);
				i.setData(url);
				startActivity(i);
				finish();
				return;
			}

			// On the shop's own web hosts over http or https, the id is the last path segment, so
			// a path ending in /p/some-name/12345 gives 12345. Other URIs use the whole path
			// without its leading slash, so /12345 gives 12345.
			if (((url.getScheme().toString().equalsIgnoreCase("http")) || (url.getScheme().toString().equalsIgnoreCase("https")))
					&&
					(url.getHost().toString().contains("www.shop.example") || url.getHost().toString().contains("m.shop.example"))) {
				// 1. Extract the product ID
				productId = url.getLastPathSegment();
			} else {
				// A URI with an empty path leaves productId as its initial empty string.
				if ((url.getPath() != null) && (url.getPath().length() > 0)) {
					productId = url.getPath().substring(1);
				}
			}
			// Keep only the first path segment when the path carries a google.com URL
			if(productId.contains("google.com")) {
				productId = productId.split("/")[0];
			}
			l.i(TAG, "Host = " + url.getHost());
			l.i(TAG, "Path = " + url.getPath());
			// 2. Print message
			l.i(TAG, "productId = " + productId);

		} else {

			// Obtain the UI input parameter data for the module
			intent.getParcelableExtra("PIP_INPUT");

			// This is for prefetching data
			prefetchedSku = (Sku) intent
					.getSerializableExtra("PIP_PREFETCHED_SKU");
			prefetchedBitmap = (Bitmap) intent
					.getParcelableExtra("PIP_PREFETCHED_BITMAP");
			// A missing bitmap extra falls back to the white placeholder, so the gallery always
			// has an image to show.
			if (prefetchedBitmap == null) {
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
						R.drawable.white_placeholder);
				prefetchedBitmap = bd.getBitmap();
			}
			// With prefetched listing data, the placeholder view and loader animation are shown.
			// Without it, a non-cancelable loading dialog covers the page until a response handler
			// hides it.
			if (prefetchedSku != null) {
				loadPIPWithPrefetchedData(prefetchedSku);
			} else
				showLoadingDialog();
			productId = intent.getStringExtra("productID");
			previousProductId = intent
					.getStringExtra("PIP_PREVIOUS_PRODUCT_ID");
			isFromPIPCertona = intent.getBooleanExtra(
					"PIP_IS_FROM_CERTONA", false);
			isFromPLPCertona = intent.getBooleanExtra(
					"IS_FROM_PLP_RECOMMENDATIONS", false);
			isFromPLPSearchCertona = intent.getBooleanExtra(
					"IS_FROM_PLP_SEARCH", false);
			isFromPLPBrowseCertona = intent.getBooleanExtra(
					"IS_FROM_PLP_BROWSE", false);
			// Converts the zero-based clicked position to one-based text. Index 0, or a missing
			// extra, becomes "1"; index 4 becomes "5".
			certonaOnClickProductPosition = String.valueOf(intent.getIntExtra(
					"PLP_RECOMMENDATIONS_CLICKED_POSITION", 0) + 1);
			shoppingListFreeFormText = intent
					.getStringExtra("SHOPPING_LIST_FREEFORM_TEXT");

			// Either flag set to true gives the default back animation. A missing or false flag
			// gives slide-down.
			if ((intent.hasExtra("PIP_IS_FROM_SBOTD") && intent
					.getBooleanExtra("PIP_IS_FROM_SBOTD", false))
				|| (intent.hasExtra("PIP_IS_FROM_SHOPPING_LIST") && intent
					.getBooleanExtra(
							"PIP_IS_FROM_SHOPPING_LIST", false))) {
				isBackRequired = true;
			} else
				isBackRequired = false;

		}

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Captured now so onResume can tell whether the user changed stores while away. recordId
		// is read directly, so the session must already hold a current store.
		currentStore = UserSession.getInstance().getCurrentStoreVO();
		// Fires the request. Gallery, info, buy box and the other fragments are only loaded later,
		// from the event handlers below.
		makeProductInfoRequest(productId, currentStore.recordId);

		// The BODFS shopping-list flag shows a zip-code notice whose OK button scrolls the page to
		// the bottom.
		if (intent.getBooleanExtra(
				"PIP_IS_FROM_SHOPPING_LIST_BODFS", false))
			showBODFSDialog();

		// Looked up last, so isDiscontinued works only after onCreate has completed.
		discontinuedProductBanner = (RelativeLayout) findViewById(R.id.pip_product_discontinued_banner);
	}

	/**
	 * Keeps the toolbar cart badge in step with cart changes posted on EventBus.
	 */
	public void onEventMainThread(CartCounterUpdatedReceivedEvent event) {
		updateCartCounter(event.getStatus());
	}

	public void initializeLocation() {
		// Initialise all location helper variables here
		LocationHelper.initForLocation();
	}

	/**
	 * Builds a throwaway basic-info view from listing data, so name, model, rating and price show
	 * while the full request runs. Its clickable regions are disabled, and
	 * dismissPrefetchedBasicInfo removes the view later.
	 */
	private void loadPIPWithPrefetchedData(Sku prefetchedSku) {
		loadImageGalleryFragmentWithPrefetchedBitmap(prefetchedBitmap);

		tempBasicInfo = LayoutInflater.from(PIPActivity.this).inflate(R.layout.pip_product_info_top, null);
		tempBasicInfo.findViewById(R.id.pip_instore_location_view).setVisibility(View.GONE);

		String brandName = prefetchedSku.getInfo().getBrandName();

		String productLabel = prefetchedSku.getInfo().getProductLabel();
		// A blank brand or label becomes an empty string, so a missing label gives bold "Acme "
		// with only the brand.
		if (StringUtils.isEmpty(brandName)) {
			brandName = "";
		}
		if (StringUtils.isEmpty(productLabel)) {
			productLabel = "";
		}

		((TextView) tempBasicInfo.findViewById(R.id.pip_product_name_tv)).setText(Html.fromHtml("<b>" + brandName +" "+ productLabel + "</b> "));

		// An empty model number and the literal text null from the service both count as no model
		// and leave the field blank.
		if (StringUtils.isEmpty(prefetchedSku.getInfo().getModelNumber()) || prefetchedSku
				.getInfo().getModelNumber().equalsIgnoreCase("null"))  {
			((TextView) tempBasicInfo.findViewById(R.id.pip_product_model_tv))
					.setText("");
		} else {
			((TextView) tempBasicInfo.findViewById(R.id.pip_product_model_tv))
					.setText(Html.fromHtml("<b>Model# "+ prefetchedSku
							.getInfo().getModelNumber() + "</b> "));
		}

		PIPUtils.populateProductReviewsLayout(
				(LinearLayout) tempBasicInfo.findViewById(R.id.pip_reviews_LL), prefetchedSku);

		// Prefetched data, so disable actions on it
		tempBasicInfo.findViewById(R.id.pip_product_info_RL).setEnabled(false);
		tempBasicInfo.findViewById(R.id.pip_product_reviews_RL).setEnabled(
				false);

		View mstLayout = tempBasicInfo.findViewById(R.id.mst_price_layout);
		View regularLayout = tempBasicInfo
				.findViewById(R.id.regular_price_layout);

		// Applies the listing-page pricing rules to the prefetched SKU. The strategy key in the
		// returned map chooses between the regular layout and the mixed-strategy layout.
		Map<String, String> priceMap = PriceCalculator.calculatePrice(
				PriceType.PLP, prefetchedSku, mstLayout);
		if (priceMap != null) {
			// Normal pricing shows the per-unit price and its unit in the regular layout, with the
			// before and savings rows hidden. An empty per-unit price or $0.00 hides the regular
			// layout as well, so no price is shown.
			if (priceMap.get("KEY_PRICING_STRATEGY")
					.equalsIgnoreCase("NORMAL_PRICING_STRATEGY")) {
				mstLayout.setVisibility(View.GONE);
				regularLayout.setVisibility(View.VISIBLE);

				String perUnitPriceUnit = priceMap
						.get("KEY_PER_UNIT_PRICE_UNIT");
				String perUnitPricing = priceMap
						.get("KEY_PER_UNIT_PRICING");

				if (!StringUtils.isEmpty(perUnitPricing)
						&& !"$0.00".equalsIgnoreCase(perUnitPricing)) {
					((TextView) tempBasicInfo
							.findViewById(R.id.pip_price_tv_number))
							.setText(perUnitPricing);
					((TextView) tempBasicInfo
							.findViewById(R.id.pip_price_tv_text))
							.setText(perUnitPriceUnit);
					tempBasicInfo.findViewById(R.id.pip_beforeLayout)
							.setVisibility(View.GONE);
					tempBasicInfo.findViewById(R.id.pip_savePrize)
							.setVisibility(View.GONE);
				} else {
					regularLayout.setVisibility(View.GONE);
				}
			} else {
				mstLayout.setVisibility(View.VISIBLE);
				regularLayout.setVisibility(View.GONE);
			}
		}

		// For discontinued items hide mixed treatment and regular layout
		if (prefetchedSku != null && prefetchedSku.getInfo() != null && prefetchedSku.getInfo().getDiscontinuedItem()) {
			regularLayout.setVisibility(View.GONE);
			mstLayout.setVisibility(View.GONE);
		}

		// The placeholder goes right after the gallery container. If that container is not a
		// direct child of the list, indexOfChild returns -1 and the placeholder is not added.
		fragmentsContainer = (LinearLayout) findViewById(R.id.pip_fragments_container);
		int indexOfGallery = fragmentsContainer.indexOfChild(findViewById(R.id.pip_imagegallery_container));
		if(indexOfGallery != -1) {
			fragmentsContainer.addView(tempBasicInfo, indexOfGallery+1);
		}
		// Plays the animated loader from the app's assets until dismissPrefetchedBasicInfo or a
		// failure hides it.
		WebView gifwebViewOnline = (WebView) findViewById(R.id.loading_product_info_webview);
		gifwebViewOnline.setVisibility(View.VISIBLE);
		gifwebViewOnline.loadDataWithBaseURL("file:///android_asset/",
				"<body style=\"text-align:center;\"><img  src='loader.gif'/></body>", "text/html", "utf-8", null);
	}

	/**
	 * Chooses the callback by priority: an alternate store id first, then overlay SSKU data, then
	 * the plain callback. The caller chooses the store id sent in the parameters separately.
	 */
	private void makeProductInfoRequest(String itemId, String storeId) {
		PIPDataWebCallback pipDataWebCallback = null;
		if (isAlternateStoreSelected) {
			pipDataWebCallback = new PIPDataWebCallback(alternateStoreId);
		} else {
			if (isFromSSKUOverLay && pipSSKUVO != null) {
				pipDataWebCallback = new PIPDataWebCallback(pipSSKUVO);
			} else {
				pipDataWebCallback = new PIPDataWebCallback();
			}
		}

		// The proxy setting only picks which endpoint method is called. Both receive the same
		// parameters and callback.
		if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy())
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
					.create(PIPDataWebInterface.class)
					.getPIPResponseExternal(constructPIPRequestParams(itemId, storeId), pipDataWebCallback);
		else
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
					.create(PIPDataWebInterface.class)
					.getPIPResponse(constructPIPRequestParams(itemId, storeId), pipDataWebCallback);
	}

	/**
	 * An empty or null store id is sent as an empty string. The show list names every data section
	 * that the page and its fragments read from the response.
	 */
	private Map<String, String> constructPIPRequestParams(String itemId,
			String storeId) {
		Map<String, String> params = new HashMap<>();
		params.put("storeId", StringUtils.isEmpty(storeId) ? "" : storeId);
		params.put("itemId", itemId);
		params.put("show", "pricing,itemAvailability,inventory,aisleBinInfo,media,attributeGroups,ratingsReviews,info,shipping,dimensions,storeAvailability,promotions,fulfillmentOptions");
		params.put("type", "json");

		// Delivery zip code used to calculate the delivery time.
		params.put("detaAddress", PIPUtils.getDynamicETAZipCode());
		params.put("additionalAttributeGrp", "notDisplayed");

		return params;
	}

	/**
	 * Returns the gallery bitmap: on the extras path, the prefetched image or the placeholder.
	 */
	public Bitmap getPrefetchedBitmap() {
		return prefetchedBitmap;
	}

	/**
	 * In the normal path, a new basic-info fragment replaces any old one under a fixed tag. In the
	 * alternate-store path, the tagged fragment is updated in place, so an earlier normal load
	 * must have added it.
	 */
	private void loadPIPBasicInfo(boolean isAlternateStoreSelected) {
		if (!isAlternateStoreSelected) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			pipBasicInfoFragment = PIPBasicInfoFragment
					.newInstance();
			ft.replace(R.id.pip_basic_info, pipBasicInfoFragment,
					"pipBasicInfoFragment");
			ft.commit();
		} else {
			PIPBasicInfoFragment pipBasicInfo = (PIPBasicInfoFragment) getSupportFragmentManager()
					.findFragmentByTag(
							"pipBasicInfoFragment");
			// Price comes from the local store SKU when it has pricing, otherwise from the online
			// store SKU. If neither has pricing, the fragment keeps its current price.
			Pricing tempPricing = null;
			if (pipProductVO != null) {
				StoreSku tempLocalStoreSku = pipProductVO.getLocalStoreSku();
				if (tempLocalStoreSku != null) {
					pipBasicInfo.setLocalstoreSKU(tempLocalStoreSku);
					tempPricing = tempLocalStoreSku.getPricing();
				}
				if (tempPricing == null) {
					if (pipProductVO.getOnlineStoreSku() != null) {
						tempPricing = pipProductVO.getOnlineStoreSku()
								.getPricing();
					} else
						tempPricing = null;
				}
				if (tempPricing != null)
					pipBasicInfo.setProductPricing(tempPricing);
			}
		}
	}

	/**
	 * Recommendations are keyed by this class name and the current product id. The new fragment
	 * replaces any earlier one in the container.
	 */
	private void loadCertona() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment certonaFragment = CertonaFragment.newInstance(getClass().getSimpleName(), productId);
		ft.replace(R.id.certona_fragment_container, certonaFragment, "certonaFragment");
		ft.commit();
	}

	/**
	 * Shows the passed bitmap in the gallery right away, under the same tag that
	 * loadImageGalleryFragment looks up later.
	 */
	private void loadImageGalleryFragmentWithPrefetchedBitmap(@NonNull Bitmap bitmap) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment imageGalleryFragment = PIPImageGalleryFragment
				.newInstance(bitmap);
		ft.replace(R.id.pip_imagegallery_container, imageGalleryFragment, "ImageGalleryFragment");
		ft.commit();
	}

	/**
	 * If the page was opened with prefetched data and that gallery exists, it is refreshed in
	 * place. Otherwise a new gallery fragment replaces the container. Nothing happens before a
	 * response has set pipProduct.
	 */
	private void loadImageGalleryFragment() {
		if (pipProduct != null) {
			PIPImageGalleryFragment fragment = (PIPImageGalleryFragment) getSupportFragmentManager().findFragmentByTag("ImageGalleryFragment");
			if (fragment != null && prefetchedSku != null) {
				fragment.refreshUI();
			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				Fragment imageGalleryFragment = PIPImageGalleryFragment.newInstance();
				ft.replace(R.id.pip_imagegallery_container, imageGalleryFragment, "ImageGalleryFragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();
			}
		}
	}

	/**
	 * Removes the placeholder view and hides the loader animation. tempBasicInfo is set only in
	 * the prefetch path, which also sets fragmentsContainer.
	 */
	public void dismissPrefetchedBasicInfo() {
		if (tempBasicInfo != null)
			fragmentsContainer.removeView(tempBasicInfo);
		findViewById(R.id.loading_product_info_webview).setVisibility(View.GONE);
	}

	/**
	 * Handles the product data reply. Configurable blinds are not shown natively: a non-cancelable
	 * dialog offers the web page, and the activity finishes whichever button is pressed. Other
	 * products load banners, then either wait for super-SKU data or build the fragments at once.
	 */
	public void onEventMainThread(PIPResponseEvent event) {

		l.i(getClass().getSimpleName(),
				"== PIPResponseEvent received"
						+ event.getPipProductInfo().getProduct().getSkus()
								.getSku().getItemId());

		l.e(getClass().getSimpleName(),
				"360 view" + event.getPipProductInfo().is360Available() + "::"
						+ event.getPipProductInfo().getAttributeListFor360());
		// Re-setting the PDP Parcelable
		pdpDataParcelable = null;
		// Both fields are replaced on every response, including the ones triggered by a store
		// change or a variant pick.
		pipProduct = event.getPipProductInfo().getProduct();
		pipProductVO = event.getPipProductInfo();

		String itemType = pipProductVO.getProduct().getSkus().getSku().getItemType();

		// An empty item type is treated as a regular product.
		if (!(StringUtils.isEmpty(itemType)) && (itemType.equalsIgnoreCase("CONFIGURABLE_BLINDS"))) {
			hideLoadingDialog();
			hideProgressDialog();
			Bundle dialogInfo = new Bundle();
			dialogInfo.putString("DIALOG TITLE", getString(R.string.app_force_exit_title));
			dialogInfo.putString("DIALOG_TEXT", getString(R.string.custom_blind_navigation_message));
			dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.view_on_web));
			dialogInfo.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel));
			dialogInfo.putInt("DIALOG_IDENTIFIER", 34497);
			dialogInfo.putBoolean("IS_CANCELABLE", false);
			dialogInfo.putBoolean("DIALOG_STACKABLE", true);
			final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
			iDialog.show(getSupportFragmentManager(), "BlindsDialog");
			l.d(TAG, "BlindsDialog");

			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				public void onDialogClicked(int identifier, Bundle arguments) {
					// 1 is the positive button
					if ((identifier == 1)) {
						String webURL = PIPActivity.this.pipProductVO.getProduct().getSkus().getSku().getWebUrl();
						l.i(getClass().getSimpleName(), "=webURL=" + webURL);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
						startActivity(browserIntent);
					}
					// Any button, positive or not, closes the page after the optional browser
					// launch.
					PIPActivity.this.finish();
					finishActivityAnimation("slidedown");
					iDialog.dismiss();
				}
			});

			// Analytics are still recorded for blinds before the page closes.
			setAnalytics();
		} else {


			loadPIPMarketingBanners();

			//Super Sku
			if (pipProductVO.isSuperSkuAvailable()) {
				// If the SSKU data is not present, make a call to get the data
				// from server.
				if (pipProductVO.getPipSSKUVO() == null) {
					l.i(getClass().getSimpleName(),
							"== Making request for SSKU Data");
					makeRequestForSuperSku(pipProduct.getSkus().getSku()
							.getProductId());
				} else {
					// Post the SSKU received do this to update the PIP Product
					// data with the super sku
					l.i(getClass().getSimpleName(),
							"== Using existing SSKU Data");
					// Reposting stored SSKU data as an event sends it through the same handler as
					// a fresh server reply. Fragment loading therefore happens in one place for
					// both cases.
					PIPSSKUResponseEvent pipsskuResponseEvent = new PIPSSKUResponseEvent(
							pipProductVO.getPipSSKUVO());
					EventBus.getDefault().post(pipsskuResponseEvent);
				}
			} else {
				// After an alternate store pick, only basic info and the buy box are refreshed.
				// Gallery, related items and recommendations keep what the first load built.
				if (isAlternateStoreSelected) {
					loadPIPBasicInfo(isAlternateStoreSelected);
					loadBuyBoxFragment();
				} else {
					// Load the basic info fragment
					loadImageGalleryFragment();
					loadPIPBasicInfo(isAlternateStoreSelected);
					// Load buy box
					loadBuyBoxFragment();
					// Load IRG Fragment
					loadIRGFragment();
					// Load certona
					loadCertona();
				}
				// Here this runs only for products without super-SKU data. The SSKU path does the
				// same steps in its own handler.
				insertPIPViewHistory();
				hideLoadingDialog();
				hideProgressDialog();
			}

			setAnalytics();
		}
	}

	/**
	 * Requests super-SKU data for the product id, through the proxy endpoint when config enables
	 * it. The callback is given this activity.
	 */
	private void makeRequestForSuperSku(String productID) {

		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy())
			RestAdapterFactory.getDefaultAdapter(PIPSSKUWebInterface.BASE_URL)
					.create(PIPSSKUWebInterface.class)
					.getPIP_SSKU_Data_External(productID, "json",new PIPSSKUWebCallback(this));
		else
			RestAdapterFactory.getDefaultAdapter(PIPSSKUWebInterface.BASE_URL)
					.create(PIPSSKUWebInterface.class)
					.getPIP_SSKU_Data(productID, "json", new PIPSSKUWebCallback(this));
	}

	/**
	 * Stores the SSKU data, which makeProductInfoRequest hands to the callback after an overlay
	 * pick. It then builds the same fragment set as a response without SSKU data.
	 */
	public void onEventMainThread(PIPSSKUResponseEvent event) {
		pipSSKUVO = event.getPipSSKUVO();
		if (isAlternateStoreSelected) {
			loadPIPBasicInfo(isAlternateStoreSelected);
			loadBuyBoxFragment();
		} else {
			// Load the basic info fragment
			loadImageGalleryFragment();
			loadPIPBasicInfo(isAlternateStoreSelected);
			// Load buy box
			loadBuyBoxFragment();
			// Load IRG Fragment
			loadIRGFragment();
			// Load certona
			loadCertona();
		}
		insertPIPViewHistory();
		hideLoadingDialog();
		hideProgressDialog();
	}

	/**
	 * Writes the current product to view history on a background thread. pipProduct is checked
	 * when the task runs, and nothing is written if it is null then.
	 */
	private void insertPIPViewHistory() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				if (pipProduct != null)
					HistoryUtils.insertHistory(PIPActivity.this, getString(R.string.source_pip_view), getString(R.string.type_pod), HistoryUtils.getProductGsonString(pipProduct));
				return null;
			}
		}.execute();
	}

	/**
	 * On a failed fetch, both dialogs and the loader animation are hidden and a toast is shown.
	 * Any placeholder view stays in place.
	 */
	public void onEventMainThread(PIPFailureEvent e) {
		hideProgressDialog();
		hideLoadingDialog();
		findViewById(R.id.loading_product_info_webview).setVisibility(View.GONE);
		showToast("Not able to fetch Product at the moment", Toast.LENGTH_LONG);
	}

	/**
	 * A null reply falls back to the product's full web URL, so sharing can still go ahead. The
	 * share sheet opens here only if the image path was already saved.
	 */
	public void onEventMainThread(TinyUrlResponseEvent event) {
		hideProgressDialog();
		if (event.getTinyURL() != null) {
			tinyURL = event.getTinyURL().getData().getUrl();
		} else {
			tinyURL = pipProduct.getSkus().getSku().getWebUrl();
		}
		if (!StringUtils.isEmpty(localImagePath) && !StringUtils.isEmpty(tinyURL)) {
			showPIPShareDialog();
		}
	}

	/**
	 * The alternate-store path updates the existing buy box. The store name and distance are
	 * written into static fields of the fragment class before the store list and fulfillment
	 * option are refreshed.
	 */
	private void loadBuyBoxFragment() {
		// Load buybox fragment
		if (isAlternateStoreSelected) {
			PIPBuyboxFragment pipBuyBoxFragment = (PIPBuyboxFragment) getSupportFragmentManager().findFragmentByTag("buyboxFragment");
			if (pipBuyBoxFragment != null) {
				PIPBuyboxFragment.alternateStoreName = alternateStoreName;
				PIPBuyboxFragment.alternateStoreDistance = alternateStoreDistance;

				pipBuyBoxFragment.loadHomeStoreSKU(pipProductVO);
				pipBuyBoxFragment.populatePickUpInStoreList();

				// BOPIS is checked before BOSS, so a product eligible for both shows the BOPIS
				// option.
				if (pipProductVO.isBOPIS()) {
					pipBuyBoxFragment.showBOPISFulfillment(true,
							pipProductVO.getLocalStoreSku());
				} else if (pipProductVO.isBOSS()) {
					pipBuyBoxFragment.showBOSSFulfillment(true,
							pipProductVO.getLocalStoreSku());
				}
			}
		} else {
			if (pipProduct != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// A fresh buy box gets the alternate store name and distance, which are null until
				// a store has been picked.
				buyboxFragment = PIPBuyboxFragment.newInstance(alternateStoreName, alternateStoreDistance);
				ft.replace(R.id.pip_buybox, buyboxFragment, "buyboxFragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();
			}
		}
	}

	/**
	 * Marketing banners load through the fetch view only when config enables them. Otherwise the
	 * view is hidden.
	 */
	private void loadPIPMarketingBanners() {
		//load Fetch Library
		FetchView fetchView = (FetchView)findView(R.id.pip_marketingbanner);

		if(ApplicationConfig.getInstance().getAppConfigData().getPageBuilderRules().isShowMarketingBanners()){
			PIPBannerHandlerData handlerData = new PIPBannerHandlerData(getPipProduct(),getProductId());
			fetchView.initView(handlerData);
		}
		else
			fetchView.setVisibility(View.GONE);
	}

	/**
	 * Related items load when the product lists them, and also when pipProduct is null.
	 */
	private void loadIRGFragment() {
		// Load IRG Fragment
		if(pipProduct == null || pipProduct.getSkus().getSku().getInfo().hasIrgItems()){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			irgFragment = IRGFragment.newInstance(productId);
			ft.replace(R.id.pip_irg_container, irgFragment, "irgFragment");
			ft.commit();
		}
	}

	public void onProductInformationClick(View v) {
		l.i(getClass().getSimpleName(), "=onProductInformationClick==");
		launchPdpActivity(false);
	}

	public void onShippingOptionsClick(View v) {
		l.i(TAG, "==onShippingOptionsClick==");
		launchShippingOptionsActivity();
	}

	/**
	 * Before leaving, the basic-info fragment stops receiving question events. With totalResults
	 * above 0 the landing screen opens; with 0 the ask-question form opens directly. Nothing
	 * happens until a product with a SKU has loaded.
	 */
	public void onQuestionsAnswersClick(View v) {
		l.i(getClass().getSimpleName(), "=on Question and Answer Click==");
		if (pipBasicInfoFragment!=null) {
			EventBus.getDefault().unregister(pipBasicInfoFragment, BVQuestionsReceivedEvent.class);
			EventBus.getDefault().unregister(pipBasicInfoFragment, BVQuestionAndAnswersFetchFailedEvent.class);
		}
		if (pipProduct!=null && pipProduct.getSkus()!=null && pipProduct.getSkus().getSku()!=null) {
			if (totalResults > 0) {
				Intent questionLandingIntent = new Intent(this, QuestionsLandingActivity.class);
				Bundle b = new Bundle();
				PIPBasicInfoParcelable basicInfo = new PIPBasicInfoParcelable();
				com.garbetor.home.network.certona.response.Sku sku = pipProduct.getSkus().getSku();
				Info info = sku.getInfo();
				basicInfo.brandName = info.getBrandName();
				basicInfo.productLabel = info.getProductLabel();
				basicInfo.productId = sku.getItemId();
				basicInfo.productImageUrl = PIPShareUtils.getProductImagePath(pipProduct);
				basicInfo.tinyURL = tinyURL;
				basicInfo.webURL = pipProduct.getSkus().getSku().getWebUrl();
				b.putParcelable("PIP_BASIC_DATA", basicInfo);
				questionLandingIntent.putExtras(b);
				startActivity(questionLandingIntent);
				startActivityAnimation("");
			} else {
				launchAskQuestionsActivity();
			}
		}
	}

	/**
	 * The label text decides the target. The exact label Write The First Review, in any case,
	 * opens the review form. Any other label opens the detail page on its reviews.
	 */
	public void onReviewsClick(View v) {
		l.i(getClass().getSimpleName(), "=onReviewsClick==");
		if ("Write The First Review".equalsIgnoreCase(((TextView) v
				.findViewById(R.id.pip_reviews_label_tv)).getText().toString())) {
			launchWriteReviewsActivity();
		} else {
			launchPdpActivity(true);
		}
	}


	/**
	 * Builds the ask-question data from the current SKU. If the item id is null, the product id is
	 * used instead. The email is filled only when the session has user details, and pipProduct
	 * must be loaded.
	 */
	private void launchAskQuestionsActivity() {
		Intent intent =  new Intent(PIPActivity.this,PDPAskQuestionActivity.class);
		Bundle bundle =  new Bundle();
		UserDetailsVO userDetails = UserSession.getInstance()
				.getUserDetails();
		AskQuestionDataParcelable question = new AskQuestionDataParcelable();
		com.garbetor.home.network.certona.response.Sku sku = pipProduct.getSkus().getSku();
		Info info = sku.getInfo();
		question.brandName = info.getBrandName();
		question.productLabel = info.getProductLabel();
		question.productId = sku.getItemId();
		if (question.productId == null) {
			question.productId = sku.getProductId();
		}
		question.tinyURL = tinyURL;
		question.webURL = pipProduct.getSkus().getSku().getWebUrl();
		question.productImageUrl = PIPShareUtils.getProductImagePath(pipProduct);
		if (userDetails != null ) {
			question.userEmailId = userDetails.emailId;
		}
		bundle.putParcelable("ASK_QUESTION_DATA", question);
		intent.putExtras(bundle);
		startActivity(intent);
		startActivityAnimation("");
	}

	/**
	 * Sends the same product data as the question form, without the email. Needs a loaded
	 * pipProduct.
	 */
	private void launchWriteReviewsActivity() {
		Intent writeReviewIntent = new Intent(this, PDPWriteReviewActivity.class);
		Bundle b = new Bundle();
		WriteReviewDataParcelable review = new WriteReviewDataParcelable();
		com.garbetor.home.network.certona.response.Sku sku = pipProduct.getSkus().getSku();
		Info info = sku.getInfo();
		review.brandName = info.getBrandName();
		review.productLabel = info.getProductLabel();
		review.productId = sku.getItemId();
		if (review.productId == null) {
			review.productId = sku.getProductId();
		}
		review.tinyURL = tinyURL;
		review.webURL = pipProduct.getSkus().getSku().getWebUrl();
		review.productImageUrl = PIPShareUtils.getProductImagePath(pipProduct);
		b.putParcelable("WRITE_REVIEW_DATA", review);
		writeReviewIntent.putExtras(b);
		startActivity(writeReviewIntent);
		startActivityAnimation("");
	}

	/**
	 * Resets the shared selected review option to 0 before opening the detail page. When no
	 * product has loaded, buildPDPParcelable returns null and a toast is shown instead.
	 */
	public void launchPdpActivity(boolean launchReviews) {
		pdpDataParcelable = buildPDPParcelable();
		BVConstants.SELECTED_REVIEW_OPTION_SELECTED = 0;
		if (pdpDataParcelable != null) {
			Intent menuIntent = new Intent(this, PDPActivity.class);
			Bundle b = new Bundle();
			b.putParcelable("PDP_ACTIVITY_PDP_DATA", pdpDataParcelable);
			b.putBoolean("PDP_SHOW_REVIEW_ON_LAUNCH",
					launchReviews);
			menuIntent.putExtras(b);
			startActivity(menuIntent);
			startActivityAnimation("");
		} else {
			showToast("Not able to fetch Product at the moment!",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Opens shipping options with freshly built or refreshed data. With no product loaded, the
	 * builder returns null and a toast is shown.
	 */
	private void launchShippingOptionsActivity() {
		shippingOptionsParcelable = buildShippingOptionsParcelable();
		if (shippingOptionsParcelable != null) {
			Intent shippingOptionsIntent = new Intent(this,
					ShippingOptionsActivity.class);
			Bundle b = new Bundle();
			b.putParcelable("SHIPPING_OPTIONS_PARCELABLE_DATA",
					shippingOptionsParcelable);
			shippingOptionsIntent.putExtras(b);
			startActivity(shippingOptionsIntent);
			startActivityAnimation("");
		} else {
			showToast("Not able to fetch Product at the moment!",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns the cached parcelable if there is one. Otherwise it builds one from the current SKU,
	 * or returns null when no product has loaded.
	 */
	private PDPDataParcelable buildPDPParcelable() {
		if (pdpDataParcelable != null) {
			return pdpDataParcelable;
		} else {
			if (pipProduct != null) {
				pdpDataParcelable = new PDPDataParcelable();
				com.garbetor.home.network.certona.response.Sku sku = pipProduct
						.getSkus().getSku();
				Info info = sku.getInfo();

				pdpDataParcelable.attributeGroups = sku.getAttributeGroups();
				pdpDataParcelable.brandName = info.getBrandName();
				if (pdpDataParcelable.brandName == null
						|| pdpDataParcelable.brandName.length() == 0) {
					pdpDataParcelable.brandName = "";
				}
				pdpDataParcelable.itemId = sku.getItemId();
				pdpDataParcelable.productAvgRating = sku
						.getRatingsReviews().getAverageRating();
				pdpDataParcelable.productDescription = StringUtils
						.removeHtml(info.getDescription());
				pdpDataParcelable.productId = sku.getItemId();
				pdpDataParcelable.averageRating = sku
						.getRatingsReviews().getAverageRating();
				pdpDataParcelable.productLabel = info.getProductLabel();
				pdpDataParcelable.productModel = info.getModelNumber();
				pdpDataParcelable.storeSkuNumber = info.getStoreSkuNumber();
				pdpDataParcelable.storeSkuType = sku.getAvailabilityType();
				// Only the first promotion and its first entry are copied. Later promotions are
				// ignored.
				if(sku.getPromotions() != null && sku.getPromotions().size() > 0){
					if (sku.getPromotions().get(0) instanceof Promotions) {
						Promotions promotion = (Promotions)sku.getPromotions().get(0);
						if (promotion != null) {
							PromotionEntry promotions = (PromotionEntry)promotion.getPromotionEntry().get(0);

							pdpDataParcelable.discountStartDate = promotions.getDiscountStartDate();
							pdpDataParcelable.discountEndDate = promotions.getDiscountEndDate();
							pdpDataParcelable.promoUrl = promotions.getPromoUrl();
							pdpDataParcelable.promoLongDescription = promotions.getPromoLongDescription();
							pdpDataParcelable.promoType = promotions.getPromoType();
							pdpDataParcelable.promoCode = promotions.getPromoCode();
							pdpDataParcelable.promoDescription = promotions.getPromoDescription();
						}
					}
				}
				// isLiveGoods is 1 when the product hides its price, otherwise 0.
				if (sku.getInfo()!=null && sku.getInfo().isHidePrice()) {
					pdpDataParcelable.isLiveGoods = 1;
				} else {
					pdpDataParcelable.isLiveGoods = 0;
				}
				// The square-foot price wins whenever it is non-null, even if empty. The final
				// price is used only when the square-foot price is null.
				pdpDataParcelable.productPrice = productSquareFtPrice != null ? productSquareFtPrice : productFinalPrice;
				// A missing or non-numeric review count becomes 0. For example, "12" gives 12 and
				// "" gives 0.
				try {
					pdpDataParcelable.productTotalReviews = Integer
							.parseInt(sku.getRatingsReviews()
									.getTotalReviews());
				} catch (Exception e) {
					pdpDataParcelable.productTotalReviews = 0;
					e.printStackTrace();
				}

				pdpDataParcelable.shipping = sku.getShipping();
				pdpDataParcelable.imageURL = PIPShareUtils.getProductImagePath(pipProduct);
				pdpDataParcelable.webURL = pipProduct.getSkus().getSku().getWebUrl();
				pdpDataParcelable.localImagePath = localImagePath;
				pdpDataParcelable.tinyURL = tinyURL;
				if(pipProductVO.getLocalStoreSku()!=null && pipProductVO.getLocalStoreSku().getPricing()!=null) {
					pdpDataParcelable.bulkPriceThresholdQty = pipProductVO.getLocalStoreSku().getPricing().getBulkPriceThresholdQty();
				}
				// Eligibility flags are stored as 1 or 0 ints rather than booleans.
				pdpDataParcelable.BOPISEligibililty = pipProductVO.isBOPISEligible() ? 1
						: 0;
				pdpDataParcelable.BOSSEligibility = pipProductVO.isBOSSEligible() ? 1
						: 0;
				if (getPipProduct()!=null && getPipProduct().getSkus() != null && getPipProduct().getSkus().getSku() != null) {
					pdpDataParcelable.isAppliance = ((getPipProduct().getSkus().getSku().getInfo().isIsAppliance())?1:0);
				}
				startActivityAnimation("");
                 }

			return pdpDataParcelable;
		}
	}

	/**
	 * On a cache hit, only the STH quantity is refreshed from the buy box; every other field keeps
	 * its first value. Quantity 0, or no buy box, gives "1", while 3 gives "3".
	 */
	private ShippingOptionsParcelable buildShippingOptionsParcelable() {

	     if (shippingOptionsParcelable != null) {
	   	 PIPBuyboxFragment pipBuyBox = (PIPBuyboxFragment) getSupportFragmentManager()
				.findFragmentByTag("buyboxFragment");
		 if(pipBuyBox != null) {
		  int sthQuantity = pipBuyBox.getSTHQuantity();
	 	  shippingOptionsParcelable.sthQuantity = sthQuantity == 0 ?
						"1" : Integer.toString(sthQuantity);
		  } else {
			  shippingOptionsParcelable.sthQuantity = "1";
		  }
		return shippingOptionsParcelable;
	} else {
		if (pipProduct != null) {
			shippingOptionsParcelable = new ShippingOptionsParcelable();
			if (pipProduct.getSkus() != null && pipProduct.getSkus().getSku() != null) {
				com.garbetor.home.network.certona.response.Sku sku = pipProduct
						.getSkus().getSku();

				if (sku != null) {
					Info info = sku.getInfo();
					shippingOptionsParcelable.brandName = info.getBrandName();
					if (shippingOptionsParcelable.brandName == null
							|| shippingOptionsParcelable.brandName.length() == 0) {
						shippingOptionsParcelable.brandName = "";
					}
					shippingOptionsParcelable.productLabel = info.getProductLabel();
					shippingOptionsParcelable.itemId = sku.getItemId();
					shippingOptionsParcelable.imageURL = PIPShareUtils.getProductImagePath(pipProduct);

					if (pipProductVO != null) {
						shippingOptionsParcelable.isBODFSEligible = pipProductVO
								.isBODFSEligible();
					}

					PIPBuyboxFragment pipBuyBox = (PIPBuyboxFragment) getSupportFragmentManager()
							.findFragmentByTag("buyboxFragment");
					if(pipBuyBox != null) {
					    int sthQuantity = pipBuyBox.getSTHQuantity();
					    shippingOptionsParcelable.sthQuantity = sthQuantity == 0 ?
									"1" : Integer.toString(sthQuantity);
					} else {
						shippingOptionsParcelable.sthQuantity = "1";
					}

					shippingOptionsParcelable.webURL = sku.getWebUrl();
					shippingOptionsParcelable.localImagePath = localImagePath;
					shippingOptionsParcelable.tinyURL = tinyURL;

					// Takes the text between the dollar sign and the first slash and drops commas.
					// "$1,299.00/each" gives "1,299.00", then "1299.00". With no slash, substring
					// throws and price stays empty.
					String price = "";
					try {
						int startIndex = productFinalPrice.indexOf("$");
						int lastIndex = productFinalPrice.indexOf("/");
						price = productFinalPrice.substring(startIndex + 1,
								lastIndex);
						price = price.replace(",", "");
					} catch (Exception e) {
					}
					shippingOptionsParcelable.productPrice = price;

					// Category info
					if (sku.getDimensions() != null&& sku.getDimensions().getDimensionEntry() != null) {
						// Category names come from the first ancestor of a default-breadcrumb
						// dimension. Entry 0 is the category, and entry 1, when present, is the
						// subcategory. A later matching dimension overwrites an earlier one.
						List<DimensionEntry> entries = sku.getDimensions().getDimensionEntry();
						for (DimensionEntry entry : entries) {
							if (entry.isIsDefaultBreadCrumb() && entry.getAncestors()!=null 
									&& entry.getAncestors().size()>0
									&& entry.getAncestors().get(0) != null && 
									((Ancestors) entry.getAncestors().get(0)).getEntries()!=null
									&& ((Ancestors) entry.getAncestors().get(0)).getEntries().size()>0)
							{
								shippingOptionsParcelable.contentCategory = ((Entry) ((Ancestors) entry.getAncestors().get(0)).getEntries().get(0)).getName();
								if(((Ancestors) entry.getAncestors().get(0)).getEntries().size()>1) {
									shippingOptionsParcelable.subContentCategory = ((Entry) ((Ancestors) entry.getAncestors().get(0)).getEntries().get(1)).getName();
								}
							}
						}
					}

				}
			}
		}
		return shippingOptionsParcelable;
		}

	}

	/**
	 * When opened from a recommendation on another product page, the previous product id is
	 * returned as the result. setResult runs before super.onBackPressed finishes the activity,
	 * because a result set after finishing is not delivered. Page analytics fields are cleared
	 * first.
	 */
	@Override
	public void onBackPressed() {

		if (isFromPIPCertona) {
			Intent intent = new Intent();
			intent.putExtra("PIP_PREVIOUS_PRODUCT_ID",
					previousProductId);
			setResult(RESULT_OK, intent);
		}
		clearAnalyticsModels();
		super.onBackPressed();
		if (isBackRequired)
			finishActivityAnimation("");
		else
			finishActivityAnimation("slidedown");
	}

	/**
	 * onToolBarBackClicked() is a general handler for toolbar back click across
	 * all Activities Add isFromPIPCertona condition inside PIP only
	 */
	public void onToolBarBackClicked() {
		// Mirrors onBackPressed but calls finish directly, which also runs the overridden finish
		// below.
		if (isFromPIPCertona) {
			Intent intent = new Intent();
			intent.putExtra("PIP_PREVIOUS_PRODUCT_ID",
					previousProductId);
			setResult(RESULT_OK, intent);
		}
		clearAnalyticsModels();
		finish();
		if (isBackRequired)
			finishActivityAnimation("");
		else
			finishActivityAnimation("slidedown");
	}

	/**
	 * Every finish applies the slide-down animation and clears the image persisted for sharing at
	 * localImagePath.
	 */
	@Override
	public void finish() {
		super.finish();
		finishActivityAnimation("slidedown");
		PIPShareUtils.clearPersistedImage(localImagePath);
	}

	/**
	 * Share extras attached to the in-store map launch. Needs a loaded pipProduct.
	 */
	private Bundle getPipShareBundleData() {
		Bundle b = new Bundle();
		b.putString("PROD_NAME", pipProduct.getSkus().getSku()
				.getInfo().getProductLabel());
		b.putString("PROD_IMAGE_LOCAL_PATH", localImagePath);
		b.putString("PROD_IMAGE_URL", PIPShareUtils.getProductImagePath(pipProduct));
		b.putString("TINY_URL", tinyURL);
		b.putBoolean("SHOW_SMS_OPTION", true);
		return b;
	}

	/**
	 * Opens search results for the keyword this page was launched with, marked as coming from the
	 * product page.
	 */
	public void onSearchButtonClick(View v) {
		PLPParcelable plp = new PLPParcelable();
		plp.setFromPIP(true);
		plp.setPipKeyWord(getIntent().getStringExtra("PIP_KEY_WORD"));
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("PLP_INPUT", plp);
		Intent intent = new Intent(this, PLPActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
		startActivityAnimation("foldback");
	}

	private void showPIPShareDialog() {

		// Sharing needs both a saved image and a short URL. Until both exist, the background
		// loader fetches them; whichever of the image and the short URL arrives last calls this
		// method again.
		if (StringUtils.isEmpty(localImagePath)
				|| StringUtils.isEmpty(tinyURL)) {
			if (pipProduct != null) {
				// Get persisted image path, tiny url and then show share option
				new LoadPIPShareContent().execute("");
			}
		} else {
			// With both the saved image and the short URL present, this sends the generic share
			// intent with the product label and URL, then records the share.
			PIPShareUtils.sendGenericPIPShareIntent(this, pipProduct.getSkus()
					.getSku().getInfo().getProductLabel(), tinyURL);
			sendPIPShareAnalytics();
		}
	}


	/**
	 * Sets the analytics product id before tracking the share event.
	 */
	private void sendPIPShareAnalytics() {
		AnalyticsModel.productId = pipProduct.getProductId();

		AnalyticsDataLayer.trackEvent(AnalyticsModel.PIP_SHARE);
	}

	/**
	 * Requests a short URL only when none is cached yet. The request is asynchronous through the
	 * callback, so this returns at once.
	 */
	private void makeBitlyURLRequest() {
		if (StringUtils.isEmpty(tinyURL)) {
			String productUrl = pipProduct.getSkus().getSku().getWebUrl();
			l.i(TAG, "PIPShare, Bitly URL request");
			RestAdapterFactory
					.getDefaultAdapter(TinyUrlWebInterface.BASE_URL)
					.create(TinyUrlWebInterface.class)
					.getTinyURL(PIPShareUtils.constructTinyURLRequestParams(productUrl),
									new TinyUrlWebCallback());
		}
	}

	/**
	 * Dismisses a share dialog left over from before the pause, without state checks. Then it
	 * checks whether the session store changed while the page was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		l.i(TAG, "onResume :" + getClass().getSimpleName());

		DialogFragment prev = (DialogFragment) getSupportFragmentManager().findFragmentByTag("PIPShareDialog");
		if (prev != null) {
			prev.dismissAllowingStateLoss();
		}
		// A different store record id replaces currentStore. The product is refetched for the new
		// store unless its id is empty.
		if (currentStore.recordId != UserSession.getInstance().getCurrentStoreVO().recordId) {
			l.e(TAG, "==Localized Store Changed ==");
			currentStore = UserSession.getInstance().getCurrentStoreVO();

			if (!StringUtils.isEmpty(currentStore.recordId))
				makeProductInfoRequest(productId, currentStore.recordId);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Opens the pickup store list for a result, with the product's fulfillment flags and local
	 * store id. Needs pipProductVO with a local store SKU.
	 */
	public void onAlternativeStoreClick(View view) {

		Intent pickUpStoreListIntent = new Intent(this,
				PIPPickupStoreListActivity.class);
		pickUpStoreListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pickUpStoreListIntent.putExtra("productID",
				productId);
		pickUpStoreListIntent.putExtra("PIP_IS_BOPIS",
				pipProductVO.isBOPIS());
		pickUpStoreListIntent.putExtra("PIP_IS_BOSS",
				pipProductVO.isBOSS());
		pickUpStoreListIntent.putExtra(
				"PIP_PICKUP_OR_SHIP_TO_STORE_ID", pipProductVO
						.getLocalStoreSku().getStoreId());
		// A null view adds the hide-ETA extra set to false.
		if (view == null)
			pickUpStoreListIntent.putExtra("PIP_PICKUP_HIDE_ETA",
					false);
		startActivityForResult(pickUpStoreListIntent,
				PIP_PICKUP_STORELIST_REQUEST_CODE);
		startActivityAnimation("foldback");
	}

	/**
	 * isFromSSKUOverLay is cleared on every result, so it stays true only for the request fired by
	 * an overlay selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		isFromSSKUOverLay = false;
		switch (requestCode) {
		case PIP_PICKUP_STORELIST_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				alternateStoreId = data
						.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_ID");
				alternateStoreName = data
						.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_NAME");
				alternateStoreDistance = data
						.getStringExtra("PIP_PICKUP_ALTERNATIVE_STORE_DISTANCE");

				l.i(getClass().getName(),
						"== On Activity Result-alternateStoreId:"
								+ alternateStoreId + alternateStoreName
								+ alternateStoreDistance);

				// Alternate-store mode is set before the request, so the callback carries the
				// store id and the handlers refresh basic info and the buy box in place.
				isAlternateStoreSelected = true;
				makeProductInfoRequest(productId, alternateStoreId);
			}
			break;
		case PIP_SIGN_IN_BEFORE_ADD_TO_LIST_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				launchAddToListActivity();
			}

			break;
		// An OK overlay result selects a new variant. Alternate-store mode is dropped, productId
		// becomes the chosen item, and the changed drop-downs are kept. The request uses the
		// current store.
		case PIP_OVERLAY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				showLoadingDialog();
				isFromSSKUOverLay = true;
				l.e(TAG,
						"Selected overlay itemId = ="
								+ data.getStringExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA"));
				isAlternateStoreSelected = false;
				productId = data.getStringExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA");
				modifiedDropDowns = data.getStringArrayListExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA_MODIFIED_DROP_DOWNS");
				makeProductInfoRequest(
						data.getStringExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA"),
						currentStore.recordId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Remembers the quantity and product id and tracks the add. A signed-out user is sent to
	 * sign-in first, and an OK sign-in result continues to the list screen.
	 */
	public void onEventMainThread(AddToListButtonClickEvent clickEvent) {

		mItemQuantity = clickEvent.itemQty;
		mProductid = clickEvent.productId;
		AnalyticsModel.productID = mProductid;
		AnalyticsDataLayer.trackEvent("my list add");
		setAddToMyListAnalytics();
		if (!UserSession.getInstance().hasUserSignedIn()) {
			launchSignInActivity();
		} else {
			launchAddToListActivity();
		}
	}

	private void setAddToMyListAnalytics() {

	}

	/**
	 * Needs the buy box fragment to exist. Its fulfillment option decides which store id goes to
	 * the pricing info screen.
	 */
	public void onValidThroughClick(View v) {
		Intent pricingInfoIntent = new Intent(this,
				PIPPricingInfoActivity.class);
		PIPBuyboxFragment pipBuyBox = (PIPBuyboxFragment) getSupportFragmentManager()
				.findFragmentByTag("buyboxFragment");
		String storeId = pipBuyBox.getStoreIdBasedOnFulfillmentOption();
		Bundle b = new Bundle();
		b.putParcelable("PDP_ACTIVITY_PDP_DATA", buildPDPParcelable());
		b.putString("FULFILLMENTOPTION_STORE_ID", storeId);
		pricingInfoIntent.putExtras(b);
		startActivity(pricingInfoIntent);
	}

	/**
	 * Sends the basic-info price map, the first promotion's long description when there is a
	 * promotion, the PDP data and the localized store id.
	 */
	public void onPriceDetailsClick(View v) {

		Intent priceDetailsIntent = new Intent(this,
				PIPPriceDetailsActivity.class);
		Map<String, String> priceMap = pipBasicInfoFragment.priceMap;

		HashMap<String, String> map = (HashMap<String, String>) priceMap;

		com.garbetor.home.network.certona.response.Sku sku = pipProduct
				.getSkus().getSku();
		Promotions promotion = (sku.getPromotions() != null && sku.getPromotions().size() > 0)
				? (Promotions) sku.getPromotions().get(0) : null;
		Bundle bundle = new Bundle();
		if (promotion != null) {
			PromotionEntry promotionEntry = (PromotionEntry) promotion.getPromotionEntry().get(0);
			String description = promotionEntry.getPromoLongDescription();
			bundle.putString("KEY_PROMO_DESCRIPTION", description);
		}

		bundle.putSerializable("KEY_PRICE_MAP", map);
		bundle.putParcelable("PDP_ACTIVITY_PDP_DATA", buildPDPParcelable());
		bundle.putString("FULFILLMENTOPTION_STORE_ID",
				UserSession.getInstance().getLocalizedStoreVO().recordId);
		priceDetailsIntent.putExtras(bundle);

		startActivity(priceDetailsIntent);
	}

	/**
	 * Opens the same price details screen in rebate mode. The rebate provider text is added only
	 * when the local store SKU has a store promotion with a long description.
	 */
	public void onInstantRebateDetailsClick(View v) {
		Intent priceDetailsIntent = new Intent(this,
				PIPPriceDetailsActivity.class);
		Map<String, String> priceMap = pipBasicInfoFragment.priceMap;
		HashMap<String, String> map = (HashMap<String, String>) priceMap;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_PRICE_MAP", map);
		bundle.putBoolean("IS_FROM_REBATE_PRICING", true);
		if ((pipProductVO != null)&&(pipProductVO.getLocalStoreSku() != null)) {
			StoreSku localStoreSku = pipProductVO.getLocalStoreSku();
			if (localStoreSku.getStorePromotion()!=null && localStoreSku.getStorePromotion().getLongDescription()!=null) {
				bundle.putString("REBATE_PROVIDER_NAME", localStoreSku.getStorePromotion().getLongDescription());
			}
		}
		priceDetailsIntent.putExtras(bundle);
		startActivity(priceDetailsIntent);
	}

	/* Launches the MAP pricing activity and displays Map price information */
	public void onMapPricingDetailsClick(View view) {
		Intent intent = new Intent(this, PIPMapPricingInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Account screen opened for a result. Its OK result resumes the pending add-to-list step.
	 */
	private void launchSignInActivity() {
		Intent signInIntent = new Intent(this, MyAccountActivity.class);
		signInIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT",
				true);
		startActivityForResult(signInIntent,
				PIP_SIGN_IN_BEFORE_ADD_TO_LIST_REQUEST_CODE);
		startActivityAnimation("");
	}

	/**
	 * An empty item id shows a toast instead of opening the list screen. mItemQuantity comes from
	 * the last add-to-list click.
	 */
	private void launchAddToListActivity() {
		if (pipProduct != null) {
			if (StringUtils.isEmpty(pipProduct.getSkus().getSku().getItemId())) {
				showToast("Productid is not available ...!", Toast.LENGTH_SHORT);
			} else {
				Intent addtoListIntent = new Intent(this,
						AddToListActivity.class);
				addtoListIntent.putExtra("productID", pipProduct.getSkus()
						.getSku().getItemId());
				addtoListIntent.putExtra("quantity", mItemQuantity);
				startActivity(addtoListIntent);
			}
		}
	}

	/**
	 * Opens another product page on top, passing the prefetched data and this product id as its
	 * previous id. This page stops taking product and SSKU responses, and its buy box and
	 * related-items fragments are unregistered, so replies for the new page do not rebuild this
	 * one.
	 */
	public void onEventMainThread(CertonaItemClickedEvent event) {
		Intent pipIntent = new Intent(this, PIPActivity.class);
		pipIntent.putExtra("PIP_PREFETCHED_BITMAP",
				event.getBitmap());
		pipIntent.putExtra("productID", event.getItemID());
		pipIntent
				.putExtra("PIP_PREFETCHED_SKU", event.getPrefetchedSku());
		pipIntent.putExtra("PIP_PREVIOUS_PRODUCT_ID", productId);
		pipIntent.putExtra("PIP_IS_FROM_CERTONA", true);

		EventBus.getDefault().unregister(this, PIPResponseEvent.class);
		EventBus.getDefault().unregister(this, PIPSSKUResponseEvent.class);
		if (buyboxFragment != null) {
			EventBus.getDefault()
					.unregister(buyboxFragment);
		}
		if (irgFragment != null) {
			EventBus.getDefault().unregister(irgFragment);
		}
		startActivity(pipIntent);
		startActivityAnimation("foldback");
	}
	
	/**
	 * A variant picked inside the page replaces productId and refetches for the current store
	 * without leaving the page.
	 */
	public void onEventMainThread(SuperSkuItemClickedEvent event) {
		productId = event.getItemID();
		makeProductInfoRequest(event.getItemID(), currentStore.recordId);
	}

	/**
	 * In-store mode uses the geofenced store, otherwise the localized store. The map opens only
	 * when that store exists. Share data is attached only when a share image has already been
	 * saved.
	 */
	@SuppressWarnings("deprecation")
	public void launchInstoreMapActivity(ProductVO productVO) {

		Intent intent = new Intent(this, InStoreMapActivity.class);
		final StoreVO storeVO;

		// Determine the source of store in order to pass it to the Map module.
		if (InstoreUtils.isInStoreModeActive()) {
			/**
			 * GeoFenced location's VO is fetched as the In-Store mode is in
			 * active mode.
			 */
			storeVO = UserSession.getInstance().getGeofencedStoreVO();
			intent.putExtra("IS_FROM_INSTORE", true);
		} else {
			/**
			 * Localised VO is fetched as In-Store is inactive. Map is opened
			 * from outside the In-store.
			 */
			storeVO = UserSession.getInstance().getLocalizedStoreVO();
			intent.putExtra("IS_FROM_INSTORE", false);
		}

		InStoreMapParcelable locationModel = new InStoreMapParcelable(storeVO, productVO);
		intent.putExtra("INSTORE_MAP_PARCELABLE_DATA", locationModel);
		intent.putExtra("IS_FROM_PIP", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("productID", productId);
		intent.putExtra("PIP_IS_BOPIS", pipProductVO.isBOPIS());
		intent.putExtra("PIP_IS_BOSS", pipProductVO.isBOSS());
		intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", pipProductVO.getLocalStoreSku().getStoreId());
		if (!StringUtils.isEmpty(localImagePath)) {
			intent.putExtra("PIP_PRODUCT_SHARE_INFORMATION", getPipShareBundleData());
		}
		// Check if a store exists before launching the Map
		if (storeVO != null) {
			startActivity(intent);
			startActivityAnimation("");
		}
	}

	/**
	 * Hides the progress dialog, keeps the overlay data for onStop to post, and opens the selector
	 * for a result. The chosen item comes back under the overlay request code.
	 */
	public void launchSkuOverlayActivity(SSKUOverlayData data, int position, boolean isSSKUSwatchToBeShown) {
		hideProgressDialog();
		this.sskuOverlayData = data;
		Intent i = new Intent(this, SSKUOverlaySelectorActivity.class);
		i.putExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA_POSITION", position);
		i.putExtra("IS_SSKU_COLOR_SWATCH_TO_BE_SHOWN", isSSKUSwatchToBeShown);
		startActivityForResult(i, PIP_OVERLAY_REQUEST_CODE);
	}

	/**
	 * List form of the overlay launch. It passes a tag instead of storing overlay data, and the
	 * kept copy is dropped in onStop.
	 */
	public void launchSkuOverlayActivity(String tag, ArrayList<SSKUOverlay> sskuOverlays, int position, boolean isSSKUSwatchToBeShown) {
		hideProgressDialog();
		// making a copy of the original list to avoid side affects
		this.mSskuOverlayList = new ArrayList<>(sskuOverlays.size());
		mSskuOverlayList.addAll(sskuOverlays);
		Intent i = new Intent(this, SSKUOverlaySelectorActivity.class);
		i.putExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA_POSITION", position);
		i.putExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA_TAG", tag);
		i.putExtra("IS_SSKU_COLOR_SWATCH_TO_BE_SHOWN", isSSKUSwatchToBeShown);
		startActivityForResult(i, PIP_OVERLAY_REQUEST_CODE);
	}

	/**
	 * While overlay data is set, it is posted on EventBus each time this activity stops, before
	 * the super call. The list copy is released after the super call.
	 */
	@Override
	protected void onStop() {

		if (sskuOverlayData != null)
			EventBus.getDefault().post(sskuOverlayData);

		super.onStop();
		mSskuOverlayList = null;
	}

	/**
	 * Creates a new non-cancelable dialog on every call and replaces the reference, so
	 * hideLoadingDialog can only dismiss the latest one.
	 */
	public void showLoadingDialog() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.loading));

		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Does nothing while the activity is finishing or the dialog is not showing. In those cases
	 * the reference is kept.
	 */
	public void hideLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Notice dialog with only an OK button. Clicking it dismisses the dialog and scrolls the page
	 * to the bottom.
	 */
	private void showBODFSDialog() {

		Bundle dialogInfo = new Bundle();
		dialogInfo.putString("DIALOG TITLE", getString(R.string.zipcode_generic));
		dialogInfo.putString("DIALOG_TEXT", getString(R.string.delivery_zip_select));
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
		dialogInfo.putInt("DIALOG_IDENTIFIER", 784492);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
		iDialog.show(getSupportFragmentManager(), "Bodfs Alert");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
			public void onDialogClicked(int identifier, Bundle arguments) {
				iDialog.dismiss();
				ScrollView view = (ScrollView) findViewById(R.id.pip_parent_sv);
				view.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	public boolean isFromSSKUOverLay() {
		return isFromSSKUOverLay;
	}

	/**
	 * Created empty on first access, so callers never receive null.
	 */
	public ArrayList<String> getModifiedDropDowns() {
		if(modifiedDropDowns == null)
			modifiedDropDowns = new ArrayList<>();
		return modifiedDropDowns;
	}

	/**
	 * Resets page-specific static analytics fields to empty, so they do not carry over into the
	 * next screen's tracking.
	 */
	private void clearAnalyticsModels() {
		AnalyticsModel.recommendedType = "";
		AnalyticsModel.irgDisplayed = "";
		AnalyticsModel.productFindingMethod = "";
		AnalyticsModel.productPosition = "";
		AnalyticsModel.cartAddLocation = "";
		AnalyticsModel.qandA = "";
	}

	/**
	 * Copies product, fulfillment, availability and type data into static analytics fields.
	 * irgDisplayed is set to "1" here and never cleared. For recommendation launches, the finding
	 * method prefers search, then browse, then the product-page value. Any exception is printed
	 * and ignored.
	 */
	private void setAnalytics() {
		try {
			if (pipProductVO != null) {
				AnalyticsModel.productID = pipProductVO.getProduct().getProductId();
				AnalyticsModel.prodFulfillEligibility = PIPUtils.getProdFulfillEligibility(pipProductVO);
				AnalyticsModel.prodAvailability = PIPUtils.getProductAvailability(pipProductVO);
				AnalyticsModel.productType = pipProductVO.getProduct().getSkus().getSku().getItemType();
				if (pipProductVO.getProduct() != null && pipProductVO.getProduct().getSkus() != null && pipProductVO.getProduct().getSkus().getSku() != null && pipProductVO.getProduct().getSkus().getSku().getInfo() != null && pipProductVO.getProduct().getSkus().getSku().getInfo().hasIrgItems()) {
					AnalyticsModel.irgDisplayed = "1";
				}

				if (pipProductVO.getLocalStoreSku() != null) {
					AnalyticsModel.priceType = PIPUtils.getPricingStrategyForAnalytics(pipProductVO.getLocalStoreSku(), PIPActivity.this);
				}
				if (isFromPIPCertona() || isFromPLPCertona()) {
					AnalyticsModel.productPosition = getCertonaOnClickProductPosition();
					if(isFromPLPSearchCertona()) {
						AnalyticsModel.productFindingMethod = AnalyticsModel.CERTONA_ONCLICK_FINDING_METHOD_SEARCH_PLP;
					} else if (isFromPLPBrowseCertona()) {
						AnalyticsModel.productFindingMethod = AnalyticsModel.CERTONA_ONCLICK_FINDING_METHOD_BROWSE_PLP;
					} else {
						AnalyticsModel.productFindingMethod = AnalyticsModel.CERTONA_ONCLICK_FINDING_METHOD_PIP;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PIPBasicInfoFragment callback with the computed prices, which buildPDPParcelable and
	 * buildShippingOptionsParcelable read later. A launch URI whose host is review, in any case,
	 * then opens the detail page on its reviews.
	 */
	@Override
	public void onPriceCalculationCompleted(String productFinalPrice, String productSquareFtPrice) {
		l.i(getClass().getSimpleName(), "productFinalPrice" + productFinalPrice);
		this.productFinalPrice = productFinalPrice;
		this.productSquareFtPrice = productSquareFtPrice;

		// Deep link that asks for the reviews
		Uri data = getIntent().getData();

		if(data != null) {
			String host = data.getHost();
			if(host != null && host.equalsIgnoreCase("review")) {
				launchPdpActivity(true);
			}
		}

	}

    /**
     * Shows the banner and returns true when the SKU's availability marks it discontinued.
     * Otherwise it hides the banner and returns false. A missing level anywhere counts as not
     * discontinued.
     */
    public boolean isDiscontinued() {
		if(pipProduct != null && pipProduct.getSkus() != null && pipProduct.getSkus().getSku() != null && pipProduct.getSkus().getSku().getItemAvailability() !=null && pipProduct.getSkus().getSku().getItemAvailability().isDiscontinuedItem()) {
			discontinuedProductBanner.setVisibility(View.VISIBLE);
			return true;
		} else  {
			discontinuedProductBanner.setVisibility(View.GONE);
			return false;
		}
	}



	public String getProductId() {
		return productId;
	}

	public String getPreviousProductId() {
		return previousProductId;
	}

	public boolean isFromPIPCertona() {
		return isFromPIPCertona;
	}

	public boolean isFromPLPSearchCertona() {
		return isFromPLPSearchCertona;
	}

	public boolean isFromPLPCertona() {
		return isFromPLPCertona;
	}

	public boolean isFromPLPBrowseCertona() {
		return isFromPLPBrowseCertona;
	}

	public Product getPipProduct() {
		return pipProduct;
	}

	public PIPProductVO getPipProductVO() {
		return pipProductVO;
	}

	public PIPSSKUVO getPipSSKUVO() {
		return pipSSKUVO;
	}

	public Fragment getBuyboxFragment() {
		return buyboxFragment;
	}

	/**
	 * Empty until the basic-info fragment reports its price calculation.
	 */
	public String getProductFinalPrice() {
		return productFinalPrice;
	}

	/**
	 * Created on first call. onCreate fills it with the screen metrics.
	 */
	public DisplayMetrics getDisplayMetrics() {
		if (displayMetrics == null)
			displayMetrics = new DisplayMetrics();
		return displayMetrics;
	}

	/**
	 * Before opening the cart, this activity and its buy box stop receiving add-to-list dialog
	 * events.
	 */
	@Override
	protected void startCart() {
		EventBus.getDefault().unregister(this, AddToListDialogClickEvent.class);
		if (getBuyboxFragment() != null) {
			EventBus.getDefault().unregister(getBuyboxFragment(),
					AddToListDialogClickEvent.class);
		}
		super.startCart();
	}

	public String getShoppingListFreeFormText() {
		return shoppingListFreeFormText;
	}

	public String getTinyURL() {
		return tinyURL;
	}

	/**
	 * Created empty on first access, so callers can add to it directly.
	 */
	public List<String> getSelectedItemIds() {
		if (selectedItemIds == null) {
			selectedItemIds = new ArrayList<String>();
		}
		return selectedItemIds;
	}

	/**
	 * Created empty on first access and shared with the callers that fill it.
	 */
	public Map<String, Integer> getOriginalAttributePositions() {
		if(originalAttributePositions==null){
			originalAttributePositions = new HashMap<String, Integer>();
		}
		return originalAttributePositions;
	}

	/**
	 * Nested map created empty on first access, so callers never receive null.
	 */
	public Map<String, Map<String, Map<String, String>>> getCompleteSuperSkuCollection() {
		if(completeSuperSkuCollection==null){
			completeSuperSkuCollection = new HashMap<String, Map<String,Map<String,String>>>();
		}
		return completeSuperSkuCollection;
	}

	public boolean isShouldConsiderSwatchValue() {
		return shouldConsiderSwatchValue;
	}

	public List<String> getListOfAttributeNamesToBeMatched() {
		return listOfAttributeNamesToBeMatched;
	}

	public String getPriceTypeForAnalytics() {
		return priceTypeForAnalytics;
	}

	public void setPriceTypeForAnalytics(String priceTypeForAnalytics) {
		this.priceTypeForAnalytics = priceTypeForAnalytics;
	}

	/**
	 * Question count stored through setTotalResults. A value above 0 sends question clicks to the
	 * landing screen instead of the ask form.
	 */
	public int getTotalResults() {
		return totalResults;
	}

	/**
	 * Ignored until the scroll view has been found in onCreate.
	 */
	public void setScrollLocalYLimit(int pixelY) {
		if (scrollView != null)
			scrollView.setScrollableLimitY(pixelY);
	}

	public void switchScrollable(boolean able){
		scrollView.setScrollingEnabled(able);
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	/**
	 * Forwards a non-empty fulfillment type to the related-items fragment, if one was created.
	 */
	@Override
	public void onFulfillmentOptionChanged(String type) {
		if(irgFragment != null && !StringUtils.isEmpty(type))
		((IRGFragment)irgFragment).onFulfilmentOptionsChanged(type);
	}

	public String getCertonaOnClickProductPosition() {
		return certonaOnClickProductPosition;
	}

	@Override
	protected boolean isShareOptionRequired() {
		return true;
	}

	/**
	 * The home button follows the toolbar back path and the share item starts the share flow. Any
	 * other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		l.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");

		switch (item.getItemId()) {
		case android.R.id.home:
			// toolbar back button clicked
			onToolBarBackClicked();
			break;
		case R.id.toolbar_share:
			showPIPShareDialog();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;

	}

	/**
	 * Background loader for share content. It starts the short URL request, looks up the saved
	 * image path for the product image, and back on the main thread opens the share sheet if both
	 * are now present.
	 */
	private class LoadPIPShareContent extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// Make tiny URL request
			makeBitlyURLRequest();

			// Fetch persisted local image path
			String imagePath = "";
			try {
				imagePath = PIPShareUtils.getPersistedImagePath(PIPShareUtils.getProductImagePath(pipProduct));
			} catch (Exception e) {
				l.e("PIPShare", e.toString());
			}
			return imagePath;
		}

		/**
		 * Shows the progress dialog, which stays up until the post step or the short URL handler
		 * hides it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			localImagePath = result;
			// A null or empty result is normalized to the empty string.
			if (localImagePath == null || localImagePath.length() == 0) {
				localImagePath = "";
			}
			// If the short URL is still missing, only the progress dialog is hidden here. The
			// short URL reply then opens the sheet, because the image path is already set.
			if (StringUtils.isEmpty(localImagePath) || StringUtils.isEmpty(tinyURL)) {
				hideProgressDialog();
			} else {
				showPIPShareDialog();
			}
		}
	}

}
