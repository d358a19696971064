/*
 * A screen-and-presenter contract for one address card. The presenter takes the card's data, which
 * may be null, and sets the view's name, lines, separators, buttons and enabled state. It has its
 * own setup for the instant checkout settings screen and handles edit and delete clicks. The
 * make-default and more-options visibilities take an Int, while the other visibilities take
 * Booleans.
 */
package com.garbetor.user.contracts.address

import com.garbetor.user.data.address.AddressSummaryItemData

/** An address card: the name and lines of the address, its state and its buttons. */
interface AddressSummaryCardContract {

    interface View {
        fun setName(name: String)
        fun setAddressLines(line1: String, line2: String)
        fun setMakeDefaultVisibility(visibility: Int)
        fun setIsDefaultVisibility(visible: Boolean)
        fun setMoreOptionsVisibility(visibility: Int)
        fun setButtonSeparatorVisibility(visible: Boolean)
        fun setHorizontalSeparatorVisibility(visible: Boolean)
        fun setSelectedText()
        fun setCardEnabled(enabled: Boolean)
    }

    interface Presenter {
        fun bindData(cardData: AddressSummaryItemData?)
        fun configureAddressCardForInstantCheckoutSettingsView()
        fun onEditClicked()
        fun onDeleteClicked()
    }
}
