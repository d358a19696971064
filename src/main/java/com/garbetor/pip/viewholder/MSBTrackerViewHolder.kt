/*
 * Row holding the promo tracker view: setMSBTracker makes it visible and passes it the MSBPromo to
 * show, so until then it keeps the visibility set by its layout.
 */
package com.garbetor.pip.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.pip.contracts.multibulksku.IMSBTrackerViewHolder
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView

class MSBTrackerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IMSBTrackerViewHolder {

    override fun setMSBTracker(msbPromo: MSBPromo) {
        itemView.findViewById<MSBTrackerView>(R.id.msb_tracker).visibility = View.VISIBLE
        itemView.findViewById<MSBTrackerView>(R.id.msb_tracker).setDataForMSBTrackerView(msbPromo)
    }
}
