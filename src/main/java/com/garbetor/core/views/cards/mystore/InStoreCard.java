/*
 * Shows the in-store card: a vertical layout with the geofenced store's name and number, plus
 * three controls that open the store detail, local ad and in-store map screens. The constructor
 * inflates the layout, looks up the geofenced store from the user session, and then binds views
 * and click listeners; the lookup must come before field binding so the name can be filled in.
 * When no geofenced store is found and the network is up, a store-details request is queued with a
 * callback tagged by this view's hash code. Each click reports engagement through the handler
 * first, then starts the target activity from the hosting AbstractActivity with its transition
 * animation.
 */
package com.garbetor.core.views.cards.mystore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.localads.activities.LocalAdNativeActivity;
import com.garbetor.maps.InStoreMapNativeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;
import java.util.Map;

public class InStoreCard extends LinearLayout {

    private TextView storeName;
    private TextView storeCity;
    private TextView changeStore;
    private ImageView localAdView;
    /**
     * Receives an analytics call before each of the three click actions; it is set once in the
     * constructor.
     */
    CardEngagementHandler cardEngagementHandler;
    private Button storeInfo;
    private Button storeMap;
    /**
     * Geofenced store from the user session, or null when none is stored or the lookup threw;
     * every click action reads it.
     */
    private StoreVO geoStore;

    public InStoreCard(Context context, CardEngagementHandler cardEngagementHandler) {
        super(context);
        this.cardEngagementHandler = cardEngagementHandler;
        inflateLayout();
        getGeoStore();
        initFields();
        initListeners();
    }

    private void inflateLayout() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates card_in_store with this view as the parent, so the layout's views become
        // children of this card and the findViewById calls in initFields can find them.
        inflate(getContext(), R.layout.card_in_store, this);
    }

    private void initListeners() {
        localAdView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                localAdClick(v);
            }
        });
        storeMap.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewStoreMap(v);
            }
        });
        storeInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewStoreDetails(v);
            }
        });
    }

    private void initFields() {
        storeName = (TextView) findViewById(R.id.instore_storeTV);
        storeInfo = (Button) findViewById(R.id.card_storeinfo_btn);
        storeMap = (Button) findViewById(R.id.card_storemap_btn);
        localAdView = (ImageView) findViewById(R.id.card_localad_image);
        // The store name is shown only when a geofenced store is available.
        if (geoStore != null) {
            storeName.setText(geoStore.name + " #" + geoStore.number);
        }
    }

    public void viewStoreDetails(View view) {
        cardEngagementHandler.trackAnalytics();
        Intent storeDetailIntent = new Intent(getContext(), StoreDetailActivity.class);
        // The store number is passed under STORE_ID; this handler and the other two require
        // geoStore to be non-null at click time.
        storeDetailIntent.putExtra("STORE_ID", geoStore.number);
        ((AbstractActivity) getContext()).startActivity(storeDetailIntent);
        ((AbstractActivity) getContext()).startActivityAnimation("");
    }

    public void localAdClick(View view) {
        cardEngagementHandler.trackAnalytics();
        Intent pagerIntent = new Intent(getContext(), LocalAdNativeActivity.class);
        // REORDER_TO_FRONT brings an already running local-ad activity to the top of the task
        // instead of stacking a new copy.
        pagerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        pagerIntent.putExtra("STORE_ID", geoStore.number);
        ((AbstractActivity) getContext()).startActivity(pagerIntent);
        ((AbstractActivity) getContext()).startActivityAnimation("");
    }

    public void viewStoreMap(View view) {
        cardEngagementHandler.trackAnalytics();
        Intent inStoreMapIntent = new Intent(getContext(), InStoreMapNativeActivity.class);
        // The map screen receives the whole store wrapped in a parcelable, while the other two
        // handlers pass only its number.
        inStoreMapIntent.putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(geoStore));
        ((AbstractActivity) getContext()).startActivity(inStoreMapIntent);
        ((AbstractActivity) getContext()).startActivityAnimation("");
    }

    private void getGeoStore() {
        // Any exception from the session lookup is printed and swallowed, which leaves geoStore
        // null so the network fallback below can run.
        try {
            geoStore = UserSession.getInstance().getGeofencedStoreVO();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (geoStore == null && DeviceUtils.isNetworkConnectedOrConnecting(getContext())) {
            // This branch runs only when geoStore is null, so the default store id is used
            // whenever no recordId is available.
            makeWebCallWithAddress(geoStore == null || StringUtils.isEmpty(geoStore.recordId) ? "121" : geoStore.recordId);
        }
    }

    /**
     * Sends the argument as the storeid parameter of the SearchByAddress endpoint and handles the
     * reply asynchronously; when the device is offline, nothing is sent.
     */
    public void makeWebCallWithAddress(String address) {
        if (DeviceUtils.isNetworkConnectedOrConnecting(getContext())) {
            // Logs the same hash code that tags the callback, so log lines can be matched to
            // replies.
            l.i(this.getClass().getSimpleName(), "hashCode()" + hashCode());
            Map<String, String> params = new HashMap<>();
            
            params.put("storeid", address);

            String url = Environment.getInstance()
                    .getCompleteUrl("SearchByAddress", params);
                    
            RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class)
                    .getStoreDetailsByStoreId(url)
                    .enqueue(new StoreFinderWebCallback(this.hashCode()));
        }
    }
}
