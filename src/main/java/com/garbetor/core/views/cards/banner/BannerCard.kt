/*
 * Binds a BannerCardExtraData: a missing or blank image URL hides the card at once. Otherwise
 * Picasso loads the image, and the card shows only after the load succeeds and hides if it fails.
 * A tap reports engagement to HomeActivity's analytics when the card is on that screen, then posts
 * the link and name as a DeeplinkEvent.
 */
package com.garbetor.core.views.cards.banner

import android.content.Context
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.analytics.CardAnalyticsInterface
import com.garbetor.core.events.DeeplinkEvent
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.home.activities.HomeActivity
import com.garbetor.savingscenter.views.ResizableImageView
import de.greenrobot.event.EventBus

/**
 * A home card of one banner image: a tap on it opens its link (the screen follows the posted
 * DeeplinkEvent). The card hides without an image, or when the image can't be loaded. Its
 * kinds decide from their own data what to show and hand it on as BannerCardExtraData.
 */
open class BannerCard(context: Context) : CardBaseView<CardExtraData>(context) {

    override val cardLayoutId: Int
        get() = R.layout.card_banner

    /**
     * Only posts to the bus and handles no events, so it never registers.
     */
    override val cardRegistersForEvents: Boolean
        get() = false

    override val analyticsLayer: CardAnalyticsInterface?
        get() = (contextAsAbstractActivity as? HomeActivity)?.analyticsLayer

    override fun onInit() {
    }

    override fun onBindData(cardData: CardExtraData?) {
        // Data of any other CardExtraData type becomes null, which hides the card just like a
        // missing URL.
        val banner = cardData as? BannerCardExtraData
        if (banner?.imageUrl.isNullOrBlank()) {
            hideCard()
            return
        }
        val image = findViewById<ResizableImageView>(R.id.banner_card_image)
        image.contentDescription = banner?.cardName
        image.setOnClickListener {
            trackAnalytics()
            EventBus.getDefault().post(DeeplinkEvent(banner?.deepLinkUrl, banner?.cardName))
        }
        // The card keeps its current visibility until Picasso reports the result.
        Picasso.get().load(banner?.imageUrl).into(image, object : Callback {
            override fun onSuccess() {
                showCard()
            }

            override fun onError(e: Exception?) {
                hideCard()
            }
        })
    }
}
