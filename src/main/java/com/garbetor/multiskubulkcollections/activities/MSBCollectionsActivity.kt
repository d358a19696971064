/*
 * Shows the products of one multi-SKU bulk promotion in a scrolling list. The item IDs, store SKU
 * location, title and promo come from intent extras and go into a repository, which a factory
 * wraps in a view model. The activity registers observers on the view model's LiveData streams.
 * These drive the progress dialog, the error snackbar, the cart counter, the quantity dialog,
 * navigation to a product page, haptics, add-to-list, and the list and tracker views. Each list
 * emission also re-attaches a scroll listener. That listener moves the sticky header at half the
 * scroll speed and animates the bottom navigation.
 */
package com.garbetor.multiskubulkcollections.activities

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.multiskubulkcollections.adapter.MultiSkuAdapter
import com.garbetor.multiskubulkcollections.repository.MSBCollectionsRepository
import com.garbetor.multiskubulkcollections.viewmodel.MSBCollectionsViewModel
import com.garbetor.multiskubulkcollections.viewmodel.MSBViewModelFactory
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkProduct
import com.garbetor.pip.utils.PIPMultiSkuBulkNetworkutils
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

class MSBCollectionsActivity : FetchActivity() {
    /**
     * Assigned only when the item ID, SKU location and title extras are all present. Otherwise no
     * observers are registered and the field stays uninitialised.
     */
    lateinit var viewmodel: MSBCollectionsViewModel
    /**
     * Threshold for the comma-separated item ID count. When the count is above it,
     * trimItemIdsToLimit keeps only ITEMID_API_LIMIT - 6 IDs, which is ten.
     */
    val ITEMID_API_LIMIT = 16

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.multiskubulkcollectiondetails)

        setToolBarTitle(getString(R.string.mix_save))
        var itemIdList: String? = intent.getStringExtra("PIP_MSB_ITEMID")
        val SKULocation = intent.getStringExtra("PIP_MSB_STORESKUS")
        val title = intent.getStringExtra("PIP_MSB_TITLE")
        val msbpromo = intent.getSerializableExtra("PIP_MSB_PROMO") as MSBPromo?
        try {
            // Example: 20 IDs have 19 commas, so countItemIds gives 20. That is above 16, so the
            // string is cut before its 10th comma, keeping the first ten IDs. If the cut throws,
            // the assignment is skipped and the untrimmed list is used.
            if (!itemIdList.isNullOrEmpty() &&
                countItemIds(itemIdList) > ITEMID_API_LIMIT
            ) {
                itemIdList = trimItemIdsToLimit(itemIdList)
            }
        } catch (e: Exception) {
            AppLogger.e(
                MSBCollectionsActivity::class.java.simpleName,
                "Exception in trimming item ID list to $ITEMID_API_LIMIT"
            )
        }
        // All three extras are needed to build the repository. If any is missing, the screen is
        // left empty apart from the snackbar anchor set at the end.
        if (itemIdList != null && SKULocation != null && title != null) {
            // The factory supplies the repository, so the view model is built with this activity's
            // extras and kept in the activity's ViewModelStore.
            viewmodel = ViewModelProviders.of(
                this,
                MSBViewModelFactory(
                    MSBCollectionsRepository(
                        title,
                        itemIdList,
                        SKULocation,
                        PIPMultiSkuBulkNetworkutils,
                        msbpromo
                    )
                )
            )[MSBCollectionsViewModel::class.java]
            viewmodel.let {
                // Registering the view model as a lifecycle observer lets it react to the
                // activity's lifecycle events itself.
                lifecycle.addObserver(it)
                it.updateProgressBar.observe(this) { shouldProgressBeShown ->
                    if (shouldProgressBeShown) {
                        showProgressDialog()
                    } else {
                        hideProgressDialog()
                    }
                }
                // The snackbar stays until dismissed, and its retry action asks the view model to
                // fetch the collections again.
                it.showErrorSnackBar.observe(this) {
                    Snackbar.make(
                        findViewById(R.id.activity_msbcollections),
                        getString(R.string.unable_to_load_page),
                        Snackbar.LENGTH_INDEFINITE
                    )
                        .setAction(R.string.retry) { viewmodel.fetchCollections() }
                        .show()
                }
                // The emitted value is ignored, and every emission refreshes the cart counter as a
                // success.
                it.updateCartCount.observe(this) {
                    updateCartCounter("SUCCESS", true)
                }

                // The pair's first value decides whether to show the dialog. The second value is
                // formatted into the quantity message.
                it.showQtyExceedsInventoryError.observe(this) {
                    if (it.first) {
                        val errorMsg = resources.getString(R.string.msb_quantity_exceeds)
                        showInfoDialog(String.format(errorMsg, it.second))
                    }
                }
                // Opens the product page for the emitted item ID with a fold-back transition.
                it.itemIDnavigatePIP.observe(this) { itemId ->
                    val intent = Intent(this@MSBCollectionsActivity, PIPActivityGraph::class.java)
                    intent.putExtra("productID", itemId)
                    startActivity(intent)
                    startActivityAnimation("foldback")
                }
                it.triggerHapticFeedback.observe(this) { frequency ->
                    performHapticFeedback()
                    // One pulse fires at once. Each further pulse up to the frequency is posted
                    // with the same 500 ms delay, so for 3 the second and third pulses fire
                    // together about half a second later. A frequency of 1 or less gives a single
                    // pulse.
                    for (index in 1..frequency - 1) Handler(Looper.getMainLooper()).postDelayed({
                        performHapticFeedback()
                    }, 500)
                }

                it.addToListLiveData.observe(this) { bulkProduct ->
                    val bundle = Bundle()
                    bundle.putSerializable("Product", bulkProduct)
                    val listAnalytics = ListsAnalyticsLayer(AnalyticsBaseLayer())
                    listAnalytics.addToListAnalytics.listLocation = "pip"
                    listAnalytics.addToListAnalytics.listAddUnits =
                        bulkProduct.quantity.toString()
                    // Signed-in users go through the activity's own add-to-list handler. The safe
                    // cast means nothing happens if the activity does not implement that
                    // interface. Other users get the lists bottom sheet with the product under the
                    // "Product" key.
                    if (UserSession.getInstance().hasUserSignedIn()) {
                        val addToListConnectorInterface =
                            (this as? AddToListConnectorInterface)
                        addToListConnectorInterface?.onAddToListSelected(
                            bulkProduct,
                            listAnalytics.addToListAnalytics
                        )
                    } else {
                        val listsBottomSheet = ListsBottomSheet()
                        listsBottomSheet.setActivityInstance(this)
                        listsBottomSheet.setListAnalyticsLayer(listAnalytics)
                        listsBottomSheet.arguments = bundle
                        listsBottomSheet.show(
                            supportFragmentManager, "Dialog"
                        )
                    }

                }
                // A null emission is ignored.
                it.msbCollectionsLiveData.observe(this) { data ->
                    data?.let { msbCollectionMultiSkus ->
                        val adaptorNotNull =
                            findViewById<RecyclerView>(R.id.rv_msbcollections).adapter
                        // The adapter is rebuilt whenever there is no adapter yet or no promo to show
                        adaptorNotNull?.let { existingAdapter ->
                            (existingAdapter as MultiSkuAdapter).updateData(data)
                            // The existing adapter is reused by feeding it the new data. The
                            // tracker is refreshed only when the data carries a promo.
                            msbCollectionMultiSkus.msbPromo?.let { msbPromo ->
                                (findViewById<MSBTrackerView>(R.id.msbtrackercontainerlayout))
                                    .setDataForMSBTrackerView(msbPromo)
                            }
                        } ?: run {
                            // Runs only on the first emission, when the list has no adapter yet.
                            // It installs the layout manager and an adapter that reports user
                            // actions back to the view model.
                            findViewById<RecyclerView>(R.id.rv_msbcollections).layoutManager =
                                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                            val adapter = MultiSkuAdapter(msbCollectionMultiSkus, viewmodel)
                            findViewById<RecyclerView>(R.id.rv_msbcollections).adapter = adapter
                            msbCollectionMultiSkus.msbPromo?.let { msbPromo ->
                                (findViewById<MSBTrackerView>(R.id.msbtrackercontainerlayout))
                                    .setDataForMSBTrackerView(msbPromo)
                            }
                        }
                        // Clearing first keeps repeated emissions from stacking scroll listeners,
                        // which would multiply the header and navigation movement.
                        findViewById<RecyclerView>(R.id.rv_msbcollections).clearOnScrollListeners()
                        findViewById<RecyclerView>(R.id.rv_msbcollections).addOnScrollListener(
                            object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int,
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    val recyclerView =
                                        findViewById<RecyclerView>(R.id.rv_msbcollections)
                                    // Posting runs both animations after the current scroll
                                    // callback returns, using this callback's vertical delta.
                                    recyclerView.post {
                                        animateBottomNavigation(dy)
                                        animateHalfStickyHeader(dy)
                                    }
                                }
                            })

                        // The flagged Html.fromHtml overload needs API 24. Older devices use the
                        // helper instead. The text comes from the intent's promo, not from the
                        // emitted data.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            findViewById<TextView>(R.id.tv_multiSkuBulkTitle).text =
                                Html.fromHtml(msbpromo?.msbPromotionMsg ?: "", Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            findViewById<TextView>(R.id.tv_multiSkuBulkTitle).text =
                                StringUtils.fromHtml(msbpromo?.msbPromotionMsg)
                        }
                        ViewCompat.setElevation(findViewById<ConstraintLayout>(R.id.cl_msbcollection_stickyheader), 12F)
                    }
                }
            }
        }
        // Set whether or not the extras were present, so snackbars have an anchor view.
        snackbarRefView = findViewById(R.id.activity_msbcollections)
    }

    /**
     * Method for the searching the index of the particular
     * character in the given string for the [occurrence](nth time)
     * @param str [String], the string in which the index has to be found
     * @param target [Char], the char for which the index has to be identified
     * @param occurrence [Int], the occurrence of the target char as count to find the index
     * @return [Int], the index of the target character from [occurrence] time
     * (-1), if the target character not found in [str]
     */
    fun findNthOccur(str: String, target: Char, occurrence: Int): Int {
        str.lastIndex.let { end ->
            if (end >= 0) {
                var count = 0
                var index = 0
                // Scans from the start and counts matches, returning the index as soon as the
                // count reaches the requested occurrence. For "a,b,c" and the 2nd comma, it
                // returns 3. An empty string skips the loop and gives -1.
                do {
                    if (str[index] == target) count++
                    if (count == occurrence)
                        return index
                    index++
                } while (index <= end)
            }
        }
        return -1
    }

    fun trimItemIdsToLimit(itemIds: String): String {
        // Keeps the text before the tenth comma. For "1,2,...,20", that is "1,2,3,4,5,6,7,8,9,10".
        // If fewer commas exist, subSequence gets -1 and throws, which the caller's catch absorbs.
        return itemIds.subSequence(0, findNthOccur(itemIds, ',', ITEMID_API_LIMIT - 6))
            .toString()
    }

    /**
     * The ID count is the comma count plus one, so "a,b,c" gives 3. A string without commas counts
     * as one ID.
     */
    fun countItemIds(s: String): Int =
        try {
            (1 + s.filter { itemId -> itemId == ',' }.toString().length)
        } catch (e: Exception) {
            1
        }

    override fun isToolBarDefaultItemsRequired(): Boolean {
        return true
    }

    override fun shouldShowBottomNavigationView(): Boolean {
        return true
    }


    /**
     * Moves the header up by half the scroll delta, using integer division, so a delta of 1 moves
     * nothing. The result is clamped between minus the title height and zero. Example: title
     * height 100, translation -90, dy 40 gives -110, clamped to -100, so only the title part can
     * slide away.
     */
    fun animateHalfStickyHeader(dy: Int) {
        val scroll = dy / 2
        findViewById<ConstraintLayout>(R.id.cl_msbcollection_stickyheader).translationY -= scroll
        if (findViewById<ConstraintLayout>(R.id.cl_msbcollection_stickyheader).translationY
            < 0 - findViewById<ConstraintLayout>(R.id.cl_msbcollection_title).height
        ) {
            findViewById<ConstraintLayout>(R.id.cl_msbcollection_stickyheader).translationY =
                0f - findViewById<ConstraintLayout>(R.id.cl_msbcollection_title).height
        }
        if (findViewById<ConstraintLayout>(R.id.cl_msbcollection_stickyheader).translationY > 0) {
            findViewById<ConstraintLayout>(R.id.cl_msbcollection_stickyheader).translationY = 0f
        }
    }


    override fun setPaddingBasedOnBottomNavigationViewVisibility(
        layoutResID: Int,
        contentView: View,
    ) {
        // Padding is adjusted only when bottom navigation is shown and the navigation drawer is
        // both required and openable, and never for the drawer layout itself.
        if (layoutResID != R.layout.layout_navigation_drawer && shouldShowBottomNavigationView() && isNavigationDrawerRequired() && canNavigationDrawerOpen()) {
            // Captured once, outside the listener, so repeated layout passes add the navigation
            // padding to the original value instead of accumulating it.
            val initialPaddingBottom = contentView.paddingBottom
            contentView.viewTreeObserver.addOnGlobalLayoutListener {
                val appBarLayout = this@MSBCollectionsActivity.findViewById<AppBarLayout>(R.id.appbar)
                // The top padding follows the app bar height once the app bar has been measured.
                // Until then it keeps the current top padding.
                var appBarHeight = contentView.paddingTop
                if (appBarLayout != null) {
                    if (appBarLayout.height > 0) {
                        appBarHeight = appBarLayout.height
                    }
                }
                val BOTTOM_NAVIGATION_VIEW_HEIGHT_IDENTIFIER =
                    resources.getIdentifier(
                        "design_bottom_navigation_height",
                        "dimen",
                        MSBCollectionsActivity::class.java.getPackage()?.name
                    )

                // The navigation padding is recomputed only when the dimension resource can be
                // found under this class's package name. Otherwise the previously stored value is
                // used.
                if (BOTTOM_NAVIGATION_VIEW_HEIGHT_IDENTIFIER > 0) {
                    bottomPaddingForBottomNavigationView = getBottomPaddingForBottomNavigationHeight()
                }
                contentView.setPadding(
                    contentView.paddingLeft,
                    appBarHeight,
                    contentView.paddingRight,
                    initialPaddingBottom + bottomPaddingForBottomNavigationView
                )
                val r = Rect()
                contentView.getWindowVisibleDisplayFrame(r)
            }
        }
    }

    /**
     * Collects the item IDs as integers, skipping null products and products without an ID. A null
     * list gives an empty result.
     */
    private fun getRelatedSkusMSB(msbCollections: List<MultiSkuBulkProduct?>?): ArrayList<Int> {
        val relatedItems = ArrayList<Int>()
        if (msbCollections != null) {
            for (bulkProduct in msbCollections) {
                if (bulkProduct == null) continue
                val item_id = bulkProduct.itemId ?: continue
                relatedItems.add(item_id.toInt())
            }
        }

        return relatedItems
    }
}
