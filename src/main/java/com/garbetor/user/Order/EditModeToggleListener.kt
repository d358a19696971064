/*
 * Callback that receives the new edit-mode state as a boolean.
 */
package com.garbetor.user.Order

interface EditModeToggleListener {
    fun onEditModeToggled( editModeEnabled: Boolean)
}
