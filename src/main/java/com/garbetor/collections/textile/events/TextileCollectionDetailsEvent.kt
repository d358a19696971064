/*
 * Declares one immutable event type that carries textile collection data, a success flag and an
 * integer hashcode.
 */
package com.garbetor.collections.textile.events

import com.garbetor.collections.textile.data.TextileCollectionData
import com.garbetor.core.events.Event

/**
 * As a data class, equality compares all three fields.
 */
data class TextileCollectionDetailsEvent(val textileCollectionData: TextileCollectionData?,
                                         val isSuccess: Boolean,
                                         val hashcode: Int) : Event
