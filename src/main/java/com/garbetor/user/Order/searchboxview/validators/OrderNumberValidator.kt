/*
 * Validates an order number search entry, which must start with W, H or C and continue with
 * letters or digits only.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class OrderNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
    override val hint: String
        get() {
            return resources?.getString(R.string.orders_search_hint_order_number) ?: ""
        }

    override fun isValid(text: String): Pair<Boolean, String?> {
        // The first letter is case-sensitive and the whole text must match. "W12ab" and "C" pass,
        // while "w12" and "H-12" fail.
        return if (text.isNotEmpty() && Pattern.matches("^[WHC][a-zA-Z0-9]*", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_order_number))
        }
    }

}
