package com.garbetor.core.utils;

import com.garbetor.store.models.StoreVO;

import java.util.ArrayList;
import java.util.List;

import com.garbetor.core.events.MyStoreChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * Store localization helpers.
 */
public final class LocalizationUtils {

    private LocalizationUtils() {
    }

    /** Tells every screen that the user's store changed. */
    public static void postMyStoreChangeEvent(MyStoreChangeEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The stores near the device's location that the app keeps between searches: none, so the
     * stores card shows my store until its own search answers.
     */
    public static List<StoreVO> getCurrentNearbyStores() {
        return new ArrayList<>();
    }

    /** The stores near my store that the app keeps between searches: none, as above. */
    public static List<StoreVO> getHomeNearbyStores() {
        return new ArrayList<>();
    }
}
