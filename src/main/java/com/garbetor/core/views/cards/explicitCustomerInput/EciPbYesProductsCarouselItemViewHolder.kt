/*
 * Shows one product in the carousel and passes all logic to a presenter built for this row.
 * bindData forwards to that presenter, which calls back the setters here to fill the image, brand,
 * title, rating, price and visibility. Resource text reaches the presenter through the raw-text
 * getters. A row click goes to the presenter, which can call back to open the product page or the
 * cart. Binding to the presenter follows the row's window attachment, so events stop while the row
 * is off screen.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.ViewUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product
import com.garbetor.pip.views.cards.rating.StarRatingView

class EciPbYesProductsCarouselItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), EciPbYesProductsCarouselListItemContract.View,
    View.OnClickListener {

    /**
     * Each holder owns its presenter, created with this holder as its view, so one presenter
     * serves every product this recycled row shows.
     */
    private val presenter: EciPbYesProductsCarouselListItemContract.Presenter = TestProductsCarouselListItemPresenter(this)
    /**
     * All child views are looked up once, at construction. A missing id in the item layout throws
     * there, since the fields are non-null.
     */
    private val productImage: ImageView = itemView.findViewById(R.id.recommendation_image_view)
    private val productBrand: TextView = itemView.findViewById(R.id.productBrand)
    private val productTitle: TextView = itemView.findViewById(R.id.recommendation_product_title_text_view)
    private val productStarRating: StarRatingView = itemView.findViewById(R.id.recommendation_star_rating_view)
    private val productRatingCount: TextView = itemView.findViewById(R.id.recommendation_review_text_view)
    private val productRatingGroup: Group = itemView.findViewById(R.id.recommendation_rating_group)
    private val productPrice: TextView = itemView.findViewById(R.id.recommendation_price_text_view)
    private val productPriceUnit: TextView = itemView.findViewById(R.id.recommendation_price_unit_text_view)
    private val productPriceGroup: Group = itemView.findViewById(R.id.recommendation_price_group)
    private val productMapPriceTextView: TextView = itemView.findViewById(R.id.recommendation_map_text_view)


    /**
     * The whole row takes the click, and onClick only handles clicks on itemView. The row hears
     * events only while it is on the window: off it (scrolled away, or its screen gone) it lets go
     * of them, and takes them again when it returns.
     */
    init {
        itemView.setOnClickListener(this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = presenter.registerForEvents()

            override fun onViewDetachedFromWindow(view: View) = unbindData()
        })
    }


    /**
     * The three raw-text getters read the item's context on each call, so they return the strings
     * of the current configuration.
     */
    override fun getReviewCountRawText(): String = itemView.context.getString(R.string.pip_product_review_count)

    override fun getPriceRawText(): String = itemView.context.getString(R.string.pip_product_price)

    override fun getPriceUnitRawText(): String = itemView.context.getString(R.string.pip_product_unit)

    override fun getProductTitle(productName: String): CharSequence {
        // From API 24 the flags variant is required. Legacy mode parses as the older one-argument
        // call does, so titles render alike on all versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(productName, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(productName)
        }
    }


    override fun bindData(
        itemPosition: Int,
        product: Product,
        recommendationAnalyticsString: String,
        recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType
    ) {
        // The view takes non-null values and widens them to the presenter's nullable parameters.
        presenter.bindData(itemPosition, product, recommendationAnalyticsString, recommendationAnalyticsType)
    }

    override fun unbindData(){
        presenter.unbindData()
    }


    override fun setProductImage(imageUrl: String) {
        // Loads the image at low priority and shows the unavailable drawable if loading fails.
        Picasso.get()
            .load(imageUrl)
            .error(R.drawable.imagesunavailable)
            .priority(Picasso.Priority.LOW)
            .into(productImage)
    }

    override fun setProductBrand(productBrandString: String) {
        this.productBrand.text = productBrandString
    }

    override fun setProductTitle(productTitleText: CharSequence) {
        this.productTitle.text = productTitleText
    }

    override fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String) {
        this.productStarRating.setRating(currentRating, maxRating)
        this.productRatingCount.text = reviewCount
    }

    override fun setProductPrice(price: String, unit: String) {
        this.productPrice.text = price
        this.productPriceUnit.text = unit
    }

    override fun setProductRatingVisibility(isVisible: Boolean) {
        // Rating visibility toggles the whole group, so the stars and the count show or hide
        // together.
        this.setViewVisibility(this.productRatingGroup, isVisible)
    }

    override fun setProductPriceVisibility(isVisible: Boolean) {
        this.setViewVisibility(this.productPriceGroup, isVisible)
    }

    override fun setProductMapPriceVisibility(isVisible: Boolean) {
        this.setViewVisibility(this.productMapPriceTextView, isVisible)
    }

    override fun setVisibility(isVisible: Boolean) {
        // Hides or shows the whole row, not just its parts.
        this.setViewVisibility(this.itemView, isVisible)
    }

    private fun setViewVisibility(viewToSet: View, isVisible: Boolean) {
        ViewUtils.setViewVisible(viewToSet, isVisible)
    }

    override fun startCart() {
        // If the context cannot be taken as that activity type, the safe call makes this do
        // nothing.
        ViewUtils.getContextAsAbstractActivity(this.itemView.context)?.startCart()
    }

    override fun displayPIPActictivity(
        itemPosition: Int,
        productId: Int,
        recommendationAnalyticsString: String?,
        recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?
    ) {

        val productIntent = Intent(itemView.context, PIPActivityGraph::class.java)
        // The product id travels as a string under productID, with the analytics values under
        // their own keys.
        productIntent.putExtra("productID", productId.toString())
        productIntent.putExtra("RECOMMENDATION_EXTRA", recommendationAnalyticsString)
        productIntent.putExtra("RECOMMENDATION_TYPE", recommendationAnalyticsType.toString())
        itemView.context.startActivity(productIntent)

    }

    override fun onClick(view: View) {
        // Clicks from any view other than the row itself are ignored.
        when (view) {
            itemView -> {
                presenter.onProductClicked()
            }
            else -> {
            }
        }
    }
}
