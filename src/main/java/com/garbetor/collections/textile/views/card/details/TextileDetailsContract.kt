package com.garbetor.collections.textile.views.card.details

/**
 * Declares the view callback the details presenter drives; Presenter declares no methods.
 */
interface TextileDetailsContract {
    interface View {
        fun setItemDetails(detailsList:List<String>?=null)
    }
    interface Presenter
}
