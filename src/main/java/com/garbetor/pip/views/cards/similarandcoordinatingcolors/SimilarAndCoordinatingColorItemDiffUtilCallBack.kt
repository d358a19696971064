/*
 * Lets ListAdapter match colors by comparing colorNumber alone, for both identity and contents.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import androidx.recyclerview.widget.DiffUtil

class SimilarAndCoordinatingColorItemDiffUtilCallBack : DiffUtil.ItemCallback<SimilarAndCoordinatingColor>() {
    override fun areItemsTheSame(
        oldItem: SimilarAndCoordinatingColor,
        newItem: SimilarAndCoordinatingColor
    ): Boolean {
        // A null colorNumber on either side never matches, so ListAdapter treats such rows as
        // removed and inserted.
        return oldItem.colorNumber != null && newItem.colorNumber != null && oldItem.colorNumber == newItem.colorNumber
    }

    override fun areContentsTheSame(
        oldItem: SimilarAndCoordinatingColor,
        newItem: SimilarAndCoordinatingColor
    ): Boolean {
        return oldItem.colorNumber != null && newItem.colorNumber != null && oldItem.colorNumber == newItem.colorNumber
    }
}
