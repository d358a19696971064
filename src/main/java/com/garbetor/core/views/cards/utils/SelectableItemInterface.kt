/*
 * Items implement this so the decoration draws their frame and header.
 */
package com.garbetor.core.views.cards.utils

/** An item of a list that may be the selected one (a list's decoration marks it). */
interface SelectableItemInterface {
    fun isItemSelected(): Boolean
}
