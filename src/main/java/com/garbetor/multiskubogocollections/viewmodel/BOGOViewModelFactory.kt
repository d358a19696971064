/*
 * Builds the buy-one-get-one view model around the repository passed in; modelClass is never read.
 */
package com.garbetor.multiskubogocollections.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garbetor.multiskubogocollections.repository.BOGOCollectionsRepository

/** Makes the buy-one-get-one screen's view model on its repository. */
class BOGOViewModelFactory(private val repository: BOGOCollectionsRepository) : ViewModelProvider.Factory {

    /**
     * The cast holds only when the caller asks for BOGOCollectionsViewModel or one of its
     * supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BOGOCollectionsViewModel(repository) as T
}
