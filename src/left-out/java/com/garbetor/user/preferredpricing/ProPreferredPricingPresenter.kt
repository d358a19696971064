/*
 * Decides what the preferred-pricing card shows and keeps the department lists that its click
 * handlers later reuse. bindData hides the card, shows the empty "no unlocked departments" view,
 * or splits eligible memberships into unlocked and locked department items, showing the first
 * three unlocked ones at once and putting the rest behind a show-more toggle. The stored cardData
 * and the lists are shared state, so bindData must run before any click handler; until then the
 * handlers see null data and empty lists. Every click is reported to analytics before the view is
 * told what to do.
 */
package com.garbetor.user.preferredpricing

import com.garbetor.Environment
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.user.data.account.ProPricingManagedAccountData
import com.garbetor.user.preferredpricing.model.DepartmentItem
import com.garbetor.user.preferredpricing.model.correctedDepartmentNameForAnalytics
import com.garbetor.user.preferredpricing.model.mapMembershipInfoToDepartmentItem

class ProPreferredPricingPresenter(
    private val view: ProPreferredPricingContract.View,
    private val analytics: MyAccountB2BAnalyticsLayer) : ProPreferredPricingContract.Presenter {

    /**
     * Null until bindData runs; the how-does-it-work and see-all handlers read it through safe
     * calls, so before binding they do nothing or take the non-tier-0 branch.
     */
    var cardData: ProPricingManagedAccountData? = null

    /**
     * The first three unlocked departments, always on screen.
     */
    private var tempAlwaysVisibleList: List<DepartmentItem> = emptyList()
    /**
     * Unlocked departments past the first three, shown or hidden by the toggle button.
     */
    private var tempToggledVisibleList: List<DepartmentItem> = emptyList()
    private var unlockedDepartmentsList = emptyList<DepartmentItem>()
    private var lockedDepartmentsList = emptyList<DepartmentItem>()

    override fun bindData(cardData: ProPricingManagedAccountData) {
        this.cardData = cardData

        //If not in preferred pricing program
        //if still on the old plumb experience
        //hide
        if (!Environment.isFeatureActive("EnablePreferredPricingPAR") ||
            cardData.customerInfo?.enrolledInPreferredPricing == false ||
            cardData.customerInfo?.displayOldPlumbingExperience == true
        ) {
            view.hideCard()
        }
        // tier 0 vs all other tiers
        //If tier == 0, do this...
        else if (cardData.customerInfo?.preferredPricingPgmsUnlocked == 0) {
            view.setUpNoUnlockedDepartmentsView()
        } else {
            // If any preferred pricing membership is eligible for display
            val isPreferredPricingDisplayed = cardData.membershipList?.any {
                it.preferredPricingProgram && it.preferredPricingInfo?.displayEligible == true
            } ?: false
            if (isPreferredPricingDisplayed) {
                    cardData.membershipList?.filter {
                        it.preferredPricingProgram && it.preferredPricingInfo?.displayEligible == true
                    }?.takeUnless {
                            it.isEmpty()
                        }?.let { // only proceed when the filtered membershipList is not empty
                            // Memberships with showAsUnlocked true become unlocked items and those
                            // with false become locked items; those with a null flag go in neither
                            // list.
                            unlockedDepartmentsList = it.mapNotNull { membershipInfo ->
                                if (membershipInfo.preferredPricingInfo?.showAsUnlocked == true) {
                                    mapMembershipInfoToDepartmentItem(membershipInfo)
                                } else {
                                    null
                                }
                            }
                            lockedDepartmentsList = it.mapNotNull { membershipInfo ->
                                if (membershipInfo.preferredPricingInfo?.showAsUnlocked == false) {
                                    mapMembershipInfoToDepartmentItem(membershipInfo)
                                } else {
                                    null
                                }
                            }

                            // For example, 5 unlocked items give 3 always visible and 2 toggled,
                            // and the button label gets 2. minus drops every item equal to one of
                            // the first three, so duplicates of those never reach the toggled
                            // list.
                            tempAlwaysVisibleList = unlockedDepartmentsList.take(3)
                            tempToggledVisibleList = unlockedDepartmentsList.minus(tempAlwaysVisibleList)
                            if (tempAlwaysVisibleList.isNotEmpty()) {
                                view.initializeDepartments(tempAlwaysVisibleList)
                                if (tempToggledVisibleList.isEmpty()) { // no toggled items show; hide toggle button
                                    view.hideButtonShowAdditionalUnlockedItems()
                                } else {
                                    // update names on the button
                                    view.setButtonNameToShowMoreDepartments(tempToggledVisibleList.size)
                                }
                            } else {
                                // Reached when every eligible membership is locked or has no flag,
                                // even though lockedDepartmentsList may hold items.
                                view.setUpNoUnlockedDepartmentsView()
                            }
                        } ?: view.hideCard()
                } else {
                view.hideCard()
                }
            }
    }

    override fun onClickedHowDoesItWork(launchVideoDirectly: Boolean) {
        cardData?.howDoesItWork?.invoke(launchVideoDirectly)
    }

    override fun onClickedShowMoreDepartments() {
        analytics.trackEvent("pricing: pro xtra preferred pricing: view more unlocked")
            view.setButtonNameToHideDepartments()
            view.showAdditionalItems(tempToggledVisibleList)
    }

    override fun onClickedHideDepartments() {
        analytics.trackEvent("pricing: pro xtra preferred pricing: hide departments")
            view.setButtonNameToShowMoreDepartments(tempToggledVisibleList.size)
            view.hideAdditionalItems(tempToggledVisibleList)
            view.scrollToTop()
    }

    /**
     * Tier 0 sends the user to shop navigation; other tiers get every department, with unlocked
     * ones first and locked ones after.
     */
    override fun onClickedSeeAllDepartments() {
        // Tier 0
        if (cardData?.customerInfo?.preferredPricingPgmsUnlocked == 0) {
            analytics.trackEvent("pricing: pro xtra preferred pricing: tier 0 see all departments")
            view.launchShopNav()
        } else {
            analytics.trackEvent("pricing: pro xtra preferred pricing: see all departments")
            view.showAllDepartments(if (lockedDepartmentsList.isNullOrEmpty()) unlockedDepartmentsList else (unlockedDepartmentsList + lockedDepartmentsList))
        }
    }

    override fun onClickedDepartment(item: DepartmentItem) {
        analytics.apply {
            // the department name is corrected before it is sent to analytics
            trackAnalyticsForDepartmentClick(item.correctedDepartmentNameForAnalytics(), item.unlocked)
        }
        view.launchBrowseUrl(item.deepLink, item.title)
    }

    /**
     * The event name depends on whether the department is unlocked, and the corrected department
     * name goes along as the second argument.
     */
    private fun trackAnalyticsForDepartmentClick(departmentName: String, isUnlocked: Boolean) = analytics.trackEvent(
       if (isUnlocked)
            "pricing: pro xtra preferred pricing: unlocked dept click:"
    else
        "pricing: pro xtra preferred pricing: locked dept click:",
        departmentName
    )
}
