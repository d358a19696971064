/*
 * Declares only the two opening modes, as an enum nested in an interface, giving the callers one
 * shared name for them.
 */
package com.garbetor.store.activities

/**
 * What the screens that open the store choice sheet hand it: the way it is opened
 * ("STORE_SELECTION_OPERATION_MODE").
 */
interface StoreSelectionBottomSheetDialogFragmentContract {

    /** Opened to change the shopper's store, or from the tray of the stores near it. */
    enum class OperationMode {
        MY_STORE_SELECTOR_MODE,
        NEAR_BY_STORE_TRAY_MODE
    }
}
