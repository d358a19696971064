/*
 * Text helpers for display: bulleted HTML lines, Base64 decoding, price digit stripping, word
 * capitalization and conversion to an Editable.
 */
package com.garbetor.core.extensions

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import com.garbetor.core.utils.StringUtils

/** The text (HTML allowed) with each of its lines as a bullet point. */
fun String.convertToBulletSpannable(context: Context): CharSequence {
    // 8 dp in pixels, truncated: at density 2.625 the gap is 21 px.
    val gap = (8 * context.resources.displayMetrics.density).toInt()
    val bullets = SpannableStringBuilder()
    // Blank lines are dropped, so "a\n\n b" gives two bullets.
    split("\n").filter { it.isNotBlank() }.forEach { line ->
        val start = bullets.length
        bullets.append(StringUtils.fromHtml(line.trim())).append("\n")
        // The span runs through the appended newline, so each line is its own bullet paragraph.
        bullets.setSpan(BulletSpan(gap), start, bullets.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return bullets
}

/** The UTF-8 text that this Base64 text (as a web page's script sends it) encodes; null when it is no Base64. */
fun String.base64Decode(): String? = try {
    // DEFAULT accepts line breaks in the input; bytes that are not valid UTF-8 become replacement
    // characters instead of failing.
    String(android.util.Base64.decode(this, android.util.Base64.DEFAULT), Charsets.UTF_8)
} catch (e: IllegalArgumentException) {
    null
}

/** The text as the content of an edit field. */
/**
 * A price without its currency sign, thousands separators and other marks, its decimals kept:
 * "$1,234.50" gives "1234.50"; none gives "".
 */
fun String?.removeSpecialCharactersFromPriceWIthDecimals(): String = this?.replace(Regex("[^0-9.]"), "") ?: ""

/** Each word with its first letter upper case: "2 items are" gives "2 Items Are". */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercaseChar() } }

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
