/*
 * Declares one event type that carries a nullable buy-box products map, success and batch-request
 * flags, a product id and an integer hashcode.
 */
package com.garbetor.collections.textile.events

import com.garbetor.collections.textile.views.card.shop.TextileBuyBoxProductsMap
import com.garbetor.core.events.Event

/**
 * The product id is non-null even when the map is null.
 */
data class TextileCollectionProductsEvent(val textileBuyBoxProductsMap: TextileBuyBoxProductsMap?,
                                          val isSuccess: Boolean,
                                          val isBatchRequest: Boolean,
                                          val productId: String,
                                          val hashcode: Int) : Event
