/*
 * Holds the recently viewed products as SimilarItem values, read-only to observers, with a
 * progress flag beside them.
 */
package com.garbetor.instore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem

/**
 * The products recently viewed in the store, which the in-store search, lists and list details
 * screens show, and the progress while they load.
 */
class RecentlyViewedViewModel : ViewModel() {

    /**
     * No value at start, so observers get nothing until a list is posted.
     */
    private val _recentlyViewed = MutableLiveData<List<SimilarItem>>()
    val recentlyViewed: LiveData<List<SimilarItem>> = _recentlyViewed

    private val _progressBarRecentlyViewed = MutableLiveData(false)
    val progressBarRecentlyViewed: LiveData<Boolean> = _progressBarRecentlyViewed
}
