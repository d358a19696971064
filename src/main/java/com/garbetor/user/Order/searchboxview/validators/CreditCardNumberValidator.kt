/*
 * Validates a credit or debit card search entry as exactly four digits, with a numeric keyboard
 * and a four-dash hint.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class CreditCardNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = "----"

    override fun isValid(text: String): Pair<Boolean, String?> {
        // The whole text must match: "0042" passes and "42" fails. The failure message comes from
        // resources and is null without them.
        return if (text.isNotEmpty() && Pattern.matches("[0-9]{4}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_cc_number))
        }
    }

}
