/*
 * Builds the multi-SKU bulk view model around one shared repository, whatever class is asked for.
 */
package com.garbetor.multiskubulkcollections.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garbetor.multiskubulkcollections.repository.MSBCollectionsRepository

/** Makes the multi-SKU bulk screen's view model on its repository. */
class MSBViewModelFactory(private val repository: MSBCollectionsRepository) : ViewModelProvider.Factory {

    /**
     * The cast holds only when modelClass is MSBCollectionsViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MSBCollectionsViewModel(repository) as T
}
