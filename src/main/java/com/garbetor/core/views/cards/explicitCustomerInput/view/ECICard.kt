/*
 * Shows a home-screen card that asks the customer a yes/no question and, depending on the saved
 * preference, displays either the question, a horizontal product carousel or a not-interested
 * view. Each constructor picks the starting layout from the presenter's preference. Button clicks
 * go to the presenter, which reaches back through the ECICardContractor.View callbacks. The bound
 * extra data is kept in a field: onHandlePBYesCarouselView fills it with products,
 * loadCarouselData shows those products, and onViewAllClicked uses them to open the listing
 * screen. On the carousel path, initPbYesCardViews shows a spinner, which loadCarouselData then
 * replaces with the list, or hides the whole card when no products are left.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.CardAnalyticsInterface
import com.garbetor.core.events.Event
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.explicitCustomerInput.ECICardContractor
import com.garbetor.core.views.cards.explicitCustomerInput.EciCardExtraData
import com.garbetor.core.views.cards.explicitCustomerInput.EciPbYesProductsCarouselItemAdapter
import com.garbetor.core.views.cards.explicitCustomerInput.model.ECIUserPreference
import com.garbetor.core.views.cards.explicitCustomerInput.presenter.ECIPresenter
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.graphplp.utils.PLPUtilsNew
import com.garbetor.home.activities.HomeActivity
import com.garbetor.home.cardMgmt.CardViewUpdatedEvent
import com.garbetor.pip.data.Product
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics
import com.garbetor.product.utils.PLPUtils
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.data.PLPSearchData
import java.io.Serializable
import java.util.ArrayList

class ECICard : CardBaseView<EciCardExtraData>, ECICardContractor.View {
    override val stickToBorders = false
    override val cardIsTransparent = false
    /**
     * Has no initializer, so every constructor must assign it exactly once.
     */
    override val cardLayoutId: Int
    private var eciPbYesProductsCarouselCardExtraData: EciCardExtraData? = null
    /**
     * Property initializers run after the super constructor and before the constructor bodies, so
     * the presenter already exists when the bodies call getUserPreference().
     */
    private val presenter: ECICardContractor.Presenter = ECIPresenter(
        this
    )

    constructor(context: Context) : super(context) {
        // NO_CHOICE_MADE gives the question layout, YES gives the carousel layout, and any other
        // value gives the not-interested layout; the preference may be read twice.
        cardLayoutId = if (presenter.getUserPreference() == ECIUserPreference.NO_CHOICE_MADE) {
            R.layout.card_eci
        } else if (presenter.getUserPreference() == ECIUserPreference.YES) {
            R.layout.card_eci_pb_carousel
        } else {
            R.layout.card_explicit_customer_input_no
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cardLayoutId = if (presenter.getUserPreference() == ECIUserPreference.NO_CHOICE_MADE) {
            R.layout.card_eci
        } else if (presenter.getUserPreference() == ECIUserPreference.YES) {
            R.layout.card_eci_pb_carousel
        } else {
            R.layout.card_explicit_customer_input_no
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        cardLayoutId = if (presenter.getUserPreference() == ECIUserPreference.NO_CHOICE_MADE) {
            R.layout.card_eci
        } else if (presenter.getUserPreference() == ECIUserPreference.YES) {
            R.layout.card_eci_pb_carousel
        } else {
            R.layout.card_explicit_customer_input_no
        }
    }

    /**
     * Returns null when the activity reference is null.
     */
    override val analyticsLayer: CardAnalyticsInterface?
        get() {
            val homeActivity =
                contextAsAbstractActivity as HomeActivity?
            return homeActivity?.analyticsLayer
        }

    override val cardUniqueName: String
        get() = "explicit_customer_input"

    /**
     * Each button is looked up by id and may be missing from the inflated layout, so a listener is
     * attached only when the button is found.
     */
    override fun onInit() {
        val yesButton: Button? = findViewById(R.id.yesButton)
        if (yesButton != null) {
            yesButton.setOnClickListener { presenter.onYesButtonClicked() }
        }
        val noButton: Button? = findViewById(R.id.noButton)
        if (noButton != null) {
            noButton.setOnClickListener { presenter.onNoButtonClicked() }
        }
    }

    /**
     * Initializes the carousel component with its default settings.
     */
    private fun setupRecyclerView() {
        // Does nothing unless the carousel list exists; the snap helper makes each horizontal
        // fling settle on a single item.
        if (findViewById<RecyclerView>(R.id.rvPbYes) != null) {
            // This flag is set on the card itself, not on the list.
            isNestedScrollingEnabled = false
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rvPbYes))
            val layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvPbYes).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rvPbYes).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.rvPbYes).isFocusable = false
        }
    }

    private fun loadCarouselData(cardData: EciCardExtraData?) {
        // Null entries are dropped, so [null, p1] becomes [p1]; null data, a null list or a list
        // with only nulls hides the card and returns early.
        val productsToDisplay = cardData?.eciProducts?.filterNotNull()?.takeIf { it.isNotEmpty() } ?: run {
            hideCard()
            return
        }
        hideProgressBar()
        // The title is read from the unfiltered list, so for [null, p1] the title is left
        // unchanged.
        setPbYesCardTitle(cardData.eciProducts?.get(0))
        // The adapter is created only once; later calls reuse it and just submit a new list.
        if (findViewById<RecyclerView>(R.id.rvPbYes).adapter == null) {
            val adapter = EciPbYesProductsCarouselItemAdapter(context)
            findViewById<RecyclerView>(R.id.rvPbYes).adapter = adapter
        }
        val adapter = findViewById<RecyclerView>(R.id.rvPbYes).adapter
        (adapter as? EciPbYesProductsCarouselItemAdapter)?.submitList(productsToDisplay) ?: hideCard()
    }

    private fun setPbYesCardTitle(firstProduct: Product?) {
        if (firstProduct != null) {
            // The product's battery_platform is put into the format string, and the result is
            // rendered as HTML.
            val title = context.getString(R.string.eci_pb_yes_carousel_title, firstProduct.battery_platform)
            findViewById<TextView>(R.id.pbYesCardHeaderText).text = StringUtils.fromHtml(title)
        }
    }

    override fun onBindData(cardData: EciCardExtraData?) {
        // Stored before the presenter is told, so that later callbacks read and extend this same
        // object.
        eciPbYesProductsCarouselCardExtraData = cardData
        presenter.onBindData()
    }

    /**
     * The card becomes visible only when the image loads; on failure the error drawable is shown
     * but visibility is not changed here.
     */
    override fun updateTitleAndImage(image: String, title: String) {
        Picasso.get().load(image)
            .error(R.drawable.imagesunavailable)
            .into(findViewById<ImageView>(R.id.imageECI), object : Callback {
                override fun onSuccess() {
                    showCard()
                }

                override fun onError(e: Exception) {
                }
            })
        val titleECI: TextView = findViewById(R.id.titleECI)
        // The title is set right away, whatever the image outcome.
        titleECI.text = resources.getString(R.string.eci_title, title)
    }

    fun onEventMainThread(event: Event) {
        if (event is CardViewUpdatedEvent) {
            // The hashCode is matched against the value this card passes to replaceView, so only
            // events for this card instance attach the close listener.
            if (event.isSuccessful && event.hashCode == this.hashCode()) {
                findViewById<ImageView>(R.id.close_button).setOnClickListener {
                    hideCard()
                }
            }
        }
    }

    override fun updateCardVisibility(isVisible: Boolean) {
        if (isVisible) {
            showCard()
        } else {
            hideCard()
        }
    }

    override fun showNotInterestedView() {
        this.replaceView(R.layout.card_explicit_customer_input_no, this.hashCode())
    }

    /**
     * Once the layout is swapped, initPbYesCardViews must run to wire up the newly inflated views.
     */
    override fun showPbYesCarouselView() {
        this.replaceView(R.layout.card_eci_pb_carousel, this.hashCode())
        initPbYesCardViews()
    }

    override fun initPbYesCardViews() {
        setupRecyclerView()
        val viewAllButton: Button? = findViewById(R.id.viewAllButton)
        if (viewAllButton != null) {
            viewAllButton.setOnClickListener {
                presenter.onViewAllButtonClicked()
            }
        }
        // Leaves the spinner visible and the carousel hidden until loadCarouselData calls
        // hideProgressBar.
        showProgressBar()
    }

    private fun showProgressBar() {
        val progressBar: ProgressBar? = findViewById(R.id.progressview)
        if (progressBar != null) {
            progressBar.visibility = View.VISIBLE
        }
        val carouselPbYesLayout: ConstraintLayout? = findViewById(R.id.layoutPbYesCarouselCard)
        if (carouselPbYesLayout != null) {
            // INVISIBLE keeps the layout's space while the spinner shows; hideProgressBar uses
            // GONE for the spinner instead.
            carouselPbYesLayout.visibility = View.INVISIBLE
        }
    }

    private fun hideProgressBar() {
        val progressBar: ProgressBar? = findViewById(R.id.progressview)
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
        val carouselPbYesLayout: ConstraintLayout? = findViewById(R.id.layoutPbYesCarouselCard)
        if (carouselPbYesLayout != null) {
            carouselPbYesLayout.visibility = View.VISIBLE
        }
    }

    override fun onHandlePBYesCarouselView(
        eciProducts: ArrayList<Product>,
        itemIds: ArrayList<String>
    ) {
        // If nothing was bound, an empty holder is created so the incoming products and ids have
        // somewhere to be stored.
        if (eciPbYesProductsCarouselCardExtraData == null) {
            eciPbYesProductsCarouselCardExtraData = EciCardExtraData(null,null)
        }
        eciPbYesProductsCarouselCardExtraData?.let {
            eciPbYesProductsCarouselCardExtraData?.eciProducts = eciProducts
            eciPbYesProductsCarouselCardExtraData?.itemIds  = itemIds
        }
        loadCarouselData(eciPbYesProductsCarouselCardExtraData)
    }

    /**
     * Handles the logic to transition to our PLP view
     */
    override fun onViewAllClicked(analytics: PIPRecommendationAnalytics) {
        trackAnalytics()
        // Null products, and products whose conversion returns null, are dropped; missing data
        // gives an empty list.
        val products: List<Product?>? = eciPbYesProductsCarouselCardExtraData?.eciProducts
        val vpProducts = products?.map {
            it?.toCertonaProduct()
        }?.filterNotNull() ?: listOf()
        val intent: Intent
        val plpData: PLPSearchData?
        if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
            intent = Intent(context, PLPActivityGraph::class.java)
            plpData = PLPUtilsNew.createPLPDataObjectForRecommendations(vpProducts,null,analytics)
        } else {
            intent = Intent(context, PLPActivityNew::class.java)
            plpData = PLPUtils.createPLPDataObjectForRecommendations(vpProducts,null,analytics)
        }
        intent.putExtra("PLP_PRE_FETCHED_INPUT", plpData as Serializable?)
        intent.putExtra("IS_CARD_FOR_PLP", true)
        intent.putExtra("PLP_PRODUCT_IMPRESSIONS", true)
        intent.putExtra("productfindingmethod", "trending")
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("foldback")
    }
}
