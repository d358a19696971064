/*
 * Shows the items of one BOGO promotion. The promo arrives serialized in the launching intent and
 * goes into a repository and view model, and the activity then reacts to the view model's LiveData
 * streams. Those streams drive the progress dialog, the recycler list, the multi-gift card, the
 * cart counter, toasts, snackbars, haptic pulses and the add-to-list flows. The recycler adapter
 * is built on the first list update and updated in place after that. On back press the promo is
 * saved to shared preferences as JSON.
 */
package com.garbetor.multiskubogocollections.activities

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.multiskubogocollections.adapter.MultiSkuBOGOAdapter
import com.garbetor.multiskubogocollections.model.BOGOCollectionsData
import com.garbetor.multiskubogocollections.repository.BOGOCollectionsRepository
import com.garbetor.multiskubogocollections.viewmodel.BOGOCollectionsViewModel
import com.garbetor.multiskubogocollections.viewmodel.BOGOViewModelFactory
import com.garbetor.multiskubulkcollections.activities.MSBCollectionsActivity
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.utils.PIPNewUtils
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession
import kotlinx.android.synthetic.main.bogocollectiondetails.*

const val BOGO_PROMO = "BOGO_Promo"

class BOGOCollectionsActivity : FetchActivity() {
    lateinit var viewmodel: BOGOCollectionsViewModel
    var bogoPromo: BOGOPromo? = null

    override fun isToolBarDefaultItemsRequired(): Boolean {
        return true
    }

    override fun shouldShowBottomNavigationView(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bogocollectiondetails)
        // The launching intent must carry a BOGOPromo under BOGO_PROMO, because this non-null cast
        // throws when the extra is absent.
        bogoPromo = intent.getSerializableExtra(BOGO_PROMO) as BOGOPromo
        // The title depends on bogoPromo, so it must be set after the extra is read.
        setToolBarTitle(getCollectionPageTitle())
        // The factory, with the promo and this activity's hashCode, is used only when no view
        // model already exists in this activity's ViewModelStore. After a configuration change the
        // existing view model is returned and the new repository is not used.
        viewmodel = ViewModelProviders.of(
            this, BOGOViewModelFactory(BOGOCollectionsRepository(bogoPromo, hashCode()))
        )[BOGOCollectionsViewModel::class.java]
        // Registered so the view model receives this activity's lifecycle events.
        lifecycle.addObserver(viewmodel)
        // The card and all observers are set up only when a promo is present.
        if (bogoPromo != null) {
            initMultiViewCard(bogoPromo!!)
            setUpObserver()
        }
    }

    private fun getCollectionPageTitle(): String {
        // Only the exact tag "buyOneGetOne" gets the free-item title; any other tag, or a null
        // promo, gets the generic one.
        return if (bogoPromo?.subExperienceTag == "buyOneGetOne") {
            getString(R.string.choose_your_free_item)
        } else {
            getString(R.string.choose_your_item)
        }
    }

    private fun setUpObserver() {
        viewmodel.updateProgressBar.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
        // Null list emissions are ignored here, but the refresh observer further down can still
        // pass a null list.
        viewmodel.bogoCollections.observe(this) {
            it?.let { itData ->
                updateRecyclerView(itData)
            }
        }
        viewmodel.triggerHapticFeedback.observe(this) {
            performHapticFeedbackWithCount(it)
        }
        // The new add-to-list flow needs both the feature flag and a signed-in user. If both hold
        // but this activity is not an AddToListConnectorInterface, nothing is shown. In every
        // other case the bottom sheet opens with the product under "Product".
        viewmodel.addToListLiveData.observe(this, { it ->
            val bundle = Bundle()
            bundle.putSerializable("Product", it)
            val analyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
            analyticsLayer.addToListAnalytics.listLocation = "pip"
            analyticsLayer.addToListAnalytics.listAddUnits = it.quantity.toString()
            if (Environment.isFeatureActive(
                    "EnableAddToListNewExperience"
                ) && UserSession.getInstance().hasUserSignedIn()
            ) {
                if (this is AddToListConnectorInterface) {
                    (this as AddToListConnectorInterface).onAddToListSelected(
                        it,
                        analyticsLayer.addToListAnalytics
                    )
                }
            } else {
                val sheet = ListsBottomSheet()
                sheet.setActivityInstance(this)
                sheet.setListAnalyticsLayer(analyticsLayer)
                sheet.arguments = bundle
                sheet.show(supportFragmentManager, "Dialog")
            }

        })
        // A promo change rebuilds the gift card and calls the adapter's no-argument updateData so
        // the rows re-render against the new promo state.
        viewmodel.bogoPromoLiveData.observe(this) {
            bogoMultiGift.setData(it)
            val adapter = rv_bogocollections.adapter
            adapter?.let {
                (it as MultiSkuBOGOAdapter).updateData()
            }
        }

        viewmodel.itemsModels.observe(this) {
            bogoMultiGift.setCartItemsMap(it)
        }

        viewmodel.cartCountLiveData.observe(this) {
            updateCartCounter(it)
        }
        viewmodel.toasterStatusLiveData
            .observe(this) {
                showToast(it, 1)
            }
        viewmodel.addtocartLoadingLiveData.observe(this) {
            // Only a false value hides the card's loading state; true is not handled here.
            if (!it) {
                bogoMultiGift.hideLoading()
            }
        }

        // The emitted value is ignored; this re-pushes whatever list the view model currently
        // holds, which may be null.
        viewmodel.isUpdateListDataRequiredLiveData.observe(this) {
            updateRecyclerView(viewmodel.bogoCollections.value)
        }
        // The card is reset from the activity's own bogoPromo, not from the emitted value.
        viewmodel.bogoStatusLiveData.observe(this) {
            bogoMultiGift.setData(bogoPromo)
        }
        viewmodel.snackbarLiveData.observe(this) {
            // snackbarRefView is used when set; otherwise the snackbar anchors to the bottom
            // navigation view.
            val view: View = snackbarRefView ?: findViewById(R.id.bottom_navigation)
            PIPNewUtils.displaySnackbar(view, this, bogoPromo)
        }
    }

    /**
     * One pulse fires at once and count minus one more are posted, all with the same 500 ms delay,
     * so they fire together rather than spaced out. For a count of 3, one pulse fires now and two
     * fire at about 500 ms. For a count of 1, 0 or less, only the immediate pulse fires.
     */
    private fun performHapticFeedbackWithCount(it: Int?) {
        it?.let {
            performHapticFeedback()
            (0 until it - 1).forEach { i ->
                Handler(Looper.getMainLooper()).postDelayed({
                    performHapticFeedback()
                }, 500)
            }
        }
    }

    /**
     * The layout manager and adapter are created only on the first call, when no adapter exists;
     * later calls hand new data to the same adapter.
     */
    private fun updateRecyclerView(bogoCollections: List<PIPRecommendedItem>?) {
        val adapter = rv_bogocollections.adapter
        if (adapter != null) {
            (adapter as MultiSkuBOGOAdapter).updateData(
                BOGOCollectionsData(
                    bogoPromo, bogoCollections
                )
            )
        } else {
            rv_bogocollections.layoutManager = LinearLayoutManager(
                this, RecyclerView.VERTICAL, false
            )
            rv_bogocollections.adapter =
                MultiSkuBOGOAdapter(
                    msbCollectionsData = BOGOCollectionsData(
                        bogoPromo, bogoCollections
                    ), viewmodel = viewmodel
                )
        }
        // Clearing first keeps exactly one scroll listener, because this method runs on every list
        // update.
        rv_bogocollections.clearOnScrollListeners()
        rv_bogocollections.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Posting defers the bottom-navigation animation to the next message on the view's
                // queue instead of running it inside the scroll callback.
                rv_bogocollections.post {
                    animateBottomNavigation(dy)
                }
            }
        })
    }

    private fun initMultiViewCard(bogoPromo: BOGOPromo) {
        bogoMultiGift.isFromBOGOCollectionPage = true
        bogoMultiGift.setData(bogoPromo)
    }

    override fun setPaddingBasedOnBottomNavigationViewVisibility(
        layoutId: Int, contentView: View
    ) {
        // Padding is adjusted only when the bottom navigation is shown and the navigation drawer
        // is required and can open, and never for the drawer layout itself.
        if (layoutId != R.layout.layout_navigation_drawer && shouldShowBottomNavigationView() && isNavigationDrawerRequired() && canNavigationDrawerOpen()) {
            // This runs on every global layout; bottom padding is always computed from the padding
            // the view had before the listener was added.
            val baseBottomPadding = contentView.paddingBottom
            contentView.viewTreeObserver.addOnGlobalLayoutListener {
                val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
                var newTopPadding = contentView.paddingTop
                // The app bar's height becomes the top padding only after it has been measured
                // (height > 0); until then the current top padding is kept.
                if (appBarLayout != null && appBarLayout.height > 0) {
                    newTopPadding = appBarLayout.height
                }
                // getIdentifier returns 0 when the dimen does not exist. The lookup uses the
                // package of MSBCollectionsActivity, and the extra bottom padding is recomputed
                // only when the resource is found.
                if (resources.getIdentifier(
                        "design_bottom_navigation_height", "dimen",
                        MSBCollectionsActivity::class.java.getPackage()?.name
                    ) > 0
                ) {
                    bottomPaddingForBottomNavigationView =
                        getBottomPaddingForBottomNavigationHeight()
                }
                contentView.setPadding(
                    contentView.paddingLeft, newTopPadding, contentView.paddingRight,
                    baseBottomPadding + bottomPaddingForBottomNavigationView
                )
                val r = Rect()
                contentView.getWindowVisibleDisplayFrame(r)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The promo is saved after the default back handling, under the key "BOGO_PROMO". A null
        // promo is written as the JSON text "null".
        SharedPrefUtils.addPreference("BOGO_PROMO", Gson().toJson(bogoPromo))
    }
}
