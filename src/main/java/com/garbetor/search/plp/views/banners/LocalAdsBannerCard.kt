/*
 * Shows a local-ads banner image for a SkuItemData product and, when the image is tapped, opens
 * the product's localAdWebUrl as a deep link. A non-null bind sets the click listener and the
 * CardView styling, stores the product and loads its image with Picasso, and onClick later reads
 * that stored product.
 */
package com.garbetor.search.plp.views.banners

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.views.skuitem.SkuItemData

import kotlinx.android.synthetic.main.card_localads_banner.view.*

class LocalAdsBannerCard : PLPBaseView<SkuItemData>, View.OnClickListener {

    override val cardLayoutId: Int = R.layout.card_localads_banner
    // Set on each non-null bind; because it is lateinit, reading it before such a bind throws.
    lateinit var product: PLPProduct

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onBindData(cardData: SkuItemData?) {
        // Null data hides the card, so no listener or image is set.
        if (cardData == null) {
            AppLogger.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type " + BannerItemData::class.simpleName)
            hideCard()
            return
        }

        initViews()
        loadData(cardData)
    }

    private fun initViews() {
        localAdBannerImage.setOnClickListener(this)

        initInnerCardParams()
    }

    private fun initInnerCardParams() {
        // Elevation is set only from Lollipop on, while the radius and padding below apply on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.elevation = DeviceUtils.dipToPixel(cardElevationDp)
        }

        bannerCardView.radius = DeviceUtils.dipToPixel(cardRadiusDp)
        bannerCardView.preventCornerOverlap = false
        bannerCardView.useCompatPadding = true
    }

    private fun loadData(bannerItemData: SkuItemData) {
        product = bannerItemData.plpProduct
        val imageUrl = product.imageUrl
        loadRemoteImage(imageUrl)
    }

    private fun loadRemoteImage(imageUrl: String) {
        // A failed load shows the shop_banner drawable instead.
        Picasso.get()
            .load(imageUrl)
            .error(R.drawable.shop_banner)
            .into(localAdBannerImage)
    }


    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        // Only the banner image has this card as its click listener.
        if (view.id == R.id.localAdBannerImage) {
            DeepLinkingUtils(context).performDeepLinkAction(product.localAdWebUrl, null, null, DeepLinkingUtils.DeeplinkSrc.LOCAL_ADS)
        }
    }

    override fun onInit() {

    }
}
