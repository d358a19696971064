package com.garbetor.core.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan

/**
 * A price such as "$12.97" with its dollar sign and its cents raised and shrunk to the ratio of
 * the dollars' size ("$" and "97" small and high, "12" full size).
 */
fun String.formatAsPriceDollarSignSuperScriptedWithDecimal(ratio: Float): CharSequence {
    val price = SpannableString(this)
    val dollarSign = indexOf('$')
    if (dollarSign >= 0) {
        raise(price, dollarSign, dollarSign + 1, ratio)
    }
    val decimalPoint = lastIndexOf('.')
    if (decimalPoint >= 0) {
        raise(price, decimalPoint, length, ratio)
    }
    return price
}

private fun raise(text: SpannableString, start: Int, end: Int, ratio: Float) {
    text.setSpan(SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(RelativeSizeSpan(ratio), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** A price as above, from a price that may be absent (none: empty text). Named apart on the JVM from the extension, whose signature it shares there. */
@JvmName("formatNullableAsPriceDollarSignSuperScriptedWithDecimal")
fun formatAsPriceDollarSignSuperScriptedWithDecimal(price: String?, ratio: Float): CharSequence =
    price?.formatAsPriceDollarSignSuperScriptedWithDecimal(ratio) ?: ""
