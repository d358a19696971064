/*
 * Shows a product's model, internet, store SKU and SO SKU numbers with a bulleted description
 * list, and opens the product detail screen when the title row is tapped. Bound data goes to
 * ProductDetailsCardPresenter, which first hides every row and the description block. It then
 * fills and shows only those whose values are non-null, clearing old bullets before adding new
 * ones. The card only carries out these show, hide and set calls through
 * ProductDetailsCardContract.View. onInit must run before onBindData or onClick, because it
 * creates the lateinit presenter and looks up the views these calls touch.
 */
package com.garbetor.graphpip.cards.productdetails

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.data.PDPDataParcelable
import com.garbetor.product.graphpdp.activity.PDPActivityGraph

/**
 *
 * The View part in MVP, this class extends CardBaseView
 * to provide card specific view information and handles view events and interactions.
 *
 */
class ProductDetailsCard : CardBaseView<ProductDetailsItemData>, View.OnClickListener,
    ProductDetailsCardContract.View {

    /**
     * This is created in onInit, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productDetailsCardPresenter: ProductDetailsCardPresenter

    private var model: TextView? = null
    private var internet: TextView? = null
    private var storeSku: TextView? = null
    private var storeSoSkuNumber: TextView? = null
    private var productDescriptionLayout: LinearLayout? = null

    /**
     * The host activity is the context for the description rows built in code and also starts the
     * detail screen. When it is null, the null-safe calls in launchPDPActivity skip the launch.
     */
    private var activity: AbstractActivity? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    protected override fun onInit() {
        productDetailsCardPresenter = ProductDetailsCardPresenter(this)

        activity = contextAsAbstractActivity
        productDescriptionLayout = findViewById<LinearLayout>(R.id.pip_desc_highlights_ll)
        model = findViewById<TextView>(R.id.model_tv)
        internet = findViewById<TextView>(R.id.internet_tv)
        storeSku = findViewById<TextView>(R.id.storesku_tv)
        storeSoSkuNumber = findViewById<TextView>(R.id.storeSoSku_tv)
        // Only the title row listens for clicks, and onClick ignores any other view id.
        findViewById<RelativeLayout>(R.id.productDetailTitle).setOnClickListener(this)
    }

    /**
     * Null data is logged and the card hidden, so it never reaches the presenter.
     */
    override fun onBindData(cardData: ProductDetailsItemData?) {
        if (cardData != null) {
            productDetailsCardPresenter.setProductDetailsCardData(cardData)
        } else {
            AppLogger.e(
                cardUniqueName,
                " Invalid / empty card data passed, expected a class of type " + ProductDetailsItemData::class.java.simpleName
            )
            hideCard()
        }
    }

    override val cardIsTransparent: Boolean
        get() = false

    override val cardLayoutId: Int
        get() = R.layout.card_pip_product_detail

    override val cardRegistersForEvents: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.productDetailTitle) {
            productDetailsCardPresenter.launchPDPActivity()
        }
    }
    override fun hideProductDescriptionLayout() {
        productDescriptionLayout?.visibility = View.GONE
    }

    override fun showProductDescriptionLayout() {
        productDescriptionLayout?.visibility = View.VISIBLE
    }

    /**
     * Appends one horizontal row per string, a bullet followed by the HTML-rendered text, without
     * removing rows already present. The presenter clears the layout first.
     */
    override fun setProductDescriptionLayout(productDescription: List<String>) {
        val textParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are given in dp and converted to pixels, so at density 2.0 topMargin is 4 px and
        // leftMargin is 2 px. The bullet gets a 2 dp bottom and 1 dp left margin, and the text
        // gets a 2 dp bottom and 2 dp left margin.
        val scale = resources.displayMetrics.density
        val topMargin = (2 * scale).toInt()
        val leftMargin = (1 * scale).toInt()
        textParams.bottomMargin = topMargin
        textParams.leftMargin = leftMargin
        val textPlusParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textPlusParams.bottomMargin = topMargin
        textPlusParams.leftMargin = topMargin
        for (description in productDescription) {
            val textViewPlus = TextView(activity)
            textViewPlus.text = "\u2022 "
            textViewPlus.setTextColor(Color.parseColor("#333333"))
            textViewPlus.textSize = 16f
            val textViewParap = TextView(activity)
            // The colour is set after the style so that any colour in R.style.Normal does not
            // replace it.
            TextViewCompat.setTextAppearance(textViewParap, R.style.Normal)
            textViewParap.setTextColor(Color.parseColor("#333333"))
            textViewParap.text = StringUtils.fromHtml(description)
            textViewParap.isClickable = true
            // This lets links in the HTML description respond to taps.
            textViewParap.movementMethod = LinkMovementMethod.getInstance()
            val linearLayout = LinearLayout(activity)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.addView(textViewPlus, textParams)
            linearLayout.addView(textViewParap, textPlusParams)
            // This throws if onInit did not find pip_desc_highlights_ll, unlike the null-safe
            // calls elsewhere.
            productDescriptionLayout!!.addView(linearLayout)
        }
    }

    /**
     * The presenter calls this before setProductDescriptionLayout so that binding again does not
     * pile up duplicate bullets.
     */
    override fun removeAllProductDescriptionLayoutViews() {
        productDescriptionLayout?.removeAllViews()
    }

    override fun hideModelNumber() {
        model?.visibility = View.GONE
    }

    override fun showModelNumber() {
        model?.visibility = View.VISIBLE
    }

    /**
     * Each set method formats its number into a string resource and renders the result as HTML, so
     * markup in the resource shows styled.
     */
    override fun setModelNumber(modelNumber: String) {
        model?.text =
            StringUtils.fromHtml(resources.getString(R.string.pip_details_model, modelNumber))
    }

    override fun hideInternetNumber() {
        internet?.visibility = View.GONE
    }

    override fun showInternetNumber() {
        internet?.visibility = View.VISIBLE
    }

    override fun setInternetNumber(internetNumber: String) {
        internet?.text =
            StringUtils.fromHtml(resources.getString(R.string.pip_details_internet, internetNumber))
    }

    override fun hideStoreSkuNumber() {
        storeSku?.visibility = View.GONE
    }

    override fun showStoreSkuNumber() {
        storeSku?.visibility = View.VISIBLE
    }

    override fun setStoreSkuNumber(storeSkuNumber: String) {
        storeSku?.text =
            StringUtils.fromHtml(resources.getString(R.string.pip_details_sku, storeSkuNumber))
    }

    override fun hideStoreSoSkuNumber() {
        storeSoSkuNumber?.visibility = View.GONE
    }

    override fun showStoreSoSkuNumber() {
        storeSoSkuNumber?.visibility = View.VISIBLE
    }

    override fun setStoreSoSkuNumber(storeSkuNumber: String) {
        storeSoSkuNumber?.text = StringUtils.fromHtml(
            resources.getString(
                R.string.pip_details_so_sku, storeSkuNumber
            )
        )
    }

    /**
     * Opens PDPActivityGraph with the parcelable and a PDP_SHOW_ON_LAUNCH value in its extras,
     * then applies the enter and exit animations.
     */
    override fun launchPDPActivity(parcelable: PDPDataParcelable) {
        val intent = Intent(context, PDPActivityGraph::class.java)
        val bundle = Bundle()
        bundle.putParcelable("PDP_ACTIVITY_PDP_DATA", parcelable)
        bundle.putInt("PDP_SHOW_ON_LAUNCH", 100)
        intent.putExtras(bundle)
        activity?.startActivity(intent)
        // overridePendingTransition has to follow startActivity to apply to that switch.
        activity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
    }
}
