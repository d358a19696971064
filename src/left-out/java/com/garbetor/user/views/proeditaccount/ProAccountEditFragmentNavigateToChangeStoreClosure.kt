/*
 * Acts as the dismiss callback for the store-selection bottom sheet: when the sheet closes, it
 * clears the shared sheet reference and then has the fragment refresh its store details.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragment
import java.util.concurrent.atomic.AtomicReference

class ProAccountEditFragmentNavigateToChangeStoreClosure internal constructor(private val bottomSheetDialogFragment: AtomicReference<StoreSelectionBottomSheetDialogFragment?>, private val fragment: ProAccountEditFragment) :
    StoreSelectionBottomSheetDialogFragment.OnDismissStoreSelectionBottomSheetDialogFragment {

    override fun onDismiss() {
        // The AtomicReference is handed in by the creator, so clearing it here also empties the
        // creator's reference.
        bottomSheetDialogFragment.set(null)
        fragment.updateStoreDetails()
    }

}
