/*
 * Adds one divider decoration, built from the list's own context, each time it is called.
 */
package com.garbetor.pip.utils

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** A divider between the list's items, across the given orientation (RecyclerView.HORIZONTAL or VERTICAL). */
fun RecyclerView.setDividerItemDecoration(orientation: Int) {
    addItemDecoration(DividerItemDecoration(context, orientation))
}
