/*
 * Lets the IRG view model take its repository as a constructor argument through ViewModelProvider.
 */
package com.garbetor.irgcollections.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garbetor.irgcollections.repository.IrgCollectionsRepository

/** Makes the IRG collection screen's view model on the anchor product's repository. */
class IrgViewModelFactory(private val repository: IrgCollectionsRepository) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted; the cast holds only when IrgCollectionsViewModel is what was
     * asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IrgCollectionsViewModel(repository) as T
}
