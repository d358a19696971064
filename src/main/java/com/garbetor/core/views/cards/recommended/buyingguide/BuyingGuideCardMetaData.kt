/*
 * Tags the buying guide card with the PIP_BUYING_GUIDE card type and null metadata.
 */
package com.garbetor.core.views.cards.recommended.buyingguide

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class BuyingGuideCardMetaData : CardMetaData(CardType.PIP_BUYING_GUIDE, null)
