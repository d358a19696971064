/*
 * Defines the main settings screen's view and presenter. The presenter loads data and receives the
 * change, select, add, edit and delete actions for addresses and payment cards. It also receives
 * the results that come back from the chooser, add and edit screens. The view answers with
 * progress, errors, dialogs and navigation. Several calls pass lambdas, such as retry and exit
 * actions, for the view to run later. CVV handling carries flags telling whether the flow came
 * from edit settings or from the order review page.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address

interface InstantCheckoutSettingsContract {

    interface View {
        fun initView()
        fun updateView()
        fun showProgressDialog()
        fun hideProgressDialog()
        fun showSuccessToast()
        fun showGenericError()
        /**
         * Both retry variants take the action to run on retry, so the presenter decides what gets
         * retried.
         */
        fun showGenericErrorRetry(retryAction: () -> Unit)
        fun showNetworkError()
        fun showNetworkErrorRetry(retryAction: () -> Unit)
        fun showError(error: String)
        fun hideError()
        fun showCTASection()
        fun hideCTASection()
        fun setButtonLabelForEnroll()
        fun setButtonLabelForSave()
        /**
         * Both counts may be null. The default of false applies to any caller that omits the last
         * argument, and an implementing class cannot declare its own default for it.
         */
        fun launchDestActivity(totalPaymentCardCount: Int?, totalAddressesCount: Int?, isInstantCheckoutEnabled: Boolean = false)
        fun showTermsAndConditions()
        fun showPrivacyAndSecurity()
        fun showPaymentChooserView()
        fun showEditPayment(paymentCardToEdit: PaymentCard)
        fun showDeletePayment(paymentCardToDelete: PaymentCard)
        /**
         * The two flags match the names and order of the last two parameters of onCVVEntered.
         */
        fun showCVVDialog(selectedCardType: String, isFromEditSettings: Boolean, isFromOrdeReviewPage: Boolean)
        fun showCVVDialogWithError(selectedCardType: String)
        fun showAddPaymentView()
        fun showCancelOrderView()
        fun showExitConfirmationDialog(exitAction: () -> Unit)
        fun showShoppingView()
        fun showMyAccountLandingPage()
        fun isSettingsUpdated(update: Boolean)
        /**
         * Unlike isSettingsUpdated, which takes a flag, this returns a Boolean result.
         */
        fun isPaymentCardOrAddressUpdated() : Boolean
        fun showAddressChooserView()
        fun showAddAddressView()
        fun showEditAddressView(addressToEdit: Address)
        fun showDeleteAddress(addressToDelete: Address)
        fun showDeleteAddressSuccess()
        fun showDeleteAddressFailed()
        fun showDeletePaymentSuccess()
        fun showDeletePaymentFailed()
        fun isFromEditSettings() : Boolean
        fun setEnrollSaveCTAEnabled()
        fun setEnrollSaveCTADisabled()
        fun launchOrderReviewPage()
    }

    interface Presenter {
        fun onViewCreated()
        fun onViewDestroyed()
        fun fetchData()
        fun onChangeDeliveryAddressClicked()
        fun onChangePaymentMethodClicked()
        fun onSelectPaymentMethodClicked()
        fun onSelectAnAddressClicked()
        fun onTermsAndConditionsClicked()
        fun onPrivacyAndSecurityClicked()
        fun onInstantCheckoutSwitchToggled(checked: Boolean)
        fun onEnrollOrSaveClicked()
        /**
         * The card is nullable while the count is not, so a result can report a count without a
         * card.
         */
        fun onPaymentReceivedFromResult(paymentCard: PaymentCard?, totalPaymentCardCount: Int)
        fun editPaymentMethod(position: Int)
        fun deletePaymentMethod(position: Int)
        fun deleteAddress(position: Int)
        fun editAddress(position: Int)
        fun onAddNewAddressClicked()
        fun onAddNewPaymentClicked()
        /**
         * These result callbacks, and the two that follow, accept null for the returned card or
         * address.
         */
        fun onPaymentReceivedFromResultAfterEditPayment(paymentCard: PaymentCard?)
        fun onAddressReceivedFromResultAfterEditAddress(address: Address?)
        fun onAddressReceivedFromResultAfterAddAddress(address: Address?)
        fun onAddressReceivedFromResultAfterChooseAddress(address : Address?, totalAddressesCount: Int?)
        fun onCVVEntered(cvv: String, isFromEditSettings: Boolean, isFromOrdeReviewPage: Boolean)
        fun onNeedToCancelOrderClicked()
        fun onContinueShoppingClicked(isFromEditSettings: Boolean, isFromOrderReviewPage: Boolean)
        fun onDeletePaymentConfirm(paymentCard: PaymentCard)
        fun onDeleteAddressConfirm(address: Address)
        fun onAddFirstPaymentAttempted(isAddFirstPayment: Boolean)
        fun incrementTotalAddressCountInRepositoryByOne()
        /**
         * Takes the action to run on exit, which matches the signature of the view's
         * showExitConfirmationDialog.
         */
        fun exitInstantCheckoutSettings(exitAction: () -> Unit)
    }
}
