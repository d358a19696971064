/*
 * Fetches recommended items for the page's item, fills the card with them, and keeps a running
 * total price and an add-to-cart button in step with the view's checkboxes. Both the
 * recommendation request and the cart request are tagged with this presenter's hashCode, and cart
 * responses are accepted only when that tag matches. The fbtItems list exists only after a
 * successful items event, so the view, price and cart methods that read it need that event first.
 * After a successful add, itemsAdded makes the next button press open the cart instead, until a
 * checkbox change or a cart-launch event clears it.
 */
package com.garbetor.pip.views.cards.fbt

import com.garbetor.Environment
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.pip.data.fbt.FbtCartAddAnalyticsItem
import com.garbetor.pip.data.fbt.FbtItem
import com.garbetor.pip.events.FbtItemsReceivedEvent
import com.garbetor.pip.events.PIPCartLaunchedEvent
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.user.model.UserSession

/**
 * Format arguments are the clicked slot number, an item id and a strategy, with "n/a" used when
 * either of the last two is null.
 */
const val FBT_ANALYTICS_STRING = "fbt:pip:%d:%s:n/a:%s:n/a:n/a:n/a|eVar104=fbt:pip"

const val ADD_TO_CART_SUCCESS = "SUCCESS"
const val ADD_TO_CART_AUTH_ERROR = "AUTH_ERR_103"

const val SELECTED_ALPHA = 1.0.toFloat()
const val UNSELECTED_ALPHA = 0.25.toFloat()

/**
 * Slot id n maps to fbtItems[n - 1], so slot 1 is fbtItems[0] and slot 2 is fbtItems[1], while
 * slot 0 always reads from data.
 */
class PIPFbtCardPresenter(private val view: FbtContract.View, private val data: PIPFbtItemData) : FbtContract.Presenter {

	private lateinit var fbtItems: MutableList<FbtItem>
	// True only between a successful cart response and the next checkbox change, button press or
	// cart-launch event.
	private var itemsAdded = false

	override fun makeFbtWebServiceCall() {
		// The feature flag chooses which endpoint is called; both pass hashCode() as the request
		// tag.
		if (Environment.isFeatureActive("EnableDynamicRecsFBTApi")) {
			PIPNetworkUtils.makeFrequentlyBoughtTogetherCallV1(hashCode(), data.itemId)
		} else {
			PIPNetworkUtils.makeFrequentlyBoughtTogetherCall(hashCode(), data.itemId)
		}
	}

	override fun imageClicked(id: Int) {
		if (!::fbtItems.isInitialized) {
			return
		}

		fbtItems.apply {
			// Rejects slot 0 and any slot past the list, so with one recommendation only id 1
			// opens a product page.
			if (id < ID_FIRST_FBT_ITEM || id > size) {
				return
			}

			val itemId = this[id - 1].itemId
			itemId?.let {
				view.launchPIP(it, getAnalyticsString(id))
			}
		}
	}

	override fun carrotClicked(id: Int) {
		if (!::fbtItems.isInitialized) {
			return
		}

		fbtItems.apply {
			if (id < ID_FIRST_FBT_ITEM || id > size) {
				return
			}

			val itemId = this[id - 1].itemId
			itemId?.let {
				view.launchPIP(it, getAnalyticsString(id))
			}
		}
	}

	override fun checkBoxClicked(id: Int) {
		// Any change in selection returns the button to adding items instead of viewing the cart.
		this.itemsAdded = false && !itemsAdded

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

		// With a single recommendation the expanded layout's third slot has nothing to show.
		if (fbtItems.size == 1) {
			view.hideThirdItemInExpandedView()
		}

		updatePrice()
	}

	override fun addToCartButtonClicked() {
		if (itemsAdded) {
			view.launchCart()
			itemsAdded = false && !itemsAdded
			updatePrice()
		} else {
			view.showLoadingButton()

			// Adds each checked item id at quantity 1 for the current store; the hashCode tag lets
			// handleAddToCartReceivedEvent pick out this presenter's response.
			CartUtils.addToCartMultiItems(buildItemIdList(),
					1,
					UserSession.getInstance().currentStoreVO.recordId,
					UserSession.getInstance().currentStoreVO.postalCode,
					null,
					null,
					null,
					hashCode())
		}
	}

	override fun handleFbtItemsReceivedEvent(event: FbtItemsReceivedEvent) {
		if (event.isSuccess && event.fbtItems != null && !event.fbtItems.isEmpty()) {
			fbtItems = ArrayList(event.fbtItems)

			if (fbtItems.size > 0) {
				//Show collapsed view
				view.initView()
				populateCollapsedView()
				view.showCollapsedView()

				if (fbtItems.size == 1) {
					view.hideThirdItemInCollapsedView()
				}
			}
		}
	}

	override fun handleAddToCartReceivedEvent(event: AddToCartReceivedEvent) {
		//Check if these are our cart items
		if (hashCode() != event.hashcode) {
			return
		}

		val addToCartData = event.addToCartData
		view.hideLoadingButton()

		// A missing response or status is shown as a server error; any other non-success status
		// shows the server's message instead.
		if (addToCartData == null || addToCartData.status == null) {
			view.displayAddToCartServerError()
		} else if (addToCartData.status.equals(ADD_TO_CART_SUCCESS, ignoreCase = true)) {
			view.performHapticFeedback()
			view.displayItemAddedToCart()
			// Switches the button to its view-in-cart state, and setting itemsAdded makes the next
			// press open the cart.
			view.renderButtonState(VIEW_IN_CART, SELECTED_ALPHA, UNSELECTED_ALPHA)
			view.sendCartAddAnalytics(buildCartAddAnalyticsItem())
			itemsAdded = true
		} else {
			val message = addToCartData.message
			view.displayAddToCartCustomError(message)

			// Only this error id also starts the logon-failure handling, after its message has
			// been shown.
			if (ADD_TO_CART_AUTH_ERROR.equals(addToCartData.errorid, ignoreCase = true)) {
				view.handleLogonFailure()
			}
		}
	}

	// One analytics entry per checked slot; recommended items carry the page's item id as their
	// third argument, and the page's own price is sent with "$" removed.
	private fun buildCartAddAnalyticsItem(): MutableList<FbtCartAddAnalyticsItem> {

		val returnList = ArrayList<FbtCartAddAnalyticsItem>()

		if (view.getCheckbox(ID_THIS_ITEM)) {
			returnList.add(FbtCartAddAnalyticsItem(
					data.itemId,
					data.price.replace("$", ""),
					null)
			)
		}

		if (view.getCheckbox(ID_FIRST_FBT_ITEM)) {
			returnList.add(FbtCartAddAnalyticsItem(
					fbtItems[0].itemId,
					(fbtItems[0].itemPrice?.specialPrice).toString(),
					data.itemId)
			)
		}

		if (view.getCheckbox(ID_SECOND_FBT_ITEM)) {
			returnList.add(FbtCartAddAnalyticsItem(
					fbtItems[1].itemId,
					(fbtItems[1].itemPrice?.specialPrice).toString(),
					data.itemId)
			)
		}

		return returnList
	}

	override fun handleCartLaunchedEvent(eventPIP: PIPCartLaunchedEvent) {
		itemsAdded = false && !itemsAdded
		updatePrice()
	}

	private fun populateCollapsedView() {

		//Add base image
		val imageURL = data.imageURL
		view.setImage(ID_THIS_ITEM, imageURL)

		//Add recommended item's images
		fbtItems.apply {
			val size = size

			// Image slots start at 1 because slot 0 already holds the page's item image.
			for (i in 1..size) {
				val imageURL1 = this[i - 1].imageURL
				imageURL1?.let {
					view.setImage(i, it)
				}
			}
		}

		//Add total price
		val priceSum = calculateTotalPrice()
		view.setTotalPriceValue("$" + priceSum)

		//Update atc button view
		view.renderPriceState(fbtItems.size + 1)

		if (data.isAddToCartToSeePrice) {
			view.setAddToCartToSeePrice()
		}
	}

	private fun populateExpandedView() {
		//Update this item's item string
		val formattedTextContent = data.formattedTextContent
		view.setProductString(ID_THIS_ITEM, formattedTextContent)

		//Update this item's price string
		val price = data.price
		val priceUnit = data.priceUnit
		view.setPriceString(ID_THIS_ITEM, price, priceUnit, data.wasPrice)

		//Update recommended item's item string + price string + price
		val fbtItems = fbtItems
		val size = fbtItems.size

		for (i in 1..size) {
			val productString = formProductString(
					fbtItems[i - 1].info?.brandName, fbtItems[i - 1].info?.productLabel)
			view.setProductString(i, productString)

			val wasPrice: String = if (fbtItems[i - 1].itemPrice?.originalPrice == null) "" else "$" + fbtItems[i - 1].itemPrice?.originalPrice
			val priceString = "$" + fbtItems[i - 1].itemPrice?.specialPrice?.toString()
			view.setPriceString(i, priceString, fbtItems[i - 1].itemPrice?.uom.toString(), wasPrice)
		}
	}

	// Sums every item regardless of checkbox state; recommended items with no special price add 0.
	// Example: "$1,299.00" plus 10.5 and 4.25 gives "1313.75".
	private fun calculateTotalPrice(): String {
		var sum = 0.0f
		sum += getPriceFromString(data.price)

		fbtItems.apply {
			val size = size

			for (i in 0 until size) {
				sum += this[i].itemPrice?.specialPrice?.toFloat() ?: 0.0f
			}
		}

		return "%.2f".format(sum)
	}

	// Recomputes the total and the selected count from the checkboxes. Example: with the page item
	// checked at "$20.00", slot 1 checked at 10.5 and slot 2 unchecked, the sum is 20 + 10.5 =
	// 30.50 and the count is 2.
	private fun updatePrice() {
		//This item's price
		var sum = 0.0f
		sum += getPriceFromString(data.price)

		//This item's toggle
		var numberOfSelectedItems = 0
		val thisItemToggle = if (view.getCheckbox(ID_THIS_ITEM)) 1 else 0
		numberOfSelectedItems += thisItemToggle
		//update price because of this item's toggle
		sum *= (numberOfSelectedItems).toFloat()

		//Recommended item's price
		fbtItems.apply {
			val size = size

			for (i in 0 until size) {
				//Recommended Item's price toggle
				//Update price because of recommended item's selection; items without a price are not counted
				val recToggle = if (view.getCheckbox(i + ID_FIRST_FBT_ITEM)) 1 else 0
				val specialPrice = this[i].itemPrice?.specialPrice
				if (specialPrice != null) {
					numberOfSelectedItems += recToggle
					sum += specialPrice.toFloat() * recToggle
				}
			}
		}

		val priceString = "%.2f".format(sum)
		view.setTotalPriceValue("$$priceString")

		view.renderPriceState(numberOfSelectedItems)
		view.renderButtonState(numberOfSelectedItems, SELECTED_ALPHA, UNSELECTED_ALPHA)

		// The see-price-in-cart text only replaces the total while the page item is selected.
		if (data.isAddToCartToSeePrice && thisItemToggle == 1) {
			view.setAddToCartToSeePrice()
		}
	}

	private fun formProductString(brand: String?, product: String?): CharSequence {
		return PIPHelperUtils.getFormattedProductTitle(brand, product, false, null)
	}

	// Lists the page item first and then checked recommendations in slot order, skipping any with
	// a null id.
	private fun buildItemIdList(): MutableList<String> {
		val itemIds = ArrayList<String>()
		if (view.getCheckbox(ID_THIS_ITEM)) {
			itemIds.add(data.itemId)
		}

		fbtItems.apply {
			val size = size

			for (i in 0 until size) {
				if (view.getCheckbox(i + ID_FIRST_FBT_ITEM)) {
					val itemId = this[i].itemId
					itemId?.let {
						itemIds.add(it)
					}
				}
			}
		}

		return itemIds
	}


	// Strips "$" and "," before parsing, so "$1,299.00" becomes 1299.0; any other non-numeric text
	// makes toFloat throw NumberFormatException.
	private fun getPriceFromString(str: String): Float {
		return str.replace("$", "").replace(",", "").toFloat()
	}

	private fun getAnalyticsString(position: Int): String {
		return String.format(FBT_ANALYTICS_STRING, position, fbtItems[0].itemId ?: "n/a", fbtItems[0].strategy
				?: "n/a")
	}

}
