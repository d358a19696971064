package com.garbetor.pip.events

import com.garbetor.pip.data.atc.ATCRecListItem

/** Event bus message: the products recommended after an add to cart; none when the call failed. */
class ATCRecReceivedEvent(val isSuccess: Boolean, val recItems: List<ATCRecListItem>)
