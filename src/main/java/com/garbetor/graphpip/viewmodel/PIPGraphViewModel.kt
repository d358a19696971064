/*
 * Loads one product page through PIPGraphRepository and passes the results to the screen through
 * the MutableLiveData fields below. Store selection runs at init, at resume and on
 * NearbyStoreSelection, and it decides whether initiateAPICall runs. For B2B users with expired
 * program tiers, initiateAPICall runs a loyalty query first, and its callback event then calls
 * makePIPRequest. Responses come back as EventBus events, and each handler drops any whose
 * hashCode differs from this instance's hashCode(), which is the value given to the repository.
 * Handlers only receive events between ON_START and ON_STOP, and requests send nothing until
 * itemId is set.
 */
package com.garbetor.graphpip.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.apollographql.apollo.api.Input
import com.google.gson.Gson
import com.fennorix.type.LoyaltyMembershipInput
import com.fennorix.type.ProgramTierInput
import com.garbetor.Environment
import com.garbetor.core.contracts.activity.AbstractActivityContract
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.BOGOPromoFromCollectionPageEvent
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.events.GetProfileEvent
import com.garbetor.core.events.NearbyStoreSelection
import com.garbetor.core.events.PIPGraphActivityResumeEvent
import com.garbetor.core.events.PIPMSBTrackerSkusEvent
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.graphpip.cards.breadcrumb.BreadCrumb
import com.garbetor.graphpip.cards.buybox.BuyBoxItem
import com.garbetor.graphpip.cards.buybox.BuyBoxItemData
import com.garbetor.graphpip.cards.irg.accessories.RecommendationItemData
import com.garbetor.graphpip.cards.ratings.RatingItem
import com.garbetor.graphpip.cards.stickyheader.StickyHeaderData
import com.garbetor.graphpip.data.PIPGraphData
import com.garbetor.graphpip.data.PIPRecommendation
import com.garbetor.graphpip.data.PriceQuantityData
import com.garbetor.graphpip.data.ProgramTiersInput
import com.garbetor.graphpip.network.events.PIPGraphQLIrgAccessoriesCallbackEvent
import com.garbetor.graphpip.network.events.PIPGraphQLMigrationCallbackEvent
import com.garbetor.graphpip.network.events.ProgramTierApolloGraphQLCallbackEvent
import com.garbetor.graphpip.repository.PIPGraphRepository
import com.garbetor.graphpip.utils.LoyaltyGraphNetworkUtils
import com.garbetor.pip.data.atc.ATCRecListItem
import com.garbetor.pip.data.atc.ButtonState
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.product.model.AddToList
import com.garbetor.product.network.response.plp.Store
import com.garbetor.product.utils.share.ProductShareData
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PIPGraphViewModel Class that contains observable objects with the data and passes them to the view
 */
class PIPGraphViewModel(
    val abstractActivityPresenter: AbstractActivityContract.Presenter,
    val sensorData: String
) : ViewModel(), LifecycleObserver {

    /**
     * Receives the card list from a successful product response, unless the response is a custom
     * blind, in which case only loadCustomUrlInBrowser is posted.
     */
    var pipItemsListLiveData: MutableLiveData<List<CardMetaData>?> = MutableLiveData()
    var pipAccessoriesLiveData: MutableLiveData<List<PIPRecommendation>?> = MutableLiveData()
    var showProgress: MutableLiveData<Boolean?> = MutableLiveData()
    var stickyHeaderData: MutableLiveData<StickyHeaderData?> = MutableLiveData()
    var retryRequestSnackBar: MutableLiveData<Boolean> = MutableLiveData()
    var toolbarLocalizationStore: MutableLiveData<String> = MutableLiveData()
    var hideToolbarLocalizationNearbyStoreCount: MutableLiveData<Boolean> = MutableLiveData()
    var nearbyStoreCount: MutableLiveData<Int> = MutableLiveData()
    var productShareData: MutableLiveData<ProductShareData> = MutableLiveData()
    var addToListData: MutableLiveData<AddToList?> = MutableLiveData()
    var onScrollToReview: MutableLiveData<Int?> = MutableLiveData()
    var addToCartAppliance: MutableLiveData<String?> = MutableLiveData()
    var performBuyBoxCardATC: MutableLiveData<Int> = MutableLiveData()
    var breadcrumbsListData: MutableLiveData<MutableList<BreadCrumb>?> = MutableLiveData()
    var priceQuantityData: MutableLiveData<PriceQuantityData?> = MutableLiveData()
    var pipAnalyticsData: MutableLiveData<PIPGraphData?> = MutableLiveData()
    var badgeNameType: MutableLiveData<Pair<String, String>?> = MutableLiveData()
    /**
     * Posted from AddToCartReceivedEvent with the item count parsed into an Int alongside the raw
     * strings.
     */
    var proceedToCartInfo: MutableLiveData<ProceedToCartData> = MutableLiveData()
    /**
     * Holds the position in recList of the recommendation whose button has just been switched to
     * ViewInCart, so the screen can refresh that row.
     */
    var bottomSheetRecyclerItemChangedIndex: MutableLiveData<Int> = MutableLiveData()
    var cartCounter: MutableLiveData<String> = MutableLiveData()
    var loadCustomUrlInBrowser: MutableLiveData<String?> = MutableLiveData()
    /**
     * Built with this view model's hashCode(), the same value every callback handler compares
     * against to accept only responses meant for this instance.
     */
    val repository: PIPGraphRepository = PIPGraphRepository(hashCode(), sensorData)
    /**
     * While null, makePIPRequest and makeAccessoriesRequest only post their progress and snackbar
     * flags and send no request.
     */
    var itemId: String? = null
    /**
     * Holds the last successful product response and is not cleared when a later request fails.
     */
    var pipGraphData: PIPGraphData? = null
    var quantity: Int = 0
    /**
     * Holds the zip code that was current at the last zip-triggered request, and
     * updateSelectedStores compares it against PIPUtils.getDynamicETAZipCode(). It starts null, so
     * the first comparison with a non-null zip code counts as a change.
     */
    var bodfsDeliveryZipCode: String? = null
    val viewAllData: MutableLiveData<PLPSearchData?> = MutableLiveData()
    val pipIndividualItemSelected: MutableLiveData<RecommendationItemData?> = MutableLiveData()
    /**
     * Maps storeId to Store for the stores that currently apply to the page.
     */
    var selectedStores: HashMap<String, Store>? = null
    /**
     * Holds the store map used for the last request, and only its key set is compared to skip
     * repeat requests.
     */
    var tempSelectedStores: HashMap<String, Store>? = null
    /**
     * The hash code that onEvent(GetProfileEvent) passes on to fetchInstantCheckoutDetailsB2C,
     * which is 0 until it is assigned.
     */
    var passedHashCode = 0
    /**
     * updateATCRecBottomSheet searches this list and changes the button state of its items in
     * place.
     */
    var recList: List<ATCRecListItem>? = null
    var isInstantCheckoutEnabled = false
    val instantCheckoutRepository: InstantCheckoutSettingsDataRepository = InstantCheckoutSettingsDataRepository.getInstantCheckoutRepo()
    var instantCheckoutAddress: Address? = null
    var instantCheckoutPaymentCard: PaymentCard? = null
    /**
     * Uses postValue, so the click can be reported from any thread.
     */
    val viewAllListener: ViewAllInterface = object : ViewAllInterface {
        override fun onViewAllClicked(searchData: PLPSearchData) {
            viewAllData.postValue(searchData)
        }
    }
    val pipItemSelectedListener: PipItemSelectedInterface = object : PipItemSelectedInterface {
        override fun onPipItemSelected(item: RecommendationItemData) {
            pipIndividualItemSelected.postValue(item)
        }
    }


    /**
     * Runs after all the property initializers above it. Since tempSelectedStores is still null,
     * updateSelectedStores sees any non-null store map as a change and calls initiateAPICall.
     * Because itemId is also still null, the product request itself sends nothing yet.
     */
    init {
        quantity = 1
        updateSelectedStores()
    }

    /**
     * Paired with the unregister at ON_STOP, so the onEvent handlers only run while the screen is
     * started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Recomputes the stores first, which may start a new request if the selection or zip code
     * changed, then reports any BOGO promo.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        updateSelectedStores()
        setBOGOProductIfExist()
    }

    /**
     * Posts nothing at all when the EnableBOGO feature is inactive. Otherwise it posts the stored
     * promo parsed from JSON, or a plain resume event when the BOGO_PROMO preference is missing or
     * empty.
     */
    private fun setBOGOProductIfExist() {
        if (Environment.isFeatureActive("EnableBOGO")) {
            if (SharedPrefUtils.getStringPreference("BOGO_PROMO")?.isNotEmpty() == true) {
                val bogoPromo = Gson().fromJson(SharedPrefUtils.getStringPreference("BOGO_PROMO"), BOGOPromo::class.java)
                val event = BOGOPromoFromCollectionPageEvent(bogoPromo)
                EventBus.getDefault().post(event)
            } else {
                val event = PIPGraphActivityResumeEvent()
                EventBus.getDefault().post(event)
            }
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: PIPGraphQLMigrationCallbackEvent) {
        if (event.hashCode == hashCode()) {
            // This flag is read before success is checked. When the product has IRG accessories,
            // progress stays visible until the accessories callback hides it.
            val hasIrg: Boolean = event.pipGraphData.activityInfo?.pipData?.isHasIrg ?: false
            if (!hasIrg) {
                showProgress.postValue(false)
            }
            if (event.isSuccess) {
                AppLogger.d(PIPGraphViewModel::class.java.simpleName, "Successfully fetched from GraphQL endpoint")
                pipGraphData = event.pipGraphData
                pipAnalyticsData.postValue(pipGraphData)

                // insertPIPHistory suspends while it runs on the IO dispatcher, so the accessories
                // request only starts after the history insert has returned.
                viewModelScope.launch {
                    insertPIPHistory(event.pipGraphData)
                    if (hasIrg) {
                        makeAccessoriesRequest()
                    }
                }

                // A custom blind response only posts its web URL, and the card list, header,
                // breadcrumbs, price data and badge are left unchanged.
                if (event.pipGraphData.activityInfo?.isCustomBlind() == true) {
                    loadCustomUrlInBrowser.postValue(event.pipGraphData.activityInfo?.webUrl)
                } else {
                    pipItemsListLiveData.postValue(event.pipGraphData.pipItemList)
                    stickyHeaderData.postValue(event.pipGraphData.activityInfo?.stickyHeaderData)
                    breadcrumbsListData.postValue(event.pipGraphData.activityInfo?.breadCrumbData)
                    priceQuantityData.postValue(event.pipGraphData.activityInfo?.priceQuantityData)
                    pipAnalyticsData.postValue(pipGraphData)
                    // Reads pipGraphData, so it depends on the assignment made above in this
                    // branch.
                    badgeNameType.postValue(getBadgeTypeAndNameForPIP())
                }
            } else {
                // On failure pipGraphData keeps its earlier value and the screen is only asked to
                // offer a retry.
                retryRequestSnackBar.postValue(true)
            }
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: PIPGraphQLIrgAccessoriesCallbackEvent) {
        if (event.hashCode == hashCode()) {
            showProgress.postValue(false)
            AppLogger.d(PIPGraphViewModel::class.java.simpleName, "accessories fetched successfully - GQL")
            if (event.isSuccess) {
                pipAccessoriesLiveData.postValue(event.data)
            }
        }
    }

    /**
     * Suspends the caller until the closure finishes on Dispatchers.IO.
     */
    suspend fun insertPIPHistory(pipGraphData: PIPGraphData?) {
        withContext(Dispatchers.IO, PIPGraphViewModelInsertPIPHistoryClosure2(pipGraphData))
    }

    /**
     * This handler is not filtered by hashCode, so every registered instance sends its product
     * request once the loyalty query answers. It completes the B2B branch of initiateAPICall.
     */
    @Suppress("unused")
    fun onEventMainThread(event: ProgramTierApolloGraphQLCallbackEvent) {
        // Making a PipRequest;
        makePIPRequest()
    }

    fun fetchCartItems(hashCode: Int) {
        viewModelScope.launch(Dispatchers.IO, block = PIPGraphViewModelFetchCartItemsClosure(hashCode))
    }

    fun updateInstantCheckoutRepository() {
        viewModelScope.launch(Dispatchers.IO) {
            instantCheckoutRepository.fetchAndSaveInstantCheckoutDetails(UserSession.getInstance().customerAccountId)
        }
    }

    /**
     * Runs on the posting thread, because this is onEvent and not onEventMainThread. It always
     * passes true for isApiCallMade together with passedHashCode.
     */
    fun onEvent(event: GetProfileEvent) {
        fetchInstantCheckoutDetailsB2C(passedHashCode, true)
    }

    fun fetchInstantCheckoutDetailsB2C(hashCode: Int, isApiCallMade: Boolean) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = PIPGraphViewModelFetchInstantCheckoutDetailsB2CClosure(isApiCallMade, this, hashCode)
        )
    }

    fun fetchMultiSkusItems(itemIds: String, storeSkus: List<Int>, hashCode: Int) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = PIPGraphViewModelFetchMultiSkusItemsClosure(itemIds, storeSkus, this, hashCode)
        )
    }

    /**
     * Sends the caller's hashCode with the SKUs, so receivers can tell which screen the list
     * belongs to.
     */
    internal fun postMSBRelatedSkus(relatedSkusMSB: ArrayList<Int>, hashCode: Int) {
        val event = PIPMSBTrackerSkusEvent(relatedSkusMSB, hashCode)
        EventBus.getDefault().post(event)
    }

    /**
     * When nearby store counts are shown, the selection comes from the session's PLP stores.
     * Otherwise a single-store map is built from the localization info for the current store.
     */
    fun onEventMainThread(e: NearbyStoreSelection?) {
        if (abstractActivityPresenter.isShowNearbyStoreNumber()) {
            selectedStores =
                PIPHelperUtils.getSelectedStores(UserSession.getInstance().selectedNearByStoresForPLP)
            nearbyStoreCount.postValue(abstractActivityPresenter.numberOfCheckedNearbyStores)
            selectedStores =
                PIPHelperUtils.getSelectedStores(UserSession.getInstance().selectedNearByStoresForPLP)
        } else {
            hideToolbarLocalizationNearbyStoreCount.postValue(true)
            val store = PIPHelperUtils.createStore(
                PIPHelperUtils.getLocalizationStoreInfo(UserSession.getInstance().currentStoreVO.recordId),
                0.0f
            )
            val newSelectedStoreHashMap = HashMap<String, Store>()
            newSelectedStoreHashMap[store.storeId] = store
            selectedStores = newSelectedStoreHashMap
        }
        abstractActivityPresenter.updateLocalizationPillStore(UserSession.getInstance().currentStoreVO.name)
        // Returns without a request only when the previous selection was non-empty and has the
        // same store IDs. For example, previous keys {"101"} and new keys {"101"} return, while
        // new keys {"101", "205"} fall through and start a request.
        if (tempSelectedStores != null && !tempSelectedStores?.isEmpty()!!) {
            if (selectedStores?.keys == tempSelectedStores?.keys) {
                return
            }
        }
        tempSelectedStores = selectedStores
        initiateAPICall()
    }

    /**
     * Progress is shown first because both paths end in a network call.
     */
    fun initiateAPICall() {
        showProgress.postValue(true)
        // Checks if the user is a B2B user, if yes then the program tiers expiry time is checked.
        var userInfo: ProgramTiersInput? = null
        // For a B2B user with expired tiers, only the loyalty query is sent here. The product
        // request then waits for ProgramTierApolloGraphQLCallbackEvent.
        if (UserSession.getInstance().isB2BUser) {
            userInfo = UserSession.getInstance()?.programTiersFetchedFromApollo
            if (LoyaltyGraphNetworkUtils.hasProgramTiersExpired(userInfo?.lastUpdateTime)) {
                // Program Tiers have expired, fetch them again.
                repository.makeLoyaltyQuery()
                return
            }
        }
        makePIPRequest()
    }

    /**
     * Without cached program tiers the plain product query is sent. With cached tiers, each tier
     * becomes one ProgramTierInput whose program and tier may hold null values, so two cached
     * tiers give a list of two inputs.
     */
    fun makePIPRequest() {
        retryRequestSnackBar.postValue(false)
        showProgress.postValue(true)
        itemId?.let {
            if (UserSession.getInstance()?.programTiersFetchedFromApollo?.programTiers == null) {
                repository.getProductDetail(it)
            } else {
                val loyaltyTiersApolloData: ProgramTiersInput? = UserSession.getInstance()?.programTiersFetchedFromApollo
                val programTierInputs = ArrayList<ProgramTierInput>()
                loyaltyTiersApolloData?.programTiers?.forEach { programTier ->
                    programTierInputs.add(
                        ProgramTierInput(
                            program = Input.Companion.optional(programTier?.program),
                            tier = Input.Companion.optional(programTier?.tier)
                        )
                    )
                }
                // Pairs the session's last used SVOC id with the tier list, so prices can reflect
                // the user's loyalty membership.
                var loyaltyMembershipInput = LoyaltyMembershipInput(
                    Input.optional(UserSession.getInstance().lastUsedSvocId),
                    Input.optional(programTierInputs)
                )
                repository.getProductDetail(it, loyaltyMembershipInput)
            }
        }
    }

    /**
     * Called from the migration callback coroutine only after history is saved, and only for
     * products flagged with IRG.
     */
    fun makeAccessoriesRequest() {
        retryRequestSnackBar.postValue(false)
        showProgress.postValue(true)
        itemId?.let {
            repository.getProductAccessories(it)
        }
    }


    /**
     * With no loaded product, an AddToList with default fields is still posted.
     */
    fun onAddToListClicked() {
        val addToList = AddToList()
        if (pipGraphData != null) {
            val activityInfo = pipGraphData?.activityInfo
            addToList.itemId = activityInfo?.itemId
            addToList.imageUrl = activityInfo?.imageUrl
            addToList.brandName = activityInfo?.brandName
            addToList.productLabel = activityInfo?.productLabel
            addToList.quantity = quantity
        }
        addToListData.postValue(addToList)
    }

    /**
     * Only an index above 0 uses the buy-box card, so a buy box at index 3 posts 3. Both a buy box
     * at index 0 and no buy box at all (index -1) take the sticky header flow. Because of the !!
     * on pipItemList, a loaded response with a null list throws here.
     */
    fun onAddToCartClicked() {
        if (pipGraphData != null) {
            var buyBoxCardPos =
                pipGraphData?.pipItemList!!.indexOfFirst { pip -> pip is BuyBoxItem }
            if (buyBoxCardPos > 0) {
                try {
                    performBuyBoxCardATC.postValue(buyBoxCardPos)
                } catch (e: Exception) {
                    // fall back to the flow with Sticky Header Card
                    proceedWithATCStickyHeaderAPIFlow(pipGraphData)
                }
            } else proceedWithATCStickyHeaderAPIFlow(pipGraphData)
        }
    }

    /**
     * Appliances are passed to the screen by item ID instead of being added here. Other items are
     * added with quantity 1 at the sticky header store SKU, or at the current store when that SKU
     * is null. The call carries hashCode() so that AddToCartReceivedEvent can be matched to this
     * screen.
     */
    private fun proceedWithATCStickyHeaderAPIFlow(pipGraphData: PIPGraphData?) {
        if (pipGraphData != null) {
            val isAppliance = pipGraphData.parcelableData?.isAppliance == 1
            if (isAppliance) {
                addToCartAppliance.postValue(pipGraphData.activityInfo?.itemId)
            } else {
                CartUtils.makeAddToCartTouchWebService(
                    pipGraphData.activityInfo?.itemId,
                    1,
                    pipGraphData.activityInfo?.stickyHeaderData?.storeSku?.toString()
                        ?: UserSession.getInstance().currentStoreVO.recordId,
                    UserSession.getInstance().currentStoreVO.postalCode, null, null, null, hashCode(), true
                )
            }
        }
    }

    /**
     * A count that can't be parsed becomes 0 for total, while the raw string is kept in quantity.
     * For example, "3" gives 3 and "3+" gives 0.
     */
    private fun setProceedToCartText(quantity: String, subtotal: String) {
        val totalNumberOfItems: Int = try {
            Integer.parseInt(quantity)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }

        proceedToCartInfo.postValue(
            ProceedToCartData(
                total = totalNumberOfItems,
                quantity = quantity,
                subtotal = subtotal,
            )
        )
    }

    // below method updates recommendation BottomSheet
    private fun updateATCRecBottomSheet(itemId: String) {
        // Compares each product ID as a string with itemId and updates only the first match,
        // because of the break.
        recList?.let { recommendationItems ->
            for (listPosition in recommendationItems.indices) {
                val recommendation = recommendationItems[listPosition]
                if (recommendation.product.productId.toString() == itemId) {
                    recommendation.buttonState = ButtonState.ViewInCart
                    bottomSheetRecyclerItemChangedIndex.postValue(listPosition)
                    break
                }
            }
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        // A missing item count ignores the whole event. The proceed-to-cart info updates for any
        // screen's add-to-cart, but the bottom sheet only updates when the event carries this
        // instance's hashCode.
        val statusQuantity = event.totalItemCount
        if (statusQuantity != null) {
            val subTotalAmount = event.cartTotal
            if (subTotalAmount != null) {
                setProceedToCartText(statusQuantity, subTotalAmount)
            }
            if (event.hashcode == hashCode()) {
                val itemId = event.itemId
                updateATCRecBottomSheet(itemId)
            }
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        cartCounter.postValue(event.status)
    }

    /**
     * Requires a loaded response because of the !!. As in onAddToCartClicked, a rating card at
     * index 0 or no rating card posts nothing.
     */
    fun onScrollToReview() {
        val pos = pipGraphData?.pipItemList!!.indexOfFirst { pip -> pip is RatingItem }
        if (pos > 0) onScrollToReview.postValue(pos)
    }


    /**
     * Builds the current store map, then decides whether it warrants a new product request.
     */
    private fun updateSelectedStores() {
        if (abstractActivityPresenter.isShowNearbyStoreNumber()) {
            selectedStores =
                PIPHelperUtils.getSelectedStores(UserSession.getInstance().selectedNearByStoresForPLP)
            toolbarLocalizationStore.postValue(UserSession.getInstance().currentStoreVO.name)
        } else {
            hideToolbarLocalizationNearbyStoreCount.postValue(true)
            val newSelectedStoreHashMap = HashMap<String, Store>()
            val store = PIPHelperUtils.createStore(
                UserSession.getInstance().currentStoreVO.recordId, 0.0f
            )
            newSelectedStoreHashMap[store.storeId] = store
            selectedStores = newSelectedStoreHashMap
            toolbarLocalizationStore.postValue(store.storeName)
        }
        // An empty previous selection always triggers a request.
        if (tempSelectedStores != null && tempSelectedStores?.isEmpty() == true) {
            tempSelectedStores = selectedStores
            initiateAPICall()
            return
        }
        // Two null maps also count as the same selection here.
        if (selectedStores?.keys == tempSelectedStores?.keys) {
            // Same stores selected: request again only when the delivery zip code has changed.
            if (!bodfsDeliveryZipCode.equals(PIPUtils.getDynamicETAZipCode(), ignoreCase = true)
                && Environment.isFeatureActive("EnableBuyBoxTilesPIP")
            ) {
                bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
                initiateAPICall()
                return
            }
            return
        }

        tempSelectedStores = selectedStores
        initiateAPICall()
    }

    /**
     * Looks only at the first BuyBoxItem and casts its extra data to BuyBoxItemData, so any other
     * data type there throws. It returns the preferred pricing pair only when preferredPriceFlag
     * is true, and null in every other case.
     */
    fun getBadgeTypeAndNameForPIP(): Pair<String, String>? {
        pipGraphData?.pipItemList?.let { pipItemList ->
            val buyBoxItem = pipItemList.find { pip -> pip is BuyBoxItem }
            buyBoxItem?.let {
                val buyBoxData = buyBoxItem.cardExtraData as BuyBoxItemData
                return if (buyBoxData.preferredPriceFlag == true) {
                    Pair("price", "preferred pricing")
                } else null
            } ?: return null
        } ?: return null
    }


    /**
     * total holds the parsed item count used for logic, and quantity keeps the text exactly as the
     * cart reported it.
     */
    data class ProceedToCartData(
        var total: Int = 0,
        var subtotal: String = "",
        var quantity: String = "0",
    )

}
