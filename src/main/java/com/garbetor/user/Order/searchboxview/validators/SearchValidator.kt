/*
 * Defines the contract every search field validator follows: a keyboard input type, a hint, a
 * validity check that returns a flag with a message, and an optional rewrite of the entered text.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources

abstract class SearchValidator(var resources: Resources?) {
    abstract val inputType: Int
    abstract val hint: String
    /**
     * The Boolean says whether the text is accepted. The message may be null when resources is
     * null.
     */
    abstract fun isValid(text: String): Pair<Boolean, String?>
    /**
     * Returns the text unchanged unless a subclass overrides it, as StoreNumberValidator does.
     */
    open fun transformEnteredSearchText(enteredText: String): String {
        return enteredText
    }

}
