/*
 * Exposes one read-only flag that starts false; only this class can change it, through the private
 * mutable holder.
 */
package com.garbetor.instore.lists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The in-store create-list screen's view model: the progress while a list is created. */
class CreateListViewModel : ViewModel() {

    private val _progressBarMyList = MutableLiveData(false)
    val progressBarMyList: LiveData<Boolean> = _progressBarMyList
}
