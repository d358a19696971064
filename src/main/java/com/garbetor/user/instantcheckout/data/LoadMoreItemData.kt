/*
 * Wraps a single loadMore callback as card extra data.
 */
package com.garbetor.user.instantcheckout.data

import com.garbetor.core.views.cards.base.CardExtraData

data class LoadMoreItemData(
    val loadMore: () -> Unit
) : CardExtraData
