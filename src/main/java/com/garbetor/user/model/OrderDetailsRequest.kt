package com.garbetor.user.model

/** An order lookup: by the customer's e-mail (first) or, for an order number starting with H, by phone (second). */
data class OrderDetailsRequest(val emailLookup: OrderDetailsData?, val phoneLookup: OrderDetailsData?)

/** The order number and the customer's e-mail address or phone number it is looked up with. */
data class OrderDetailsData(val orderNumber: String?, val emailId: String?, val phoneNumber: String?)
