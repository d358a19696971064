/*
 * Registers the project guide card with the card system under its card type, with no extra data.
 */
package com.garbetor.core.views.cards.recommended.projectguide

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class ProjectGuideCardMetaData : CardMetaData {
    constructor() : super(CardType.PIP_PROJECT_GUIDE, null)
}
