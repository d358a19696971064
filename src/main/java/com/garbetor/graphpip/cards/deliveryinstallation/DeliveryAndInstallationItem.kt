/*
 * Wraps the card data in CardMetaData tagged CardType.PIP_DELIVERY_AND_INSTALLATION, casting it to
 * CardExtraData.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class DeliveryAndInstallationItem(data: DeliveryAndInstallationItemData) :
    CardMetaData(CardType.PIP_DELIVERY_AND_INSTALLATION, data as CardExtraData)
