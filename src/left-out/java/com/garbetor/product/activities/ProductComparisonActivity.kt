/*
 * Builds a side-by-side comparison table of the products passed in by a deep link or by the
 * caller's intent, with a header cell per product, price and rating rows, and one row per extra
 * attribute. onCreate works out the ids and asks the presenter to fetch them. The response arrives
 * through onEventMainThread, which renders the fixed rows and then the sorted attribute rows.
 * Every set…View method and addAttributes appends cells to the shared tableRow, so a fresh row
 * must exist before cells are added and must be attached afterwards. Cells whose values differ are
 * tinted pale yellow. A header's close button returns the removed item to the caller, and its
 * image or text opens that product's page.
 */
package com.garbetor.product.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.events.ProductComparisonReceivedEvent
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.home.network.certona.response.RatingsReviews
import com.garbetor.product.contract.ProductComparisonContract
import com.garbetor.product.pip.model.ProductComparisonVO
import com.garbetor.product.pip.model.ProductComparisonVO.ProductInformationVO
import com.garbetor.product.presenter.ProductComparisonPresenter

import io.embrace.android.embracesdk.ViewSwazzledHooks

/**
 * Shows all the details of the list of products selected for comparison.
 */
class ProductComparisonActivity : AbstractActivity(), View.OnClickListener, ProductComparisonContract.View {

    /**
     * getClassId returns this value, and onClick compares the two before calling the click hook.
     */
    private val classId = 1527427348L
    /**
     * Filled only by getIdsFromList and empty on the deep-link path. setImageHeaderView looks up
     * each product's id here to choose its close-button index.
     */
    private var itemIdsList: List<String> = ArrayList()
    /**
     * Positions of the compared items in the calling screen, or [0, 1] on the deep-link path.
     * handleClick reads it only when it holds exactly two entries, indexed by the close button's
     * tag.
     */
    private var positions: IntArray? = null
    /**
     * The latest comparison response. sortKeys and addAttributes read it after updateProductListUI
     * stores it.
     */
    private var productsInfo: ProductComparisonVO? = null
    private var tableLayout: TableLayout? = null
    /**
     * The row under construction. It is null until updateTableRow runs, and while it is null the
     * safe-call addView calls silently add nothing.
     */
    private var tableRow: TableRow? = null
    private var headerWidth = 0
    /**
     * Star drawables used by fillStarRating. noStar also greys the stars out when there is no
     * usable rating.
     */
    private val wholeStar = R.drawable.ico_stars_whole_18_org
    private val halfStar = R.drawable.ico_stars_half_18
    private val noStar = R.drawable.ico_stars_whole_18_gry
    /**
     * Assigned in onCreate before any other method uses it.
     */
    private lateinit var presenter: ProductComparisonContract.Presenter

    /**
     * The table is looked up before the request because the response renders into it. The progress
     * dialog shown here is hidden in updateProductListUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_productcomparison)
        presenter = ProductComparisonPresenter(this)
        tableLayout = findViewById<View>(R.id.tlTable01) as TableLayout
        val itemId = setItemId()
        showProgressDialog()
        presenter.makeProductInfoRequest(itemId)
        presenter.setCompareViewAnalytics(itemId)
    }

    /**
     * Returns the comma-separated ids to fetch. Only an ACTION_VIEW intent that carries a data URI
     * takes ids from the query; any other case reads the extras list. getIdsFromQuery returns ""
     * rather than null, so a link missing a parameter yields "" and does not fall back to the
     * list.
     */
    override fun setItemId(): String {
        val uri: Uri?
        var itemIds: String? = null
        val action = intent?.action
        if (action != null) {
            uri = intent.data
            if (uri != null) {
                itemIds = if (action.equals(Intent.ACTION_VIEW, ignoreCase = true)) {
                    getIdsFromQuery()
                } else {
                    getIdsFromList()
                }
            }
            if (itemIds == null) {
                itemIds = getIdsFromList()
            }
        } else {
            itemIds = getIdsFromList()
        }
        return itemIds ?: getIdsFromList()
    }


    /**
     * Ids come from the list's toString with the brackets cut off, so ["123", "456"] becomes "123,
     * 456", with a space after the comma. Positions may stay null if the caller did not send them.
     */
    override fun getIdsFromList(): String {
        var itemIds: String
        itemIdsList = intent.getStringArrayListExtra("ItemIds") ?: ArrayList()
        itemIds = intent.getStringArrayListExtra("ItemIds").toString()
        itemIds = itemIds.substring(1, itemIds.length - 1)
        positions = intent.getIntArrayExtra("COMPARING_ITEM_POSITIONS")
        return itemIds
    }

    /**
     * Both prodComp_0 and prodComp_1 must be present and non-empty. For example,
     * ?prodComp_0=123&prodComp_1=456 gives "123,456", and otherwise the result is "". Positions
     * are set to [0, 1] in every case.
     */
    override fun getIdsFromQuery(): String {
        val uri = intent.data
        var itemIds = ""
        uri?.let {
            val key1 = uri.getQueryParameter("prodComp_0") ?: return@let
            val key2 = uri.getQueryParameter("prodComp_1") ?: return@let
            l.d(ProductComparisonActivity::class.java.simpleName, "Product comparision URL = $uri")
            l.d(ProductComparisonActivity::class.java.simpleName, "Product comparision URL" + " path = " + uri.path)
            if (key1.isNotEmpty() && key2.isNotEmpty()) {
                 itemIds = "$key1,$key2"
            }
        }
        positions = intArrayOf(0, 1)
        return itemIds
    }

    /**
     * sortKeys must follow updateProductListUI because it reads the productsInfo stored there. The
     * attribute rows therefore land below the price and rating rows.
     */
    fun onEventMainThread(productComparisonReceivedEvent: ProductComparisonReceivedEvent) {
        updateProductListUI(productComparisonReceivedEvent)
        sortKeys()
    }

    override fun finish() {
        super.finish()
        finishActivityAnimation("slidedown")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishActivityAnimation("slidedown")
    }

    /**
     * The progress dialog is hidden even when the response or its list is null, in which case
     * nothing is drawn. With fewer than two products a toast warns the user, but rendering still
     * goes ahead. The order of the presenter calls fixes the row order: images, Price header,
     * prices, Rating header, ratings.
     */
    override fun updateProductListUI(productComparisonReceivedEvent: ProductComparisonReceivedEvent) {
        hideProgressDialog()
        productsInfo = productComparisonReceivedEvent.productComparisonInfo
        productsInfo?.let {
            it.listOfProductInfo?.let {
                if (it.size < 2) {
                    showToast("Server error. Only partial data is present.", 0)
                }
                presenter.addImageHeader(it)
                presenter.addAttributeHeader("Price")
                presenter.addPriceData(it)
                presenter.addAttributeHeader("Rating")
                presenter.addRatingsReviews(it)
            }
        }
    }

    /**
     * Keys are sorted in String natural order, which is case-sensitive, so "Width" comes before
     * "color". Each key gets a header row followed by a row of values.
     */
    override fun sortKeys() {
        // Sort keys so we iterate them in order
        val keys = mutableListOf<String>()
        productsInfo?.let { productInfo ->
            productInfo.keysSet?.let {
                keys.addAll(it)
            }
        }
        keys.sort()
        keys.forEach{
            presenter.addAttributeHeader(it)
            addAttributes(it)
        }
    }

    /**
     * The header root is tagged with the product id, and closeView reads that tag through the
     * close button's parent. This relies on the button sitting directly inside this root.
     */
    override fun setImageHeaderView(productInformationVO: List<ProductInformationVO>?) {
        productInformationVO?.let {
            for (i in it.indices) {
                val productId = it[i].itemId.toString()
                val layoutInflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val headerView = layoutInflater.inflate(R.layout.product_comparison_cell_header, null)
                val headerLayout: View = constructViewParams(headerView)
                headerLayout.setPadding(0, 40, 0, 40)
                headerLayout.tag = productId
                val closeButton =
                    headerLayout.findViewById<View>(R.id.productcomparison_header_close_button) as Button
                // The close button's tag becomes the product's index in itemIdsList, falling back
                // to the loop index. For example, itemIdsList ["A", "B"] with itemId "B" gives tag
                // 1. handleClick casts this tag to Int to index positions.
                val index = itemIdsList.indexOf(it[i].itemId)
                if (index != -1)
                    setListener(closeButton, index)
                else
                    setListener(closeButton, i)
                val productImage =
                    headerLayout.findViewById<View>(R.id.productcomparison_header_imageview) as ImageView
                // The image, brand and name are all tagged with the product id, so a tap on any of
                // them opens the same product page.
                setListener(productImage, productId)
                val brandName =
                    headerLayout.findViewById<View>(R.id.productcomparison_header_brandname_textview) as TextView
                setListener(brandName, productId)
                val productName =
                    headerLayout.findViewById<View>(R.id.productcomparison_header_productname_textview) as TextView
                setListener(productName, productId)
                Picasso.get().load(it[i].productURL).error(R.drawable.imagesunavailable).into(productImage)
                brandName.text = it[i].brandName
                productName.text = it[i].productLabel
                headerWidth = headerLayout.width
                tableRow?.addView(headerLayout)
            }
        }
    }

    /**
     * This overwrites any earlier tag on the view, and all clicks go through onClick to
     * handleClick.
     */
    override fun setListener(productImage: View, tag: Any) {
        productImage.tag = tag
        productImage.setOnClickListener(this)
    }

    /**
     * The span of 2 makes the title stretch across two columns. Long names are cut to one line
     * with an ellipsis.
     */
    override fun setAttributeHeaderView(attributeName: String) {
        val title = TextView(this)
        title.height = DeviceUtils.pixelToDip(title.context, 35)
        title.setPadding(30, 5, 30, 5)
        title.setTextColor(ContextCompat.getColor(this, R.color.RGB119))
        title.textSize = 15f
        title.text = attributeName
        val rowSpan = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        rowSpan.span = 2
        title.setSingleLine()
        title.ellipsize = TextUtils.TruncateAt.END
        title.layoutParams = rowSpan
        tableRow?.addView(title)
    }

    /**
     * A product with neither a MAP-above-original price nor a special-buy price uses the regular
     * layout, filled from PriceCalculator's map. Otherwise the MST/MAP layout is handed to
     * PriceCalculator. bothAreEqual false tints every price cell.
     */
    override fun setPriceDataView(attributeValues: List<ProductInformationVO>?,
                                  bothAreEqual: Boolean) {
        attributeValues?.let {
            for (i in it.indices) {
                val layoutInflater =
                    this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val priceLayoutView =
                    layoutInflater.inflate(R.layout.product_comparison_cell_price_layout, null)
                val mstMapPriceLayout = priceLayoutView.findViewById<View>(R.id.mstMaPriceLayout)
                val regularPriceLayout =
                    priceLayoutView.findViewById<View>(R.id.regularPriceLayout) as RelativeLayout

                val priceLayout: View = constructViewParams(priceLayoutView)
                priceLayout.minimumHeight = DeviceUtils.pixelToDip(this, 50)


                val pricingResponse = attributeValues[i].pricing
                // Stays null only when there is no pricing or the special price could not be calculated
                var priceResult: Any?

                if (pricingResponse == null) {
                    priceResult = null
                } else {
                    if (pricingResponse.mapAboveOriginalPrice == null && pricingResponse.specialBuyPrice == null) {
                        mstMapPriceLayout.visibility = View.GONE
                        regularPriceLayout.visibility = View.VISIBLE

                        val priceAndUnits = PriceCalculator.calculatePrice(
                            PriceType.COMPARE,
                            pricingResponse, null
                        )
                        // Both values are null if calculatePrice returns null. Null values pass to
                        // the padding and text helpers, which handle them.
                        val price = priceAndUnits?.get("KEY_PER_UNIT_PRICING")
                        val units = priceAndUnits?.get("KEY_PER_UNIT_PRICE_UNIT")
                        setNormalPricePadding(priceLayout, price)
                        updateViewIfDiscontinued(price, units, priceLayout)
                        // Only a marker that this branch produced a result, so the no-price reset
                        // below is skipped.
                        priceResult = Unit

                    } else {
                        if (!bothAreEqual) {
                            mstMapPriceLayout.setBackgroundColor(Color.rgb(255, 255, 229))
                        }
                        mstMapPriceLayout.visibility = View.VISIBLE
                        regularPriceLayout.visibility = View.GONE
                        priceResult = PriceCalculator.calculatePrice(
                            PriceType.COMPARE,
                            pricingResponse, mstMapPriceLayout
                        )
                    }
                }
                if (priceResult == null) {
                    setViewToNoPrice(priceLayout)
                }
                if (!bothAreEqual) {
                    priceLayout.setBackgroundColor(Color.rgb(255, 255, 229))
                }
                tableRow?.addView(priceLayout)
            }
        }
    }

    /**
     * Longer price strings get less horizontal padding: 9 characters such as "$1,234.56" get 15,
     * 10 or more get 10, and shorter ones get 30. A null price keeps the 5px padding from
     * constructViewParams.
     */
    override fun setNormalPricePadding(priceLayout: View, price: String?) {
        price?.let {
            val priceLength = it.length
            when {
                priceLength == 9 -> priceLayout.setPadding(15, 30, 15, 30)
                priceLength >= 10 -> priceLayout.setPadding(10, 30, 10, 30)
                else -> priceLayout.setPadding(30, 30, 30, 30)
            }
        }
    }

    override fun updateViewIfDiscontinued(price: String?, priceUnits: String?, priceLayout: View) {
        // "$0.00" is shown as a blank price. A null price is not equal to it, so it takes the
        // first branch and sets null text.
        if (!price.equals("\$0.00", ignoreCase = true)) {
            if ((price + priceUnits).indexOf("/") == -1) {
                val priceOneLine = priceLayout.findViewById<View>(R.id.productcomparison_price_textview) as TextView
                priceOneLine.text = price
            } else {
                val priceTwoLine = priceLayout.findViewById<View>(R.id.productcomparison_price_textview) as TextView
                priceTwoLine.text = price
            }

            val priceUnitsTextView =
                priceLayout.findViewById<View>(R.id.productcomparison_price_units_textview) as TextView
            priceUnitsTextView.text = priceUnits
        } else {
            setViewToNoPrice(priceLayout)
        }
    }

    /**
     * Clears both the price and the unit text, leaving an empty white cell.
     */
    override fun setViewToNoPrice(priceLayout: View) {
        val newPriceView =
            priceLayout.findViewById<View>(R.id.productcomparison_price_textview) as TextView
        newPriceView.text = ""
        val unitsView =
            priceLayout.findViewById<View>(R.id.productcomparison_price_units_textview) as TextView
        unitsView.text = ""
    }

    /**
     * Attaches the current row. Android throws if a view that already has a parent is added again,
     * so updateTableRow must create a new row before each call.
     */
    override fun addTableRowToTable() {
        tableLayout?.addView(tableRow, TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The cast below requires the ratings item layout's root to be a LinearLayout. The rows are
     * tinted when the presenter reports the ratings differ.
     */
    override fun setRatingsReviewsView(ratingsReviewsList: List<ProductInformationVO>?,
                                       bothAreEqual: Boolean) {
        ratingsReviewsList?.let {
            for (i in it.indices) {
                val layoutInflater =
                    this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val ratingsView =
                    layoutInflater.inflate(R.layout.product_comparison_ratings_item, null)

                val ratingReviews: View = constructViewParams(ratingsView)
                ratingReviews.minimumHeight = DeviceUtils.pixelToDip(this, 50)
                ratingReviews.setPadding(30, 30, 30, 30)

                val ratingsReviews = it[i].ratingsReview
                constructRatingsReviews(ratingsReviews,ratingReviews)
                (ratingReviews as LinearLayout).gravity = Gravity.CENTER_VERTICAL

                if (!bothAreEqual) {
                    ratingReviews.setBackgroundColor(Color.rgb(255, 255, 229))
                }
                tableRow?.addView(ratingReviews)
            }
        }
    }

    override fun updateTableRow() {
        tableRow = constructTableRow()
    }

    /**
     * Only the first two products decide the highlight, and a missing attribute counts as "". For
     * example, "Red" and "red" match with case ignored, so they are not tinted, while "Red"
     * against a missing value is tinted. Every cell in the row, including any third product's,
     * shares that outcome.
     */
    override fun addAttributes(attributeName: String) {
        updateTableRow()
        productsInfo?.let {
            it.listOfProductInfo?.let {
                val firstProductValue: String? = if ((it.size >= 1) && it[0].attributeMap.containsKey(attributeName)) {
                    it[0].attributeMap[attributeName]
                } else {
                    ""
                }

                val secondProductValue: String? = if ((it.size >= 2) && it[1].attributeMap.containsKey(attributeName)) {
                    it[1].attributeMap[attributeName]
                } else {
                    ""
                }

                for (i in 0 until it.size) {
                    // constructViewParams returns the same TextView it was given, so this cast
                    // always holds.
                    val textView: TextView? = constructViewParams(TextView(this)) as TextView
                    textView?.let {view->
                        view.minHeight = DeviceUtils.pixelToDip(view.context, 50)
                        view.setPadding(30, 30, 30, 30)
                        view.setTextColor(ContextCompat.getColor(this, R.color.RGB119))
                        TextViewCompat.setTextAppearance(view, R.style.Normal)
                        // maxWidth is in pixels, which keeps long attribute values wrapping inside
                        // the column.
                        view.maxWidth = 200
                        view.gravity = Gravity.CENTER_VERTICAL

                        // Populate cell from product info if possible, and make adjustments
                        view.text = if (it[i].attributeMap.containsKey(attributeName)) {
                            it[i].attributeMap[attributeName]
                        } else {
                            ""
                        }
                        if (!firstProductValue.equals(secondProductValue, ignoreCase = true)) {
                            view.setBackgroundColor(Color.rgb(255, 255, 229))
                        }
                        tableRow?.addView(view)

                    }
                }
                addTableRowToTable()
            }
        }
    }


    /**
     * The grey row background shows through each white cell's 2px left margin and the row's 5px
     * right and bottom padding, drawing the grid lines.
     */
    override fun constructTableRow(): TableRow {
        val tablerow = TableRow(this)
        tablerow.layoutParams = ViewGroup.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        tablerow.setBackgroundColor(ContextCompat.getColor(this, R.color.RGB238))
        tablerow.setPadding(0, 0, 5, 5)
        return tablerow
    }

    /**
     * Cells fill the row's height via MATCH_PARENT, so cells in the same row line up in height.
     */
    override fun constructViewParams(tempView: View):View {
        tempView.setBackgroundColor(Color.WHITE)
        tempView.setPadding(5, 5, 5, 5)
        val tableRowParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT)
        tableRowParams.setMargins(2, 0, 0, 0)
        tempView.layoutParams = tableRowParams
        return tempView
    }


    /**
     * If ratingsReviews is null, the views keep whatever the layout inflated with.
     */
    override fun constructRatingsReviews(ratingsReviews: RatingsReviews?, ratingsView: View) {


        val  avgRating =ratingsReviews?.averageRating

        var ratingLayout: LinearLayout = ratingsView.findViewById<View>(R.id.ratingLayout) as LinearLayout
        var reviewStarOne = ratingsView.findViewById<View>(R.id.review_detail_rating_star_1_img) as ImageView
        var reviewStarTwo = ratingsView.findViewById<View>(R.id.review_detail_rating_star_2_img) as ImageView
        var reviewStarThree = ratingsView.findViewById<View>(R.id.review_detail_rating_star_3_img) as ImageView
        var reviewStarFour = ratingsView.findViewById<View>(R.id.review_detail_rating_star_4_img) as ImageView
        var reviewStarFive = ratingsView.findViewById<View>(R.id.review_detail_rating_star_5_img) as ImageView
        var reviewsCount: TextView = ratingsView.findViewById<View>(R.id.review_count_TV) as TextView
        var noReviewsIcon = ratingsView.findViewById<View>(R.id.no_review_IV) as ImageView
        val stars: List<ImageView> = listOf(reviewStarOne, reviewStarTwo, reviewStarThree, reviewStarFour, reviewStarFive)
        var inRange = false
        // A rating counts only if it is non-empty, is not "0" or "0.0", and is greater than zero
        // once every non-digit is removed. For example, "4.5" becomes "45", which is in range,
        // while "0.00" becomes "000", which is not.
        if (StringUtils.isEmpty(avgRating) || avgRating.equals("0",true) || avgRating.equals("0.0",true)) {
            inRange = false
        } else {
            try {
                inRange = StringUtils.safeParseInt(avgRating?.trim()?.replace("\\D".toRegex(), "")) > 0
            } catch (e: Exception) {
                inRange = false
            }
        }

        if(ratingsReviews!=null) {
            if (inRange) {
               ratingLayout.visibility=View.VISIBLE
                reviewsCount.visibility = View.VISIBLE
                noReviewsIcon.visibility = View.GONE
                reviewsCount.visibility = View.VISIBLE
                reviewsCount.text = ratingsReviews.totalReviews
                var ratingValue = ratingsReviews.averageRating
                ratingValue = ratingValue.trim()
                // A blank rating after trimming is passed as 0.0, which hides the stars. Otherwise
                // the string is parsed as a Double.
                fillStarRating(
                    if (ratingValue != "") ratingsReviews.averageRating.toDouble() else 0.0,
                    stars,
                    reviewsCount
                )
            } else {
                // With no usable rating, the no-reviews icon replaces the count and star layout,
                // and the stars are greyed.
                noReviewsIcon.visibility = View.VISIBLE
                reviewsCount.visibility = View.GONE
                ratingLayout.visibility = View.GONE
                setStarImageRes(stars, noStar)
            }
        }
    }

    /**
     * Rounds to the nearest half star, with thresholds at .25 and .75. For example, 3.4 reaches
     * the 3.25 band, giving three whole stars, a half fourth and a grey fifth. A rating of 0.0
     * hides all stars. A value above 0 but below 1.0 matches no band, so the stars become visible
     * with their images unchanged.
     */
    override fun fillStarRating(rating: Double, stars: List<ImageView>, reviewsCount: TextView) {
        if (rating == 0.0) {
            setStarVisibility(stars, View.GONE)
        } else {
            reviewsCount.visibility = View.VISIBLE
            setStarVisibility(stars, View.VISIBLE)
            when {
                rating >= 4.75 -> {
                    setStarImageRes(stars, wholeStar)
                }
                rating >= 4.25 -> {
                    setStarImageRes(stars.take(4), wholeStar)
                    setStarImageRes(stars.takeLast(1), halfStar)
                }
                rating >= 3.75 -> {
                    setStarImageRes(stars.take(4), wholeStar)
                    setStarImageRes(stars.takeLast(1), noStar)
                }
                rating >= 3.25 -> {
                    setStarImageRes(stars.take(3), wholeStar)
                    setStarImageRes(listOf(stars[3]), halfStar)
                    setStarImageRes(stars.takeLast(1), noStar)
                }
                rating >= 2.75 -> {
                    setStarImageRes(stars.take(3), wholeStar)
                    setStarImageRes(stars.takeLast(2), noStar)
                }
                rating >= 2.25 -> {
                    setStarImageRes(stars.take(2), wholeStar)
                    setStarImageRes(listOf(stars[2]), halfStar)
                    setStarImageRes(stars.takeLast(2), noStar)
                }
                rating >= 1.75 -> {
                    setStarImageRes(stars.take(2), wholeStar)
                    setStarImageRes(stars.takeLast(3), noStar)
                }
                rating >= 1.25 -> {
                    setStarImageRes(stars.take(1), wholeStar)
                    setStarImageRes(listOf(stars[1]), halfStar)
                    setStarImageRes(stars.takeLast(3), noStar)
                }
                rating >= 1.0 -> {
                    setStarImageRes(stars.take(1), wholeStar)
                    setStarImageRes(stars.takeLast(4), noStar)
                }
            }
        }
    }

    override fun setStarVisibility(stars: List<ImageView>, visibility: Int) {
        stars.forEach {
            it.visibility = visibility
        }
    }

    /**
     * Each band calls this on take/takeLast slices and index lists that together cover all five
     * stars, so no star keeps a stale image.
     */
    override fun setStarImageRes(stars: List<ImageView>, drawable: Int) {
        stars.forEach {
            it.setImageResource(drawable)
        }
    }

    /**
     * For the close button, the tag maps through positions to the caller's position. For example,
     * positions [3, 7] with tag 1 gives 7. If positions is null or not two long, -1 is sent. Image
     * and text taps open the product page using their id tag.
     */
    private fun handleClick(v: View) {
        when (v.id) {
            R.id.productcomparison_header_close_button -> {
                l.i(javaClass.simpleName, "==Close Clicked ${v.tag}")
                var removedPosition = -1
                positions?.let {
                    if (it.size == 2) {
                        l.i(javaClass.simpleName, "==positions${it.contentToString()}")
                        removedPosition = it[v.tag as Int]

                    } else {
                        l.e(javaClass.simpleName, "==positions array Invalid. Check Your logic!!!!==")
                    }
                }
                l.i(javaClass.simpleName, "==removedPosition==$removedPosition")
                closeView(v,removedPosition)
            }
            R.id.productcomparison_header_imageview, R.id.productcomparison_header_brandname_textview, R.id.productcomparison_header_productname_textview ->  {
                loadPIP(v.tag.toString())
            }
        }
    }

    /**
     * The result must be set before finish so the caller receives the position and id of the
     * product to deselect.
     */
    override fun closeView(v:View, removedPosition:Int) {

        val returnIntent = Intent()
        returnIntent.putExtra("UNSELECTED_ITEM_POSITION_KEY", removedPosition)
        returnIntent.putExtra("UNSELECTED_ITEM_ID", (v.parent as View).tag.toString())
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        finishActivityAnimation("slidedown")
    }

    /**
     * Opens the product page for the tapped id, leaving this screen on the back stack.
     */
    override fun loadPIP(itemId: String) {
        val loadPIP = Intent(this, PIPActivityGraph::class.java)
        loadPIP.putExtra("productID", itemId)
        startActivity(loadPIP)
        startActivityAnimation("foldback")
    }

    fun getClassId(): Long {
        return classId
    }

    override fun isToolBarDefaultItemsRequired(): Boolean {
        return false
    }

    /**
     * getClassId returns classId, so the first branch is the one taken: the Embrace click hook
     * runs and then handleClick.
     */
    override fun onClick(v: View) {
        if (getClassId() == classId) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v)
            handleClick(v)
        } else {
            handleClick(v)
        }
    }
}
