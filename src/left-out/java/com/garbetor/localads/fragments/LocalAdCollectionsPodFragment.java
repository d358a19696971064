/*
 * Shows a row of local-ad collection tiles for one campaign. Once the view exists, it requests the
 * collections for the current store through Retrofit, and the results arrive in onEventMainThread
 * as a ShopCollectionsReceivedEvent. Each result becomes a tile whose tag holds its list index. A
 * click reads that index back, records analytics and opens the product list for that collection.
 * Drawing and click handling share the results field, so a click resolves against the latest
 * results received.
 */
package com.garbetor.localads.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.PLPAnalyticsDataLayer;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.localads.events.ShopCollectionsReceivedEvent;
import com.garbetor.localads.network.request.CollectionPodWebCallback;
import com.garbetor.localads.network.request.CollectionPodWebInterface;
import com.garbetor.localads.network.response.collectionpod.LocalAdCollectionResult;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAdCollectionsPodFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Returned by getClassId and compared in onClick; a subclass that returns a different value
     * makes clicks skip the pre-click hook.
     */
    static long classId = 934895158;
    /**
     * Prepended to each collection's cleaned image path to form the address Picasso loads.
     */
    private static final String IMAGE_PREFIX_URL = "http://akimages.shoplocal.com/dyn_li/200.0.90.0/";
    private static final String KEY_CAMPAIGN_ID = "CAMPAIGN_ID";
    private static final String KEY_SECTION_TITLE = "SECTION_TITLE";
    /**
     * Results from the latest event; tile tags are indices into this list, so its order must match
     * the order in which tiles were added.
     */
    List<LocalAdCollectionResult> collectionPodReslutList;
    private LinearLayout mCollectionsParentLL;
    private TextView mCollectionPodLabel;
    private String campaignId;
    private String sectionTitle;
    private PLPAnalyticsDataLayer plpAnalyticsDataLayer;


    /**
     * Puts the campaign id and section title in the arguments bundle, which onCreateView reads
     * back under the same keys.
     */
    public static LocalAdCollectionsPodFragment newInstance(String campaignId, String sectionName) {
        Bundle args = new Bundle();
        args.putString(KEY_CAMPAIGN_ID, campaignId);
        args.putString(KEY_SECTION_TITLE, sectionName);
        LocalAdCollectionsPodFragment fragment = new LocalAdCollectionsPodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mCollectionPodView = inflater.inflate(
                R.layout.fragment_localad_landng_pge_collection_pod, container, false);
        mCollectionsParentLL = mCollectionPodView.findViewById(R.id.collections_pod_parent_LL);
        mCollectionPodLabel = mCollectionPodView.findViewById(R.id.collection_pod_label);
        plpAnalyticsDataLayer = new PLPAnalyticsDataLayer(new AnalyticsBaseLayer());
        // With no arguments, or no campaign key, the campaign falls back to the environment's
        // local-ad campaign id and the title to an empty string.
        if (getArguments() != null) {
            campaignId = getArguments().getString(KEY_CAMPAIGN_ID,
                    Environment.getInstance().getLocalAdCampaignId());
            sectionTitle = getArguments().getString(KEY_SECTION_TITLE, "");
        } else {
            campaignId = Environment.getInstance().getLocalAdCampaignId();
            sectionTitle = "";
        }
        return mCollectionPodView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request goes out only when a network is connected or connecting; offline, no tiles
        // are drawn.
        if (DeviceUtils.isNetworkConnectedOrConnecting(getLifecycleActivity())) {
            // The store id comes from the session's current store and, with the campaign id, fills
            // the "LARetailerTags" URL template.
            String storeId = UserSession.getInstance().getCurrentStoreVO().recordId;
            Map<String, String> urlParamMap = new HashMap<>();
            urlParamMap.put("campaignId", campaignId);
            urlParamMap.put("storeref", storeId);
            String url = Environment.getInstance()
                    .getCompleteUrl("LARetailerTags", urlParamMap);
            CollectionPodWebInterface collectionPodAPI = RetrofitFactory
                    .defaultBuilder(CollectionPodWebInterface.class);
            // enqueue runs the call asynchronously, and the callback handles the response, not
            // this method.
            collectionPodAPI.getCollectionPodResponse(url)
                    .enqueue(new CollectionPodWebCallback());
        }
    }

    /**
     * Called by EventBus on the main thread for each ShopCollectionsReceivedEvent. Replaces any
     * earlier tiles and draws one tile per result. It then posts true on the EventBus when there
     * was at least one result, and false for a null or empty list, so other subscribers can tell
     * whether collections exist.
     */
    public void onEventMainThread(
            ShopCollectionsReceivedEvent shopCollectionsResposneEvent) {
        // Old tiles are removed only when earlier results existed, so a second event does not
        // leave duplicate tiles.
        if (collectionPodReslutList != null && !collectionPodReslutList.isEmpty()) {
            collectionPodReslutList.clear();
            if (mCollectionsParentLL != null) {
                mCollectionsParentLL.removeAllViews();
            }
        }
        collectionPodReslutList = shopCollectionsResposneEvent.getCollectionPodResponse();
        l.i(getClass().getSimpleName(),
                "== shop collection response Received "
                        + (collectionPodReslutList == null ? 0 : collectionPodReslutList.size()));
        // Starts at -1 because it is pre-incremented, so the first tile gets tag 0 and the second
        // gets tag 1, matching list positions.
        int counter = -1;
        if (collectionPodReslutList != null && collectionPodReslutList.size() > 0) {
            mCollectionPodLabel.setVisibility(View.VISIBLE);
            mCollectionPodLabel.setText(sectionTitle);
            LayoutInflater inflater = LayoutInflater.from(getLifecycleActivity());
            for (LocalAdCollectionResult collectionPod : collectionPodReslutList) {
                redrawUI(inflater, collectionPod, ++counter);
            }
            EventBus.getDefault().post(true);
        } else {
            mCollectionPodLabel.setVisibility(View.GONE);
            EventBus.getDefault().post(false);
        }
    }

    /**
     * Inflates one tile without a parent, fills in its image, count and name, tags it with its
     * index and appends it to the parent layout.
     */
    private void redrawUI(LayoutInflater inflater,
            LocalAdCollectionResult shopCollectionPod, int counter) {
        View shopTagCollectionView = inflater.inflate(
                R.layout.localad_specialevent_list_item, null, false);
        TextView availabilityText = shopTagCollectionView
                .findViewById(R.id.splevent_listitem_availability);
        TextView textName = shopTagCollectionView.findViewById(R.id.splevent_listitem_text);
        ImageView collectionsImage = shopTagCollectionView
                .findViewById(R.id.splevent_listitem_image);
        shopTagCollectionView.setTag(counter);
        shopTagCollectionView.setOnClickListener(this);
        if (!StringUtils.isEmpty(shopCollectionPod.getImage())) {
            String imagePath = shopCollectionPod.getImage();
            // The regex matches one backslash, so a path like a\b.jpg becomes a/b.jpg before the
            // prefix is added; a failed load shows the unavailable image.
            imagePath = IMAGE_PREFIX_URL + imagePath.replaceAll("\\\\", File.separator);
            Picasso.get().load(imagePath).noFade()
                    .error(R.drawable.imagesunavailable).into(collectionsImage);
        } else {
            // Without an image, three collection names (trimmed, case ignored) map to badge
            // drawables; 0 means no match and leaves the image view untouched.
            int imagePath = 0;
            if (shopCollectionPod.getName().trim().equalsIgnoreCase("Special Buys")) {
                imagePath = R.drawable.pricing_badges_sbotd;
            } else if (shopCollectionPod.getName().trim().equalsIgnoreCase("New Lower Prices")) {
                imagePath = R.drawable.pricing_badges_nlp;
            } else if (shopCollectionPod.getName().trim().equalsIgnoreCase("Overstock")) {
                imagePath = R.drawable.pricing_badges_os;
            }
            if (imagePath != 0) {
                collectionsImage.setImageResource(imagePath);
            }
        }
        // A count of zero or less hides the count text rather than showing 0.
        if (shopCollectionPod.getListingCount() > 0) {
            availabilityText.setText("" + shopCollectionPod.getListingCount());
        } else {
            availabilityText.setVisibility(View.GONE);
        }
        textName.setText(shopCollectionPod.getName());
        mCollectionsParentLL.addView(shopTagCollectionView);
    }

    /**
     * Turns the tapped tile's tag back into a list index, and a view with no tag is ignored. The
     * analytics values are set before trackEvent so the event carries them. Then the matching
     * result's id and name open the product list.
     */
    private void handleClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int selectedID = Integer.parseInt(view.getTag().toString());
        l.i(getClass().getSimpleName(), "==Clicked View ID==" + selectedID);
        plpAnalyticsDataLayer.setSearchType("non-search");
        plpAnalyticsDataLayer.setSearchKeyword("browse");
        plpAnalyticsDataLayer.setInternalCampaign(
                plpAnalyticsDataLayer.getNON_INTERNAL_CAMPAIGN_TYPE());
        plpAnalyticsDataLayer.trackEvent("shop by department");
        launchPLP(collectionPodReslutList.get(selectedID).getID(),
                collectionPodReslutList.get(selectedID).getName(), campaignId);
    }

    /**
     * Packs the retailer tag id, campaign id and subtitle into a PLPParcelable flagged as coming
     * from the collection pod. It then starts the product list activity with that parcelable plus
     * the back-button and finding-method extras.
     */
    private void launchPLP(String retailerTagID, String subTitle, String strCampaignId) {
        Intent intent = new Intent(getLifecycleActivity(), PLPActivityNew.class);
        PLPParcelable mPlpParcelabe = new PLPParcelable();
        mPlpParcelabe.setRetailertagID(retailerTagID);
        mPlpParcelabe.setCampaignId(strCampaignId);
        mPlpParcelabe.setSubTitle(subTitle);
        mPlpParcelabe.setFromLocalAdCollectionPod(true);
        intent.putExtra("PLP_INPUT", mPlpParcelabe);
        intent.putExtra("IS_BACK_NEEDED", true);
        intent.putExtra("productfindingmethod", "collections");
        l.i(getClass().getSimpleName(),"==before launch=="+mPlpParcelabe.getRetailertagID());
        startActivity(intent);

        startActivityAnimation("");
    }

    public long getClassId() {
        return classId;
    }

    /**
     * When getClassId equals classId, which holds unless a subclass overrides it, the Embrace
     * pre-click hook runs before the shared click handling; otherwise the handling runs alone.
     */
    @Override public void onClick(View v) {
        if (getClassId() != classId) {
            handleClick(v);
            return;
        }
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        handleClick(v);
    }
}
