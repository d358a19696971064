/*
 * A plain enum passed with each product list request and its answer; the values carry no data.
 */
package com.garbetor.search.plp.base

/** What a product list search was for, and how it ended. */
enum class SearchStatus {
    NEW_SEARCH,
    LOAD_MORE,
    REFINE,
    PRE_FETCH_SEARCH,
    CUSTOM_SEARCH_COMPLETED,
    LOCAL_AD_COLLECTIONS_SEARCH_COMPLETED,
    VOICE_SEARCH_SUCCESS,
    VOICE_SEARCH_FAILED,
    VOICE_SEARCH_STOP
}
