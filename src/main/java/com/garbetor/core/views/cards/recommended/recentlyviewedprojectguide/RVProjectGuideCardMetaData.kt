/*
 * Ties this card to CardType.RV_PROJECT_GUIDE, passing null as the second value.
 */
package com.garbetor.core.views.cards.recommended.recentlyviewedprojectguide

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class RVProjectGuideCardMetaData: CardMetaData(CardType.RV_PROJECT_GUIDE, null)
