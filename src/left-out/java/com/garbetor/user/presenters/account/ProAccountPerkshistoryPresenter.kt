/*
 * Shows a perks history card with a collapsible list. `bindData` sets the title year and builds
 * the list through the repository. When every perk is unlocked, it shows the whole list and
 * removes the expand button. Otherwise the list is split at the current tier: entries up to and
 * including it stay visible, and later ones are hidden until `togglePerksHistoryList` appends
 * them. Toggling again removes them. The public fields hold this split between calls, so toggling
 * relies on `updateDataModel` having run first.
 */
package com.garbetor.user.presenters.account

import com.garbetor.user.contracts.account.ProAccountPerksHistoryContract
import com.garbetor.user.data.account.ProAccountPerksHistoryData
import com.garbetor.user.model.UserSession
import com.garbetor.user.perks.data.PerksHistoryModel
import com.garbetor.user.perks.data.repository.PerkHistoryRepository
import java.util.ArrayList
import java.util.Calendar

class ProAccountPerkshistoryPresenter(
    private val view: ProAccountPerksHistoryContract.View,
    private val perkHistoryRepository: PerkHistoryRepository
) : ProAccountPerksHistoryContract.Presenter {

    var perksHistoryExpanded = false
    /**
     * Index of the first entry marked `isCurrentTier`, or -1 when none is.
     */
    var indexCurrentTier = 0
    var perksHistoryListSize = 0
    var visibleHistoryList: List<PerksHistoryModel> = ArrayList()
    /**
     * Entries after the current tier; left as it was when the current tier is the last entry.
     */
    var hiddenHistoryList: List<PerksHistoryModel> = ArrayList()

    override fun bindData(cardData: ProAccountPerksHistoryData) {
        with(UserSession.getInstance().b2BUserDetails) {
            val proXtraSpendDetails = this.proXtraSpendDetails?.currentYearLastUpdatedDate
            // A null or empty update date falls back to the current calendar year.
            val lastUpdatedYear =
                if (!proXtraSpendDetails.isNullOrEmpty())
                    proXtraSpendDetails
                else {
                    Calendar.getInstance().get(Calendar.YEAR).toString()
                }
            view.setTitle(lastUpdatedYear)
        }
        val perkHistoryList = perkHistoryRepository.buildProgramPerksHistoryList(cardData.data)
        if (perkHistoryRepository.hasUnlockedAllProgramPerks(cardData.data)) {
            view.hideExpandHistoryButton()
            view.displayPerksHistoryList(perkHistoryList)
        } else {
            updateDataModel(perkHistoryList)
        }
    }

    override fun updateDataModel(cardData: List<PerksHistoryModel>) {
        getVisibleAndHiddenHistoryLists(cardData)
        if (!perksHistoryExpanded) {
            view.displayPerksHistoryList(visibleHistoryList)
        } else {
            view.displayPerksHistoryList(cardData)
        }
        view.setExpandHistoryButtonText(perksHistoryExpanded)
        // When the current tier is the last entry nothing is hidden, so the button goes, e.g. four
        // entries with the current one at index 3.
        if (indexCurrentTier == perksHistoryListSize - 1)
            view.hideExpandHistoryButton()
    }

    override fun unbindData() {
        //no op
    }

    override fun togglePerksHistoryList() {
        if (!perksHistoryExpanded) {
            // Appending keeps list order because hidden entries always follow the visible ones;
            // the minus removes every element equal to a hidden one.
            visibleHistoryList = visibleHistoryList + hiddenHistoryList
            perksHistoryExpanded = true
        } else {
            visibleHistoryList = visibleHistoryList - hiddenHistoryList
            perksHistoryExpanded = false
        }
        // Passes where the hidden entries start and how many there are, e.g. current tier at index
        // 2 of 5 gives start 3 and count 2.
        view.notifyDataChanged(
            visibleHistoryList,
            indexCurrentTier+1, hiddenHistoryList.size
        )
        view.setExpandHistoryButtonText(perksHistoryExpanded)
    }

    private fun getVisibleAndHiddenHistoryLists(tiersItem: List<PerksHistoryModel>) {
        indexCurrentTier = tiersItem.indexOfFirst { it.isCurrentTier }
        perksHistoryListSize = tiersItem.size
        // With no current tier the index is -1, so 0..-1 is empty, nothing is visible, and the
        // check below hides the whole list.
        visibleHistoryList = tiersItem.slice(0..indexCurrentTier)

        if (indexCurrentTier < perksHistoryListSize - 1)
            hiddenHistoryList = tiersItem.slice((indexCurrentTier + 1) until perksHistoryListSize)
    }
}
