/*
 * Metadata that tags this card with CardType.RV_BUYING_GUIDE and a null second argument.
 */
package com.garbetor.core.views.cards.recommended.recentlyviewdbuyingguide

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class RVBuyingGuideCardMetaData : CardMetaData(CardType.RV_BUYING_GUIDE, null)
