/*
 * Cell holder for a functional-detail comparison row. It shows the attributeValue of the
 * funDetailList entry at the cell position, so the position must be a valid index into that list.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.view.View
import android.widget.TextView

import com.garbetor.R
import com.garbetor.graphplp.models.FunDetailsData

class ProductCompareFunDetailLayout(itemView: View) :
    ProductCompareBaseViewHolder<FunDetailsData>(itemView) {
    val textViewInfo: TextView = itemView.findViewById(R.id.functionalAttributeValue)
    override fun bindView(t: FunDetailsData, position: Int) {
        textViewInfo.text = t.funDetailList.get(position).attributeValue
    }
}
