/*
 * Shows the local ad either by handing off to LocalAdNativeActivity or by hosting the web ad in an
 * HtmlFragment, then reacts to the URLs that page reports. The launch flags read in onCreate are
 * forwarded to the native screen, and isFromMenuGrid later decides how the store-details link
 * behaves. A reported URL can start a store lookup whose StoreFinderWebCallback carries this
 * activity's hashCode(), and the matching StoreListReceivedEvent makes the first returned store
 * the localized store. A cart URL shows a progress dialog and sends an add-to-cart request, and
 * the AddToCartReceivedEvent handler hides the dialog and reports the outcome.
 */
package com.garbetor.localads.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent;
import com.garbetor.core.events.StoreListFailedEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.networking.converters.THDCustomJsonConverter;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.localads.events.LocalAdWebviewEvent;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.cart.network.AddToCartWebCallback;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.store.utils.StoreUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the local ad. When the config asks for the native screen, it forwards to
 * LocalAdNativeActivity and closes. Otherwise it loads the web ad in an HtmlFragment and acts on
 * URLs reported through LocalAdWebviewEvent.
 */
public class LocalAdActivity extends AbstractActivity {
    private static final String TAG = "LocalAdActivity";
    /**
     * Read from the launch intent in onCreate. It is forwarded to the native screen, and in the
     * web path it decides whether the store-details link opens StoreDetailActivity or just closes
     * this screen.
     */
    boolean isFromMenuGrid = false;
    /**
     * Only forwarded to the native screen. The web path never reads it.
     */
    boolean isFromHome = false;

    /**
     * Holds the last non-empty store list received for this activity's own request. Its first
     * entry becomes the localized store.
     */
    public List<StoreVO> storeList;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[] { item });

        boolean returnValue = true;

        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            finishActivityAnimation("");
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
            break;
        }

        return returnValue;

    }

    @Override
    public void finish() {
        Meldelio.evaluateEvent(this, "finish", null);

        super.finish();
        finishActivityAnimation("slidedown");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l.i(TAG, "onCreate");
        Intent intent = getIntent();
        // A null intent leaves both flags false.
        if (intent != null) {
            isFromMenuGrid = intent.getBooleanExtra("IS_FROM_MENU_GRID", false);
            isFromHome = intent.getBooleanExtra("IS_FROM_HOME", false);
        }

        // This activity finishes at once and hands its launch flags on to the native screen, so
        // both entry points keep the same back and menu behaviour.
        if (ApplicationConfig.getInstance().getAppConfigData().isUseNativeLocalAd()) {

            // finish() only asks for the activity to end, so the rest of this block still runs and
            // starts the native screen.
            finish();
            finishActivityAnimation("slidedown");

            Intent i = new Intent(this, LocalAdNativeActivity.class);

            // The extra is forwarded only when true. A missing extra counts as false, the same as
            // on the native screen's side.
            if (getIntent() != null && getIntent().getBooleanExtra("IS_BACK_NEEDED", false)) {
                i.putExtra("IS_BACK_NEEDED", true);
            }

            if (isFromMenuGrid) {
                i.putExtra("IS_FROM_MENU_GRID", true);
            }

            if (isFromHome) {
                i.putExtra("IS_FROM_HOME", true);
            }
            startActivity(i);

            // A caller that needs back navigation gets the default animation. Other callers get
            // "foldback".
            if (getIntent() != null && getIntent().getBooleanExtra("IS_BACK_NEEDED", false)) {
                startActivityAnimation("");
            } else {
                startActivityAnimation("foldback");
            }
        } else {

            // The web page is set up before the view is tracked, so a tracking failure cannot
            // leave the screen empty.
            initWebUi();
            setLocalAdAnalytics();
        }
    }

    /**
     * Any exception from tracking is caught and printed, so a failing analytics call never stops
     * the ad from showing.
     */
    private void setLocalAdAnalytics() {
        Meldelio.evaluateEvent(this, "setLocalAdAnalytics", null);

        try {
            AnalyticsDataLayer.trackEvent("local ad view");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebUi() {
        Meldelio.evaluateEvent(this, "initWebUi", null);

        String url = Environment.getInstance().getLocalAdsUrl();
        getIntent().getBooleanExtra("IS_BACK_NEEDED", false);
        setContentView(R.layout.activity_basic_contianer);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment htmlFragment = HtmlFragment.newInstance(url);
        // replace, not add, means that when onCreate runs again, for example after a rotation, the
        // old fragment is swapped out instead of a second one being stacked.
        ft.replace(R.id.fragment_container, htmlFragment, "HtmlFragment");
        ft.commit();

    }

    /**
     * Routes a URL from the web ad. Only the first matching branch runs, so the order of the
     * checks matters. A URL that matches none of them is ignored.
     */
    public void onEventMainThread(LocalAdWebviewEvent event) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { event });

        // The URL must not be null, because contains() is called on it directly.
        String url = event.getEventTohandle();
        l.d(TAG, url);
        if (url.contains("/servlet/THDStoreFinder?URL=StoreFinderViewDetails")) {
            // Opened from the menu grid, the store details screen is pushed on top. Otherwise
            // closing returns the user to whatever launched the ad.
            if (isFromMenuGrid) {
                Intent intent = new Intent(this, StoreDetailActivity.class);
                startActivity(intent);
                startActivityAnimation("");
            } else {
                finish();
            }

        } else if (url.contains("/p/")) {
            int slashIndex = url.lastIndexOf('/');
            if (slashIndex != -1) {
                // The product ID is everything after the last slash. For ".../p/Some-Name/12345"
                // this gives "12345", and a URL ending in a slash gives an empty ID.
                String productid = url.substring(slashIndex + 1);
                Intent pipIntent = new Intent(this, PIPActivity.class);
                pipIntent.putExtra("productID", productid);
                startActivity(pipIntent);
                startActivityAnimation("foldback");
            }
        } else if (url.contains("THDMobileOrderItemAdd?")) {
            // For "...THDMobileOrderItemAdd?catEntryId_1=100&quantity_1=2&ItemType=bopis" this
            // yields productid "100", quantity 2 and itemType "BOPIS".
            Uri uri = Uri.parse(url);
            String productid = uri.getQueryParameter("catEntryId_1");
            String itemType = uri.getQueryParameter("ItemType");
            String quantity = uri.getQueryParameter("quantity_1");
            // Any item type other than BOPIS, including none at all, is sent as DirectShip.
            if (itemType == null) {
                itemType = "DirectShip";
            } else {
                if (itemType.equalsIgnoreCase("BOPIS")) {
                    itemType = "BOPIS";
                } else {
                    itemType = "DirectShip";
                }
            }
            // Integer.parseInt throws if quantity_1 is missing or not numeric.
            makeWebRequestToAddToCart(Integer.parseInt(quantity), itemType, productid);
        } else if (url.contains("/b/")) {
            // The link leaves the app through ACTION_VIEW. Because this check comes after "/p/"
            // and the cart check, a URL with both "/p/" and "/b/" opens the product screen
            // instead.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else if (url.contains("http://localad.homedepot.com/HomeDepotMobileApp")) {
            // The whole URL is passed on, because the store cookie value is read from it.
            checkForStoreChange(event.getEventTohandle());
        } else if (url.contains("StoreFinder/index.jsp?address=")) {
            // The 8 skips the length of "address=". For "...?address=0121" this gives "0121".
            String storeNo = url.substring(url.indexOf("address=") + 8, url.length());
            Intent intent = new Intent(this, StoreFinderActivity.class);
            // The raw text after "address=" is sent as the store ID. Nothing here validates it.
            intent.putExtra("STORE_ID", storeNo);
            startActivity(intent);
            startActivityAnimation("foldback");
        }
    }

    /**
     * Reads the store cookie value from the URL and fetches store details only when it differs
     * from the current store, compared case-insensitively. A missing value keeps the previous
     * store.
     */
    public void checkForStoreChange(String url) {
        Meldelio.evaluateEvent(this, "checkForStoreChange", new Object[] { url });

        // A null result means the URL carried no store cookie value.
        String thdLocalStoreValue = StoreUtils.getThdLocStoreCookieValue(url);
        l.i(TAG, "thdLocalStoreValue = " + thdLocalStoreValue);
        if ((thdLocalStoreValue != null) && (!thdLocalStoreValue.equalsIgnoreCase(StoreUtils.getStoreReference()))) {
            makeWebcallToGetStoreDetails(thdLocalStoreValue);
        } else if (thdLocalStoreValue == null) {
            l.i(TAG, "ERROR: THD-LOC-STORE cookie value not found");
            l.i(TAG, "Retaining the Previous store " + StoreUtils.getStoreReference());
        } else if (thdLocalStoreValue.equalsIgnoreCase(StoreUtils.getStoreReference())) {
            l.i(TAG, "There is NO change in store at LocalAd");
        }
    }

    /**
     * The "50" is passed with the validated store ID on both routes. The sender code is this
     * activity's hashCode(), so the list events can be matched back to this request.
     */
    public void makeWebcallToGetStoreDetails(String storeId) {
        Meldelio.evaluateEvent(this, "makeWebcallToGetStoreDetails", new Object[] { storeId });

        // A new adapter and interface are built on every call, so nothing is cached between
        // lookups.
        StoreFinderWebInterface webInterface = RestAdapterFactory.getDefaultAdapter(StoreFinderWebInterface.BASE_URL).create(StoreFinderWebInterface.class);

        // The config flag picks the proxied external route or the direct one. Both take the same
        // arguments and callback.
        if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
            webInterface.getNearbyStoreListWithAddressExternal(StoreUtils.validateStoreId(storeId), "50", new StoreFinderWebCallback(hashCode()));
        } else {
            webInterface.getNearbyStoreListWithAddress(StoreUtils.validateStoreId(storeId), "50", new StoreFinderWebCallback(hashCode()));
        }

    }

    public void makeWebRequestToAddToCart(int quantity, String itemType, String itemId) {
        // The progress dialog shown here is hidden by the AddToCartReceivedEvent handler.
        Meldelio.evaluateEvent(this, "makeWebRequestToAddToCart", new Object[] { quantity, itemType, itemId });

        showProgressDialog("Loading...");
        // The custom adapter with a Gson-backed THDCustomJsonConverter is used only for the cart
        // call. Store lookups use the default adapter.
        RestAdapterFactory.getTHDCustomAdapter(AddToCartWebInterface.SERVER_BASE_URL, new THDCustomJsonConverter(new Gson())).create(AddToCartWebInterface.class).addToCart(constructAddToCartQueryParams(quantity, itemType, itemId),
                new AddToCartWebCallback());

    }

    /**
     * A failed lookup only hides the dialog. The localized store stays unchanged.
     */
    public void onEventMainThread(StoreListFailedEvent e) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { e });

        l.i(TAG, "onEventMainThread > Failure response");
        // Store list events are broadcast, so only those carrying this activity's hashCode() are
        // handled.
        if (hashCode() == e.getSenderCode()) {
            hideProgressDialog();
        }
    }

    public void onEventMainThread(StoreListReceivedEvent e) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { e });

        l.i(TAG, "onEventMainThread > Success response");
        if (hashCode() == e.getSenderCode()) {
            hideProgressDialog();
            // A null or empty list leaves both storeList and the localized store as they were.
            if (e.getStoreList() != null && !e.getStoreList().isEmpty()) {
                storeList = e.getStoreList();
                // The first store in the result becomes the localized store. Changing store turns
                // in-store mode off.
                UserSession.getInstance().setLocalizedStore(storeList.get(0));
                if (InstoreUtils.isInStoreModeActive()) {
                    // In-store mode is switched off by writing false under "INSTOREON", so it no
                    // longer applies after the store change.
                    SharedPrefUtils.addPreference("INSTOREON", false);
                    l.i(TAG, "InStore Mode - DISABLED");
                }
            } else {
                l.i(TAG, "No Results for storeId");
            }
        }
    }

    /**
     * Requires a localized store in UserSession, because its recordId is read without a null
     * check. str_nbr is added only for BOPIS and BOSS.
     */
    private Map<String, String> constructAddToCartQueryParams(int quantity, String itemType, String itemId) {
        Meldelio.evaluateEvent(this, "constructAddToCartQueryParams", new Object[] { quantity, itemType, itemId });

        HashMap<String, String> queryParams = new HashMap<String, String>();
        // All values are strings, so the quantity is turned into text. For example, 2 becomes "2".
        queryParams.put("quantity", "" + quantity);
        queryParams.put("catEntryId", itemId);
        // The same recordId is used as Mobile_StoreNumber for every item type.
        queryParams.put("Mobile_StoreNumber", UserSession.getInstance().getLocalizedStoreVO().recordId);
        queryParams.put("addToCartConfirmation", "true");
        queryParams.put("addToCartCallback", "ServiceResponse");

        queryParams.put("itemType", itemType);
        if (itemType.equalsIgnoreCase("BOPIS") || itemType.equalsIgnoreCase("BOSS")) {
            queryParams.put("str_nbr", UserSession.getInstance().getLocalizedStoreVO().recordId);
        }

        return queryParams;
    }

    /**
     * Unlike the store-list handlers, this one does not check a sender code, so it handles any
     * add-to-cart result it receives. The status is compared case-insensitively, so "success" also
     * counts as success.
     */
    public void onEventMainThread(AddToCartReceivedEvent event) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { event });

        l.i(TAG, "== AddToCartReceivedEvent received ==" + event.getAddToCartData().getStatus());
        hideProgressDialog();
        if (event.getAddToCartData().getStatus().equalsIgnoreCase("SUCCESS")) {
            Toast.makeText(this, "Product added to Cart", Toast.LENGTH_LONG).show();
        } else {

            // The server's message is shown as it is for every failure, before any login handling.
            Toast.makeText(this, event.getAddToCartData().getMessage(), Toast.LENGTH_LONG).show();
            // check for Login Issue.

            if ("AUTH_ERR_103".equalsIgnoreCase(event.getAddToCartData().getErrorid())) {
                CookieUtils.resetPersistentCookieAuthCrumbs();
                THDAuthUtils.handleLogonFailure(null, false);

            }
        }
    }

    public void onEventMainThread(CartCounterUpdatedReceivedEvent event) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { event });

        // The event's status is passed unchanged to the inherited updateCartCounter.
        updateCartCounter(event.getStatus());
    }

}
