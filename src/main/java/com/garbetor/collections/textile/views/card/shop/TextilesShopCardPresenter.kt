/*
 * Builds and runs a shop card that lists the textile SKUs of a collection. Loading happens in two
 * batched network phases. First the super-SKU definitions of the product ids are fetched, and from
 * them each card's variant/option groups are built. Then buy-box info is fetched for every item id
 * those groups reference, and the responses are merged into one map keyed by item id string. When
 * the last batch arrives, the cards are inflated, each card's starting item is replayed as an
 * option selection, and its price, rating, stock, shipping, image and badge views are filled. An
 * option click narrows the card to the one item shared by all its selected options and fetches
 * that item alone if it is not cached yet.
 */
package com.garbetor.collections.textile.views.card.shop

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat
import com.garbetor.R
import com.garbetor.collections.textile.data.Attribute
import com.garbetor.collections.textile.data.Item
import com.garbetor.collections.textile.data.Product
import com.garbetor.collections.textile.data.TextileSkuCardData
import com.garbetor.collections.textile.events.TextileCollectionProductsEvent
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuClickEvent
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuEvent
import com.garbetor.collections.utils.CollectionHelperUtils
import com.garbetor.collections.utils.CollectionsNetworkUtils
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.home.network.certona.response.StoreSku
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.model.AddToList
import com.garbetor.user.model.UserSession
import java.text.DecimalFormat

/**
 * Presenter for one shop card; all state below lives for the presenter's lifetime and is shared by
 * the load phases, the selection flow and the click handlers.
 */
class TextilesShopCardPresenter(val view: TextilesShopCardContract.View,
                                val textilesShopItemData: TextilesShopItemData?,
                                val collectionsNetworkUtils: CollectionsNetworkUtils.Companion,
                                val collectionHelperUtils: CollectionHelperUtils.Companion
) : TextilesShopCardContract.Presenter {

    /**
     * Counters for the buy-box info phase; makeProductInfoRequest resets the received count and
     * sets the total, and onProdfuctInfoReceived fires the startup population only when the two
     * are equal.
     */
    var itemsRequestIterationRecieved: Int = 0
    var itemsRequestTotalIterationRequired: Int = 0

    /**
     * Counters for the super-SKU phase; empty batches in onShopCardInitialized and responses in
     * onSuperSkuResponseRecieved both raise the received count, and whichever raises it to the
     * total builds the cards.
     */
    var superskuRequestIterationRecieved: Int = 0
    var superskuRequestTotalIterationRequired: Int = 0
    /**
     * Merged buy-box data keyed by item id string; the first response's map is adopted and every
     * later response's entries are put into it, so a repeated key takes the newer value.
     */
    var textileBuyBoxProductsMap: TextileBuyBoxProductsMap? = null
    /**
     * Card data keyed by product id, not a list; one entry per distinct sku productId, and every
     * selection method looks cards up by that key.
     */
    var skuCardDataList: MutableMap<String, TextileSkuCardData> = mutableMapOf()
    /**
     * Super-SKU products accumulated across all batch responses, keyed as the response skuMap keys
     * them and read by sku productId when cards are built.
     */
    var superSkuMap: MutableMap<String, Product> = mutableMapOf()

    companion object {
        // Ids are sent at most 20 per request, and the item info phase is skipped entirely above
        // 140 ids, which caps it at 7 requests.
        val MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME = 20
        val MAX_ITEMS_LIMIT_FOR_SERVICE_CALL = 140
        val INVALID_ITEM_ID = -1
    }

    override fun onShopCardInitialized() {
        // Batch count is the ceiling of skus / 20: 45 skus gives 45 / 20 = 2, remainder 5 is
        // non-zero so the total becomes 3.
        superskuRequestTotalIterationRequired = (textilesShopItemData?.skus?.size ?: 0) / MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME
        if (!(textilesShopItemData?.skus?.size?.rem(MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME) == 0)) {
            superskuRequestTotalIterationRequired++
        }

        var i = 0
        // A do-while, so at least one pass runs even when the batch total is zero.
        do {
            var productIds = ""
            // The first subList argument reads i before ++i raises it, so with 45 skus the passes
            // take ranges [0,20), [20,40) and [40,45), the last one clipped by minOf.
            textilesShopItemData?.skus?.subList(i * MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME, minOf(++i * MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME, (textilesShopItemData?.skus?.size ?: 0)))?.forEach {
                // Skus whose productId equals their itemId are plain items with no super-SKU, and
                // ids equal to the literal "111111" are also left out; the remaining ids are
                // joined with commas.
                if (it.productId != it.itemId && it.productId != "111111") {
                    productIds = if (productIds.isBlank()) it.productId else "$productIds,${it.productId}"
                }
            }

            // The progress bar is turned on only when a request actually goes out; it is turned
            // off again when the item info phase finishes.
            if (productIds.isNotEmpty()) {
                collectionsNetworkUtils.makeTextileCollectionsSuperSkuRequest(productIds, hashCode())
                view.enableProgressBar()
            } else {
                // A batch with no ids counts as received straight away, so the totals still match.
                // The sku cards and the item request are built only once every batch has arrived.
                superskuRequestIterationRecieved++
                if (superskuRequestIterationRecieved == superskuRequestTotalIterationRequired) {
                    constructSkuCardDataList(superSkuMap)

                    val list: List<String> = retrieveAllItemIDsForCollection()
                    makeProductInfoRequest(list)
                }
            }
        } while (i < superskuRequestTotalIterationRequired)
    }

    /**
     * Handles one super-SKU batch response; the arrival order of batches does not matter because
     * entries are only merged into superSkuMap.
     */
    override fun onSuperSkuResponseRecieved(event: TextileCollectionSuperSkuEvent) {
        superskuRequestIterationRecieved++
        event.skuMap?.forEach {
            superSkuMap[it.key] = it.value
        }

        // Only the batch that completes the count builds the cards and starts the item info phase,
        // so the cards see the superSkuMap of every batch.
        if (superskuRequestIterationRecieved == superskuRequestTotalIterationRequired) {
            constructSkuCardDataList(superSkuMap)

            val list: List<String> = retrieveAllItemIDsForCollection()
            makeProductInfoRequest(list)
        }
    }

    /**
     * Requests buy-box info for the given item ids in comma-joined batches of 20, each sent with
     * the current store id or "" when none is set.
     */
    fun makeProductInfoRequest(itemIdList: List<String>) {
        // Above 140 ids no info is requested; the cards are still inflated and selected, but every
        // lookup in the info map then misses.
        if (itemIdList.size > MAX_ITEMS_LIMIT_FOR_SERVICE_CALL) {
            populateShopCardViewsOnStartup()
            view.disableProgressBar()
            return
        }

        // Same ceiling as the super-SKU phase: 41 ids gives 41 / 20 = 2 plus one for the remainder
        // 1, so 3 batches.
        itemsRequestTotalIterationRequired = itemIdList.size / MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME
        if (!(itemIdList.size % MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME == 0)) {
            itemsRequestTotalIterationRequired++
        }

        var i = 0
        // Reset so that a second run of this phase counts only its own responses.
        itemsRequestIterationRecieved = 0
        do {
            var idList = ""
            itemIdList.subList(i * MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME,
                    minOf(++i * MAX_ITEMS_TO_BE_REQUESTED_AT_A_TIME, itemIdList.size)).forEach {
                idList = if (idList.isBlank()) it else "$idList,$it"
            }
            val storeId = UserSession.getInstance().recentUpdatedStoreId ?: ""
            collectionsNetworkUtils.makeProductInfoRequestBatch(idList, storeId, hashCode())
        } while (i < itemsRequestTotalIterationRequired)
    }

    /**
     * Merges one buy-box response; batch responses advance the startup count, while an individual
     * response refreshes only the card it was requested for.
     */
    override fun onProdfuctInfoReceived(event: TextileCollectionProductsEvent) {
        // If the first event carries a null map, the stored map stays null and the next event's
        // map is adopted instead.
        if (textileBuyBoxProductsMap == null) {
            textileBuyBoxProductsMap = event.textileBuyBoxProductsMap
        } else {
            event.textileBuyBoxProductsMap?.buyBoxItemMap?.forEach {
                textileBuyBoxProductsMap?.buyBoxItemMap?.put(it.key, it.value)
            }
        }

        // Startup population waits for the last batch, so every card is filled from the fully
        // merged map.
        if (event.isBatchRequest) {
            ++itemsRequestIterationRecieved
            if (itemsRequestIterationRecieved == itemsRequestTotalIterationRequired) {
                populateShopCardViewsOnStartup()
                view.disableProgressBar()
            }
        } else {
            // For an individual response, the item id is taken from the first key of that event's
            // own map; a missing map leaves INVALID_ITEM_ID, and a key that fails toInt is logged
            // and also leaves INVALID_ITEM_ID.
            var selectedItemId = INVALID_ITEM_ID
            try {
                selectedItemId = event.textileBuyBoxProductsMap?.buyBoxItemMap?.keys?.first()?.toInt() ?:
                        INVALID_ITEM_ID
            } catch (ex: Exception) {
                l.d(TextilesShopCardPresenter::class.java.simpleName, ex.message)
            }
            l.logBreadCrumbs("${TextilesShopCardPresenter::class.java.simpleName} " +
                    "Product loaded in collections with itemId = $selectedItemId and productId " +
                    "= ${event.productId}")
            updateShopCardViews(event.productId, selectedItemId)
        }
    }

    /**
     * The order matters: cards must be inflated before the default selection reloads their option
     * sets, and plain items are filled last.
     */
    fun populateShopCardViewsOnStartup() {
        populateShopCardTitle()
        populateSkuCards()
        makeDefaultSuperSkuSelection()
        populatesInfoForNonSuperSku()
    }

    /**
     * Plain skus, whose itemId equals productId, have no option groups, so their views are filled
     * directly with that item id.
     */
    private fun populatesInfoForNonSuperSku() {
        textilesShopItemData?.skus?.forEach { item ->
            if (item.itemId == item.productId) {
                updateShopCardViews(item.itemId, item.itemId.toInt())
            }
        }
    }

    private fun populateSkuCards() {
        view.inflateSkuCard(skuCardDataList)
    }

    /**
     * Builds one TextileSkuCardData per sku from the sku's own info and its super-SKU product; a
     * repeated productId overwrites the earlier card.
     */
    fun constructSkuCardDataList(superSkuMap: MutableMap<String, Product>?) {
        textilesShopItemData?.skus?.let {
            for (i in 0 until it.size) {
                val sku = it[i]
                // Null when the sku had no super-SKU response, in which case groupedItems ends up
                // empty.
                var superSku = superSkuMap?.get(sku.productId)

                var skuTitle = PIPHelperUtils.getFormattedProductTitle(sku.info.brandName,
                        sku.info.productLabel, false, null)
                // Missing rating defaults to "0.0" and a missing review count to "0".
                var rating = sku.ratingsReviews.averageRating ?: "0.0"
                var reviewCount = sku.ratingsReviews.totalReviews
                var imageUrl = ImageUtils.getImageUrl(sku.info.imageId,
                        sku.info.imageUrl, 400)
                // Every variant starts with its error flag false; reloadSuperSkuSet replaces this
                // map on each selection.
                var groupedItems = groupItemListAttributes(superSku)
                var errorMap = mutableMapOf<String, Boolean>()
                groupedItems.forEach {
                    errorMap[it.key] = false
                }
                var priceRangeText = retrieveFormattedMinMaxPrice(sku.info.minPriceRange,
                        sku.info.maxPriceRange)
                // Generic products start with no item selected; others start on the sku's own
                // itemId, which makeDefaultSuperSkuSelection later replays as option selections.
                val selectedItemId = if (!sku.info.isGenericProduct) {
                    sku.itemId.toInt()
                } else {
                    INVALID_ITEM_ID
                }
                val textileSkuCardData = TextileSkuCardData(productId = sku.productId,
                        isGenericProduct = sku.info.isGenericProduct,
                        title = skuTitle,
                        avgRating = rating,
                        totalReviews = reviewCount ?: "0",
                        imageUrl = imageUrl, finalPrice = priceRangeText,
                        groupedItems = groupedItems, selectedItemId = selectedItemId,
                        errorMap = errorMap)

                skuCardDataList[sku.productId] = textileSkuCardData
            }
        }
    }

    /**
     * For each card with a starting item, replays the options that contain that item through the
     * normal selection flow; generic cards instead get rating, add-to-cart, add-to-list and PIP
     * navigation turned off.
     */
    fun makeDefaultSuperSkuSelection() {
        skuCardDataList.forEach { skuCardData ->
            if (!skuCardData.value.isGenericProduct) {
                var selectedProductId = skuCardData.value.productId
                // One call per variant whose options contain the starting item, so each replay
                // narrows the selection further and may trigger an individual info request.
                retrieveAttributesForItem(selectedProductId, skuCardData.value
                        .selectedItemId.toString()).forEach {
                    performOnSuperSkuSelection(it.key, it.value, selectedProductId)
                }
            } else {
                // Generic cards get these four views turned off here, since their selectedItemId
                // is INVALID_ITEM_ID.
                view.hideRating(skuCardData.value.productId)
                view.disableAddToCartButton(skuCardData.value.productId)
                view.hideAddToList(skuCardData.value.productId)
                view.disablePIPNavigationArrow(skuCardData.value.productId)
            }
        }
    }

    /**
     * Maps each variant name to the option whose items contain itemId; if several options in one
     * variant contain it, the last one iterated wins, and an unknown card yields an empty map.
     */
    fun retrieveAttributesForItem(productId: String?, itemId: String?): MutableMap<String, String> {
        var attributeMap = mutableMapOf<String, String>()
        skuCardDataList[productId]?.groupedItems?.forEach { groupedItems ->
            val attributeName = groupedItems.key
            groupedItems.value.forEach {
                val attributeValue = it.key
                it.value.items.forEach { item ->
                    if (item.itemId.toString() == itemId) {
                        attributeMap[attributeName] = attributeValue
                    }
                }
            }
        }

        return attributeMap
    }

    /**
     * Formats a min and max price as a dollar range; for example 0.5 and 1234.5 give "$0.50 -
     * $1,234.50".
     */
    fun retrieveFormattedMinMaxPrice(minPrice: Double, maxPrice: Double): String {
        val df = DecimalFormat("#,###.00")
        // Without this, the "#" pattern prints values below 1 without a leading zero, such as
        // ".50".
        df.minimumIntegerDigits = 1
        var formattedMinPriceWithCommas = df.format(minPrice)
        var formattedMaxPriceWithCommas = df.format(maxPrice)
        return "\$$formattedMinPriceWithCommas - \$$formattedMaxPriceWithCommas"
    }

    /**
     * Gathers the item ids for the info phase from every option of every card, then appends the
     * itemId of each plain sku.
     */
    fun retrieveAllItemIDsForCollection(): List<String> {
        var items = mutableListOf<Item>()
        skuCardDataList.forEach {
            it.value.groupedItems?.forEach {
                it.value.forEach {
                    items.addAll(it.value.items)
                }
            }
        }

        // The sort uses the shown comparator class; its ordering decides which duplicate survives
        // distinctBy, which keeps the first occurrence of each itemId.
        if (items.size > 1) {
            items.sortWith(TextilesShopCardPresenterRetrieveAllItemIDsForCollectionInlinedSortByClosure())
        }
        return items.distinctBy {
            it.itemId
        }.map {
            it.itemId.toString()
        }.toMutableList().apply {
            // Plain skus are appended after de-duplication and are not checked against the
            // super-SKU ids.
            textilesShopItemData?.skus?.forEach {sku ->
                if (sku.itemId == sku.productId) {
                    add(sku.itemId)
                }
            }
        }
    }

    override fun onSuperSkuSelectionChanged(event: TextileCollectionSuperSkuClickEvent) {
        performOnSuperSkuSelection(event.selectedAttributeKey, event.selectedAttributeValue, event.productId)
    }

    /**
     * Full selection flow: mark the option, recompute which options of the other variants stay
     * enabled, resolve the card's single item, then fetch its info or refresh the views.
     */
    fun performOnSuperSkuSelection(attributeName: String, attributeValue: String, productID: String) {
        markAttributeValueAsSelected(attributeName, attributeValue, productID)
        reloadSuperSkuSet(attributeName, attributeValue, productID)
        updateSelectedItemForCollection(productID)

        // Read after updateSelectedItemForCollection, so this is the item the new selection
        // resolved to.
        val selectedItemId = skuCardDataList[productID]?.selectedItemId ?: INVALID_ITEM_ID
        var dataAlreadyAvaiable = textileBuyBoxProductsMap?.
                buyBoxItemMap?.containsKey(selectedItemId.toString()) ?: false

        // An uncached item is fetched on its own, and onProdfuctInfoReceived's individual branch
        // refreshes the card when it arrives; cached or unresolved items refresh now, and
        // INVALID_ITEM_ID hides or disables the item-specific views.
        if (selectedItemId != INVALID_ITEM_ID && !dataAlreadyAvaiable) {
            if (selectedItemId != INVALID_ITEM_ID){
                val storeId = UserSession.getInstance().recentUpdatedStoreId ?: ""
                collectionsNetworkUtils.makeProductInfoRequestIndividual(selectedItemId.toString(),
                        productID, storeId, hashCode())
            }
        } else {
            updateShopCardViews(productID, selectedItemId)
        }
    }

    /**
     * Refreshes every item-dependent view of one card from the cached info for itemId; each step
     * handles a missing cache entry on its own.
     */
    fun updateShopCardViews(productID: String, itemId: Int) {
        modifyStateOfAddToCartButton(itemId, productID)
        computePriceFromPriceMap(productID, itemId)
        modifyStateOfRatings(productID, itemId)
        modifyStateOfPIPNavigationArrow(productID, itemId)
        modifyStateOfAddToList(productID, itemId)

        showShippingMessage(productID, itemId)
        showQuantityOrStoreAvailablityMessage(productID, itemId)
        updateItemImage(productID, itemId)
        updateItemTitle(productID, itemId)
        updateSavingsCenterImage(productID, itemId)
    }

    /**
     * Returns a badge drawable for the item's savingsCenter, matched case-insensitively against
     * three names, or 0 meaning no badge; any exception also yields 0.
     */
    fun getSavingsCenterImage(itemId: Int): Int {
        try {
            var savingsCenter: String? = textileBuyBoxProductsMap?.buyBoxItemMap?.
                    get(itemId.toString())?.sku?.info?.savingsCenter
            if (StringUtils.isNotEmpty(savingsCenter)) {
                return if (savingsCenter.equals("Special Buys", true)) {
                    R.drawable.pricing_badges_sbotd
                } else if (savingsCenter.equals("New Lower Prices", true)) {
                    R.drawable.pricing_badges_nlp
                } else if (savingsCenter.equals("Overstock", true)) {
                    R.drawable.pricing_badges_os
                } else {
                    0
                }
            }
        } catch (e: Exception) {
            return 0
        }

        return 0
    }

    /**
     * Pulls the price strings for one item out of its cached priceMap; a missing entry passes
     * nulls, which hides every price view.
     */
    fun computePriceFromPriceMap(productId: String, itemId: Int) {
        val priceMap: Map<String, String>? = textileBuyBoxProductsMap?.
                buyBoxItemMap?.get(itemId.toString())?.priceMap

        val finalPrice = priceMap?.get("KEY_PER_UNIT_PRICING")
        val finalPriceUnit = priceMap?.get("KEY_PER_UNIT_PRICE_UNIT")
        val wasPrice = priceMap?.get("KEY_WAS_PRICING")
        val savePrice = priceMap?.get("KEY_SAVE_PERCENTAGE")
        val isMapPriceAboveOriginalPrice = priceMap?.get("KEY_MAP_ABOVE_ORIGINAL_PRICE")

        populatePrice(productId, finalPrice, finalPriceUnit, wasPrice, 
                savePrice, isMapPriceAboveOriginalPrice)
    }

    /**
     * Price display rules: the map flag "true" or a blank final price hides the final price,
     * "false" strikes it through, and an absent or any other flag shows it plainly.
     */
    fun populatePrice(productId: String, finalPrice: String?, finalPriceUnit: String?, wasPrice: String?,
                      savePrice: String?, isMapPriceAboveOriginalPrice: String?) {
        if (finalPrice.isNullOrBlank() || (isMapPriceAboveOriginalPrice != null && 
                        isMapPriceAboveOriginalPrice.equals("true", true))) {
            view.hideFinalPrice(productId)
        } else {
            if (isMapPriceAboveOriginalPrice != null && isMapPriceAboveOriginalPrice.equals("false", true)) {
                view.updateFinalPriceStrikeThrough(productId, finalPrice, finalPriceUnit ?: "")
            } else {
                view.updateFinalPrice(productId, finalPrice, finalPriceUnit ?: "")
            }
        }

        if (wasPrice.isNullOrBlank()) {
            view.hideWasPrice(productId)
        } else {
            view.updateWasPrice(productId, wasPrice)
        }

        if (savePrice.isNullOrEmpty()) {
            view.hideSavePrice(productId)
        } else {
            view.updateSavePrice(productId, savePrice)
        }

        // Map pricing is shown for any non-empty flag, so the "true" and "false" cases above both
        // show it.
        if (isMapPriceAboveOriginalPrice.isNullOrEmpty()) {
            view.hideMapPricing(productId)
        } else {
            view.showMapPricing(productId)
        }
    }

    /**
     * Updates the card whose selected item matches the event's itemId; if no card matches, only
     * the haptic feedback on success happens.
     */
    override fun onAddToCartRecieved(event: AddToCartReceivedEvent) {
        var addToCartSuccess = false
        var message: String? = null
        if (event.addToCartData != null && event.addToCartData?.status != null) {
            addToCartSuccess = event.addToCartData?.status.equals("SUCCESS", true)
            message = event.addToCartData?.message
        }

        // Success needs a status equal to "SUCCESS" ignoring case; the button then switches to the
        // view-in-cart label, which onAddToCartClicked treats as "open the cart".
        if (addToCartSuccess) {
            view.performHapticFeedback()
            retrieveProductIdFromItemId(event.itemId?.toString())?.let {
                view.showToast(view.getString(R.string.product_added_to_cart))
                view.updateAddToCartButtonText(it, view.getString(R.string.view_in_cart))
                view.hideAddToCartLoading(it)
            }
        } else if (!addToCartSuccess && event.addToCartData != null && event.addToCartData?.status != null) {
            retrieveProductIdFromItemId(event.itemId?.toString())?.let {
                view.showToast(message ?: view.getString(R.string.server_error))
                view.updateAddToCartButtonText(it, view.getString(R.string.add_to_cart))
                view.hideAddToCartLoading(it)
                // This error id, compared ignoring case, additionally hands off to the view's
                // logon failure handling.
                if("AUTH_ERR_103".equals(event.addToCartData?.errorid, true)){
                    view.handleLogonFailure()
                }
            }
        } else {
            retrieveProductIdFromItemId(event.itemId?.toString())?.let {
                view.showToast(view.getString(R.string.server_error))
                view.updateAddToCartButtonText(it, view.getString(R.string.add_to_cart))
                view.hideAddToCartLoading(it)
            }
        }
    }

    /**
     * Scans every card, so if two cards share a selected item the last one iterated wins; no match
     * returns null.
     */
    fun retrieveProductIdFromItemId(itemId: String?): String? {
        var productId: String? = null
        skuCardDataList.forEach {
            if (it.value.selectedItemId.toString() == itemId) {
                productId = it.value.productId
            }
        }
        return productId
    }

    /**
     * Only one option per variant stays selected: all are cleared first, then the chosen one is
     * selected and re-enabled.
     */
    fun markAttributeValueAsSelected(selectedAttributeName: String, selectedAttributeValue: String, productId: String) {
        skuCardDataList[productId]?.groupedItems?.get(selectedAttributeName)?.forEach {
            it.value.isSelected = false
        }
        skuCardDataList[productId]?.groupedItems?.get(selectedAttributeName)?.get(selectedAttributeValue)?.apply {
            this.isSelected = true
            this.isDisabled = false
        }
    }

    /**
     * Add-to-cart is enabled only for a resolved item whose cached store data is fulfillable and
     * not out of stock online; a missing cache entry disables it.
     */
    fun modifyStateOfAddToCartButton(selectedItemId: Int, productId: String) {
        var productResponse = textileBuyBoxProductsMap?.buyBoxItemMap?.get(selectedItemId.toString())?.storeSku
        if (selectedItemId == INVALID_ITEM_ID || productResponse?.fulfillmentOptions?.isFulfillable
                != true || collectionHelperUtils.isOutOfStockOnline(productResponse)) {
            view.disableAddToCartButton(productId)
        } else {
            view.enableAddToCartButton(productId)
        }
    }

    /**
     * With a resolved item, missing cached rating and review values both default to "0".
     */
    fun modifyStateOfRatings(productId: String, selectedItemId: Int) {
        if (selectedItemId == INVALID_ITEM_ID) {
            view.hideRating(productId)
        } else {
            val rating = textileBuyBoxProductsMap?.buyBoxItemMap?.get(selectedItemId.toString())?.sku?.ratingsReviews?.averageRating ?: "0"
            val reviewCount = textileBuyBoxProductsMap?.buyBoxItemMap?.get(selectedItemId.toString())?.sku?.ratingsReviews?.totalReviews ?: "0"
            view.showRating(productId, reviewCount, rating)
        }
    }

    fun modifyStateOfPIPNavigationArrow(productId: String, selectedItemId: Int) {
        if (selectedItemId == INVALID_ITEM_ID) {
            view.disablePIPNavigationArrow(productId)
        } else {
            view.enablePIPNavigationArrow(productId)
        }
    }

    fun modifyStateOfAddToList(productId: String, selectedItemId: Int) {
        if (selectedItemId == INVALID_ITEM_ID) {
            view.hideAddToList(productId)
        } else {
            view.showAddToList(productId)
        }
    }

    /**
     * Recomputes the other variants against the items of the chosen option and builds a fresh
     * error map. For example, if Color=Red has items {1,2} and Size=L has only item 3, then L is
     * disabled and deselected, and Size is flagged.
     */
    fun reloadSuperSkuSet(selectedAttributeName: String, selectedAttributeValue: String, productId: String) {
        var errorMap = mutableMapOf<String, Boolean>()
        errorMap[selectedAttributeName] = false
        skuCardDataList[productId]?.groupedItems?.apply {
            // If the chosen option is missing, the groups stay unchanged but the error map is
            // still replaced and the view reloaded.
            val items = get(selectedAttributeName)?.get(selectedAttributeValue)?.items
            if (items != null) {
                // Replacing the value under a key already present leaves the key set unchanged, so
                // this iteration goes on while each variant is rewritten.
                forEach {
                    val mutatedMap = it.value.toMutableMap()
                    val attributeName = it.key
                    if (it.key != selectedAttributeName) {
                        it.value.forEach {
                            val attributeValue = it.key
                            var userSelected = false
                            var disable = true
                            // An option stays enabled if it shares any item id with the chosen
                            // option, and stays selected only if it was selected and stays
                            // enabled.
                            it.value.items.forEach { attributeItem ->
                                for (item in items) {
                                    if (item.itemId == attributeItem.itemId) {
                                        if (it.value.isSelected) {
                                            userSelected = true
                                        }
                                        disable = false
                                    }
                                }
                            }
                            // A new Attribute is stored with the recomputed flags, keeping the
                            // option's id, swatch, sequence and items.
                            mutatedMap[attributeValue] = Attribute(userSelected, disable, it.value.optionId, it.value.swatchurl, it.value.sequence, it.value.items)
                        }
                        // This reads the variant before it is replaced below, so it tells whether
                        // the user had picked something there before this selection.
                        val skipAttributeValidation = skuCardDataList[productId]?.groupedItems?.
                                get(attributeName)?.any { it.value.isSelected } ?: false
                        val shouldBePartial = skuCardDataList[productId]?.errorMap?.get(attributeName) ?: false
                        val isValidSelected = mutatedMap.any { it.value.isSelected }

                        // A variant is flagged when it had a selection or was already flagged and
                        // none of its options is still selected.
                        if ((skipAttributeValidation || shouldBePartial) && !isValidSelected){
                            errorMap[attributeName] = true
                        } else {
                            errorMap[attributeName] = false
                        }
                        this[attributeName] = mutatedMap
                    }
                }
            }
            // The stored error map is read later by getSelectedAttributeNameAndValue and by the
            // next call of this method.
            skuCardDataList[productId]?.errorMap = errorMap
            view.reloadSuperSkuSets(productId, this, errorMap)
            // Any change of options resets the button to add-to-cart, even if it showed the
            // view-in-cart label before.
            view.updateAddToCartButtonText(productId, view.getString(R.string.add_to_cart))
        }
    }

    /**
     * Resolves the card's item as an id present in the selected option of every variant. Example:
     * with Red having {1,2} and L having {2,3}, the list is [1,2,2,3], and only id 2 appears
     * twice, once per variant.
     */
    fun updateSelectedItemForCollection(productId: String) {
        var selectedItems = mutableMapOf<String, List<Item>>()
        skuCardDataList[productId]?.groupedItems?.forEach {
            var items = mutableListOf<Item>()
            val attributeName = it.key
            it.value.forEach {
                if (it.value.isSelected) {
                    items.addAll(it.value.items)
                }
            }
            selectedItems.put(attributeName, items)
        }

        var list = mutableListOf<Item>()
        selectedItems.values.toList().forEach {
            it.forEach {
                list.add(it)
            }
        }

        // Counting occurrences works because each variant has at most one selected option; a
        // variant with nothing selected adds nothing, so no id can reach the count.
        val itemFrequencyMap = list.groupBy { it.itemId }
        var commonItems = mutableMapOf<Int, List<Item>>()
        itemFrequencyMap.forEach {
            if (it.value.size == selectedItems.size) {
                commonItems.put(it.key, it.value)
            }
        }

        // With no common id, or no variants at all, the card gets INVALID_ITEM_ID; with several
        // common ids, the first group key wins.
        val selectedItemId = if (commonItems.keys.size == 0) {
            INVALID_ITEM_ID
        } else {
            commonItems.keys.first()
        }

        skuCardDataList[productId]?.selectedItemId = selectedItemId
    }

    /**
     * Turns the super-SKU index into variant name → option long name → Attribute. Each index key
     * is split into equal-width slices, one per variant, and the value under that key is an item
     * id.
     */
    private fun groupItemListAttributes(product: Product?): MutableMap<String, Map<String, Attribute>> {
        var groupedItems = mutableMapOf<String, Map<String, Attribute>>()

        product?.let { product ->
            var bitCountForOption: Int? = null
            // The slice width comes from the longest key, starting from the first key's length.
            bitCountForOption = product.sskuIndex?.ssku?.keys?.first()?.length

            product.sskuIndex?.ssku?.forEach {
                val keyAsStringLength = it.key.length
                if (keyAsStringLength > (bitCountForOption ?: 0)) {
                    bitCountForOption = keyAsStringLength
                }
            }

            // For example, 6-character keys over 2 variants give a width of 3: variant 0 reads
            // characters 0 to 3, and variant 1 reads characters 3 to 6.
            val bitCountForVariant = bitCountForOption?.div(product.variants.size)

            var index = 0
            product.variants.forEach {
                var attributes = mutableMapOf<String, Attribute>()

                it.options.sortedWith(TextilesShopCardPresenterClosure()).forEach {
                    val optionId = it.optionId
                    val optionName = it.optionName
                    var items = mutableListOf<Item>()

                    // For example, key "001002" with value "12345" adds item 12345 to option "001"
                    // of the first variant and to option "002" of the second.
                    bitCountForVariant?.let { indexUpto ->
                        product.sskuIndex?.ssku?.forEach {
                            // Keys shorter than this variant's slice are skipped, so they
                            // contribute no item to this variant.
                            if (it.key.length >= (indexUpto * index) + indexUpto) {
                                val bit = it.key.substring((indexUpto * index), ((indexUpto * index) + indexUpto))
                                if (bit == optionId) {
                                    // The item carries the index value as an Int (0 when it is
                                    // missing) and the variant name and option name.
                                    items.add(Item(product.sskuIndex?.ssku?.get(it.key)?.toInt() ?: 0, "", product.variants[index].variantName, optionName))
                                }
                            }
                        }
                    }

                    val attribute = Attribute(optionId = optionId, isSelected = false, isDisabled = false,
                            swatchurl = it.swatchUrl, sequence = product.variants[index].sequence, items = items)
                    // Options are keyed by their long name, and options sharing a long name
                    // overwrite each other.
                    attributes.put(it.optionLongName, attribute)
                }
                val variantName = it.variantName
                groupedItems.put(variantName, attributes)
                index++
            }
        }

        return groupedItems
    }

    /**
     * Replaces the card title with the cached item's brand and label; an unresolved item or
     * missing info leaves the title unchanged.
     */
    fun updateItemTitle(productId: String, itemId: Int) {
        if (itemId == INVALID_ITEM_ID) {
            return
        }

        val info = textileBuyBoxProductsMap?.buyBoxItemMap?.get(itemId.toString())?.sku?.info
                ?: return
        PIPHelperUtils.getFormattedProductTitle(info.brandName, info.productLabel, false, null)?.let { title ->
            view.updateTitle(productId, title)
        }
    }

    /**
     * Shows the bulk-price badge when both the bulk price and its threshold quantity are
     * non-empty; otherwise the savings-center badge; otherwise the image is hidden.
     */
    fun updateSavingsCenterImage(productId: String, itemId: Int) {
        if (itemId == INVALID_ITEM_ID) {
            view.hideSavingsImage(productId)
            return
        }

        val priceMap = textileBuyBoxProductsMap?.
                buyBoxItemMap?.get(itemId.toString())?.priceMap
        var bulkPrice: String? = priceMap?.get("KEY_BULK_PRICING")
        var thresholdQty = priceMap?.get("KEY_BULK_PRICE_THRESHOLD_QUANTITY")
        var id = getSavingsCenterImage(itemId)

        if (StringUtils.isNotEmpty(bulkPrice) && StringUtils.isNotEmpty(thresholdQty)) {
            id = R.drawable.bulk_price
        }

        if (id != 0) {
            view.updateSavingsImage(productId, id)
        } else {
            view.hideSavingsImage(productId)
        }
    }

    /**
     * Uses the last media entry whose height is "300" and whose type is "IMAGE"; if none matches,
     * the current image is kept.
     */
    fun updateItemImage(productId: String, itemId: Int) {
        if (itemId == INVALID_ITEM_ID) {
            return
        }

        var mediaEntry: List<MediaEntry?>? = textileBuyBoxProductsMap?.buyBoxItemMap?.
                get(itemId.toString())?.sku?.media?.mediaEntry
        var url: String? = null
        mediaEntry?.forEach {
            if (it == null) {
                return@forEach
            }

            val height = it.height ?: ""
            val type = it.mediaType ?: ""

            if (height == "300") {
                if (type == "IMAGE") {
                    url = it.location
                }
            }
        }

        url?.let {
            view.updateItemImage(productId, it)
        }
    }

    /**
     * Both messages are hidden first, so a stale message from the previous item never stays
     * visible.
     */
    fun showQuantityOrStoreAvailablityMessage(productId: String, itemId: Int) {
        view.hideQuantityMessage(productId)
        view.hideStoreAvailablityMessage(productId)
        if (itemId == INVALID_ITEM_ID) {
            return
        }

        val productResponse: StoreSku? = textileBuyBoxProductsMap?.
                buyBoxItemMap?.get(itemId.toString())?.storeSku
        val product: com.garbetor.home.network.certona.response.Sku? = textileBuyBoxProductsMap?.
                buyBoxItemMap?.get(itemId.toString())?.sku

        if (productResponse != null) {
            // A positive quantity shows the quantity message; otherwise the store availability
            // message is shown when the cached sku data exists.
            val qty: Int = collectionHelperUtils.loadQuantityMessage(productResponse)?.toInt() ?: 0
            if (qty > 0) {
                view.showQuantityMessage(productId, qty.toString())
            } else {
                product?.let {
                    val storeAvailibityMsg = collectionHelperUtils.loadStoreAvailabilityMessage(productResponse, it)
                    view.showStoreAvailablityMessage(productId, storeAvailibityMsg)
                }
            }
        }
    }

    /**
     * Any missing part of the cached entry hides the shipping message; a present entry without a
     * per-unit price leaves the message as it was.
     */
    fun showShippingMessage(productId: String, itemId: Int) {
        var priceMap = textileBuyBoxProductsMap?.buyBoxItemMap?.get(itemId.toString())?.priceMap
        var shipping = textileBuyBoxProductsMap?.buyBoxItemMap?.get(itemId.toString())?.shipping
        var productResponse = textileBuyBoxProductsMap?.buyBoxItemMap?.get(itemId.toString())?.storeSku
        var product = textileBuyBoxProductsMap?.buyBoxItemMap?.get(itemId.toString())?.sku

        if (priceMap == null || shipping == null || productResponse == null || product == null) {
            view.hideShippingMessage(productId)
            return
        }

        // The helper's message is parsed as HTML before it is shown.
        priceMap["KEY_PER_UNIT_PRICING"]?.let {
            val shippingMessage = HtmlCompat.fromHtml(collectionHelperUtils.loadShippingMessage(shipping, productResponse, product, it), HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.showShippingMessage(productId, shippingMessage)
        }
    }

    /**
     * Shows the sku count in parentheses, for example " (12)" for 12 skus.
     */
    private fun populateShopCardTitle() {
        textilesShopItemData?.skus?.let {
            particulatQuantity ->
            view.setSkuCount(" (${particulatQuantity.size})")
        }
    }

    /**
     * Builds "key: value" with only the "key: " part bolded, using the variant's selected option.
     */
    override fun getSelectedAttributeNameAndValue(productId: String, key: String): CharSequence {
        var selectedValue = "$key: "
        var selectedAttribute = ""

        skuCardDataList[productId]?.groupedItems?.let { it[key]?.forEach { if (it.value.isSelected) {
            selectedAttribute = it.key
        }}}

        var errorMapForTheKey = skuCardDataList[productId]?.errorMap?.let {
            it[key]
        } ?: false

        // With no selection, the please-select text appears only when the variant is not flagged,
        // so a flagged variant shows just "key: ".
        if (selectedAttribute.isBlank() && !errorMapForTheKey){
            selectedAttribute = view.getString(R.string.please_select)
        }

        val spannableString = SpannableString(selectedValue + selectedAttribute)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, selectedValue.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * The button's current text decides the action: the add-to-cart label adds the selected item
     * with quantity 1, and any other label opens the cart and restores the add-to-cart label.
     */
    override fun onAddToCartClicked(productId: String, buttonText: String) {
        if (buttonText == view.getString(R.string.add_to_cart)) {
            val selectedItemId: Int? = skuCardDataList[productId]?.selectedItemId
            val storeId = UserSession.getInstance().getLocalizedStoreVO().recordId
            val zipCode = UserSession.getInstance().getLocalizedStoreVO().postalCode

            CartUtils.makeAddToCartTouchWebService(selectedItemId.toString(), 1, storeId,
                    zipCode, null, null, null, hashCode())
            view.showAddToCartLoading(productId)
            view.hideAddToCartButton(productId)

            //Analytics
            val pipLayer = PIPAnalyticsLayer(AnalyticsBaseLayer())
            pipLayer.productID = selectedItemId?.toString()
            // The analytics price strips dollar signs and commas, so "$1,234.50" is sent as
            // "1234.50".
            var prodPrice = textileBuyBoxProductsMap?.buyBoxItemMap?.
                    get(selectedItemId.toString())?.priceMap?.
                    get("KEY_PER_UNIT_PRICING")?.
                    replace(Regex("[\$,]"), "")
            pipLayer.prodPrice = prodPrice
            pipLayer.productFulfillment = "ShipToHome"
            pipLayer.prodUnits = "1"
            pipLayer.cartAddLocation = "collections>n/a>buybelt>n/a>atc>n/a"
            pipLayer.trackEvent("cart add")
        } else {
            view.launchCart()
            view.updateAddToCartButtonText(productId, view.getString(R.string.add_to_cart))
        }
    }

    /**
     * Opens the product page only for a resolved item; the breadcrumb is logged for any known
     * card, including one with INVALID_ITEM_ID.
     */
    override fun onNavigateToPIP(productId: String) {
        skuCardDataList[productId]?.let { card ->
            val itemId: Int = card.selectedItemId
            if (itemId != INVALID_ITEM_ID) {
                view.launchPIP(itemId.toString())
            }
            l.logBreadCrumbs("${TextilesShopCardPresenter::class.java.simpleName} " +
                    "Navigating to PIP from collections with productId = $itemId")
        }
    }

    /**
     * Does nothing for an unknown card; missing image, label, brand or price fall back to "".
     */
    override fun onAddToListClicked(productId: String) {
        val selectedItemId = skuCardDataList[productId]?.selectedItemId?.toString() ?: return
        val imageUrl = skuCardDataList[productId]?.imageUrl ?: ""
        val productLabel = textileBuyBoxProductsMap?.buyBoxItemMap?.get(selectedItemId)
                ?.sku?.info?.productLabel ?: ""
        val brandName = textileBuyBoxProductsMap?.buyBoxItemMap?.get(selectedItemId)
                ?.sku?.info?.brandName ?: ""
        val price = textileBuyBoxProductsMap?.buyBoxItemMap?.get(selectedItemId)
                ?.priceMap?.get("KEY_PER_UNIT_PRICING") ?: ""

        val addToListDataModal: AddToList =
                collectionHelperUtils.constructAddToListData(brandName, selectedItemId,
                        imageUrl, productLabel, price)
        val listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
        listsAnalyticsLayer.addToListAnalytics.listAddRevenue = addToListDataModal.finalPrice
        listsAnalyticsLayer.addToListAnalytics.listAddUnits = "1"
        view.launchBottomAddToListFragment(addToListDataModal, listsAnalyticsLayer)
    }
}
