package com.garbetor.search.plp.views.storeinfo

import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/** The product list's store row: it shows the shopper's current store, which it reads itself. */
class StoreItemData : CardExtraData, Serializable
