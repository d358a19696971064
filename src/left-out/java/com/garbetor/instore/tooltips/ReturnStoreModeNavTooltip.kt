/*
 * A dialog fragment that inflates the return tooltip layout and uses TooltipDialogTheme. Its only
 * interaction is the confirm button. The button calls the two update methods on a
 * StoreModeTooltipsCondition built with the "RETURN_NAV_TOOLTIP_TIMES_SHOWN" key, then dismisses
 * the dialog.
 */
package com.garbetor.instore.tooltips

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.garbetor.R

class ReturnStoreModeNavTooltip : DialogFragment(
    R.layout.dialog_return_in_store_tooltip
) {

    companion object {
        const val RETURN_NAV_TOOLTIP_FRAG_TAG = "ReturnStoreModeNavTooltip"
        @JvmStatic
        fun newInstance(): ReturnStoreModeNavTooltip {
            return ReturnStoreModeNavTooltip()
        }
    }

    private val tooltipsCondition = StoreModeTooltipsCondition("RETURN_NAV_TOOLTIP_TIMES_SHOWN")

    override fun getTheme() = R.style.TooltipDialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm_return_tooltip)
        btnConfirm.setOnClickListener {
            tooltipsCondition.updateSharedPrefs()
            // Both updates run before dismiss(), while the fragment is still attached.
            tooltipsCondition.updateSharedPrefLeaveTooltipConfirmed(false)
            dismiss()
        }
    }
}
