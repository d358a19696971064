/*
 * Inflates item_super_sku once per cell and binds the values of one attribute. A value is disabled
 * when disabledAttributesList contains it and selected when its text equals the entry at
 * attributeIndex in selectedItemAttributeValuesList. A click hands the attribute, the value,
 * attributeIndex and the disabled flag to the SuperSkuClickListener, which decides what follows.
 */
package com.garbetor.graphpip.recyclerview.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennorix.SuperSkuModelQuery
import com.garbetor.R
import com.garbetor.graphpip.interfaces.SuperSkuClickListener

/**
 * The values of one attribute of a super SKU (the attribute at attributeIndex), one cell each: the
 * selected one framed, those that no variant has with the other selections struck through. A tap
 * tells the listener.
 */
open class SuperSkuAdapter(
    val attribute: SuperSkuModelQuery.Attribute1,
    var attributeValuesList: List<SuperSkuModelQuery.AttributeValue1?>?,
    private val disabledAttributesList: List<SuperSkuModelQuery.AttributeValue1?>?,
    private val attributeIndex: Int,
    private val selectedItemAttributeValuesList: List<String?>?,
    private val superSkuClickListener: SuperSkuClickListener,
    val context: Context
) : RecyclerView.Adapter<SuperSkuAdapter.ValueHolder>() {

    /**
     * Looks up both views once per inflated cell. This class never touches swatch, and
     * PaintSuperSkuAdapter sets it.
     */
    class ValueHolder(view: View) : RecyclerView.ViewHolder(view) {
        val swatch: ImageView = view.findViewById(R.id.super_sku_swatch)
        val value: TextView = view.findViewById(R.id.super_sku_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueHolder =
        ValueHolder(LayoutInflater.from(context).inflate(R.layout.item_super_sku, parent, false))

    /**
     * A null list shows no cells.
     */
    override fun getItemCount(): Int = attributeValuesList?.size ?: 0

    override fun onBindViewHolder(holder: ValueHolder, position: Int) {
        // A null entry returns before any view is touched.
        val value = attributeValuesList?.get(position) ?: return
        // Membership uses contains, so it depends on the values' equality. A null disabled list
        // disables nothing.
        val disabled = disabledAttributesList?.contains(value) == true
        holder.value.text = value.value
        // The flag is both set and cleared because recycled cells keep the paint flags of their
        // previous value. For example, a struck-through cell reused for an enabled value loses its
        // line.
        holder.value.paintFlags = if (disabled) holder.value.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else holder.value.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.itemView.alpha = if (disabled) 0.4f else 1f
        // getOrNull returns null when the selection list is null or shorter than attributeIndex +
        // 1, in which case a value with text is not selected.
        holder.itemView.isSelected = value.value == selectedItemAttributeValuesList?.getOrNull(attributeIndex)
        holder.itemView.setOnClickListener {
            superSkuClickListener.onSuperSkuClicked(attribute, value, attributeIndex, disabled)
        }
    }
}
