/*
 * Binds a section button row: it shows the item's name and enabled state and forwards clicks to
 * the item's onClick.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.instantcheckout.contracts.SectionButtonCardContract
import com.garbetor.user.instantcheckout.data.SectionButtonItemData

class SectionButtonCardPresenter(
        val view: SectionButtonCardContract.View
) : SectionButtonCardContract.Presenter {

    /**
     * bindData must run before onClick; reading this lateinit earlier throws.
     */
    private lateinit var sectionButtonItemData: SectionButtonItemData

    override fun bindData(sectionButtonItemData: SectionButtonItemData) {
        this.sectionButtonItemData = sectionButtonItemData

        view.setButtonName(sectionButtonItemData.name)

        // The enabled flag only changes the button's look; onClick still forwards every tap.
        if (sectionButtonItemData.enableCard)
            view.setCardEnabled()

        else
            view.setCardDisabled()

    }

    override fun onClick() {
        sectionButtonItemData.onClick()
    }

}
