/*
 * Reserves header room above every item and divider room after it in getItemOffsets, then onDraw
 * paints into that room. Unselected items get a plain divider after them. Each selected item gets
 * a stroked rounded frame, a filled header band and centered header text. Settings come through
 * the setX functions or the matching properties; dp and sp values become pixels at the moment they
 * are set.
 */
package com.garbetor.core.views.cards.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers between a list's items, and around its selected item (one that says it is selected,
 * SelectableItemInterface) a rounded frame with a header band holding a text; every item leaves
 * room for the header so that the items line up. Sizes are in dp, the text size in sp.
 */
class SelectableItemDecoration(private val context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stroke only, so the frame outlines the item instead of covering it.
     */
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Center alignment makes drawText's x the text's middle, so passing the frame's centerX
     * centers the text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    /**
     * Pixel values, converted when set. All start at 0, so until they are set no room is reserved
     * and dividers have no width.
     */
    private var thickness = 0f
    private var radius = 0f
    private var headerHeight = 0f
    private var headerText = ""

    /**
     * Runs after the paints above exist, because Kotlin initializes in declaration order; it gives
     * the default colors.
     */
    init {
        setDividerColor(Color.LTGRAY)
        setSelectedDividerColor(Color.DKGRAY)
        setSelectedHeaderTextColor(Color.WHITE)
    }

    // The same settings as properties (the product page's bought-related card sets them so).
    var dividerColor: Int = 0
        @JvmName("dividerColor") set(value) {
            field = value
            setDividerColor(value)
        }
    var selectedDividerColor: Int = 0
        @JvmName("selectedDividerColor") set(value) {
            field = value
            setSelectedDividerColor(value)
        }
    var selectedHeaderTextColor: Int = 0
        @JvmName("selectedHeaderTextColor") set(value) {
            field = value
            setSelectedHeaderTextColor(value)
        }
    var dividerThickness: Float = 0f
        @JvmName("dividerThickness") set(value) {
            field = value
            setDividerThickness(value)
        }
    var cornerRadius: Float = 0f
        @JvmName("cornerRadius") set(value) {
            field = value
            setCornerRadius(value)
        }
    var selectedHeaderHeight: Float = 0f
        @JvmName("selectedHeaderHeight") set(value) {
            field = value
            setSelectedHeaderHeight(value)
        }
    var selectedTextSize: Int = 0
        @JvmName("selectedTextSize") set(value) {
            field = value
            setSelectedTextSize(value)
        }
    var selectedHeaderText: String = ""
        @JvmName("selectedHeaderText") set(value) {
            field = value
            setSelectedHeaderText(value)
        }

    fun setDividerColor(color: Int) {
        dividerPaint.color = color
    }

    fun setSelectedDividerColor(color: Int) {
        selectedPaint.color = color
        // The frame stroke and the header fill share one color, so the band merges with the frame.
        headerPaint.color = color
    }

    fun setSelectedHeaderTextColor(color: Int) {
        textPaint.color = color
    }

    fun setDividerThickness(dp: Float) {
        thickness = px(dp)
        // The frame stroke matches the divider thickness; at 0, Paint draws a one-pixel hairline.
        selectedPaint.strokeWidth = thickness
    }

    fun setCornerRadius(dp: Float) {
        radius = px(dp)
    }

    fun setSelectedHeaderHeight(dp: Float) {
        headerHeight = px(dp)
    }

    fun setSelectedTextSize(sp: Int) {
        // Converts from sp, so the text follows the user's font scale as well as density.
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)
    }

    fun setSelectedHeaderText(text: String) {
        headerText = text
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (orientation == DividerItemDecoration.HORIZONTAL) {
            // Every item, selected or not, gets the header height on top, so a selection never
            // shifts items. Example: 24 dp at density 2 gives 48 px; toInt drops fractions.
            outRect.set(0, headerHeight.toInt(), thickness.toInt(), 0)
        } else {
            outRect.set(0, headerHeight.toInt(), 0, thickness.toInt())
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The as? cast makes children without SelectableItemInterface count as unselected, so
            // they get a divider.
            if ((child as? SelectableItemInterface)?.isItemSelected() == true) {
                // The frame starts headerHeight above the child, inside the top offset reserved
                // for it.
                val frame = RectF(child.left.toFloat(), child.top - headerHeight, child.right.toFloat(), child.bottom.toFloat())
                canvas.drawRoundRect(frame, radius, radius, selectedPaint)
                // The band fills from the frame's top down to the child's top and is drawn over
                // the frame's rounded top corners, so those corners show square.
                canvas.drawRect(frame.left, frame.top, frame.right, child.top.toFloat(), headerPaint)
                // The baseline sits half the spare height above the child. Example: a 48 px band
                // with 24 px text gives a baseline 12 px above the child's top.
                canvas.drawText(headerText, frame.centerX(), child.top - (headerHeight - textPaint.textSize) / 2, textPaint)
            } else if (orientation == DividerItemDecoration.HORIZONTAL) {
                canvas.drawRect(child.right.toFloat(), child.top.toFloat(), child.right + thickness, child.bottom.toFloat(), dividerPaint)
            } else {
                canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + thickness, dividerPaint)
            }
        }
    }

    /**
     * Uses the display metrics at call time; values already stored are not reconverted later.
     */
    private fun px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
