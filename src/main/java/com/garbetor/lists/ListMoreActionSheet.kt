/*
 * A bottom sheet that keeps its presenter in a field set after creation and reads the row position
 * from its arguments when Delete is tapped.
 */
package com.garbetor.lists

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garbetor.R

/**
 * The more-actions sheet of a shopping list entry (its position in "DeletePos"): Delete asks the
 * presenter to remove it (which confirms first), Cancel closes the sheet.
 */
class ListMoreActionSheet : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Null until setPresenter; without it Delete only closes the sheet.
     */
    private var presenter: ShoppingListContract.Presenter? = null
    private var activityInstance: Activity? = null

    fun setPresenter(presenter: ShoppingListContract.Presenter) {
        this.presenter = presenter
    }

    fun setActivityInstance(instance: Activity) {
        this.activityInstance = instance
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.native_list_more_option_bottom_sheet, container, false)
        // The label is set here rather than taken from the layout.
        view.findViewById<TextView>(R.id.itemDeleteTV).setText(R.string.delete)
        view.findViewById<TextView>(R.id.itemDeleteTV).setOnClickListener(this)
        view.findViewById<TextView>(R.id.cancelDeleteTV).setOnClickListener(this)
        return view
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.itemDeleteTV) {
            // Without arguments nothing is deleted; the sheet still closes.
            arguments?.let { presenter?.onDeleteClicked(it.getInt("DeletePos")) }
        }
        // Runs for both buttons, so every tap ends the sheet.
        dismiss()
    }
}
