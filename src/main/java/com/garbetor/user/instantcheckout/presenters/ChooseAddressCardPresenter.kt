/*
 * Shows one address item in a list and passes the user's actions back through callbacks carried by
 * that item. bindData stores the item, sets the instant-checkout default checkbox, and sends two
 * formatted address lines to the view. The toggle and edit handlers call the item's callbacks with
 * its position, so bindData must run before either handler.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.instantcheckout.contracts.ChooseAddressCardContract
import com.garbetor.user.network.address.response.PostalDetails

class ChooseAddressCardPresenter(
    val view: ChooseAddressCardContract.View
) : ChooseAddressCardContract.Presenter {

    /**
     * Only bindData sets this field, so a handler called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addressSummaryItemData: AddressSummaryItemData

    override fun bindData(addressSummaryItemData: AddressSummaryItemData) {
        this.addressSummaryItemData = addressSummaryItemData

        // A null instantCheckoutDefault counts as unchecked, because only true checks the button.
        addressSummaryItemData.address.let {

            // default set

            if (it.instantCheckoutDefault == true) {
                view.setInstantDefaultButtonChecked()
            } else {
                view.setInstantDefaultButtonUnChecked()
            }

            //set addressDetails
            it.postalDetails?.let { postalDetails ->
                setUpAddress(postalDetails)
            }
        }
    }

    override fun onInstantDefaultButtonCheckChanged(checked: Boolean) {
        // A change that matches the stored flag causes no callback. A null flag equals neither
        // true nor false, so either change calls makeAddressDefault.
        val newDefaultState = checked

        //nothing to do if the new state matches the current default state
        if (newDefaultState == addressSummaryItemData.address.instantCheckoutDefault) {
            return
        }
        addressSummaryItemData.makeAddressDefault?.invoke(addressSummaryItemData.position)
    }

    override fun onEditActionClicked() {
        addressSummaryItemData.editAddress?.invoke(addressSummaryItemData.position)
    }

    private fun setUpAddress(postalDetails: PostalDetails) {
        val line1 = postalDetails.addressLine1.orEmpty()
        val line2 = postalDetails.addressLine2.orEmpty()
        val state = postalDetails.state.orEmpty()
        val city = postalDetails.city.orEmpty()
        val zipCode = postalDetails.zipCode.orEmpty()

        // The two parts are joined by two spaces, and the outer trim drops them when line2 is
        // empty, so " 12 Main St " and "" become "12 Main St".
        val addressLine1 = "${line1.trim()}  $line2".trim()
        var addressLine2 = "$state  $zipCode"
        // For example, Austin, TX and 78701 give "Austin, TX  78701". If state and zip are empty,
        // the line is just the city.
        if (city.isNotBlank() && addressLine2.isNotBlank()) {
            addressLine2 = "$city, $addressLine2"
        } else if (city.isNotBlank()) {
            addressLine2 = city
        }
        // The trim removes spaces left at the ends when state or zip is empty.
        view.setAddressLine1(addressLine1.trim())
        view.setAddressLine2(addressLine2.trim())
    }
}
