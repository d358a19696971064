/*
 * Card holder that wraps a newly built DeliveryAndInstallationCard.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class DeliveryAndInstallationViewHolder(context: Context) : CardBaseViewHolder<DeliveryAndInstallationCard>(
        DeliveryAndInstallationCard(context)
) {

    /**
     * The safe cast turns data of any other type into null, so the card receives null instead of a
     * cast failure.
     */
    override fun bindData(cardData: CardExtraData?) {
        (baseView as DeliveryAndInstallationCard).bindData(cardData as? DeliveryAndInstallationItemData)
    }

}
