/*
 * Loads, edits and renames one list through web calls whose Retrofit callbacks do nothing but post
 * events on the default EventBus. The onEventMainThread methods then update itemList, totalPrice
 * and listName on the main thread and drive the view. The screen must call registerWithEventBus
 * before a reply arrives and unregisterFromEventBus when it is done, or replies reach no handler.
 * Each successful refresh rebuilds itemList from the server's reply. The one exception is an item
 * that removeAtPos takes off the screen while its request is still pending.
 */
package com.garbetor.lists

import com.garbetor.Environment
import com.garbetor.core.utils.HelpUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.list.network.request.AddToListWebInterface
import com.garbetor.product.list.network.request.CreateListRequest
import com.garbetor.product.list.network.request.ListRequest
import com.garbetor.product.list.network.response.CreateListResponse
import com.garbetor.product.list.network.response.ListItemsResponse
import com.garbetor.shoppinglist.model.ShoppingListItemsVO
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO
import com.garbetor.store.models.StoreVO
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.RemoveItemsEvent

import de.greenrobot.event.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds a signed-in user's list: its items at the chosen store, its name and the names of the
 * user's other lists. Web replies arrive as EventBus events, handled while it is registered.
 */
class MyListActivityPresenter(
    var view: MyListContract.View,
    private val listId: String,
    private var listName: String,
    private val allListNames: ArrayList<String>,
    private val itemList: ArrayList<ShoppingListItemsVO> = ArrayList()
) : MyListContract.Presenter {

    /**
     * Type codes for showErrorNameDialog: one for each check in changeListName that can fail, and
     * ERROR_ELSE for a rename that the server refuses or whose request fails.
     */
    companion object {
        private const val ERROR_EMPTY = 0
        private const val ERROR_VALID = 1
        private const val ERROR_EXIST = 2
        private const val ERROR_ELSE = 4
    }

    /** The answer to a rename, and the name asked for. */
    class RenameEvent(val listName: String, val status: String?)

    /**
     * Null until the first successful load, then the listPrice of the latest good reply; a failed
     * load keeps the earlier value.
     */
    private var totalPrice: String? = null

    override fun getData(): List<ShoppingListItemsVO> = itemList

    override fun getItemNum(): Int = itemList.size

    /**
     * Read from the session on every call, so it follows a change of store without a new
     * presenter.
     */
    override fun getStore(): StoreVO = UserSession.getInstance().currentStoreVO

    override fun getListName(): String = listName

    override fun getTotalPrice(): String? = totalPrice

    private fun service(): AddToListWebInterface = RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)

    /**
     * Request body shared by remove and rename: this list's id and the signed-in member; each
     * caller then adds the item id or the new name.
     */
    private fun listRequest(): ListRequest {
        val listRequest = ListRequest()
        listRequest.setListId(listId)
        listRequest.memberId = UserSession.getInstance().customerAccountId
        return listRequest
    }

    /** The list's items with the inventory, aisle and bay of the current store. */
    override fun refreshList() {
        // Shown here and hidden only by the ListItemsResponse handler below.
        view.showProgressDialog()
        val queryParams = HashMap<String, String>()
        queryParams["listId"] = listId
        queryParams["memberId"] = UserSession.getInstance().customerAccountId
        queryParams["storeId"] = UserSession.getInstance().currentStoreVO.recordId
        val url = Environment.getInstance().getCompleteUrl("MyListDetails", queryParams, 3)
        service().fetchMyListItemsSyncAurora(url, UserSession.getInstance().authToken).enqueue(object : Callback<ListItemsResponse> {
            override fun onResponse(call: Call<ListItemsResponse>, response: Response<ListItemsResponse>) {
                // A missing body is posted as an empty response, so the handler still runs and
                // hides the progress dialog.
                EventBus.getDefault().post(response.body() ?: ListItemsResponse())
            }

            override fun onFailure(call: Call<ListItemsResponse>, t: Throwable) {
                // A network failure posts the same empty response, for the same reason.
                EventBus.getDefault().post(ListItemsResponse())
            }
        })
    }

    /**
     * Any ListItemsResponse posted on the default bus reaches this handler while the presenter is
     * registered. A reply with no listResponse or itemDetails, or with errorData, shows the toast
     * and leaves itemList and totalPrice unchanged.
     */
    fun onEventMainThread(response: ListItemsResponse) {
        view.hideProgressDialog()
        val listResponse = response.listResponse
        if (listResponse == null || listResponse.errorData != null || listResponse.itemDetails == null) {
            view.showToast("We couldn't load your list. Please try again.")
            return
        }
        // Rebuilds the list from scratch: each item of the reply becomes one product row, in the
        // reply's order.
        itemList.clear()
        for (item in listResponse.itemDetails) {
            val productInfo = ShoppingListProductsInfoVO()
            productInfo.itemId = item.itemId
            productInfo.brandName = item.brandName
            productInfo.productLabel = item.productLabel
            productInfo.productImageurl145 = item.productImageURL
            // A missing quantity counts as 1.
            productInfo.productQuantity = item.qty ?: 1
            // No count from the store: -1 with the message that it is out of stock there.
            if (item.inventory == null || item.inventory <= 0) {
                productInfo.productFulfilmentQuantity = -1
                productInfo.productAvailabilityMessage = "Out of Stock"
            } else {
                // For example, an inventory of 7 stays 7, while 0, a negative count or null became
                // -1 in the branch above.
                productInfo.productFulfilmentQuantity = item.inventory
            }
            productInfo.aisleInfo = item.aisle
            productInfo.bayInfo = item.bay
            val listItem = ShoppingListItemsVO()
            listItem.isProduct = true
            listItem.itemId = item.itemId
            listItem.productInfo = productInfo
            itemList.add(listItem)
        }
        totalPrice = listResponse.listPrice
        // updateTotalPrice reads getTotalPrice, so totalPrice must be set before this call.
        view.updateTotalPrice()
        view.displayData()
    }

    override fun onClickDeleteItem(pos: Int) {
        view.showDeleteDialog(pos)
    }

    /** The item goes from the screen at once; the reply reloads the list and its total. */
    override fun removeAtPos(pos: Int) {
        // pos must be a valid index of itemList. The item is read here, before removeAt below, so
        // the request names the tapped item and not the one that moves into its place.
        val listRequest = listRequest()
        listRequest.setItemId(itemList[pos].itemId)
        val request = CreateListRequest()
        request.listRequest = listRequest
        val url = Environment.getInstance().getCompleteUrl("MyListRemoveItem", null, 2)
        service().removeItemFromListAurora(url, UserSession.getInstance().authToken, request).enqueue(object : Callback<CreateListResponse> {
            override fun onResponse(call: Call<CreateListResponse>, response: Response<CreateListResponse>) {
                val status = response.body()?.listResponse?.status
                // Only a status of SUCCESS, in any letter case, counts as deleted; a missing body
                // or status counts as a failure.
                EventBus.getDefault().post(RemoveItemsEvent("SUCCESS".equals(status, true)))
            }

            override fun onFailure(call: Call<CreateListResponse>, t: Throwable) {
                EventBus.getDefault().post(RemoveItemsEvent(false))
            }
        })
        // The row goes at once, before the reply; the refresh that follows the reply replaces
        // itemList with whatever the server still holds.
        itemList.removeAt(pos)
        view.notifyDataRemovedAt(pos)
    }

    fun onEventMainThread(event: RemoveItemsEvent) {
        // Any RemoveItemsEvent on the bus lands here. Every reply, successful or not, triggers a
        // reload, so the list and total match the server again.
        if (!event.isItemDeleted) {
            view.showToast("We couldn't remove the item. Please try again.")
        }
        refreshList()
    }

    /**
     * Checks run in order as for a new list: empty, invalid, then another of the user's lists by
     * that name (in any case). The name goes out as typed.
     */
    override fun changeListName(newName: String) {
        val trimmed = newName.trim()
        // Example with listName "Garage" and allListNames ["Garage", "Kitchen"]: "  " trims to
        // empty and gives ERROR_EMPTY; " kitchen" matches another list and gives ERROR_EXIST;
        // "GARAGE" matches only the list's own name, so it passes on to the request.
        if (StringUtils.isEmpty(trimmed)) view.showErrorNameDialog(ERROR_EMPTY, "")
        else if (!HelpUtils.isListNameIsValid(trimmed)) view.showErrorNameDialog(ERROR_VALID, "")
        else if (allListNames.any { it.equals(trimmed, true) && !it.equals(listName, true) }) view.showErrorNameDialog(ERROR_EXIST, "")
        else {
            // Hidden by the RenameEvent handler, which every answer and every failure reaches
            // while the presenter is registered.
            view.showProgressDialog()
            val listRequest = listRequest()
            listRequest.setListName(newName)
            val request = CreateListRequest()
            request.listRequest = listRequest
            val url = Environment.getInstance().getCompleteUrl("MyListRename", null, 2)
            service().renameListAurora(url, UserSession.getInstance().authToken, request).enqueue(object : Callback<CreateListResponse> {
                override fun onResponse(call: Call<CreateListResponse>, response: Response<CreateListResponse>) {
                    // The event carries the trimmed name, which becomes listName on success.
                    EventBus.getDefault().post(RenameEvent(trimmed, response.body()?.listResponse?.status))
                }

                override fun onFailure(call: Call<CreateListResponse>, t: Throwable) {
                    EventBus.getDefault().post(RenameEvent(trimmed, null))
                }
            })
        }
    }

    fun onEventMainThread(event: RenameEvent) {
        view.hideProgressDialog()
        if ("SUCCESS".equals(event.status, true)) {
            // Swaps the name in allListNames so later duplicate checks see the new one; remove
            // matches the old name exactly.
            allListNames.remove(listName)
            allListNames.add(event.listName)
            listName = event.listName
            view.setupListHeader()
        } else {
            // A network failure has no status and shows an empty message.
            view.showErrorNameDialog(ERROR_ELSE, event.status ?: "")
        }
    }

    override fun registerWithEventBus() {
        // Checked first because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Guarded the same way, so it can be called when the presenter is not registered.
     */
    override fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
