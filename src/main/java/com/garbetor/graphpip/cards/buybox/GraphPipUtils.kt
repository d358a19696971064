/*
 * Builds styled Spanned text for the buy box. The one function layers three spans in turn: a
 * colour span, an optional bold span over the whole text, and an optional bold span on the first
 * match of a substring.
 */
package com.garbetor.graphpip.cards.buybox

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat

/**
 * Text utilities of the graph product page's buy box (written from the buy box card's calls).
 */
object GraphPipUtils {
    /**
     * The text in the colour given (a colour resource), bold if asked; the part that matches [highlight], where one is
     * given, is bold as well.
     */
    fun style2AsSpanned(context: Context, text: String, highlight: String?, colorRes: Int, bold: Boolean): Spanned {
        val spanned = SpannableString(text)
        spanned.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) {
            spanned.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Only the first occurrence is bolded, and a null, empty or absent highlight gives -1 and
        // adds no span. Example: text "Only 3 left" with highlight "3" gives start 5 and a bold
        // span over 5..6.
        val start = if (highlight.isNullOrEmpty()) -1 else text.indexOf(highlight)
        if (start >= 0) {
            spanned.setSpan(StyleSpan(Typeface.BOLD), start, start + highlight!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanned
    }
}
