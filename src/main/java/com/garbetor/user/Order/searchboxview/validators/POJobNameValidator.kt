/*
 * Accepts any non-empty PO job name as plain text, using the same hint resource as the item
 * description and store name validators.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources
import android.text.InputType
import com.garbetor.R

class POJobNameValidator(resources: Resources?) : SearchValidator(resources) {
    override val inputType: Int
        get() = InputType.TYPE_CLASS_TEXT
    override val hint: String
        get() {
            // Returns an empty hint instead of null when resources is null.
            return resources?.getString(R.string.orders_search_hint_beginning_with)?:""
        }

    override fun isValid(text: String): Pair<Boolean, String?> {
        return if (text.isNotEmpty()) {
            Pair(true, "Valid.")
        } else {
            // Only the empty string is rejected. The message is null without resources.
            Pair(false, resources?.getString(R.string.orders_search_validation_jobname))
        }
    }

}
