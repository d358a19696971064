/*
 * Gives the timed events their clock and store. The clock is a fresh Calendar at the current
 * moment, in the default time zone and locale. The store is the localized store's record id.
 */
package com.garbetor.core.utils.events

import com.garbetor.user.model.UserSession
import java.util.Calendar

/**
 * What the timed events (special buys) are measured against: the current time and the store.
 */
class EventsTimerUtil {

    companion object {
        fun getCurrentTime(): Calendar = Calendar.getInstance()

        /** The store the app is localized to, null before one is chosen. */
        fun getCurrentStoreId(): String? = UserSession.getInstance().localizedStoreVO?.recordId
    }
}
