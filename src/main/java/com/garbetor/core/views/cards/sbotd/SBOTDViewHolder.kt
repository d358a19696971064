/*
 * Holds one carousel item's ImageView and loads a URL into it with Picasso, showing a fallback
 * drawable if loading fails.
 */
package com.garbetor.core.views.cards.sbotd

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.garbetor.R

class SBOTDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var sbotdImg: ImageView =
        itemView.findViewById(R.id.iv_sbotdItem)

    /**
     * This method is used to set sbotd images
     */
    fun setSBOTDImage(
        url: String
    ) {
        // An empty URL is skipped, so the view keeps whatever image it already shows.
        if (url.isNotEmpty()) {
            Picasso.get().load(url).error(R.drawable.imagesunavailable).into(sbotdImg)
        }
    }

}
