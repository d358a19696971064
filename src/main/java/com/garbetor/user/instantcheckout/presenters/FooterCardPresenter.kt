/*
 * Stores the bound footer data and forwards terms and privacy clicks to its optional callbacks; a
 * null callback makes that click a no-op.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.instantcheckout.contracts.FooterCardContract
import com.garbetor.user.instantcheckout.data.FooterItemData

class FooterCardPresenter(val view: FooterCardContract.View) :
    FooterCardContract.Presenter {

    /**
     * bindData must run before any click handler, or reading this lateinit throws.
     */
    private lateinit var footerItemData: FooterItemData

    override fun bindData(footerItemData: FooterItemData) {
        this.footerItemData = footerItemData
    }

    override fun onTermsAndConditionsClicked() {
        footerItemData.onTermsAndConditionsClicked?.invoke()
    }

    override fun onPrivacyAndSecurityClicked() {
        footerItemData.onPrivacyAndSecurityClicked?.invoke()
    }
}
