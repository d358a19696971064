/*
 * Shows categories as clickable rows with a name, an item count and a selection marker. Lists are
 * diffed with CategoryItemDiffCallback. Each bind wires the click to the row's current Category
 * and sets its text and dividers from that Category's fields, with selection read from isSelected.
 */
package com.garbetor.irgcollections.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.pip.network.irgcollections.response.Category

/**
 * itemClicked receives the Category bound to the tapped row.
 */
class IrgCategoryAdapter(val itemClicked: (Category) -> Unit) : ListAdapter<Category, IrgCategoryAdapter.IrgCategoryViewHolder>(
    CategoryItemDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IrgCategoryViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.irg_category_rowitem, null, false)
        return IrgCategoryViewHolder(v)
    }

    override fun onBindViewHolder(holder: IrgCategoryViewHolder, position: Int) {
        val currentItem = getItem(position)
        currentItem?.let {
            holder.bindClick(it)
            // Name and count are set only when both the name and itemIds are present; the count is
            // the id list size, so three ids show (3).
            currentItem.category?.let { category ->
                currentItem.itemIds?.let { itemIds ->
                    holder.setCategoryNameCount(category, itemIds.size)
                }
            }
            // The grey divider shows in both states; only the orange one marks selection.
            if (currentItem.isSelected) {
                holder.setCategoryAsSelected()
            } else {
                holder.setCategoryAsUnselected()
            }
        }
    }

    inner class IrgCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindClick(category: Category) {
            itemView.setOnClickListener { itemClicked(category) }
        }

        fun setCategoryNameCount(category: String, size: Int) {
            itemView.findViewById<TextView>(R.id.categoryName).text = category
            itemView.findViewById<TextView>(R.id.categoryCount).text = "($size)"
        }

        fun setCategoryAsSelected() {
            itemView.findViewById<View>(R.id.divider_grey).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.divider_orange).visibility = View.VISIBLE
        }

        fun setCategoryAsUnselected() {
            itemView.findViewById<View>(R.id.divider_grey).visibility = View.VISIBLE
            // INVISIBLE keeps the orange divider's space, so row height stays the same across
            // states.
            itemView.findViewById<View>(R.id.divider_orange).visibility = View.INVISIBLE
        }
    }
}
