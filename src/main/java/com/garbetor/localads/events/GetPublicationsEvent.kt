/*
 * Event carrying a publications request result: a success flag, an optional error, and the loaded
 * publication list.
 */
package com.garbetor.localads.events

import com.garbetor.core.events.Event
import java.util.ArrayList

class GetPublicationsEvent(var success: Boolean = false) : Event {

    var error: com.garbetor.localads.network.response.promotions.Error? = null
    var publicationList: ArrayList<com.garbetor.localads.network.response.promotions.Publication>? = null
}
