/*
 * Declares the view and presenter pair for the preferred pricing card. Bound data and click events
 * go to the Presenter, and the View exposes what it can do in return: fill the list, show the
 * empty state, toggle extra items, relabel the button, navigate, or hide the card.
 */
package com.garbetor.user.preferredpricing

import com.garbetor.user.data.account.ProPricingManagedAccountData
import com.garbetor.user.preferredpricing.model.DepartmentItem

interface ProPreferredPricingContract {

    interface View {

        fun initializeDepartments(departments: List<DepartmentItem>)

        fun setUpNoUnlockedDepartmentsView()

        fun hideButtonShowAdditionalUnlockedItems()

        fun showAdditionalItems(additionalItemsToShow: List<DepartmentItem>)

        fun hideAdditionalItems(additionalItemsToHide: List<DepartmentItem>)

        fun showAllDepartments(departments: List<DepartmentItem>)

        /**
         * The count fills the "view more" label shown on the toggle button.
         */
        fun setButtonNameToShowMoreDepartments(numberOfItems: Int)

        fun setButtonNameToHideDepartments()

        fun launchBrowseUrl(deepLinkUrl: String?, title: String?)

        fun launchShopNav()

        /**
         * The card view does not define this method; it relies on an inherited hideCard.
         */
        fun hideCard()

        fun scrollToTop()

    }

    interface Presenter {

        fun bindData(cardData: ProPricingManagedAccountData)

        fun onClickedSeeAllDepartments()

        fun onClickedShowMoreDepartments()

        fun onClickedHideDepartments()

        fun onClickedDepartment(item: DepartmentItem)

        /**
         * True comes from the video call-to-action image; false comes from the banner and the text
         * labels.
         */
        fun onClickedHowDoesItWork(launchVideoDirectly: Boolean)
    }
}
