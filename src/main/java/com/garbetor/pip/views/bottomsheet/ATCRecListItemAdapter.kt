/*
 * Supplies a fixed list of recommendation items to a RecyclerView. Each holder gets its click
 * listeners when it is created and forwards its bound item to a presenter.
 */
package com.garbetor.pip.views.bottomsheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.pip.data.atc.ATCRecListItem

class ATCRecListItemAdapter(private val recList: List<ATCRecListItem>)
    : RecyclerView.Adapter<ATCRecListItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ATCRecListItemViewHolder {
        return ATCRecListItemViewHolder(parent).apply { initViewHolder() }
    }

    override fun onBindViewHolder(holder: ATCRecListItemViewHolder, position: Int) {
        // Positions outside the list bind null instead of throwing.
        holder.onBindViewHolder(if (position >= 0 && position < recList.size) {
            recList[position]
        } else { null })
    }

    override fun getItemCount() = recList.size
}
