/*
 * Pairs an empty marker View interface with the Presenter operations that the attribute strip
 * calls for selection, item lookup and click events.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.data.Item

interface TextilesSuperSkuRecViewContract {
    public interface View {

    }
    public interface  Presenter{
        fun getIndexOfAttribute(attributeValue:String)
        fun triggerAttributeSelectionEvent(selectedAttributeValue:String)
        fun getCurrentSelectedPositionItemList(): List<Item>?
    }
}
