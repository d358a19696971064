package com.garbetor.search.plp.events

import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.data.PLPSearchData

/** A product list search ended: whether it worked, what it was for, and what it found. */
class PLPSearchCallbackEvent @JvmOverloads constructor(
    val isSuccess: Boolean,
    val searchStatus: SearchStatus,
    val plpSearchData: PLPSearchData = PLPSearchData()
)
