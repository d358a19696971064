package com.garbetor.user.network.b2b.events.order

import com.garbetor.user.network.b2b.response.order.POJobNamesListResponseB2B

/** The account's PO/job names, or whether their failure is to be shown. */
class POJobNamesListEventB2B(
    val isSuccess: Boolean,
    val showError: Boolean,
    val poJobNamesList: List<POJobNamesListResponseB2B.PoJob>?
)
