package com.garbetor.user.network.b2b.request.order

/** The agreement of an order: by its number and store, or by the receipt's encrypted request. */
data class AgreementDownloadRequest(
    val customerAccountId: String?,
    val orderNumber: String? = null,
    val storeNumber: Int? = null,
    val encryptedBigReceiptRequest: String? = null
)
