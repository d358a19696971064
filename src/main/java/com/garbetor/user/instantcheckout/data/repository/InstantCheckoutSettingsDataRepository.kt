/*
 * Holds the state behind the instant checkout settings screen in one shared instance: the rows it
 * displays, the default address and payment card as the server reported them, the replacements the
 * user has picked, and counts that decide which action the screen offers. Loading starts with the
 * user profile, which arrives as a GetProfileEvent over EventBus. After it, the address and
 * payment defaults are read page by page and memoized in InstantCheckoutNetworkUtils, so later
 * calls reuse them until isAccountUpdated is true or the clearing helpers null them.
 * getICUpdateRequestObject then merges the account snapshot with the chosen defaults into an
 * InstantCheckoutRequest, the body type InstantCheckoutApi.update takes.
 */
package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.core.events.GetProfileEvent
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.InstantCheckoutNetworkUtils
import com.garbetor.user.instantcheckout.data.FooterItemData
import com.garbetor.user.instantcheckout.data.HeaderItemData
import com.garbetor.user.instantcheckout.data.SectionButtonItemData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.instantcheckout.network.requests.InstantCheckoutRequest
import com.garbetor.user.instantcheckout.network.requests.Update
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.model.payments.PostalDetails
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.request.newmaml.Account
import com.garbetor.user.network.request.newmaml.NewAccount
import com.garbetor.user.network.request.newmaml.Profile
import com.garbetor.user.utils.AddressBookNetworkUtils
import com.garbetor.user.utils.PaymentsNetworkUtils

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/** The number of items to fetch per page. */
private const val PAGE_SIZE = 25

/**
 * Obtain through getInstantCheckoutRepo so every screen sees the same fields; the constructor is
 * public, so a direct call makes a separate instance with its own state.
 */
class InstantCheckoutSettingsDataRepository {
    /**
     *  ************************* Properties *************************
     */
    // This will hold the cards
    val list: MutableList<CardExtraData> = mutableListOf()

    //state info to perform Update Operation
    var userAccount: NewAccount? = null
    /**
     * Defaults as the server reported them; they decide getCTAType and serve as fallbacks in the
     * update request when no new choice exists.
     */
    var originalInstantCheckoutDefaultPayment: PaymentCard? = null
    var originalInstantCheckoutDefaultAddress: Address? = null
    /**
     * Choices made on the screen that are not saved yet; getICUpdateRequestObject sends these
     * ahead of the originals.
     */
    var newInstantCheckoutDefaultAddress: Address? = null
    var newInstantCheckoutDefaultPayment: PaymentCard? = null

    //info to display cta correctly
    var shippingDefaultAddress: Address? = null
    /**
     * Read from the profile's enableInstantCheckout flag and sent back as Y or N in the update
     * request.
     */
    var isInstantCheckoutEnabled: Boolean = false
    /**
     * -1 means not loaded yet; isRepositoryHavingValidData treats any value of 0 or more as
     * loaded, so 0 means loaded and empty.
     */
    var numberOfAddresses: Int = -1
    var numberOfPayments: Int = -1

    //info to trigger required flow
    var isFetchAndSaveInstantCheckoutDetails = false
    /**
     * Routes the next fetchAndSavePaymentDetails call to its first-card path; that path clears it
     * on every way out.
     */
    var isFirstPaymentJustAdded = false

    private val tag = InstantCheckoutSettingsDataRepository::class.java.simpleName

    // Payment id whose address is held in InstantCheckoutNetworkUtils.address
    private var postalDetailsPaymentId: String? = null

    /**
     *  ************************* Initialization *************************
     */
    companion object {
        /**
         * Assigned only in getInstantCheckoutRepo, the first time it runs, and never replaced
         * afterwards.
         */
        private var instantCheckoutSettingsDataRepository: InstantCheckoutSettingsDataRepository? =
            null

        fun getInstantCheckoutRepo() = instantCheckoutSettingsDataRepository
                ?: InstantCheckoutSettingsDataRepository().also { instantCheckoutSettingsDataRepository = it }
    }

    /**
     *  ************************* Utility Functions *************************
     */
    fun add(data: CardExtraData) {
        list.add(data)
    }

    fun clear() {
        // Removes only the rows; the cached defaults and counts keep their values.
        this.list.clear()
    }

    /**
     * Reset cached values and the instant checkout default addresses
     */
    fun clearInstantCheckoutSettings() {
        // Clear Cached values
        updateNewAddress()
        // Together with updateNewAddress these null each shared cache in
        // InstantCheckoutNetworkUtils that this repository reads, so the next fetches go back to
        // the network.
        updateNewPaymentPair()
        updateNewProfile()
        updateNewAddressTriplet()
        // Only the address defaults are dropped here; payment defaults, counts and
        // shippingDefaultAddress keep their values.
        this.originalInstantCheckoutDefaultAddress = null
        this.newInstantCheckoutDefaultAddress = null
    }

    fun toggleInstantCheckoutEnrolmentState(isEnabled: Boolean) {
        // The header is expected at index 0; an empty list or a different first row makes this a
        // no-op.
        val header = if(list.isNotEmpty()) list[0] else null
        if (header is HeaderItemData) { header.instantCheckoutEnabled = isEnabled }
    }

    fun getItemViewType(position: Int): Int {
        // list[position] throws for a position outside 0 until getSize(); any row type not listed
        // maps to 10.
        return when (list[position]) {
            is HeaderItemData -> 1
            is SectionHeaderItemData -> 2
            is SectionButtonItemData -> 3
            is AddressSummaryItemData -> 4
            is PaymentCardItemData -> 5
            is FooterItemData -> 6
            else -> 10
        }
    }

    fun getCardData(position: Int): CardExtraData {
        return list[position]
    }

    fun getSize(): Int {
        return list.size
    }

    /**
     * Drops whichever default, pending or original, has the given id so a deleted card is not sent
     * in an update; a null id matches only a card whose paymentId is also null.
     */
    fun paymentDeleted(paymentId: String?) {
        newInstantCheckoutDefaultPayment?.let {
            if (paymentId == it.paymentId) newInstantCheckoutDefaultPayment = null
        }
        originalInstantCheckoutDefaultPayment?.let {
            if (paymentId == it.paymentId) originalInstantCheckoutDefaultPayment = null
        }
    }

    /**
     * Same rule as paymentDeleted, matched on addrIdentifier.
     */
    fun addressDeleted(addrIdentifier: Int?) {
        newInstantCheckoutDefaultAddress?.let {
            if (addrIdentifier == it.addrIdentifier) newInstantCheckoutDefaultAddress = null
        }
        originalInstantCheckoutDefaultAddress?.let {
            if (addrIdentifier == it.addrIdentifier) originalInstantCheckoutDefaultAddress = null
        }
    }

    fun isRepositoryHavingValidData(): Boolean {
        // Addresses count as loaded when any address reference is set or numberOfAddresses has
        // left its -1 start; for example, all references null with numberOfAddresses 0 is valid,
        // with -1 it is not.
        val isAddressValid =
            !(newInstantCheckoutDefaultAddress == null
                    && originalInstantCheckoutDefaultAddress == null
                    && shippingDefaultAddress == null
                    && numberOfAddresses <= -1)
        val isPaymentValid =
            !(newInstantCheckoutDefaultPayment == null
                    && originalInstantCheckoutDefaultPayment == null
                    && numberOfPayments <= -1)

        return isAddressValid && isPaymentValid
    }

    /**
     * 1 when the server reported neither an instant checkout default address nor a payment,
     * otherwise 2; pending choices do not affect it.
     */
    fun getCTAType(): Int {
        return if (originalInstantCheckoutDefaultAddress == null && originalInstantCheckoutDefaultPayment == null) 1
        else 2
    }

    /**
     * Builds the update body from the userAccount snapshot, copying only the ids, modified dates
     * and needed profile fields, with enableInstantCheckout written as Y or N from
     * isInstantCheckoutEnabled.
     */
    fun getICUpdateRequestObject(cvv: String): InstantCheckoutRequest {
        val account = Account().apply {
            customerAccountId = userAccount?.account?.customerAccountId
            lastModifiedDate = userAccount?.account?.lastModifiedDate
        }
        val profile = Profile().apply {
            businessName = userAccount?.account?.profile?.businessName
            lastModifiedDate = userAccount?.account?.profile?.lastModifiedDate
            zipCode = userAccount?.account?.profile?.zipCode
            name = userAccount?.account?.profile?.name
            enableInstantCheckout = if (isInstantCheckoutEnabled) "Y" else "N"
        }
        account.profile = profile

        // Pending choices win over server defaults; either can still be null and is then sent as
        // null.
        val address = newInstantCheckoutDefaultAddress
            ?: originalInstantCheckoutDefaultAddress
        val payment = newInstantCheckoutDefaultPayment
            ?: originalInstantCheckoutDefaultPayment
        // The CVV is written onto the repository's own card object, so it stays on that field
        // after the request is built.
        payment?.cardCVV = cvv

        val request = Update(paymentCard = payment, address = address, account = account)
        return InstantCheckoutRequest(request)
    }

    /**
     *  ************************* Fetch & Save Details *************************
     */
    fun onEventAsync(event: GetProfileEvent) {
        // Unregisters first so only one profile reply is handled per registration; the direct call
        // from fetchAndSaveProfileDetails also passes through here.
        EventBus.getDefault().unregister(this)
        userAccount = event.newAccount
        // Shared cache that fetchAndSaveProfileDetails and fetchAndSaveInstantCheckoutDetails
        // check to skip the network call next time.
        InstantCheckoutNetworkUtils.userAccount = userAccount
        // A missing profile or flag gives false; both y and Y give true.
        isInstantCheckoutEnabled = InstantCheckoutNetworkUtils.userAccount?.account?.profile
            ?.enableInstantCheckout.equals("Y", ignoreCase = true)

        if (isFetchAndSaveInstantCheckoutDetails && userAccount != null) {
            // Cleared before launching so a later profile event does not start a second load.
            isFetchAndSaveInstantCheckoutDetails = false
            // The two fetches run in order inside one coroutine, and the event is posted only
            // after both finish, so subscribers see the filled defaults; the repository has
            // unregistered, so it does not receive this post unless it registers again meanwhile.
            GlobalScope.launch(Dispatchers.Main) {
                fetchAndSaveAddressDetails(false)
                fetchAndSavePaymentDetails(false)
                EventBus.getDefault().post(GetProfileEvent(userAccount))
            }
        }
    }

    suspend fun fetchAndSaveProfileDetails(customerAccountId: String?) {
        // When the profile is already cached, the event handler runs directly with the cached
        // account.
        if (InstantCheckoutNetworkUtils.userAccount == null) {
            // Registers before calling the user-details service so the reply event reaches
            // onEventAsync.
            EventBus.getDefault().register(this)
            THDAuthUtils.callUserDetailsService(customerAccountId)
        } else onEventAsync(GetProfileEvent(InstantCheckoutNetworkUtils.userAccount))
    }

    /***
     * Helper func to fetch and populate user's instant checkout preferences
     * Will trigger a fetchAndSaveAddressDetails and fetchAndSavePaymentDetails.
     */
    suspend fun fetchAndSaveInstantCheckoutDetails(customerAccountId: String?) {
        // Starts a load only when no account is cached and an id is given; otherwise nothing is
        // fetched here. The flag set below is what makes onEventAsync follow up with the address
        // and payment fetches.
        if (InstantCheckoutNetworkUtils.userAccount == null && customerAccountId != null) {
            EventBus.getDefault().register(this)
            customerAccountId.let {
                THDAuthUtils.callUserDetailsService(it)
            }
            isFetchAndSaveInstantCheckoutDetails = true
        }
    }

    /**
     * With no pending address id, reads the paged address search (cached unless isAccountUpdated)
     * to fill the original default, the shipping default and the count; with a pending id, it only
     * refreshes that address.
     */
    suspend fun fetchAndSaveAddressDetails(isAccountUpdated: Boolean) {
        // If address id is set, newDefaultAddress has already been updated, get latest details
        if (newInstantCheckoutDefaultAddress?.addrIdentifier == null) {
            withContext(Dispatchers.IO) {
                getAddressDetailTriplet(
                    isAccountUpdated,
                    predicate = InstantCheckoutSettingsDataRepositoryFetchAndSaveAddressDetailsDefaultAddressTripletClosure1x1
                )
            }?.let { addressTriplet ->
                shippingDefaultAddress = addressTriplet.second
                numberOfAddresses = addressTriplet.third
                // If no address is flagged as the instant checkout default but an original one is
                // already held, that address is read again by id into the pending slot.
                if (addressTriplet.first != null) originalInstantCheckoutDefaultAddress =
                    addressTriplet.first
                else
                    originalInstantCheckoutDefaultAddress?.addrIdentifier?.let {
                        newInstantCheckoutDefaultAddress = withContext(Dispatchers.IO) {
                            AddressBookNetworkUtils.getAccountAddressById(it)
                        }
                    }
            }
        } else {
            val address = withContext(Dispatchers.IO) {
                AddressBookNetworkUtils.getAccountAddressById(newInstantCheckoutDefaultAddress?.addrIdentifier)
            }
            // A failed lookup keeps the previous pending address; either way it is marked as the
            // instant checkout default so it is sent flagged.
            if (address != null) {
                newInstantCheckoutDefaultAddress = address
            }
            newInstantCheckoutDefaultAddress?.instantCheckoutDefault = true
        }
    }

    /**
     * Takes one of three paths: right after the first card is added, a fresh page decides whether
     * that card becomes the pending default; when a pending card and a positive count exist, that
     * card is read again; otherwise the paged search fills the original default and the count.
     */
    suspend fun fetchAndSavePaymentDetails(isAccountUpdated: Boolean) {

        // Check if first one is just added
        if (isFirstPaymentJustAdded) {
            val paymentResponse = withContext(
                Dispatchers.IO,
                InstantCheckoutSettingsDataRepositoryFetchAndSavePaymentDetailsPaymentResponsesClosure()
            )
            // Cards of type PBA are left out of the count; for example, one PBA card plus one
            // credit card gives 1, so the credit card becomes the pending default.
            numberOfPayments =
                paymentResponse?.paymentCards?.paymentCard?.count { it.cardType != "PBA" }
                    ?: 0
            //The one object we have has to be the first one
            if (numberOfPayments == 1) {
                paymentResponse?.paymentCards?.paymentCard?.firstOrNull {
                    it.cardType?.equals("PBA", ignoreCase = true) == false
                }?.let {
                    newInstantCheckoutDefaultPayment = it
                    newInstantCheckoutDefaultPayment?.billingAddress?.postalDetails =
                        getPostalDetailsOfPaymentCard(it)
                    newInstantCheckoutDefaultPayment?.instantCheckoutDefault = true
                    isFirstPaymentJustAdded = false
                    return
                }
            }
            isFirstPaymentJustAdded = false
            return
        }

        // If payment id is set, newDefaultPayment has already been updated, get latest details
        if (newInstantCheckoutDefaultPayment?.paymentId != null && numberOfPayments > 0) {
            withContext(Dispatchers.IO) {
                PaymentsNetworkUtils.getPaymentCardById(newInstantCheckoutDefaultPayment?.paymentId)
            }?.let { paymentCard ->
                    newInstantCheckoutDefaultPayment = paymentCard
                    // Postal details are fetched only when the refreshed card does not carry them.
                    if (newInstantCheckoutDefaultPayment?.billingAddress?.postalDetails == null) {
                        newInstantCheckoutDefaultPayment?.billingAddress?.postalDetails =
                            getPostalDetailsOfPaymentCard(paymentCard)
                    }
                }
            newInstantCheckoutDefaultPayment?.instantCheckoutDefault = true
            return
        } else withContext(Dispatchers.IO) {
            getPaymentDetailPair(
                isAccountUpdated,
                predicate = InstantCheckoutSettingsDataRepositoryFetchAndSavePaymentDetailsDefaultPaymentsPairClosure1x1
            )
        }?.let { paymentDetailsInfo ->
            if (paymentDetailsInfo.first == null)
                // No default card found: only the count is stored, and the original default keeps
                // whatever it held.
                this.numberOfPayments = paymentDetailsInfo.second
            else {
                paymentDetailsInfo.first?.let { paymentCard ->
                    originalInstantCheckoutDefaultPayment = paymentCard
                    // The postal details are a copy built from the billing address, so editing
                    // them leaves the shared address cache unchanged.
                    originalInstantCheckoutDefaultPayment?.billingAddress?.postalDetails =
                        getPostalDetailsOfPaymentCard(paymentCard)
                } ?: run {
                    if (originalInstantCheckoutDefaultPayment == null) {
                        this.numberOfPayments = paymentDetailsInfo.second
                        return
                    }
                    newInstantCheckoutDefaultPayment =
                        PaymentsNetworkUtils.getPaymentCardById(originalInstantCheckoutDefaultPayment?.paymentId)
                }
                this.numberOfPayments = paymentDetailsInfo.second
            }
        }
    }

    /**
     * Returns the postal details of the cached address, fetching the address for the given
     * payment card first when none is cached.
     */
    suspend fun getPostalDetailsOfPaymentCard(paymentCard: PaymentCard?): PostalDetails? {
        // The address is cached per payment card until clearInstantCheckoutSettings runs or a
        // different card is requested. A fresh PostalDetails copy is returned each time.
        if (InstantCheckoutNetworkUtils.address == null || postalDetailsPaymentId != paymentCard?.paymentId) {
            // Looks up the card's billing address id on the IO dispatcher.
            InstantCheckoutNetworkUtils.address = withContext(
                Dispatchers.IO,
                InstantCheckoutSettingsDataRepositoryGetPostalDetailsOfPaymentCardAddressClosure(paymentCard)
            )
            postalDetailsPaymentId = paymentCard?.paymentId
        }
        return InstantCheckoutNetworkUtils.address?.postalDetails?.let {
            PostalDetails(
                it.addressLine1, it.addressLine2, it.city,
                it.country, it.state, it.zipCode
            )
        }
    }

    /**
     * Searches payment pages from 0 upward for the first card matching predicate and memoizes the
     * resulting card and count pair in InstantCheckoutNetworkUtils.paymentPair.
     */
    private suspend fun getPaymentDetailPair(
        isAccountUpdated: Boolean,
        pageNumber: Int = 0,
        predicate: ((PaymentCard) -> Boolean)
    ): Pair<PaymentCard?, Int>? {
        if (InstantCheckoutNetworkUtils.paymentPair != null && !isAccountUpdated) return InstantCheckoutNetworkUtils.paymentPair

        PaymentsNetworkUtils.getPaymentCards(pageNumber, PAGE_SIZE)?.let { paymentResponse ->
            val paymentCard: PaymentCard? =
                paymentResponse.paymentCards?.paymentCard?.firstOrNull(predicate)
            val maxPages = paymentResponse.paginationInfo?.totalPages?.toInt() ?: 1
            // Pages are 0-based here: with totalPages 3, pages 0 and 1 have a next page and page 2
            // does not; a missing totalPages gives 1, so only page 0 is read.
            val hasNext = (pageNumber) < maxPages - 1
            // Counts only the page where the search stopped; a null cardType counts as non-PBA.
            val nonPBACardCount = paymentResponse.paymentCards?.paymentCard?.count {
                !it.cardType.equals("PBA")
            }
            // Each nested call also writes the shared pair; the outer call then stores the same
            // value it gets back.
            InstantCheckoutNetworkUtils.paymentPair = if (hasNext && paymentCard == null) {
                getPaymentDetailPair(isAccountUpdated, pageNumber + 1, predicate)
            } else paymentCard to (nonPBACardCount ?: 0)

        }
        // If the page request yields null, the pair cached before is returned unchanged.
        return InstantCheckoutNetworkUtils.paymentPair
    }

    /**
     * Address counterpart of getPaymentDetailPair, with 1-based pages; it passes the defaults
     * found so far into the recursion so a shipping default from an early page is kept.
     */
    private suspend fun getAddressDetailTriplet(
        isAccountUpdated: Boolean,
        pageNumber: Int = 1,
        instantDefaultArg: Address? = null,
        shippingDefaultArg: Address? = null,
        predicate: ((Address) -> Boolean)
    ): Triple<Address?, Address?, Int>? {
        if (InstantCheckoutNetworkUtils.addressDetailTriplet != null && !isAccountUpdated) return InstantCheckoutNetworkUtils.addressDetailTriplet
        var instantDefault = instantDefaultArg
        var shippingDefault = shippingDefaultArg

        AddressBookNetworkUtils.getAccountAddresses(pageNumber, PAGE_SIZE)?.let { addressOverview ->
            instantDefault =
                instantDefault ?: addressOverview.addresses?.address?.firstOrNull(predicate)
            shippingDefault =
                shippingDefault ?: addressOverview.addresses?.address?.firstOrNull { it?.isDefault == true }
            val maxPages = addressOverview.paginationInfo?.totalPages?.toInt() ?: 1
            // With totalPages 2, page 1 recurses and page 2 stops; the search also stops once an
            // instant checkout default is found, even if no shipping default has been seen.
            val ifHasNext = pageNumber < maxPages
            // Unlike the payment count, this is the total record count from pagination rather than
            // a count of one page.
            val totalNumberOfRecords =
                addressOverview.paginationInfo?.totalNumberOfRecords?.toInt() ?: 0

            InstantCheckoutNetworkUtils.addressDetailTriplet = if (ifHasNext && instantDefault == null) {
                getAddressDetailTriplet(
                    isAccountUpdated,
                    1 + pageNumber,
                    instantDefault,
                    shippingDefault,
                    predicate
                )
            } else {
                Triple(
                    instantDefault,
                    shippingDefault,
                    totalNumberOfRecords
                )
            }
        }
        return InstantCheckoutNetworkUtils.addressDetailTriplet
    }

    /**
     * Nulling the cached account makes the next fetchAndSaveProfileDetails call the user-details
     * service again.
     */
    private fun updateNewProfile() {
        InstantCheckoutNetworkUtils.userAccount = null
    }

    private fun updateNewAddress() {
        InstantCheckoutNetworkUtils.address = null
    }

    /**
     * Public, so callers can force only the next address search back to the network.
     */
    fun updateNewAddressTriplet() {
        InstantCheckoutNetworkUtils.addressDetailTriplet = null
    }

    fun updateNewPaymentPair() {
        InstantCheckoutNetworkUtils.paymentPair = null
    }

    /**
     * Writes the current, pending and other defaults plus both counts to the debug log, between
     * BEGIN and END lines labelled with at.
     */
    fun logStatus(at: String) {
        AppLogger.d(
            tag,
            " --------------------------------------------------------------- IC Settings Status BEGIN at: $at"
        )
        AppLogger.d(tag, "isInstantCheckoutEnabled : $isInstantCheckoutEnabled")
        AppLogger.d(tag, "---------Current Instant Checkout Defaults ---------- ")
        AppLogger.d(
            tag,
            "Payment : ${originalInstantCheckoutDefaultPayment?.paymentId} <> ${originalInstantCheckoutDefaultPayment?.cardNickName} <> ${originalInstantCheckoutDefaultPayment?.cardNumberLast4}"
        )
        AppLogger.d(
            tag,
            "Address : ${originalInstantCheckoutDefaultAddress?.addrIdentifier} <> ${originalInstantCheckoutDefaultAddress?.name?.firstName} <> ${originalInstantCheckoutDefaultAddress?.postalDetails?.addressLine1}"
        )
        AppLogger.d(tag, "---------New Instant Checkout Defaults To Be Saved---------- ")
        AppLogger.d(
            tag,
            "Payment : ${newInstantCheckoutDefaultPayment?.paymentId} <> ${newInstantCheckoutDefaultPayment?.cardNickName} <> ${newInstantCheckoutDefaultPayment?.cardNumberLast4}"
        )
        AppLogger.d(
            tag,
            "Address : ${newInstantCheckoutDefaultAddress?.addrIdentifier} <> ${newInstantCheckoutDefaultAddress?.name?.firstName} <> ${newInstantCheckoutDefaultAddress?.postalDetails?.addressLine1}"
        )
        AppLogger.d(tag, "---------Other Defaults ---------- ")
        AppLogger.d(
            tag,
            "Shipping Default Address : ${shippingDefaultAddress?.name?.firstName} <> ${shippingDefaultAddress?.postalDetails?.addressLine1}"
        )
        AppLogger.d(tag, "Number of addresses: $numberOfAddresses")
        AppLogger.d(tag, "Number of payments: $numberOfPayments")
        AppLogger.d(
            tag,
            " --------------------------------------------------------------- IC Settings Status END at: $at"
        )
    }
}
