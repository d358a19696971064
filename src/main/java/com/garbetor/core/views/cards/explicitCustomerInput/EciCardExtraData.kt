/*
 * Holds an optional, replaceable product list and item id list as this card's extra data.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.data.Product

import java.util.ArrayList

data class EciCardExtraData(
    var eciProducts: ArrayList<Product>? = null,
    var itemIds: ArrayList<String>? = null
) : CardExtraData
