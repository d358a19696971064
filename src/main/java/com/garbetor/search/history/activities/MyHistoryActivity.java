/*
 * Screen that shows the user's recently viewed products, choosing between a populated history
 * fragment and an empty history-off fragment. On every resume it picks a source. That is a Uds
 * call when that feature flag is on, a recommendation call when signed in without it, or locally
 * stored history otherwise. Network answers arrive as EventBus events whose hashcode must equal
 * this activity's hashCode(). Each handler rebuilds the shared historyItems list before calling
 * showHistoryFragment. After a non-empty recommendation answer it also sends a data-collection
 * request whose response is ignored.
 */
package com.garbetor.search.history.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.MyAccountAnalyticsLayer;
import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.DoNothingWebCallback;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.home.events.UdsReceivedEvent;
import com.garbetor.home.network.certona.CertonaProductsRecommendationWebCallback;
import com.garbetor.home.network.certona.CertonaWebInterface;
import com.garbetor.home.network.certona.productrecommendation.response.Product;
import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationBody;
import com.garbetor.home.network.uds.UdsNetworkUtils;
import com.garbetor.home.network.uds.response.Rv;
import com.garbetor.search.history.fragments.HistoryOffFragment;
import com.garbetor.search.history.fragments.HistoryOnFragment;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHistoryActivity extends AbstractActivity {
    /**
     * Read from the launching intent's extras; selects which finish animation is played.
     */
    private boolean isbackNeeded = false;
    HistoryOffFragment historyOffFragment;
    HistoryOnFragment historyOnFragment;
    private Context context;
    /**
     * Shared by the local-history path and both event handlers; it is cleared and refilled on each
     * answer, then handed to HistoryOnFragment.
     */
    private ArrayList<HistoryItem> historyItems;
    private static final String TAG = "MyHistoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l.i(TAG, "onCreate");
        context = this;
        setContentView(R.layout.activity_history);
        setHistoryLaunchAnalytics();

        // Missing extras leave this false, so the "slidedown" animation is used.
        if (getIntent().getExtras() != null)
            isbackNeeded = getIntent().getExtras().getBoolean("IS_BACK_NEEDED", false);

        // Called before the first onResume, so any clearing it does precedes the first history
        // load.
        HistoryUtils.clearOldHistory();
    }

    @Override
    protected void onResume() {
        l.i(TAG, "onResume");
        super.onResume();
        // Runs on every resume, so returning to the screen repeats the network call or local read
        // and replaces the fragment again.
        checkHistoryPageToDisplay();

    }

    @Override
    public void finish() {
        super.finish();
        l.i(TAG, "onFinish");
        // Runs after super.finish() so the exit transition applies to this finish; an empty name
        // is passed when the screen was opened with IS_BACK_NEEDED.
        if (isbackNeeded)
            finishActivityAnimation("");
        else
            finishActivityAnimation("slidedown");
    }

    /**
     * There are four cases. Signed in with Uds is keyed by the customer account id, and signed in
     * without Uds goes through makeCertonaRVCall. Signed out with Uds is keyed by an MD5 of the
     * device id, and signed out without Uds reads local history. Only that last case shows a
     * fragment immediately; the others wait for an event.
     */
    public void checkHistoryPageToDisplay() {
        if (UserSession.getInstance().hasUserSignedIn()) {
            if (Environment.isFeatureActive("Uds")) {
                // hashCode() tags the request so only the matching UdsReceivedEvent is acted on.
                UdsNetworkUtils.makeUdsCall(hashCode(),
                        UserSession.getInstance().getCustomerAccountId());
            } else {
                makeCertonaRVCall();
            }
        } else {
            if (Environment.isFeatureActive("Uds")) {
                // Signed-out users are identified by an MD5 hash of the device id instead of an
                // account id.
                UdsNetworkUtils.makeUdsCall(hashCode(),
                        EncryptionUtil.md5(DeviceUtils.getDeviceId(THDApplication.getInstance())));
            } else {
                historyItems = HistoryUtils.getAllHistory();
                // A null list and an empty list both count as no history.
                boolean isHistoryAvailable = historyItems == null ? false
                        : historyItems.size() > 0;
                boolean isHistoryEnabledByUser = HistoryUtils.isHistoryEnabled();
                // History shows only when entries exist and the user has history enabled; for
                // example, 3 stored items with history disabled still give the off fragment.
                if (isHistoryAvailable && isHistoryEnabledByUser) {
                    showHistoryFragment(true);
                } else {
                    showHistoryFragment(false);
                }
            }
        }
    }

    /**
     * Both branches replace whatever is in history_fragment_container under the same tag, so
     * repeated calls swap rather than stack. commitAllowingStateLoss lets an asynchronous answer
     * that arrives after state was saved still commit instead of throwing IllegalStateException,
     * though the change may then not be restored.
     */
    private void showHistoryFragment(boolean showHistoryOnPage) {
        if (showHistoryOnPage) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            historyOnFragment = HistoryOnFragment.newInstance(historyItems);
            ft.replace(R.id.history_fragment_container, historyOnFragment, "HistoryFragment");
            ft.commitAllowingStateLoss();

        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            historyOffFragment = HistoryOffFragment.newInstance();
            ft.replace(R.id.history_fragment_container, historyOffFragment, "HistoryFragment");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Exceptions while building or sending the analytics event are caught and printed so they do
     * not stop onCreate.
     */
    private void setHistoryLaunchAnalytics() {
        try {
            AnalyticsBaseLayer BaseAnalyticLayer = new AnalyticsBaseLayer();
            MyAccountAnalyticsLayer analyticsLayer = new MyAccountAnalyticsLayer(BaseAnalyticLayer);
            analyticsLayer.trackEvent("my history view");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeCertonaRVCall() {
        // The answer comes back as a CertonaProductsReceivedEvent carrying hashCode(), handled by
        // the matching onEventMainThread below.
        String certonaUrl = Environment.getInstance().getCompleteUrl(
                "ProductRecommendationsV2", null,
                2);
        RetrofitFactory.defaultBuilder(CertonaWebInterface.class).getCertonaProductsReponse(
                constructProductRecommendationBody(), certonaUrl).enqueue(
                new CertonaProductsRecommendationWebCallback(

                        hashCode()));
    }

    private ProductRecommendationBody constructProductRecommendationBody() {
        ProductRecommendationBody recommendationRequest = new ProductRecommendationBody();
        // Signed-out users send an empty customer id.
        recommendationRequest.setCustomerId(UserSession.getInstance().hasUserSignedIn() ? UserSession
                .getInstance().getCustomerAccountId() : "");
        recommendationRequest.setAppId("YOUR_CERTONA_APP_ID");
        recommendationRequest.setSessionId(DeviceUtils.getCertonaSessionID());
        // Tracking here uses the Android id, while the signed-out Uds path uses an MD5 of the
        // device id.
        recommendationRequest.setTrackingId(DeviceUtils.getAndroidId(MyHistoryActivity.this));
        recommendationRequest.setStoreId(UserSession.getInstance()
                .getCurrentStoreVO().recordId);
        // The same schema string is used as the link separator in getDataCollectionParams.
        recommendationRequest.setCertonaSchema("rv_android_rr");
        return recommendationRequest;
    }

    /**
     * The onEventMainThread name is the greenrobot EventBus convention for main-thread delivery,
     * so the fragment transactions here run on the UI thread. Non-empty answers for this screen
     * become HistoryItems with only the id, image URL and a JSON string filled in.
     */
    public void onEventMainThread(CertonaProductsReceivedEvent event) {
        // the hashcode identifies events that answer this activity's own web call
        if (event != null && event.getProductsInfo() != null
                && event.getProductsInfo().size() != 0
                && event.getHashcode() == hashCode()) {
            boolean isHistoryAvailable = false;
            boolean isHistoryEnabledByUser = false;
            if (historyItems != null) {
                // Cleared rather than replaced, so entries from the local path or an earlier
                // answer are dropped first.
                historyItems.clear();
            } else {
                historyItems = new ArrayList<HistoryItem>();
            }
            List<Product> certonaproductsList = event.getProductsInfo();
            for (int i = 0; i < certonaproductsList.size(); i++) {
                //Request the 300px image
                String imageURL = certonaproductsList.get(i).getImageUrl(300);
                // Every product is kept; unlike the Uds handler, nothing is filtered on the image
                // URL.
                HistoryItem historyItem = new HistoryItem(
                        certonaproductsList.get(i).getProductId(),
                        imageURL,
                        "",
                        "",
                        HistoryUtils
                                .getProductGsonStringFromCertonaRVProduct(certonaproductsList
                                        .get(i)), "");
                historyItems.add(historyItem);
            }

            isHistoryAvailable = historyItems == null ? false : historyItems
                    .size() > 0;
            isHistoryEnabledByUser = HistoryUtils.isHistoryEnabled();
            // Even with products received, a user who disabled history sees the off fragment, and
            // data collection below still runs.
            if (isHistoryAvailable && isHistoryEnabledByUser) {
                showHistoryFragment(true);
            } else {
                showHistoryFragment(false);
            }

            // Sent only for non-empty answers meant for this screen, after the fragment has been
            // chosen.
            sendDataCollectionToCertona(event);
        } else if (event == null || event.getHashcode() == hashCode()) {
            // An empty or null event for this screen swaps in the history-off fragment; events
            // meant for another screen are ignored.
            showHistoryFragment(false);
        }

    }

    /**
     * Same flow as the Certona handler, but entries are built from Rv records and no
     * data-collection call follows.
     */
    public void onEventMainThread(UdsReceivedEvent event) {
        // the hashcode identifies events that answer this activity's own web call
        if (event != null && event.getRvs() != null && event.getRvs().size() != 0
                && event.getHashcode() == hashCode()) {
            boolean isHistoryAvailable = false;
            boolean isHistoryEnabledByUser = false;
            if (historyItems != null) {
                historyItems.clear();
            } else {
                historyItems = new ArrayList<HistoryItem>();
            }
            List<Rv> rvs = event.getRvs();
            for (Rv rv : rvs) {
                String productId = String.valueOf(rv.getProductId());
                String imageURL = rv.getImageURL();

                // Records without a <SIZE> placeholder are dropped; for example, a URL ending
                // "_<SIZE>.jpg" becomes "_300.jpg". If every record is dropped, historyItems ends
                // up empty and the off fragment is shown.
                if (StringUtils.isNotEmpty(imageURL) && imageURL.contains("<SIZE>")) {
                    //Substitute the 300px size into the image URL
                    String image300px = imageURL.replace("<SIZE>", "300");

                    HistoryItem historyItem = new HistoryItem(
                            productId,
                            image300px,
                            "",
                            "",
                            HistoryUtils
                                    .getProductGsonStringFromUdsRV(rv), "");
                    historyItems.add(historyItem);
                }

            }

            isHistoryAvailable = historyItems == null ? false : historyItems
                    .size() > 0;
            isHistoryEnabledByUser = HistoryUtils.isHistoryEnabled();
            if (isHistoryAvailable && isHistoryEnabledByUser) {
                showHistoryFragment(true);
            } else {
                showHistoryFragment(false);
            }
        } else if (event == null || event.getHashcode() == hashCode()) {
            // As with Certona, an empty or null event for this screen swaps in the history-off fragment.
            showHistoryFragment(false);
        }

    }

    /**
     * Fire-and-forget: the response goes to DoNothingWebCallback.
     */
    private void sendDataCollectionToCertona(CertonaProductsReceivedEvent event) {
        String certonaDataCollectionUrl = Environment.getInstance().getCompleteUrl(
                "CertonaPIP", getDataCollectionParams(event));
        // Outside production mode, String.replace swaps every occurrence of "www" in the URL for
        // "qa", not just the host part.
        if (!Environment.getWebServiceMode().name()
                .equals(Environment.WebServiceUrlMode.production.name())) {

            certonaDataCollectionUrl = certonaDataCollectionUrl.replace("www",
                    "qa");
        }
        RetrofitFactory.defaultBuilder(CertonaWebInterface.class).getDataCollection(certonaDataCollectionUrl)
                .enqueue(new DoNothingWebCallback());
    }

    /**
     * Builds the query parameters from the same event whose products were just shown.
     */
    private HashMap<String, String> getDataCollectionParams(CertonaProductsReceivedEvent event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_CERTONA_APP_ID");
        params.put("trackingid",
                DeviceUtils.getAndroidId(this));
        params.put("pageid", event.getPageId());
        params.put("url", "http://www.shop.example");
        params.put("sessionid",
                DeviceUtils.getCertonaSessionID());
        List<String> productIdsList = new ArrayList<String>();
        for (Product product : event.getProductsInfo()) {
            productIdsList.add(product.getProductId());
        }
        // Ids are joined with "|rv_android_rr;" between them, so ids 11 and 22 give
        // "11|rv_android_rr;22", and a single id gives that id alone.
        params.put("links",
                TextUtils.join("|rv_android_rr;", productIdsList));
        // Signed-out users send an empty string, matching constructProductRecommendationBody.
        params.put("customerid",
                UserSession.getInstance().hasUserSignedIn() ? UserSession
                        .getInstance().getCustomerAccountId() : "");
        return params;
    }

}
