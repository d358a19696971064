/*
 * Decides whether the Perks banner shows and, if so, builds its image, link and name from remote
 * config before passing them to the shared banner binding. The incoming card data is never read:
 * eligibility comes from a feature flag and the signed-in session.
 */
package com.garbetor.core.views.cards.perks

import android.content.Context

import com.garbetor.Environment
import com.garbetor.core.views.cards.banner.BannerCard
import com.garbetor.core.views.cards.banner.BannerCardExtraData
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.home.models.PerksBannerMetaData
import com.garbetor.user.model.UserSession

class PerksBannerCard @JvmOverloads constructor(context: Context) : BannerCard(context) {

    override fun onBindData(cardData: CardExtraData?) {
        //Show Banner if feature flag is enabled and user is a B2B/B2X user except PURCHASER, newly enrolled in Perks Program
        val isPerksUser = Environment.isFeatureActive("ProXtraPerks") && (UserSession.getInstance().isB2BUser() || UserSession.getInstance().isB2XUser())
        // User details are read only for eligible users; otherwise the role check below sees null.
        val userInfo = if (isPerksUser){
            UserSession.getInstance().b2BUserDetails.userDetailsVO
        } else {
            null
        }
        // Order matters: an ineligible user is hidden before b2BUserDetails is touched, and a null
        // enrollment flag counts as not enrolled.
        if (!isPerksUser || "PURCHASER".equals(userInfo?.role, ignoreCase = true) || UserSession.getInstance().b2BUserDetails.customerInfo?.isRecentlyEnrolledInPerksProgram != true){
            hideCard()
        } else {
            val metaData = Environment.getFireBaseConfigMetaData<PerksBannerMetaData>("PerksBannerMetaData", PerksBannerMetaData::class.java)
            // If perksBannerCard is null, this binds an empty image URL, a null link and the name
            // PerksCard.
            val cardExtraData = BannerCardExtraData(metaData.perksBannerCard?.imageUrl ?: "",
                    metaData.perksBannerCard?.deepLinkUrl,
                    metaData.perksBannerCard?.name ?: "PerksCard")
            super.onBindData(cardExtraData)
        }
    }

    override val cardUniqueName: String
        get() = "perkscard"
}
