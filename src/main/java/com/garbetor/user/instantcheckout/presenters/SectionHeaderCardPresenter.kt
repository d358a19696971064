/*
 * Binds a section header row. It hides the whole card when both title and description are null or
 * blank. Otherwise it shows or hides the title, description and title image one by one.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.instantcheckout.contracts.SectionHeaderCardContract
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData

class SectionHeaderCardPresenter(
     val view: SectionHeaderCardContract.View
) : SectionHeaderCardContract.Presenter {

    override fun bindData(sectionHeaderItemData: SectionHeaderItemData) {
        // A title of spaces with a null description hides the card. A title with no description
        // shows only the title and hides the description.
        val hideCard = sectionHeaderItemData.title.isNullOrBlank() && sectionHeaderItemData.description.isNullOrBlank()
        if (hideCard) {
            view.hideCard()
        } else {
            setTitle(sectionHeaderItemData.title)
            setDescription(sectionHeaderItemData.description)
            setTitleImage(sectionHeaderItemData.imgresId)
        }
    }

    private fun setTitle(title: String?) {
        // A title of only spaces counts as empty here, the same as in the card-level check.
        val isTitleEmpty = title == null || title.isBlank()
        if (isTitleEmpty) {
            view.hideTitle()
        } else {
            view.setTitle(title.orEmpty())
        }
    }

    private fun setDescription(description: String?) {
        val isDescriptionEmpty = description == null || description.isBlank()
        if (isDescriptionEmpty) {
            view.hideDescription()
        } else {
            view.setDescription(description.orEmpty())
        }
    }

    private fun setTitleImage(resId: Int?) {
        // A null resource id hides the image. Any non-null id shows the image and is passed to the
        // view unchecked.
        if (resId == null) {
            view.hideTitleImage()
        } else {
            view.showTitleImage()
            view.setTitleImage(resId)
        }
    }
}
