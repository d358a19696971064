/*
 * Defines the footer card contract. Its View declares no methods, so the presenter only binds
 * footer data and handles the two link clicks.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.instantcheckout.data.FooterItemData

interface FooterCardContract {

    interface View

    interface Presenter {
        fun bindData(footerItemData: FooterItemData)
        fun onTermsAndConditionsClicked()
        fun onPrivacyAndSecurityClicked()
    }
}
