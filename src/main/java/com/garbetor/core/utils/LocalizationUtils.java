package com.garbetor.core.utils;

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
}
