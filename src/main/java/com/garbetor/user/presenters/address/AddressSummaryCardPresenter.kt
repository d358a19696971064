/*
 * Binds one address card. bindData pushes formatted text to the view and keeps the item data, so
 * the edit and delete buttons can report the card's position later.
 */
package com.garbetor.user.presenters.address

import com.garbetor.user.contracts.address.AddressSummaryCardContract
import com.garbetor.user.data.address.AddressSummaryItemData

/** Shows an address card's name and lines ("line 1 line 2", "city, state zip"), and hands its buttons on. */
open class AddressSummaryCardPresenter(private val summaryView: AddressSummaryCardContract.View) : AddressSummaryCardContract.Presenter {

    private var itemData: AddressSummaryItemData? = null

    override fun bindData(cardData: AddressSummaryItemData?) {
        // Stored before the null check, so the buttons still act on this item even when it carries
        // no address.
        itemData = cardData
        val address = cardData?.address ?: return
        summaryView.setName(listOfNotNull(address.name?.firstName, address.name?.lastName).joinToString(" "))
        val postal = address.postalDetails
        // Blank parts drop out. City "Austin", state "TX" and zip "78701" give "Austin, TX 78701";
        // with no city the result is "TX 78701".
        val cityState = listOfNotNull(postal?.city?.takeIf { it.isNotBlank() },
            "${postal?.state.orEmpty()} ${postal?.zipCode.orEmpty()}".trim().takeIf { it.isNotBlank() }).joinToString(", ")
        summaryView.setAddressLines("${postal?.addressLine1.orEmpty()} ${postal?.addressLine2.orEmpty()}".trim(), cityState)
        // A null isDefault hides the default marker, the same as false.
        summaryView.setIsDefaultVisibility(address.isDefault == true)
    }

    override fun configureAddressCardForInstantCheckoutSettingsView() {
    }

    override fun onEditClicked() {
        // Does nothing when no data is bound or no callback is set.
        itemData?.let { it.editAddress?.invoke(it.position) }
    }

    override fun onDeleteClicked() {
        itemData?.let { it.onDeleteClicked?.invoke(it.position) }
    }
}
