/*
 * Home-page card that shows a horizontal row of recently viewed products. On bind it checks two
 * config flags, then either reuses items carried in cached card data or fetches them from one of
 * three sources. Those sources are a UDS call, a Certona recommendation call for signed-in users,
 * or a background read of local view history. Network replies come back through event callbacks
 * matched by this view's hashCode. Every path fills historyItems and shows the card only when
 * there are at least three items; otherwise it hides the card. Becoming visible rebinds, and
 * becoming invisible drops the cache so the next bind fetches again.
 */
package com.garbetor.core.views.cards.recentlyviewed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.DoNothingWebCallback;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.events.UdsReceivedEvent;
import com.garbetor.home.models.RecentlyViewedData;
import com.garbetor.home.network.certona.CertonaProductsRecommendationWebCallback;
import com.garbetor.home.network.certona.CertonaWebInterface;
import com.garbetor.home.network.certona.productrecommendation.response.Product;
import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationBody;
import com.garbetor.home.network.uds.UdsNetworkUtils;
import com.garbetor.home.network.uds.response.Rv;
import com.garbetor.pip.views.cards.specs.ProductSpecsItemData;
import com.garbetor.search.history.activities.MyHistoryActivity;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.user.model.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Recently Viewed Card View.
 */
public class RecentlyViewedCard extends CardBaseView<RecentlyViewedData> {
    private static final String TAG = "RecentlyViewedCard";
    /**
     * Current items for the row. Some paths replace this reference, while the event handlers clear
     * and refill it in place, so initViewAndListeners pushes it to the adapter each time.
     */
    private ArrayList<HistoryItem> historyItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecentlyViewedItemsAdapter recentlyViewedItemsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last started local-history task, kept so that a running one can be cancelled before a new
     * one starts.
     */
    private GetHistoryTask getHistoryTask;
    /**
     * Cached card data. When it is non-null, initLogic reuses its items instead of fetching; it is
     * cleared when the view becomes INVISIBLE.
     */
    private RecentlyViewedData recentlyViewedData;

    public RecentlyViewedCard(Context context) {
        super(context);
    }

    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        // Returns null when the context is not an AbstractActivity. Otherwise it assumes a
        // HomeActivity host, and any other AbstractActivity subclass would make the cast throw
        // ClassCastException.
        AbstractActivity abstractActivity = getContextAsAbstractActivity();
        if (abstractActivity != null) {
            return ((HomeActivity) abstractActivity).getAnalyticsLayer();
        }
        return null;
    }

    @Override
    protected void onInit() {
        // The views and adapter are created here because initViewAndListeners relies on
        // recyclerView and the adapter already being set.
        initViews();
    }

    @Override
    protected void onBindData(RecentlyViewedData cardData) {
        // When the menu option or the history setting is off, or reading either one throws, the
        // card hides and no fetch starts.
        if(!isRecentlyViewedCardEnabled())
        {
            AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, expected a class of type " + ProductSpecsItemData.class.getSimpleName());
            hideCard();
            return;
        }
        loadData(cardData);
    }

    private void loadData(RecentlyViewedData cardData) {

        // A null argument keeps any previously cached data, so a bind with null still reuses
        // earlier results.
        if (cardData != null) {
            recentlyViewedData = cardData;
        }
        initLogic();
    }

    private void initViews() {
        // The adapter and layout manager are created once and reused if initViews runs again. The
        // adapter starts out holding the current historyItems list.
        if (recentlyViewedItemsAdapter == null) {
            recentlyViewedItemsAdapter = new RecentlyViewedItemsAdapter(getContext(), historyItems, this);
        }

        if(layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recentlyViewedItemsAdapter);

        CardActionHeaderView cardActionHeaderView = (CardActionHeaderView) findViewById(R.id.card_action_header_view);
        // The click listener is attached only when the header exposes an action button; tapping it
        // opens the full history screen.
        if (cardActionHeaderView.getActionButton() != null) {
            cardActionHeaderView.getActionButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MyHistoryActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    private void initLogic() {

        if (recentlyViewedData != null) {
            //If there is data from a past server call, avoid call again.
            historyItems = recentlyViewedData.getHistoryItems();
            initViewAndListeners();
            return;
        }
        // Without cached data, a source is chosen. When the UDS feature is active, the call is
        // keyed by the account id for signed-in users or by an MD5 of the device id otherwise.
        // Without UDS, signed-in users get the Certona call and everyone else reads local history.
        // Passing this.hashCode() lets the matching event handler discard replies meant for other
        // cards.
        if (Environment.isFeatureActive("Uds")) {
            if (UserSession.getInstance().hasUserSignedIn()) {
                UdsNetworkUtils.makeUdsCall(this.hashCode(), UserSession.getInstance().getCustomerAccountId());
            } else {
                UdsNetworkUtils.makeUdsCall(this.hashCode(), EncryptionUtil.md5(DeviceUtils.getDeviceId(THDApplication.getInstance())));
            }
        } else {
            if (UserSession.getInstance().hasUserSignedIn()) {
                makeCertonaRVCall();
            } else {
                runHistoryTask();
            }
        }
    }

    /**
     * Called from onPostExecute on the main thread. It replaces the list reference, then shows the
     * card only if there are three or more items.
     */
    private void historyTaskCompleted(ArrayList<HistoryItem> historyItemList) {
        historyItems = historyItemList;
        if (hasEnoughHistory()) {
            initViewAndListeners();
            setCardVisibility(true);
        } else {
            hideCard();
        }
    }

    /**
     * Synchronized so that two callers cannot interleave the create-and-start. Cancelling a
     * RUNNING task means its onPostExecute is not called, so only the newest task delivers a
     * result; a PENDING task is not cancelled.
     */
    private synchronized void runHistoryTask() {
        if (getHistoryTask != null && (getHistoryTask.getStatus() == AsyncTask.Status.RUNNING)) {
            getHistoryTask.cancel(true);
        }
        getHistoryTask = new GetHistoryTask(new WeakReference<>(this));
        getHistoryTask.execute();
    }

    /**
     * Static, holding only a weak reference, so the background read does not keep the card alive.
     * If the card has been collected, the result is dropped.
     */
    private static class GetHistoryTask extends AsyncTask<Void, Void, ArrayList<HistoryItem>> {

        WeakReference<RecentlyViewedCard> taskCardOwner;

        GetHistoryTask(WeakReference<RecentlyViewedCard> taskCardOwner) {
            this.taskCardOwner = taskCardOwner;
        }

        @Override
        protected ArrayList<HistoryItem> doInBackground(Void... params) {
            // Runs off the main thread; the result is delivered in onPostExecute.
            return HistoryUtils.getTopTenPIPViewHistory();
        }

        @Override
        protected void onPostExecute(ArrayList<HistoryItem> historyItemList) {

            RecentlyViewedCard recentlyViewedCard = taskCardOwner.get();
            if (recentlyViewedCard != null) {
                recentlyViewedCard.historyTaskCompleted(historyItemList);
            }
        }
    }

    /**
     * Creates cached data from the current items only when none exists, so later visibility
     * changes can rebind without fetching again. It then hands the list to the adapter, refreshes
     * it and scrolls back to the first item.
     */
    private void initViewAndListeners() {
        if (recentlyViewedData == null) {
            recentlyViewedData = new RecentlyViewedData(historyItems);
        }
        recentlyViewedItemsAdapter.setTotalHistoryList(historyItems);
        recentlyViewedItemsAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    private boolean isRecentlyViewedCardEnabled() {
        try {
            if(ApplicationConfig.getInstance().getAppConfigData().getMenuOptions().isMyHistoryEnabled() && HistoryUtils.isHistoryEnabled())
            {
                AppLogger.d(TAG, "history passed");
                return true;
            }
            AppLogger.d(TAG, "history killed");
            return false;
        }
        catch (Exception e)
        {
            AppLogger.d(TAG, "history exception " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private boolean hasEnoughHistory() {
        // Three items is the minimum for showing the card, and a null list counts as too few. For
        // example, two items hide the card and three show it.
        return (historyItems != null && historyItems.size() >= 3);
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_recently_viewed;
    }

    @Override
    public String getCardUniqueName() {
        return "recview";
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    /**
     * Registering for events lets the two onEventMainThread handlers receive the network results.
     */
    @Override
    public boolean getCardRegistersForEvents() {
        return true;
    }

    /**
     * The card stays registered while hidden, so a reply that arrives while it is hidden can still
     * show it through setCardVisibility(true).
     */
    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        return false;
    }

    /**
     * Reports the displayed recommendations back to Certona. Outside production web service mode,
     * every "www" in the URL becomes "qa"; a null URL is passed on unchanged. The request is
     * enqueued asynchronously.
     */
    private void sendDataCollectionToCertona(CertonaProductsReceivedEvent event) {
        String url = Environment.getInstance().getCompleteUrl("CertonaPIP", getDataCollectionParams(event));
        if (url != null && !Environment.getWebServiceMode().name().equals(Environment.WebServiceUrlMode.production.name())) {
            url = url.replace("www", "qa");
        }
        RetrofitFactory.defaultBuilder(CertonaWebInterface.class).getDataCollection(url).enqueue(new DoNothingWebCallback());
    }

    private HashMap<String, String> getDataCollectionParams(CertonaProductsReceivedEvent event) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", "YOUR_CERTONA_APP_ID");
        hashMap.put("trackingid", DeviceUtils.getAndroidId(getContext()));
        hashMap.put("pageid", event.getPageId());
        hashMap.put("url", "http://www.store.example");
        hashMap.put("sessionid", DeviceUtils.getCertonaSessionID());
        List<String> items = new ArrayList<>();
        for (Product product : event.getProductsInfo()) {
            items.add(product.getProductId());
        }
        // Each product id is followed by "|rv_android_rr;". For example, ids 1 and 2 give
        // "1|rv_android_rr;2|rv_android_rr;".
        hashMap.put("links", TextUtils.join("|rv_android_rr;", items) + "|rv_android_rr;");
        // Signed-out users send an empty customer id.
        hashMap.put("customerid", UserSession.getInstance().hasUserSignedIn() ? UserSession.getInstance().getThirdPartyUserId() : "");

        return hashMap;
    }

    private void makeCertonaRVCall() {
        // The callback receives this view's hashCode, the same value the Certona event handler
        // compares against.
        String url = Environment.getInstance().getCompleteUrl("ProductRecommendationsV2", null, 2);
        RetrofitFactory.defaultBuilder(CertonaWebInterface.class)
                .getCertonaProductsReponse(constructProductRecommendationBody(), url)
                .enqueue(new CertonaProductsRecommendationWebCallback(hashCode()));
    }

    /**
     * Requests up to ten products under the rv_android_rr schema for the current store. The
     * customer id is empty when signed out.
     */
    private ProductRecommendationBody constructProductRecommendationBody() {
        ProductRecommendationBody productRecommendationBody = new ProductRecommendationBody();
        productRecommendationBody.setMaxProducts("10");
        productRecommendationBody.setCustomerId(UserSession.getInstance().hasUserSignedIn() ? UserSession.getInstance().getThirdPartyUserId() : "");
        productRecommendationBody.setAppId("YOUR_CERTONA_APP_ID");
        productRecommendationBody.setSessionId(DeviceUtils.getCertonaSessionID());
        productRecommendationBody.setTrackingId(DeviceUtils.getAndroidId(getContext()));
        productRecommendationBody.setStoreId(UserSession.getInstance().getCurrentStoreVO().recordId);
        productRecommendationBody.setCertonaSchema("rv_android_rr");

        return productRecommendationBody;
    }

    @SuppressWarnings("Unused - EventBus")
    public void onEventMainThread(CertonaProductsReceivedEvent event) {
        // Ignores events meant for other cards, since several instances can be listening.
        if (event.getHashcode() != this.hashCode()) {
            return;
        }
        // A null or empty product list hides the card.
        if (event.getProductsInfo() == null || event.getProductsInfo().size() == 0) {
            hideCard();
            return;
        }
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        // Clearing in place also empties the list the adapter may still hold. It is then refilled
        // with one item per product, using the size-300 image.
        historyItems.clear();
        for (Product product : event.getProductsInfo()) {
            String imageUrl = product.getImageUrl(300);
            HistoryItem historyItem = new HistoryItem(product.getProductId(), imageUrl, "", "", "", "");
            historyItems.add(historyItem);
        }
        if (hasEnoughHistory()) {
            initViewAndListeners();
            // Data collection is sent only when the row is actually shown.
            sendDataCollectionToCertona(event);
            setCardVisibility(true);
        } else {
            hideCard();
        }
    }

    @SuppressWarnings("Unused - EventBus")
    public void onEventMainThread(UdsReceivedEvent event) {
        if (event.getHashcode() != this.hashCode()) {
            return;
        }
        if (event.getRvs() == null || event.getRvs().size() == 0) {
            hideCard();
            return;
        }
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        historyItems.clear();

        // Only entries whose image URL contains "<SIZE>" are kept, with that placeholder replaced
        // by 300, and collection stops at ten kept items. For example, 15 entries with 4 lacking
        // the placeholder yield 10 items.
        for (Rv rv : event.getRvs()) {
            String itemID = String.valueOf(rv.getProductId());
            String imageUrl = rv.getImageURL();
            if (StringUtils.isNotEmpty(imageUrl) && imageUrl.contains("<SIZE>")) {
                imageUrl = imageUrl.replace("<SIZE>", "300");
                HistoryItem historyItem = new HistoryItem(itemID, imageUrl, "", "", "", "");
                historyItems.add(historyItem);
            }
            if (historyItems.size() == 10) {
                break;
            }
        }
        if (hasEnoughHistory()) {
            initViewAndListeners();
            setCardVisibility(true);
        } else {
            hideCard();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming VISIBLE rebinds from the cache, so no fetch happens if data was kept. INVISIBLE
        // clears the cache so the next rebind fetches fresh data, and GONE leaves the cache as it
        // is.
        if (visibility == View.VISIBLE) {
            onBindData(recentlyViewedData);
        } else if (visibility == View.INVISIBLE) {
            recentlyViewedData = null;
        }
    }

}
