/*
 * Carries a search result back to listeners: whether it succeeded, its status and, when given, the
 * search data plus in-store flags.
 */
package com.garbetor.search.plp.events

import com.garbetor.core.events.Event
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.data.PLPSearchData

/**
 * A Callback event used to update statuses
 */
class PLPVoiceCallBackEvent(val isSuccess: Boolean, val searchStatus: SearchStatus) : Event {
    /**
     * Only the three-argument constructor sets this, and reading it after the two-argument
     * constructor throws UninitializedPropertyAccessException.
     */
    lateinit var plpSearchData: PLPSearchData
    var isNoInstoreProductsFound: Boolean = false
    var isInStoreMode: Boolean = false

    constructor(success: Boolean, searchStatus: SearchStatus, plpSearchData: PLPSearchData) : this(success, searchStatus) {
        this.plpSearchData = plpSearchData
    }
}
