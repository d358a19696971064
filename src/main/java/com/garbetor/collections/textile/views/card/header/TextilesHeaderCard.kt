/*
 * A card that shows a textile item's brand-and-label title and a gallery image, and opens the
 * full-screen gallery when the image area is tapped. onInit wires the click and creates the
 * presenter, then onBindData runs for each item. The presenter pushes the text and image URL back
 * through the View methods, or asks to hide the gallery. A tap goes through the presenter to
 * fullScreen, which starts GalleryFullScreenActivity with the item as an extra.
 */
package com.garbetor.collections.textile.views.card.header

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView

class TextilesHeaderCard : CardBaseView<TextilesHeaderItemData>, TextilesHeaderCardContract.View,
        View.OnClickListener {
    /**
     * Created in onInit, so onBindData and clicks rely on onInit having run first.
     */
    private lateinit var textileHeaderPresenter: TextilesHeaderCardPresenter

    override val stickToBorders: Boolean
        get() = true

    override val cardIsTransparent: Boolean
        get() = false

    override val cardLayoutId: Int
        get() = R.layout.card_textile_header

    override val cardRegistersForEvents: Boolean
        get() = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun onInit() {
        findViewById<RelativeLayout>(R.id.image_gallery).setOnClickListener(this)
        textileHeaderPresenter = TextilesHeaderCardPresenter(this)
    }

    /**
     * Null data logs an error and hides the whole card. Otherwise the gallery and divider are made
     * visible again, since a previous bind may have hidden them, before the presenter decides what
     * to show.
     */
    override fun onBindData(cardData: TextilesHeaderItemData?) {
        if (cardData == null) {
            l.e(
                    this.javaClass.simpleName,
                    " Invalid / empty card data passed, expected a class of type " + TextilesHeaderItemData::class.simpleName
            )
            hideCard()
            return
        }
        setViewVisible(findViewById<RelativeLayout>(R.id.image_gallery), true)
        setViewVisible(findViewById(R.id.divider), true)
        textileHeaderPresenter.loadData(cardData)
    }

    override fun setBrandAndDescription(brandAndDescription: CharSequence) {
        findViewById<TextView>(R.id.tv_brand_description).text = brandAndDescription
    }

    override
    fun hideGallery() {
        setViewVisible(findViewById<RelativeLayout>(R.id.image_gallery), false)
        setViewVisible(findViewById(R.id.divider), false)
    }

    /**
     * Loads into a plain ImageView with placeholder and error drawables; no resizing is requested.
     */
    override fun setGalleryViewPager(imageUrl: String) {
        Picasso.get().load(imageUrl).placeholder(R.drawable.white_background).error(R.drawable.imagesunavailable).into(findViewById<ImageView>(R.id.vp_gallery))
    }

    /**
     * The item goes in under the key that GalleryFullScreenActivity reads back.
     */
    override fun fullScreen(textilesHeaderItemData: TextilesHeaderItemData) {
        val intent = Intent(context, GalleryFullScreenActivity::class.java)
        intent.putExtra("ProductData", textilesHeaderItemData)
        context.startActivity(intent)
    }

    /**
     * Only the image area registers this listener in onInit; other ids are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.image_gallery -> textileHeaderPresenter.launchGalleryActivity()
        }
    }
}
