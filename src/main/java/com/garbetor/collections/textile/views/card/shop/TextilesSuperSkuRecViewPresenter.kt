/*
 * Holds the attribute map behind the value strip, flags a value as selected, returns the selected
 * entry's items and posts clicks on the EventBus.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.data.Attribute
import com.garbetor.collections.textile.data.Item
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuClickEvent

import de.greenrobot.event.EventBus

class TextilesSuperSkuRecViewPresenter (val superSkuRecyclerView: TextilesSuperSkuRecView, var superSkuElementList: Map<String,Attribute>?,  var productId : String, var attribute:String) : TextilesSuperSkuRecViewContract.Presenter{

    /**
     * Sets isSelected on the matching key only and clears no other flags, then rebuilds the view's
     * adapter even when the map is null.
     */
    override fun getIndexOfAttribute(attributeValue: String) {
        if(superSkuElementList!= null){
            for((key, value) in superSkuElementList!!){
                if(key==attributeValue){
                    value.isSelected = true
                }
            }
        }
        superSkuRecyclerView.initializeAdapter()
    }

    override fun getCurrentSelectedPositionItemList() : List<Item>? {
        var currentItem: List<Item>? = null
        if(superSkuElementList != null){
            // All entries are scanned, so when several are selected the last in iteration order
            // wins; the result is null if none is selected.
            for((_, value) in superSkuElementList!!)
                if(value.isSelected)
                    currentItem = value.items
        }
        return currentItem
    }

    override fun triggerAttributeSelectionEvent(selectedAttributeValue: String) {
        EventBus.getDefault().post(TextileCollectionSuperSkuClickEvent(productId,attribute,selectedAttributeValue))
    }
}
