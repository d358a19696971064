/*
 * Callback receiving the RecommendationItemData of a selected item.
 */
package com.garbetor.graphpip.viewmodel

import com.garbetor.graphpip.cards.irg.accessories.RecommendationItemData

interface PipItemSelectedInterface {
    fun onPipItemSelected(item: RecommendationItemData)
}
