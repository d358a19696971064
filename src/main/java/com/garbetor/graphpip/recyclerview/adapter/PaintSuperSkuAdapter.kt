/*
 * Differs from SuperSkuAdapter only in binding. After the base class sets the text,
 * strike-through, alpha, selection and click, each cell also gets the imageOutput bitmap as its
 * swatch. The bitmap comes from the constructor, not from the value, so every visible cell shows
 * the same image.
 */
package com.garbetor.graphpip.recyclerview.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.fennorix.SuperSkuModelQuery
import com.garbetor.graphpip.interfaces.SuperSkuClickListener

/** A paint's super SKU values, as SuperSkuAdapter's, each with the paint's colour swatch when it has one. */
class PaintSuperSkuAdapter(
    attribute: SuperSkuModelQuery.Attribute1,
    attributeValuesList: List<SuperSkuModelQuery.AttributeValue1?>?,
    disabledAttributesList: List<SuperSkuModelQuery.AttributeValue1?>?,
    attributeIndex: Int,
    selectedItemAttributeValuesList: List<String?>?,
    superSkuClickListener: SuperSkuClickListener,
    private val imageOutput: Bitmap?,
    private val paintValue: Int?,
    context: Context
) : SuperSkuAdapter(attribute, attributeValuesList, disabledAttributesList, attributeIndex, selectedItemAttributeValuesList, superSkuClickListener, context) {

    override fun onBindViewHolder(holder: ValueHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The swatch is shown only when both imageOutput and paintValue are non-null, otherwise it
        // is GONE. paintValue is only tested for null here.
        holder.swatch.visibility = if (imageOutput != null && paintValue != null) View.VISIBLE else View.GONE
        holder.swatch.setImageBitmap(imageOutput)
    }
}
