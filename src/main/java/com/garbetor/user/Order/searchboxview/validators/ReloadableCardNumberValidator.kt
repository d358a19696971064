/*
 * Validates a reloadable card search entry as exactly four digits, with a numeric keyboard and a
 * four-dash hint.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class ReloadableCardNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = "----"

    override fun isValid(text: String): Pair<Boolean, String?> {
        // The whole text must match: "9876" passes, while "987" and "98765" fail. The failure
        // message is null without resources.
        return if (text.isNotEmpty() && Pattern.matches("[0-9]{4}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_reloadable_card_number))
        }

    }

}
