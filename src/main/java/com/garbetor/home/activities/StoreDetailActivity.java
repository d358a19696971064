/*
 * Shows one store's details and lets the user make it their localized store. onCreate picks the
 * store from the intent or the session, or fetches it by id over the network, and showStore then
 * fills every view from the store field. The make-my-store button and the phone number act on that
 * same field, so until a fetch succeeds both taps do nothing.
 */
package com.garbetor.home.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.store.network.StoreSearchResponse;
import com.garbetor.store.utils.StoreTimingUtils;
import com.garbetor.store.utils.StoreUtils;
import com.garbetor.user.model.UserSession;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A store's details: name and number, address, phone, distance and opening hours, and the button
 * that makes it my store. Opened with the store itself (STORE_TO_LOAD) or with its number
 * (STORE_ID), whose details it then asks of the store details service; with neither, my store.
 */
public class StoreDetailActivity extends AbstractActivity {

    /**
     * Null until onCreate finds a store or loadStore's callback sets one; makeMyStore and
     * callStore check it first.
     */
    private StoreVO store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        setTitle(R.string.store_detail_title);
        // The listeners are set before any store exists, and each handler returns early while
        // store is null.
        findViewById(R.id.store_detail_make_my_store_btn).setOnClickListener(v -> makeMyStore());
        findViewById(R.id.store_detail_phone_tv).setOnClickListener(v -> callStore());
        // A passed store wins over everything else; a STORE_ID is only used when no store was
        // passed.
        store = (StoreVO) getIntent().getSerializableExtra("STORE_TO_LOAD");
        // For example, an intent with neither extra falls back to the session's localized store;
        // if there is none either, nothing is loaded and the views keep their layout defaults.
        if (store == null && getIntent().getStringExtra("STORE_ID") == null) {
            store = UserSession.getInstance().getLocalizedStoreVO();
        }
        if (store != null) {
            showStore();
        } else if (getIntent().getStringExtra("STORE_ID") != null) {
            // The id is passed through StoreUtils.validateStoreId before it is sent to the
            // service.
            loadStore(StoreUtils.validateStoreId(getIntent().getStringExtra("STORE_ID")));
        }
    }

    @Override
    public boolean isNavigationDrawerRequired() {
        // This screen is shown without the navigation drawer.
        return false;
    }

    private void loadStore(String storeId) {
        // Both callbacks hide this dialog, so it closes whether the call succeeds or fails.
        showProgressDialog(getString(R.string.store_finder_searching));
        RestAdapterFactory.getDefaultAdapter(StoreFinderWebInterface.BASE_URL).create(StoreFinderWebInterface.class)
                .getStoreDetailsByStoreId(storeId, new Callback<StoreSearchResponse>() {
                    @Override
                    public void success(StoreSearchResponse response, Response raw) {
                        hideProgressDialog();
                        // Only the first store in the response is shown; an empty or null response
                        // just closes the dialog and leaves the screen as it was.
                        if (response != null && response.stores != null && !response.stores.isEmpty()) {
                            store = response.stores.get(0);
                            showStore();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        // Only a failed call shows the error dialog, not an empty result.
                        showNetworkErrorDialog();
                    }
                });
    }

    private void showStore() {
        ((TextView) findViewById(R.id.store_detail_name_tv)).setText(store.name + " #" + store.number);
        ((TextView) findViewById(R.id.store_detail_address_tv)).setText(getString(R.string.store_detail_address,
                store.address, store.city, store.stateProvince, store.postalCode));
        ((TextView) findViewById(R.id.store_detail_phone_tv)).setText(store.telephoneNumber);
        TextView distance = findViewById(R.id.store_detail_distance_tv);
        distance.setText(getString(R.string.store_detail_distance, store.distance));
        // A distance of zero or less hides the line; for example, 0 means the distance is not
        // shown.
        distance.setVisibility(store.distance > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.store_detail_hours_tv)).setText(StoreTimingUtils.getStoreHoursTime(store.openCloseTime));
        ((TextView) findViewById(R.id.store_detail_week_hours_tv)).setText(
                store.openCloseTime == null ? "" : store.openCloseTime.replace(";", "\n"));
        StoreVO myStore = UserSession.getInstance().getLocalizedStoreVO();
        // The stores are compared by recordId, so a store without a recordId is never counted as
        // my store.
        boolean isMyStore = myStore != null && store.recordId != null && store.recordId.equals(myStore.recordId);
        Button makeMyStore = findViewById(R.id.store_detail_make_my_store_btn);
        // The button and the "my store" label are shown in turn: exactly one of the two is
        // visible.
        makeMyStore.setVisibility(isMyStore ? View.GONE : View.VISIBLE);
        findViewById(R.id.store_detail_my_store_tv).setVisibility(isMyStore ? View.VISIBLE : View.GONE);
    }

    private void makeMyStore() {
        if (store == null) {
            return;
        }
        // The store's own recordId is passed as the id to localize; showStore then runs again, so
        // the button and label are recomputed against the session's localized store.
        StoreUtils.setLocalisedStoreAndUpdateStoreProfile(store, store.recordId);
        showStore();
        showToast(getString(R.string.store_detail_is_my_store, store.name), 0);
    }

    private void callStore() {
        // Nothing happens without a store or on a device without telephony.
        if (store == null || !DeviceUtils.isTelephonyEnabled(this)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number already filled in; the user still has to
        // place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.telephoneNumber)));
    }
}
