/*
 * Fallback validator for unrecognised field types: plain text keyboard, empty hint, and any
 * non-empty text passes.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType

class DefaultSearchValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_TEXT
    override val hint: String
        get() = ""
    override fun isValid(text: String): Pair<Boolean, String?> {
        return if (text.isNotEmpty()) {
            Pair(true, "Valid.")
        } else {
            // This failure message is a fixed string, so it does not depend on resources being
            // present.
            Pair(false, "Please enter a valid search criteria")
        }
    }


}
