/*
 * Validates a total amount search entry as a decimal with exactly two fraction digits and an
 * optional leading minus, using a signed decimal number keyboard.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class TotalAmountValidator(resources: Resources?) : SearchValidator(resources) {
    /**
     * The three flags are combined with or, so the keyboard offers both a minus sign and a decimal
     * point.
     */
    override val inputType: Int
        get() = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
    override val hint: String
        get() {
            return resources?.getString(R.string.orders_search_hint_total_amount) ?: ""
        }

    override fun isValid(text: String): Pair<Boolean, String?> {
        // "12.50" and "-3.00" pass. "12", "12.5" and ".50" fail, because both a whole part and
        // exactly two decimals are required.
        return if (text.isNotEmpty() && Pattern.matches("^-?[0-9]+\\.[0-9]{2}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_total_amount))
        }

    }

}
