package com.garbetor.user.model.b2b.order

import java.io.Serializable

/** The receipt that the receipt image screen asks for; the order details send an empty one with the encrypted requests beside it. */
class ReceiptRequest : Serializable
