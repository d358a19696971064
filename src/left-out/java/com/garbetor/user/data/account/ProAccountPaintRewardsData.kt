/*
 * Holds an optional, reassignable list of tier adjustment history items as a ProAccountData
 * subtype.
 */
package com.garbetor.user.data.account

import com.garbetor.user.network.b2b.response.homepage.TierAdjustmentHistoryItem

class ProAccountPaintRewardsData(
        var tierAdjustmentHistoryList: List<TierAdjustmentHistoryItem>?
) : ProAccountData()
