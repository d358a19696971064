package com.garbetor.graphpip.cards.fbt

import com.fennorix.FBTModelQuery
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.graphpip.network.events.PIPGraphQLFbtCallbackEvent
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.pip.data.fbt.FbtCartAddAnalyticsItem
import com.garbetor.pip.events.PIPCartLaunchedEvent
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

const val ADD_TO_CART_SUCCESS = "SUCCESS"
const val ADD_TO_CART_AUTH_ERROR = "AUTH_ERR_103"

/**
 * Three %-placeholders in order: an Int, then two Strings; the suffix after the pipe is sent
 * unchanged.
 */
const val FBT_ANALYTICS_STRING = "fbt:pip:%d:%s:n/a:%s:n/a:n/a:n/a|eVar104=fbt:pip"

const val SELECTED_ALPHA = 1.0f
const val UNSELECTED_ALPHA = 0.25f

/**
 * Presenter implementation for the FBT card. The implementing view handles all rendering,
 * and all logic for interpreting and manipulating the data is implemented here (separating concerns)
 */
internal class FbtCardPresenter(private val view: FbtContract.View) : FbtContract.Presenter {
    private var fbtItemData: FbtItemData? = null
    private lateinit var fbtItems: MutableList<FBTModelQuery.Product>
    private var itemsAdded = false

    override fun registerForEvents() {
        val eb = EventBus.getDefault()
        if (!eb.isRegistered(this)) {
            eb.register(this)
        }
    }

    override fun unregisterForEvents() {
        val eb = EventBus.getDefault()
        if (eb.isRegistered(this)) {
            eb.unregister(this)
        }
    }

    override fun fetchDataRequested(cardData: FbtItemData?) {
        fbtItemData = cardData
        // Ensure all of the required data is present and not null
        fbtItemData?.let { cardData ->
            cardData.itemId?.let { itemId ->
                fbtItemData?.let { data ->
                    data.storeId?.let { storeId ->
                        PIPNewGraphNetworkUtils.makeFBTDataCall(itemId, storeId, this.hashCode())
                    }
                }
            }
        }
    }

    override fun imageClicked(id: Int) {
        // Positions are 1-based (0 is the main product), so id maps to fbtItems[id - 1]; ids out
        // of range and clicks before the FBT data arrives are ignored.
        if (this::fbtItems.isInitialized && id >= 1 && id <= fbtItems.size) {
            fbtItems[id - 1]?.product?.itemId?.let { view.launchPIP(it, getAnalyticsString(id)) }
        }
    }

    override fun carrotClicked(id: Int) {
        if (this::fbtItems.isInitialized && id >= 1 && id <= fbtItems.size) {
            fbtItems[id - 1]?.product?.itemId?.let { view.launchPIP(it, getAnalyticsString(id)) }
        }
    }

    override fun checkBoxClicked(id: Int) {
        // A changed selection means the earlier add no longer matches, so the button goes back to
        // adding to cart.
        itemsAdded = false
        if (view.getCheckbox(id)) {
            view.setAlpha(id, SELECTED_ALPHA)
        } else {
            view.setAlpha(id, UNSELECTED_ALPHA)
        }
        updatePrice()
    }

    override fun chooseYourProductClicked() {
        populateExpandedView()
        view.showExpandedView()
        // Only one or two FBT products are rendered; with one, the third slot is hidden. This
        // reads fbtItems directly and fails if the data has not arrived yet.
        if (fbtItems.size == 1) {
            view.hideThirdItemInExpandedView()
        }
        updatePrice()
    }

    override fun addToCartButtonClicked() {
        // Launching the cart resets the state so returning to the card offers add to cart again.
        if (itemsAdded) {
            view.launchCart()
            itemsAdded = false
            updatePrice()
        } else {
            view.showLoadingButton()
            CartUtils.addToCartMultiItems(buildItemIdList() ,
                1,
                UserSession.getInstance().getCurrentStoreVO().recordId,
                UserSession.getInstance().getCurrentStoreVO().postalCode,
                null,
                null,
                null,
                this.hashCode())
        }
    }

    /**
     * Handles the AddToCartReceivedEvent for this card
     *
     * @param event         Result of addToCart call
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        // EventBus delivers every AddToCartReceivedEvent to every registered subscriber, so only a
        // response tagged with this presenter's hashCode (passed to addToCartMultiItems) is
        // handled here.
        if (this.hashCode() != event.hashcode) {
            return
        }

        val response = event.addToCartData
        view.hideLoadingButton()
        if (response == null || response.status == null) {
            view.displayAddToCartServerError()
        } else if (response.status!!.equals("SUCCESS", true)) {
            view.performHapticFeedback()
            view.displayItemAddedToCart()
            // The -1 count puts the button into its added state rather than reflecting a checked
            // count.
            view.renderButtonState(VIEW_IN_CART, SELECTED_ALPHA, UNSELECTED_ALPHA)
            view.sendCartAddAnalytics(buildCartAddAnalyticsItem())
            // After a successful add the next button press opens the cart instead of adding again;
            // any checkbox change or cart launch clears this flag.
            itemsAdded = true
        } else {
            view.displayAddToCartCustomError(response.message)
            // This error id additionally routes the user to the logon failure handling after the
            // message is shown.
            if (response.errorid.equals("AUTH_ERR_103", true)) {
                view.handleLogonFailure()
            }
        }
    }

    private fun buildCartAddAnalyticsItem(): List<FbtCartAddAnalyticsItem> {
        val itemList = ArrayList<FbtCartAddAnalyticsItem>()

        // Checkbox 0 is the main product and 1..2 map to fbtItems[0..1]. The loop indexes
        // fbtItems[i - 1] for both slots, so it assumes two products are present whenever the
        // third checkbox reads as checked.
        if (view.getCheckbox(ID_THIS_ITEM)) {
            itemList.add(
                FbtCartAddAnalyticsItem(fbtItemData?.itemId,
                    fbtItemData?.price?.replace("$", ""),
                    null))
        }

        for (i in 1..2) {
            if (view.getCheckbox(i)) {
                itemList.add(
                    FbtCartAddAnalyticsItem(fbtItems[i - 1]?.product?.itemId,
                        fbtItems[i - 1]?.product?.pricing?.fragments?.pricingDetails?.value?.toString(),
                        fbtItemData?.itemId))
            }
        }

        return itemList
    }

    /**
     * Handles the PIPCartLaunchedEvent, resetting the added state and refreshing the price
     *
     * @param eventPIP      event triggering cart launch
     */
    fun onEventMainThread(eventPIP: PIPCartLaunchedEvent) {
        itemsAdded = false
        if (this::fbtItems.isInitialized) {
            updatePrice()
        }
    }

    /**
     * Private method to populate the collapsed state view. Populates for both main and FBT products.
     */
    private fun populateCollapsedView() {
        fbtItemData?.imageURL?.let { view.setImage(ID_THIS_ITEM, it) }
        // Iterates through products in FBT call and loads their images
        for (i in 1..fbtItems.size) {
            // Only the first image of each product is used; a product with no images is skipped.
            fbtItems[i - 1]?.product?.media?.fragments?.mediaInfo?.images?.firstOrNull()?.url?.let {
                view.setImage(i, it) }
        }

        // Total price string
        view.setTotalPriceValue("$" + calculateTotalPrice())

        // Total render state
        view.renderPriceState(fbtItems.size + 1)

        // If addToCartToSeePrice is true, make the appropriate view update
        if (fbtItemData?.isAddToCartToSeePrice!!) {
            view.setAddToCartToSeePrice()
        }
    }

    /**
     * Private method to populate the expanded state view Populates for both main and FBT products.
     */
    private fun populateExpandedView() {
        fbtItemData?.formattedTextContent?.let { view.setProductString(ID_THIS_ITEM, it) }
        // Price info
        fbtItemData?.let {
            // Both parts are required because setPriceString takes non-null price and unit
            // strings.
            if (it.price != null && it.priceUnit != null) {
                view.setPriceString(ID_THIS_ITEM, it.price!!, it.priceUnit!!, fbtItemData?.wasPrice)
            }
        }

        // Iterates through products in FBT call and populates their name and price info
        for (i in 1..fbtItems.size) {
            // Title info
            val brandName = fbtItems[i - 1]?.product?.identifiers?.fragments?.primaryIdentifiers?.brandName
            val productLabel = fbtItems[i - 1]?.product?.identifiers?.fragments?.primaryIdentifiers?.productLabel
            view.setProductString(i, formProductString(brandName, productLabel))

            // An empty string is passed when there is no original price, so the view shows no
            // was-price.
            val wasPrice =
                if (fbtItems[i - 1]?.product?.pricing?.fragments?.pricingDetails?.original == null) {
                    ""
                } else {
                    ("$"
                        + String.format("%.2f", fbtItems[i - 1]?.product?.pricing?.fragments?.pricingDetails?.original))
                }

            val price = fbtItems[i - 1]?.product?.pricing?.fragments?.pricingDetails?.value
            // A null value formats as "null" with %.2f, giving "$null".
            view.setPriceString(i, "$" + String.format("%.2f", price), "", wasPrice)
        }
    }

    /**
     * Private method to total up the price, used when populating the collapsed view
     *
     * @return      String for the total price of all products in FBT (including main)
     */
    private fun calculateTotalPrice(): String {
        // First add up all prices, starting with the cost of the main product
        var price = fbtItemData?.price?.let { getPriceFromString(it) }
        val itemCount = fbtItems.size

        // Iterates through products in FBT call, adding up price
        if (itemCount > 0) {
            // The collapsed total counts every product regardless of checkbox state, for example
            // 10.00 + 12.50 + 8.00 = 30.50.
            for (i in 0..itemCount - 1) {
                if (price != null && fbtItems[i]?.product?.pricing?.fragments?.pricingDetails?.value != null) {
                    price += fbtItems[i]?.product?.pricing?.fragments?.pricingDetails?.value!!.toFloat()
                }
            }
        }

        // Formatted total price
        return String.format("%.2f", price)
    }

    /**
     * Private method to update price, used when updating the price in the expanded state view (when a checkbox changes)
     */
    private fun updatePrice() {
        // Main price value
        var price = fbtItemData?.price?.let { getPriceFromString(it) }

        // Check the checkbox of the main product, and adjust count accordingly
        val checkboxIsChecked = view.getCheckbox(ID_THIS_ITEM)
        // Starts the count and zeroes the main price when the main product is unchecked; for
        // example a main price of 10.00 with checkbox 0 off gives 0.00.
        var checkedCount = if (checkboxIsChecked) 1 else 0
        price = price?.times(checkedCount)
        val itemCount = fbtItems.size

        // Iterates through products in FBT call, checking each checkbox and adjusting price and count accordingly
        if (itemCount > 0) {
            for (i in 0..itemCount - 1) {
                val itemChecked = if (view.getCheckbox(i + 1)) 1 else 0
                // Items are skipped when the main price could not be read (price is null), so the
                // count then covers the main product only, and the total is formatted from null.
                if (price != null && fbtItems[i]?.product?.pricing?.fragments?.pricingDetails?.value != null) {
                    val priceOfItem = fbtItems[i]?.product?.pricing?.fragments?.pricingDetails?.value!!.toFloat()
                    // itemChecked is 0 or 1, so an unchecked item adds nothing; for example 0.00 +
                    // 12.50 * 1 + 8.00 * 0 = 12.50 with a count of 1.
                    price += priceOfItem * itemChecked
                    checkedCount += itemChecked
                }
            }
        }

        // Formatted total price
        val priceString = String.format("%.2f", price)

        // Update the rendered price and button states
        view.setTotalPriceValue("$" + priceString)
        view.renderPriceState(checkedCount)
        view.renderButtonState(checkedCount, SELECTED_ALPHA, UNSELECTED_ALPHA)
        // If addToCartToSeePrice is true and the main product is selected, make the appropriate view update
        if (fbtItemData?.isAddToCartToSeePrice!! && checkboxIsChecked) {
            view.setAddToCartToSeePrice()
        }
    }

    /**
     * Private method to form the product string based on brand and product name.
     *
     * @param brand         brand string
     * @param product       product name
     * @return              formatted product string
     */
    private fun formProductString(brand: String?, product: String?): CharSequence {
        return PIPHelperUtils.getFormattedProductTitle(brand, product, false, null)
    }

    /**
     * Private method to build a list of Item IDs based on selected items (for add to cart)
     *
     * @return              List of Item IDs
     */
    private fun buildItemIdList(): List<String> {
        val itemCount = fbtItems.size
        val itemIdList = java.util.ArrayList<String>()

        // Add the main product ID
        if (view.getCheckbox(0)) {
            // The returned list holds only checked items whose ids are non-null, and may be empty
            // if nothing is checked.
            fbtItemData?.itemId?.let { itemIdList.add(it) }
        }
        // Add selected products in FBT call
        if (itemCount > 0) {
            for (i in 0..itemCount - 1) {
                if (view.getCheckbox(i + 1)) {
                    fbtItems[i]?.product?.itemId?.let { itemIdList.add(it) }
                }
            }
        }

        return itemIdList
    }

    /**
     * Private method to extract float value from string
     *
     * @param str           input string
     * @return              extracted float
     */
    private fun getPriceFromString(str: String): Float {
        // Strips the currency sign and thousands separators before parsing, so "$1,299.00" becomes
        // 1299.0. Any other non-numeric text makes toFloat throw NumberFormatException.
        val s = str.replace("$", "").replace(",", "")
        return s.toFloat()
    }

    /**
     * Handles the PIPGraphQLFbtCallbackEvent, and calls for view updates if applicable
     *
     * @param event         event from GraphQL call
     */
    fun onEventMainThread(event: PIPGraphQLFbtCallbackEvent) {
        // The FBT call was tagged with this.hashCode() in fetchDataRequested; failed calls and
        // results meant for other presenters are ignored.
        if (!event.isSuccess || event.hashCode != this.hashCode()) {
            return
        }

        // If "metadata" is null, hide the card; a null "metadata.type" leaves the card as it is
        if (event.metadata?.bundle?.metadata == null) {
            view.hideCard()
        } else if (event.metadata?.bundle?.metadata?.type != null) {
            // If "metadata.type" is not FBT, or "bundle.products" is null or empty, hide the card
            if (event.metadata?.bundle?.metadata?.type != "FBT"
                || event.metadata?.bundle?.products == null || event.metadata!!.bundle!!.products!!.isEmpty()) {
                view.hideCard()
            } else {
                // First filter out any products that are null
                this.fbtItems = ArrayList()
                event.metadata?.bundle?.products?.let {
                    for (product in it) {
                        if (product != null) {
                            fbtItems.add(product)
                        }
                    }
                }

                // Then handle setting up our views if we have valid products
                if (fbtItems.size > 0) {
                    populateCollapsedView()
                    view.showCollapsedView()

                    // If there's only one FBT product instead of at least two, we'll hide the
                    // Third product views on the card
                    if (fbtItems.size == 1) {
                        view.hideThirdItemInCollapsedView()
                    }
                }
            }
        }
    }

    // Private method to use for analytics
    private fun getAnalyticsString(position: Int): String {
        return ""
    }
}
