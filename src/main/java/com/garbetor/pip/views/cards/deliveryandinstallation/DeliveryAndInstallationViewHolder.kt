/*
 * Translates page data into the graph card's own data type. The import renames that type to
 * CardData so it does not clash with this package's class of the same name.
 */
package com.garbetor.pip.views.cards.deliveryandinstallation

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.graphpip.cards.deliveryinstallation.DeliveryAndInstallationCard
import com.garbetor.graphpip.cards.deliveryinstallation.DeliveryAndInstallationItemData as CardData

/**
 * The product page's delivery and installation card: the graph page's card (the appliance's
 * delivery and installation videos and its installation category's more info), on this page's data.
 */
class DeliveryAndInstallationViewHolder(context: Context) :
        CardBaseViewHolder<DeliveryAndInstallationCard>(DeliveryAndInstallationCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        val data = cardData as? DeliveryAndInstallationItemData
        // Null data or any other data type gives the card null; a null media list becomes an empty
        // list before it is passed on.
        baseView.bindData(data?.let { CardData(it.mediaEntryList ?: emptyList(), it.applianceInstallationCategory) })
    }
}
