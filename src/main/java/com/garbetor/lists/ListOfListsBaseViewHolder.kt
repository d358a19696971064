/*
 * A base for rows of the list of lists; subclasses draw themselves from the presenter.
 */
package com.garbetor.lists

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the list of lists, bound from the presenter at its adapter position.
 */
abstract class ListOfListsBaseViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view) {
    /**
     * The position indexes the presenter's data for this row.
     */
    abstract fun updateItemView(presenter: ListOfListsContract.Presenter, position: Int)
}
