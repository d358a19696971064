/*
 * Shows a bottom sheet with delete and cancel options for one list. Delete sends the "DeletePos"
 * argument to the presenter and then closes the sheet, while cancel only closes it. The presenter
 * field must be set before the user taps delete.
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

class ListOfListsMoreActionSheet : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var currentView: View
    /**
     * Holds whatever Activity was passed to setActivityInstance, and stays null until that call.
     */
    private var activityInstance: Activity? = null
    lateinit var presenter: ListOfListsContract.Presenter

    fun setActivityInstance(instance: Activity) {
        this.activityInstance = instance
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val deleteText = "Delete"
        val view = inflater.inflate(R.layout.native_list_more_option_bottom_sheet, container, false)
        currentView = view
        // Bundle.getInt returns 0 for a missing key, so this check passes whenever arguments
        // exist.
        if (arguments?.getInt("DeletePos") != null) {
            view.findViewById<TextView>(R.id.itemDeleteTV).text = deleteText
        }
        view.findViewById<TextView>(R.id.itemDeleteTV).setOnClickListener(this)
        view.findViewById<TextView>(R.id.cancelDeleteTV).setOnClickListener(this)

        return view
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.itemDeleteTV -> {
                // If arguments are present but have no "DeletePos", index 0 is sent to the
                // presenter.
                arguments?.getInt("DeletePos")?.let { presenter.onDeleteClick(it) }
                dismiss()
            }
            R.id.cancelDeleteTV -> {
                dismiss()
            }
        }
    }
}
