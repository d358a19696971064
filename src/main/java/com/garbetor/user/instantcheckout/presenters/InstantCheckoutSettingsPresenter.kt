/*
 * Runs the instant checkout settings screen. It loads settings through the repository, rebuilds
 * the list of cards (header, address section, payment section, footer) inside that repository, and
 * sends taps from those cards back to its own handlers. The user's pending choices live in the
 * repository's new default address and payment fields. These take priority over the original
 * fields until an enroll or save succeeds and promotes them. Coroutines run on the main dispatcher
 * and move blocking calls to Dispatchers.IO. Profile changes arrive as GetProfileEvent through
 * EventBus, where the isFetchDataForB2C flag decides whether the event is applied.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.core.analytics.InstantCheckoutAnalytics
import com.garbetor.core.events.GetProfileEvent
import com.garbetor.core.events.Handle401FPSIEvent
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.home.cardMgmt.UserState
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.InstantCheckoutNetworkUtils
import com.garbetor.user.instantcheckout.ResourceGetter
import com.garbetor.user.instantcheckout.contracts.InstantCheckoutSettingsContract
import com.garbetor.user.instantcheckout.data.FooterItemData
import com.garbetor.user.instantcheckout.data.HeaderItemData
import com.garbetor.user.instantcheckout.data.SectionButtonItemData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository
import com.garbetor.user.instantcheckout.network.responses.InstantCheckoutResponse
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.utils.AddressBookNetworkUtils

import de.greenrobot.event.EventBus

import java.io.IOException
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext


private const val TAG = "InstantCheckoutSettingsPresenter"

class InstantCheckoutSettingsPresenter(val view: InstantCheckoutSettingsContract.View,
                                       val userSession: UserSession,
                                       val repository: InstantCheckoutSettingsDataRepository,
                                       val resource: ResourceGetter,
                                       private var instantCheckoutAnalytics: InstantCheckoutAnalytics)
    : InstantCheckoutSettingsContract.Presenter, CoroutineScope {

    /**
     * Holds the most recent coroutine launched by fetch, delete or enroll; onViewDestroyed cancels
     * only this reference.
     */
    private var job: Job? = null
    /**
     * Set to true just before the settings fetch and to false when the user changes the switch.
     * onEvent reads it to decide between consuming a profile event once and applying the new
     * enable status.
     */
    private var isFetchDataForB2C = false
    /**
     * Launched coroutines are children of this Job and run on the main thread, so their bodies can
     * call the view directly.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    override fun onViewCreated() {
        view.initView()
        // Sets the CTA state from whatever the repository holds at creation time; fetchDataForB2C
        // and onEvent set it again once data arrives.
        setCTASaveOrEnroll()
        // Stores false under this preference key every time the view is created.
        SharedPrefUtils.addPreference("INSTANT_CHECKOUT_SETTINGS_NO_PREVIOUSLAUNCH", false)
        instantCheckoutAnalytics.trackEvent("address Book instant checkout settings")
    }

    override fun onAddressReceivedFromResultAfterAddAddress(address: Address?) {
        // A newly added address becomes the pending default only while the repository counts 0 or
        // 1 addresses. With a count of 3, for example, the current choice stays.
        if (repository.numberOfAddresses <= 1) {
            repository.newInstantCheckoutDefaultAddress = address
        }
        instantCheckoutAnalytics.trackEvent("address Book instant checkout settings")
    }

    override fun onAddressReceivedFromResultAfterEditAddress(address: Address?) {
        // An edited address always replaces the pending default, even when it is null.
        repository.newInstantCheckoutDefaultAddress = address
    }

    override fun onAddressReceivedFromResultAfterChooseAddress(address: Address?, totalAddressesCount: Int?) {
        // The count changes only when the chooser reports one; a null count keeps the old value.
        totalAddressesCount?.run { repository.numberOfAddresses = this }
        repository.newInstantCheckoutDefaultAddress = address
        instantCheckoutAnalytics.trackEvent("address Book instant checkout settings")
    }

    override fun incrementTotalAddressCountInRepositoryByOne() {
        // This count decides whether delete is offered in the address section (only above 1) and
        // whether an added address becomes the default.
        repository.numberOfAddresses = repository.numberOfAddresses + 1
    }

    override fun onPaymentReceivedFromResult(paymentCard: PaymentCard?, totalPaymentCardCount: Int) {
        // The payment count decides whether an empty payment section offers a select button (count
        // above 0) or an add-new button.
        repository.numberOfPayments = totalPaymentCardCount
        repository.newInstantCheckoutDefaultPayment = paymentCard
    }

    override fun onPaymentReceivedFromResultAfterEditPayment(paymentCard: PaymentCard?) {
        repository.newInstantCheckoutDefaultPayment = paymentCard
        // Shows a progress dialog while it refreshes the postal details of the edited card's
        // billing address from the repository. If the card or its billing address is null, only
        // the dialog is shown and hidden.
        launch() {

            view.showProgressDialog()
            repository.newInstantCheckoutDefaultPayment?.billingAddress?.run {
                postalDetails = repository.getPostalDetailsOfPaymentCard(paymentCard)
            }
            view.hideProgressDialog()
        }
    }

    override fun onAddFirstPaymentAttempted(isAddFirstPayment: Boolean) {
        repository.isFirstPaymentJustAdded = isAddFirstPayment
    }

    override fun fetchData() {
        // The infix or evaluates both flags. Either a B2X or a B2B user is sent to the account
        // landing page instead of loading settings.
        if (userSession.isB2XUser or userSession.isB2BUser) {
            fetchDataForB2BorB2X()
        } else {
            fetchDataForB2C()
        }
    }

    override fun onViewDestroyed() {
        // Cancels the stored job first, then unregisters, so no further GetProfileEvent reaches
        // this presenter.
        job?.cancel()
        EventBus.getDefault().unregister(this)
    }

    //region User Actions  - User Interactions
    override fun onInstantCheckoutSwitchToggled(checked: Boolean) {
        // A value equal to the current state does nothing. Otherwise clearing isFetchDataForB2C
        // makes the next GetProfileEvent apply its status in onEvent, which also hides this
        // progress dialog.
        if (checked != repository.isInstantCheckoutEnabled) {
            view.showProgressDialog()
            isFetchDataForB2C = false
            THDAuthUtils.changeInstantCheckoutEnableStatus(checked, repository.userAccount)
        }
    }

    override fun onNeedToCancelOrderClicked() {
        view.showCancelOrderView()
    }

    override fun onCVVEntered(cvv: String, isFromEditSettings: Boolean, isFromOrdeReviewPage: Boolean) {
        onEnrollDataForPaymentAndAddress(cvv, isFromEditSettings,isFromOrdeReviewPage)
    }

    override fun exitInstantCheckoutSettings(exitAction: () -> Unit) {
        // Exits directly only when nothing is pending: no new payment, no new address, and the
        // view reports no card or address update. In any other case the confirmation dialog
        // decides whether exitAction runs.
        if (repository.newInstantCheckoutDefaultPayment == null
                && repository.newInstantCheckoutDefaultAddress == null
                && !view.isPaymentCardOrAddressUpdated()) {
            exitAction.invoke()

        }else{
            view.showExitConfirmationDialog(exitAction)
        }
    }

    private fun onEnrollClicked(isFromEditSettings: Boolean, isFromOrderReviewPage: Boolean) {
        // Nothing new is chosen but both originals exist, so there is nothing to send and the CVV
        // step is skipped. The destination is chosen by priority: order review first, then the
        // edit-settings destination, otherwise a success toast.
        if (repository.newInstantCheckoutDefaultPayment == null && repository.newInstantCheckoutDefaultAddress == null
                && repository.originalInstantCheckoutDefaultPayment != null && repository.originalInstantCheckoutDefaultAddress != null) {
            if (isFromOrderReviewPage) {
                view.launchOrderReviewPage()
            } else if (isFromEditSettings) {
                view.isSettingsUpdated(true)
                view.launchDestActivity(repository.numberOfPayments,repository.numberOfAddresses,repository.isInstantCheckoutEnabled)
            } else {
                view.showSuccessToast()
            }
            return
        }
        // The pending card and address win over the originals; either one may still be null here.
        val card = repository.newInstantCheckoutDefaultPayment ?: repository.originalInstantCheckoutDefaultPayment
        val address = repository.newInstantCheckoutDefaultAddress ?: repository.originalInstantCheckoutDefaultAddress
        view.hideError()

        // The CVV dialog opens only when both exist and the card's billing address has an
        // identifier; the entered CVV then reaches onEnrollDataForPaymentAndAddress through
        // onCVVEntered. Otherwise an error is chosen by what is absent. For example, an address
        // with no card gives errorPaymentNotSelected, and a card with no billing identifier gives
        // errorBillingAddressRequired.
        if (address != null && card != null && card.billingAddress?.addrIdentifier != null) {
            view.showCVVDialog(card.cardType.orEmpty(), isFromEditSettings,isFromOrderReviewPage)
        } else if (address != null && card != null && card.billingAddress?.addrIdentifier == null) {
            view.showError(resource.errorBillingAddressRequired)
            view.updateView()
        } else if (address != null && card == null) {
            view.showError(resource.errorPaymentNotSelected)
            view.updateView()
        } else if (address == null && card != null) {
            view.showError(resource.errorAddressNotSelected)
            view.updateView()
        } else {
            view.showError(resource.errorAddressAndPaymentNotSelected)
            view.updateView()
        }


    }

    override fun onContinueShoppingClicked(isFromEditSettings: Boolean, isFromOrderReviewPage: Boolean) {
        // On the plain settings screen, continue shopping goes through the exit check and ends in
        // the shopping view. From edit settings or order review it acts as enroll or save.
        if (!isFromEditSettings && !isFromOrderReviewPage) {
            exitInstantCheckoutSettings(InstantCheckoutSettingsPresenterOnContinueShoppingClickedClosure(view))
        } else {
            onEnrollClicked(isFromEditSettings, isFromOrderReviewPage)
        }

    }

    override fun onTermsAndConditionsClicked() {
        view.showTermsAndConditions()
    }

    override fun onPrivacyAndSecurityClicked() {
        view.showPrivacyAndSecurity()
    }

    override fun onAddNewAddressClicked() {
        view.showAddAddressView()
    }

    override fun onAddNewPaymentClicked() {
        view.showAddPaymentView()
    }

    override fun onChangeDeliveryAddressClicked() {
        view.showAddressChooserView()
    }

    override fun onSelectAnAddressClicked() {
        view.showAddressChooserView()
    }

    override fun onSelectPaymentMethodClicked() {
        view.showPaymentChooserView()
    }

    override fun onChangePaymentMethodClicked() {
        view.showPaymentChooserView()
    }

    /**
     * The position is ignored: the pending address, or else the original, is edited. Nothing
     * happens when both are null. The same rule holds for deleteAddress below.
     */
    override fun editAddress(position: Int) {
        (repository.newInstantCheckoutDefaultAddress ?: repository.originalInstantCheckoutDefaultAddress)?.run { view.showEditAddressView(this) }
    }

    override fun deleteAddress(position: Int) {
        (repository.newInstantCheckoutDefaultAddress ?: repository.originalInstantCheckoutDefaultAddress)?.run { view.showDeleteAddress(this) }
    }

    /**
     * Like editAddress, this ignores the position and uses the pending card, or else the original.
     * deletePaymentMethod follows the same rule.
     */
    override fun editPaymentMethod(position: Int) {
        (repository.newInstantCheckoutDefaultPayment ?: repository.originalInstantCheckoutDefaultPayment)?.run { view.showEditPayment(this) }
    }

    override fun deletePaymentMethod(position: Int) {
        (repository.newInstantCheckoutDefaultPayment ?: repository.originalInstantCheckoutDefaultPayment)?.run { view.showDeletePayment(this) }
    }

    override fun onDeleteAddressConfirm(address: Address) {
        job = launch() {
            view.showProgressDialog()
            // A null isDefault counts as non-default, so that address is deleted directly through
            // the 1x3 callback, which does not refetch.
            if (address.isDefault != true) {
                AddressBookNetworkUtils.callDeleteAccountAddress(address, this, InstantCheckoutSettingsPresenterOnDeleteAddressConfirmClosure1x3(this@InstantCheckoutSettingsPresenter))
            } else {
                try {
                    // Deleting the default address first needs another address. The address list
                    // is loaded on IO, and the first address whose isDefault is false is passed
                    // along. If the response is null or no address matches, the delete-failed
                    // message is shown.
                    val response = withContext(Dispatchers.IO, InstantCheckoutSettingsPresenterOnDeleteAddressConfirmResponseClosure1x1())
                    response?.addresses?.address?.firstOrNull { it?.isDefault == false }?.run {
                        // Passes the launch scope so the delete call can run its work in this
                        // coroutine. The 1x1x1 callback refetches everything after a success.
                        AddressBookNetworkUtils.callDeleteDefaultAccountAddress(address, this, this@launch, InstantCheckoutSettingsPresenterOnDeleteAddressConfirmClosure1x1x1(this@InstantCheckoutSettingsPresenter))
                    } ?: view.showDeleteAddressFailed()
                } catch (e: Exception) {
                    view.showDeleteAddressFailed()
                }
            }
        }
    }

    override fun onDeletePaymentConfirm(paymentCard: PaymentCard) {
        job = launch() {
            view.showProgressDialog()
            // success stays false when the card has no paymentId, the response is null, the
            // request throws, or the text is not "true". toBoolean ignores case, so "TRUE" counts
            // as success and "1" does not.
            var success = false
            try {
                paymentCard.paymentId?.run { success = withContext(Dispatchers.IO, InstantCheckoutSettingsPresenterOnDeletePaymentConfirmResponseStringClosure1x1x1(this))?.toBoolean() ?: false }
            } catch (e: Exception) {
                // a failed request leaves success false
            }
            view.hideProgressDialog()
            if (success) {
                // The pending payment state is updated before the deleted id is removed. Then the
                // switch check runs, which may turn instant checkout off when nothing is left.
                repository.updateNewPaymentPair()
                repository.paymentDeleted(paymentCard.paymentId)
                view.showDeletePaymentSuccess()
                if (view.isFromEditSettings()) {
                    view.isSettingsUpdated(true)
                }
                toggleInstantCheckoutButtonIfRequired()
            } else {
                view.showDeletePaymentFailed()
            }
        }
    }

    internal fun toggleInstantCheckoutButtonIfRequired() {
        // This fires only when no address and no payment remain, either pending or original. It
        // goes through the toggle handler, which acts only if instant checkout is currently
        // enabled.
        if (repository.newInstantCheckoutDefaultAddress == null
                && repository.newInstantCheckoutDefaultPayment == null
                && repository.originalInstantCheckoutDefaultPayment == null
                && repository.originalInstantCheckoutDefaultAddress == null) {
            onInstantCheckoutSwitchToggled(false)
        }
    }
    //endregion

    //region Private functions
    private fun fetchDataForB2C() {
        // fetchData can run again, from retry or after a default-address delete. Registering the
        // same subscriber twice is an error in EventBus, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        job = launch() {
            view.hideCTASection()
            // The progress dialog is shown only when InstantCheckoutNetworkUtils.getUserAccount
            // returns null.
            if (InstantCheckoutNetworkUtils.getUserAccount() == null) {
                view.showProgressDialog()
            }

            try {
                // Set before the fetch so that the profile event following it is consumed without
                // changing the enable state.
                isFetchDataForB2C = true
                repository.fetchAndSaveInstantCheckoutDetails(userSession.customerAccountId)
                repository.logStatus("line 94 after fetch complete")
            } catch (e: Exception) {
                l.e("InstantCheckoutSettingsPresenter", "Instant checkout settings fetch failed: IO Exception: " + e.localizedMessage)
                // If the repository already holds valid data, only the error is shown. If it does
                // not, a retry is offered that calls fetchData again.
                if (repository.isRepositoryHavingValidData()) {
                    handleException(e)
                } else {
                    handleExceptionWithRetry(e, InstantCheckoutSettingsPresenterFetchDataForB2CClosure1x1(this@InstantCheckoutSettingsPresenter))
                }
            }
            // The screen is rebuilt and the CTA section shown again only when valid data is
            // present; otherwise the CTA section stays hidden.
            if (repository.isRepositoryHavingValidData()) {
                prepareData()
                view.updateView()
                setCTASaveOrEnroll()
                view.showCTASection()
                view.hideProgressDialog()
            }
        }
    }

    private fun fetchDataForB2BorB2X() {
        view.showMyAccountLandingPage()
    }

    /**
     * EventBus 2 delivers events to a method with this name on the thread that posted the event.
     */
    fun onEvent(event: GetProfileEvent) {
        // The first event after a fetch only clears the flag, and unregisters when the event
        // carries no new account. Later events are applied.
        if (isFetchDataForB2C) {
            isFetchDataForB2C = false
            if (event.newAccount == null)
                EventBus.getDefault().unregister(this)
        } else {
            // Only the profile value "Y" enables instant checkout; any other value, or a null
            // profile, counts as disabled.
            repository.isInstantCheckoutEnabled = event.newAccount.account.profile?.enableInstantCheckout == "Y"
            repository.toggleInstantCheckoutEnrolmentState(repository.isInstantCheckoutEnabled)

            // Mirrors the new enable status into the session's user details so that other screens
            // reading UserSession see it.
            UserSession.getInstance().apply {
                val details = userDetails
                details.enableInstantCheckout = repository.isInstantCheckoutEnabled
                setUserDetailsVO(details)
            }
            UserState.updateUserOptInSettingsForAnalytics()
            if (repository.isRepositoryHavingValidData()) {
                prepareData()
                view.updateView()
                setCTASaveOrEnroll()
            }
            view.hideProgressDialog()
        }
    }

    private fun onEnrollDataForPaymentAndAddress(cvv: String, isFromEditSettings: Boolean, isFromOrderReviewPage: Boolean) {
        job = launch() {
            view.showProgressDialog()
            try {
                // The request is built from the repository's current choices plus the CVV. The
                // pair returned holds the response first and an error code second.
                val request = repository.getICUpdateRequestObject(cvv)
                var responseDTO: Pair<InstantCheckoutResponse?, String?> = InstantCheckoutNetworkUtils.updateInstantCheckoutSettings(request)
                var trackingData: HashMap<String, String>? = null
                responseDTO.first?.apply {
                    // isToggleSwitchEnabled is read here, before the pending choices are promoted
                    // below, so it reflects the originals at this moment.
                    if (!repository.isInstantCheckoutEnabled && isToggleSwitchEnabled()) {
                        THDAuthUtils.changeInstantCheckoutEnableStatus(repository.isInstantCheckoutEnabled, repository.userAccount)
                    } else if (!isToggleSwitchEnabled()) {
                        onInstantCheckoutSwitchToggled(true)
                    }
                    // Promotes the pending address and card to originals, then clears them. After
                    // this, exit and enroll see nothing pending, and prepareData shows the saved
                    // values.
                    repository.newInstantCheckoutDefaultAddress?.run { repository.originalInstantCheckoutDefaultAddress = this }
                    repository.newInstantCheckoutDefaultPayment?.run { repository.originalInstantCheckoutDefaultPayment = this }
                    repository.newInstantCheckoutDefaultPayment = null
                    repository.newInstantCheckoutDefaultAddress = null
                    prepareData()
                    view.updateView()
                    setCTASaveOrEnroll()

                    // When the view reports changed cards or addresses, both lists are refreshed
                    // and the settings are marked as updated.
                    if (view.isPaymentCardOrAddressUpdated()) {
                        repository.fetchAndSaveAddressDetails(true)
                        repository.fetchAndSavePaymentDetails(true)
                        view.isSettingsUpdated(true)
                    }
                    if (isFromOrderReviewPage) {
                        view.launchOrderReviewPage()
                    } else if (isFromEditSettings) {
                        view.launchDestActivity(repository.numberOfPayments,repository.numberOfAddresses,repository.isInstantCheckoutEnabled)
                    } else {
                        view.showSuccessToast()
                    }

                    trackingData = instantCheckoutAnalytics.trackEvent("activation success")
                }
                // trackingData is set only inside the response block, so a null first value always
                // reaches this branch. It is also reached when trackEvent returns null. A null
                // code falls through to the generic error through orEmpty.
                if (trackingData == null) {

                    // Code PYMTCRD_ERR_132 reopens the CVV dialog with an error for the request's
                    // card type. AUTH_ERR_105 posts Handle401FPSIEvent. Any other code shows the
                    // generic error.
                    if (responseDTO.second.orEmpty() == "PYMTCRD_ERR_132") {
                        view.showCVVDialogWithError(request.update?.paymentCard?.cardType.orEmpty())
                    } else if (responseDTO.second.orEmpty() == "AUTH_ERR_105") {
                        EventBus.getDefault().post(Handle401FPSIEvent())
                    } else {
                        view.showGenericError()
                    }
                }
                repository.logStatus("After Enroll line 245")
            } catch (e: Exception) {
                l.e("InstantCheckoutSettingsPresenter", "Enroll or Save failed: Exception: " + e.localizedMessage)
                handleException(e)
            }
            // Runs after success and after a caught failure alike, because the catch block does
            // not return.
            view.hideProgressDialog()
        }
    }

    /**
     * An IOException maps to the network error; every other exception maps to the generic error.
     */
    private fun handleException(e: Exception) {
        if (e is IOException) {
            view.showNetworkError()
        } else {
            view.showGenericError()
        }
    }

    /**
     * Uses the same split as handleException, but both messages carry the retry action.
     */
    private fun handleExceptionWithRetry(e: Exception, retryAction: () -> Unit) {
        if (e is IOException) {
            view.showNetworkErrorRetry(retryAction)
        } else {
            view.showGenericErrorRetry(retryAction)
        }
    }

    private fun prepareData() {
        // The repository's card list is cleared and rebuilt from scratch, adding header, address,
        // payment and footer items in this order.
        repository.clear()
        addHeaderCardData()
        addAddressSectionCardData()
        addPaymentSectionCardData()
        addFooterCardData()
    }

    private fun addHeaderCardData() {
        val isNewUser = repository.isRepositoryHavingValidData() && repository.originalInstantCheckoutDefaultPayment == null && repository.originalInstantCheckoutDefaultPayment == null
        // Address and payment presence count only the originals, so a pending choice does not
        // change the header until it is saved.
        val isAddressPresent = repository.originalInstantCheckoutDefaultAddress != null
        val isPaymentPresent = repository.originalInstantCheckoutDefaultPayment != null
        val toggleSwitchEnable = isToggleSwitchEnabled()
        repository.add(HeaderItemData(repository.isInstantCheckoutEnabled, isNewUser, this::onInstantCheckoutSwitchToggled, this::onNeedToCancelOrderClicked, isAddressPresent, isPaymentPresent, toggleSwitchEnable))
    }

    private fun isToggleSwitchEnabled(): Boolean {
        val isAddressPresent = if (repository.originalInstantCheckoutDefaultAddress != null) true else false
        val isPaymentPresent = if (repository.originalInstantCheckoutDefaultPayment != null) true else false
        // CTA type 2 always enables the switch. For any other type both originals are required:
        // with an address but no payment the result is false.
        if (repository.getCTAType() == 2) {
            return true
        } else {
            if (isAddressPresent && isPaymentPresent) {
                return true
            } else {
                return false
            }
        }
    }

    private fun addAddressSectionCardData() {
        // The pending address wins over the original. A shown address always takes position 1, and
        // delete is allowed only above one address, so with a count of 1 delete is disabled.
        val address = repository.newInstantCheckoutDefaultAddress ?: repository.originalInstantCheckoutDefaultAddress ?: null
        if (address != null) {
            repository.add(SectionHeaderItemData(resource.titleDeliveryAddress, resource.descriptionSelectDeliveryAddress))
            repository.add(AddressSummaryItemData(this::editAddress, onDeleteClicked = this::deleteAddress, address = address, position = 1, isDeleteEnabled = (repository.numberOfAddresses > 1), isEditEnabled = true, onAddEditClicked = this::onAddNewAddressClicked))
            repository.add(SectionButtonItemData(resource.ctaChangeAddress, this::onChangeDeliveryAddressClicked))
        } else {
            repository.add(SectionHeaderItemData(resource.titleSelectDeliveryAddress, resource.descriptionSelectDeliveryAddress))
            // With no address chosen, a select button appears if any address exists; with none, an
            // add-new button appears.
            if (repository.numberOfAddresses > 0) {
                repository.add(SectionButtonItemData(resource.ctaSelectAddress, this::onSelectAnAddressClicked))
            } else {
                repository.add(SectionButtonItemData(resource.ctaAddNewAddress, this::onAddNewAddressClicked))
            }
        }
    }

    private fun addPaymentSectionCardData() {
        // The pending card wins over the original. With no card, a count above 0 offers select and
        // 0 offers add new.
        val card = repository.newInstantCheckoutDefaultPayment ?: repository.originalInstantCheckoutDefaultPayment ?: null
        if (card != null) {
            repository.add(SectionHeaderItemData(resource.titlePaymentMethod))
            repository.add(PaymentCardItemData(this::editPaymentMethod, this::deletePaymentMethod, paymentCard = card, position = 1))
            repository.add(SectionButtonItemData(resource.ctaChangePaymentMethod, this::onChangePaymentMethodClicked))
        } else {
            repository.add(SectionHeaderItemData(resource.titleSelectPaymentMethod))
            if (repository.numberOfPayments > 0) {
                repository.add(SectionButtonItemData(resource.ctaSelectPaymentMethod, this::onSelectPaymentMethodClicked))
            } else {
                repository.add(SectionButtonItemData(resource.ctaAddNewPaymentMethod, this::onAddNewPaymentClicked))
            }
        }
    }

    private fun addFooterCardData() {
        repository.add(FooterItemData(this::onTermsAndConditionsClicked, this::onPrivacyAndSecurityClicked))
    }

    private fun setCTASaveOrEnroll() {
        // The CTA is always enabled first. Type 1 sets the enroll label, type 2 the save label,
        // and any other value leaves the label unchanged.
        val ctaType = repository.getCTAType()
        view.setEnrollSaveCTAEnabled()
        when (ctaType) {
            1 -> view.setButtonLabelForEnroll()
            2 -> view.setButtonLabelForSave()
            else -> {
            }
        }
    }
    //endregion

    override fun onEnrollOrSaveClicked() {
        // This button comes from neither edit settings nor order review, so a successful path with
        // nothing new ends in the success toast.
        onEnrollClicked(false, false)
    }
}
