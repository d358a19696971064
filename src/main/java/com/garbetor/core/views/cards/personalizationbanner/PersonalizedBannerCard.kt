/*
 * Shows a home banner whose image and link come from a targeting fetch keyed by the session uuid.
 * The card is hidden when the feature is off or the content cannot be used.
 */
package com.garbetor.core.views.cards.personalizationbanner

import android.content.Context

import com.garbetor.Environment
import com.garbetor.core.testandtarget.TargetManager
import com.garbetor.core.views.cards.banner.BannerCard
import com.garbetor.core.views.cards.banner.BannerCardExtraData
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.model.UserSession

class PersonalizedBannerCard @JvmOverloads constructor(context: Context) : BannerCard(context) {

    override fun onBindData(cardData: CardExtraData?) {
        val uuid: String = UserSession.getInstance().uuid
        // Binding happens inside the fetch callback, so the feature flag is checked only after
        // content arrives. The callback's first argument is ignored.
        TargetManager.fetchContent("Personalized_Banner_Test", "homepage", uuid) { _, bannerContent ->
            if (!Environment.isFeatureActive("EnablePersonalizedHomePageBanner") || bannerContent === null || bannerContent.imageUrl?.isNullOrBlank() != false || bannerContent.targetURL.isNullOrBlank() != false) {
                // A missing content object, or a null or blank imageUrl or targetURL, hides the
                // card.
                hideCard()
            }else{
                val cardExtraData = BannerCardExtraData(bannerContent.imageUrl, bannerContent.targetURL, "PersonalizedBanner")
                super.onBindData(cardExtraData)
            }
        }
    }

    override val cardUniqueName: String
        get() = "home personalized banner impression"
}
