/*
 * Holds the attributes a textile description card shows. Being Serializable lets it travel in the
 * Intent extra the card uses to open the description overlay.
 */
package com.garbetor.collections.textile.views.card.description

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.collections.textile.data.CollectionAttributes
import com.garbetor.core.events.Event
import java.io.Serializable

data class TextileDescriptionItemData(var description: CollectionAttributes) : CollectionItemData, Serializable
{
    //region ################################ Override Methods ################################

    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}

    //endregion
}
