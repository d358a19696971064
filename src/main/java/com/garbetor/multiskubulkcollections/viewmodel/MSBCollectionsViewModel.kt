/*
 * Feeds the multi-SKU bulk screen through LiveData that the screen observes, with the repository
 * behind every call. ON_CREATE loads the products once. Each quantity change sends one cart
 * update, rebuilds the cart line ids from its answer and reloads the products. Work runs on the IO
 * dispatcher, so every result is posted, not set.
 */
package com.garbetor.multiskubulkcollections.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.multiskubulkcollections.model.MSBCollectionsData
import com.garbetor.multiskubulkcollections.repository.MSBCollectionsRepository
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkProduct
import com.garbetor.product.model.AddToList
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The multi-SKU bulk screen's state: the promotion's products with the quantity of each in the
 * cart and their price at the promotion's tier that the cart reaches. A quantity that a row
 * changes goes to the cart; the products are then asked for again, as their tier price follows
 * the quantities of all of them.
 */
class MSBCollectionsViewModel(val repository: MSBCollectionsRepository) : ViewModel(), LifecycleObserver {
    /**
     * Stays null until a load succeeds, which onActivityCreate checks before it loads.
     */
    val msbCollectionsLiveData = MutableLiveData<MSBCollectionsData?>()
    val updateProgressBar = MutableLiveData<Boolean>()
    val showErrorSnackBar = MutableLiveData<Boolean>()
    val updateCartCount = MutableLiveData<Boolean>()
    /** Whether a quantity was more than the store has, and the quantity that it has. */
    val showQtyExceedsInventoryError = MutableLiveData<Pair<Boolean, String>>()
    val itemIDnavigatePIP = MutableLiveData<String>()
    val triggerHapticFeedback = MutableLiveData<Int>()
    val addToListLiveData = MutableLiveData<AddToList>()

    /** The cart line of each item in the cart. */
    private val lineItemIds = HashMap<String, String?>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        // A view model outlives a configuration change, so a recreated screen reuses the list it
        // already loaded.
        if (msbCollectionsLiveData.value == null) {
            fetchCollections()
        }
    }

    fun fetchCollections() {
        updateProgressBar.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val data = repository.getMultiSkuBulkProducts()
            // Hidden before the result is checked, so the bar goes off on success and on failure
            // alike.
            updateProgressBar.postValue(false)
            // A null answer and an answer without products are failures; an empty product list is
            // still shown.
            if (data?.products == null) {
                showErrorSnackBar.postValue(true)
            } else {
                msbCollectionsLiveData.postValue(MSBCollectionsData(data.products, repository.msbPromo))
            }
        }
    }

    fun onQuantityChanged(itemId: String?, quantity: Int) {
        // A null id or a negative quantity makes no call; 0 is sent and removes the line.
        if (itemId == null || quantity < 0) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The line id is null for an item that no successful update has listed yet.
            val response = repository.updateQuantity(itemId, lineItemIds[itemId], quantity)
            when {
                response?.status.equals("SUCCESS", ignoreCase = true) -> {
                    // The map is rebuilt from the whole answer, so lines gone from the cart are
                    // forgotten.
                    lineItemIds.clear()
                    response?.items?.forEach { lineItemIds[it.itemId] = it.lineItemId }
                    // A missing total sets the cart count to 0.
                    UserSession.getInstance().setCartCount(response?.totalItemCount ?: 0)
                    updateCartCount.postValue(true)
                    triggerHapticFeedback.postValue(1)
                }
                // A failure that names an available quantity shows that limit; any other failure,
                // a null answer included, shows the generic error.
                response?.availableQuantity != null ->
                    showQtyExceedsInventoryError.postValue(Pair(true, response.availableQuantity.toString()))
                else -> showErrorSnackBar.postValue(true)
            }
            // the rows show the cart's quantities, and the prices of the tier they reach
            fetchCollections()
        }
    }

    fun onAddToList(itemId: String?) {
        val product = productOf(itemId) ?: return
        val addToList = AddToList()
        addToList.itemId = product.itemId
        addToList.brandName = product.brand
        addToList.productLabel = product.label
        addToList.imageUrl = product.mobileProductImage
        addToList.finalPrice = product.price?.specialPrice
        // A product with no quantity chosen is added to the list as one.
        addToList.quantity = if (product.qtySelected > 0) product.qtySelected else 1
        addToListLiveData.postValue(addToList)
    }

    fun onProductClicked(itemId: String?) {
        itemId?.let { itemIDnavigatePIP.postValue(it) }
    }

    /**
     * Searches the last loaded list, giving null before any load or when no product has the id.
     */
    private fun productOf(itemId: String?): MultiSkuBulkProduct? =
        msbCollectionsLiveData.value?.msbCollections?.firstOrNull { it?.itemId == itemId }
}
