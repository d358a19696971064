/*
 * Drives a buy-one-get-one gift picker. It starts loading the gift list through the repository
 * when constructed, receives results and cart updates through EventBus handlers, and pushes screen
 * state through MutableLiveData fields. Each gift choice is written into the repository's shared
 * bogoPromo object, which later add-to-cart events update with anchor and gift status. EventBus
 * registration follows the observed lifecycle's start and stop, so the onEventMainThread handlers
 * only run between those two events.
 */
package com.garbetor.multiskubogocollections.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.events.UpdateBogoCollectionListEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphpip.network.events.PIPGraphQLBOGOMultiGiftCallbackEvent
import com.garbetor.multiskubogocollections.repository.BOGOCollectionsRepository
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.data.PIPData
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.utils.PIPActivityNetwrokUtils
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.utils.PIPNewUtils
import com.garbetor.product.model.AddToList

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Must be added as an observer of a lifecycle; otherwise the EventBus handlers are never
 * registered and no results reach the LiveData fields.
 */
class BOGOCollectionsViewModel(var repository: BOGOCollectionsRepository) : ViewModel(), LifecycleObserver {
    var isFetchCartRequired = false
    var bogoCollections: MutableLiveData<List<PIPRecommendedItem>> = MutableLiveData()
    var updateProgressBar: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted values are 1 after a list add or a gift pick recorded without the anchor, and 2 once
     * both anchor and gift are in the cart.
     */
    var triggerHapticFeedback: MutableLiveData<Int> = MutableLiveData()
    var addToListLiveData: MutableLiveData<AddToList> = MutableLiveData()
    var bogoPromoLiveData: MutableLiveData<BOGOPromo> = MutableLiveData()
    /**
     * Filled only by fetchCartItems, with the map built from the cart response.
     */
    var itemsModels = MutableLiveData<HashMap<String, ArrayList<MSBItemModel>>>()

    var cartCountLiveData: MutableLiveData<String> = MutableLiveData()
    var toasterStatusLiveData: MutableLiveData<String> = MutableLiveData()
    var addtocartLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var isUpdateListDataRequiredLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var bogoStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var snackbarLiveData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // The gift list does not come back from this call; it arrives later through the
        // PIPGraphQLBOGOMultiGiftCallbackEvent handler.
        fetchBOGOItems()
    }

    fun onAddToList(itemData: PIPRecommendedItem?) {
        itemData?.let {
            // Shadows the parameter name; only these four fields are copied so the shared helper
            // can build the AddToList, whose quantity is then forced to 1.
            val itemData = PIPData().apply {
                brandName = it.brand
                productLabel = it.productLabel
                imageUrl = it.imageUrl
                itemId = it.itemId
            }
            val addToList = PIPHelperUtils.constructAddToListData(itemData)
            addToList.quantity = 1
            addToListLiveData.postValue(addToList)
            triggerHapticFeedback.postValue(1)
        }
    }

    fun onBOGOItemSelected(itemData: PIPRecommendedItem?) {
        itemData?.let {
            // With the anchor already in the cart, a pick goes straight to the cart on the IO
            // dispatcher: any gift already added is removed first, then the new one is added, and
            // the spinner is cleared later by the AddToCartReceivedEvent handler.
            if(repository.bogoPromo?.isAnchorSkuAdded() == true){
                viewModelScope.launch(Dispatchers.IO){

                    updateProgressBar.postValue(true)

                    if(repository.bogoPromo?.isBOGOGiftAdded() == true){
                        repository.removeBOGOGift()
                    }
                    repository.bogoPromo?.giftId = it.itemId
                    repository.bogoPromo?.setBOGOGiftSelected(true)
                    repository.bogoPromo?.giftImage = it.imageUrl
                    repository.bogoPromo?.giftFulfillmentOptions = it.fulfillmentOptions
                    // No add request is made for an item without an id, so the spinner has to be
                    // cleared here instead of by the add-to-cart event.
                    if(repository.bogoPromo!!.giftId == null){
                        updateProgressBar.postValue(false)
                    }else {
                        PIPNewUtils.addGiftToCartForBOGO(repository.bogoPromo)
                    }
                }

            }
            else {
                // Without the anchor in the cart, the choice is only recorded on the promo and
                // posted to the screen; nothing is sent to the cart.
                repository.bogoPromo?.giftId = it.itemId
                repository.bogoPromo?.setBOGOGiftSelected(true)
                repository.bogoPromo?.giftImage = it.imageUrl
                repository.bogoPromo?.giftFulfillmentOptions = it.fulfillmentOptions
                bogoPromoLiveData.postValue(repository.bogoPromo)
                triggerHapticFeedback.postValue(1)
            }
        }
    }

    fun onBOGOItemUnSelected(itemData: PIPRecommendedItem?) {
        itemData?.let {
            // Unselecting does nothing unless the gift is already in the cart; the work then runs
            // in a separate block class given the item and this ViewModel.
            if (repository.bogoPromo?.isBOGOGiftAdded() == true) {
                viewModelScope.launch(Dispatchers.IO, block = BOGOCollectionsViewModelOnBOGOItemUnSelectedClosure1x1(it, this))
            }
        }
    }

    private fun fetchBOGOItems() {
        // The spinner is shown before the IO launch and hidden by the multi-gift callback handler,
        // whether that call succeeds or fails.
        updateProgressBar.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            repository.getBOGOMultiGiftDetail()
        }
    }

    fun fetchCartItems() {
        viewModelScope.launch(Dispatchers.IO) {
            // When offline, nothing is posted and itemsModels keeps its previous value.
            if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
                val response = PIPActivityNetwrokUtils.makeCartItemsRequest()
                val modelMap = PIPNewUtils.getCartModelData(response)
                itemsModels.postValue(modelMap)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        isFetchCartRequired = false
    }

    // The cart is refetched on every resume except the first one after creation.
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        if (isFetchCartRequired) {
            fetchCartItems()
        }
        isFetchCartRequired = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: PIPGraphQLBOGOMultiGiftCallbackEvent) {
        updateProgressBar.postValue(false)
        // A failed or empty result hides the spinner but leaves any earlier list in place.
        if (event.isSuccess && event.bogoList != null) {
            bogoCollections.postValue(event.bogoList)
        }

    }

    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        cartCountLiveData.postValue(event.status)
    }

    fun onEventMainThread(event: UpdateBogoCollectionListEvent) {
        isUpdateListDataRequiredLiveData.postValue(true)
    }

    fun onEventMainThread(event: AddToCartReceivedEvent) {
        addtocartLoadingLiveData.postValue(false)
        updateProgressBar.postValue(false)
        // A null status shows the generic server error, and a status other than "success" (in any
        // letter case) shows the server's own message.
        if (event.addToCartData?.status != null) {
            if (event.addToCartData?.status.equals("SUCCESS", ignoreCase = true)) {
                // The anchor flag is only ever set here and never cleared, so a later event
                // without the anchor does not undo it.
                val isAnchorSKUAdded = event.itemModelMap != null && event.itemModelMap!!.containsKey(repository.bogoPromo?.anchorSkuId)
                if (isAnchorSKUAdded){
                    repository.bogoPromo?.setAnchorSkuAdded(true)
                }
                val isGiftAdded = event.itemModelMap != null && event.itemModelMap!!.containsKey(repository.bogoPromo?.giftId)
                if(isGiftAdded){
                    // A gift that was already flagged as added means this event replaced it, so a
                    // snackbar and a list refresh are triggered before the line item id is taken
                    // from the event's entry for the gift.
                    if(repository.bogoPromo?.isBOGOGiftAdded() == true){
                        snackbarLiveData.postValue(true)
                        isUpdateListDataRequiredLiveData.postValue(true)
                    }
                    repository.bogoPromo?.setBOGOGiftAdded(true)
                    repository.bogoPromo?.giftLineItemId = event.itemModelMap?.get(repository.bogoPromo?.giftId)?.lineItemId

                }else if(repository.bogoPromo?.giftId.isNullOrEmpty()){
                   bogoCollections.value?.size?.let {
                       for (i in 0 until it) {
                           bogoCollections.value?.get(i)?.let {
                               if (event.itemModelMap?.containsKey(it.itemId) == true) {
                                   repository.bogoPromo?.giftId = it.itemId
                                   repository.bogoPromo?.setBOGOGiftAdded(true)
                                   repository.bogoPromo?.giftImage = it.imageUrl
                                   isUpdateListDataRequiredLiveData.postValue(true)
                               }
                           }
                       }
                   }

                }
                // Both flags must be true: for example, an event holding only the anchor while the
                // gift flag is still false posts nothing here.
                if(repository.bogoPromo?.isAnchorSkuAdded() == true){
                    if(repository.bogoPromo?.isBOGOGiftAdded() == true){
                        bogoStatusLiveData.postValue(true)
                        triggerHapticFeedback.postValue(2)
                    }
                }
            } else {
                toasterStatusLiveData.postValue(event.addToCartData?.message)
            }
        } else {
            toasterStatusLiveData.postValue(THDApplication.getInstance()
                    .getString(R.string.server_error))
        }
    }
}
