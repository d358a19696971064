/*
 * Reports a voice search status with optional keywords, URL, error log and a stop flag, and each
 * string left unset defaults to empty.
 */
package com.garbetor.search.plp.events

import com.garbetor.core.events.Event
import com.garbetor.search.plp.base.VoiceSearchStatus

class PLPVoiceSearchCallbackEvent(
        val voiceSearchStatus: VoiceSearchStatus,
        val keywords: String = "",
        val url: String = "",
        val errorLog: String? = "",
        val stopVoiceSearch: Boolean = false) : Event
