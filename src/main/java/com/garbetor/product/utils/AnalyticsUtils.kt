package com.garbetor.product.utils

import android.content.Intent

/** The product pages' analytics utilities. */
object AnalyticsUtils {

    /** How the shopper found the product, as the screen that opened its page put it in the intent (null if none did). */
    @JvmStatic
    fun getProductFindingMethodFromIntent(intent: Intent?): String? =
        intent?.getStringExtra("PIP_PRODUCT_FINDING_METHOD")
}
