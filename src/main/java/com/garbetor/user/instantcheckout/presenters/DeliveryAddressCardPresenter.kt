/*
 * Adapts the shared address summary card for the instant-checkout settings screen. After the base
 * bindData, it forces the card's control visibilities and marks the card as selected. The
 * more-options menu appears only while the shipping-address-edit B2B permission is on.
 */
package com.garbetor.user.instantcheckout.presenters

import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.garbetor.user.contracts.address.AddressSummaryCardContract
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.presenters.address.AddressSummaryCardPresenter

class DeliveryAddressCardPresenter(
    val view: AddressSummaryCardContract.View
) : AddressSummaryCardPresenter(view) {

    override fun bindData(cardData: AddressSummaryItemData?) {
        super.bindData(cardData)
        configureAddressCardForInstantCheckoutSettingsView()
        view.setSelectedText()
        // Null card data leaves the enabled state as it was.
        cardData?.let { view.setCardEnabled(it.enableCard) }
    }

    override fun configureAddressCardForInstantCheckoutSettingsView() {
        // INVISIBLE keeps the button's layout space, while GONE for more options removes it.
        view.setMakeDefaultVisibility(INVISIBLE)
        view.setIsDefaultVisibility(true)
        view.setMoreOptionsVisibility(
            if (B2BPermissionsManager.isPermissionEnabled(
                    B2BPermissionsManager.HDACPoliciesB2B.SHIPPING_ADDRESS_EDIT
                )
            ) VISIBLE else GONE
        )
        view.setButtonSeparatorVisibility(true)
        view.setHorizontalSeparatorVisibility(true)
    }
}
