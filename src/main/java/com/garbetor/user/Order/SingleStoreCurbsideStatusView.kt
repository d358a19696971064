/*
 * Shows one store's curbside pickup status: the store name, a ready-items summary and a curbside
 * button. setItemCountAndButton restyles the button as either filled orange or white with an
 * orange border, then wires its click to send a curbside details event for the given order and
 * tray items. Views are looked up by ID on every call rather than cached.
 */
package com.garbetor.user.Order

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garbetor.R
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.rn.utils.CurbsideHelperUtils
import com.garbetor.user.network.response.order.LineItem

class SingleStoreCurbsideStatusView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once. attachToRoot
     * is true, which makes its views children of this FrameLayout; every findViewById below
     * depends on that.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.orders_single_store_curbside_status_layout, this, true)
    }

    fun setStoreName(name: String) {
        findViewById<TextView>(R.id.store_name).text = name
        findViewById<TextView>(R.id.store_name).contentDescription = name
    }

    /**
     * Repeated calls replace the click listener, so a tap sends the order and item list from the
     * latest call.
     */
    fun setItemCountAndButton(orderDetails: OrderDetailsVO, completedString: Spanned,
                              itemsToShowInTray: List<LineItem>, includesReadyItems: Boolean, storeNumber: String) {
        setCurbsideButtonOrange(includesReadyItems, storeNumber)
        findViewById<TextView>(R.id.products_ready_count).text = completedString
        findViewById<TextView>(R.id.products_ready_count).contentDescription = storeNumber
        findViewById<Button>(R.id.get_it_curbside_button).setOnClickListener {
            CurbsideHelperUtils.sendCurbsideDetailsEvent(orderDetails, itemsToShowInTray, false, "orderdetails", null)
        }
    }

    /**
     * Each branch sets the background, left car icon, text colour and description together, so the
     * two styles never mix.
     */
    private fun setCurbsideButtonOrange(isOrange: Boolean, storeNumber: String) {
        if (isOrange) {
            findViewById<Button>(R.id.get_it_curbside_button).setBackgroundResource(R.drawable.orange_button_background)
            findViewById<Button>(R.id.get_it_curbside_button).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.car_icon_white,
                0, 0, 0
            )
            findViewById<Button>(R.id.get_it_curbside_button).setTextColor(ContextCompat.getColor(context, R.color.White))
            // The content description records the applied style with the store number, for example
            // store "123" gives "orange_123", while the other branch gives "white_123".
            findViewById<Button>(R.id.get_it_curbside_button).contentDescription = "orange_$storeNumber"
        } else {
            findViewById<Button>(R.id.get_it_curbside_button).setBackgroundResource(R.drawable.orange_border_bg_white)
            findViewById<Button>(R.id.get_it_curbside_button).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.car_icon_orange,
                0, 0, 0
            )
            findViewById<Button>(R.id.get_it_curbside_button).setTextColor(ContextCompat.getColor(context, R.color.Orange))
            findViewById<Button>(R.id.get_it_curbside_button).contentDescription = "white_$storeNumber"
        }
    }
}
