/*
 * Validates a store number as three or four digits, and pads a three-character entry to four
 * characters with a leading zero.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class StoreNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = "----"

    override fun isValid(text: String): Pair<Boolean, String?> {
        // "123" and "0123" pass, while "12" and "12345" fail.
        return if (text.isNotEmpty() && Pattern.matches("[0-9]{3,4}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_store_number))
        }
    }

    /**
     * Checks only the length, not the characters, so any three-character string gets the leading
     * zero. "123" becomes "0123", while "0123" and "12" are returned unchanged.
     */
    override fun transformEnteredSearchText(enteredText: String): String {
        if (enteredText.length == 3) {
            return "0$enteredText"
        }
        return enteredText
    }

}
