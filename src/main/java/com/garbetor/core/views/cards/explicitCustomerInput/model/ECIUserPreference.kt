/*
 * Maps a stored integer to a user's answer. getEnum returns YES for 1, NO for 0, and
 * NO_CHOICE_MADE for 2 or any other value, such as 7.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

enum class ECIUserPreference(val value: Int) {
    YES(1),
    NO(0),
    NO_CHOICE_MADE(2);

    companion object {
        fun getEnum(value: Int): ECIUserPreference {
            return when {
                value == NO_CHOICE_MADE.value -> NO_CHOICE_MADE
                value == YES.value -> YES
                value == NO.value -> NO
                else -> NO_CHOICE_MADE
            }
        }
    }
}
