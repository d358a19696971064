/*
 * Shows a product's aisle location on a card and hands every decision to a StoreMapPresenter built
 * with the card itself as its view. Binding goes from onBindData to the presenter, which calls
 * back updateAisleInfo and updateStoreName, or hideStoreMapCard when the data is null. A tap goes
 * from onClick to the presenter, which builds the map data and calls startActivity here to open
 * InStoreMapNativeActivity. Subclasses such as InStoreMapCard swap the layout and override the
 * update callbacks.
 */
package com.garbetor.search.plp.views.storemap.storemap_mvp

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.home.models.InStoreMapParcelable
import com.garbetor.maps.InStoreMapNativeActivity
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.views.storemap.StoreMapItemData

/**
 * Standard Store Map Card.
 */
open class StoreMapCardNew : PLPBaseView<StoreMapItemData>, StoreMapContractor.View, View.OnClickListener {
    override val cardLayoutId: Int = R.layout.card_aisle_map_info

    /**
     * Each card owns one presenter, so the pins stored by the last bind are the ones a later tap
     * uses.
     */
    private val presenter : StoreMapContractor.Presenter = StoreMapPresenter(this)

    override val stickToBorders = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The card itself is the click listener, so taps on the root layout reach onClick below.
     */
    override fun onInit() {
        //Attach on click listeners to the card.
        findViewById<View>(R.id.card_aisle_root_layout).setOnClickListener(this)
    }

    override fun onBindData(cardData: StoreMapItemData?) {
        //Pass data to the presenter to bind the data.
        presenter.bindData(cardData)
    }

    /**
     * The isMajorAppliance flag is ignored here and the text is shown exactly as given.
     */
    override fun updateAisleInfo(aisleInfo: String?, isMajorAppliance: Boolean) {
        findViewById<TextView>(R.id.tv_aisle_info).text = aisleInfo
    }

    override fun updateStoreName(storeName: String) {
        // The store name fills the placeholder of the in_store_map_see format string.
        findViewById<TextView>(R.id.tv_map_see).text = resources.getString(R.string.in_store_map_see, storeName)
    }

    override fun hideStoreMapCard() {
        hideCard()
    }

    override fun onClick(view: View) {
        //Let Presenter Handle click event.
        presenter.onClick()
    }

    /**
     * The two flags and the parcelable go into the Intent as extras under fixed keys;
     * IS_FROM_PLP_AISLE is always true from this card.
     */
    override fun startActivity(inStoreMapParcelable: InStoreMapParcelable, isFromInStore: Boolean) {
        val intent = Intent(context, InStoreMapNativeActivity::class.java)
        intent.putExtra("IS_FROM_INSTORE", isFromInStore)
        intent.putExtra("INSTORE_MAP_PARCELABLE_DATA", inStoreMapParcelable);
        intent.putExtra("IS_FROM_PLP_AISLE", true)
        // The cast below requires the card's context to be an AbstractActivity; any other context
        // throws ClassCastException after the activity has already been started.
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    /**
     * Resolves a one-argument format string, so the presenter can build text without holding a
     * Context.
     */
    override fun getString(mostAisleDescription: Int, s: String): String = resources.getString(mostAisleDescription, s)
}
