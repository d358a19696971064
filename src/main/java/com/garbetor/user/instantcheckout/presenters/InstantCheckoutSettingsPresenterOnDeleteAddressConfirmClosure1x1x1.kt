/*
 * Result callback for deleting the default address. On success it updates the repository's address
 * state and removes the reported position, then flags the edited settings. It then may turn
 * instant checkout off and refetches all data. On failure it shows the delete-failed message.
 */
package com.garbetor.user.instantcheckout.presenters

internal class InstantCheckoutSettingsPresenterOnDeleteAddressConfirmClosure1x1x1(
    private val presenter : InstantCheckoutSettingsPresenter) : (Boolean, Int?) -> Unit
{
    override fun invoke(success: Boolean, position: Int?) {
        if (success) {
            presenter.repository.updateNewAddressTriplet()
            presenter.repository.addressDeleted(position)
            presenter.view.showDeleteAddressSuccess()
            if (presenter.view.isFromEditSettings()){
                presenter.view.isSettingsUpdated(true)
            }
            presenter.toggleInstantCheckoutButtonIfRequired()
            presenter.fetchData()
        } else {
            presenter.view.showDeleteAddressFailed()
        }
    }
}
