/*
 * Validates a SKU search entry as one or more digits of any length, with a numeric keyboard and no
 * hint.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class SKUValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = ""
    override fun isValid(text: String): Pair<Boolean, String?> {
        // "+" allows any length from one digit up, so "7" and "1002003004" both pass, but "12 34"
        // fails because of the space.
        return if (text.isNotEmpty() && Pattern.matches("[0-9]+", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_sku_number))
        }
    }
}
