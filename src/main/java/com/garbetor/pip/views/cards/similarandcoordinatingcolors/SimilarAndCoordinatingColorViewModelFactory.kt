/*
 * Every create call returns a new SimilarAndCoordinatingColorViewModel built on the one stored
 * repository; the unchecked cast lets it be returned as T.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the similar and coordinating colours card's view model on the repository it is given. */
class SimilarAndCoordinatingColorViewModelFactory(private val repository: SimilarAndCoordinatingColorRepository) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SimilarAndCoordinatingColorViewModel(repository) as T
}
