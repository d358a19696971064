/*
 * Builds one swatch view from plp_swatch_layout. The constructor chooses once between a count
 * label and a loaded picture, and callers toggle the selection frame afterwards.
 */
package com.garbetor.search.plp.views.swatch

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.squareup.picasso.Picasso

/**
 * One swatch of a product row's colours: the colour's picture, or, made with a count, "+N" for
 * the swatches that the row leaves out. An orange frame marks the chosen colour.
 */
class SwatchLayout(context: Context, thumbnailUrl: String? = null, countPlusValue: Int = 0) : FrameLayout(context) {

    private val selectionView: View

    init {
        View.inflate(context, R.layout.plp_swatch_layout, this)
        selectionView = findViewById(R.id.plp_swatch_selection)
        val image = findViewById<ImageView>(R.id.plp_swatch_image)
        // A positive count wins over the URL: countPlusValue 3 hides the image and shows "+3".
        // With 0 or less and no URL, the image is left empty.
        if (countPlusValue > 0) {
            image.visibility = View.GONE
            findViewById<TextView>(R.id.plp_swatch_count).apply {
                visibility = View.VISIBLE
                text = "+$countPlusValue"
            }
        } else if (!thumbnailUrl.isNullOrEmpty()) {
            Picasso.get().load(thumbnailUrl).into(image)
        }
    }

    fun showOrangeSelectionView() {
        selectionView.visibility = View.VISIBLE
    }

    fun hideOrangeSelectionView() {
        // INVISIBLE rather than GONE keeps the frame's space, so the swatch keeps its size when it
        // is deselected.
        selectionView.visibility = View.INVISIBLE
    }
}
