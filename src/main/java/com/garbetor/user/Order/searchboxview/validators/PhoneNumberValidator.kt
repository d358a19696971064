/*
 * Validates a phone number search entry as exactly ten digits, with the phone keyboard and no
 * hint.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class PhoneNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_PHONE
    override val hint: String
        get() = ""
    override fun isValid(text: String): Pair<Boolean, String?> {
        // Separators are not accepted: "5551234567" passes, while "555-123-4567" and an
        // eleven-digit number both fail.
        return if (text.isNotEmpty() && Pattern.matches("[0-9]{10}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_phone))
        }
    }

}
