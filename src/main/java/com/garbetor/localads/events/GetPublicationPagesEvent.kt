/*
 * Event carrying a publication pages request result: a success flag, an optional error, and the
 * loaded pages.
 */
package com.garbetor.localads.events

import com.garbetor.core.events.Event
import java.util.ArrayList

class GetPublicationPagesEvent(var success: Boolean = false) : Event {
    var error: com.garbetor.localads.network.response.promotions.Error? = null
    var publicationPagesList: ArrayList<com.garbetor.localads.network.response.promotions.Pages>? = null
}
