/*
 * Top-level result of one product request. A failed request posts an instance whose three fields
 * are all null.
 */
package com.garbetor.graphpip.data

import com.garbetor.core.views.cards.base.CardMetaData

/**
 * What the graph product page shows of a product: what the screen itself shows and reports
 * (activityInfo), its cards in order, and what the detail screens are handed.
 */
class PIPGraphData {
    var activityInfo: PIPGraphActivityInfo? = null
    var pipItemList: List<CardMetaData>? = null
    var parcelableData: PDPDataParcelable? = null
}
