/*
 * Shows a local-ad print pod: a swipeable pager of ad page images above a scrolling list of
 * product cards for the current page. onCreate builds a presenter from intent extras, the API
 * client, app config and the stored store id. After that the activity only draws: bus events for
 * the pages response, swipes and per-page product results go straight to the presenter, which
 * calls back into view methods such as setPrintPodViewPagerData, loadPLPData and updateListTitle.
 * Tapping a page opens a zoom screen, and the position it returns moves the pager and reloads that
 * page's products.
 */
package com.garbetor.localads.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.ViewPagerSwipedEvent
import com.garbetor.core.extensions.getDisplayHeight
import com.garbetor.core.extensions.getDisplayWidth
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.ParallaxScrollView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.cards.localAd.LocalAdsBannerCardGraph
import com.garbetor.graphplp.cards.sku.SkuCardGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.localads.events.GetPublicationPagesEvent
import com.garbetor.localads.network.request.LocalAdApi
import com.garbetor.localads.network.response.promotions.Pages
import com.garbetor.product.model.AddToList
import com.garbetor.product.model.PLPParcelable
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.PLPRecyclerView
import com.garbetor.search.plp.views.banners.LocalAdsBannerCard
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.search.plp.views.skuitem.SkuCard
import com.garbetor.search.plp.views.skuitem.SkuItemData
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_localad_printpod_plp.*

import java.io.Serializable
import java.util.WeakHashMap

/**
 * The SkuCard.Connector members have fixed results here: compare mode is always off, no recycler
 * view is exposed and the page type is empty, so cards are only laid out in a plain layout.
 */
class LocalAdPrintPodPLPActivity : AbstractActivity(), View.OnClickListener,
    ParallaxScrollView.ScrollEvent,
    LocalAdPrintPodPLPContract.View, SkuCard.Connector {

    /**
     * Set once in onCreate and never replaced, so every forwarded event and click reaches the same
     * presenter.
     */
    private lateinit var presenter: LocalAdPrintPodPLPContract.Presenter
    /**
     * Both lateinit fields are assigned only in initUI, so any pager or handler call made before
     * initUI runs throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager

    private lateinit var handler: MHandler

    /**
     * Stored in pixels by initUI and used later for pager sizing, the scroll target in updateUI,
     * header clicks and the height of the empty-page placeholder.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Request code for the zoom screen, checked again in onActivityResult so results from other
     * launches are ignored.
     */
    private val imageZoomInRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Performance Monitoring
        l.startTimer("LocalAdPrintPodPLP")
        setContentView(R.layout.activity_localad_printpod_plp)
        // Either extra may be missing, and the resulting null is passed straight to the presenter.
        val printPodPromotionCode =
            intent.getStringExtra("LOCAL_AD_PRINT_POD_PROMOTION_CODE")
        val printPodTitle =
            intent.getStringExtra("LOCAL_AD_PRINT_POD_TITLE")
        val environment = Environment.getInstance()
        val apiInterface = RetrofitFactory.defaultBuilder(LocalAdApi::class.java)
        val userLocalizedStore = SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID")
        val localAdApiConfig =
            ApplicationConfig.getInstance().appConfigData
                .vendorLibrariesConfig
                .localAdApiConfig
        presenter = LocalAdPrintPodPLPActivityPresenter(
            this,
            environment,
            apiInterface,
            localAdApiConfig,
            userLocalizedStore,
            printPodPromotionCode,
            printPodTitle
        )
        presenter.onViewCreated()
        // Assigned after the presenter setup, so nothing called from onViewCreated can use this
        // reference yet.
        snackbarRefView = findViewById(R.id.byob_coordinator_layout)
    }

    /**
     * Named with the EventBus main-thread convention, so the presenter always gets the pages
     * response on the UI thread.
     */
    fun onEventMainThread(responseEvent: GetPublicationPagesEvent) {
        // Performance Monitoring
        l.stopTimer("LocalAdPrintPodPLP")
        presenter.processPrintPodPagesResponse(responseEvent)
    }

    /**
     * Receives both real swipes and the page-0 event that setPrintPodViewPagerData posts, which is
     * how the first page's products get loaded.
     */
    fun onEventMainThread(swipedEvent: ViewPagerSwipedEvent) {
        presenter.processSwipeEvent(swipedEvent)
    }

    fun onEventMainThread(plpSearchCallbackEvent: PLPSearchCallbackEvent) {
        presenter.processProductsPerPageResponse(plpSearchCallbackEvent)
    }

    private fun handleClick(view: View?) {
        // Only the header layout is handled; clicks on any other view, or a null view, do nothing.
        when (view?.id) {
            //Header Actions Handled Here
            R.id.plpHeaderLayout -> {
                // The current scroll offset and the screen height let the presenter choose a
                // scroll target, which it applies through smoothScrollPLPViewTo.
                presenter.onPLPListHeaderClicked(
                    parallaxScrollView.scrollY,
                    screenHeight,
                )
            }
        }
    }

    override fun onAddToListSelected(plpProduct: PLPProduct) {
        presenter.onAddToListSelected(plpProduct)
        // The location is set after the presenter call, so it must be read only by later analytics
        // steps, not by code that runs during that call.
        AnalyticsModel.listLocation = "PLP"
    }

    override val intentExtra: Intent
        get() = intent

    override fun onCompareSelected(isCompareMode: Boolean) {}
    override fun refreshSkuCard(
        newlySelectedItemId: String,
        currentItemId: String,
        indexOfItemInSkuCardsList: Int
    ) {
    }

    override fun isCompareModeRequired(): Boolean {
        return false
    }

    override fun isCompareMode(): Boolean {
        return false
    }

    override fun getPLPRecyclerView(): PLPRecyclerView? {
        return null
    }

    override fun getPLPPageType(): String {
        return ""
    }

    override fun onSkuItemClicked(plpProduct: PLPProduct): Boolean {
        presenter.onSkuItemClicked(plpProduct)
        // Always returns true after passing the product to the presenter.
        return true
    }

    override val customExperience: Int?
        get() = 0

    override fun performCompare() {}

    override fun getSelectedSkus(): WeakHashMap<String, Boolean>? {
        return null
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that the exit animation replaces the default transition.
        finishActivityAnimation("")
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }

    override fun initUI() {
        handler = MHandler(this)
        viewPager = pager_container.viewPager
        plpHeaderLayout.setOnClickListener(this)
        // Density is read here only for the pager height rule below.
        val displayMetrics = resources.displayMetrics
        screenWidth = getDisplayWidth(this)
        screenHeight = getDisplayHeight(this)
        l.e(
            javaClass.simpleName,
            "Width: $screenWidth Height: $screenHeight"
        )
        val pagerParams = viewPager.layoutParams as FrameLayout.LayoutParams
        l.e(
            javaClass.simpleName,
            "pager height:" + pagerParams.height
        )
        val plpParams = plpHeaderLayout.layoutParams as LinearLayout.LayoutParams
        l.e(
            javaClass.simpleName,
            "PLP Header Layout height:" + plpParams.height + displayMetrics.densityDpi
        )
        // Turns densityDpi into a multiple of the 160 dpi baseline; for example 480 dpi gives 3.0,
        // so the pager height becomes screenHeight - 480.
        val scaleFactor = displayMetrics.densityDpi / 160.0f
        l.e(
            javaClass.simpleName,
            " New pager height:" + pagerParams.height
        )
        // Only the exact factors 4, 3, 2 and 1.5 change the height; any other density keeps the
        // layout's own pager height.
        if (scaleFactor == 4.0f) pagerParams.height = screenHeight - 640
        if (scaleFactor == 3.0f) pagerParams.height = screenHeight - 480
        if (scaleFactor == 2.0f) pagerParams.height = screenHeight - 320
        if (scaleFactor == 1.5f) pagerParams.height = screenHeight - 230
        viewPager.layoutParams = pagerParams
    }

    override fun updateUI() {
        l.e(javaClass.simpleName, "== Handler UpdateUI==")
        // Scrolls the parallax view down by one third of the screen; MHandler triggers this after
        // the delay set in performDelayedUIUpdate.
        parallaxScrollView.smoothScrollTo(0, screenHeight / 3)
    }

    override fun updateLocalAdPromotionTitle(promotionTitle: String?) {
        localad_promotion.text = promotionTitle
    }

    override fun updateListTitle(currentPage: Int, totalPages: Int) {
        // For example, currentPage 2 and totalPages 5 show "Page 2 of 5".
        pageNumber.text = "Page $currentPage of $totalPages"
    }

    override fun showProgress() {
        super.showProgressDialog()
    }

    override fun hideProgress() {
        super.hideProgressDialog()
    }

    override fun launchPIP(itemId: String) {
        val PIPActivityGraphIntent = Intent(this, PIPActivityGraph::class.java)
        PIPActivityGraphIntent.putExtra("productID", itemId)
        startActivity(PIPActivityGraphIntent)
        startActivityAnimation("foldback")
    }

    override fun launchPLP(plpParcelable: PLPParcelable) {
        // Unregistering first means this activity gets no further bus events while the product
        // list screen is in front.
        EventBus.getDefault().unregister(this)
        val bundle = Bundle()
        bundle.putParcelable("PLP_INPUT", plpParcelable)
        val newIntent = Intent(this, PLPActivityNew::class.java)
        newIntent.putExtras(bundle)
        startActivity(newIntent)
        overridePendingTransition(R.anim.slide_up, R.anim.foldback)
    }

    override fun launchBottomAddToListFragment(addToList: AddToList) {
        // Every add is logged with location "PLP", the product's final price as revenue and one
        // unit.
        val listsAnalytics = ListsAnalyticsLayer(AnalyticsBaseLayer())
        listsAnalytics.getAddToListAnalytics()
            .setListLocation("PLP")
        listsAnalytics.getAddToListAnalytics().setListAddRevenue(addToList.finalPrice)
        listsAnalytics.getAddToListAnalytics().setListAddUnits("1")
        // Signed-in users go straight to the connector, which is called only if this activity
        // implements AddToListConnectorInterface, since the safe cast otherwise yields null.
        // Signed-out users get the lists bottom sheet, with the product passed as a serializable
        // argument.
        if (UserSession.getInstance().hasUserSignedIn()) {
            (this as? AddToListConnectorInterface)?.onAddToListSelected(addToList, listsAnalytics.addToListAnalytics)
        } else {
            val arg = Bundle()
            arg.putSerializable("Product", addToList)
            val bottomSheetDialogFragment = ListsBottomSheet()
            bottomSheetDialogFragment.setArguments(arg)
            bottomSheetDialogFragment.setListAnalyticsLayer(listsAnalytics)
            bottomSheetDialogFragment.show(supportFragmentManager, "Dialog")
        }
    }

    override fun performDelayedUIUpdate(delay: Long) {
        // The message "what" value is 0, but MHandler ignores it and calls updateUI for any
        // message.
        handler.sendMessageDelayed(handler.obtainMessage(0), delay)
    }

    override fun setPrintPodViewPagerData(
        promotionsResultsList: List<Pages>,
        zoomSizeImageUrls: List<String>
    ) {
        viewPager.adapter = MyPagerAdapter(promotionsResultsList)
        // The limit equals the page count, so the pager keeps every page view alive and never
        // rebuilds it while swiping.
        viewPager.offscreenPageLimit = promotionsResultsList.size
        viewPager.pageMargin = 75
        viewPager.clipChildren = false
        // An empty list posts no event, so no page's products are requested.
        if (promotionsResultsList.isNotEmpty()) {
            // The page index is 0 and the flag is true. onActivityResult passes false for the same
            // event type, so the flag tells this start-up event apart from a return from zoom.
            val event = ViewPagerSwipedEvent(0, true)
            EventBus.getDefault().post(event)
        }
    }

    override fun showGenericErrorDialog() {
        val dataPacket = Bundle()
        dataPacket.putString("DIALOG TITLE", getString(R.string.were_sorry))
        dataPacket.putString(
            "DIALOG_TEXT",
            getString(R.string.generic_default_error_msg)
        )
        dataPacket.putString(
            "POSITIVE_BUTTON_TEXT",
            getString(R.string.ok)
        )
        // The empty negative text leaves the dialog with only the OK action.
        dataPacket.putString("NEGATIVE_BUTTON_TEXT", "")
        dataPacket.putInt(
            "DIALOG_IDENTIFIER",
            728674
        )
        // Not cancelable, so the dialog closes only through its button click, which the listener
        // below handles.
        dataPacket.putBoolean("IS_CANCELABLE", false)
        dataPacket.putBoolean("DIALOG_STACKABLE", false)
        val localAdPrintPodErrorMessageDialog = MaterialInfoDialog.newInstance(dataPacket)
        localAdPrintPodErrorMessageDialog.show(supportFragmentManager, "Local Ad Alert")
        // The listener is set after show; any click on the dialog just dismisses it.
        localAdPrintPodErrorMessageDialog.setDialogClickListener(
            MaterialInfoDialog.IDialogClicks { _, _ ->
                localAdPrintPodErrorMessageDialog.dismiss()
            })
    }

    override fun loadPLPData(plpList: List<PLPItem>) {
        // Views are removed first so that switching pages replaces the cards rather than adding to
        // them.
        plpLayout.removeAllViews()
        for (plpItem in plpList) {
            // The feature flag decides the expected data type. Every item must carry
            // SkuItemDataGraph when the flag is on and SkuItemData when it is off, or the cast
            // throws ClassCastException.
            if (Environment.isFeatureActive("EnableLocalAdNewSkuCard")) {
                addSkuCardToPLPLayout((plpItem.plpItemData as SkuItemDataGraph))
            } else {
                addSkuCardToPLPLayout((plpItem.plpItemData as SkuItemData))
            }
        }
    }

    private fun addSkuCardToPLPLayout(skuItemData: SkuItemDataGraph){
        // A local-ad entry with no item id is shown as a banner, not a product card. If its web
        // URL is suppressed, nothing is added for that entry.
        if (skuItemData.plpProduct.isLocalAdSku && skuItemData.plpProduct.itemId == null) {
            if (!StringUtils.isSuppressedURL(skuItemData.plpProduct.localAdWebUrl)) {
                val localAdsBanner = LocalAdsBannerCardGraph(this@LocalAdPrintPodPLPActivity)
                localAdsBanner.init()
                localAdsBanner.bindData(skuItemData)
                plpLayout.addView(localAdsBanner)
            }
        } else {
            val skuCard = SkuCardGraph(this@LocalAdPrintPodPLPActivity)
            // The local-ad flag is set before bindData, so the card already sees it while binding.
            skuItemData.isFromLocalAd = true
            skuCard.init()
            skuCard.bindData(skuItemData)
            plpLayout.addView(skuCard)
        }
    }

    /**
     * Same rule as the graph version above, using the older card and banner views.
     */
    private fun addSkuCardToPLPLayout(skuItemData: SkuItemData){
        if (skuItemData.plpProduct.isLocalAdSku && skuItemData.plpProduct.itemId == null) {
            if (!StringUtils.isSuppressedURL(skuItemData.plpProduct.localAdWebUrl)) {
                val localAdsBanner =
                    LocalAdsBannerCard(this@LocalAdPrintPodPLPActivity)
                localAdsBanner.init()
                localAdsBanner.bindData(skuItemData)
                plpLayout.addView(localAdsBanner)
            }
        } else {
            val skuCard =
                SkuCard(this@LocalAdPrintPodPLPActivity)
            skuItemData.isFromLocalAd  = true
            skuCard.init()
            skuCard.bindData(skuItemData)
            plpLayout.addView(skuCard)
        }
    }

    override fun loadNoPLPDataAvailable() {
        plpLayout.removeAllViews()
        val text = TextView(this)
        text.setBackgroundColor(ContextCompat.getColor(this, R.color.White))
        // The placeholder fills one third of the screen, the same offset that updateUI scrolls to.
        text.height = screenHeight / 3
        text.text = "There are no listings on this page."
        text.textSize = 25f
        text.gravity = Gravity.CENTER
        plpLayout.addView(text)
    }

    override fun smoothScrollPLPViewTo(y: Int) {
        parallaxScrollView.smoothScrollTo(0, y)
    }

    override fun trackAddtoCart(itemId: String?, finalPrice: String, position: Int, analyticsFulfillmentMethod: String, addToCartRecommendation: String?) {
    }

    override fun onScrollCompleted() {}

    companion object {
        /**
         * Bound to the main looper, so updateUI always runs on the UI thread no matter which
         * thread sent the message. It keeps a direct reference to the activity.
         */
        internal class MHandler(private val localAdPrintPodPLPActivity: LocalAdPrintPodPLPActivity) :
            Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                l.e(javaClass.simpleName, "== Handler handle message==")
                localAdPrintPodPLPActivity.updateUI()
            }
        }
    }

    private inner class MyPagerAdapter(promotionsResultsList: List<Pages>) :
        PagerAdapter(), View.OnClickListener {
        /**
         * The same list is used for page count, image loading and the zoom screen, so page
         * positions match across all three.
         */
        var promotionsResultsList: List<Pages>
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = LayoutInflater.from(this@LocalAdPrintPodPLPActivity)
                .inflate(R.layout.localad_promotion_item, container, false)
            // The 100 px top padding, together with pageMargin and clipChildren set on the pager,
            // spaces out neighbouring pages.
            view.setPadding(0, 100, 0, 0)
            container.addView(view)
            view.setOnClickListener(this)
            // The position stored as the tag is read back in onClick to open the zoom screen at
            // this page.
            view.setTag(position)
            view.findViewById<View>(R.id.txt_sku_title).visibility = View.GONE
            view.findViewById<View>(R.id.txt_sku_description).visibility = View.GONE
            val imageView = view.findViewById<ImageView>(R.id.img_sku)
            imageView.scaleType = ImageView.ScaleType.FIT_START
            // Loads each page's 400-size image URL, and shows the unavailable image if loading
            // fails.
            Picasso.get().load(promotionsResultsList[position].imageHUrl400)
                .error(R.drawable.imagesunavailable).into(imageView)
            // The inflated view itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to View.
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, viewObject: Any) {
            container.removeView(viewObject as View)
        }

        override fun getCount(): Int {
            return promotionsResultsList.size
        }

        override fun onClick(v: View) {
            l.e(javaClass.simpleName, "== OnClicked of page==" + v.tag)
            val detailsIntent = Intent(
                this@LocalAdPrintPodPLPActivity,
                LocalAdNativeZoomActivity::class.java
            )
            val bundle = Bundle()
            // The cast requires the runtime list to be Serializable, for example an ArrayList;
            // otherwise it throws ClassCastException.
            bundle.putSerializable(
                "promotionList",
                promotionsResultsList as Serializable
            )
            bundle.putInt("GALLERY_POSITION", v.tag as Int)
            detailsIntent.putExtras(bundle)
            startActivityForResult(detailsIntent, imageZoomInRequestCode)
        }

        override fun isViewFromObject(view: View, viewObject: Any): Boolean {
            return view === viewObject
        }

        init {
            this.promotionsResultsList = promotionsResultsList
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == imageZoomInRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A null intent or a missing extra both fall back to page 0.
                    val position: Int = data?.getIntExtra("position", 0)?:0
                    l.e(javaClass.simpleName, "onActivityResultPosition $position")
                    viewPager.currentItem = position
                    // The presenter is called directly instead of posting to the bus, and the
                    // false flag tells it this selection came back from zoom.
                    val event = ViewPagerSwipedEvent(position,false)
                    presenter.processSwipeEvent(event)
                }
                Activity.RESULT_CANCELED -> l.e(
                    javaClass.simpleName,
                    "Received RESULT_CANCELED"
                )
            }
        }
    }
}
