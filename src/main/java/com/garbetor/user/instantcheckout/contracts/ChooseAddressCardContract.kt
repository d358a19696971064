/*
 * Pairs the view and presenter for one address card. bindData feeds in an address summary, and the
 * view shows two address lines plus a checked or unchecked default toggle.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.data.address.AddressSummaryItemData

interface ChooseAddressCardContract {

    interface View {
        fun setInstantDefaultButtonChecked()
        fun setInstantDefaultButtonUnChecked()
        fun setAddressLine1(line1: String)
        fun setAddressLine2(line2: String)
    }

    interface Presenter {
        fun bindData(addressSummaryItemData: AddressSummaryItemData)
        fun onInstantDefaultButtonCheckChanged(checked : Boolean)
        fun onEditActionClicked()
    }
}
