/*
 * Validates a THDKeyTag search entry as twelve digits, either run together or split into four
 * groups of three by single whitespace characters.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R
import java.util.regex.Pattern

class THDKeyTagValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_NUMBER
    override val hint: String
        get() = "--- --- --- ---"

    override fun isValid(text: String): Pair<Boolean, String?> {
        // "123456789012" and "123 456 789 012" pass, while "123-456-789-012" and "123  456 789
        // 012" fail. The second pattern cannot match empty text either, so empty input is
        // rejected.
        return if ((text.isNotEmpty() && Pattern.matches("[0-9]{12}", text)) || Pattern.matches("[0-9]{3}\\s[0-9]{3}\\s[0-9]{3}\\s[0-9]{3}", text)) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_thd_key_tag))
        }
    }


}
