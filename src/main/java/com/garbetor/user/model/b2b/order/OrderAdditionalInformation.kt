package com.garbetor.user.model.b2b.order

/** The order numbers (comma-separated) that a business order's history entry groups under its number. */
data class OrderAdditionalInformation(val orderNumber: String, val orderNumbersIds: String)
