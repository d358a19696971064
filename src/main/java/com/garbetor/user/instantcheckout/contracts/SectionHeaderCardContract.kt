/*
 * Defines the section header contract. The presenter only binds item data. The view sets or hides
 * a title, a description and a title image, which takes a resource id, or hides the whole card.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.instantcheckout.data.SectionHeaderItemData

interface SectionHeaderCardContract {
    interface View {
        fun setTitle(title: String)
        fun hideTitle()
        fun setDescription(description: String)
        fun hideDescription()
        fun hideCard()
        fun setTitleImage(resId: Int)
        fun hideTitleImage()
        fun showTitleImage()
    }

    interface Presenter {
        fun bindData(sectionHeaderItemData: SectionHeaderItemData)
    }
}
