/*
 * Binds each option from newInstance to the inflated root's child at the same index, replacing
 * that child's id and adding a click handler that runs the action, ignores its Boolean result,
 * then dismisses.
 */
package com.garbetor.core.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet of options: the given layout, whose rows (its root's children, in order) are the data's items;
 * a row takes its item's id, and picking it runs the item's action and closes the sheet.
 */
class CustomBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Plain fields outside the arguments, so a sheet the system re-creates has layoutId 0 and
     * closes itself in onCreateView.
     */
    private var layoutId = 0
    private var data: CustomBottomSheetData? = null

    companion object {
        fun newInstance(layoutId: Int, data: CustomBottomSheetData) = CustomBottomSheetDialogFragment().also {
            it.layoutId = layoutId
            it.data = data
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutId == 0) {
            dismissAllowingStateLoss()
            return null
        }
        val root = inflater.inflate(layoutId, container, false) as ViewGroup
        // Three items on a root with two children bind only the first two; extra children keep
        // their own ids and get no listener.
        data?.items?.forEachIndexed { index, item ->
            root.getChildAt(index)?.apply {
                id = item.id
                setOnClickListener {
                    item.onItemSelected?.invoke(item.id)
                    dismiss()
                }
            }
        }
        return root
    }
}
