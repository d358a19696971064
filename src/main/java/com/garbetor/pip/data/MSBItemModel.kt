package com.garbetor.pip.data

import java.io.Serializable

/**
 * An item of the cart as the product page's promotion cards read it: its cart line and its
 * picture.
 */
class MSBItemModel(var lineItemId: String? = null, var image: String? = null) : Serializable
