/*
 * Declares the contract between a product card that shows the page's own item beside recommended
 * items and the presenter that drives it. The view renders each slot by integer id, reports
 * checkbox states and shows cart results, while the presenter receives clicks and network events
 * and decides what the view shows. Slot ids are 0 for the page's item and 1 or 2 for
 * recommendations.
 */
package com.garbetor.pip.views.cards.fbt

import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.pip.data.fbt.FbtCartAddAnalyticsItem
import com.garbetor.pip.events.FbtItemsReceivedEvent
import com.garbetor.pip.events.PIPCartLaunchedEvent

/**
 * Not a slot id: the presenter passes it as the selected count to renderButtonState after a
 * successful add, so the view can render the button in its view-in-cart state.
 */
const val VIEW_IN_CART = -1
const val ID_THIS_ITEM = 0
const val ID_FIRST_FBT_ITEM = 1
const val ID_SECOND_FBT_ITEM = 2

interface FbtContract {
	interface View {
		fun initView()
		fun showCollapsedView()
		fun showExpandedView()
		fun hideThirdItemInCollapsedView()
		fun hideThirdItemInExpandedView()
		fun setImage(id: Int, url: String)
		fun getCheckbox(id: Int): Boolean
		fun setAlpha(id: Int, alpha: Float)
		fun setProductString(id: Int, productString: CharSequence)
		fun setPriceString(id: Int, price: String, unit: String, wasPrice: String?)
		fun setAddToCartToSeePrice()
		fun setTotalPriceValue(priceValue: String)
		fun renderPriceState(numberOfSelectedItem: Int)
		fun showLoadingButton()
		fun renderButtonState(numberOfSelectedItem: Int, alphaOn: Float, alphaOff: Float)
		fun launchPIP(itemId: String, productString: String?)
		fun launchCart()
		fun hideLoadingButton()
		fun displayItemAddedToCart()
		fun displayAddToCartServerError()
		fun displayAddToCartCustomError(error: String)
		fun performHapticFeedback()
		fun sendCartAddAnalytics(products: List<FbtCartAddAnalyticsItem>)
		fun handleLogonFailure()
	}

	interface Presenter {
		fun makeFbtWebServiceCall()
		fun imageClicked(id: Int)
		fun carrotClicked(id: Int)
		fun checkBoxClicked(id: Int)
		fun chooseYourProductClicked()
		fun addToCartButtonClicked()
		fun handleFbtItemsReceivedEvent(event: FbtItemsReceivedEvent)
		fun handleAddToCartReceivedEvent(event: AddToCartReceivedEvent)
		fun handleCartLaunchedEvent(eventPIP: PIPCartLaunchedEvent)
	}
}
