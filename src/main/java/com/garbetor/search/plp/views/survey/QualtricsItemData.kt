package com.garbetor.search.plp.views.survey

import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/** A survey row's data (the pro account's pricing survey carries one); its callers read no member yet. */
class QualtricsItemData : CardExtraData, Serializable
