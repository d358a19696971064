/*
 * Validates a gift card search entry as exactly four digits, and chooses between two error
 * messages based on the isProXtraDollar flag supplied by the factory.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

/**
 * isProXtraDollar changes only the failure message, never what counts as valid.
 */
class GiftCardNumberValidator(resources: Resources?, private val isProXtraDollar: Boolean = false) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = "----"

    override fun isValid(text: String): Pair<Boolean, String?> {
        return if (text.isNotEmpty() && Pattern.matches("[0-9]{4}", text)) {
            Pair(true, "Valid")
        } else if (isProXtraDollar) {
            Pair(false, resources?.getString(R.string.orders_search_validation_pro_xtra_dollar))
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_gift_card))
        }
    }

}
