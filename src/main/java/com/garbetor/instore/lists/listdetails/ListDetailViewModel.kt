/*
 * Holds the list details screen's state as read-only LiveData backed by private mutable holders;
 * every flag starts false.
 */
package com.garbetor.instore.lists.listdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The in-store list details screen's view model: the list's name, the progress while its items
 * load, and which of the details, the empty list and the scan and search buttons show.
 */
class ListDetailViewModel : ViewModel() {

    /**
     * Starts with no value, so observers see nothing until a name is set.
     */
    private val _nameList = MutableLiveData<String>()
    val nameList: LiveData<String> = _nameList

    private val _progressBarListDetails = MutableLiveData(false)
    val progressBarListDetails: LiveData<Boolean> = _progressBarListDetails

    private val _displayDetails = MutableLiveData(false)
    val displayDetails: LiveData<Boolean> = _displayDetails

    /**
     * Separate from displayDetails, so the screen can show the details, the empty state or
     * neither.
     */
    private val _displayEmptyDetails = MutableLiveData(false)
    val displayEmptyDetails: LiveData<Boolean> = _displayEmptyDetails

    private val _displayScanSearchButtons = MutableLiveData(false)
    val displayScanSearchButtons: LiveData<Boolean> = _displayScanSearchButtons
}
