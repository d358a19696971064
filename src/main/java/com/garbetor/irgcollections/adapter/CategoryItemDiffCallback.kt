/*
 * Decides how a list diff pairs old and new category rows.
 */
package com.garbetor.irgcollections.adapter

import androidx.recyclerview.widget.DiffUtil
import com.garbetor.pip.network.irgcollections.response.Category

class CategoryItemDiffCallback : DiffUtil.ItemCallback<Category>()  {

    override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
        // A null name never matches, and toggling selection makes a row count as new; matched rows
        // always rebind.
        return oldItem.category?.equals(newItem.category) ?: false && oldItem.isSelected == newItem.isSelected
    }

    override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
       return  false
    }
}
