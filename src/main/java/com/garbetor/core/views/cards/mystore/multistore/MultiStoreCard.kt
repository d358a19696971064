/*
 * Shows the user's store and a list of nearby stores as a card, with a map above a horizontal list
 * that snaps one item at a time. The constructor inflates card_multi_store and passes the store
 * and list to a presenter. The presenter then calls back through MultiStoreCardContract.View to
 * build the list, show or hide the map, refresh it and open other screens. The constructor also
 * registers the card as a lifecycle observer of its HomeActivity, so the map view's lifecycle
 * follows that activity's. When the list stops on a different item, the map camera moves to that
 * store. The context is cast to HomeActivity and to AbstractActivity, so the card works only
 * inside such an activity.
 */
package com.garbetor.core.views.cards.mystore.multistore

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.AdjustableSizeLinearLayoutManager
import com.garbetor.core.views.CardActionHeaderView
import com.garbetor.core.views.cards.base.CardEngagementHandler
import com.garbetor.core.views.cards.events.StoreSelectionBottomSheetStatusEvent
import com.garbetor.home.activities.HomeActivity
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.store.activities.StoreFinderActivity
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragment
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragmentContract
import com.garbetor.store.models.StoreVO
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.card_multi_store.view.*

class MultiStoreCard : LinearLayout, MultiStoreCardContract.View, OnMapReadyCallback, LifecycleObserver {
    private var store: StoreVO
    private var storeVOs: List<StoreVO>?
    internal lateinit var layoutManager: LinearLayoutManager
    // The last snapped adapter position, starting at 0. It becomes -1 when no snap view is found
    // at rest.
    internal var recyclerViewPosition: Int = 0
    // Created once in setupRecyclerView and reused on later calls, so existing holders stay bound
    // to the same presenter.
    private var multiStoreItemsAdapter: MultiStoreCardItemsAdapter? = null
    internal var cardEngagementHandler: CardEngagementHandler? = null

    var presenter: MultiStoreCardContract.Presenter? = null

    // Uses the session's localized store and an empty list, with no engagement handler, so no
    // analytics are tracked.
    constructor(context: Context) : this(context, null, UserSession.getInstance().localizedStoreVO, emptyList())

    constructor(context: Context, cardEngagementHandler: CardEngagementHandler?,
                store: StoreVO, storeVOs: List<StoreVO>?) : super(context) {
        this.cardEngagementHandler = cardEngagementHandler
        this.store = store
        this.storeVOs = storeVOs
        // The presenter is created before inflation, but onLayoutInit runs only after inflation.
        // That way, View methods called back from it find the inflated children, such as
        // multiStoreRecyclerView.
        presenter = MultiStoreCardPresenter(this, emptyList())
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.card_multi_store, this)
        presenter?.onLayoutInit(this.store, this.storeVOs)

        // The header's action button sends the user to all stores through the presenter.
        cardActionHeaderView.actionButton?.setOnClickListener { presenter?.onClickViewAllStores() }

        (context as HomeActivity).lifecycle.addObserver(this)
    }

    // Both SUCCESS and SERVICE_VERSION_UPDATE_REQUIRED count as usable. Any other availability
    // result returns false.
    private fun isGooglePlayServicesEnabled(): Boolean {
        val googlePlayServicesAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context)
        return googlePlayServicesAvailable == ConnectionResult.SUCCESS || googlePlayServicesAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
    }

    override fun setupRecyclerView() {
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(multiStoreRecyclerView)
        // The listener reads layoutManager, which is assigned further down. This is fine because
        // scroll callbacks only arrive after setup has finished.
        multiStoreRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = helper.findSnapView(layoutManager)
                    // A null snap view yields -1. That position is still passed to
                    // presenter.getStore, and the map moves only if a store comes back.
                    val pos = if (snapView != null) layoutManager.getPosition(snapView) else -1
                    // For example, settling on item 2 after item 0 gives 2 != 0, so the camera
                    // animates to store 2 at zoom 15 over 1000 ms. Settling on the same item again
                    // does nothing.
                    if (pos != recyclerViewPosition) {
                        val currentStore = presenter?.getStore(pos)
                        if (currentStore != null) {
                            val latLng = LatLng(currentStore.latitude, currentStore.longitude)
                            // The camera is only moved once the map has been delivered through
                            // onMapReady.
                            if (mMapView.isInitialized) {
                                val cu = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
                                mMapView.animateMapCamera(cu, 1000, null)
                            }
                        }
                    }
                    // The position is recorded even when no store was found or the map was not
                    // ready, so the next settle is compared against it.
                    recyclerViewPosition = pos
                }
            }
        })
        // If presenter is null, no adapter is created and the list stays empty.
        if (multiStoreItemsAdapter == null) multiStoreItemsAdapter = presenter?.let { MultiStoreCardItemsAdapter(it) }
        layoutManager = AdjustableSizeLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        multiStoreRecyclerView.layoutManager = layoutManager
        multiStoreRecyclerView.adapter = multiStoreItemsAdapter
    }

    // The map container is shown only when Play services, a network connection and the
    // "EnableGoogleMaps" feature all check out. In every other case it is set to GONE. getMapAsync
    // later calls onMapReady.
    override fun initViews() {
        if (isGooglePlayServicesEnabled() && DeviceUtils.isNetworkConnectedOrConnecting(context)
                && Environment.isFeatureActive("EnableGoogleMaps")) {
            mapViewRL.visibility = View.VISIBLE
            mMapView.getMapAsync(this)
        } else
            mapViewRL.visibility = View.GONE
    }

    // Forwards the HomeActivity's lifecycle events to mMapView. Here the activity intent's extras
    // are passed as the bundle for onCreate.
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun mapOnCreate() {
        val extras: Bundle? = (context as HomeActivity).intent.extras
        // This forwarder and the five below it each do nothing when mMapView is null.
        if (mMapView != null)
            mMapView.onCreate(extras)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun mapOnStart() {
        if (mMapView != null)
            mMapView.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun mapOnResume() {
        if (mMapView != null)
            mMapView.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun mapOnPause() {
        if (mMapView != null)
            mMapView.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun mapOnStop() {
        if (mMapView != null)
            mMapView.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun mapOnDestroy() {
        if (mMapView != null)
            mMapView.onDestroy()
    }

    // Reuses the existing map if one is set up, and requests one otherwise. Unlike initViews, this
    // does not check the "EnableGoogleMaps" feature. Any exception is logged as a breadcrumb, with
    // an empty string when it has no message.
    override fun refreshMapFragment() {
        try {
            if (isGooglePlayServicesEnabled() && DeviceUtils.isNetworkConnectedOrConnecting(context)) {
                if (mMapView.isInitialized)
                    mMapView.setUpMap(mMapView.mMap)
                else
                    mMapView.getMapAsync(this)
            }
        } catch (e: Exception) {
            AppLogger.logBreadCrumbs(e.message ?: "")
        }
    }

    override fun recyclerViewNotifyDataSetChanged() {
        // Clearing the recycled pool before notifying means cached holders are not rebound with
        // stale layouts.
        multiStoreRecyclerView.recycledViewPool.clear()
        multiStoreItemsAdapter?.notifyDataSetChanged()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The map and presenter are handed to mMapView before setUpMap runs.
        mMapView.mMap = googleMap
        presenter?.let { mMapView.presenter = it }
        mMapView.setUpMap(mMapView.mMap)
    }

    override fun scrollRecyclerViewToPosition(pos: Int) {
        multiStoreRecyclerView.scrollToPosition(pos)
    }

    override fun callStore(currentStore: StoreVO) {
        // Analytics are tracked before the telephony check, so a tap counts even when dialing is
        // unsupported.
        cardEngagementHandler?.trackAnalytics()
        if (DeviceUtils.isTelephonyEnabled(context)) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            // A toast is shown when there is no telephony or no app handles the intent.
            val callStoreIntent = Intent(Intent.ACTION_DIAL)
            callStoreIntent.data = Uri.parse("tel:" + currentStore.telephoneNumber)
            if (callStoreIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(callStoreIntent)
                (context as AbstractActivity).startActivityAnimation("")
            } else {
                (context as AbstractActivity).showToast("Operation not supported!", Toast.LENGTH_SHORT)
            }
        } else {
            (context as AbstractActivity).showToast("Operation not supported!", Toast.LENGTH_SHORT)
        }
    }

    override fun viewStoreFinder() {
        // With "EnableHomePageLocalization" on, a bottom sheet in MY_STORE_SELECTOR_MODE is shown.
        // Its open state is broadcast as true, and both the change and dismiss callbacks broadcast
        // false. Otherwise StoreFinderActivity opens with its store list shown.
        if (Environment.isFeatureActive("EnableHomePageLocalization")) {
            EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(true))
            val extras = Bundle()
            extras.putSerializable("STORE_SELECTION_OPERATION_MODE", StoreSelectionBottomSheetDialogFragmentContract.OperationMode.MY_STORE_SELECTOR_MODE)
            val storeSelectionBottomSheetDialogFragment = StoreSelectionBottomSheetDialogFragment()
            storeSelectionBottomSheetDialogFragment.arguments = extras
            storeSelectionBottomSheetDialogFragment.setStoreChangeListener(object : StoreSelectionBottomSheetDialogFragment.OnChangeStoreListener {
                override fun onStoreChange() {
                    EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(false))
                    // The sheet is expected to have already updated the session, so the session's
                    // localized store is what gets applied as the user's store.
                    presenter?.onClickSetAsMyStore(UserSession.getInstance().localizedStoreVO)
                }
            })
            storeSelectionBottomSheetDialogFragment.setOnDismissStoreSelectionBottomSheetDialogFragment(object : StoreSelectionBottomSheetDialogFragment.OnDismissStoreSelectionBottomSheetDialogFragment {
                override fun onDismiss() {
                    EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(false))
                }
            })
            val fragmentManager = (context as HomeActivity).supportFragmentManager
            storeSelectionBottomSheetDialogFragment.show(fragmentManager, "BottomSheetFragment")
        } else {
            val storeFinderIntent = Intent(context, StoreFinderActivity::class.java)
            storeFinderIntent.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true)
            (context as AbstractActivity).startActivity(storeFinderIntent)
            (context as AbstractActivity).startActivityAnimation("")
        }
    }

    override fun viewStoreDetails(currentStore: StoreVO) {
        // Tracks analytics, then opens StoreDetailActivity with the store under "STORE_TO_LOAD".
        cardEngagementHandler?.trackAnalytics()
        val storeDetailsIntent = Intent(context, StoreDetailActivity::class.java)
        storeDetailsIntent.putExtra("STORE_TO_LOAD", currentStore)
        context.startActivity(storeDetailsIntent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    // This method and the next three let the presenter query device state and location without
    // holding a Context.
    override fun isNetworkConnectedOrConnecting(): Boolean {
        return DeviceUtils.isNetworkConnectedOrConnecting(context)
    }

    override fun showNetworkErrorDialog() {
        (context as AbstractActivity).showNetworkErrorDialog()
    }

    override fun isLocationProviderEnabled(): Boolean {
        return DeviceUtils.isLocationProviderEnabled(context)
    }

    override fun getCurrentLocation(): Location? {
        // Returns the location cached on the application object, which can be null.
        return THDApplication.getInstance().location
    }

    override fun updateStoreData(store: StoreVO, storeList: List<StoreVO>?) {
        // The new data goes to the presenter, which decides how the views update.
        presenter?.updateData(store, storeList)
    }
}
