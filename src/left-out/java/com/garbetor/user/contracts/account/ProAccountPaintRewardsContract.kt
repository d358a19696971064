/*
 * Declares the view and presenter contract for a paint rewards account card. The presenter
 * receives ProAccountPaintRewardsData through bindData and fills the view with tier thresholds,
 * the current paint spend, the amount left to the next tier, the year and the current tier's
 * details. Click handlers lead to the spend tooltip, the terms, the perks tab and the tier
 * qualification and adjustment history screens.
 */
package com.garbetor.user.contracts.account

import com.garbetor.user.data.account.ProAccountPaintRewardsData
import com.garbetor.user.network.b2b.response.homepage.TierAdjustmentHistoryItem

interface ProAccountPaintRewardsContract {
    interface View {
        fun hideCard()
        /**
         * Each tier has its own setter, and every value reaches the view as a ready-made String
         * rather than a number.
         */
        fun setPaintTierInfoForGold(levelMinSpend: String, levelDiscount: String)
        fun setPaintTierInfoForSilver(levelMinSpend: String, levelDiscount: String)
        fun setPaintTierInfoForBronze(levelMinSpend: String, levelDiscount: String)
        fun setPaintSpend(amount: String)
        fun setAmountToNextTier(amount: String, nextTierName: String)
        fun setTierDetailsForSilver(percentageDiscount: String, tierExpiryDate: String)
        fun setTierDetailsForBronze(percentageDiscount: String, tierExpiryDate: String)
        fun setTierDetailsForGold(percentageDiscount: String, tierExpiryDate: String)
        /**
         * Unlike the other tier detail setters, this one takes no discount or expiry date.
         */
        fun setTierDetailsForMember()
        fun setYear(year: String)
        fun showPaintSpendInfo()
        fun showProXtraTermsAndConditons()
        fun switchToPerksTab()
        fun setTierMaxedOutExperience()
        fun showPaintRelaunchBanner(redirectUrl: String)
        /**
         * The view gets the whole list of adjustment history items in one call.
         */
        fun showTierAdjustmentHistoryView(tierAdjustmentHistoryItemsList: List<TierAdjustmentHistoryItem>)
        fun showTierQualificationDetailsView()
    }

    interface Presenter {
        fun onPaintSpendToolTipClicked()
        fun onProXtraTermsAndConditonsCTAClicked()
        fun onEarningPerksCTAClicked()
        fun bindData(cardData: ProAccountPaintRewardsData)
        fun onTierQualificationDetailsCTAClicked()
        fun onTierAdjustmentHistoryCTAClicked()

    }
}
