package com.garbetor.user.network.response.order

/** A business order's cancellation: the reason, the lines and quantities, the order's version and store. */
data class CancelOrderRequestData(
    val reason: String?,
    val lineList: List<Line>,
    val orderNumber: String?,
    val versionId: String?,
    val storeNumber: String?
)
