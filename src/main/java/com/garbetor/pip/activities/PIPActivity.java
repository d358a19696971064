/*
 * Shows the detail page for one product and keeps it in step with the user's store, zip code and
 * cart. onCreate finds the item id in either a deep-link URI or the "productID" extra, and
 * updateSelectedStores builds the store map and calls makePIPRequest. That request always sends a
 * legacy product-info call. Depending on the preferred-pricing and BOPIS switches, it also sends a
 * GraphQL call, which a program-tier call may come before. The EventBus responses set status flags
 * that mergeGraphQLandLegacyPIPCall checks before populatePIPCards fills the card list,
 * breadcrumbs and sticky header. Other handlers react to cart, badge and store-selection events,
 * and onBackPressed closes the first open bottom sheet before leaving.
 */
package com.garbetor.pip.activities;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.ExternalAnalyticsLayer;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent;
import com.garbetor.core.events.NearbyStoreSelection;
import com.garbetor.core.events.PIPBadgeUpdateEvent;
import com.garbetor.core.events.ViewCreated;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.events.StoreSelectionBottomSheetStatusEvent;
import com.garbetor.core.webviews.ThdInAppWebView;
import com.garbetor.fetch.api.FetchActivity;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.utilities.SearchTextListener;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.data.atc.ATCRecListItem;
import com.garbetor.pip.data.atc.ButtonState;
import com.garbetor.pip.events.ATCRecReceivedEvent;
import com.garbetor.pip.events.PIPBadgeCallbackEvent;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.events.PIPCartLaunchedEvent;
import com.garbetor.pip.events.PIPGraphQLCallbackEvent;
import com.garbetor.pip.events.ProgramTierGraphQLCallbackEvent;
import com.garbetor.pip.utils.PIPGraphNetworkUtils;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.utils.PIPNewUtils;
import com.garbetor.pip.views.PIPRecyclerView;
import com.garbetor.pip.views.bottomsheet.ATCRecListItemAdapter;
import com.garbetor.pip.views.bottomsheet.FinancingDetailsBottomSheet;
import com.garbetor.pip.views.bottomsheet.HdppBottomSheet;
import com.garbetor.pip.views.bottomsheet.PIPAdditionalLocationSheet;
import com.garbetor.pip.views.bottomsheet.PIPChangeZipSheet;
import com.garbetor.pip.views.bottomsheet.PIPCurbsidePickupSheet;
import com.garbetor.pip.views.bottomsheet.PIPDeliveryHowItWorksSheet;
import com.garbetor.pip.views.bottomsheet.PIPMapPricingInfoBottomSheet;
import com.garbetor.pip.views.bottomsheet.PIPPreferredPricingBottomSheet;
import com.garbetor.pip.views.bottomsheet.PIPPricingDetailsBottomSheet;
import com.garbetor.pip.views.bottomsheet.PIPPricingInfoBottomSheet;
import com.garbetor.pip.views.breadcrumbs.BreadcrumbsView;
import com.garbetor.pip.views.cards.buybox.BuyBoxCard;
import com.garbetor.pip.views.cards.buybox.BuyBoxItem;
import com.garbetor.pip.views.cards.rating.PIPRatingItem;
import com.garbetor.pip.views.stickyheader.PIPStickyHeaderData;
import com.garbetor.pip.views.stickyheader.RatingIntegratedTextView;
import com.garbetor.graphplp.activity.ProductComparisonGraphQLActivity;
import com.garbetor.product.cart.CartUtils;
import com.garbetor.product.model.AddToList;
import com.garbetor.product.network.response.plp.BreadCrumb;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.product.pip.aislebin.StoreSku;
import com.garbetor.product.pip.model.ProgramTierEntry;
import com.garbetor.product.utils.AnalyticsUtils;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.product.utils.share.ShareKhan;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface;
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet;
import com.garbetor.user.instantcheckout.InstantCheckoutNetworkUtils;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Product information page for a single product, opened from within the app as well as from deep links.
 */
public class PIPActivity extends FetchActivity {

    /**
     * Built in initViews and filled by setAnalyticsModel each time product data or the activity
     * resumes; trackAnalytics and the sticky-header rating click fire events through it.
     */
    PIPAnalyticsLayer analyticsLayer;
    ListsAnalyticsLayer listsAnalyticsLayer;

    /**
     * Store id list from the PIP_NEARBY_STORES extra; it may be null when the extra is absent, and
     * setAnalyticsModel uses it to choose the "anchor" or "nearby" store tab.
     */
    public ArrayList<String> nearbyStoresList;
    private static final String TAG = "PIPActivity";
    /**
     * Read from the launching intent, then forced to the paid-external value when a deep-link URI
     * contains cm_mmc; it is copied into the static AnalyticsModel and into analyticsLayer.
     */
    private String productFindingMethod;
    /**
     * Null until the first successful populatePIPCards; sticky-header add to cart, review
     * scrolling and the custom blinds dialog read it directly, so they expect data to be loaded.
     */
    private PIPData pipdata;
    /**
     * Created anew on each share and released in onDestroy.
     */
    private ShareKhan shareKhan;
    /**
     * Product id from the deep link or the "productID" extra; every product request is skipped
     * while it is null or empty.
     */
    private String itemId;
    /**
     * Card list whose child positions are matched against pipdata's item list by index when
     * looking for the buy box or the reviews card.
     */
    private PIPRecyclerView pipRecyclerView;

    /**
     * Also cast to ConstraintLayout in setupStickyHeaderCartView, and its height serves as the
     * "top" scroll offset so content starts just below it.
     */
    private View stickyHeader;
    private ImageView imageStickyHeaderIcon;
    private RatingIntegratedTextView ratingIntegratedTextView;
    /**
     * Label set by setProceedToCartText; setupStickyHeaderCartView moves it into or out of the
     * sticky header.
     */
    private Button proceedToCartButton;
    /**
     * Each bottom sheet view is found in initViews, opened by a launch method that gets the bottom
     * navigation's position, and closed by onBackPressed.
     */
    private FinancingDetailsBottomSheet financingDetailsBottomSheet;
    private PIPPricingInfoBottomSheet pricingInfoBottomSheet;
    private PIPPreferredPricingBottomSheet preferredPricingBottomSheet;
    private PIPMapPricingInfoBottomSheet mapPricingInfoBottomSheet;
    private PIPPricingDetailsBottomSheet pricingDetailsBottomSheet;
    private PIPDeliveryHowItWorksSheet howItWorksBottomSheet;
    private PIPCurbsidePickupSheet curbsidePickupSheet;
    private HdppBottomSheet protectionPlanBottomSheet;
    private PIPChangeZipSheet changeZipBottomSheet;
    private PIPAdditionalLocationSheet additionalLocationSheet;
    private BreadcrumbsView breadcrumbsView;
    private ImageView shareIcon;
    private ImageButton buttonAddToList;
    /**
     * From the BARCODE_SCAN extra; makes setAnalyticsModel report the "scan" search type along
     * with productBarCode.
     */
    private boolean isFromBarcodeScan = false;
    /**
     * PIP_SCROLL_TO_VIEW extra, 0 when absent; the ViewCreated handler compares it with 17 to
     * decide whether to scroll to reviews.
     */
    private int viewToScrollTo = 0;
    private String productBarCode = "";
    /**
     * Store map keyed by store id, passed to the legacy product request; it is replaced by a new
     * map whenever the selection is rebuilt.
     */
    public HashMap<String, Store> selectedStores;
    // Stores used for the last product request, used to detect a change of the store selection.
    public HashMap<String, Store> tempSelectedStores;
    /**
     * Set through setQuantity, 0 until then; getQuantity reports 0 as 1, while onAddToListClicked
     * and getPrice use the raw value, so before any setQuantity call they report 0 units and 0
     * revenue.
     */
    private int quantity;
    /**
     * Unit price from setPrice, multiplied by quantity for list revenue and getPrice.
     */
    private float price;
    private ProgressBar progressBar;
    /**
     * Its visibility doubles as state: visible means the proceed-to-cart bar is hidden, and
     * setupStickyHeaderCartView returns early when the requested state already matches.
     */
    private Group stickyHeaderGroup;
    private NestedScrollView nestedScrollView;
    /**
     * Zip code used by the last request; updateSelectedStores and onResume compare it with the
     * current dynamic ETA zip to decide whether to reload.
     */
    private String bodfsDeliveryZipCode;
    //Bopis paint banner
    private ConstraintLayout bopisPaintBannerLayout;
    private ImageView bopisPaintBannerView;
    private ImageView paintBannerCloseButton;

    // Atc Rec
    private View bottomSheet;
    /**
     * Shows the add-to-cart recommendations; a new adapter is set on every response.
     */
    private RecyclerView bottomSheetRecycler;
    /**
     * Controls the recommendation sheet; resetAddToCartViews reads its state, so
     * initATCRecBottomSheet must run before any reset.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Replaced on each successful recommendation response; updateATCRecBottomSheet changes an
     * entry's button state in place.
     */
    @Nullable
    public List<ATCRecListItem> recList;

    // Overlay variables
    private FrameLayout recyclerOverlay;

    // Flag used to perform scroll to top, incase the user has selected an invalid combination
    private boolean flagInvalidCombinationSelected;

    // Boolean use to check whether the keyboard is opened for the view scrolled to
    private boolean isKeyboardOpen = false;
    /**
     * Last view handed to scrollToAnyView; clearFocus only touches it while isKeyboardOpen is
     * true, and only scrollToAnyView sets that flag after assigning this field.
     */
    private View viewToScroll = null;
    /**
     * Request code used when opening the nearby store list from onCheckNearByStoresClicked.
     */
    private static final int PIP_PICKUP_STORELIST_REQUEST_CODE = 1;
    //performance tracking variables
    Trace performanceTrace;

    //region API call status variables
    private boolean hasRecievedPIPLegacyAPICall = false;
    /**
     * Together with the legacy and program-tier flags, decides when both responses are in; all are
     * cleared at the start of each makePIPRequest.
     */
    private boolean hasRecievedGraphQLAPICall = false;
    private boolean hasProgramTierCallFailed = false;
    /**
     * Latest responses, kept so mergeGraphQLandLegacyPIPCall and populatePIPCards can combine them
     * once the flags allow.
     */
    private PIPCallbackEvent pipLegacyCallbackEvent = null;
    private PIPGraphQLCallbackEvent pipGraphQLCallbackEvent = null;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trace and timer started here are stopped in populatePIPCards, so they measure up to
        // the first merged response.
        setContentView(R.layout.activity_pip_new);
        performanceTrace = FirebasePerformance.getInstance().newTrace("PIP");
        performanceTrace.start();
        AppLogger.startTimer("PIP");
        // Views must be found before updateSelectedStores, because makePIPRequest shows
        // progressBar and the reset helpers read bottomSheetBehavior.
        initViews();
        showToolbarLocalizationPill();

        Intent intent = getIntent();
        productFindingMethod = AnalyticsUtils.getProductFindingMethodFromIntent(intent);

        // Barcode and scroll-target extras are read before the deep-link branch so they are set on
        // every path.
        isFromBarcodeScan = getIntent().getBooleanExtra("BARCODE_SCAN", false);
        productBarCode = getIntent().getStringExtra("PRODUCT_BAR_CODE");
        viewToScrollTo = getIntent().getIntExtra("PIP_SCROLL_TO_VIEW", 0);
        productBarCode = getIntent().getStringExtra("PRODUCT_BAR_CODE");

        // Deep links choose between three targets by URI path; anything else is treated as a
        // product link.
        if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                // Exact, case-insensitive match on the comparison path hands the URI to the
                // comparison screen; the return skips the rest of onCreate.
                if ("/p/compare/".equalsIgnoreCase(data.getPath())) {
                    Intent comparisonIntent = new Intent(this, ProductComparisonGraphQLActivity.class);
                    comparisonIntent.setAction(Intent.ACTION_VIEW);
                    comparisonIntent.setData(data);
                    startActivity(comparisonIntent);
                    finish();
                    return;
                } else if (StringUtils.isNotEmpty(data.getPath()) && data.getPath().contains("/p/sets/")) {
                    if (StringUtils.isNotEmpty(intent.getDataString())) {
                        new ThdInAppWebView(this).loadUrlInAppExcludingCurrentApp(intent.getDataString());
                        finish();
                    }
                } else if (StringUtils.isNotEmpty(data.getPath()) && data.getPath().contains("/p/rental/")) {
                    if (StringUtils.isNotEmpty(intent.getDataString())) {
                        new ThdInAppWebView(this).loadUrlInAppExcludingCurrentApp(intent.getDataString());
                        finish();
                    }
                } else {
                    // Checks the whole URI text for cm_mmc before extracting the id, so the
                    // finding method is set before it is copied into AnalyticsModel below.
                    if (data.toString().contains("cm_mmc")) {
                        productFindingMethod = AnalyticsModel.PRODUCT_FINDING_METHOD_PAID_EXTERNAL;
                    }
                    itemId = PIPHelperUtils.extractItemIdFromUri(data);
                }
            }
        } else {
            // Launches from inside the app pass the id directly instead of a URI.
            itemId = intent.getStringExtra("productID");
        }

        nearbyStoresList = intent.getStringArrayListExtra("PIP_NEARBY_STORES");

        // Taking the zip snapshot before updateSelectedStores means its zip comparison sees no
        // change on first launch, so the first request comes only from the store-change check.
        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();

        // On first call tempSelectedStores is still null, so a request goes out whenever itemId is
        // non-empty.
        updateSelectedStores();

        AnalyticsModel.productFindingMethod = productFindingMethod;

        // Registers this screen by its simple class name for survey analytics.
        new ExternalAnalyticsLayer().registerActivityForSurveyAnalytics(this.getClass().getSimpleName());

        // Gives the inherited snackbarRefView the page root so snackbars attach to this layout.
        snackbarRefView = findViewById(R.id.activity_pipnew);
    }

    /**
     * Rebuilds the store map, then reloads if the set of store ids changed or, with buy box tiles
     * on, if the delivery zip changed; for example keys {101, 102} against a previous {101}
     * differ, so a request is sent and the new map is remembered.
     */
    private void updateSelectedStores() {
        // With the nearby-store count shown, the map comes from the session's nearby selection;
        // otherwise it holds only the current store.
        if (abstractActivityPresenter.isShowNearbyStoreNumber()) {
            selectedStores = PIPHelperUtils.getSelectedStores(UserSession.getInstance().getSelectedNearByStoresForPLP());
            updateToolbarLocalizationStore(UserSession.getInstance().getCurrentStoreVO().name);
        } else {
            // If nearby stores is turned off make a store request only to the current store (anchor store)
            hideToolbarLocalizationNearbyStoreCount();

            selectedStores = new HashMap<>();
            // The single anchor store is created with a 0.0f distance from the current store's
            // record id.
            Store store = PIPHelperUtils.createStore(UserSession.getInstance().getCurrentStoreVO().recordId, 0.0f);
            selectedStores.put(store.getStoreId(), store);
            updateToolbarLocalizationStore(store.getStoreName());
        }

        // Only key sets are compared, so the same store ids with different Store values do not
        // trigger a reload.
        if (tempSelectedStores == null
                || tempSelectedStores.keySet() == null
                || !selectedStores.keySet().equals(tempSelectedStores.keySet())) { // Check if stores have changed
            if (itemId != null && !itemId.isEmpty()) { // Make request only if item id is valid.
                // The same map object is remembered; later rebuilds create new maps, so the next
                // comparison is against this request's stores.
                tempSelectedStores = selectedStores;
                makePIPRequest(itemId);
                // Returning here keeps the zip check below from sending a second request in the
                // same call.
                return;
            }
        }
        // A zip change only reloads when the buy box tiles switch is on, and the snapshot is
        // updated first so the next check sees no change.
        if (!bodfsDeliveryZipCode.equalsIgnoreCase(PIPUtils.getDynamicETAZipCode()) // Check if zip code has been changed
                && Environment.isFeatureActive("EnableBuyBoxTilesPIP")) { // Only update UI if buyboxtile feature is on
            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
            makePIPRequest(itemId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is only inflated with nearby stores on; otherwise the inherited menu
        // handling is all that runs.
        if (Environment.isFeatureActive("EnableNearbyStores")) {
            toggleToolBarItems();
            getMenuInflater().inflate(R.menu.toolbar_menu_search, menu);
            if (Environment.isFeatureActive("EnableNearbyStores")) {
                // The search bar lives in the action view of the search header item, so its child
                // views are reached through that view.
                View v = menu.findItem(R.id.search_header_view).getActionView();
                setUpSearchBar(v);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Recolors the localization bar and the nearby-store count text for B2B and B2X users; other
     * users keep the layout's default colors.
     */
    private void toggleToolBarItems() {
        if (Environment.isFeatureActive("EnableNearbyStores")) {
            if (getToolbar() != null) {
                if (getToolbar().getMenu() != null) {
                    if (UserSession.getInstance().isB2BUser()) {
                        getLocalizationToolbarLayout().setBackgroundColor(ContextCompat.getColor(this, R.color.ProColorPrimary));
                        getLocalizationNeabyStoreCountTxtView().setTextColor(getResources().getColor(R.color.DarkGrey));
                    } else if (UserSession.getInstance().isB2XUser()) {
                        getLocalizationToolbarLayout().setBackgroundColor(ContextCompat.getColor(this, R.color.B2XColorPrimary));
                        getLocalizationNeabyStoreCountTxtView().setTextColor(getResources().getColor(R.color.DarkGrey));
                    }
                }
            }
        }
    }


    /**
     * Styles the toolbar search bar for the user type and routes clicks on camera, barcode, voice
     * and the text field to one SearchTextListener.
     */
    private void setUpSearchBar(View v) {
        EditText searchEditText = v.findViewById(R.id.search_view);
        ImageView camera = v.findViewById(R.id.camera);
        ImageView barcodeScan = v.findViewById(R.id.barcodeScan);
        ImageView voiceSearch = v.findViewById(R.id.voice_search);
        ImageView searchIcon = v.findViewById(R.id.searchIcon);
        RelativeLayout searchContainer = v.findViewById(R.id.layout_search_action_container);

        // The cart icon opens the cart through startCart, so button labels are reset the same way
        // as from other entry points.
        ImageView cartIcon = v.findViewById(R.id.cartIcon);
        cartIcon.setImageResource(R.drawable.icon_cart_white);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIPActivity.this.startCart();
            }
        });
        if (UserSession.getInstance().isB2BUser()) {
            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.Black));
            searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.Black));

            searchContainer.setBackgroundResource(R.drawable.edittext_rounded_pro);
            camera.setImageResource(R.drawable.icon_camera_black);
            barcodeScan.setImageResource(R.drawable.icon_barcode_black);
            voiceSearch.setImageResource(R.drawable.icon_mic_black);
            searchIcon.setImageResource(R.drawable.icon_search_black);
        } else if (UserSession.getInstance().isB2XUser()) {
            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.White));
            searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.White));

            searchContainer.setBackgroundResource(R.drawable.edittext_rounded_b2x_home);
            camera.setImageResource(R.drawable.icon_camera_white);
            barcodeScan.setImageResource(R.drawable.icon_barcode_white);
            voiceSearch.setImageResource(R.drawable.icon_mic_white);
            searchIcon.setImageResource(R.drawable.icon_search_white);
        } else {
            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.White));
            searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.White));

            searchContainer.setBackgroundResource(R.drawable.edittext_rounded);
            camera.setImageResource(R.drawable.icon_camera_white);
            barcodeScan.setImageResource(R.drawable.icon_barcode_white);
            voiceSearch.setImageResource(R.drawable.icon_mic_white);
        }

        // Paddings are given in dp and converted to pixels for the current screen density.
        camera.setPadding(DeviceUtils.dipToPixel(2), 0, DeviceUtils.dipToPixel(5), 0);
        barcodeScan.setPadding(DeviceUtils.dipToPixel(2), 0, DeviceUtils.dipToPixel(2), 0);
        voiceSearch.setPadding(DeviceUtils.dipToPixel(2), 0, DeviceUtils.dipToPixel(2), 0);

        SearchTextListener searchTextListener = new SearchTextListener.SearchTextListenerBuilder()
                .setBarcodeScanIV(barcodeScan)
                .setvoiceSearchIV(voiceSearch)
                .setImageSearchIV(camera)
                .setActivity(this)
                .setSearchEditText(searchEditText)
                .setSearchPage("pip")
                .create();

        camera.setOnClickListener(searchTextListener);
        barcodeScan.setOnClickListener(searchTextListener);
        voiceSearch.setOnClickListener(searchTextListener);
        searchEditText.setOnClickListener(searchTextListener);

        // When Environment.isFirstPhone() is true, camera and voice search are hidden; the barcode
        // icon stays.
        if (Environment.isFirstPhone()) {
            camera.setVisibility(View.GONE);
            voiceSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the id; no request is sent until makePIPRequest or a store change runs.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Announces the cart launch with this instance's hashCode, puts "view in cart" labels back to
     * "add to cart" with the reset that matches the buy box tiles switch, then opens the cart
     * through the parent class.
     */
    @Override
    public void startCart() {
        EventBus.getDefault().post(new PIPCartLaunchedEvent(hashCode()));
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
            resetAddToCartViewsBBTtiles();
        } else {
            resetAddToCartViews();
        }
        super.startCart();
    }

    /**
     * Refreshes analytics, store selection and zip on every return to the page, then resets
     * instant checkout on the buy box when its settings changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAnalyticsModel();
        if (Environment.isFeatureActive("EnableNearbyStores")) {
            // Also refreshes the store map, so a store change made on another screen reloads the
            // product here.
            updateSelectedStores();
            if (abstractActivityPresenter.isShowNearbyStoreNumber()) {
                updateNearbyStoreCount(abstractActivityPresenter.getNumberOfCheckedNearbyStores());
            } else {
                hideToolbarLocalizationNearbyStoreCount();
            }
        } else {
            // With nearby stores off, only a zip change can trigger a reload on resume.
            if (!bodfsDeliveryZipCode.equalsIgnoreCase(PIPUtils.getDynamicETAZipCode()) // Check if zip code has been changed
                    && Environment.isFeatureActive("EnableBuyBoxTilesPIP")) { // Only update UI if buyboxtile feature is on
                bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                makePIPRequest(itemId);
            }
        }
        // Reset the instant checkout state of the buy box card when its settings were updated
        if (InstantCheckoutNetworkUtils.INSTANCE.isSettingsUpdated()) {
            showProgressDialog();
            // Finds the buy box by fixed position: child 0 of the scroll view, if it is a
            // ConstraintLayout, then its child 1 as a FrameLayout holding a RecyclerView; a
            // different layout would make these casts fail.
            View view = nestedScrollView.getChildAt(0);
            if (view instanceof ConstraintLayout) {
                FrameLayout buyBoxLinearLayout = (FrameLayout) ((ConstraintLayout) view).getChildAt(1);
                RecyclerView recyclerView = (RecyclerView) buyBoxLinearLayout.getChildAt(0);
                for (int layoutIndex = 0; layoutIndex < recyclerView.getChildCount(); layoutIndex++) {
                    View recyclerRowView = recyclerView.getChildAt(layoutIndex);
                    // Only the first BuyBoxCard among laid-out rows is reset; it is marked as
                    // having an API call in flight before resetting.
                    if (recyclerRowView instanceof BuyBoxCard) {
                        ((BuyBoxCard) recyclerRowView).isApiCallMade = true;
                        ((BuyBoxCard) recyclerRowView).resetInstantCheckout();
                        break;
                    }
                }
            }
        }
    }

    /**
     * On stop, "view in cart" labels are put back, with the reset routine chosen by the buy box
     * tiles switch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
            resetAddToCartViews();
        } else {
            resetAddToCartViewsBBTtiles();
        }
    }

    /**
     * Creates both analytics layers and finds every view the activity uses later; it must run
     * before any request or reset.
     */
    private void initViews() {
        analyticsLayer = new PIPAnalyticsLayer(new AnalyticsBaseLayer());
        listsAnalyticsLayer = new ListsAnalyticsLayer(new AnalyticsBaseLayer());
        pipRecyclerView = findViewById(R.id.pipRecyclerView);
        stickyHeader = findViewById(R.id.stickyHeader);
        imageStickyHeaderIcon = findViewById(R.id.imageViewIcon);
        ratingIntegratedTextView = findViewById(R.id.pipReviewText);
        proceedToCartButton = findViewById(R.id.proceedToCartButton);
        financingDetailsBottomSheet = findViewById(R.id.financingDetailsBottomSheet);
        pricingInfoBottomSheet = findViewById(R.id.pipPricingInfoBottomSheet);
        preferredPricingBottomSheet = findViewById(R.id.PIPPreferredPricingBottomSheet);
        mapPricingInfoBottomSheet = findViewById(R.id.pipMapPricingInfoBottomSheet);
        pricingDetailsBottomSheet = findViewById(R.id.pipPricingDetailsBottomSheet);
        howItWorksBottomSheet = findViewById(R.id.pipHowItWorksSheet);
        curbsidePickupSheet = findViewById(R.id.pipCurbsideSheet);
        protectionPlanBottomSheet = findViewById(R.id.pipHdppBottomSheet);
        changeZipBottomSheet = findViewById(R.id.pipChangeZipSheet);
        // The proceed-to-cart bar uses the same startCart path as the toolbar cart icon.
        proceedToCartButton.setOnClickListener(view -> startCart());

        //Sticky Header Views
        stickyHeaderGroup = findView(R.id.stickyHeaderGroup);
        nestedScrollView = findViewById(R.id.pipNestedScrollView);
        breadcrumbsView = findView(R.id.pipBreadcrumbs);
        shareIcon = findViewById(R.id.share_button_pip);
        buttonAddToList = findViewById(R.id.imageViewHeaderAddToList);
        bopisPaintBannerView = findViewById(R.id.bopisPaintBanner);
        bopisPaintBannerLayout = findViewById(R.id.bopisPaintBannerLayout);
        paintBannerCloseButton = findViewById(R.id.paintBannerCloseButton);
        additionalLocationSheet = findViewById(R.id.PIPAdditionalLocationSheet);
        /**
         * Click Event Listener for Share icon
         */
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });
        // Sets up the recommendation sheet here so bottomSheetBehavior exists before the first
        // reset reads it.
        initATCRecBottomSheet();
        progressBar = findView(R.id.pip_progess_bar);
        // Devices older than Lollipop get an explicit circular drawable for the spinner.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable indeterminateDrawable = ContextCompat.getDrawable(this, R.drawable.thd_progress_circular);
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }
        // Lifts the sticky header above the scrolling cards; clearFocus sets the same elevation
        // again.
        ViewCompat.setElevation(stickyHeader, 12.0F);
    }

    /**
     * Each fulfilment add-to-cart button that exists and shows "view in cart" (localized, case
     * ignored) gets "add to cart" back; absent buttons are skipped.
     */
    private void resetAddToCartViews() {
        Button bopisButton = findViewById(R.id.bopisAddToCartButton);
        if (bopisButton != null && bopisButton.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            bopisButton.setText(getResources().getString(R.string.add_to_cart));
        }
        Button sthButton = findViewById(R.id.sthAddToCartButton);
        if (sthButton != null && sthButton.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            sthButton.setText(getResources().getString(R.string.add_to_cart));
        }
        Button bossButton = findViewById(R.id.bossAddToCartButton);
        if (bossButton != null && bossButton.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            bossButton.setText(getResources().getString(R.string.add_to_cart));
        }
        Button bodfsButton = findViewById(R.id.bodfsAddToCartButton);
        if (bodfsButton != null && bodfsButton.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            bodfsButton.setText(getResources().getString(R.string.add_to_cart));
        }

        Button applianceButton = findViewById(R.id.applianceAddToCartButton);
        if (applianceButton != null && applianceButton.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            applianceButton.setText(getResources().getString(R.string.add_to_cart));
        }
        // Hides the proceed-to-cart bar and shows the sticky header group again.
        setupStickyHeaderCartView(false);
        // Only an expanded recommendation sheet is hidden, so other sheet states are left alone.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Buy box tile layout has one shared add-to-cart button, reset under the same label rule.
     */
    private void resetAddToCartViewsBBTtiles() {
        Button button = findViewById(R.id.button_bb_addtocart);
        if (button != null && button.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            button.setText(R.string.add_to_cart);
        }
    }

    /**
     * Starts the recommendation sheet hidden with a see-through dimming overlay; the overlay
     * darkens as the sheet slides up.
     */
    private void initATCRecBottomSheet() {
        recyclerOverlay = findViewById(R.id.pip_recycler_framelayout);
        // Alpha 0 keeps the overlay's foreground invisible until the sheet moves.
        recyclerOverlay.getForeground().setAlpha(0);
        bottomSheet = findView(R.id.atc_rec_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The view is made visible while the behavior is already hidden, so only the behavior
        // decides what shows.
        bottomSheet.setVisibility(View.VISIBLE);
        TextView done = findViewById(R.id.atc_rec_done);
        done.setOnClickListener(view -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        bottomSheetRecycler = findViewById(R.id.atc_rec_recycler_view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Overlay alpha follows the slide offset: 1.0 gives 220, 0.5 gives 110, and
                // negative offsets while hiding clamp to 0.
                recyclerOverlay.getForeground().setAlpha(Math.max(0, (int) (slideOffset * 220.0F)));
            }
        });
    }


    /**
     * Resets values for legacy and graphQL calls
     */
    private void resetGraphQLAndLegacyAPIStatusVariables() {
        // Clearing these at each new request stops a late response from an earlier round from
        // satisfying the merge check.
        hasProgramTierCallFailed = false;
        hasRecievedPIPLegacyAPICall = false;
        hasRecievedGraphQLAPICall = false;
        pipLegacyCallbackEvent = null;
        pipGraphQLCallbackEvent = null;
    }

    /**
     * Method make network call to fetch product information as well as inventory details
     *
     * @param itemId the product id for which product information needs to be fetched
     */
    public void makePIPRequest(String itemId) {
        // With an empty id nothing happens, not even the spinner.
        if (StringUtils.isNotEmpty(itemId)) {
            progressBar.setVisibility(View.VISIBLE);
            // Flags are cleared before any call goes out, so a fast response cannot be wiped
            // afterwards.
            resetGraphQLAndLegacyAPIStatusVariables();

            // Without a current store record id no call is sent, and the spinner shown above stays
            // visible.
            if (UserSession.getInstance().getCurrentStoreVO().recordId != null && !UserSession.getInstance().getCurrentStoreVO().recordId.isEmpty()) {
                List<String> currentStore = Arrays.asList(UserSession.getInstance().getCurrentStoreVO().recordId);
                // The legacy call always goes out here; store id, name and address are all derived
                // from a one-item list with the current store's record id.
                PIPNetworkUtils.makeProductInfoRequest(itemId,
                        PIPHelperUtils.getStoreId(currentStore),
                        PIPHelperUtils.getStoreName(currentStore),
                        PIPHelperUtils.getStoreAddress(currentStore),
                        selectedStores,
                        hashCode());
                // At most one GraphQL path is taken: B2B users with preferred pricing on use
                // program tiers, otherwise the BOPIS switch sends the B2C request, and with
                // neither only the legacy call runs.
                if (isPreferredPricingFeatureSwitchOn() || Environment.isFeatureActive("EnableStoreBopisViaGraphQL")) {
                    if (isPreferredPricingFeatureSwitchOn() && UserSession.getInstance().isB2BUser()) {
                        // Cached tiers that have not expired skip the tier call and send the B2B
                        // product request with the customer type fixed to "B2B".
                        if (UserSession.getInstance().getProgramTiers() != null && !hasProgramTiersExpired(UserSession.getInstance().getProgramTiers().getLastUpdateTime())) {
                            AppLogger.d(TAG, "Skipping program tier GraphQL call. Starting ProductInfo GraphQL request for B2B user.");
                            ProgramTierEntry programTiers = UserSession.getInstance().getProgramTiers();
                            List<String> programTierList = programTiers != null ? programTiers.getProgramTiers() : null;
                            PIPGraphNetworkUtils.makeProductInfoRequestGraphQLB2B(
                                    itemId,
                                    UserSession.getInstance().getCurrentStoreVO().recordId,
                                    PIPUtils.getDynamicETAZipCode(),
                                    UserSession.getInstance().getLastUsedSvocId(),
                                    "B2B",
                                    programTierList,
                                    hashCode());
                        } else {
                            AppLogger.d(TAG, "Making program tier GraphQL call");
                            // The tier response handler sends the product request once tiers
                            // arrive.
                            PIPGraphNetworkUtils.makeProductTiersRequestGraphQL(UserSession.getInstance().getLastUsedSvocId(), "B2B", hashCode());
                        }
                    } else if (Environment.isFeatureActive("EnableStoreBopisViaGraphQL")) {
                        AppLogger.d(TAG, "Making Bopis GraphQL request for All user");
                        PIPGraphNetworkUtils.makeProductInfoRequestGraphQLB2C(itemId,
                                UserSession.getInstance().getCurrentStoreVO().recordId,
                                PIPUtils.getDynamicETAZipCode(), hashCode());
                    }
                }
            }
        }
    }

    /**
     * Tiers expire once the whole hours since lastUpdateTime reach the configured limit;
     * lastUpdateTime must be non-null.
     */
    public Boolean hasProgramTiersExpired(Date lastUpdateTime) {
        // A missing config or missing expiry gives 0 hours, and any non-negative age is at least
        // 0, so the cache then counts as expired.
        int expiryHours = Environment.getPreferredPricingDataFromFireBaseConfig() != null &&
                Environment.getPreferredPricingDataFromFireBaseConfig().getProgramTierExpiryInHours() != null ?
                Environment.getPreferredPricingDataFromFireBaseConfig().getProgramTierExpiryInHours() : 0;
        long diff = (DateUtils.getCurrentCalendar().getTime()).getTime() - lastUpdateTime.getTime();
        // toHours truncates: with a 24-hour limit, 23h59m gives 23 and is still fresh, while 30
        // hours gives 30 and is expired.
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        return hours >= expiryHours ? true : false;
    }

    /**
     * PIP Badge request.
     *
     * @param itemId Product Id
     */
    public void makePIPBadgeRequest(String itemId) {
        // Sends the badge request only with a non-empty id and a current store record id; the
        // response arrives as PIPBadgeCallbackEvent.
        if (StringUtils.isNotEmpty(itemId) && UserSession.getInstance().getCurrentStoreVO().recordId != null && !UserSession.getInstance().getCurrentStoreVO().recordId.isEmpty()) {
            PIPNetworkUtils.makePIPBadgeRequest(itemId, PIPHelperUtils.getStoreId(Arrays.asList(UserSession.getInstance().getCurrentStoreVO().recordId)), hashCode());
        }
    }

    /**
     * Scrolls to the out of stock email area of the buy box card.
     */
    public void focusToOOSEmail() {
        // Waits 500 ms for the cards to lay out, then scrolls to the middle of the buy box card;
        // for example top 800 and height 400 scroll to 1000.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = nestedScrollView.getChildAt(0);
                // Only runs when the scroll view's first child is a LinearLayout whose second
                // child is the card list.
                if (view instanceof LinearLayout) {
                    RecyclerView pipRecyclerView = (RecyclerView) ((LinearLayout) view).getChildAt(1);
                    View cardView = null;
                    // If no BuyBoxCard is found, cardView is left at the last laid-out child and
                    // that child is scrolled to instead.
                    for (int layoutIndex = 0; layoutIndex < pipRecyclerView.getChildCount(); layoutIndex++) {
                        cardView = pipRecyclerView.getChildAt(layoutIndex);
                        if (cardView instanceof BuyBoxCard) {
                            break;
                        }
                    }
                    if (cardView != null) {
                        nestedScrollView.scrollTo(0, cardView.getTop() + cardView.getHeight() / 2);
                    }
                }
            }
        }, 500L);
    }

    @Override
    public void scrollViewToTop() {
        // Scrolls to the sticky header's height rather than 0, then lets the parent class run its
        // own handling.
        nestedScrollView.scrollTo(0, stickyHeader.getHeight());
        super.scrollViewToTop();
    }

    /**
     * After 500 ms, scrolls to the middle of the third laid-out card; with fewer than three
     * laid-out children getChildAt returns null.
     */
    public void focusToZipCode() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = nestedScrollView.getChildAt(0);
                if (view instanceof LinearLayout) {
                    View pipRecycler = ((LinearLayout) view).getChildAt(1);
                    if (pipRecycler instanceof RecyclerView) {
                        View cardView = ((RecyclerView) pipRecycler).getChildAt(2);
                        nestedScrollView.scrollTo(0, cardView.getTop() + cardView.getHeight() / 2);

                    }
                }
            }
        }, 500L);

    }

    /**
     * After 500 ms, scrolls to just above the buy box: top minus an eighth of its height, so top
     * 800 and height 400 give 750 with integer division.
     */
    public void focusToBuyBoxQuantity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = nestedScrollView.getChildAt(0);
                if (view instanceof LinearLayout) {
                    View pipRecycler = ((LinearLayout) view).getChildAt(1);
                    if (pipRecycler instanceof RecyclerView) {
                        RecyclerView pipRecyclerView = (RecyclerView) pipRecycler;
                        View cardView = null;
                        for (int layoutIndex = 0; layoutIndex < pipRecyclerView.getChildCount(); layoutIndex++) {
                            cardView = pipRecyclerView.getChildAt(layoutIndex);
                            if (cardView instanceof BuyBoxCard) {
                                break;
                            }
                        }
                        if (cardView != null) {
                            //scroll to buybox
                            nestedScrollView.scrollTo(0, cardView.getTop() - cardView.getHeight()/8);
                        }
                    }
                }
            }
        }, 500L);
    }


    /**
     * Method to show the bottom sheet for financing details
     */
    public void launchFinancingDetailsBottomView(@NonNull Bundle financingDetailsInfo) {
        // Every launch method only opens its sheet when bottomNavigationView exists, passing its
        // top so the sheet sits above the navigation bar.
        if (bottomNavigationView != null) {
            financingDetailsBottomSheet.setFinancingDetailsInfo(financingDetailsInfo, bottomNavigationView.getTop());
        }
    }


    /**
     * Method to show the bottom sheet for PIP Pricing
     */
    public void launchPIPPricingInfo(@NonNull Bundle financingDetailsInfo) {
        if (bottomNavigationView != null) {
            pricingInfoBottomSheet.setPIPPricingInfo(financingDetailsInfo, bottomNavigationView.getTop());
        }
    }

    public void launchPIPPreferredPricingSheet() {
        if (bottomNavigationView != null) {
            preferredPricingBottomSheet.setPIPPricingInfo(bottomNavigationView.getTop());
        }
    }

    /**
     * Launch the map pricing info bottom sheet
     */
    public void launchPIPMapPricingInfo() {
        if (bottomNavigationView != null) {
            mapPricingInfoBottomSheet.setMapPricingInfo(bottomNavigationView.getTop());
        }
    }

    /**
     * Method to show the bottom sheet for PIP Pricing
     */
    public void launchPIPPricingDetails(@NonNull Bundle pricingDetails) {
        if (bottomNavigationView != null) {
            pricingDetailsBottomSheet.setPricingDetails(pricingDetails, bottomNavigationView.getTop());
        }
    }

    /**
     * Method to show the DeliveryHow It Works View
     *
     */
    public void launchPIPDeliveryHowItWorks() {
        if (bottomNavigationView != null) {
            howItWorksBottomSheet.showDeliveryDetails(bottomNavigationView.getTop());
        }
    }

    /**
     * Method to show the Curbside How It Works View
     *
     */
    public void launchPIPCurbsideHowItWorks() {
        if (bottomNavigationView != null) {
            curbsidePickupSheet.showCurbsidePickupInfo(bottomNavigationView.getTop());
        }
    }


    /**
     * Method to show the Hdpp Bottom View
     *
     */
    public void launchHdppBottomView(@NonNull Bundle hdppEntryList) {
        if (bottomNavigationView != null) {
            // The protection plan sheet gets the navigation bar's height rather than its top.
            protectionPlanBottomSheet.showProtectionPlanInfo(hdppEntryList, bottomNavigationView.getHeight());
        }
    }

    /**
     * Method to show the change zip bottom sheet
     *
     * @param fulfillmentOptions ship to home fulfillment options
     * @param hashCode           hash code passed on to the change zip sheet
     */
    public void launchPIPChangeZip(Bundle fulfillmentOptions, int hashCode) {
        if (bottomNavigationView != null) {
            // The caller's hashCode is handed on so the sheet's later events can be matched to
            // their source.
            changeZipBottomSheet.showChangeZipDetails(fulfillmentOptions, bottomNavigationView.getTop(), hashCode);
        }
    }

    public void launchShowAdditionalLocations(@NonNull List<StoreSku> storeSkuList) {
        if (bottomNavigationView != null) {
            // The sheet is shown first and then given the store list to display.
            additionalLocationSheet.showAdditionalLocationsInfo();
            additionalLocationSheet.updateListData(storeSkuList);
        }
    }

    /**
     * Receives the graphQl callback
     *
     * @param pipGraphQLCallbackEvent
     */
    public void onEventMainThread(@NonNull PIPGraphQLCallbackEvent pipGraphQLCallbackEvent) {
        // Responses for other instances are ignored by comparing the event's hashCode with this
        // activity's.
        if (pipGraphQLCallbackEvent.getHashCode() == hashCode()) {
            // Kept even when the merge below is not called, since populatePIPCards reads it
            // whenever the legacy response completes the merge.
            this.pipGraphQLCallbackEvent = pipGraphQLCallbackEvent;
            hasRecievedGraphQLAPICall = true;
            // Unless both switches are on, the legacy response is merged on its own arrival.
            if (Environment.isFeatureActive("EnableStoreBopisViaGraphQL") && isPreferredPricingFeatureSwitchOn()) {
                mergeGraphQLandLegacyPIPCall();
            }
        }
    }

    /**
     * Receives the program tier GraphQl callback
     *
     * @param programTierGraphQLCallbackEvent
     */
    public void onEventMainThread(@NonNull ProgramTierGraphQLCallbackEvent programTierGraphQLCallbackEvent) {
        // Tier success sends the B2B product request with the returned tiers and the session's
        // customer type; on failure the B2C request is sent if BOPIS is on, else processing goes
        // on without GraphQL data.
        if (programTierGraphQLCallbackEvent.getHashCode() == hashCode()) {
            if (programTierGraphQLCallbackEvent.isSuccess()) {
                PIPGraphNetworkUtils.makeProductInfoRequestGraphQLB2B(
                        itemId,
                        UserSession.getInstance().getCurrentStoreVO().recordId,
                        PIPUtils.getDynamicETAZipCode(),
                        UserSession.getInstance().getLastUsedSvocId(),
                        UserSession.getInstance().getCustomerType(),
                        programTierGraphQLCallbackEvent.getProgramTiers(),
                        hashCode());
            } else if (Environment.isFeatureActive("EnableStoreBopisViaGraphQL")) { //BOPIS call for All user
                AppLogger.d(TAG, "Making Bopis GraphQL request for All user");
                PIPGraphNetworkUtils.makeProductInfoRequestGraphQLB2C(itemId,
                        UserSession.getInstance().getCurrentStoreVO().recordId,
                        PIPUtils.getDynamicETAZipCode(), hashCode());
            } //Program tier call has failed so process without them
            else {
                // Marking the tier failure lets the merge go ahead with only the legacy response
                // once it has arrived.
                hasProgramTierCallFailed = true;
                mergeGraphQLandLegacyPIPCall();
            }
        }
    }

    /**
     * Checks if the preferred pricing FireBase feature switch is on
     *
     * @return true id feature switch in fireBase is on
     */
    private boolean isPreferredPricingFeatureSwitchOn() {
        // A missing config or a null enabled value counts as off.
        return Environment.getPreferredPricingDataFromFireBaseConfig() != null &&
                Environment.getPreferredPricingDataFromFireBaseConfig().getEnabled() != null &&
                Environment.getPreferredPricingDataFromFireBaseConfig().getEnabled();
    }

    /**
     * Merges the legacy and the graphQL callback data once the legacy call has been received and the graphQL
     * call has been received, the program tier call has failed or the graphQL data is not needed.
     */
    private void mergeGraphQLandLegacyPIPCall() {
        // The legacy response is always required; it is enough alone when GraphQL also arrived,
        // the tier call failed, or either switch is off. With both on and legacy first, nothing
        // happens until the GraphQL response calls in again.
        if ((hasRecievedPIPLegacyAPICall && hasRecievedGraphQLAPICall) ||
                (hasRecievedPIPLegacyAPICall && hasProgramTierCallFailed) ||
                (hasRecievedPIPLegacyAPICall &&
                        (!Environment.isFeatureActive("EnableStoreBopisViaGraphQL") || !isPreferredPricingFeatureSwitchOn()))) {
            // The spinner is hidden before the outcome is checked, so it also goes away on failure
            // and on a hashCode mismatch.
            progressBar.setVisibility(View.GONE);

            // A failed legacy call shows a snackbar that stays until acted on; Retry runs the
            // whole request again, including the GraphQL calls.
            if (!pipLegacyCallbackEvent.isSuccess()) {
                AppLogger.e(TAG, "Legacy PIPCallback failure");
                Snackbar errorSnackBar = Snackbar.make(findViewById(R.id.activity_pipnew),
                        getString(R.string.unable_to_display_product),
                        Snackbar.LENGTH_INDEFINITE);
                errorSnackBar.setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makePIPRequest(itemId);
                    }
                });
                errorSnackBar.show();
            } else if (pipLegacyCallbackEvent.getHashcode() != hashCode()) {
                AppLogger.e(TAG, "PIPActivity Hashcodes do not match");
            } else {
                populatePIPCards(pipLegacyCallbackEvent);
                // An empty badge update is always posted first; when badges are on and the product
                // has getHasBAD(), a badge request follows and its response posts the real badge.
                if (Environment.isFeatureActive("EnablePIPBadge") && pipLegacyCallbackEvent.getPipData().getHasBAD()) {
                    PIPBadgeUpdateEvent pipBadgeUpdateEvent = new PIPBadgeUpdateEvent(null, hashCode());
                    EventBus.getDefault().post(pipBadgeUpdateEvent);
                    makePIPBadgeRequest(itemId);
                } else {
                    PIPBadgeUpdateEvent pipBadgeUpdateEvent = new PIPBadgeUpdateEvent(null, hashCode());
                    EventBus.getDefault().post(pipBadgeUpdateEvent);
                }
            }
        }
    }

    /**
     * Receives the legacy pip callback
     *
     * @param pipCallbackEvent
     */
    public void onEventMainThread(@NonNull PIPCallbackEvent pipCallbackEvent) {
        // Any legacy response is stored and merged; the hashCode check happens inside the merge.
        hasRecievedPIPLegacyAPICall = true;
        this.pipLegacyCallbackEvent = pipCallbackEvent;
        mergeGraphQLandLegacyPIPCall();
    }

    /**
     * Subscriber method to receive response for the PIP badge request.
     *
     * @param badgeCallbackEvent badge callback event
     */
    public void onEventMainThread(@NonNull PIPBadgeCallbackEvent badgeCallbackEvent) {
        // A matching, successful badge response is posted again as a PIPBadgeUpdateEvent for the
        // cards; anything else is only logged.
        if (badgeCallbackEvent.getHashcode() == hashCode() && badgeCallbackEvent.getSuccess()) {
            PIPBadgeUpdateEvent pipBadgeUpdateEvent = new PIPBadgeUpdateEvent(badgeCallbackEvent.getBadge(), hashCode());
            EventBus.getDefault().post(pipBadgeUpdateEvent);
        } else {
            AppLogger.e(TAG, "PIPActivity HASHCODES NOT EQUAL");
        }
    }

    /**
     * Pads the content view below the app bar and above the bottom navigation view once it has been laid out.
     *
     * @param layout layout resource id of the content
     */
    @Override
    public void setPaddingBasedOnBottomNavigationViewVisibility(int layout, final View mainContentView) {
        // Only pads when this is not the drawer layout and bottom navigation and the drawer are
        // both in use; the padding waits for the first layout pass so real heights are known.
        if (layout != R.layout.layout_navigation_drawer && shouldShowBottomNavigationView() && isNavigationDrawerRequired() && canNavigationDrawerOpen()) {
            mainContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

                    int topPadding = mainContentView.getPaddingTop();
                    // The app bar height replaces the top padding only once it has been measured
                    // as non-zero.
                    if (appBarLayout != null && appBarLayout.getHeight() > 0) {
                        topPadding = appBarLayout.getHeight();
                    }

                    int resourceId = getResources().getIdentifier("design_bottom_navigation_height", "dimen", getPackageName());
                    if (resourceId > 0) {
                        getResources().getDimensionPixelSize(resourceId);
                        // Bottom padding comes from the parent class's helper and is added on top
                        // of the view's existing bottom padding.
                        bottomPaddingForBottomNavigationView = getBottomPaddingForBottomNavigationHeight();
                    }
                    mainContentView.setPadding(mainContentView.getPaddingLeft(),
                            topPadding, mainContentView.getPaddingRight(),
                            mainContentView.getPaddingBottom() + bottomPaddingForBottomNavigationView);

                    ViewTreeObserver viewTreeObserver = mainContentView.getViewTreeObserver();
                    // Removing the listener after the first pass adds the bottom padding once
                    // instead of on every layout.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * For atc_rec, populate and show the bottom sheet using the results
     *
     * @param event AtcRecReceivedEvent
     */
    public void onEventMainThread(ATCRecReceivedEvent event) {
        // Failed recommendation responses are ignored, so the sheet stays hidden.
        if (event.isSuccess()) {
            showATCRecBottomSheet(event.getRecItems());
        }
    }

    /**
     * For atc_rec, calculates the size of the bottom sheet and populates it with the rec results
     *
     * @param recommendations list of rec objects
     */
    private void showATCRecBottomSheet(List<ATCRecListItem> recommendations) {

        // Sheet height is 75% of the space between the sticky header and the bottom navigation;
        // for example a navigation top of 1800 and a header bottom of 200 give 1200 pixels.
        // bottomNavigationView must exist here.
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        int height = bottomNavigationView.getTop() - stickyHeader.getBottom();
        params.height = (int) (0.75 * (double) height);
        bottomSheet.setLayoutParams(params);
        // The list is kept so a later add-to-cart event can update its rows.
        recList = recommendations;
        bottomSheetRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bottomSheetRecycler.setAdapter(new ATCRecListItemAdapter(recList));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Updates the ATC Rec item in the bottom sheet when atc succeeds with said item.
     * Called when an AddToCartReceivedEvent is received.
     * @param itemId
     */
    private void updateATCRecBottomSheet(String itemId) {
        // Finds the first entry whose product id, as text, equals itemId, marks it as in cart and
        // refreshes only that row; with no list or no match nothing changes.
        if (recList != null) {
            for (int i = 0; i < recList.size(); i++) {
                if (String.valueOf(recList.get(i).getProduct().getProductId()).equals(itemId)) {
                    recList.get(i).setButtonState(ButtonState.ViewInCart);
                    RecyclerView.Adapter adapter = bottomSheetRecycler.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Populates the PIP cards with the response received from Product Info network call
     */
    private void populatePIPCards(PIPCallbackEvent pipCallbackEvent) {
        // Only a successful response updates views, but the performance trace and timer are
        // stopped either way.
        if (pipCallbackEvent.isSuccess()) {
            pipdata = pipCallbackEvent.getPipData();

            // The "product details" crumb is appended to the list held by pipdata itself, then
            // shown as the last breadcrumb.
            if (pipdata.getBreadcrumbList().size() > 0) {
                // Add the product details as last breadcrumb
                pipdata.getBreadcrumbList().add(new BreadCrumb(getString(R.string.product_details), "", "", ""));
                breadcrumbsView.setBreadcrumbsDataSet(pipdata.getBreadcrumbList());
                breadcrumbsView.setVisibility(View.VISIBLE);
            } else {
                breadcrumbsView.setVisibility(View.GONE);
            }

            // Saves the viewed product to local history off the main thread.
            insertPIPViewHistory(pipdata.getPipHistoryData());

            // Custom blinds products show a dialog instead of cards; the cards and sticky header
            // are left unfilled.
            if (pipdata.isCustomBlinds()) {
                showCustomExperienceDialog();
            } else {
                // New data clears any earlier invalid-combination state before the cards are
                // built.
                flagInvalidCombinationSelected = false;
                // Add the items to layout manager
                pipRecyclerView.initialize(pipdata.getPipItemList());

                //Adding data from network from graphQL Response to buybox card if
                // graphQL response is success.
                if (null != pipGraphQLCallbackEvent && pipGraphQLCallbackEvent.isSuccess()) {
                    if (pipGraphQLCallbackEvent.getBuyBoxInventory() != null) {
                        PIPNewUtils.INSTANCE
                                .appendInventoryGraphQLDataToLBuyBoxCard(pipdata, pipGraphQLCallbackEvent.getBuyBoxInventory());
                    }

                    if (pipGraphQLCallbackEvent.getPreferredPricingInfo() != null) {
                        PIPNewUtils.INSTANCE
                                .appendGraphQLDataToPIPLegacyCallback(pipdata, pipGraphQLCallbackEvent.getPreferredPricingInfo());
                    }

                    if (pipGraphQLCallbackEvent.getFulfillment() != null) {
                        PIPNewUtils.INSTANCE
                                .appendBopisGraphQLDataToLegacyCallback(pipdata, pipGraphQLCallbackEvent.getFulfillment());
                    }
                }

                // The sticky header only takes clicks once product data exists.
                stickyHeader.setClickable(true);
                if (pipdata.getPipStickyHeaderData() != null) {
                    PIPStickyHeaderData stickyHeaderData = pipdata.getPipStickyHeaderData();
                    // Picasso loads the sticky header image asynchronously into its icon.
                    Picasso.get().load(stickyHeaderData.getImageUrl()).into(imageStickyHeaderIcon);
                    // The sticky-header switch shows either an add-to-cart button or the
                    // add-to-list icon, never both.
                    if (Environment.isFeatureActive("EnableStickyHeaderATC")) {
                        buttonAddToList.setVisibility(View.GONE);
                        //Showing the Add to cart button and hiding add to list button
                        findViewById(R.id.addToCartButtonFromStickyHeader).setVisibility(View.VISIBLE);
                    } else {
                        //Hide the add to list icon for B2B only SKUs when the user is not a B2B user
                        buttonAddToList.setVisibility((!UserSession.getInstance().isB2BUser())
                                && stickyHeaderData.isB2BOnlySku() ? View.GONE : View.VISIBLE);

                        //Hiding the Add to cart button and showing add to list button
                        findViewById(R.id.addToCartButtonFromStickyHeader).setVisibility(View.GONE);
                    }
                    ratingIntegratedTextView.setTotalRating(stickyHeaderData.getRatingStarsCount());
                    ratingIntegratedTextView.setText(stickyHeaderData.getFormattedTextContent());
                    ratingIntegratedTextView.setRating(stickyHeaderData.getAverageRating(), stickyHeaderData.getMaxRating());
                }
            }

            //BOPIS PAINT BANNER
            if (pipdata.isBopisPaintBanner() && Environment.isFeatureActive("EnableBopisPaintBanner")) {
                showBopisPaintBanner();
            } else {
                bopisPaintBannerLayout.setVisibility(View.GONE);
            }

            // Analytics are set after pipdata is assigned, since setAnalyticsModel does nothing
            // while pipdata is null.
            setAnalyticsModel();
        }
        performanceTrace.stop();
        AppLogger.stopTimer("PIP");
    }

    /**
     * View Created callbackEvent.
     */
    public void onEventMainThread(ViewCreated viewCreated) {
        // Each ViewCreated event with a scroll target of 17 scrolls to reviews after 500 ms; the
        // target is never cleared, so repeated events scroll again.
        if (viewToScrollTo == 17) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStarRatingFromReviewClicked();
                }
            }, 500L);
        }
    }

    private void showBopisPaintBanner() {
        // Shows the banner only when an image URL is configured and the wait period has passed;
        // showing it records the current time for the next check.
        String bannerImage = Environment.getInstance().getAssetUrl("BopisPaintBannerImage", null);
        if (bannerImage != null && !bannerImage.isEmpty() && hasDaysPassed()) {
            bopisPaintBannerLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(bannerImage).into(bopisPaintBannerView);
            SharedPrefUtils.addPreference("BOPIS_PAINT_BANNER_TIMESTAMP", System.currentTimeMillis());
            paintBannerCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bopisPaintBannerLayout.setVisibility(View.GONE);
                }
            });

            // The banner hides itself after 10000 ms even if it was never closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bopisPaintBannerLayout.setVisibility(View.GONE);
                }
            }, 10000);
        } else {
            bopisPaintBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the banner was never shown or at least the configured number of days has
     * passed; a configured 0 means 60 days.
     */
    private boolean hasDaysPassed() {
        int days = ApplicationConfig.getInstance().getAppConfigData().getBopisPaintBannerDays();
        long lastShown = SharedPrefUtils.getLongPreference("BOPIS_PAINT_BANNER_TIMESTAMP", 0);
        if (days == 0) {
            days = 60;
        }
        if (lastShown == 0) {
            return true;
        }
        // The comparison is strictly less-than: with 60 days, 59 days since last shown gives false
        // and exactly 60 gives true.
        return (System.currentTimeMillis() - lastShown) < TimeUnit.DAYS.toMillis(days) ? false : true;
    }

    /**
     * Show Custom Blind Experience Dialog
     */
    private void showCustomExperienceDialog() {
        // The dialog cannot be cancelled, so the user must choose a button.
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_TEXT", getResources().getString(R.string.custom_products_navigation_message));
        bundle.putString("POSITIVE_BUTTON_TEXT", getResources().getString(R.string.view_in_browser));
        bundle.putString("NEGATIVE_BUTTON_TEXT", getResources().getString(R.string.cancel));
        bundle.putInt("DIALOG_IDENTIFIER", 34498);
        bundle.putBoolean("IS_CANCELABLE", false);
        bundle.putBoolean("DIALOG_STACKABLE", true);
        final MaterialInfoDialog customexpDialog = MaterialInfoDialog.newInstance(bundle);
        customexpDialog.show(getSupportFragmentManager(), "BlindsDialog");
        // Button id 1 opens the product's web URL in Chrome custom tabs; every choice then closes
        // the dialog and finishes the activity with a slide-down animation.
        customexpDialog.setDialogClickListener((id, eventBundle) -> {
            if (id == 1) {
                AppLogger.i(TAG, "WebURL: " + pipdata.getWebUrl());
                new ThdInAppWebView(PIPActivity.this).loadUrlOnlyInChromeTabs(pipdata.getWebUrl());
            }
            finish();
            finishActivityAnimation("slidedown");
            customexpDialog.dismiss();
        });
    }

    /**
     * Method used to insert the Product History into local db.
     *
     * @param pipHistoryData product information from pip network call.
     */
    private void insertPIPViewHistory(Product pipHistoryData) {
        // Source and type labels are read here because the task below cannot reach resources.
        new InsertPIPViewHistoryTask(pipHistoryData,
                getString(R.string.source_pip_view),
                getString(R.string.type_pod)).execute();
    }

    /**
     * Async Task Class to process the product data and insert in History Db
     */
    private static class InsertPIPViewHistoryTask extends AsyncTask<Void, Void, Void> {
        private Product pipHistoryData;
        private String pipHistorySource;
        private String pipHistoryType;

        InsertPIPViewHistoryTask(Product pipHistoryData,
                                 String pipHistorySource,
                                 String pipHistoryType) {
            this.pipHistoryData = pipHistoryData;
            this.pipHistorySource = pipHistorySource;
            this.pipHistoryType = pipHistoryType;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null product is skipped, so nothing is written.
            if (pipHistoryData != null) {
                HistoryUtils.insertHistory(pipHistorySource,
                        pipHistoryType,
                        HistoryUtils.getProductGsonString(pipHistoryData));
            }
            return null;
        }
    }

    /**
     * Handles the click on the sticky header add to cart button.
     *
     * @param view - View
     */
    public void onAddToCartFromStickyHeaderClicked(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        addToCartFromStickyHeader();
    }

    /**
     * With buy box tiles on, the buy box card's own add-to-cart runs with quantity 1; otherwise,
     * or when that card cannot be used, the direct cart call runs.
     */
    private void addToCartFromStickyHeader() {
        //If buybox tile feature switch is on reuse "Add to cart" functionality of buybox tile
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
            int buyBoxIndex = -1;
            for (int index = 0; index < pipdata.getPipItemList().size(); index++) {
                if (pipdata.getPipItemList().get(index) instanceof BuyBoxItem) {
                    buyBoxIndex = index;
                    break;
                }
            }
            // The check is greater than 0, so a buy box at index 0 counts as not found and the
            // direct cart call runs.
            if (buyBoxIndex > 0) {
                try {
                    View view = pipRecyclerView.getChildAt(buyBoxIndex);
                    // A child at that index that is not a BuyBoxCard falls through to the return,
                    // so nothing is added.
                    if (view instanceof BuyBoxCard) {
                        ((BuyBoxCard) view).buyBoxCommonAddToCartButtonClicked(1, true);
                    }
                    return;
                } catch (Exception ex) {
                    proceedWithATCStickyHeaderAPIFlow();
                }
            } else {
                proceedWithATCStickyHeaderAPIFlow();
            }
        } else {
            proceedWithATCStickyHeaderAPIFlow();
        }
    }

    /**
     * To proceed with sticky header ATC
     */
    private void proceedWithATCStickyHeaderAPIFlow() {
        // Major appliances use their own cart flow; everything else is added with quantity 1
        // through the cart web service under this activity's hashCode.
        if (pipdata.getProductType().equalsIgnoreCase("MAJOR_APPLIANCE")) {
            CartUtils.addToCartForAppliances(this, pipdata.getItemId());
        } else {
            //Use the sticky header store id when present, otherwise the current store
            String storeId = pipdata.getPipStickyHeaderData().getStoreId() != null ?
                    pipdata.getPipStickyHeaderData().getStoreId() :
                    UserSession.getInstance().getCurrentStoreVO().recordId;
            CartUtils.makeAddToCartTouchWebService(pipdata.getItemId().toString(),
                    1,
                    storeId,
                    UserSession.getInstance().getCurrentStoreVO().postalCode,
                    null,
                    null,
                    null,
                    hashCode(), true);
        }
    }

    /**
     * Tracks the sticky-header rating click, then uses the same scroll as a review click.
     */
    public void onStarRatingFromStickyHeaderClicked(View view) {
        analyticsLayer.trackEvent("pip subcontent>reviews sticky nav");
        onStarRatingFromReviewClicked();
    }

    public void onStarRatingFromReviewClicked() {
        // Looks up the reviews card by its index in pipdata's item list and scrolls to the child
        // at that index, leaving 45 dp above it; an index of 0 or none found does nothing.
        int reviewsIndex = -1;
        for (int index = 0; index < pipdata.getPipItemList().size(); index++) {
            if (pipdata.getPipItemList().get(index) instanceof PIPRatingItem) {
                reviewsIndex = index;
                break;
            }
        }
        if (reviewsIndex > 0) {
            float scrollTop = pipRecyclerView.getChildAt(reviewsIndex).getTop() - DeviceUtils.dipToPixel(45.0F);
            nestedScrollView.smoothScrollTo(0, (int) scrollTop);
        }
    }

    /**
     * Triggers on click on the add to list
     */
    public void onAddToListClicked(View view) {
        // Does nothing before product data exists, and scrolls up instead when the selected
        // options form an invalid combination.
        if (pipdata != null) {
            if (!checkForInvalidCombinationAndScrollToTop()) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                listsAnalyticsLayer.getAddToListAnalytics().setListLocation("pip");
                // Revenue is unit price times raw quantity, for example 12.5 and 2 give "25.0".
                listsAnalyticsLayer.getAddToListAnalytics().setListAddRevenue(String.valueOf(price * quantity));
                listsAnalyticsLayer.getAddToListAnalytics().setListAddUnits(String.valueOf(quantity));
                AddToList product = PIPHelperUtils.constructAddToListData(pipdata);
                product.setQuantity(quantity);
                AnalyticsModel.productID = pipdata.getItemId();
                AnalyticsModel.listAddUnits = String.valueOf(quantity);
                AnalyticsModel.listAddRevenue = String.valueOf(price * quantity);
                // Signed-in users add straight through onAddToListSelected; others get the lists
                // bottom sheet with the product passed as a serialized argument.
                if (UserSession.getInstance().hasUserSignedIn()) {
                    if (this instanceof AddToListConnectorInterface) {
                        onAddToListSelected(product, listsAnalyticsLayer.getAddToListAnalytics());
                    }
                } else {
                    final Bundle args = new Bundle();
                    args.putSerializable("Product", product);
                    ListsBottomSheet addProductToListBottomSheet = new ListsBottomSheet();
                    addProductToListBottomSheet.setActivityInstance(this);
                    addProductToListBottomSheet.setListAnalyticsLayer(this.listsAnalyticsLayer);
                    addProductToListBottomSheet.setArguments(args);
                    addProductToListBottomSheet.show(getSupportFragmentManager(), "Dialog");
                }
            }
        }
    }

    /**
     * Adds a color choice with quantity 1 and zero revenue; unlike onAddToListClicked, it does not
     * check for an invalid combination.
     */
    public void onAddColorToList(PIPData pipData) {
        if (pipData.getItemId() != null) {
            listsAnalyticsLayer.getAddToListAnalytics().setListLocation("pip");
            listsAnalyticsLayer.getAddToListAnalytics().setListAddRevenue(String.valueOf(0));
            listsAnalyticsLayer.getAddToListAnalytics().setListAddUnits(String.valueOf(1));
            // This object only carries the item id into AnalyticsModel; the list entry itself is
            // built from the passed pipData.
            PIPData color = new PIPData();
            color.setItemId(pipData.getItemId());
            AddToList product = PIPHelperUtils.constructAddToListData(pipData);
            product.setQuantity(1);
            AnalyticsModel.productID = color.getItemId();
            AnalyticsModel.listAddUnits = String.valueOf(1);
            AnalyticsModel.listAddRevenue = String.valueOf(0);
            if (UserSession.getInstance().hasUserSignedIn()) {
                if (this instanceof AddToListConnectorInterface) {
                    onAddToListSelected(product, listsAnalyticsLayer.getAddToListAnalytics());
                }
            } else {
                ListsBottomSheet addProductToListBottomSeet = new ListsBottomSheet();
                addProductToListBottomSeet.setActivityInstance(this);
                addProductToListBottomSeet.setListAnalyticsLayer(this.listsAnalyticsLayer);
                Bundle args = new Bundle();
                args.putSerializable("Product", product);
                addProductToListBottomSeet.setArguments(args);
                addProductToListBottomSeet.show(getSupportFragmentManager(), "Dialog");
            }
        }
    }

    /**
     * Returns the flag and, when set, scrolls back to the top so the option pickers are visible.
     */
    public boolean checkForInvalidCombinationAndScrollToTop() {
        if (flagInvalidCombinationSelected) {
            nestedScrollView.scrollTo(0, stickyHeader.getHeight());
        }
        return flagInvalidCombinationSelected;
    }

    /**
     * @param intent - consists of the intent through which we are navigating
     */
    public void onCheckNearByStoresClicked(Intent intent) {
        // Opens the store list only when the current selection is valid, using the pickup store
        // list request code.
        if (!checkForInvalidCombinationAndScrollToTop()) {
            startActivityForResult(intent, PIP_PICKUP_STORELIST_REQUEST_CODE);
            startActivityAnimation("foldback");
        }
    }

    /**
     * Shares the current product, or shows a message when it cannot be shared.
     */
    public void shareProduct() {
        // Needs both product data and share data; otherwise a toast explains that sharing is not
        // possible.
        if (pipdata != null && pipdata.getPipShareData() != null) {
            shareKhan = new ShareKhan(this);
            shareKhan.roar(pipdata.getPipShareData(), true);
        } else {
            Toast.makeText(this, "This product cannot be shared at this moment", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.toolbar_share) {
            shareProduct();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Destroys the ShareKhan.
     */
    @Override
    protected void onDestroy() {
        // Releases the share helper, if one was created, when the activity is destroyed.
        super.onDestroy();
        if (shareKhan != null) {
            shareKhan.kill();
        }
    }

    /**
     * Sets the analytics data for the product shown on the activity.
     */
    private void setAnalyticsModel() {
        // Returns before product data exists, so the analytics layer stays empty until the first
        // successful load; intent extras are read again on each call.
        if (pipdata == null) {
            return;
        }
        AppLogger.d(TAG, "ContentCategories:" + pipdata.getContentCategory() + ":" + pipdata.getContentSubCategory());

        Intent intent = getIntent();
        String fbrRecommendation = intent.getStringExtra("FBR_RECOMMENDATION");
        // An FBR recommendation makes both the search keyword and the search type "non-search".
        boolean isFbrRecommendation = StringUtils.isNotEmpty(fbrRecommendation)
                ? true
                : false;
        if (isFbrRecommendation) {
            analyticsLayer.setFbrRecommendation(fbrRecommendation);
        }

        String visuallySimilarRecommendation = intent.getStringExtra("VISUALLY_SIMILAR_RECOMMENDATION");
        if (StringUtils.isNotEmpty(visuallySimilarRecommendation)) {
            analyticsLayer.setVisuallySimilarRecommendation(visuallySimilarRecommendation);
        }

        String instockRecommendations = intent.getStringExtra("INSTOCK_RECOMMENDATIONS");
        if (StringUtils.isNotEmpty(instockRecommendations)) {
            analyticsLayer.setInstockRecommendations(instockRecommendations);
        }

        String monetizationRecommendations = intent.getStringExtra("MONETIZATION_RECOMMENDATIONS");
        if (StringUtils.isNotEmpty(monetizationRecommendations)) {
            analyticsLayer.setMonetizationRecommendations(monetizationRecommendations);
        }

        String irgCollections = intent.getStringExtra("IRG_COLLECTIONS");
        if (StringUtils.isNotEmpty(irgCollections)) {
            analyticsLayer.setIrgCollections(irgCollections);
        }

        String productID = pipdata.getItemId();

        analyticsLayer.setContentCategory(pipdata.getContentCategory());
        analyticsLayer.setContentSubCategory(pipdata.getContentSubCategory());

        analyticsLayer.setProductID(productID);
        analyticsLayer.setInternalCampaign("non-internal campaign");

        analyticsLayer.setProductFindingMethod(productFindingMethod);
        analyticsLayer.setPageType("pip");

        String searchKeyword = isFbrRecommendation ? "non-search" : productID;
        analyticsLayer.setSearchKeyword(searchKeyword);

        //Storetab is the type of store tab currently selected
        String anchorStoreId = PIPHelperUtils.getStoreId(nearbyStoresList);
        if (anchorStoreId == null || !anchorStoreId.equalsIgnoreCase(UserSession.getInstance().getRecentUpdatedStoreId())) {
            analyticsLayer.setStoreTab("nearby");
        } else {
            analyticsLayer.setStoreTab("anchor");
        }

        String recommendationExtra = intent.getStringExtra("RECOMMENDATION_EXTRA");
        if (recommendationExtra != null) {
            analyticsLayer.setRecommendation(recommendationExtra);
            // Only a String extra is turned into a RecommendationType; Enum.valueOf throws
            // IllegalArgumentException for a name that is not a constant.
            Serializable serializableExtra = intent.getSerializableExtra("RECOMMENDATION_TYPE");
            PIPAnalyticsLayer.RecommendationType recommendationType =
                    (serializableExtra instanceof String && serializableExtra != null) ?
                            PIPAnalyticsLayer.RecommendationType.valueOf(serializableExtra.toString()) : null;
            analyticsLayer.setRecommendationType(recommendationType);
        } else {
            analyticsLayer.setRecommendation(null);
        }

        analyticsLayer.setSlotId(intent.getStringExtra("PROMOTEIQ_SLOT_ID"));
        analyticsLayer.setPlacementId(intent.getStringExtra("PROMOTEIQ_PLACEMENT_ID"));
        analyticsLayer.setRevCid(intent.getStringExtra("PROMOTEIQ_REV_CID"));
        analyticsLayer.setCampaignId(intent.getStringExtra("PROMOTEIQ_CAMPAIGN_ID"));

        // Search type is chosen in this order: FBR recommendation, barcode scan, image search
        // extra, then plain text.
        if (isFbrRecommendation) {
            analyticsLayer.setSearchType("non-search");
        } else if (isFromBarcodeScan) {
            analyticsLayer.setSearchType("scan");
            analyticsLayer.setBarCode(productBarCode);
        } else if (intent.hasExtra("IMAGE_SEARCH_TYPE")) {
            analyticsLayer.setSearchType(intent.getStringExtra("IMAGE_SEARCH_TYPE"));
        } else {
            analyticsLayer.setSearchType("text");
        }

        // -1 is the default for a missing extra, so the position is only set when the caller
        // passed one.
        int itemPosition = intent.getIntExtra("itemPosition", -1);
        if (itemPosition != -1) {
            analyticsLayer.setBiaItemPosition(itemPosition);
        }

        if (intent.getBooleanExtra("isFromBuyItAgain", false)) {
            analyticsLayer.setFromBIA(true);
        }

        // The badge is reported only when both its type and its name are present.
        Pair<String, String> badgeNameAndType = PIPNewUtils.INSTANCE.getBadgeTypeAndNameFromFromPIP(pipdata);
        if (null != badgeNameAndType && badgeNameAndType.component1() != null && badgeNameAndType.component2() != null) {
            analyticsLayer.setBadgeType(badgeNameAndType.component1());
            analyticsLayer.setBadgeName(badgeNameAndType.component2());
        }
    }

    /**
     * Adds the PLP page type when the intent has one, fires the product-details event, then clears
     * the super-SKU flag so it does not carry into later events.
     */
    public void trackAnalytics() {
        String plpType = getIntent().getStringExtra("PLP_PAGE_TYPE");
        if (plpType != null) {
            analyticsLayer.setPlpMode(plpType);
        }
        analyticsLayer.trackEvent("productdetails");
        analyticsLayer.setSuperSkuClicked(false);
    }

    @Override
    protected boolean isShareOptionRequired() {
        return true;
    }


    /**
     * Moves the proceed-to-cart bar into the sticky header (true) or out of view above it (false)
     * and hides or shows the header group to match.
     */
    public void setupStickyHeaderCartView(boolean isBottomBarVisible) {
        // Returns early when already in the requested state: a hidden group with true, or a
        // visible group with false.
        if ((stickyHeaderGroup.getVisibility() != View.VISIBLE) == isBottomBarVisible) return;

        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = (ConstraintLayout) stickyHeader;
        constraintSet.clone(constraintLayout);

        if (isBottomBarVisible) {
            // Shown state: the bar is pinned to the header's top and bottom, so it covers the
            // header's area.
            constraintSet.clear(R.id.proceedToCartButton, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.proceedToCartButton, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.proceedToCartButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            constraintSet.clear(R.id.proceedToCartButton, ConstraintSet.TOP);
            constraintSet.clear(R.id.proceedToCartButton, ConstraintSet.BOTTOM);
            // Hidden state: the bar's bottom is tied to the parent's top, placing it just above
            // the header.
            constraintSet.connect(R.id.proceedToCartButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        }

        constraintSet.setVisibility(R.id.stickyHeaderGroup, isBottomBarVisible ? View.GONE : View.VISIBLE);

        constraintSet.applyTo(constraintLayout);
    }

    /**
     * A quantity that is not a number leaves 0 for choosing the plural form, while the original
     * strings are still passed as format arguments.
     */
    private void setProceedToCartText(String quantity, String price) {
        int itemQuantity = 0;
        try {
            itemQuantity = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String quantityText = getResources().getQuantityString(R.plurals.proceed_cart, itemQuantity, quantity, price);
        proceedToCartButton.setText(quantityText);
    }

    /**
     * Any add-to-cart event with a total count updates the bar and shows it; only events from this
     * instance also vibrate and update the recommendation sheet.
     */
    public void onEventMainThread(AddToCartReceivedEvent event) {
        if (event.getTotalItemCount() != null) {
            setProceedToCartText(event.getTotalItemCount(), event.getCartTotal());

            setupStickyHeaderCartView(true);
            if (event.getHashcode()==hashCode()){
                performHapticFeedback();
                updateATCRecBottomSheet(event.getItemId());
            }
        }
    }

    public void onEventMainThread(CartCounterUpdatedReceivedEvent event) {
        // Passes the event status to the inherited cart counter.
        updateCartCounter(event.getStatus());
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Reports 1 while no quantity has been set.
     */
    public int getQuantity() {
        return quantity == 0 ? 1 : quantity;
    }

    public void setPrice(float productPrice, String formattedPrice) {
        this.price = productPrice;
        ratingIntegratedTextView.setPrice(formattedPrice);
    }

    public void setFlagInvalidCombinationSelected(boolean flag) {
        this.flagInvalidCombinationSelected = flag;
    }

    /**
     * Total as float text, for example 2.5 and 4 give "10.0".
     */
    public String getPrice() {
        return Float.toString(price * quantity);
    }

    public PIPAnalyticsLayer getAnalyticsLayer() {
        return analyticsLayer;
    }

    // Method to handle clearing focus when user taps outside of input field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused text field clears its focus and hides the keyboard; presses
        // inside keep it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Runs for every touch event, so the first touch after scrollToAnyView drops that view's
        // focus.
        clearFocus();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On Nearby store selection event received
     *
     * @param newBusEvent
     */
    public void onEventMainThread(NearbyStoreSelection newBusEvent) {
        // With nearby stores on, the store map is rebuilt from the new selection; with the count
        // hidden, only the current store is used, looked up through its localization info.
        if (Environment.isFeatureActive("EnableNearbyStores")) {
            if (abstractActivityPresenter.isShowNearbyStoreNumber()) {
                updateStoreInfo();
                updateNearbyStoreCount(abstractActivityPresenter.getNumberOfCheckedNearbyStores());
                selectedStores = PIPHelperUtils.getSelectedStores(UserSession.getInstance()
                        .getSelectedNearByStoresForPLP());
            } else {
                hideToolbarLocalizationNearbyStoreCount();
                // If nearby stores is turned off make a store request only to the current store (anchor store)
                selectedStores = new HashMap<>();
                Store store = PIPHelperUtils.createStore(PIPHelperUtils.getLocalizationStoreInfo(UserSession.getInstance()
                        .getCurrentStoreVO().recordId), 0.0f);
                selectedStores.put(store.getStoreId(), store);
            }
            abstractActivityPresenter.updateLocalizationPillStore(UserSession.getInstance().getCurrentStoreVO().name);
        }

        // Same reload rule as updateSelectedStores: different store ids and a non-empty item id
        // send a new request; unlike that method, there is no zip check here.
        if (tempSelectedStores == null
                || tempSelectedStores.keySet() == null
                || !selectedStores.keySet().equals(tempSelectedStores.keySet())) { // Check if stores have changed
            if (itemId != null && !itemId.isEmpty()) { // Make request only if item id is valid.
                tempSelectedStores = selectedStores;
                makePIPRequest(itemId);
            }
        }
    }

    /**
     * On getting the change store flow when user clicks on Change Store
     *
     * @param changeStoreClickedEvent
     */
    public void onEventMainThread(StoreSelectionBottomSheetStatusEvent changeStoreClickedEvent) {
        // Tells the parent class whether the store finder sheet is open.
        updateStoreFinderShowing(changeStoreClickedEvent.isOpen());
    }

    public void updateStoreInfo() {
        // Reloads the nearby list from the intent and the store map from the session without
        // sending a request.
        nearbyStoresList = getIntent().getStringArrayListExtra("PIP_NEARBY_STORES");
        selectedStores = PIPHelperUtils.getSelectedStores(UserSession.getInstance()
                .getSelectedNearByStoresForPLP());
    }

    /**
     * Scrolls the parent scrollview to the view for which we get the view param
     *
     * @param view : the view to which we need to scroll
     */
    public void scrollToAnyView(final View view) {
        // After 500 ms, remembers the view and scrolls to it unless an earlier one is still
        // focused; while one is, later calls only replace the remembered view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewToScroll = view;
                if (!isKeyboardOpen) {
                    isKeyboardOpen = true;
                    scrollToView(nestedScrollView, viewToScroll);
                }
            }
        }, 500L);
    }

    /**
     * @param scrollViewParent : The parent scrollview
     * @param view:            The view which should be scrolled to
     */
    private void scrollToView(final NestedScrollView scrollViewParent, final View view) {

        // Get the offset of the view relative to the scroll view.
        final Point childOffset = new Point();
        // The offset is measured from the view's own position up through its parents.
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);

        // Scroll so that the view sits a third of the scroll view height from the top.
        final int overScrollFix = 3;
        // Leaves a third of the scroll view's height above the target: offset 1500 and height 900
        // give 300, so the scroll goes to 1200; small offsets clamp to 0.
        int scrollViewHeight = scrollViewParent.getHeight() / overScrollFix;

        scrollViewParent.smoothScrollTo(0, Math.max(0, childOffset.y - scrollViewHeight));
    }

    /**
     * Used to get deep child offset.
     * <p/>
     * 1. We need to scroll to child in scrollview, but the child may not the direct child to scrollview.
     * 2. So to get correct child position to scroll, we need to iterate through all of its parent views till the main parent.
     *
     * @param mainParent        main top parent.
     * @param parent            parent.
     * @param child             child.
     * @param accumulatedOffset accumulated offset.
     */
    private void getDeepChildOffset(final ViewGroup mainParent,
                                    final ViewParent parent,
                                    final View child,
                                    final Point accumulatedOffset) {
        // Adds the child's left and top within its parent, then repeats one level up until the
        // parent is mainParent; the view must be inside mainParent. For example top 40 inside a
        // card at 600 gives 640.
        final ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * Method clearFocus is used to clear focus of whatever editText as focus by calling its clearFocus() method and
     * also setting its focus to EditText to false.
     */
    public void clearFocus() {
        // Turning focusable off and on drops focus while leaving the view able to take focus on
        // the next tap; the flag is reset so scrollToAnyView can scroll again.
        if (isKeyboardOpen) {
            viewToScroll.clearFocus();
            viewToScroll.setFocusableInTouchMode(false);
            viewToScroll.setFocusable(false);
            viewToScroll.setFocusableInTouchMode(true);
            viewToScroll.setFocusable(true);
            isKeyboardOpen = false;
            ViewCompat.setElevation(stickyHeader, 12.0F);
        }
    }

    /**
     * Updates the current delivery zip to the current dynamic ETA zip code.
     */
    public void updateCurrentDeliveryZip() {
        // Makes the next onResume or store check treat the current zip as already loaded.
        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
    }

    @Override
    public void onBackPressed() {
        // Hiding bottom sheet related UI when back pressed.
        if (financingDetailsBottomSheet.isVisible()) {
            financingDetailsBottomSheet.hideFinancingDetailsInfo();
        } else if (pricingInfoBottomSheet.isVisible()) {
            pricingInfoBottomSheet.hidePIPPricingInfo();
        } else if (mapPricingInfoBottomSheet.isVisible()) {
            mapPricingInfoBottomSheet.hideMapPricingInfo();
        } else if (pricingDetailsBottomSheet.isVisible()) {
            pricingDetailsBottomSheet.hidePricingDetails();
        } else if (howItWorksBottomSheet.isVisible()) {
            howItWorksBottomSheet.hideDeliveryDetails();
        } else if (curbsidePickupSheet.isVisible()) {
            curbsidePickupSheet.hideCurbsidePickupInfo();
        } else if (protectionPlanBottomSheet.isVisible()) {
            protectionPlanBottomSheet.hideProtectionPlanInfo();
        } else if (changeZipBottomSheet.isVisible()) {
            changeZipBottomSheet.hideChangeZipDetails();
        } else if (additionalLocationSheet.isVisible()) {
            additionalLocationSheet.hideAdditionalLocations();
        } else {
            super.onBackPressed();
        }
    }
}
