/*
 * Fills a store card from the store id and name saved in `UserSession` and handles its buttons.
 * In-store mode decides both the title and whether the change-store layout shows. `storeChanged`
 * rebuilds the card text after a new store is picked. Changing store opens a dialog or an activity
 * depending on the MultiStoreFilter flag.
 */
package com.garbetor.user.presenters.account

import com.garbetor.Environment
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.user.contracts.account.ProAccountStoreContract
import com.garbetor.user.data.account.ProAccountStoreData
import com.garbetor.user.model.UserSession

class ProAccountStorePresenter(private val view: ProAccountStoreContract.View) :
    ProAccountStoreContract.Presenter {

    override fun bindData(cardData: ProAccountStoreData) {
        this.setStoreInfo()
        this.handleStoreChangeLayoutVisibility()
    }

    override fun viewStorePressed() {
        view.displayStoreDetailsActivity(getCurrentStoreId())
    }

    override fun changeStorePressed() {
        val currentStoreId = getCurrentStoreId()
        if (Environment.isFeatureActive("MultiStoreFilter")) {
            view.displayStoreFinderDialog(currentStoreId)
        } else {
            view.displayStoreFinderActivity(currentStoreId)
        }
    }

    override fun storeChanged() {
        this.setStoreInfo()
    }

    override fun handleStoreChangeLayoutVisibility() {
        // The change-store layout is visible only while in-store mode is off.
        view.setStoreChangeLayoutVisibility(
            !InstoreUtils.isInStoreModeActive()
        )
    }

    /**
     * A missing id or name becomes an empty string, so the view never receives null.
     */
    private fun getCurrentStoreId() = UserSession.getInstance().recentUpdatedStoreId.orEmpty()

    private fun getCurrentStoreName() = UserSession.getInstance().recentUpdatedStoreName.orEmpty()

    private fun getStoreTitle(): String = if (InstoreUtils.isInStoreModeActive()) {
        view.currentlyInStoreTitle
    } else {
        view.storeInfoSetStoreTitle
    }

    private fun setStoreInfo() {
        // `storeInfoRawString` is formatted with the store name as the first argument and the id
        // as the second.
        view.setStoreInfo(
            getStoreTitle(),
            String.format(view.storeInfoRawString, getCurrentStoreName(), getCurrentStoreId())
        )
    }
}
