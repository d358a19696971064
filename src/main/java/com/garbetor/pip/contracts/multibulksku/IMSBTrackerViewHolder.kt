/*
 * View holder contract that draws a tracker from an MSBPromo.
 */
package com.garbetor.pip.contracts.multibulksku

import com.garbetor.pip.data.msb.MSBPromo

interface IMSBTrackerViewHolder {
    fun setMSBTracker(msbPromo: MSBPromo)
}
