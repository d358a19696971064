/*
 * Declares one event type that carries optional SKU card view data and a success flag.
 */
package com.garbetor.collections.textile.events

import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData
import com.garbetor.core.events.Event

data class TextileCollectionSelectSwatchEvent(val textileViewData: TextileSkuCardViewData?,
                                              val isSuccess: Boolean) : Event
