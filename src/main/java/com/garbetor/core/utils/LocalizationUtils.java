/*
 * Store helpers: posting the store-changed event on the default EventBus, the two nearby-store
 * lists, and a filter that builds nearby Store entries from a store's details. checkNearbyStore
 * adds to the list it is given rather than returning one. Calling it for each candidate with the
 * same list therefore gathers all the matches.
 */
package com.garbetor.core.utils;

import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreDetail;

import java.util.ArrayList;
import java.util.List;

import com.garbetor.core.events.MyStoreChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * Store localization utilities.
 */
public final class LocalizationUtils {

    private LocalizationUtils() {
    }

    /** Tells every screen that the user's store changed. */
    public static void postMyStoreChangeEvent(MyStoreChangeEvent event) {
        // Delivered to every subscriber registered on the default bus; screens not registered
        // don't receive it.
        EventBus.getDefault().post(event);
    }

    /**
     * The stores near the device's location that the app keeps between searches: none, so the
     * stores card shows my store until its own search answers.
     */
    public static List<StoreVO> getCurrentNearbyStores() {
        // A new list each call, so callers may add to it without affecting others.
        return new ArrayList<>();
    }

    /** The stores near my store that the app keeps between searches: none, as above. */
    public static List<StoreVO> getHomeNearbyStores() {
        return new ArrayList<>();
    }

    /**
     * Adds the store to nearbyStores, with its place and distance, when it is my store (recordId)
     * or lies within radiusMiles of my store's place (latitude, longitude).
     */
    public static void checkNearbyStore(StoreDetail storeDetail, List<Store> nearbyStores, double latitude, double longitude,
            String recordId, int radiusMiles) {
        // Without coordinates no distance can be found, so such a store is skipped even when it is
        // my store.
        if (storeDetail.getCoordinates() == null) {
            return;
        }
        double miles = LocationHelper.getDistanceFromLatLonInMiles(latitude, longitude,
                storeDetail.getCoordinates().getLat(), storeDetail.getCoordinates().getLng());
        // My store is kept whatever its distance. The radius is inclusive: with radiusMiles 10, a
        // store 10.0 miles away is added and one 10.1 miles away is not.
        if (storeDetail.getStoreId().equals(recordId) || miles <= radiusMiles) {
            // The distance is narrowed to float for Store; the address is dereferenced unchecked,
            // so it must be present.
            Store store = new Store(storeDetail.getStoreId(), storeDetail.getStoreName(), storeDetail.getAddress().getCity(),
                    storeDetail.getAddress().getState(), (float) miles);
            store.setCoordinates(storeDetail.getCoordinates().getLat(), storeDetail.getCoordinates().getLng());
            nearbyStores.add(store);
        }
    }
}
