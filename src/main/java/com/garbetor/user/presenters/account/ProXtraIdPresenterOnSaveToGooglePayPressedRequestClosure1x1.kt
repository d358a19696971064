package com.garbetor.user.presenters.account

import com.garbetor.wallet.request.WalletPassRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Supplies the presenter's wallet pass request for saving to Google Pay.
 */
internal class ProXtraIdPresenterOnSaveToGooglePayPressedRequestClosure1x1(
    private val presenter: ProXtraIdPresenter
) : suspend (CoroutineScope) -> WalletPassRequest {

    /**
     * The scope argument is not used; this returns whatever request the presenter holds when it is
     * called.
     */
    override suspend fun invoke(scope: CoroutineScope): WalletPassRequest {
        return presenter.getCreatePassRequest()
    }
}
