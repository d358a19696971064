/*
 * Supplies ViewModelProvider with a PIPGraphViewModel built from the stored presenter and
 * sensorData string; create ignores the requested modelClass and casts the result to T.
 */
package com.garbetor.graphpip.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garbetor.core.contracts.activity.AbstractActivityContract

class PIPGraphViewModelFactory(private val abstractActivityPresenter: AbstractActivityContract.Presenter, val sensorData: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PIPGraphViewModel(abstractActivityPresenter, sensorData) as T
    }
}
