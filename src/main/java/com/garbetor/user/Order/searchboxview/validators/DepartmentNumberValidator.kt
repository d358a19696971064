/*
 * Accepts any non-empty department entry with a plain text keyboard and no hint, so letters pass
 * as well as digits.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R

class DepartmentNumberValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_TEXT
    override val hint: String
        get() = ""

    override fun isValid(text: String): Pair<Boolean, String?> {
        // Only the empty string is rejected. Its message is null when resources is null.
        return if (text.isNotEmpty()) {
            Pair(true, "Valid")
        } else {
            Pair(false, resources?.getString(R.string.orders_search_validation_department_number))
        }
    }

}
