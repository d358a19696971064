/*
 * Exposes the recent searches as read-only LiveData; the list has no value until this class sets
 * one.
 */
package com.garbetor.instore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The in-store search screen's recent searches, latest first. */
class InStoreRecentItemsViewModel : ViewModel() {

    private val _recentlySearched = MutableLiveData<List<String>>()
    val recentlySearched: LiveData<List<String>> = _recentlySearched
}
