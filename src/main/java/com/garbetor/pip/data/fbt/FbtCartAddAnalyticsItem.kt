package com.garbetor.pip.data.fbt

/** A product that the bought-together card added to the cart, for the cart add analytics: its id, price and the product it was bought with (none for that one). */
class FbtCartAddAnalyticsItem(val itemId: String?, val price: String?, val anchorItemId: String?)
