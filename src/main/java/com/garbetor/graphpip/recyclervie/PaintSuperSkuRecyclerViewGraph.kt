/*
 * Shows one attribute's values as paint swatches in a two-column grid. The constructor optionally
 * draws a solid color swatch from paintValue, sets spacing and layout, and stores its inputs in
 * fields. It then passes the inputs and swatch to a PaintSuperSkuAdapter, installs it, and scrolls
 * to the value selected for this attribute.
 */
package com.garbetor.graphpip.recyclervie

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennorix.SuperSkuModelQuery
import com.garbetor.core.utils.BitmapUtils
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.views.cards.utils.GridSpacingItemDecoration
import com.garbetor.graphpip.interfaces.SuperSkuClickListener
import com.garbetor.graphpip.recyclerview.adapter.PaintSuperSkuAdapter

class PaintSuperSkuRecyclerViewGraph: RecyclerView {

    private var paintAdapter: PaintSuperSkuAdapter? = null

    // Variables
    var selectedItemIdAttributeCombination: String ?= null
    /**
     * Rounded swatch built from paintValue in the constructor; it stays null when no paint value
     * is passed, and the adapter receives it either way.
     */
    var imageOutput: Bitmap ?= null
    private var attributeValuesList: List<SuperSkuModelQuery.AttributeValue1> ?= null
    var attributeIndex: Int? = null
    var disabledAttributesList: List<SuperSkuModelQuery.AttributeValue1> ?= null
    var superSkuClickListener: SuperSkuClickListener ?= null
    var selectedItemAttributeValuesList: List<String> ?= null

    constructor(context: Context,
                attribute: SuperSkuModelQuery.Attribute1,
                attributeValuesList: List<SuperSkuModelQuery.AttributeValue1>,
                attributeIndex: Int,
                selectedItemAttributeValuesList: List<String>? = null,
                disabledAttributes: List<SuperSkuModelQuery.AttributeValue1>,
                superSkuClickListener: SuperSkuClickListener,
                paintValue: Int? = null): super(context) {

        // Convert 12 dp to pixels
        val dividerHeight = DeviceUtils.dipToPixel(12f).toInt()

        // Get the Image Output of Shape
        if (paintValue != null) {
            // The swatch must exist before the adapter is created below, because the adapter takes
            // imageOutput as an argument. The bitmap is 50 by 38 dp, converted to device pixels.
            val outputValue: Bitmap = Bitmap.createBitmap(DeviceUtils.dipToPixel(50f).toInt(), DeviceUtils.dipToPixel(38f).toInt(), Bitmap.Config.ARGB_8888)

            // Canvas: Draw onto the Bitmap.
            val canvas: Canvas = Canvas(outputValue)

            // Color: Fill the Bitmap with the paint color
            canvas.drawColor(paintValue)

            // BitmapUtils receives the filled bitmap, the same color, two 3 dp values and two
            // zeros, and returns the swatch kept in imageOutput.
            imageOutput = BitmapUtils.createRoundedRectBitmap(outputValue, paintValue, DeviceUtils.dipToPixel(3f), 0f, 0f, DeviceUtils.dipToPixel(3f))
        }

        // The two-column spacing of 12 dp matches the two spans of the GridLayoutManager set next.
        addItemDecoration(GridSpacingItemDecoration(2, dividerHeight, false))

        layoutManager = GridLayoutManager(context, 2)

        isNestedScrollingEnabled = false

        this.attributeValuesList = attributeValuesList

        this.attributeIndex = attributeIndex

        this.disabledAttributesList = disabledAttributes

        this.superSkuClickListener = superSkuClickListener

        this.selectedItemAttributeValuesList = selectedItemAttributeValuesList

        if (paintAdapter == null) {
            paintAdapter = PaintSuperSkuAdapter(
                attribute, attributeValuesList,
                disabledAttributesList, attributeIndex,
                selectedItemAttributeValuesList, superSkuClickListener, imageOutput, paintValue, context
            )

            // Set Adapter
            adapter = paintAdapter
        } else {
            paintAdapter!!.attributeValuesList = attributeValuesList
            paintAdapter!!.notifyDataSetChanged()
        }

        // validate predefined selected items and scroll if matches with selected child attribute value
        paintAdapter?.let {
            // The target is the entry at attributeIndex in the selected values, so ["Red",
            // "Gloss"] with index 1 looks for "Gloss". If the list is null or too short, getOrNull
            // yields null, and an item whose value is null then matches.
            it.attributeValuesList?.forEachIndexed { valuesListPosition, value ->
                if (value?.value == selectedItemAttributeValuesList?.getOrNull(attributeIndex)) {
                    scrollToPosition(valuesListPosition)
                    return@forEachIndexed
                }
            }
        }
    }
}
