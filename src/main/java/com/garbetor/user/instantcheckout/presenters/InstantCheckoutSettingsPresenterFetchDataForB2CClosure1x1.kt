/*
 * Retry action that calls presenter.fetchData again after a failed settings fetch.
 */
package com.garbetor.user.instantcheckout.presenters

internal class InstantCheckoutSettingsPresenterFetchDataForB2CClosure1x1(private val presenter : InstantCheckoutSettingsPresenter) : (() -> Unit) {
    override fun invoke() {
        presenter.fetchData()
    }
}
