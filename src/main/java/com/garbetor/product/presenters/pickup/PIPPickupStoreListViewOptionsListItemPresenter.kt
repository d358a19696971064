/*
 * Drives the view-more / view-less footer of the store list. bind reads a PIPPickupViewOptionsData
 * payload: displayFullList picks which label shows, and enableMinimizeList decides whether arrows
 * appear and whether a tap does anything. A tap posts PIPPickupStorelistViewChangedEvent with the
 * opposite of the current state. The footer changes only when bind runs again.
 */
package com.garbetor.product.presenters.pickup

import com.garbetor.core.events.PIPPickupStorelistViewChangedEvent
import com.garbetor.core.utils.logging.l
import com.garbetor.product.contracts.pickup.PIPPickupStoreListViewOptionsListItemContract
import com.garbetor.product.model.PIPPickupStoreListData
import com.garbetor.product.model.PIPPickupViewOptionsData

import de.greenrobot.event.EventBus

class PIPPickupStoreListViewOptionsListItemPresenter(private val view: PIPPickupStoreListViewOptionsListItemContract.View) : PIPPickupStoreListViewOptionsListItemContract.Presenter {
    /**
     * Keeps the previous bind's value when a later payload is invalid, because clearBoundData
     * resets only showingFullList.
     */
    private var enableViewLess = false
    private var showingFullList = false

    override fun bind(data: PIPPickupStoreListData) {
        clearBoundData()
        if (data.storeListPayload != null && data.storeListPayload is PIPPickupViewOptionsData) {
            enableViewLess = (data.storeListPayload as PIPPickupViewOptionsData).enableMinimizeList
            showingFullList = (data.storeListPayload as PIPPickupViewOptionsData).displayFullList
            setViewVisibility(showingFullList, enableViewLess)

        } else {
            l.e(this.javaClass.simpleName, " Store list payload is not valid, unable to determine if this should display view more or view less")
        }
    }

    override fun toggleViewStateVisibility() {
        if (enableViewLess) {
            notifyViewStateChanged(!showingFullList)
        }
    }

    private fun clearBoundData() {
        showingFullList = false
    }

    /**
     * Example: showFullList false with showArrows true shows the view-more text and arrow and
     * hides both view-less parts.
     */
    private fun setViewVisibility(showFullList: Boolean, showArrows: Boolean) {
        this.view.updateViewMoreTextVisibility(!showFullList)
        this.view.updateViewMoreArrowVisibility(!showFullList && showArrows)
        this.view.updateViewLessTextVisibility(showFullList)
        this.view.updateViewLessArrowVisibility(showFullList && showArrows)
    }

    private fun notifyViewStateChanged(showFullList: Boolean) {
        val event = PIPPickupStorelistViewChangedEvent(showFullList)
        EventBus.getDefault().post(event)
    }
}
