/*
 * Result callback for deleting a non-default address. On success it removes the reported position
 * from the repository, flags the edited settings and may turn instant checkout off, all without
 * refetching. On failure it shows the error.
 */
package com.garbetor.user.instantcheckout.presenters

internal class InstantCheckoutSettingsPresenterOnDeleteAddressConfirmClosure1x3(
    private val presenter : InstantCheckoutSettingsPresenter) : (Boolean, Int?) -> Unit
{
    override fun invoke(success: Boolean, position: Int?) {
        if (success) {
            presenter.repository.addressDeleted(position)
            presenter.view.showDeleteAddressSuccess()
            if (presenter.view.isFromEditSettings()){
                presenter.view.isSettingsUpdated(true)
            }
            presenter.toggleInstantCheckoutButtonIfRequired()
        } else {
            presenter.view.showDeleteAddressFailed()
        }
    }
}
