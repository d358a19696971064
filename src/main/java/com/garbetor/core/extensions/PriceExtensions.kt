/*
 * Price text helpers. One styles a price by setting spans on a SpannableString, so its dollar sign
 * and cents are raised and shrunk. Others format numbers as prices in the US locale. The rest
 * parse the number back out of price text by dropping everything but digits and points.
 */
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
    // Only the first dollar sign is raised; text without one keeps its start full size.
    val dollarSign = indexOf('$')
    if (dollarSign >= 0) {
        raise(price, dollarSign, dollarSign + 1, ratio)
    }
    // Uses the last point, so "$12.97" raises ".97" from index 3 to the end; the point is raised
    // with the cents, and "$35" raises only the sign.
    val decimalPoint = lastIndexOf('.')
    if (decimalPoint >= 0) {
        raise(price, decimalPoint, length, ratio)
    }
    return price
}

private fun raise(text: SpannableString, start: Int, end: Int, ratio: Float) {
    // Both spans cover the same range, so the part is both raised and small; exclusive-exclusive
    // leaves text later inserted at either edge unstyled.
    text.setSpan(SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(RelativeSizeSpan(ratio), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** A price as above, from a price that may be absent (none: empty text). Named apart on the JVM from the extension, whose signature it shares there. */
@JvmName("formatNullableAsPriceDollarSignSuperScriptedWithDecimal")
fun formatAsPriceDollarSignSuperScriptedWithDecimal(price: String?, ratio: Float): CharSequence =
    price?.formatAsPriceDollarSignSuperScriptedWithDecimal(ratio) ?: ""

/** A price as "$12.50". */
fun Double.formatAsPrice(): String = String.format(java.util.Locale.US, "$%,.2f", this)

/** A price as "$35", without its cents. */
fun formatAsPriceWithoutDecimal(price: Double): String = String.format(java.util.Locale.US, "$%,.0f", price)

/** A price as "12.50", without its dollar sign. */
fun formatAsPriceWithoutDollarSign(price: Number): String = String.format(java.util.Locale.US, "%.2f", price.toDouble())

/** The number of a price such as "$1,299.00" (1299.0); none for text without one. */
fun String.removeSpecialCharactersFromPrice(): Double? = replace(Regex("[^0-9.]"), "").toDoubleOrNull()

/** As above, for the price handed in. */
@JvmName("removeSpecialCharactersFromPriceOf")
fun removeSpecialCharactersFromPrice(price: String): Double? = price.removeSpecialCharactersFromPrice()
