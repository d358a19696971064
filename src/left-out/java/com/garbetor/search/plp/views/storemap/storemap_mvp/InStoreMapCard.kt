package com.garbetor.search.plp.views.storemap.storemap_mvp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.garbetor.R

/**
 * Card that cotains info about the Instore Map.
 */
class InStoreMapCard : StoreMapCardNew {
    /**
     * Swaps in the aisle banner layout, so the view IDs looked up below must exist in that layout
     * rather than in the standard card's layout.
     */
    override val cardLayoutId: Int = R.layout.instore_plp_aisle_banner

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Replaces the parent's listener setup, because the parent's root layout ID is not looked up
     * in this banner.
     */
    override fun onInit() {
        //On init, set on click listener
        findViewById<View>(R.id.card_aisle_layout).setOnClickListener(this)
    }

    override fun updateAisleInfo(aisleInfo: String?, isMajorAppliance: Boolean) {

        //Parse the aisle number form info and set the proper aisle info.
        findViewById<TextView>(R.id.tv_aisle_info).text = if(isMajorAppliance) {
            // For major appliances, only the text before the first "-" is shown. For example,
            // "12-B" becomes "12".
            aisleInfo?.substringBefore("-"); }
        else { aisleInfo }
    }

    /**
     * Deliberately empty, so the presenter's store-name call has no effect on this card.
     */
    override fun updateStoreName(storeName: String) {
        //Do nothing, we do not use the storeName for the InStore card.
    }
}
