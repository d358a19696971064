/*
 * The three shop card button kinds passed to ShopCardButtonInterface.onViewAllClicked.
 */
package com.garbetor.collections.textile

enum class ShopCardButtonType {
	ADDTOCART, SKUINFO, ADDTOLIST
}
