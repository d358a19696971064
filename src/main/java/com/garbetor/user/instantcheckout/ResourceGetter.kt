/*
 * Loads the labels, button captions and error messages from string resources into read-only
 * properties. Every property is read once, in the constructor, so later changes to the context's
 * resources, such as a locale switch, are not picked up. When the context is null, each property
 * becomes an empty string instead of failing.
 */
package com.garbetor.user.instantcheckout

import android.content.Context
import com.garbetor.R

class ResourceGetter(val context: Context?) {

    /**
     * The same pattern repeats on every property below: a null context or null resources gives an
     * empty string, never null.
     */
    val titleDeliveryAddress : String = context?.resources?.getString(R.string.label_title_delivery_address) ?: ""
    val titleSelectDeliveryAddress : String = context?.resources?.getString(R.string.label_title_select_delivery_address) ?: ""
    val descriptionSelectDeliveryAddress : String = context?.resources?.getString(R.string.label_desc_select_delivery_addres) ?: ""
    val ctaSelectAddress : String = context?.resources?.getString(R.string.label_cta_select_address) ?: ""
    val ctaChangeAddress : String = context?.resources?.getString(R.string.label_cta_change_address) ?: ""
    val ctaAddNewAddress : String = context?.resources?.getString(R.string.label_cta_add_address) ?: ""

    val titlePaymentMethod : String = context?.resources?.getString(R.string.label_title_payment_method) ?: ""
    val titleSelectPaymentMethod : String = context?.resources?.getString(R.string.label_title_select_payment_method) ?: ""
    val ctaSelectPaymentMethod : String = context?.resources?.getString(R.string.label_cta_select_payment) ?: ""
    val ctaChangePaymentMethod : String = context?.resources?.getString(R.string.label_cta_change_payment) ?: ""
    val ctaAddNewPaymentMethod : String = context?.resources?.getString(R.string.label_cta_add_payment) ?: ""

    /**
     * The four error texts cover a missing payment, a missing address, both missing, and a
     * required billing address.
     */
    val errorPaymentNotSelected : String = context?.resources?.getString(R.string.error_payment_not_selected) ?: ""
    val errorAddressNotSelected : String = context?.resources?.getString(R.string.error_address_not_selected) ?: ""
    val errorAddressAndPaymentNotSelected : String = context?.resources?.getString(R.string.error_address_and_payment_not_selected) ?: ""
    val errorBillingAddressRequired : String = context?.resources?.getString(R.string.billing_address_required) ?: ""


}
