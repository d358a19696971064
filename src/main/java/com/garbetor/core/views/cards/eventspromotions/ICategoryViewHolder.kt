/*
 * Lets a category list item show its name and be marked as selected or not.
 */
package com.garbetor.core.views.cards.eventspromotions

interface ICategoryViewHolder {

    fun setCategoryName(categoryName: String)
    fun setAsSelected()
    fun removeSelection()

}
