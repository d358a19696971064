/*
 * Callback fired when a shop card's view-all button is tapped, carrying the button type.
 */
package com.garbetor.collections.textile

interface ShopCardButtonInterface {

	fun onViewAllClicked(buttonType: ShopCardButtonType, productId: String?)

}
