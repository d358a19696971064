/*
 * Two view helpers for in-store rows: one loads a picture with Picasso, the other formats stock
 * text.
 */
package com.garbetor.instore.utils

import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.squareup.picasso.Picasso

/** Shows the picture at [url] in [imageView]; none for a missing address. */
fun bindImage(imageView: ImageView, url: String?) {
    if (!url.isNullOrEmpty()) Picasso.get().load(url).into(imageView)
}

/** Shows how many of a product the store has in stock. */
fun bindInStockQuantity(textView: TextView, inStock: Int?) {
    // An unknown stock is shown as 0.
    textView.text = textView.context.getString(R.string.instore_in_stock_quantity, inStock ?: 0)
}
