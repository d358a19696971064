/*
 * Wraps a product list request on the activity as a no-argument function; the item id comes from a
 * shared atomic reference read at call time, so it may be null.
 */
package com.garbetor.search.plp.activities

import com.garbetor.search.plp.base.SearchStatus

import java.util.concurrent.atomic.AtomicReference

internal class PLPActivityNewMakePLPRequestClosure1x2(private val activity: PLPActivityNew,
                                                      private val searchStatus: SearchStatus,
                                                      private val itemIdString: AtomicReference<String?>) : Function0<Unit> {
    override fun invoke() {
        activity.makePLPRequest(searchStatus, itemIdString.get())
    }
}
