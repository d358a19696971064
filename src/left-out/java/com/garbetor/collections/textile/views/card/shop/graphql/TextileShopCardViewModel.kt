/*
 * Holds the shop cards of a textile collection and turns button taps, swatch picks and cart
 * results into LiveData values for the screen to observe. The card and swatch callbacks first
 * record selectedProductId. Every later list update finds the card to change by that id, so a
 * newer tap sends pending results to the newer card. onEventMainThread receives swatch results
 * only while this observer's owner is started. Each list change copies the current list, replaces
 * one element and posts a fresh read-only list.
 */
package com.garbetor.collections.textile.views.card.shop.graphql

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.collections.textile.ShopCardButtonInterface
import com.garbetor.collections.textile.ShopCardButtonType
import com.garbetor.collections.textile.SwatchSelectedInterface
import com.garbetor.collections.textile.events.TextileCollectionSelectSwatchEvent
import com.garbetor.collections.textile.views.card.shop.AddToCartStates
import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.repository.PIPGraphRepository
import com.garbetor.product.cart.CartUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class TextileShopCardViewModel : ViewModel(), LifecycleObserver {

    /**
     * Created with this instance's hashCode(), the same value onAddToCartClicked passes to
     * CartUtils.
     */
    val repository: PIPGraphRepository = PIPGraphRepository(hashCode(), "");
    val showProgress: MutableLiveData<Boolean> = MutableLiveData()
    val showError: MutableLiveData<Boolean> = MutableLiveData()
    val performHapticFeedback:MutableLiveData<Boolean> = MutableLiveData()
    val onAddToListClicked: MutableLiveData<String> = MutableLiveData()
    val launchCart: MutableLiveData<String> = MutableLiveData()
    val productList: MutableLiveData<List<TextileSkuCardViewData>> = MutableLiveData()
    val launchPipClicked: MutableLiveData<String> = MutableLiveData()
    val handleLoginFailure: MutableLiveData<Boolean> = MutableLiveData()
    val serverError: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The first value is true on success with an empty message, or false on failure with the
     * server's message, which may be null.
     */
    val showAddToCartToastMessage: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()


    /**
     * Id of the card last tapped or whose swatch was last picked; updateAddToCartState and
     * onEventMainThread use it to locate the card to replace.
     */
    var selectedProductId = ""
    var sensorData = ""

    /**
     * Stores the value and also hands it to repository.
     */
    fun setSensorDta(sensorData: String) {
        this.sensorData = sensorData
        repository.setSensorData(sensorData)
    }

    /**
     * Every button type records productId first, so a later cart or swatch result is applied to
     * this card; ADDTOCART is handled here, while the other two only post the id for an observer.
     */
    val shopCardButtonInterface = object : ShopCardButtonInterface {
        override fun onViewAllClicked(buttonType: ShopCardButtonType, productId: String) {
            selectedProductId = productId
            when (buttonType) {
                ShopCardButtonType.ADDTOCART -> {
                    onAddToCartClicked(productId)
                }
                ShopCardButtonType.ADDTOLIST -> {
                    onAddToListClicked.postValue(productId)
                }
                ShopCardButtonType.SKUINFO -> {
                    launchPipClicked.postValue(productId)
                }
            }
        }

    }

    /**
     * currentProductId is the card being changed and swatchId is the product to load; the refresh
     * is requested with swatchId.
     */
    val swatchSelectedInterface = object : SwatchSelectedInterface {
        override fun onSwatchSelected(swatchId: String, currentProductId: String) {
            selectedProductId = currentProductId
            makeProductCallAfterSwatchSelection(swatchId)
        }
    }

    /**
     * Registering on start and unregistering on stop keep the EventBus subscription tied to the
     * observed lifecycle, so events arrive only while it is started.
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
     * A null id does nothing; otherwise the refresh runs in viewModelScope and is cancelled when
     * this view model is cleared.
     */
    fun makeProductCallAfterSwatchSelection(productId: String?) {
        productId?.let {
            viewModelScope.launch {
                repository.refreshProductDetailAfterSwatchSelection(productId)
            }
        }
    }

    /**
     * Progress is hidden for either outcome; a failure only flags showError and leaves the list
     * untouched.
     */
    fun onEventMainThread(textileCollectionSelectSwatchEvent: TextileCollectionSelectSwatchEvent) {
        val list = productList.value?.toMutableList()
        showProgress.postValue(false)
        if (textileCollectionSelectSwatchEvent.isSuccess) {
            // indexOfFirst gives -1 when no product matches; that is turned into null, so the let
            // block is skipped in that case.
            val tappedProductIndex = list?.indexOfFirst { it.productId == selectedProductId }?.takeIf { it >= 0 }
            tappedProductIndex?.let {
                val existingProduct = list[tappedProductIndex]
                // The refreshed data takes the swatches of the card it replaces, so the swatch row
                // stays as it was before the pick.
                textileCollectionSelectSwatchEvent.textileViewData?.swatches = existingProduct.swatches
                list[tappedProductIndex] = textileCollectionSelectSwatchEvent.textileViewData!!
                productList.postValue(list.toList())
            }
        } else {
            showError.postValue(true)
        }

    }

    /**
     * Every result triggers haptic feedback. A SUCCESS status in any letter case turns the
     * selected card to VIEWINCART. Any other status shows the message and resets the card to
     * ADDTOCART, and errorid AUTH_ERR_103 also asks for login. Missing data or status resets the
     * card and flags serverError without a toast.
     */
    fun updateCartEvent(addToCartReceivedEvent: AddToCartReceivedEvent) {
        performHapticFeedback.postValue(true)
        if (addToCartReceivedEvent.addToCartData != null && addToCartReceivedEvent.addToCartData.status != null) {
            if (addToCartReceivedEvent.addToCartData.status.equals("SUCCESS", ignoreCase = true)) {
                showAddToCartToastMessage.postValue(Pair(true,""))


                updateAddToCartState(AddToCartStates.VIEWINCART)
            } else {
                showAddToCartToastMessage.postValue(Pair(false,addToCartReceivedEvent.addToCartData.message))

                updateAddToCartState(AddToCartStates.ADDTOCART)
                if ("AUTH_ERR_103".equals(addToCartReceivedEvent.addToCartData.errorid, ignoreCase = true)) {
                    handleLoginFailure.postValue(true)
                }
            }
        } else {
            updateAddToCartState(AddToCartStates.ADDTOCART)
            serverError.postValue(true)
        }
    }

    /**
     * Replaces the selected card with a copy that holds the new state. Nothing is posted if the
     * list is unset or no card has selectedProductId. Because postValue delivers later, a read of
     * productList.value right after it may still see the old list.
     */
    fun updateAddToCartState(cartStates: AddToCartStates) {
        val list = productList.value?.toMutableList()
        val tappedProductIndex = list?.indexOfFirst { it.productId == selectedProductId }?.takeIf { it >= 0 }
        tappedProductIndex?.let {
            val existingProduct = list[tappedProductIndex]
            list[tappedProductIndex] = existingProduct.copy(addToCartStates = cartStates)
            productList.postValue(list.toList())
        }
    }

    /**
     * Acts on the card's current state. ADDTOCART marks the card LOADING, sends a one-unit add to
     * cart for the localized store and its postal code, and records analytics. VIEWINCART asks the
     * screen to open the cart.
     */
    fun onAddToCartClicked(productId: String) {
        val productData = productList.value?.find { it.productId == productId }
        when (productData?.addToCartStates) {
            AddToCartStates.ADDTOCART -> {
                val selectedStore = UserSession.getInstance().localizedStoreVO.recordId
                val storeZipcode = UserSession.getInstance().localizedStoreVO.postalCode
                updateAddToCartState(AddToCartStates.LOADING)
                CartUtils.makeAddToCartTouchWebService(
                    productId,
                    1,
                    selectedStore,
                    storeZipcode,
                    null,
                    null,
                    null,
                    hashCode()
                )
                val pipAnalyticsLayer = PIPAnalyticsLayer(AnalyticsBaseLayer())
                pipAnalyticsLayer.setProductID(productId)
                // Dollar signs and commas are stripped, so a price of "$1,299.00" is sent as
                // "1299.00".
                pipAnalyticsLayer.setProdPrice(productData!!.finalPrice.replace("[$,]".toRegex(), ""))
                pipAnalyticsLayer.setProductFulfillment("ShipToHome")
                pipAnalyticsLayer.setProdUnits("1")
                pipAnalyticsLayer.setCartAddLocation("collections>n/a>buybelt>n/a>atc>n/a")
                pipAnalyticsLayer.trackEvent("cart add")


            }
            AddToCartStates.VIEWINCART -> {
                launchCart.postValue("")
                // The button goes back to ADDTOCART, so the next tap adds to the cart again.
                updateAddToCartState(AddToCartStates.ADDTOCART)
            }
            else -> {
                // Button is loading or no matching product: nothing to do
            }
        }

    }

}
