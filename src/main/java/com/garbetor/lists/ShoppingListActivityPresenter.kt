/*
 * Runs the shopping-list screen, keeping its rows in the shoppinglistItems list that is passed in
 * and shared with whoever created the presenter. The list is loaded from the local database, and
 * view callbacks change the list, the database and the view together. Product details and then
 * aisle and bay locations are requested with Retrofit, and the EventBus onEventMainThread handlers
 * fill the items from the events and refresh the view, so registerWithEventBus must be called for
 * these handlers to run. Product rows and free-form text rows share one list, and view positions
 * are one past list indices because of a header row.
 */
package com.garbetor.lists

import android.content.ContentValues
import android.util.Log

import com.garbetor.Environment
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.events.PIPAisleBayEvent
import com.garbetor.core.events.ShoppingListProductsReceivedEvent
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.cart.network.AddToCartWebInterface
import com.garbetor.product.network.pip.PIPAisleBayWebCallback
import com.garbetor.product.network.pip.PIPDataWebInterface
import com.garbetor.product.pip.aislebin.StoreSku
import com.garbetor.shoppinglist.model.ShoppingListItemsVO
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO
import com.garbetor.shoppinglist.network.ShoppingListWebCallback
import com.garbetor.shoppinglist.network.ShoppingListWebInterface
import com.garbetor.store.models.StoreVO
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import java.net.URLEncoder

import org.apache.commons.collections4.CollectionUtils

/**
 * Presenter for ShoppingListContract. shoppinglistItems is mutated in place and returned as is by
 * getData, so the view and this class always see the same rows.
 */
class ShoppingListActivityPresenter(var view: ShoppingListContract.View, private val shoppinglistItems: ArrayList<ShoppingListItemsVO>) : ShoppingListContract.Presenter {


    /**
     * "0" means no modification time has been recorded yet, and shouldUpdateList then always
     * returns true. It is set from preferences or the first item in onLayoutInit.
     */
    private var lastModifiedTime: String = "0"
    /**
     * Set by populateListView from each product-info response. It maps a requested id (an item id
     * or, for a scanned entry, the scanned keyword) to the product info returned.
     */
    private lateinit var shoppingListItemsMap: MutableMap<String, ShoppingListProductsInfoVO>
    /**
     * Rebuilt on each aisle/bay response from the store SKUs it carries.
     */
    private lateinit var aisleBayStoreSkusList: MutableList<StoreSku>
    /**
     * Store SKU id to item id, copied in makeRequestForAisleBayInfo. It must be set before a
     * PIPAisleBayEvent for this instance is handled, because populateAisleBayInfo reads it.
     */
    private lateinit var storeSkusMap: MutableMap<String, String>
    /**
     * The last scanned id or typed text. A free-form product-info response looks up its product
     * under this key, so it must be set before that response is handled.
     */
    private lateinit var freeFormTextKeyword: String
    /**
     * Replaced by a new layer on each tracked action. In this class only addProduct sets the SCAN
     * channel that the product-info handler checks.
     */
    private var listsAnalyticsLayer : ListsAnalyticsLayer? = null

    override fun onDeleteClicked(pos: Int) {
        view.showDeleteDialog(pos)
    }

    override fun shareList() {
        view.startShare(constructShareList())
    }

    /**
     * Products come first and text entries second, each group in list order, under a fixed title.
     * trimMargin strips the indentation up to each "|" marker.
     */
    private fun constructShareList(): String {
        var result = ""
        for (item in shoppinglistItems) {
            if (item.isProduct){
                result += formatAllItemAsText(item)
            }
        }
        for (item in shoppinglistItems) {
            if (!item.isProduct){
                result += formatAllItemAsText(item)
            }
        }
        val list ="""Hardware Store Shopping List:
            |
            |""" + result

        return list.trimMargin()
    }

    /**
     * A product becomes brand and label, web URL, SKU and quantity, followed by blank lines. A
     * text entry becomes its keyword plus a store search link with the keyword URL-encoded as
     * UTF-8, so "pipe wrench" becomes "pipe+wrench".
     */
    fun formatAllItemAsText(item: ShoppingListItemsVO) : String{
        val product =
                if (item.isProduct) {
                    val productInfo = item.getProductInfo()
                    // The null brand is replaced on the item's own product info, not on a copy, so
                    // the text never shows "null".
                    if (productInfo.brandName == null) {
                        productInfo.brandName= ""
                    }

                    """|${productInfo.brandName}  ${productInfo.productLabel}
                |${productInfo.productWeburl}
                |SKU # ${productInfo.itemId}
                |Qty: ${productInfo.productQuantity}
                |
                |
            """.trimMargin()
                }else{
                    """${item.keyword}
                |https://www.hardwarestore.example/s/${URLEncoder.encode(item.keyword, "UTF-8")}
                |
                |
            """.trimMargin()
                }

        return product
    }

    /**
     * Once a time is known, an update is needed only when the stored preference exists and
     * compares greater. The comparison is on strings, character by character, so "1700" is older
     * than "1800".
     */
    override fun shouldUpdateList(): Boolean {
        if ("0" == lastModifiedTime) {
            return true
        }

        return (null != SharedPrefUtils.getStringPreference("shopping_list_modified_epoch_time")
                && lastModifiedTime.compareTo(SharedPrefUtils.getStringPreference("shopping_list_modified_epoch_time")) < 0)
    }

    /**
     * pos is a list index. The view row is pos + 1.
     */
    override fun updateFreeForm(pos: Int, newKeyword: String) {

        // The temporary VO carries the entry's current keyword, and the new trimmed keyword goes
        // into the "keyword" column value passed to update.
        val tmpItem = ShoppingListItemsVO()
        tmpItem.setProduct(false)
        tmpItem.setKeyword(shoppinglistItems[pos].keyword)

        val size = shoppinglistItems.size
        // The check includes the edited row itself, so saving an unchanged keyword only scrolls to
        // that row and writes nothing.
        for (i in 0 until size) {
            val item = shoppinglistItems[i]
            if (!item.isProduct && item.keyword == newKeyword.trim()) {
                view.scrollTo(i + 1)
                return
            }
        }


        val values = ContentValues()
        values.put("keyword", newKeyword.trim())
        try {
            val res = tmpItem.update(values)
            // Exceptions from the database write are printed and ignored, and the in-memory
            // keyword below is still changed.
            AppLogger.d(javaClass.simpleName,"updateFreeForm : "+res)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        shoppinglistItems[pos].setKeyword(newKeyword)
        view.notifyDataUpdatedAt(pos + 1) //+1 for header
    }

    override fun onClickFreeFormPencil(pos: Int) {
        view.showEditMode(pos)
    }

    override fun getStore(): StoreVO{
        return UserSession.getInstance().currentStoreVO
    }

    /**
     * The header is set up first. The list is then reloaded from the database, and
     * lastModifiedTime is seeded from the stored preference or, if none is stored, from the first
     * item's lastUpdatedTime.
     */
    override fun onLayoutInit() {
        view.setupListHeader()
        shoppinglistItems.clear()
        loadDataFromDB()

        if (shoppinglistItems.isNotEmpty()) {
            val storedTime = SharedPrefUtils.getStringPreference("shopping_list_modified_epoch_time")
            lastModifiedTime = storedTime ?: shoppinglistItems[0].lastUpdatedTime
        }
    }

    /**
     * Only product rows are sent. With no products the view is shown at once and no request or
     * progress dialog happens.
     */
    private fun getInfoFromWeb() {

        val ids = getShoppingListItemIds()

        if (ids.size == 0) {
            view.displayData()
            return
        }

        // item ids are requested in batches, each batch a comma separated row
        val rows: MutableList<String> = ArrayList()
        var currentRow = ""
        var count = 0
        // Rows hold 25 ids each: count reaches 25 on the 25th id, and the 26th id closes the row
        // and starts a new one at count 1. For 60 ids this gives rows of 25, 25 and 10, each
        // ending in a trailing comma.
        for (i in ids.indices) {
            if (count <= 24) {
                count++
            } else {
                rows.add(currentRow)

                count = 1
                currentRow = ""
            }

            //append one more
            currentRow += ids[i] + ","
        }
        if (currentRow != "") {
            rows.add(currentRow)
        }

        // One request is sent per row, and each request shows the progress dialog again.
        for (items in rows) {
            makeProductInfoRequestForShoppingListItems(items, false)

        }
    }

    /**
     * isFreeFormText travels with the callback. populateListView reads it back from the event to
     * decide between updating existing rows and adding one new product.
     */
    private fun makeProductInfoRequestForShoppingListItems(itemIds: String, isFreeFormText: Boolean) {

        view.showProgressDialog()

        val storeId = SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID")

        val url = Environment.getInstance().getCompleteUrl("ProductInfoV3", constructParams(itemIds, storeId))
        val shoppingListWebInterface = RetrofitFactory.defaultBuilder(ShoppingListWebInterface::class.java)
        shoppingListWebInterface.getShoppingListProductsResponse(url).enqueue(ShoppingListWebCallback(isFreeFormText))
    }

    /**
     * LinkedHashMap keeps the parameters in insertion order for URL building. The "show" list asks
     * for info, pricing, inventory and aisle data in one call.
     */
    private fun constructParams(itemIds: String, storeId: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["storeId"] = if (StringUtils.isEmpty(storeId)) "" else storeId
        params["itemId"] = itemIds
        params["show"] = "info,media,pricing,itemAvailability,inventory,aisleBinInfo,storeAvailability,attributeGroups"
        params["additionalAttributeGrp"] = "notDisplayed"
        return params
    }

    /**
     * Main-thread EventBus subscriber for product info. With a non-null map it updates the list,
     * and then either asks for aisle/bay data or finishes the view refresh directly.
     */
    fun onEventMainThread(responseEvent: ShoppingListProductsReceivedEvent) {

        val productsInfo = responseEvent.productsInfo

        if (productsInfo != null) {
            try {
                // Only a scan that returned exactly one product is tracked. The price is cleaned
                // for analytics, so "$12.98 /each" becomes "12.98". Any exception is swallowed so
                // that analytics cannot stop the list update.
                if(listsAnalyticsLayer != null && listsAnalyticsLayer?.addChannel === ListsAnalyticsLayer.AddChannel.SCAN) {
                    if (responseEvent.productsInfo.size == 1) {
                        var skuID = responseEvent.productsInfo.keys.first();
                        listsAnalyticsLayer?.sku = skuID
                        var skuInfo = responseEvent.productsInfo.get(responseEvent.productsInfo.keys.first());
                        if (skuInfo != null && skuInfo.price != null) {
                            var price= skuInfo.price
                            price = price?.replace("$","")
                            price = price?.trim()
                            val index: Int = price!!.indexOf("/")
                            if (index != -1) {
                                price = price!!.substring(0, index).trim()
                            }
                            listsAnalyticsLayer?.price = price
                        }
                        listsAnalyticsLayer!!.trackEvent("list add scan")
                    }
                }
            }catch (e : Exception){}

            populateListView(responseEvent)

            // When store SKUs came back, the progress dialog stays up until the aisle/bay event is
            // handled. The final view refresh then happens there.
            if (responseEvent.storeSkuIdsMap != null && !responseEvent.storeSkuIdsMap.isEmpty()) {
                makeRequestForAisleBayInfo(responseEvent.storeSkuIdsMap)
            } else {
                view.hideProgressDialog()
                view.displayData()
                view.updateTotalPrice()
                view.updateToolBarStatus()
            }
        } else {

            view.hideProgressDialog()
            view.displayData()
            view.updateTotalPrice()
            view.updateToolBarStatus()

        }

    }


    /**
     * The store SKU ids are joined with commas, as in "a,b,c", together with the current store's
     * record id. Passing hashCode() lets the event handler ignore answers meant for other
     * presenter instances.
     */
    private fun makeRequestForAisleBayInfo(storeSkuIds: Map<String, String>) {

        this.storeSkusMap = LinkedHashMap()
        storeSkusMap.putAll(storeSkuIds)

        val params = HashMap<String, String>()

        val list = ArrayList<String>(storeSkuIds.size)
        for (entry in storeSkuIds.entries) {
            list.add(entry.key)
        }
        val storeSkuIdPostfix = list.joinToString(",")
        params["storeSkuid"] = storeSkuIdPostfix
        params["storeid"] = UserSession.getInstance().currentStoreVO.recordId


        //prepare request URL
        val url = Environment.getInstance().getCompleteUrl("ProductLocation", params)

        //create retrofit client and request the aisle and bay info
        val pipDataWebInterface = RetrofitFactory.defaultBuilder(PIPDataWebInterface::class.java)
        pipDataWebInterface.getAisleBayResponseForV3(url).enqueue(PIPAisleBayWebCallback(hashCode()))

    }

    /**
     * Events tagged with another instance's hash code are dropped. For this instance, aisle data
     * is merged first, and then every view update, including the dataset change notification, is
     * sent.
     */
    fun onEventMainThread(event: PIPAisleBayEvent) {

        if (event.hashcode != hashCode()) {
            return
        }

        view.hideProgressDialog()
        populateAisleBayInfo(event)

        view.displayData()
        view.updateTotalPrice()
        view.updateToolBarStatus()
        view.notifyDataChanged()
    }

    /**
     * In list mode, each existing item whose itemId is in the response gets its price, location,
     * availability, fulfilment, media, URL and flags copied over. Items missing from the response
     * keep their old values.
     */
    private fun populateListView(responseEvent: ShoppingListProductsReceivedEvent) {

        shoppingListItemsMap = responseEvent.productsInfo

        if (!responseEvent.isFreeFormText) {
            for (item in shoppinglistItems) {
                if (shoppingListItemsMap.containsKey(item.itemId)) {
                    val itemInfo = shoppingListItemsMap[item.itemId]

                    if (itemInfo != null) {
                        item.productInfo.price = itemInfo.price
                        item.productInfo.aisleInfo = itemInfo.aisleInfo
                        item.productInfo.bayInfo = itemInfo.bayInfo
                        item.productInfo.invLocDescFriendly = itemInfo.invLocDescFriendly
                        AppLogger.d("@@@test", item.productInfo.productAvailabilityMessage)
                        item.productInfo.productAvailabilityMessage = itemInfo.productAvailabilityMessage
                        AppLogger.d("@@@test", item.productInfo.productAvailabilityMessage)
                        item.productInfo.productFulfilmentQuantity = itemInfo.productFulfilmentQuantity
                        item.productInfo.skuNumber = itemInfo.skuNumber
                        item.productInfo.fulfillmentOptions = itemInfo.fulfillmentOptions
                        item.productInfo.productImageurl300 = itemInfo.productImageurl300
                        item.productInfo.productWeburl = itemInfo.productWeburl
                        item.productInfo.isLiveGoods = itemInfo.isLiveGoods
                        item.productInfo.isBrio = itemInfo.isBrio
                        item.productInfo.pricing = itemInfo.pricing
                        item.productInfo.isDiscontinued = itemInfo.isDiscontinued
                        item.productInfo.isAppliance = itemInfo.isAppliance
                    } else {
                        Log.e("ShoppingListActivity:", "Shopping list item is null")
                    }
                }
            }
        } else {
            val info = responseEvent.productsInfo.get(freeFormTextKeyword)
            if (info != null) {
                shoppingListItemsMap.put(info.itemId, info)
            }

            val tmp = ShoppingListItemsVO()
            tmp.setItemId(freeFormTextKeyword)
            tmp.setProduct(true)
            tmp.setProductInfo(shoppingListItemsMap[freeFormTextKeyword])

            val find = CollectionUtils.find(shoppinglistItems) { `object` -> `object`.isProduct && `object`.itemId == freeFormTextKeyword }

            // A product already on the list moves to the top with its quantity raised by one.
            // Otherwise the new VO is placed at the top.
            if (find == null) {
                //if it's not duplicated, just add the new item at top
                shoppinglistItems.add(0, tmp)
            } else {
                shoppinglistItems.remove(find)
                find.productInfo.productQuantity = find.productInfo.productQuantity + 1
                shoppinglistItems.add(0, find)
            }
            // The new VO, with an analytics layer attached, is inserted into the database in both
            // branches. Failures are printed and ignored.
            try {
                tmp.setListsAnalyticsLayer(ListsAnalyticsLayer(AnalyticsBaseLayer()))
                tmp.insert()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns without changes when the event carries no SKUs. Otherwise each SKU with aisle data
     * is traced through storeSkusMap to an item id, and then to the matching list item, whose
     * aisle, bay and location text are overwritten.
     */
    private fun populateAisleBayInfo(event: PIPAisleBayEvent) {

        if (event.pipAisleBin == null || event.pipAisleBin == null) {
            return
        }

        if (event.pipAisleBin.storeSkus == null || event.pipAisleBin.storeSkus.size <= 0) {
            return
        }

        aisleBayStoreSkusList = ArrayList()
        aisleBayStoreSkusList.addAll(event.pipAisleBin.storeSkus)

        for (sku in aisleBayStoreSkusList) {

            if (sku.aisleBayInfo == null) {
                continue
            }

            val itemId = storeSkusMap[sku.storeSkuId]

            if (itemId == null) {
                continue
            }

            val item = CollectionUtils.find(shoppinglistItems, ShoppingListActivityPresenterPopulateAisleBayInfoVoObjectClosure(itemId))

            if (item != null && sku.aisleBayInfo != null) {
                item.productInfo.aisleInfo = sku.aisleBayInfo.aisle
                item.productInfo.bayInfo = sku.aisleBayInfo.bay
                item.productInfo.invLocDescFriendly = sku.aisleBayInfo.invLocDescFriendly
            }

        }
    }

    /**
     * Returns the live list, not a copy.
     */
    override fun getData(): List<ShoppingListItemsVO> {
        return shoppinglistItems
    }

    /**
     * When the database has no items, the empty view is shown at once, because getInfoFromWeb
     * would not be reached with products.
     */
    private fun loadDataFromDB() {
        shoppinglistItems.clear()
        shoppinglistItems.addAll(ShoppingListItemsVO.getShoppingListItemsFromDB())
        if (shoppinglistItems.isEmpty()) {
            view.displayData()
        }
    }

    /**
     * The count is two rows more than the items. Item positions elsewhere are offset by one for
     * the header.
     */
    override fun getItemNum(): Int {
        return shoppinglistItems.size + 2
    }

    private fun getShoppingListItemIds(): ArrayList<String> {
        val shoppingItemsIds = ArrayList<String>()
        for (item in shoppinglistItems) {
            if (item.isProduct) {
                shoppingItemsIds.add(item.itemId)
            }
        }
        return shoppingItemsIds
    }

    /**
     * Starts the batched product-info requests. The header is set up right away, while the answers
     * are still pending.
     */
    override fun refreshList() {
        getInfoFromWeb()
        view.setupListHeader()
    }

    /**
     * Discontinued and live-goods products and products without a price are skipped, and a
     * quantity of 0 counts as 1. The first character is dropped and the text is cut at "/", so
     * "$1,299.00/each" becomes 1299.00, multiplied by the quantity.
     */
    override fun getTotalPrice(): String {

        var totalPrice = 0.0

        for (item in shoppinglistItems) {

            if (item.isProduct && item.productInfo != null && !item.productInfo.isDiscontinued && !item.productInfo.isLiveGoods) {
                val price = item.productInfo.price
                val qty = if (item.productInfo.productQuantity == 0) 1 else item.productInfo.productQuantity
                if (!price.isNullOrEmpty()) {
                    val subPrice = price.substring(1, price.length).substringBefore("/").trim()
                    totalPrice += (subPrice.replace(",".toRegex(), "")).toDouble() * qty
                }
            }
        }

        // A zero total returns an empty string instead of a formatted price.
        return if (totalPrice == 0.0) "" else StringUtils.getDisplayPrice(totalPrice.toFloat())
    }

    override fun onProductClick(itemId: String) {
        view.startPIP(itemId)
    }

    override fun onClickChangeStore(storeId: String) {
        view.showChangeStoreFragment(storeId)
    }

    /**
     * Analytics failures are swallowed, so the map always opens.
     */
    override fun onClickMapList(store: StoreVO, itemList : List<ShoppingListItemsVO>) {
        try {
            listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
            if(listsAnalyticsLayer != null) {
                listsAnalyticsLayer!!.setListCtx(ListsAnalyticsLayer.ListContext.SHOPPING_LIST)
                listsAnalyticsLayer!!.trackEvent("map list")
            }
        }catch (e : Exception){}
        view.startMap(store,itemList)
    }

    /**
     * The database row is deleted first. The view is told about removal at the row's view position
     * before the list entry is removed, and then the header row 0, the total and the toolbar are
     * refreshed.
     */
    override fun removeAtPos(pos: Int) {
        try {
           listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
           if(listsAnalyticsLayer != null){
               listsAnalyticsLayer!!.setListCtx(ListsAnalyticsLayer.ListContext.SHOPPING_LIST)
               listsAnalyticsLayer!!.trackEvent("my account>my list>list details")
            }
        }catch (e : Exception){}
        shoppinglistItems[pos].delete()
        view.notifyDataRemovedAt(pos + 1)
        shoppinglistItems.removeAt(pos)
        view.notifyDataUpdatedAt(0)
        view.updateTotalPrice()
        view.updateToolBarStatus()
    }

    /**
     * Analytics record the SKU, price and quantity, and any failure is swallowed. The cart action
     * runs in either case.
     */
    override fun onItemAddToCartClick(pos: Int, store: StoreVO) {

        try {
            listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
            if(listsAnalyticsLayer != null) {
                listsAnalyticsLayer!!.setListCtx(ListsAnalyticsLayer.ListContext.SHOPPING_LIST)
                listsAnalyticsLayer!!.sku = shoppinglistItems[pos].itemId
                val productInfo = shoppinglistItems[pos].productInfo

                if(productInfo != null){
                    val price = productInfo.price
                    if(price != null){
                        listsAnalyticsLayer!!.price = price
                    }
                }
                listsAnalyticsLayer!!.qty = shoppinglistItems[pos].productInfo.productQuantity
                listsAnalyticsLayer!!.trackEvent("cart add")
             }
        }catch (e :java.lang.Exception){}
        val productInfo = shoppinglistItems[pos].productInfo

        // appliances open the add-to-cart overlay page instead of the multi item request
        if (productInfo.isAppliance) {
            var temp = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY
            // "${'$'}" is Kotlin's way to write a literal "$". The calls replace the
            // "${timestamp}", "${itemType}" and "${storeNumber}" placeholders in the overlay URL.
            temp = temp.replace("${'$'}{timestamp}", System.currentTimeMillis().toString() + "")
            temp = temp.replace("${'$'}{itemType}", shoppinglistItems[pos].itemId)
            temp = temp.replace("${'$'}{storeNumber}", UserSession.getInstance().currentStoreVO.number)

            view.startCart(temp)
        } else {
            view.showProgressDialog()
            val skus = ArrayList<String>()
            skus.add(shoppinglistItems[pos].itemId)
            // Non-appliances are added with the row's quantity for the given store, tagged with
            // hashCode(). The progress dialog is closed in the AddToCartReceivedEvent handler.
            CartUtils.addToCartMultiItems(skus, productInfo.productQuantity, store.recordId, null, null, null, hashCode())
        }
    }

    /**
     * The dialog is always closed. A "SUCCESS" status in any case gives haptic feedback and a
     * success toast, any other status gives a failure toast, and a null status gives a server
     * error toast.
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        view.hideProgressDialog()
        if (event.addToCartData.status != null) {
            if (event.addToCartData.status.equals("SUCCESS", ignoreCase = true)) {
                view.performHapticFeedback()
                view.showToast("Product added to Cart")
            } else {
                view.showToast("Unable to add to cart")
            }
        } else {
            view.showToast("Server error")
        }
    }

    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        view.updateCartNum(event.status)
    }

    /**
     * Blank text is ignored. The text is also stored as freeFormTextKeyword.
     */
    override fun addFreeForm(content: String) {
        if (StringUtils.isEmpty(content.trim())) {
            return
        }
        freeFormTextKeyword = content
        var tmp = ShoppingListItemsVO()
        val size = shoppinglistItems.size
        for (i in 0 until size) {
            val item = shoppinglistItems[i]
            if (!item.isProduct && item.keyword == content.trim()) {
                view.scrollTo(i + 1)
                tmp = item
                break
            }
        }

        // tmp is still the freshly built VO when no matching text row was found, and this branch
        // relies on that VO's keyword being null.
        if (tmp.keyword == null) {

            tmp = ShoppingListItemsVO()
            tmp.setKeyword(content)
            tmp.setProduct(false)

            //if it's not duplicated, just add the new item at top
            shoppinglistItems.add(0, tmp)
            view.notifyDataChanged()
            view.scrollTo(1)
            //update DB
            val tmp2 = ShoppingListItemsVO()
            tmp2.setProduct(false)
            tmp2.setKeyword(content)
            try {
                tmp2.insert()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            //update DB
            val tmp2 = ShoppingListItemsVO()
            tmp2.setProduct(false)
            tmp2.setKeyword(content)
            val values = ContentValues()
            try {
                tmp2.update(values)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        view.updateToolBarStatus()
    }

    /**
     * The SCAN channel set here is what later makes the product-info handler track "list add
     * scan".
     */
    override fun addProduct(itemId: String) {
        listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
        if(listsAnalyticsLayer != null){
            listsAnalyticsLayer!!.setListCtx(ListsAnalyticsLayer.ListContext.SHOPPING_LIST)
            listsAnalyticsLayer!!.setAddChannel(ListsAnalyticsLayer.AddChannel.SCAN)
        }
        // The request is only queued here. Its answer is handled by onEventMainThread on the main
        // thread, after this method returns, so freeFormTextKeyword is set by the time it is read.
        makeProductInfoRequestForShoppingListItems(itemId, true)
        freeFormTextKeyword = itemId
        //scroll to top
        view.scrollTo(1)
    }

    /**
     * A blank entry changes nothing, but the row is still refreshed and the keyboard closed. A
     * quantity of 0 or less shows a toast instead of saving.
     */
    override fun onEditQuantityChanged(quantity: String, pos: Int) {

        if (StringUtils.isNotEmpty(quantity.trim())) {

            val qty = Integer.parseInt(quantity.trim())
            if (qty <= 0) {
                view.showToast("Please enter a valid quantity")
            }
            else {
                val values = ContentValues()
                // The database gets the text as typed, while memory gets the parsed number. For
                // example, " 3" is stored as "3" after trimming.
                values.put("productQuantity", quantity)

                //update the list item
                shoppinglistItems.get(pos).productInfo.productQuantity = qty

                try {
                    shoppinglistItems.get(pos).update(values)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            view.updateTotalPrice()

        }
        view.notifyDataUpdatedAt(pos + 1) //+1 for header
        view.hideKeyboard()
    }

    /**
     * The whole list is scanned, so every matching row is handled, not just the first one. A
     * matching product gets its quantity raised by one and saved, and a matching text row is
     * inserted again. Both scroll to the row.
     */
    override fun checkExistence(info: String) {
        // check existence first
        var alreadyInList = false

        val size = shoppinglistItems.size
        for (i in 0 until size) {
            val item = shoppinglistItems.get(i)
            if (item.isProduct && (item.itemId == info.trim())) {
                alreadyInList = true
                item.productInfo.productQuantity = item.productInfo.productQuantity + 1
                item.setListsAnalyticsLayer(ListsAnalyticsLayer(AnalyticsBaseLayer()))
                val values = ContentValues()
                try {
                    item.update(values)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                view.notifyDataUpdatedAt(i + 1) //+1 for header
                view.scrollTo(i + 1)
            } else if (!item.isProduct && item.keyword == info.trim()) {
                alreadyInList = true
                item.insert()
                view.scrollTo(i + 1)
            }
        }

        // New input that is numeric goes through the item-id check, and any other text becomes a
        // free-form row.
        if (!alreadyInList) {
            freeFormTextKeyword = info.trim()
            if (StringUtils.isNotEmpty(freeFormTextKeyword.trim())) {
                if (StringUtils.isNumeric(freeFormTextKeyword)) {
                    view.showProgressDialog()
                    checkIfKeywordIsItemId(freeFormTextKeyword, 0)
                } else {
                    addFreeForm(freeFormTextKeyword)
                }
            }
        }
    }


    /**
     * productType is passed through but not used by the active code.
     */
    private fun checkIfKeywordIsItemId(text: String, productType: Int) {
        // The product part's keyword search waits for that part (PLPUtils, PLPSearchWebInterface,
        // PLPSearchWebCallback and its PLPSearchEvent, answered below); until then the number finds
        // no single product and stays on the list as text:
        // val keyword = StringUtils.removeAmp(text)
        // val params = PLPUtils.getSearchParamsByKeyword(keyword, UserSession.getInstance().currentStoreVO.recordId, "", "", "",
        //         1, productType, "json", "", "", "", false)
        // val url = Environment.getInstance().getCompleteUrl("KeywordSearch", params, 2)
        // RetrofitFactory.defaultBuilder(PLPSearchWebInterface::class.java)
        //         .getSearchResponse(url, PLPNetworkUtils.getSensorData())
        //         .enqueue(PLPSearchWebCallback())
        view.hideProgressDialog()
        addFreeForm(text)
    }

    /*
    fun onEventMainThread(e: PLPSearchEvent) {

        view.hideProgressDialog()

        if (e.isSuccess) {
            //if its only one SKU, make request for create free form with item Id
            if (e.searchResponse.skus.size == 1) {
                freeFormTextKeyword = e.searchResponse.skus[0].itemId
                makeProductInfoRequestForShoppingListItems(freeFormTextKeyword, true)

                try {

                    listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
                    if(listsAnalyticsLayer != null) {
                        listsAnalyticsLayer!!.setListCtx(ListsAnalyticsLayer.ListContext.SHOPPING_LIST)
                        listsAnalyticsLayer!!.setAddChannel(ListsAnalyticsLayer.AddChannel.FREEFORM)
                        listsAnalyticsLayer!!.sku = freeFormTextKeyword
                        val storeSku = e.searchResponse.skus[0].storeSku
                        if(storeSku != null){
                            val pricing = storeSku.pricing
                            if(pricing != null) {
                                listsAnalyticsLayer!!.price = pricing.originalPrice.toString()
                            }
                        }
                        listsAnalyticsLayer!!.trackEvent("list add freeform")
                    }
                }catch (e : Exception){}

            } else {
                addFreeForm(freeFormTextKeyword)
            }
        }

    }
    */

    override fun onClickMoreOption(pos: Int) {
        // The options sheet is shown for the row at pos.
        view.showBottomSheetDialog(pos)
    }

    override fun onClickAddText() {
        // -1 is passed as the position, which is not a list position.
        view.showEditMode(-1)
    }

    override fun onClickScan() {
        view.startScanner()
    }

    override fun onClickSearch() {
        view.startSearch()
    }

    override fun onClickFreeFormSearch(pos: Int) {
        view.startFreeFormSearch(pos)
    }

    override fun registerWithEventBus() {
        // EventBus rejects registering the same subscriber twice, so the registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun unregisterFromEventBus() {
        // Unregistering only happens when this instance is registered, so repeated calls do
        // nothing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
