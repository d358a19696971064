/*
 * Pairs the delivery and installation data with its card type in the base metadata; the
 * constructor passes both up and adds nothing else.
 */
package com.garbetor.pip.views.cards.deliveryandinstallation;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Card metadata that binds DeliveryAndInstallationItemData to the PIP_DELIVERY_AND_INSTALLATION card type.
 */
public class DeliveryAndInstallationItem extends CardMetaData {
    public DeliveryAndInstallationItem(final DeliveryAndInstallationItemData itemData) {
        super(CardType.PIP_DELIVERY_AND_INSTALLATION, itemData);
    }
}
