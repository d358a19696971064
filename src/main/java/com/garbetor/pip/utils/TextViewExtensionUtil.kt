/*
 * Restyles part of a text view's current text. Each function finds its word's first occurrence,
 * wraps the whole text in a new SpannableString with one span over that word, and sets it back.
 * Text that lacks the word is left untouched.
 */
package com.garbetor.pip.utils

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/** Shows [word], where the text has it, in [color]. */
fun TextView.setHighlightedWordColor(color: Int, word: String) {
    val text = text.toString()
    val start = text.indexOf(word)
    if (start < 0) return
    // Only the first occurrence is styled, and rebuilding from toString drops any spans the text
    // already had.
    val spannable = SpannableString(text)
    spannable.setSpan(ForegroundColorSpan(color), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannable)
}

/** Shows [phoneNumber], where the text has it, in [color] as a link that dials it. */
fun TextView.setClickablePhoneSpan(color: Int, phoneNumber: String) {
    val text = text.toString()
    val start = text.indexOf(phoneNumber)
    if (start < 0) return
    val spannable = SpannableString(text)
    spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the dialer with the number filled in, through a tel: URI; the call itself is
            // not placed.
            widget.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }, start, start + phoneNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannable)
    // Without LinkMovementMethod, the span's onClick is never called.
    movementMethod = LinkMovementMethod.getInstance()
}
