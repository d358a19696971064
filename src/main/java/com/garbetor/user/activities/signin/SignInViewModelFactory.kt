/*
 * Supplies the sign-in view model, built around the repository the factory was given.
 */
package com.garbetor.user.activities.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the web sign-in's view model on its repository. */
class SignInViewModelFactory(private val repository: SignInRepository) : ViewModelProvider.Factory {
    /**
     * Any modelClass gets a SignInViewModel; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SignInViewModel(repository) as T
}
