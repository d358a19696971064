/*
 * Loads, creates and deletes the user's lists and checks new list names before they are sent.
 * Network calls are enqueued through Retrofit with callback objects, and their results return as
 * EventBus events to the onEventMainThread handlers, so those replies only arrive while the
 * presenter is registered on the bus. listItemList is shared with the adapter through getData, and
 * adapter positions run one ahead of it because a create-list card comes first. _cardType mirrors
 * the view's create-card state and is reset on each load and on each create reply.
 */
package com.garbetor.lists

import com.garbetor.Environment
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.HelpUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.list.events.GetMyListsEvent
import com.garbetor.product.list.network.request.AddToListWebInterface
import com.garbetor.product.list.network.request.CreateListRequest
import com.garbetor.product.list.network.request.ListRequest
import com.garbetor.product.list.network.response.AddItemWebCallbackAurora
import com.garbetor.product.list.network.response.CreateListResponse
import com.garbetor.product.list.network.response.GetMyListsWebCallbackAurora
import com.garbetor.product.list.network.response.ListAurora
import com.garbetor.product.list.network.utils.AddToListNetworkUtils
import com.garbetor.search.plp.utils.AddToListUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.RemoveItemsEvent
import com.garbetor.user.network.RemoveListWebcallbackAurora

import de.greenrobot.event.EventBus

class ListOfListsActivityPresenter(
    var view: ListOfListsContract.View,
    private var listItemList: ArrayList<ListAurora>,
    private val listsAnalyticsLayer: ListsAnalyticsLayer? = null
) : ListOfListsContract.Presenter {

    /**
     * Type codes for showErrorNameDialog; only ERROR_ELSE is sent with a message, the raw status
     * text from the server.
     */
    companion object {
        private const val ERROR_EMPTY = 0
        private const val ERROR_VALID = 1
        private const val ERROR_EXIST = 2
        private const val ERROR_FAILED = 3
        private const val ERROR_ELSE = 4
    }

    /**
     * Mirrors the value last passed to view.setIsCreateNewListItem; it is forced back to false by
     * initLists and by the create-list reply.
     */
    private var _cardType = false
    override fun getCardType(): Boolean = _cardType

    override fun onSignInClick() {
        this.view.startSignIn()
    }

    override fun onCreateAccClick() {
        this.view.startRegister()
    }

    /**
     * Position 0 is the create card, so only that row is redrawn when its mode changes.
     */
    override fun updateCardType(type: Boolean) {
        this.view.setIsCreateNewListItem(type)
        _cardType = type
        this.view.notifyDataChangedAt(0)
    }

    /**
     * Checks run in order and stop at the first failure: an empty name, then an invalid name, then
     * a duplicate, so "" reports ERROR_EMPTY and nothing else.
     */
    override fun onCreateNewListClick(newName: String) {
        if (StringUtils.isEmpty(newName)) this.view.showErrorNameDialog(ERROR_EMPTY, "")
        else if (!HelpUtils.isListNameIsValid(newName)) this.view.showErrorNameDialog(ERROR_VALID, "")
        else if (isListNameExisted(newName)) this.view.showErrorNameDialog(ERROR_EXIST, "")
        else {
            // The dialog is hidden in the CreateListResponse.ListResponse handler, which receives
            // the outcome of this request through the event bus.
            this.view.showProgressDialog()
            val completeUrl = Environment.getInstance().getCompleteUrl("AddToNewList", null, 2)
            RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
                .addItemsToMyListAurora(completeUrl, UserSession.getInstance().authToken, AddToListNetworkUtils.getCreateListRequest(newName)).enqueue(AddItemWebCallbackAurora())
        }
    }

    // The create-list card sits before the lists in the adapter, so adapter positions are shifted by one.
    override fun removeAtPos(pos: Int) {
        deletelistFromLists(pos)
        view.notifyDataRemovedAt(pos + 1)
    }

    /**
     * The id is read before the row is dropped; the delete request is only enqueued, so the local
     * removal does not wait for the server's answer.
     */
    private fun deletelistFromLists(index: Int) {
        val listId = listItemList.get(index).getListId()
        removeList( listId )
        listItemList.removeAt(index)
    }

    override fun onDeleteClick(pos: Int) {
        this.view.showDeleteDialog(pos)
    }

    override fun onMoreActionClick(pos: Int) {
        this.view.showMoreActionSheet(pos)
    }

    override fun onItemClick(pos: Int) {
        this.view.startList(pos)
    }

    override fun getData(): List<ListAurora> = this.listItemList

    /**
     * The extra 1 is the create-list card, so an empty list still yields one row.
     */
    override fun getItemNum(): Int = this.listItemList.size + 1

    override fun isCreateNewListItem(): Boolean = this.view.isCreateNewListItem()

    /**
     * Signed-in users get an async fetch and are shown data when GetMyListsEvent arrives;
     * otherwise data is shown at once, with an empty ListAurora at index 0 as the banner row when
     * that feature is on.
     */
    override fun initLists() {
        _cardType = false
        listItemList.clear()
        if (UserSession.getInstance().hasUserSignedIn()) fetchListsFromWeb()
        else {
            // Show the removal banner
            if(Environment.isFeatureActive("EnableRemovalBanner") && !UserSession.getInstance().hasUserSignedIn()){
                listItemList.add(0, ListAurora())
            }
            this.view.displayData()
        }

    }

    /**
     * The member id fills the memberId variable of the MyList URL, and this presenter's hash code
     * travels with the callback so the reply can be matched back here.
     */
    private fun fetchListsFromWeb() {
        this.view.showProgressDialog()
        val token = UserSession.getInstance().authToken
        val customerAccountId: String = UserSession.getInstance().getCustomerAccountId()
        l.i(javaClass.simpleName, "=mToken== [hidden]")
        val uriVars = HashMap<String, String>()
        uriVars.put("memberId", customerAccountId)
        val completeUrl = Environment.getInstance().getCompleteUrl("MyList", uriVars, 3)
        RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
            .getAllMyListsAurora(completeUrl, token).enqueue(GetMyListsWebCallbackAurora(hashCode()))
    }

    private fun removeList( listId: String) {
        val completeUrl = Environment.getInstance().getCompleteUrl("MyListDelete", null, 2)
        RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
            .removeSelectedListAurora(completeUrl, UserSession.getInstance().authToken, removeListRequest( listId) ).enqueue(RemoveListWebcallbackAurora())
    }

    private fun removeListRequest( listId: String): CreateListRequest {

        val listRequest = ListRequest()
        listRequest.setListId(listId)
        listRequest.memberId = UserSession.getInstance().customerAccountId

        val request = CreateListRequest()
        request.listRequest = listRequest
        return request
    }


    /**
     * Comparison ignores case, so "Groceries" matches an existing "groceries".
     */
    private fun isListNameExisted(listName: String): Boolean {
        listItemList.forEach {
            if (it.getListName().equals(listName, true)) return true
        }
        return false
    }

    fun onEventMainThread(addToListStatus: CreateListResponse.ListResponse){
        _cardType = false
        this.view.hideProgressDialog()
        if(StringUtils.isEmpty(addToListStatus.status)){
            return
        } else {
            if (addToListStatus.status.equals("SUCCESS",true)) {
                val listItemData = ListAurora()
                listItemData.setListId(addToListStatus.listId)
                listItemData.setNoOfItems(0)
                listItemData.setListName(addToListStatus.listName)
                listItemData.setLastModifiedDate(addToListStatus.lastModifiedDate)
                // The new list goes first in the data, which is adapter position 1; position 0 is
                // refreshed because _cardType was just reset to false.
                this.listItemList.add(0, listItemData)
                this.view.notifyDataInsertAt(1)
                this.view.notifyDataChangedAt(0)
                this.view.hideKeyBoard()
                listsAnalyticsLayer?.trackEvent("create list")
                AddToListUtils.loadUserLists(Math.random().toInt())

            }else if (addToListStatus.status.equals("FAILED",true)){
                view.showErrorNameDialog(ERROR_FAILED, "")
            }else view.showErrorNameDialog(ERROR_ELSE, addToListStatus.status)
        }
    }

    /**
     * The progress dialog is hidden before the hash check, so replies meant for another presenter
     * still hide it; only the matching reply is appended and sorted by ListAurora's natural order.
     */
    fun onEventMainThread(event: GetMyListsEvent) {
        this.view.hideProgressDialog()
        if(event.hashCode != hashCode()) return
        this.listItemList.addAll(event.lists)
        this.listItemList.sort()
        this.view.displayData()
    }

    fun onEventMainThread(re: RemoveItemsEvent) {
        if (re.isItemDeleted) {
            AddToListUtils.loadUserLists(Math.random().toInt())
        }
    }

    /**
     * The isRegistered checks make repeated register or unregister calls do nothing extra.
     */
    override fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

}
