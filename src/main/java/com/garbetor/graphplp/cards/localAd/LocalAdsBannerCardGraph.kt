/*
 * Displays a local-ad banner image for a product-list item and opens the product's local-ad web
 * link when the image is tapped. When onBindData receives null, it logs the problem and hides the
 * card. Otherwise it registers the click listener, styles the inner CardView, stores the item's
 * product and loads its image. The stored product is what the click handler reads later, so a
 * click depends on an earlier non-null bind.
 */
package com.garbetor.graphplp.cards.localAd

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphplp.cards.sku.PLPProductGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.savingscenter.views.ResizableImageView
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.views.banners.BannerItemData

class LocalAdsBannerCardGraph : PLPBaseView<SkuItemDataGraph>, View.OnClickListener {

    override val cardLayoutId: Int = R.layout.card_localads_banner
    /**
     * Assigned in loadData and read in handleClick, so it must be set by a non-null bind before
     * any click arrives.
     */
    lateinit var product : PLPProductGraph

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // no-op
    }

    override fun onBindData(cardData: SkuItemDataGraph?) {
        if (cardData == null) {
            AppLogger.e(
                javaClass.simpleName,
                " Invalid / empty card data passed, expected a class of type ${BannerItemData::class.simpleName}"
            )
            // A null item hides the card and skips all view setup and image loading.
            hideCard()
            return
        }
        initViews()
        loadData(cardData)
    }

    private fun initViews() {
        findViewById<ResizableImageView>(R.id.localAdBannerImage).setOnClickListener(this)
        initInnerCardParams()
    }

    private fun initInnerCardParams() {
        // Elevation is only set on Lollipop and above, the API level where the View elevation
        // property exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.elevation = DeviceUtils.dipToPixel(cardElevationDp)
        }
        // The dp values are converted to pixels. Compat padding is enabled and corner-overlap
        // prevention is disabled for the banner's CardView.
        findViewById<CardView>(R.id.bannerCardView).radius = DeviceUtils.dipToPixel(cardRadiusDp)
        findViewById<CardView>(R.id.bannerCardView).preventCornerOverlap = false
        findViewById<CardView>(R.id.bannerCardView).useCompatPadding = true
    }

    private fun loadData(bannerItemData : SkuItemDataGraph) {
        product = bannerItemData.plpProduct
        loadRemoteImage(product.imageUrl)
    }

    private fun loadRemoteImage(imageUrl: String?) {
        // Picasso loads the image asynchronously into the banner view and shows the shop_banner
        // drawable if the load fails.
        Picasso
            .get()
            .load(imageUrl)
            .error(R.drawable.shop_banner)
            .into(findViewById<ResizableImageView>(R.id.localAdBannerImage))
    }

    private fun handleClick(view: View?) {
        // Only the banner image triggers an action; clicks from other views do nothing.
        when (view?.id) {
            R.id.localAdBannerImage  -> {
                // deeplink click
                DeepLinkingUtils(context).performDeepLinkAction(
                    product.localAdWebUrl,
                    null,
                    null,
                    DeepLinkingUtils.DeeplinkSrc.LOCAL_ADS
                )
            }
        }
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }
}
