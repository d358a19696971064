/*
 * Defers a product list request on the activity for a fixed search status; the item id is read
 * from the shared reference only when invoked, so any later update to it applies.
 */
package com.garbetor.search.plp.activities

import com.garbetor.search.plp.base.SearchStatus

import java.util.concurrent.atomic.AtomicReference

internal class PLPActivityNewMakePLPRequestClosure1x1(private val activity: PLPActivityNew,
                                                      private val searchStatus: SearchStatus,
                                                      private val itemIdString: AtomicReference<String?>) : Function0<Unit> {
    override fun invoke() {
        activity.makePLPRequest(searchStatus, itemIdString.get())
    }
}
