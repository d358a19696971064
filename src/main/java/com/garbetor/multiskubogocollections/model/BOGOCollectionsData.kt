/*
 * Holds a BOGO promotion and its recommended collection items, both optional.
 */
package com.garbetor.multiskubogocollections.model

import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.pip.data.bogo.BOGOPromo

data class BOGOCollectionsData(
    var bogoPromo: BOGOPromo? = null,
    var bogoCollections: List<PIPRecommendedItem?>? = null
)
