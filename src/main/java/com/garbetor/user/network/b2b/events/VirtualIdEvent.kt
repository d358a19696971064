package com.garbetor.user.network.b2b.events

import com.garbetor.core.events.Event
import com.garbetor.user.network.response.account.SignedProXtraVirtualId

/**
 * Event class for [SignedProXtraVirtualId] success/failure result
 */
data class VirtualIdEvent(val isSuccess : Boolean, val vidResponse: SignedProXtraVirtualId?, val errorCode: Int?): Event
