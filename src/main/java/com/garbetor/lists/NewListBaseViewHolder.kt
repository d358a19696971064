/*
 * Subclasses bind their row in updateView from the presenter's data for that position; the
 * constructor does not keep the context.
 */
package com.garbetor.lists

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the shopping list screen (its store card, a list entry or the "want more" card), bound from
 * the presenter at its adapter position.
 */
abstract class NewListBaseViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    abstract fun updateView(presenter: ShoppingListContract.Presenter, position: Int)
}
