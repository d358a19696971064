/*
 * Renders a product detail page from a view model's LiveData and routes the user on to other
 * screens. onCreate builds the view model, reads the product id and referrer from the launching
 * intent, and then takes one of two paths. On the first it hands off to a web view, a legacy
 * product activity or an external browser. On the second it inflates activity_pipgraph, starts a
 * performance trace and registers the observers. Observers, and the public methods that card views
 * call, mostly forward to the view model or update views found by id. Analytics values come from
 * intent extras, the parsed price and the view model's analytics data, and go to the analytics
 * layers and the static AnalyticsModel.
 */
package com.garbetor.graphpip.activity

import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.bottomsheet.PIPChangeZipSheetGraphQL
import com.garbetor.graphpip.cards.breadcrumb.BreadCrumb
import com.garbetor.graphpip.cards.breadcrumb.BreadcrumbsView
import com.garbetor.graphpip.cards.buybox.BuyBoxCard
import com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsCardsAdapter
import com.garbetor.graphpip.cards.stickyheader.RatingIntegratedTextViewStickyHeader
import com.garbetor.graphpip.cards.stickyheader.StickyHeaderData
import com.garbetor.graphpip.data.PIPGraphData
import com.garbetor.graphpip.recyclerview.PIPGraphRecyclerView
import com.garbetor.graphpip.utils.PIPNavigationHelper
import com.garbetor.graphpip.viewmodel.PIPGraphViewModel
import com.garbetor.graphpip.viewmodel.PIPGraphViewModelFactory
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.graphplp.activity.ProductComparisonGraphQLActivity
import com.garbetor.home.utilities.SearchTextListener
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.pip.data.PIPData
import com.garbetor.pip.events.PIPCartLaunchedEvent
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.views.bottomsheet.FinancingDetailsBottomSheet
import com.garbetor.pip.views.bottomsheet.HdppBottomSheet
import com.garbetor.pip.views.bottomsheet.PIPAdditionalLocationSheet
import com.garbetor.pip.views.bottomsheet.PIPCurbsidePickupSheet
import com.garbetor.pip.views.bottomsheet.PIPDeliveryHowItWorksSheet
import com.garbetor.pip.views.bottomsheet.PIPMapPricingInfoBottomSheet
import com.garbetor.pip.views.bottomsheet.PIPPreferredPricingBottomSheet
import com.garbetor.pip.views.bottomsheet.PIPPricingDetailsBottomSheet
import com.garbetor.pip.views.bottomsheet.PIPPricingInfoBottomSheet
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.model.AddToList
import com.garbetor.product.pip.aislebin.StoreSku
import com.garbetor.product.utils.AnalyticsUtils
import com.garbetor.product.utils.share.ProductShareData
import com.garbetor.product.utils.share.ShareKhan
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.thdwebview.THDWebviewActivity
import com.garbetor.thdwebview.THDWebviewUtils
import com.garbetor.user.instantcheckout.InstantCheckoutNetworkUtils
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import kotlin.math.max

import kotlinx.coroutines.runBlocking

/**
 * Fields are filled in a fixed order: viewModel and pipCardAdapter early in onCreate, the
 * analytics layers in initAnalytics, and price, itemId and nearbyStoresList later from observers.
 * Methods that look views up by id expect the activity_pipgraph layout that only the GraphQL
 * branch of onCreate inflates.
 */
class PIPActivityGraph : FetchActivity() {

    /**
     * Read from the intent in processIncomingIntents, then written to AnalyticsModel there and to
     * the PIP analytics layer in setAnalyticsModel.
     */
    private var productFindingMethod: String? = null
    /**
     * Guards clearFocus: its focus reset and elevation change run only while this is true, and
     * clearFocus sets it back to false.
     */
    private var isKeyboardOpen = false
    /**
     * Set when the delayed runnable posted by scrollToAnyView runs; clearFocus later drops focus
     * from this same view.
     */
    private var viewToScroll: View? = null

    /**
     * Request code passed to startActivityForResult in onCheckNearByStoresClicked, so the returned
     * result can be matched to the store list screen.
     */
    val PIP_PICKUP_STORELIST_REQUEST_CODE = 1

    private val PRICING_SUPPRESSED = 1001
    private val PRICING_MAP = 1002
    private val PRICING_CASE = 1003


    /**
     * Filled by the blocking call in onCreate before the view model factory is built;
     * retrivePipSensorData returns it unchanged.
     */
    var pipSensorData: String = ""
    /**
     * Set from each pipAnalyticsData delivery and copied to AnalyticsModel.productID on add to
     * list; it is separate from viewModel.itemId, which drives the product request.
     */
    var itemId: String? = null
    /**
     * Per-unit price parsed in the priceQuantityData observer; null until then or when no per-unit
     * pricing arrives, and 0f when the text does not parse. Used for list revenue.
     */
    var price: Float? = null
    var performanceTrace: Trace? = null
    /**
     * Both analytics layers are created in initAnalytics; every use goes through ?., so calls made
     * before that silently do nothing.
     */
    var pipAnalyticsLayer: PIPAnalyticsLayer? = null
    var listsAnalyticsLayer: ListsAnalyticsLayer? = null
    /**
     * Store ids from the PIP_NEARBY_STORES extra, re-read from the intent whenever
     * nearbyStoreCount changes; setAnalyticsModel derives the store tab from it.
     */
    var nearbyStoresList: ArrayList<String>? = null
    /**
     * Set from the BARCODE_SCAN extra; together with productBarCode it makes setAnalyticsModel
     * report search type "scan", unless an FBR recommendation takes precedence.
     */
    private var isFromBarcodeScan = false
    private var productBarCode: String = ""
    /**
     * Built in onCreate from the view model's listeners and fed accessory lists by the
     * pipAccessoriesLiveData observer.
     */
    lateinit var pipCardAdapter: PIPRecommendationsCardsAdapter
    lateinit var viewModel: PIPGraphViewModel




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // runBlocking holds the main thread until the closure returns; the string must exist
        // before the factory below is built, because the view model receives it at construction.
        pipSensorData = runBlocking(block = PIPActivityGraphOnCreateClosure())
        val viewModelFactory = PIPGraphViewModelFactory(abstractActivityPresenter, pipSensorData)
        // ViewModelProvider keeps the view model across configuration changes, so on recreation
        // the existing instance and its LiveData are reused and the factory is not asked to create
        // a new one.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PIPGraphViewModel::class.java)
        pipCardAdapter =
            PIPRecommendationsCardsAdapter(
                viewModel.viewAllListener,
                viewModel.pipItemSelectedListener
            )
        // Lets the view model receive this activity's lifecycle events, on every path including
        // those that finish early.
        lifecycle.addObserver(viewModel)
        // The referrer URI's host decides whether the deep link opens in an external browser
        // instead of this screen; with no referrer the host is null and the check is skipped.
        val urlKeyForOpeningScreens = intent?.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)?.host

        // When the host contains the checked substring, the intent's full data string goes to
        // showUrlInBrowser, which finishes the activity once a browser starts. finish() does not
        // stop this onCreate call, so the code below still runs.
        if (urlKeyForOpeningScreens?.contains("roomvo") == true) {
            intent?.dataString?.let { url ->
                showUrlInBrowser(url)
            }
        }

        // Must run after viewModel is assigned, because it writes viewModel.itemId, and before the
        // branch below, which reads that id.
        processIncomingIntents()
        // The web view path needs three things: a product id that THDWebviewUtils finds in the
        // intent, the feature flag, and the stored preference. On this path no layout is inflated
        // and no observers are registered.
        if (THDWebviewUtils.checkPIPProductId(intent) && Environment.isFeatureActive("EnableTHDWebviewPIP") && SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
            viewModel.itemId?.let { THDWebviewUtils.loadPIPInWebview(this, it) }
        }
        else {
            // With the GraphQL flag off, loadLegacyPIPActivity forwards the product id and extras
            // to the legacy screen and finishes this one.
            if (!Environment.isFeatureActive("EnableGraphQLInPIP")) {
                intent?.let { loadLegacyPIPActivity(it) }
            } else {
                showToolbarLocalizationPill()
                setContentView(R.layout.activity_pipgraph)
                // The recommendations list gets a vertical manager, with focus and nested
                // scrolling turned off, so it scrolls as part of the surrounding NestedScrollView
                // rather than on its own.
                findViewById<RecyclerView>(R.id.pipGqlRecommendationsRecyclerView).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false
                    )
                findViewById<RecyclerView>(R.id.pipGqlRecommendationsRecyclerView).isFocusable =
                    false
                findViewById<RecyclerView>(R.id.pipGqlRecommendationsRecyclerView).isNestedScrollingEnabled =
                    false
                findViewById<RecyclerView>(R.id.pipGqlRecommendationsRecyclerView).adapter =
                    pipCardAdapter

                // The trace and the logging timer are stopped in the pipItemsListLiveData observer
                // when a non-null item list arrives.
                performanceTrace = FirebasePerformance.getInstance().newTrace("PIP_GRAPH")
                performanceTrace?.start()
                l.startTimer("PIP_GRAPH")

                // Analytics layers are created before observers are registered, because the
                // analytics and badge observers write to them.
                initAnalytics()
                observeLiveData()

            }

        }


    }

    override fun onResume() {
        super.onResume()
        // Instant checkout settings are rechecked each time the screen returns to the foreground.
        // invalidateOptionsMenu then rebuilds the toolbar menu, so onCreateOptionsMenu re-applies
        // theming for the current user type.
        updateInstantCheckoutSettings()
        invalidateOptionsMenu()
    }

    private fun updateInstantCheckoutSettings() {
        // Walks a fixed view path: the scroll view's first child must be a ConstraintLayout whose
        // second child is a FrameLayout holding the RecyclerView. The casts throw
        // ClassCastException if that hierarchy changes.
        if (InstantCheckoutNetworkUtils.isSettingsUpdated()) {
            val nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
            val innerConstraintLayout = nestedScrollView.getChildAt(0)

            if (innerConstraintLayout is ConstraintLayout) {
                val children = innerConstraintLayout.getChildAt(1) as FrameLayout
                val pipRecyclerView = children.getChildAt(0) as RecyclerView
                val childCount = pipRecyclerView.childCount
                if (childCount > 0) {

                    // Only the first BuyBoxCard among the currently attached children is marked
                    // and reset before the method returns; cards that are not attached are not
                    // visited.
                    for (i in 0 until childCount) {
                        val currentView = pipRecyclerView.getChildAt(i)
                        if (currentView is BuyBoxCard) {
                            currentView.isApiCallMade = true
                            currentView.resetInstantCheckoutSettings()
                            return
                        }
                    }
                }
            }
        }
    }


    /**
     * Each call replaces both layers with new instances on new AnalyticsBaseLayer objects,
     * dropping values set on the previous ones.
     */
    fun initAnalytics() {
        listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
        pipAnalyticsLayer = PIPAnalyticsLayer(AnalyticsBaseLayer())

    }

    /**
     * Lets card views trigger the product request through the activity;
     * reloadPIPFromSuperSkuSelection calls makePIPRequest on the view model directly instead.
     */
    fun makePIPRequest() {
        viewModel.initiateAPICall()
    }

    fun fetchCartItems(storeSkuId: Int) {
        viewModel.fetchCartItems(storeSkuId)
    }

    fun fetchInstantCheckoutDetails(storeSkuId: Int, isApiCallMade: Boolean) {
        viewModel.fetchInstantCheckoutDetailsB2C(storeSkuId, isApiCallMade)
    }



    /**
     * Opens the URL in the first installed app from a fixed list of five browser packages, sent as
     * ACTION_VIEW with the URL as data, and finishes this activity. If none is installed, nothing
     * happens and the activity stays open. Any exception, for example from startActivity, is only
     * logged.
     */
    private fun showUrlInBrowser(url: String) {

        try {
            val customTabBrowser: Intent? =
                applicationContext.packageManager.getLaunchIntentForPackage("com.android.chrome")
            val customTabBrowser1: Intent? =
                applicationContext.packageManager.getLaunchIntentForPackage("com.sec.android.app.sbrowser")
            val customTabBrowser2: Intent? =
                applicationContext.packageManager.getLaunchIntentForPackage("org.mozilla.firefox")
            val customTabBrowser3: Intent? =
                applicationContext.packageManager.getLaunchIntentForPackage("com.microsoft.emmx")
            val customTabBrowser4: Intent? =
                applicationContext.packageManager.getLaunchIntentForPackage("com.opera.browser")
            // The when takes the first non-null launch intent, so at most one browser is started
            // even when several are installed.
            when {
                customTabBrowser != null -> {
                    customTabBrowser.data = Uri.parse(url)
                    customTabBrowser.action = Intent.ACTION_VIEW
                    startActivity(customTabBrowser)
                    finish()
                }

                customTabBrowser1 != null -> {
                    customTabBrowser1.data = Uri.parse(url)
                    customTabBrowser1.action = Intent.ACTION_VIEW
                    startActivity(customTabBrowser1)
                    finish()
                }

                customTabBrowser2 != null -> {
                    customTabBrowser2.data = Uri.parse(url)
                    customTabBrowser2.action = Intent.ACTION_VIEW
                    startActivity(customTabBrowser2)
                    finish()
                }

                customTabBrowser3 != null -> {
                    customTabBrowser3.data = Uri.parse(url)
                    customTabBrowser3.action = Intent.ACTION_VIEW
                    startActivity(customTabBrowser3)
                    finish()
                }

                customTabBrowser4 != null -> {
                    customTabBrowser4.data = Uri.parse(url)
                    customTabBrowser4.action = Intent.ACTION_VIEW
                    startActivity(customTabBrowser4)
                    finish()
                }
            }
        } catch (e: Exception) {
            l.e(
                PIPActivityGraph::class.java.simpleName,
                "Exception in PIPActivityGraph when attempting to load /p/itemid in native browser for roomvo products"
            )
        }
    }

    /**
     * Called with the tapped view, which gives haptic feedback before the view model handles the
     * request.
     */
    fun onAddToListClicked(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        viewModel.onAddToListClicked()

    }

    fun onAddToCartFromStickyHeaderClicked(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        viewModel.onAddToCartClicked()
    }

    /**
     * Sets list analytics, then adds the product either directly or through a sheet. Revenue is
     * finalPrice times quantity as text: a finalPrice of 12.5 with quantity 3 gives "37.5".
     */
    fun performAddtoListAction(addToListContent: AddToList) {
        val listQuantity = addToListContent.quantity
        listsAnalyticsLayer?.addToListAnalytics?.setListLocation("pip")
        listsAnalyticsLayer?.addToListAnalytics?.setListAddRevenue(
            addToListContent.finalPrice?.toFloat()?.times(addToListContent.quantity)
                .toString()
        )
        listsAnalyticsLayer?.addToListAnalytics?.setListAddUnits(addToListContent.quantity.toString())

        // Signed-in users go through AddToListConnectorInterface. Because of the safe cast,
        // nothing is added when this activity does not implement it or when the list analytics
        // layer does not exist yet.
        if (UserSession.getInstance().hasUserSignedIn()) {
            listsAnalyticsLayer?.addToListAnalytics?.let { addToListAnalytics ->
                (this as? AddToListConnectorInterface)?.onAddToListSelected(
                    addToListContent,
                    addToListAnalytics
                )
            }
        } else {
            // Signed-out users get a ListsBottomSheet that receives this activity, the analytics
            // layer and the product serialized under the "Product" key.
            val listsBottomSheet = ListsBottomSheet()
            listsBottomSheet.activityInstance = this
            // Pass Analytics Layer to listBottomSheet
            listsAnalyticsLayer?.let { listAnalyticsLayer ->
                listsBottomSheet.listAnalyticsLayer = listAnalyticsLayer
            }
            val b = Bundle()
            b.putSerializable("Product", addToListContent)
            listsBottomSheet.arguments = b
            listsBottomSheet.show(supportFragmentManager, "Dialog")
        }
        // AnalyticsModel is updated on both branches. Its revenue uses the parsed per-unit price
        // rather than finalPrice: a price of 4.0 with quantity 3 gives "12.0".
        AnalyticsModel.productID = itemId
        AnalyticsModel.listAddUnits = listQuantity.toString()
        AnalyticsModel.listAddRevenue = price?.times(listQuantity).toString()

    }

    /**
     * Runs only when data.itemId is non-null. Analytics revenue is the view model's quantity times
     * price, with 0 when price is unknown, yet the list entry always gets quantity 1. Example:
     * quantity 2 at 5.0 reports "10.0" while 1 item is added.
     */
    fun onAddColorToList(data: PIPData) {
        val listQuantity: Int = viewModel.quantity
        if (data.itemId != null) {
            listsAnalyticsLayer?.addToListAnalytics?.setListLocation("pip")
            listsAnalyticsLayer?.addToListAnalytics?.setListAddRevenue((listQuantity * (price ?: 0f)).toString())
            listsAnalyticsLayer?.addToListAnalytics?.setListAddUnits(listQuantity.toString())
            // colorsPIPData only supplies the item id for AnalyticsModel below; the list entry
            // itself is built from data.
            val colorsPIPData = PIPData()
            colorsPIPData.itemId = data.itemId
            colorsPIPData.rgbColor = data.rgbColor
            val addToListData: AddToList = PIPHelperUtils.constructAddToListData(data)
            addToListData.quantity = 1

            if (UserSession.getInstance().hasUserSignedIn()) {
                listsAnalyticsLayer?.addToListAnalytics?.let { addToListAnalytics ->
                    (this as? AddToListConnectorInterface)?.onAddToListSelected(
                        addToListData,
                        addToListAnalytics
                    )
                }
            } else {
                val listsBottomSheet = ListsBottomSheet()
                listsBottomSheet.activityInstance = this

                // Pass Analytics Layer to listBottomSheet
                listsAnalyticsLayer?.let { listAnalyticsLayer ->
                    listsBottomSheet.listAnalyticsLayer = listAnalyticsLayer
                }
                val b = Bundle()
                b.putSerializable("Product", addToListData)
                listsBottomSheet.arguments = b
                listsBottomSheet.show(supportFragmentManager, "Dialog")
            }
            AnalyticsModel.productID = colorsPIPData.itemId
            AnalyticsModel.listAddUnits = listQuantity.toString()
            AnalyticsModel.listAddRevenue = (listQuantity * (price ?: 0f)).toString()

        }
    }

    /**
     * The header is made clickable on every call. With null data every other view is left as it
     * was, and the image loads only when its URL is non-empty.
     */
    fun populateStickyHeader(data: StickyHeaderData?) {
        val stickyHeader = findViewById<ConstraintLayout>(R.id.stickyHeader)
        stickyHeader.isClickable = true
        if (data != null) {
            if (!data.imageUrl.isNullOrEmpty()){
                Picasso.get()
                    .load(data.imageUrl)
                    .into(findViewById<ImageView>(R.id.imageHolder))
            }

            ViewCompat.setElevation(findViewById<ConstraintLayout>(R.id.stickyHeader), 12f)
            // With the sticky add-to-cart flag on, the cart button shows and the list button
            // hides. Otherwise the cart button hides, and the list button shows for B2B users or
            // when the SKU is not B2B-only. A quote center product hides the cart button in both
            // cases.
            if (Environment.isFeatureActive("EnableStickyHeaderATC")) {
                findViewById<ImageButton>(R.id.buttonAddToList).visibility = View.GONE
                findViewById<View>(R.id.addToCartButtonFromStickyHeader).visibility = View.VISIBLE
            } else {
                if (UserSession.getInstance().isB2BUser || !data.isB2BOnlySku) {
                    findViewById<ImageButton>(R.id.buttonAddToList).visibility = View.VISIBLE
                } else {
                    findViewById<ImageButton>(R.id.buttonAddToList).visibility = View.GONE
                }
                findViewById<View>(R.id.addToCartButtonFromStickyHeader).visibility = View.GONE
            }
            if (data.isQuoteCenter) {
                findViewById<View>(R.id.addToCartButtonFromStickyHeader).visibility = View.GONE
            }
            // Star count and text are applied only when present, while average and max rating are
            // applied on every non-null delivery.
            data.ratingStarsCount?.let {
                findViewById<RatingIntegratedTextViewStickyHeader>(R.id.ratingIntegratedTextViewSH).setTotalRating(
                    it
                )
            }
            data.formattedTextContent?.let {
                findViewById<RatingIntegratedTextViewStickyHeader>(R.id.ratingIntegratedTextViewSH)
                    .setText(it)
            }
            findViewById<RatingIntegratedTextViewStickyHeader>(R.id.ratingIntegratedTextViewSH).setRating(
                data.averageRating, data.maxRating
            )
        }
    }

    /**
     * Forwards the appliance id received from the addToCartAppliance observer to CartUtils, with
     * this activity as context.
     */
    fun addToCartAppliance(productId: String) {
        CartUtils.addToCartForAppliances(this, productId)
    }

    /**
     * The index selects among the RecyclerView's currently attached children, not adapter
     * positions; if that child is missing or is not a BuyBoxCard, nothing happens.
     */
    fun buyBoxCardATC(buyBoxCardIndex: Int) {
        val recyclerView = findViewById<PIPGraphRecyclerView>(R.id.pipRecyclerView)
        val childAt = recyclerView.getChildAt(buyBoxCardIndex)
        if (childAt is BuyBoxCard) {
            childAt.buyBoxCommonAddToCartButtonClicked(1, true)
        }
    }


    /**
     * Reads analytics extras first, then checks whether the intent targets a special endpoint;
     * only when it does not is viewModel.itemId set. Callers must have initialized viewModel,
     * since it is lateinit.
     */
    fun processIncomingIntents() {
        productFindingMethod = AnalyticsUtils.getProductFindingMethodFromIntent(intent)
        isFromBarcodeScan = intent.getBooleanExtra("BARCODE_SCAN", false)
        productBarCode = (intent.getStringExtra("PRODUCT_BAR_CODE") as String?).toString()
        nearbyStoresList = intent.getStringArrayListExtra("PIP_NEARBY_STORES")

        // A null result, or an endpoint whose handler cannot act, yields false so the normal item
        // id path runs. The comparison endpoint finishes this activity through
        // loadComparisonActivity.
        val hasNavigatedFromSpecialEndpoints = PIPNavigationHelper.processIncomingIntents(intent)?.let {
            when (it) {
                PIPNavigationHelper.NavigationEndpoints.IN_APP_WEBVIEW -> {
                    if (intent.dataString != null) {
                        ThdInAppWebView(this)
                            .loadUrlInAppExcludingCurrentApp(intent.dataString)
                        true
                    } else {
                        false
                    }
                }

                PIPNavigationHelper.NavigationEndpoints.COMPARISON_ACTIVITY -> {
                    intent.data?.let {
                        loadComparisonActivity(it)
                        true
                    } ?: false
                }
            }
        } ?: false

        if (!hasNavigatedFromSpecialEndpoints) {
            var itemIdInitialized = false

            // The data URI wins over the productID extra. A missing or empty extra leaves
            // viewModel.itemId unchanged.
            intent.data?.let {
                viewModel.itemId = PIPHelperUtils.extractItemIdFromUri(it)
                itemIdInitialized = true
            }

            if (!itemIdInitialized) {
                val productIdFromIntent = intent.getStringExtra("productID")
                if (productIdFromIntent.isNullOrEmpty().not()) {
                    viewModel.itemId = productIdFromIntent
                }
            }
        }
        // Runs whichever branch was taken, so special endpoints still report the finding method.
        AnalyticsModel.productFindingMethod = productFindingMethod
    }



    /**
     * A null share payload shows a long toast instead of opening the share flow.
     */
    fun shareProduct(shareData: ProductShareData?) {
        if (shareData != null) {
            ShareKhan(this).roar(shareData, true)
        } else {
            Toast.makeText(
                this,
                getString(R.string.this_product_cannot_be_shared),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * A super SKU choice reloads the page in place for the new id rather than starting another
     * activity.
     */
    fun reloadPIPFromSuperSkuSelection(newItemId: String) {
        viewModel.itemId = newItemId
        viewModel.makePIPRequest()
    }

    private fun observeLiveData() {

        // Each non-null item list re-initializes the main list and stops the trace; null
        // deliveries are ignored.
        viewModel.pipItemsListLiveData.observe(this) { pipItems ->
            if (pipItems != null) {
                findViewById<PIPGraphRecyclerView>(R.id.pipRecyclerView).initialize(pipItems)
                performanceTrace?.stop()
                l.stopTimer("PIP_GRAPH")
            }
        }


        viewModel.pipAccessoriesLiveData.observe(this) { accessoriesItemsList ->
            if (accessoriesItemsList != null) {
                pipCardAdapter.submitList(accessoriesItemsList)
            }
        }

        // Chooses the product list screen: the web view when the web PLP flag and preference are
        // both on, else the GraphQL list when its flag is on, else the newer native list. All
        // three get the same extras.
        viewModel.viewAllData.observe(this) { intentExtras ->
            val plpIntent: Intent = if (Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference(
                    "activeWebPLP"
                )
            ) {
                Intent(this, THDWebviewActivity::class.java)
            } else {
                if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                    Intent(this, PLPActivityGraph::class.java)
                } else {
                    Intent(this, PLPActivityNew::class.java)
                }
            }
            plpIntent.putExtra("PLP_PRE_FETCHED_INPUT", intentExtras)
            plpIntent.putExtra("IS_FROM_RECOMMENDATIONS", true)
            plpIntent.putExtra("IS_CARD_FOR_PLP", true)
            startActivity(plpIntent)
        }

        // Opens another instance of this activity. The extra keys match what
        // processIncomingIntents and setAnalyticsModel read, and RECOMMENDATION_TYPE is sent as
        // the enum's string so setAnalyticsModel can convert it back.
        viewModel.pipIndividualItemSelected.observe(this) { individualItemSelectedData ->
            individualItemSelectedData ?: return@observe
            val pipActivityIntent = Intent(this, PIPActivityGraph::class.java)
            pipActivityIntent.putExtra(
                "productID",
                individualItemSelectedData.itemId
            )
            pipActivityIntent.putExtra(
                "PIP_PREFETCHED_CACHED_BITMAP",
                individualItemSelectedData.imageUrl
            )
            // For accessory recommendations, recommendedExtra must be non-null; the !! throws
            // NullPointerException otherwise.
            if (individualItemSelectedData.recommendedType == PIPAnalyticsLayer.RecommendationType.IRG_ACCESSORIES) {
                pipActivityIntent.putExtra(
                    "RECOMMENDATION_EXTRA",
                    individualItemSelectedData.recommendedExtra!!
                )
                pipActivityIntent.putExtra(
                    "RECOMMENDATION_TYPE",
                    individualItemSelectedData.recommendedType.toString()
                )
            }
            startActivity(pipActivityIntent)
            startActivityAnimation("")

        }

        // True shows the progress bar, while false or null hides it; a missing bar is skipped.
        viewModel.showProgress.observe(this) { showProgressBar ->
            val pbHolder = findViewById<ProgressBar>(R.id.pbHolder)
            pbHolder?.let {
                if (showProgressBar == true) {
                    it.visibility = View.VISIBLE
                } else
                    it.visibility = View.GONE
            }

        }

        viewModel.stickyHeaderData.observe(this) { stickyHeaderData ->
            populateStickyHeader(stickyHeaderData)
        }

        // A false value does nothing, so it does not dismiss a snackbar shown earlier. A true
        // value shows one that stays until dismissed, and its retry action repeats the request.
        viewModel.retryRequestSnackBar.observe(this) { showSnackBar ->
            if (showSnackBar) {
                val snackBar =
                    Snackbar.make(
                        this.findViewById(R.id.activity_pipgraph),
                        getString(R.string.unable_to_display_product),
                        Snackbar.LENGTH_INDEFINITE
                    )
                snackBar.setAction(R.string.retry) {
                        viewModel.initiateAPICall()

                }
                val view = snackBar.view
                // The bottom padding lifts the snackbar's content above the bottom navigation
                // area.
                view.setPadding(0, 0, 0, getBottomPaddingForBottomNavigationHeight())
                snackBar.show()
            }
        }

        viewModel.toolbarLocalizationStore.observe(this) { toolbarLocationStore : String? ->
            if (toolbarLocationStore != null) {
                updateToolbarLocalizationStore(toolbarLocationStore)
            }
        }
        viewModel.hideToolbarLocalizationNearbyStoreCount.observe(this) { hideToolbarLocalizationNearbyStoreCount ->
            if (hideToolbarLocalizationNearbyStoreCount) {
                hideToolbarLocalizationNearbyStoreCount()
            } else {
                showToolbarLocalizationNearbyStoreCount()
            }
        }
        // The store list is re-read from the current intent before the count is displayed.
        viewModel.nearbyStoreCount.observe(this) { nearbyStoreCount ->
            updateStoreInfo()
            updateNearbyStoreCount(nearbyStoreCount)
        }

        viewModel.productShareData.observe(this) { shareData ->
            shareProduct(shareData)
        }
        viewModel.addToListData.observe(this) { addToListData ->
            addToListData ?: return@observe
            performAddtoListAction(addToListData)
        }

        // A null position is ignored; otherwise the nested scroll view scrolls so that card sits
        // below the sticky header.
        viewModel.onScrollToReview.observe(this) { ratingCardPosition ->
            ratingCardPosition ?: return@observe
            performScrollToReview(ratingCardPosition)
        }
        viewModel.addToCartAppliance.observe(this) { appliancesUpc ->
            appliancesUpc ?: return@observe
            addToCartAppliance(appliancesUpc)
        }
        // The position is passed to buyBoxCardATC, which acts only if an attached BuyBoxCard is at
        // that index.
        viewModel.performBuyBoxCardATC.observe(this) { buyBoxCardPosition ->
            buyBoxCardATC(buyBoxCardPosition)
        }

        viewModel.cartCounter.observe(this) { cartCounterValue ->
            updateCartCounter(cartCounterValue, true)
        }

        viewModel.breadcrumbsListData.observe(this) { breadcrumbsListData ->
            val breadcrumbsView = findViewById<BreadcrumbsView>(R.id.breadcrumbsview)
            var presence = View.GONE

            // A "product details" crumb is appended to a copy of the list the live data holds, so a
            // re-delivery of the same list shows it once. A null or empty list hides the view.
            if (!breadcrumbsListData.isNullOrEmpty()) {
                val crumbs = breadcrumbsListData.toMutableList()
                crumbs.add(
                    BreadCrumb(
                        "",
                        "",
                        0.0,
                        "",
                        "",
                        breadcrumbsView.context.getString(R.string.product_details),
                        ""
                    )
                )
                breadcrumbsView.setBreadcrumbsDataSet(crumbs)
                presence = View.VISIBLE
            }

            // Visibility is set on every delivery, so a later null or empty list hides breadcrumbs
            // shown earlier.
            breadcrumbsView.visibility = presence
        }

        viewModel.priceQuantityData.observe(this) { priceQuantityData ->
            priceQuantityData ?: return@observe
            val metaData = priceQuantityData.priceMap
            val pricePerUnitUnit = metaData?.get("KEY_PER_UNIT_PRICE_UNIT")
            val pricePerUnitPricing = metaData?.get("KEY_PER_UNIT_PRICING")
            val pricePerUnitText = "$pricePerUnitPricing $pricePerUnitUnit "

            // Dollar signs and commas are stripped before parsing: "$1,299.00" becomes 1299.0.
            // Text that still fails gives 0f, and a missing per-unit price leaves price null.
            price = pricePerUnitPricing?.replace("[$,]".toRegex(), "")?.let {
                try {
                    it.toFloat()
                } catch (nfe: NumberFormatException) {
                    0f
                }
            }

            // Order of choice: a MAP-above-original price shows the MAP label unless the product
            // is quote center. Otherwise the per-unit text shows when price is not 0f and the
            // product is neither Brio nor quote center. Otherwise the label is cleared.
            if (priceQuantityData.mapAboveOriginalPrice != null && !priceQuantityData.isQuoteCenter) {
                findViewById<RatingIntegratedTextViewStickyHeader>(R.id.ratingIntegratedTextViewSH).setPrice(
                    getString(R.string.map_pricing_text_sticky_header)
                )
            } else if (price != 0f && !priceQuantityData.isBrio && !priceQuantityData.isQuoteCenter) {
                findViewById<RatingIntegratedTextViewStickyHeader>(R.id.ratingIntegratedTextViewSH).setPrice(
                    pricePerUnitText
                )
            } else {
                findViewById<RatingIntegratedTextViewStickyHeader>(R.id.ratingIntegratedTextViewSH).setPrice(
                    ""
                )
            }
        }

        viewModel.pipAnalyticsData.observe(this) { pipAnalyticsData ->
            pipAnalyticsData ?: return@observe

            // itemId and the analytics layers are refreshed on every non-null delivery, so a
            // reload for a new SKU reports the new id.
            itemId = pipAnalyticsData.activityInfo?.itemId
            setAnalyticsModel(pipAnalyticsData)
        }

        viewModel.badgeNameType.observe(this) { badgeNameType ->
            badgeNameType?.let { updateBadgeNameType(it) }
        }

        // Refreshes one row of the add-to-cart recommendation list when that list and its adapter
        // exist.
        viewModel.bottomSheetRecyclerItemChangedIndex.observe(this) { bottomSheetRecyclerItemChangedIndex ->
            val recyclerView = findViewById<RecyclerView>(R.id.atc_rec_recycler)
            recyclerView?.adapter?.notifyItemChanged(bottomSheetRecyclerItemChangedIndex)
        }

        viewModel.proceedToCartInfo.observe(this) { proceedToCartInfo ->
            val proceedButton = findViewById<Button>(R.id.proceedToCartButton)
            // The plural form is chosen by total, while quantity and subtotal fill the format
            // arguments; in English a total of 1 selects the singular form.
            val buttonText = resources.getQuantityString(
                R.plurals.proceed_cart, proceedToCartInfo.total, proceedToCartInfo.quantity, proceedToCartInfo.subtotal
            )
            proceedButton.text = buttonText
            proceedButton.setOnClickListener {
                startCart()
            }
            // Revealing the proceed button hides the cart group through the constraint transition
            // below.
            setupStickyHeaderCartView(true)
        }

        viewModel.loadCustomUrlInBrowser.observe(this) { webUrl ->
            webUrl ?: return@observe
            showCustomExperienceDialog(webUrl)
        }
    }

    /**
     * The event carries this instance's hashCode, so receivers can tell which product screen
     * opened the cart. Local buttons are reset before the inherited cart launch runs.
     */
    override fun startCart() {
        EventBus.getDefault().post(PIPCartLaunchedEvent(hashCode()))
        resetAddToCartViewsBBTtiles()
        super.startCart()
    }

    /**
     * The bundle marks the dialog as not cancelable, and any button response finishes this
     * activity. Only the positive response, id 1, opens the URL first, through
     * loadUrlOnlyInChromeTabs.
     */
    private fun showCustomExperienceDialog(webUrl: String) {
        val materialDialogBlinds = Bundle()
        materialDialogBlinds.putString(
            "DIALOG_TEXT",
            resources.getString(R.string.custom_products_navigation_message)
        )
        materialDialogBlinds.putString(
            "POSITIVE_BUTTON_TEXT",
            resources.getString(R.string.view_in_browser)
        )
        materialDialogBlinds.putString(
            "NEGATIVE_BUTTON_TEXT",
            resources.getString(R.string.cancel)
        )
        materialDialogBlinds.putInt(
            "DIALOG_IDENTIFIER",
            34498
        )
        materialDialogBlinds.putBoolean("IS_CANCELABLE", false)
        materialDialogBlinds.putBoolean("DIALOG_STACKABLE", true)
        val dialog = MaterialInfoDialog.newInstance(materialDialogBlinds)
        dialog.show(supportFragmentManager, "BlindsDialog")
        dialog.setDialogClickListener { dialogId, _ ->
            // 1 is the positive button response
            if (dialogId == 1) {
                l.i(PIPActivityGraph::class.java.simpleName, "WebURL: $webUrl")
                ThdInAppWebView(this).loadUrlOnlyInChromeTabs(webUrl)
            }
            finish()
            finishActivityAnimation("slidedown")
            dialog.dismiss()
        }
    }

    /**
     * Hides the sticky header cart view and sets the buy box button back to
     * "add to cart" if it currently reads "view in cart".
     */
    private fun resetAddToCartViewsBBTtiles() {
        // Hiding the cart view runs first, so the sticky header returns to its non-cart state even
        // when the buy box button is absent.
        setupStickyHeaderCartView(false)

        // The text is compared case-insensitively with the localized view-in-cart string, so only
        // a button in that state is changed; a missing button is skipped.
        if (findViewById<Button>(R.id.button_bb_addtocart) != null &&
            findViewById<Button>(R.id.button_bb_addtocart).text.toString().equals(
                resources.getString(R.string.view_in_cart),
                ignoreCase = true
            )
        ) {
            findViewById<Button>(R.id.button_bb_addtocart).setText(R.string.add_to_cart)
        }
    }

    fun setupStickyHeaderCartView(cartButtonVisible: Boolean) {
        val cartGroup = findViewById<Group>(R.id.cartGroup)
        val visibility = cartGroup.visibility
        // The cart group is visible exactly when the cart button is hidden. Requesting true while
        // the group is VISIBLE gives (false != true) = true, so the transition runs. Requesting
        // true while it is GONE gives (true != true) = false, so the method returns early.
        val isTransitionRequired = (visibility != View.VISIBLE) != cartButtonVisible


        if (!isTransitionRequired) {
            return
        }

        val constraintSet = ConstraintSet()
        val constraintLayout = findViewById<ConstraintLayout>(R.id.stickyHeader)
        constraintSet.clone(constraintLayout)
        // Shown, the proceed button is tied to the header's top and bottom, so it sits vertically
        // centered inside it. Hidden, its bottom is tied to the parent's top, so it sits above the
        // header out of view.
        if (cartButtonVisible) {
            constraintSet.clear(R.id.proceedToCartButton, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.proceedToCartButton, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(R.id.proceedToCartButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            constraintSet.clear(R.id.proceedToCartButton, ConstraintSet.TOP)
            constraintSet.clear(R.id.proceedToCartButton, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.proceedToCartButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        // The cart group gets the opposite visibility, which keeps the rule that the check above
        // relies on.
        constraintSet.setVisibility(R.id.cartGroup, if (cartButtonVisible) View.GONE else View.VISIBLE)
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * The index selects among attached children. If dipToPixel(45f) returns 90, a card whose top
     * is at 1500 px scrolls the nested view to 1410; a missing child does nothing.
     */
    private fun performScrollToReview(ratingCardIndex: Int) {
        val recyclerView = findViewById<PIPGraphRecyclerView>(R.id.pipRecyclerView)
        val childAt = recyclerView.getChildAt(ratingCardIndex)
        if (childAt != null) {
            // offset for the sticky header height
            val dimensionForStickyHeader =
                DeviceUtils.dipToPixel(45f)
            val scrollDestination = childAt.top.toFloat() - dimensionForStickyHeader
            val nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
            nestedScrollView.smoothScrollTo(0, scrollDestination.toInt())
        }
    }
    /**
     * Toolbar colors are applied before the search menu is inflated, and the search bar is wired
     * on that item's action view.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        toggleToolBarItems()
        menuInflater.inflate(R.menu.toolbar_menu_search, menu)
        val searchMenuItem = menu.findItem(R.id.search_header_view)
        val view = searchMenuItem.actionView
        setUpSearchBar(view)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Padding changes only outside the navigation drawer layout, and only when the bottom
     * navigation is shown and the drawer is both required and openable.
     */
    override fun setPaddingBasedOnBottomNavigationViewVisibility(layoutResID: Int, contentView: View) {
        if (layoutResID != R.layout.layout_navigation_drawer && shouldShowBottomNavigationView()
            && this.isNavigationDrawerRequired && this.canNavigationDrawerOpen()
        ) {
            val treeObserver = contentView.viewTreeObserver
            val initialPaddingBottom = contentView.paddingBottom
            // Runs on every global layout pass; each pass adds the navigation padding to the
            // bottom padding the view had before the listener was added.
            treeObserver.addOnGlobalLayoutListener {
                val appBarLayout =
                    this.findViewById<AppBarLayout>(R.id.appbar)
                var paddingTop = contentView.paddingTop

                // Top padding follows the app bar's measured height once it is laid out; before
                // that the current top padding is kept.
                if (appBarLayout != null && appBarLayout.height > 0) {
                    paddingTop = appBarLayout.height
                }

                // getIdentifier returns 0 when the dimen is absent from this class's package; in
                // that case the previously stored navigation padding is reused.
                if (resources.getIdentifier(
                        "design_bottom_navigation_height",
                        "dimen",
                        PIPActivityGraph::class.java.getPackage()?.name
                    ) > 0
                ) {
                    bottomPaddingForBottomNavigationView = getBottomPaddingForBottomNavigationHeight()
                }
                // With 16 px initial bottom padding and 56 px navigation padding, every pass sets
                // the bottom padding to 72 px.
                contentView.setPadding(
                    contentView.paddingLeft,
                    paddingTop,
                    contentView.paddingRight,
                    initialPaddingBottom + bottomPaddingForBottomNavigationView
                )
                val r = Rect()
                contentView.getWindowVisibleDisplayFrame(r)
            }
        }
    }

    /**
     * SearchBar Initialization and handling Clicks
     */
    private fun setUpSearchBar(view: View) {
        // Colors and icons depend on the user type: B2B gets black on a pro background, B2X and
        // everyone else get white. Only the first two branches set the search icon image.
        val searchET = view.findViewById<EditText>(R.id.search_view)
        val imageSearchIV = view.findViewById<ImageView>(R.id.camera)
        val barcodeScanIV = view.findViewById<ImageView>(R.id.barcodeScan)
        val voiceSearchIV = view.findViewById<ImageView>(R.id.voice_search)
        val searchIconHolder = view.findViewById<ImageView>(R.id.searchIcon)
        val searchContainer = view.findViewById<RelativeLayout>(R.id.layout_search_action_container)
        val cartIcon = view.findViewById<ImageView>(R.id.cartIcon)

        cartIcon.setImageResource(R.drawable.icon_cart_white)
        cartIcon.setOnClickListener { startCart() }

        if (UserSession.getInstance().isB2BUser) {
            searchET.setTextColor(ContextCompat.getColor(this, R.color.Black))
            searchET.setHintTextColor(ContextCompat.getColor(this, R.color.Black))
            searchContainer.setBackgroundResource(R.drawable.edittext_rounded_pro)
            imageSearchIV.setImageResource(R.drawable.icon_camera_black)
            barcodeScanIV.setImageResource(R.drawable.icon_barcode_black)
            voiceSearchIV.setImageResource(R.drawable.icon_mic_black)
            searchIconHolder.setImageResource(R.drawable.icon_search_black)
        } else if (UserSession.getInstance().isB2XUser) {
            searchET.setTextColor(ContextCompat.getColor(this, R.color.White))
            searchET.setHintTextColor(ContextCompat.getColor(this, R.color.White))
            searchContainer.setBackgroundResource(R.drawable.edittext_rounded_b2x_home)
            imageSearchIV.setImageResource(R.drawable.icon_camera_white)
            barcodeScanIV.setImageResource(R.drawable.icon_barcode_white)
            voiceSearchIV.setImageResource(R.drawable.icon_mic_white)
            searchIconHolder.setImageResource(R.drawable.icon_search_white)
        } else {
            searchET.setTextColor(ContextCompat.getColor(this, R.color.White))
            searchET.setHintTextColor(ContextCompat.getColor(this, R.color.White))
            searchContainer.setBackgroundResource(R.drawable.edittext_rounded)
            imageSearchIV.setImageResource(R.drawable.icon_camera_white)
            barcodeScanIV.setImageResource(R.drawable.icon_barcode_white)
            voiceSearchIV.setImageResource(R.drawable.icon_mic_white)
        }

        // Small horizontal dp paddings space the camera, barcode and voice icons inside the search
        // container.
        imageSearchIV.setPadding(
            DeviceUtils.dipToPixel(2), 0,
            DeviceUtils.dipToPixel(5), 0
        )
        barcodeScanIV.setPadding(
            DeviceUtils.dipToPixel(2), 0,
            DeviceUtils.dipToPixel(2), 0
        )
        voiceSearchIV.setPadding(
            DeviceUtils.dipToPixel(2), 0,
            DeviceUtils.dipToPixel(2), 0
        )
        // One listener serves all four views and is told the search page is "pip".
        val searchTextListener = SearchTextListener.SearchTextListenerBuilder()
            .setBarcodeScanIV(barcodeScanIV)
            .setvoiceSearchIV(voiceSearchIV)
            .setImageSearchIV(imageSearchIV)
            .setActivity(this)
            .setSearchEditText(searchET)
            .setSearchPage("pip")
            .create() as View.OnClickListener

        imageSearchIV.setOnClickListener(searchTextListener)
        barcodeScanIV.setOnClickListener(searchTextListener)
        voiceSearchIV.setOnClickListener(searchTextListener)
        searchET.setOnClickListener(searchTextListener)

        // isFirstPhone hides image and voice search, leaving text and barcode search.
        if (Environment.isFirstPhone()) {
            imageSearchIV.visibility = View.GONE
            voiceSearchIV.visibility = View.GONE
        }
    }

    private fun toggleToolBarItems() {
        // Only runs when the toolbar and its menu exist; users who are neither B2B nor B2X keep
        // the default colors.
        if (toolbar != null && toolbar.menu != null)
            if (UserSession.getInstance().isB2BUser) {
                localizationToolbarLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ProColorPrimary
                    )
                )
                localizationNeabyStoreCountTxtView.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.DarkGrey
                    )
                )
            } else if (UserSession.getInstance().isB2XUser) {

                localizationToolbarLayout.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.B2XColorPrimary)
                )
                localizationNeabyStoreCountTxtView.setTextColor(
                    ContextCompat.getColor(this, R.color.DarkGrey)
                )
            }
    }



    /**
     * Tracks the sticky header tap before asking the view model to scroll to reviews.
     */
    fun onStarRatingFromPIPHeaderClicked(view: View) {
        pipAnalyticsLayer?.trackEvent("pip subcontent>reviews sticky nav")
        viewModel.onScrollToReview()


    }

    /**
     * Forwards the deep link URI to the comparison screen and finishes this one.
     */
    fun loadComparisonActivity(data: Uri) {
        val intent = Intent(this, ProductComparisonGraphQLActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.data = data
        startActivity(intent)
        finish()
    }

    fun loadLegacyPIPActivity(incomingIntent: Intent) {
        // The item id comes from this activity's own intent data when present, else from the
        // productID extra.
        val itemIdValue: String? = if (intent.data == null) {
            incomingIntent.getStringExtra("productID")

        } else {
            PIPHelperUtils.extractItemIdFromUri(intent.data)
        }

        // Without an id nothing is launched, and this activity stays open with no content layout
        // set.
        if (itemIdValue != null) {
            val intent = Intent(this, PIPActivity::class.java)
            intent.putExtra("productID", itemIdValue)
            intent.putExtra(
                "PIP_PREFETCHED_CACHED_BITMAP",
                incomingIntent.getStringExtra("PIP_PREFETCHED_CACHED_BITMAP")
            )
            intent.putExtra(
                "PIP_PRODUCT_FINDING_METHOD",
                incomingIntent.getStringExtra("PIP_PRODUCT_FINDING_METHOD")
            )
            intent.putExtra(
                "RECOMMENDATION_EXTRA",
                incomingIntent.getStringExtra("RECOMMENDATION_EXTRA")
            )
            intent.putExtra(
                "RECOMMENDATION_TYPE",
                incomingIntent.getStringExtra("RECOMMENDATION_TYPE")
            )
            // Missing extras get defaults: itemPosition becomes 0 and isFromBuyItAgain becomes
            // false.
            intent.putExtra(
                "itemPosition",
                incomingIntent.getIntExtra("itemPosition", 0)
            )
            intent.putExtra(
                "isFromBuyItAgain",
                incomingIntent.getBooleanExtra("isFromBuyItAgain", false)
            )
            intent.putExtra(
                "PROMOTEIQ_SLOT_ID",
                incomingIntent.getStringExtra("PROMOTEIQ_SLOT_ID")
            )
            intent.putExtra(
                "PROMOTEIQ_CAMPAIGN_ID", incomingIntent.getStringExtra(
                    "PROMOTEIQ_CAMPAIGN_ID"
                )
            )
            intent.putExtra(
                "PROMOTEIQ_PLACEMENT_ID", incomingIntent.getStringExtra(
                    "PROMOTEIQ_PLACEMENT_ID"
                )
            )
            startActivity(intent)
            finish()
        }

    }

    /**
     * Launches the FinancingDetailsBottomSheet with the provided financing details.
     *
     * @param fullTextData A Bundle containing the full text data to be displayed in the bottom sheet.
     */
    fun launchFinancingDetailsBottomView(fullTextData: Bundle?) {
        // Like the other sheet launchers, this does nothing unless bottomNavigationView exists and
        // the bundle is non-null, and it passes the navigation view's top as the position.
        if (bottomNavigationView != null && fullTextData != null) {
            val financingDetailsBottomSheet =
                findViewById<FinancingDetailsBottomSheet>(R.id.financingDetailsBottomSheet)
            financingDetailsBottomSheet.setFinancingDetailsInfo(
                fullTextData, bottomNavigationView.top
            )
        }
    }

    /**
     * Launches the PIPPricingInfoBottomSheetGraphQL with the provided PDP data.
     *
     * @param fullTextData A Bundle containing the full text data to be displayed in the bottom sheet.
     */
    fun launchPIPPricingInfo(fullTextData: Bundle?) {
        if (bottomNavigationView != null && fullTextData != null) {
            // Puts the view model's parcelable product data into the caller's own bundle, so that
            // same bundle object carries it afterwards.
            fullTextData.putParcelable(
                "PDP_ACTIVITY_PDP_DATA",
                viewModel.pipGraphData?.parcelableData
            )
            val pipPricingInfoBottomSheetGraphQL =
                findViewById<PIPPricingInfoBottomSheet>(R.id.pricingInfoBottomSheet)
            pipPricingInfoBottomSheetGraphQL.setPIPPricingInfo(
                fullTextData, bottomNavigationView.top
            )
        }
    }

    /**
     * Launches the PIPPricingDetailsBottomSheetGraphQL with the provided data.
     *
     * @param fullTextData A Bundle containing the full text data to be displayed in the bottom sheet.
     */
    fun launchPIPPricingDetails(fullTextData: Bundle?) {
        if (bottomNavigationView != null && fullTextData != null) {
            val pipPricingDetailsBottomSheetGraphQL =
                findViewById<PIPPricingDetailsBottomSheet>(R.id.pricingDetailsBottomSheet)
            pipPricingDetailsBottomSheetGraphQL.setPricingDetails(
                fullTextData, bottomNavigationView.top
            )
        }
    }

    /**
     * Launches the PIPMapPricingInfoBottomSheet.
     *
     */
    fun launchPIPMapPricingInfo() {
        // Needs only bottomNavigationView, because the MAP sheet takes no bundle.
        if (bottomNavigationView != null) {
            val mapPricingInfoBottomSheet =
                findViewById<PIPMapPricingInfoBottomSheet>(R.id.mapPricingInfoBottomSheet)
            mapPricingInfoBottomSheet.setMapPricingInfo(bottomNavigationView.top)
        }
    }

    fun launchPIPPreferredPricingSheet() {
        if (bottomNavigationView != null) {
            val preferredPricingBottomSheet =
                findViewById<PIPPreferredPricingBottomSheet>(R.id.preferredPricingBottomSheet)
            preferredPricingBottomSheet.setPIPPricingInfo(bottomNavigationView.top)
        }
    }

    fun launchPIPCurbsideHowItWorks() {
        if (bottomNavigationView != null) {
            val curbsidePickupSheet =
                findViewById<PIPCurbsidePickupSheet>(R.id.curbsidePickupBottomSheet)
            curbsidePickupSheet.showCurbsidePickupInfo(bottomNavigationView.top)
        }
    }

    /**
     * Launches the HDPP Bottom Sheet from ProtectionPlanCard on PIP Page.
     *
     * @param hdppInfo Bundle containing information
     */
    fun launchHdppBottomView(hdppInfo: Bundle?) {
        if (bottomNavigationView != null && hdppInfo != null) {
            val hdppSheet = findViewById<HdppBottomSheet>(R.id.protectionPlanBottomSheet)
            // The HDPP sheet gets the navigation view's height rather than its top.
            hdppSheet.showProtectionPlanInfo(hdppInfo, bottomNavigationView.height)
        }
    }

    /**
     * Turning focusability off and back on drops focus while leaving the view focusable
     * afterwards; the elevation restores the sticky header's shadow.
     */
    fun clearFocus() {
        if (isKeyboardOpen) {
            viewToScroll?.clearFocus()
            viewToScroll?.isFocusableInTouchMode = false
            viewToScroll?.isFocusable = false
            viewToScroll?.isFocusableInTouchMode = true
            viewToScroll?.isFocusable = true
            isKeyboardOpen = false
            ViewCompat.setElevation(findViewById<ConstraintLayout>(R.id.stickyHeader), 12f)
        }
    }

    fun scrollToAnyView(targetView: View) {
        // The view is recorded and scrolled to 500 ms later on the main thread; each call posts
        // its own runnable, so repeated calls each scroll.
        Handler(Looper.getMainLooper()).postDelayed({
            viewToScroll = targetView
            val scrollViewParent = findViewById<NestedScrollView>(R.id.nestedScrollView)
            scrollToView(scrollViewParent, targetView)
        }, 500)
    }

    private fun scrollToView(scrollViewParent: NestedScrollView, view: View) {
        val childOffset = Point()
        // childOffset accumulates the target's position relative to the scroll view, starting from
        // the view's direct parent.
        getDeepChildOffset(scrollViewParent, view.parent, view, childOffset)
        // This is one third of the height; the target lands a third of the way
        // down. For example, a 1200 px view at y 2000 scrolls to 1600, and negative results clamp
        // to 0.
        val oneThird = scrollViewParent.height / 3
        scrollViewParent.smoothScrollTo(0, max(0, childOffset.y - oneThird))
    }

    /**
     * Adds each view's left and top on the way up until the parent is mainParent. Example: a child
     * at top 300 inside a frame at top 1700 gives y 2000. The child must sit inside mainParent; a
     * null or non-ViewGroup parent makes the cast throw.
     */
    private fun getDeepChildOffset(
        mainParent: ViewGroup, parent: ViewParent?, child: View, accumulatedOffset: Point
    ) {
        val parentGroup = parent as ViewGroup
        accumulatedOffset.x += child.left
        accumulatedOffset.y += child.top
        if (parentGroup == mainParent) {
            return
        }
        getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
    }

    /**
     * Launches the PIPAdditionalLocationSheet with the storeSkus.
     *
     * @param storeSkus The list of store SKUs
     */
    fun launchShowAdditionalLocations(storeSkus: List<StoreSku>) {
        if (bottomNavigationView != null) {
            val additionalLocationsBottomSheet =
                findViewById<PIPAdditionalLocationSheet>(R.id.additionalLocationsBottomSheet)
            // The sheet is shown first and then given the store list.
            additionalLocationsBottomSheet.showAdditionalLocationsInfo()
            findViewById<PIPAdditionalLocationSheet>(R.id.additionalLocationsBottomSheet).updateListData(
                storeSkus
            )
        }
    }

    fun launchPIPChangeZip(fulfillmentOptions: Bundle?, lastSelectedChip: Int) {
        if (bottomNavigationView != null && fulfillmentOptions != null) {
            // lastSelectedChip is passed through unchanged together with the fulfillment bundle.
            findViewById<PIPChangeZipSheetGraphQL>(R.id.changeZipBottomSheet).showChangeZipDetails(
                fulfillmentOptions, bottomNavigationView.top, lastSelectedChip
            )
        }
    }

    fun launchPIPDeliveryHowItWorks() {
        if (bottomNavigationView != null) {
            val deliveryDetails = findViewById<PIPDeliveryHowItWorksSheet>(R.id.howItWorksBottomSheet)
            deliveryDetails.showDeliveryDetails(bottomNavigationView.top)
        }
    }

    fun onCheckNearByStoresClicked(intent: Intent) {
        // The result comes back under PIP_PICKUP_STORELIST_REQUEST_CODE, and the "foldback"
        // transition plays on the way out.
        startActivityForResult(intent, PIP_PICKUP_STORELIST_REQUEST_CODE)
        startActivityAnimation("foldback")
    }

    fun trackAnalytics() {
        val pageInfo = intent.getStringExtra("PLP_PAGE_TYPE")
        // The PLP page type is set only when the extra is present. The page view event and the
        // super SKU reset happen on every call.
        pageInfo?.let {
            pipAnalyticsLayer?.setPlpMode(it)
        }
        pipAnalyticsLayer?.trackEvent("productdetails")
        pipAnalyticsLayer?.setSuperSkuClicked(false)

    }

    private fun setAnalyticsModel(pipdata: PIPGraphData) {

        // FBR presence also decides the search keyword and the search type further down.
        val fbrRecommendation = intent.getStringExtra("FBR_RECOMMENDATION")
        val isfbrRecommends: Boolean = StringUtils.isNotEmpty(fbrRecommendation)
        if (isfbrRecommends) {
            pipAnalyticsLayer?.setFbrRecommendation(fbrRecommendation)

        }
        val visuallySimilarRecommendation =
            intent.getStringExtra("VISUALLY_SIMILAR_RECOMMENDATION")
        if (StringUtils.isNotEmpty(visuallySimilarRecommendation)) {
            pipAnalyticsLayer?.setVisuallySimilarRecommendation(visuallySimilarRecommendation)
        }

        val instockItemsLayerCardRecommendation =
            intent.getStringExtra("INSTOCK_RECOMMENDATIONS")
        if (StringUtils.isNotEmpty(instockItemsLayerCardRecommendation)) {
            pipAnalyticsLayer?.setInstockRecommendations(instockItemsLayerCardRecommendation)
        }

        val monetizationRecommendation =
            intent.getStringExtra("MONETIZATION_RECOMMENDATIONS")
        if (StringUtils.isNotEmpty(monetizationRecommendation)) {
            pipAnalyticsLayer?.setMonetizationRecommendations(monetizationRecommendation)
        }

        val contentCategory: String? = pipdata.parcelableData?.contentCategory
        val contentSubCategory: String? = pipdata.parcelableData?.contentSubCategory
        val irgCollections = intent.getStringExtra("IRG_COLLECTIONS")
        if (StringUtils.isNotEmpty(irgCollections)) {
            pipAnalyticsLayer?.setIrgCollections(irgCollections)
        }
        var productID = "${pipdata.activityInfo?.itemId}"
        pipAnalyticsLayer?.setContentCategory(contentCategory)
        pipAnalyticsLayer?.setContentSubCategory(contentSubCategory)
        pipAnalyticsLayer?.setProductID(productID)
        pipAnalyticsLayer?.setInternalCampaign("non-internal campaign")
        pipAnalyticsLayer?.setProductFindingMethod(productFindingMethod)
        pipAnalyticsLayer?.setPageType("pip")
        val searchKey = intent.getStringExtra("PIP_SEARCH_KEYWORD")
        // Resolves the keyword. With an FBR recommendation the result is "non-search". Otherwise
        // it is a non-empty PIP_SEARCH_KEYWORD, else null. Example: "drill" without FBR stays
        // "drill".
        val keyword: String? = when {
            StringUtils.isNotEmpty(searchKey) -> searchKey
            else -> null

        }
        val querySearchKeyword: String? = keyword
        val searchKeyword =
            if (isfbrRecommends) "non-search"
            else querySearchKeyword

        pipAnalyticsLayer?.setSearchKeyword(searchKeyword)
        val getAnchorStoreId = PIPHelperUtils.getStoreId(nearbyStoresList)

        // The tab is "anchor" only when the id taken from the nearby list equals the recently
        // updated store id, ignoring case. A null id gives "nearby".
        if (getAnchorStoreId != null && getAnchorStoreId.equals(
                UserSession.getInstance().getRecentUpdatedStoreId(),
                ignoreCase = true
            )
        ) {
            pipAnalyticsLayer?.setStoreTab("anchor")
        } else {
            pipAnalyticsLayer?.setStoreTab("nearby")
        }

        val monetizeData = intent.getStringExtra("RECOMMENDATION_EXTRA")

        // Without RECOMMENDATION_EXTRA, the recommendation is cleared and the type is left
        // unchanged. With it, only a String type is converted by valueOf, which throws
        // IllegalArgumentException for a name not in the enum; any other type sets null.
        if (monetizeData != null) {
            pipAnalyticsLayer?.setRecommendation(monetizeData)
            val recommendedType = intent.getSerializableExtra("RECOMMENDATION_TYPE")
            pipAnalyticsLayer?.setRecommendationType(
                if (recommendedType is String) PIPAnalyticsLayer.RecommendationType.valueOf(
                    recommendedType.toString()
                ) else null
            )

        } else {
            pipAnalyticsLayer?.setRecommendation(null)

        }
        pipAnalyticsLayer?.setSlotId(intent.getStringExtra("PROMOTEIQ_SLOT_ID"))
        pipAnalyticsLayer?.setPlacementId(intent.getStringExtra("PROMOTEIQ_PLACEMENT_ID"))
        pipAnalyticsLayer?.setRevCid(intent.getStringExtra("PROMOTEIQ_REV_CID"))
        pipAnalyticsLayer?.setCampaignId(intent.getStringExtra("PROMOTEIQ_CAMPAIGN_ID"))
        // Search type precedence is FBR, then barcode scan, then image search, then text. The FBR
        // branch also overrides the recommendation type set above.
        if (isfbrRecommends) {
            pipAnalyticsLayer?.setSearchType("non-search")
            pipAnalyticsLayer?.setRecommendationType(PIPAnalyticsLayer.RecommendationType.FBR_RECOMMENDATION)
        } else if (isFromBarcodeScan) {
            pipAnalyticsLayer?.setSearchType("scan")
            pipAnalyticsLayer?.setBarCode(productBarCode)
        } else if (intent.hasExtra("IMAGE_SEARCH_TYPE")) {
            pipAnalyticsLayer?.setSearchType(intent.getStringExtra("IMAGE_SEARCH_TYPE"))
        } else {
            pipAnalyticsLayer?.setSearchType("text")
        }

        // -1 marks a missing position, while the legacy forwarding path writes 0 when it had none.
        val biaItemPosition = intent.getIntExtra("itemPosition", -1)
        if (biaItemPosition != -1) {
            pipAnalyticsLayer?.setBiaItemPosition(biaItemPosition)
        }
        val isFromBia = intent.getBooleanExtra("isFromBuyItAgain", false)
        // Only true is sent, so a false extra leaves the layer's earlier value.
        if (isFromBia) {
            pipAnalyticsLayer?.setFromBIA(true)
        }

    }

    fun updateStoreInfo() {
        // Overwrites any earlier list with the current intent's extra, which may be null.
        nearbyStoresList = intent.getStringArrayListExtra("PIP_NEARBY_STORES")
    }


    fun updateBadgeNameType(badgeData: Pair<String, String>) {
        // The pair's first value is the badge type and the second is the badge name.
        pipAnalyticsLayer?.setBadgeType(badgeData.first)
        pipAnalyticsLayer?.setBadgeName(badgeData.second)
    }

    override fun onEventMainThread(event: FPSISSICompleted) {
        super.onEventMainThread(event)
        // After the inherited handling, instant checkout data is refreshed through the view model.
        viewModel.updateInstantCheckoutRepository()

    }


    fun retrivePipSensorData(): String {
        return pipSensorData
    }


    override fun getBottomNavigationViewMenuItemId(): Int {
        // Home is highlighted when the previous tab was account or store mode; -1 is returned
        // otherwise.
        return if (FetchActivity.previousSelectedItem == R.id.bottom_navigation_account || FetchActivity.previousSelectedItem == R.id.bottom_navigation_store_mode) {
            R.id.bottom_navigation_home
        } else
            -1
    }
}
