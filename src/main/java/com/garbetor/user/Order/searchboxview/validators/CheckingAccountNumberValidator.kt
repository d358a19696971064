/*
 * Validates a checking account search entry as exactly four digits, with a numeric keyboard and a
 * four-dash hint.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class CheckingAccountNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = "----"

    override fun isValid(text: String): Pair<Boolean, String?> {
        // Pattern.matches needs the whole text to match, so "1234" passes while "12345" and "12a4"
        // fail. The failure message is null when resources is null.
        return if (text.isNotEmpty() && Pattern.matches("[0-9]{4}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_checking_accout_number))
        }
    }

}
