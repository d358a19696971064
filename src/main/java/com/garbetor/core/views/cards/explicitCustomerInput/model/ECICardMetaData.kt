/*
 * Tags card metadata as EXPLICIT_CUSTOMER_INPUT and also keeps the extra data in a typed property.
 * That property's setter appears to Java as setCardExtraData, and its constructor can be called
 * from Java without arguments.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType
import com.garbetor.core.views.cards.explicitCustomerInput.EciCardExtraData

class ECICardMetaData @JvmOverloads constructor(cardExtraData : EciCardExtraData? = null) :
    CardMetaData(CardType.EXPLICIT_CUSTOMER_INPUT, cardExtraData) {
    @set:JvmName("setCardExtraData")
    var cardExtraData2: EciCardExtraData? = cardExtraData
}
