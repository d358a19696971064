/*
 * Reads product view history on an AsyncTask background thread and posts it to the default
 * EventBus.
 */
package com.garbetor.pip.utils

import android.os.AsyncTask
import com.garbetor.core.events.PIPHistoryEvent
import com.garbetor.search.history.utils.HistoryUtils
import de.greenrobot.event.EventBus

class PIPHistoryTask(private val hashCode: Int, private val searchTimeInMs: Long) : AsyncTask<Void, Void, Void?>() {
    override fun doInBackground(vararg params: Void?): Void? {
        // The history lookup is given searchTimeInMs, and its result is cast to ArrayList to build
        // the event.
        val recentProductsIds = HistoryUtils.getPIPViewHistory(searchTimeInMs) as ArrayList<String>
        // The event carries the constructor's hashCode with the ids.
        val pipHistoryEvent = PIPHistoryEvent(hashCode, recentProductsIds)
        EventBus.getDefault().post(pipHistoryEvent)
        return null
    }
}
