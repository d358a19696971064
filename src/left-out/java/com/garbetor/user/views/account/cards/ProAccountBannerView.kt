/*
 * Shows a pro account banner card and passes clicks, bound data and image-load failures to a
 * presenter, which calls back into the view to load an image, show or hide the card, or pin it to
 * the borders. onInit must run before any image is loaded, since it finds the image view and makes
 * the card its own click listener. Remote images are fetched into Picasso's cache first and drawn
 * only after that fetch succeeds.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.savingscenter.views.ResizableImageView
import com.garbetor.user.contracts.account.ProAccountBannerContract
import com.garbetor.user.data.account.ProAccountBannerData
import com.garbetor.user.presenters.account.ProAccountBannerPresenter

class ProAccountBannerView : CardBaseView<ProAccountBannerData>,
    ProAccountBannerContract.View,
    View.OnClickListener {

    override val cardLayoutId: Int
        get() = R.layout.card_banner_view
    override val cardIsTransparent: Boolean
        get() = false
    override val cardRegistersForEvents: Boolean
        get() = false
    override val stickToBorders: Boolean
        get() = false
    override val defaultHeroResourceId: Int
        get() = R.drawable.default_hero
    override val lowConnectResourceId: Int
        get() = R.drawable.low_connect

    /**
     * The presenter is created with this view at construction, but bannerImageView is set only in
     * initView, so an image load before onInit throws UninitializedPropertyAccessException.
     */
    internal val presenter: ProAccountBannerContract.Presenter = ProAccountBannerPresenter(this)
    internal lateinit var bannerImageView: ResizableImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onClick(v: View?) {
        // initView registers the card as its own listener, so only taps on the card itself reach
        // the presenter.
        if (v == this) {
            presenter.bannerPressed()
        }
    }

    override fun loadLocalImage(drawableResource: Int) {
        bannerImageView.setImageResource(drawableResource)
    }

    override fun loadRemoteImage(imageUrl: String) {
        // fetch downloads with no target; on success the second load reads the cached copy and
        // draws it without a fade, and on error the presenter decides what to show instead.
        Picasso.get()
                .load(imageUrl)
                .fetch(object : Callback {
                    override fun onSuccess() {
                        Picasso.get()
                                .load(imageUrl)
                                .noFade()
                                .into(bannerImageView)
                    }

                    override fun onError(e: Exception?) {
                        // There was an error loading the image.
                        presenter.bannerImageLoadFailed()
                    }
                })
    }

    override fun setBannerVisible(isVisible: Boolean) {
        setCardVisibility(isVisible)
    }

    override fun stickCardToBorder() {
        // Compat padding is turned off before the margins are set so the card sits against its
        // container.
        setCardUseCompatPadding(false)
        setCardMarginsAndLayout(0, 0, 0, 5, true)
    }

    override fun onInit() {
        initView()
    }

    override fun onBindData(cardData: ProAccountBannerData?) {
        presenter.bindData(cardData)
    }

    private fun initView() {
        bannerImageView = findViewById(R.id.bannerImageView)
        this.setOnClickListener(this)
    }
}
