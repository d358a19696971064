/*
 * Hosts the home page store card and picks one of three children. The in-store card is shown when
 * in-store mode is on. The single out-of-store card is shown when the MultipleStoresCard feature
 * is off or Environment.isFirstPhone() holds. Otherwise a multi-store card lists the localized
 * store and nearby stores. onInit builds the views, while binding, visibility changes and several
 * events rerun initLogic. initLogic reuses the stores cached in MyStoreCardExtraData while the
 * cached current store and fetch type still match; otherwise it fetches nearby stores, either
 * locally from LocalizationUtils or by a web request. Web replies arrive as
 * StoreListReceivedEvent, matched by this view's hash code, and updateStoreListView then rebuilds
 * the list and cache and refreshes the multi-store card.
 */
package com.garbetor.core.views.cards.mystore;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbetor.Environment;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.events.GeofencedStoreHoursUpdateEvent;
import com.garbetor.core.events.LocalStoreHoursUpdateEvent;
import com.garbetor.core.events.LocationChangeReceivedEvent;
import com.garbetor.core.events.MultiStoreChangeStoreEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.LocalizationUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.events.LifecycleEvent;
import com.garbetor.core.views.cards.events.StoreLocalizationChangedEvent;
import com.garbetor.core.views.cards.mystore.MyStoreCardExtraData.StoresFetchType;
import com.garbetor.core.views.cards.mystore.multistore.MultiStoreCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreCard extends CardBaseView<MyStoreCardExtraData> {

    /**
     * Created lazily by setupMultiStoreCard and reused afterwards; it is null until then and again
     * after a localization change.
     */
    private MultiStoreCard multiStoreCard;

    /**
     * Cached stores, current store and fetch type from the last bind or fetch; null forces the
     * next initLogic to fetch again.
     */
    private MyStoreCardExtraData myStoreCardExtraData;

    // For multi-stores:
    private List<StoreVO> storeVOs = new ArrayList<StoreVO>();
    /**
     * Records how the latest nearby-store list was obtained; it is copied into the cache so
     * isStoresFetchTypeMatching can detect a change of source.
     */
    private StoresFetchType storesFetchType;
    /**
     * Localized store from the session, or the first nearby store when no store was localized.
     */
    private StoreVO currentStore;

    public MyStoreCard(Context context) {
        super(context);
    }

    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        HomePageAnalyticsLayer retVal = null;
        // Returns null when there is no hosting activity; the cast requires the host to be a
        // HomeActivity.
        AbstractActivity currentActivity = getContextAsAbstractActivity();
        if (currentActivity != null) {
            retVal = ((HomeActivity) currentActivity).getAnalyticsLayer();
        }
        return retVal;
    }

    // ========================================================================================
    // Abstract's implementation:
    // ========================================================================================
    @Override
    protected void onInit() {
        initViews();
    }

    @Override
    protected void onBindData(MyStoreCardExtraData extraData) {
        // Load data
        loadData(extraData);

        // Registration comes after loadData because initLogic may create the multi-store card for
        // the first time.
        if (multiStoreCard != null) {
            multiStoreCard.getPresenter().registerWithEventBus();
        }
    }

    @Override
    protected void onUnbindData() {
        // Unregisters the child presenter before the base class unbinds, mirroring the order in
        // onBindData.
        if (multiStoreCard != null) {
            multiStoreCard.getPresenter().unregisterFromEventBus();
        }

        // Super
        super.onUnbindData();
    }

    private void loadData(MyStoreCardExtraData extraData) {
        // A null bind keeps the previously cached extra data instead of clearing it.
        if (extraData != null) {
            myStoreCardExtraData = extraData;
        }

        // Call the card-specific initialization
        initLogic();
    }

    private void initViews() {
        // We use localized store
        if (currentStore == null) {
            // Fills currentStore only when it is unset, whereas initLogic always reloads it from
            // the session.
            currentStore = UserSession.getInstance().getLocalizedStoreVO();
        }

        prepareViews();
    }

    private void initLogic() {
        // Re-reads the localized store on every run, so a changed home store is seen before the
        // cache comparison below.
        currentStore = UserSession.getInstance().getLocalizedStoreVO();

        // instore mode
        if (InstoreUtils.isInStoreModeActive()) {
            setCardVisibility(true);
        }
        // Multiple stores card disabled or first phone mode
        else if (!Environment.isFeatureActive("MultipleStoresCard") || Environment.isFirstPhone()) {
            setCardVisibility(true);
        }
        // Multiple stores card
        else {
            // If no need to fetch nearby stores
            if (isStoresAvailableInMetaData() && isCurrentStoreMatching() && isStoresFetchTypeMatching()) {
                storeVOs = myStoreCardExtraData.getStoreVOs();
                setupMultiStoreCard();
            }
            // Or fetch them
            else {
                getNearbyStores();
            }
        }
    }

    private boolean isStoresAvailableInMetaData() {
        return myStoreCardExtraData != null && myStoreCardExtraData.getStoreVOs() != null && myStoreCardExtraData.getStoreVOs().size() > 0;
    }

    private boolean isCurrentStoreMatching() {
        // Current store in myStoreCardExtraData is different from current store = store has changed
        if (myStoreCardExtraData.currentStore == null || currentStore == null || !TextUtils.equals(myStoreCardExtraData.currentStore.recordId, currentStore.recordId)) {
            return false;
        }
        return true;
    }

    /*
     * If locations sharing off = stores near my store = current localized store vs. current location = stores per current location
     */
    private boolean isStoresFetchTypeMatching() {
        Location location = THDApplication.getInstance().getLocation();
        StoresFetchType storeFetchType;
        // Mirrors the web-call branch of getNearbyStores: network, location sharing and a known
        // location together mean fetch by current location.
        if (DeviceUtils.isNetworkConnectedOrConnecting(getContext()) && UserSession.getInstance().isLocationSharingAllowed() && location != null) {
            storeFetchType = StoresFetchType.STORES_FETCH_BY_CURRENT_LOCATION;
        }
        else {
            storeFetchType = StoresFetchType.STORES_FETCH_NEAR_MY_STORE;
        }

        // Fetch type has changed
        if (myStoreCardExtraData.storesFetchType != storeFetchType) {
            return false;
        }

        return true;
    }

    private void setupMultiStoreCard() {
        // Without a current store there is no primary entry, so the card is left unchanged.
        if (currentStore == null) {
            return;
        }

        // Add at least the current store as primary
        if (storeVOs == null || storeVOs.size() == 0) {
            storeVOs = new ArrayList<>();

            storeVOs.add(currentStore);
        }

        // Refresh store list
        if (multiStoreCard == null) {
            // First creation clears whatever child was shown before, such as an in-store or
            // out-of-store card.
            removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            multiStoreCard = new MultiStoreCard(getContext(), this, currentStore, storeVOs);

            addView(multiStoreCard, params);
        }
        else {
            // Update stores and refresh
            multiStoreCard.updateStoreData(currentStore, storeVOs);
            // After the data is updated in place, the list is redrawn and scrolled back to its
            // first entry, where the current store is placed.
            multiStoreCard.recyclerViewNotifyDataSetChanged();
            multiStoreCard.scrollRecyclerViewToPosition(0);

            // Refresh map fragment
            multiStoreCard.refreshMapFragment();
        }
    }

    @Override
    public String getCardUniqueName() {
        // The name follows the live in-store mode, so successive calls can return different
        // values.
        if (InstoreUtils.isInStoreModeActive()) {
            return "in-store";
        }
        return "mystore";
    }

    private void prepareViews() {
        if (InstoreUtils.isInStoreModeActive()) {
            showInStoreView();
        }
        else {
            showOutStoreView();
        }
    }

    private void showInStoreView() {
        // Replaces any child, including a multi-store card, with a fresh InStoreCard that uses
        // this card as its engagement handler.
        removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inStoreView = new InStoreCard(getContext(), this);
        addView(inStoreView, params);
    }

    private void showOutStoreView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same feature and first-phone test as initLogic, so the view chosen here agrees
        // with the logic path.
        if (!Environment.isFeatureActive("MultipleStoresCard") || Environment.isFirstPhone()) {
            removeAllViews();
            View outStoreView = new OutStoreCard(getContext(), this);
            addView(outStoreView, params);
        }
        else {
            setupMultiStoreCard();
        }
    }

    // ========================================================================================
    // Events
    // ========================================================================================
    public void onEventMainThread(LifecycleEvent event) {
        // On every activity resume the child view is rebuilt from the current in-store mode.
        if (event.isActivityResume()) {
            prepareViews();
        }
    }

    public void onEventMainThread(StoreLocalizationChangedEvent event) {
        // Reset all fields
        storeVOs = new ArrayList<>();
        currentStore = null;
        if (multiStoreCard != null) {
            multiStoreCard.getPresenter().unregisterFromEventBus();
        }
        multiStoreCard = null;

        storesFetchType = null;
        myStoreCardExtraData = null;

        onInit();

        initLogic();

        if (multiStoreCard != null) {
            multiStoreCard.getPresenter().registerWithEventBus();
        }
    }

    // ========================================================================================
    // Fetch nearby stores:
    // ========================================================================================

    private void getNearbyStores() {
        // With EnableNearbyStores on, stores come synchronously from LocalizationUtils and the
        // list updates at once; otherwise a web request is queued and the list updates later
        // through StoreListReceivedEvent.
        if (Environment.isFeatureActive("EnableNearbyStores")) {
            List<StoreVO> storeList = new ArrayList<>();

            if (DeviceUtils.isLocationProviderEnabled(getContext()) && UserSession.getInstance().isLocationSharingAllowed()) {
                storeList = LocalizationUtils.getCurrentNearbyStores();
                // An empty current-location list falls back to the home list, and the fetch type
                // records which list was used.
                if (storeList != null && storeList.size() > 0) {
                    storesFetchType = StoresFetchType.STORES_FETCH_BY_CURRENT_LOCATION;
                }
                else {
                    // Fall back to the stores near the home store
                    storeList = LocalizationUtils.getHomeNearbyStores();
                    storesFetchType = StoresFetchType.STORES_FETCH_NEAR_MY_STORE;
                }
            }
            else {
                storeList = LocalizationUtils.getHomeNearbyStores();
                storesFetchType = StoresFetchType.STORES_FETCH_NEAR_MY_STORE;
            }

            // A null list leaves the card as it was, while an empty list still runs
            // updateStoreListView and shows only the current store.
            if (storeList != null) {
                updateStoreListView(storeList);
            }
        }
        else {
            // We use localized store
            StoreVO store = UserSession.getInstance().getLocalizedStoreVO();
            Location location = THDApplication.getInstance().getLocation();

            // NearbyStores call with coordinate
            if (DeviceUtils.isNetworkConnectedOrConnecting(getContext()) && UserSession.getInstance().isLocationSharingAllowed() && location != null) {
                storesFetchType = StoresFetchType.STORES_FETCH_BY_CURRENT_LOCATION;
                l.d("@@@MystoreCard", "coordinates called");
                makeWebCallWithCoordinates(location);
            }
            // NearbyStores call with address
            else {
                storesFetchType = StoresFetchType.STORES_FETCH_NEAR_MY_STORE;
                // A missing localized store or a store with no number falls back to a fixed id.
                makeWebCallWithAddress(store == null || store.number == null ? "121" : store.number);
                l.d("@@@MystoreCard", "address called");
            }
        }
    }

    /**
     * Builds at most five stores with the current store first, removing nulls from the passed list
     * in place. Entries whose record id equals the current one, ignoring case, are skipped, but a
     * nearby store with no record id is kept. For example, current A with nearby [A, B, null, C,
     * D, E, F] gives [A, B, C, D, E].
     */
    private void updateStoreListView(List<StoreVO> storeList) {
        storeVOs = new ArrayList<StoreVO>();

        // Add current store first if there's one
        if (currentStore != null) {
            storeVOs.add(currentStore);
        }

        if (storeList != null && storeList.size() > 0) {
            // Remove null items from array
            storeList.removeAll(Collections.singleton(null));
            for (int i = 0; i < storeList.size(); i++) {
                if (currentStore == null) { // if no localized store, take the first nearby store as the current store
                    currentStore = storeList.get(i);
                    storeVOs.add(storeList.get(i));
                }
                else {
                    String currentStoreRecid = (currentStore.recordId == null) ? "" : currentStore.recordId;
                    if (storeList.get(i).recordId == null || !storeList.get(i).recordId.equalsIgnoreCase(currentStoreRecid)) {
                        storeVOs.add(storeList.get(i));
                    }
                }

                // The size check runs after each item and counts the current store already added,
                // which caps the list at five entries.
                if (storeVOs.size() >= 5) {
                    break;
                }
            }
        }

        // Store the stores in the metadata
        myStoreCardExtraData = new MyStoreCardExtraData(storeVOs, currentStore, storesFetchType);

        setupMultiStoreCard();

        setCardVisibility(true);
    }

    // ========================================================================================
    // Web calls:
    // ========================================================================================
    public void makeWebCallWithAddress(String address) {
        // Queues a nearby-store search around the given address with radius 50; the callback is
        // tagged with this view's hash code, which the StoreListReceivedEvent handler checks as
        // the sender code.
        Map<String, String> params = new HashMap<>();
        
        params.put("address", address);
        params.put("radius", "50");
        
        String url = Environment.getInstance()
                .getCompleteUrl("SearchByAddress", params);
                
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class)
                .getNearbyStoreListWithAddress(url)
                .enqueue(new StoreFinderWebCallback(this.hashCode()));
    }

    public void makeWebCallWithCoordinates(Location currentLocation) {
        // Requires a non-null location; getNearbyStores calls it only after its null check.
        String url = Environment.getInstance()
                .getCompleteUrl("SearchByCoordinates", constructParams(currentLocation.getLatitude(), currentLocation.getLongitude()));
                
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class)
                .getNearbyStoreListWithCoordinates(url)
                .enqueue(new StoreFinderWebCallback(this.hashCode()));
    }

    private static Map<String, String> constructParams(double latitude, double longitude) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", Double.toString(latitude));
        params.put("longitude", Double.toString(longitude));
        params.put("radius", "50");
        return params;
    }

    public void onEventMainThread(final StoreListReceivedEvent event) {
        // Handles only replies to this view's own requests, identified by matching the sender code
        // against this hash code; a null or empty list keeps the current card.
        if (event == null || this.hashCode() != event.getSenderCode())
            return;
        if (event.getStoreList() != null && event.getStoreList().size() > 0) {
            updateStoreListView(event.getStoreList());
        }
    }

    // ========================================================================================
    // Events
    // ========================================================================================

    public void onEventMainThread(MultiStoreChangeStoreEvent event) {
        if (event.isSuccess()) {
            // Clear so that next visibility change will retrieve nearby stores and then server call
            myStoreCardExtraData = null;
        }
    }

    // ========================================================================================
    // Generic behavior:
    // ========================================================================================
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Becoming visible reruns initLogic, which either reuses the cached stores or starts a new
        // fetch.
        if (visibility == View.VISIBLE) {
            initLogic();
        }
    }

    public void onEventMainThread(LocationChangeReceivedEvent event) {
        Location location = event.getLocation();
        // Null locations are ignored, so no refetch starts without coordinates.
        if (location == null) {
            return;
        }
        initLogic();
    }

    public void onEventMainThread(final LocalStoreHoursUpdateEvent event) {
        // A store hours change reruns the same logic, so the card reflects the store now held in
        // the session.
        initLogic();
    }

    public void onEventMainThread(final GeofencedStoreHoursUpdateEvent event) {
        initLogic();
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public int getCardLayoutId() {
        // No layout resource is used because the card builds its children in code.
        return View.NO_ID;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        return true;
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        return false;
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }
}
