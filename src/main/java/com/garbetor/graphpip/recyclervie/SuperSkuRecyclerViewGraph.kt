/*
 * Shows one attribute's values in a single horizontal row. The constructor stores its inputs in
 * fields and builds a SuperSkuAdapter from the attribute, values, disabled values, index, selected
 * values and click listener. It installs that adapter and then scrolls to the value selected for
 * this attribute. Unlike the paint grid, it draws no swatch bitmap.
 */
package com.garbetor.graphpip.recyclervie

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennorix.SuperSkuModelQuery
import com.garbetor.graphpip.interfaces.SuperSkuClickListener
import com.garbetor.graphpip.recyclerview.adapter.SuperSkuAdapter

class SuperSkuRecyclerViewGraph: RecyclerView {

    private var superSkuAdapter: SuperSkuAdapter? = null

    // Variables
    private var attributeValuesList: List<SuperSkuModelQuery.AttributeValue1> ?= null
    /**
     * Position of this attribute within selectedItemAttributeValuesList, used to pick the value to
     * scroll to.
     */
    var attributeIndex: Int? = null
    var disabledAttributesList: List<SuperSkuModelQuery.AttributeValue1> ?= null
    var superSkuClickListener: SuperSkuClickListener ?= null
    var selectedItemAttributeValuesList: List<String> ?= null
    var selectedItemIdAttributeCombination: String ?= null

    constructor(context: Context, attribute: SuperSkuModelQuery.Attribute1,
            attributeValuesList: List<SuperSkuModelQuery.AttributeValue1>,
            attributeIndex: Int,
            selectedItemAttributeValuesList: List<String>? = null,
            disabledAttributes: List<SuperSkuModelQuery.AttributeValue1>,
            superSkuClickListener: SuperSkuClickListener): super(context) {

        // The orientation is horizontal and not reversed, so all values sit in one scrolling row.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        isNestedScrollingEnabled = false

        this.attributeValuesList = attributeValuesList

        this.attributeIndex = attributeIndex

        this.disabledAttributesList = disabledAttributes

        this.superSkuClickListener = superSkuClickListener

        this.selectedItemAttributeValuesList = selectedItemAttributeValuesList

        when (superSkuAdapter) {

            null -> {

                // Initialize Super Sku Adapter Data
                superSkuAdapter = SuperSkuAdapter(
                    attribute,
                    attributeValuesList,
                    disabledAttributesList,
                    attributeIndex,
                    selectedItemAttributeValuesList,
                    superSkuClickListener,
                    context
                )

                // Set Adapter
                adapter = superSkuAdapter
            }

            else -> {
                superSkuAdapter!!.attributeValuesList = attributeValuesList
                superSkuAdapter!!.notifyDataSetChanged()
            }
        }

        // validate predefined selected items and scroll if matches with selected child attribute value
        superSkuAdapter?.let {
            // Each item's value is compared with selectedItemAttributeValuesList[attributeIndex],
            // so index 0 of ["Large", "Blue"] gives "Large". A null list or an out-of-range index
            // gives null.
            it.attributeValuesList?.forEachIndexed { valuesListPosition, value ->
                if (value?.value == selectedItemAttributeValuesList?.getOrNull(attributeIndex)) {
                    scrollToPosition(valuesListPosition)
                    return@forEachIndexed
                }
            }
        }

    }
}
