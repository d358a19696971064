/*
 * Base holder for comparison cells, typed by the card data it binds. Each holder gets the whole
 * card plus the cell index.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.graphplp.models.CardCoreData

abstract class ProductCompareBaseViewHolder<T : CardCoreData>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindView(t: T, position: Int)
}
