/*
 * Wraps banner item data as card metadata tagged with the PIP_GRAPHQL_MARKETING_BANNER card type.
 */
package com.garbetor.graphpip.cards.marketingbanner

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class MarketingBannerItem(marketingBannerItemData: MarketingBannerItemData

) : CardMetaData(CardType.PIP_GRAPHQL_MARKETING_BANNER,marketingBannerItemData){
}
