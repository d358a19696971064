/*
 * Supplies carousel items from a list of image URLs; onCreateViewHolder inflates the item layout
 * and onBindViewHolder hands each position's URL to the holder.
 */
package com.garbetor.core.views.cards.sbotd

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R

class SBOTDCarouselAdapter(val context: Context, private val carouselImageArray: ArrayList<String>) :
    RecyclerView.Adapter<SBOTDViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SBOTDViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.sbotd_carousel_item, parent, false)
        return SBOTDViewHolder(view)
    }

    override fun getItemCount(): Int {
        // More than two images are counted twice, e.g. 3 URLs give 6 items.
        if (carouselImageArray.size > 2) {
            return carouselImageArray.size * 2
        }
        return carouselImageArray.size
    }

    override fun onBindViewHolder(holder: SBOTDViewHolder, position: Int) {
        // Modulo maps the doubled positions back into the list, e.g. position 4 of 3 URLs binds
        // index 1.
        val actualPosition: Int = position % carouselImageArray.size

        val images = carouselImageArray[actualPosition]
        holder.setSBOTDImage(images)
    }
}
