/*
 * Shows the user's current store in a header and lets the user open store details or pick another
 * store, with a presenter making the decisions and calling back into this fragment's view methods.
 * The presenter is created in onViewCreated, so onResume, clicks and event handlers all rely on
 * that having run first. A picked store, or a MyStoreChangeEvent flagged as coming from store
 * detail, re-runs the presenter's resume path and asks the hosting LocalAdNativeActivity to
 * refresh its store data. The onEventMainThread handlers follow greenrobot EventBus naming, so
 * once registered their events arrive on the main thread.
 */
package com.garbetor.localads.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.events.MyStoreChangeEvent
import com.garbetor.core.events.StoreHoursUpdateEvent
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.events.StoreSelectionBottomSheetStatusEvent
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.localads.activities.LocalAdNativeActivity
import com.garbetor.localads.fragments.contracts.LocalAdStoreIndicatorFragmentContract
import com.garbetor.localads.fragments.presenters.LocalAdStoreIndicatorFragmentPresenter
import com.garbetor.store.activities.StoreFinderActivity
import com.garbetor.store.activities.StoreFinderDialogFragment
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragment
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragmentContract
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

class LocalAdStoreIndicatorFragment : AbstractFragment(), View.OnClickListener,
        LocalAdStoreIndicatorFragmentContract.View,
        StoreFinderDialogFragment.OnStoreChangeListener {

    /**
     * Assigned in onViewCreated; a click, resume or event that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LocalAdStoreIndicatorFragmentContract.Presenter

    companion object {

        fun newInstance(): LocalAdStoreIndicatorFragment {
            return LocalAdStoreIndicatorFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_localadnative_storeheader, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is built each time the view is created, bound to this fragment and the
        // shared UserSession instance.
        presenter = LocalAdStoreIndicatorFragmentPresenter(this, UserSession.getInstance())
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch, so the click does nothing.
        when (v?.id) {
            R.id.storeChangeLayout -> {
                presenter.onStoreChangeClicked()
            }
            R.id.storeInfoLayout -> {
                presenter.onStoreDetailClicked()
            }
        }
    }

    override fun initUI() {
        // The !! makes a missing view or layout id throw NullPointerException instead of silently
        // leaving the control without a listener.
        view?.findViewById<View>(R.id.storeInfoLayout)!!.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.storeChangeLayout)!!.setOnClickListener(this)
    }

    override fun updateStoreInformationText(storeInformationText: String) {
        // The safe calls mean text arriving after the view is destroyed is dropped.
        view?.findViewById<TextView>(R.id.storeInformation)?.text = storeInformationText

    }

    override fun launchStoreDetail() {
        val intent = Intent(lifecycleActivity, StoreDetailActivity::class.java)
        // REORDER_TO_FRONT brings an existing StoreDetailActivity forward instead of stacking a
        // second copy.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        startActivityAnimation("")
    }

    override fun launchStoreFinder() {
        // Three outcomes: both flags on opens the bottom sheet in my-store mode, only
        // MultiStoreFilter opens StoreFinderDialogFragment in local selection mode, and neither
        // starts StoreFinderActivity with the store list shown at launch.
        val isMultiStoreFilterFeatureActive = Environment.isFeatureActive("MultiStoreFilter")
        if (isMultiStoreFilterFeatureActive) {
            if (Environment.isFeatureActive("EnableHomePageLocalization")) {
                // Posting true announces the sheet is open; both the change and dismiss callbacks
                // post false, so listeners see it closed again.
                EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(true))
                val bundle = Bundle()
                bundle.putSerializable("STORE_SELECTION_OPERATION_MODE", StoreSelectionBottomSheetDialogFragmentContract.OperationMode.MY_STORE_SELECTOR_MODE)
                val dialogFragment = StoreSelectionBottomSheetDialogFragment()
                dialogFragment.arguments = bundle
                dialogFragment.setStoreChangeListener(object : StoreSelectionBottomSheetDialogFragment.OnChangeStoreListener {
                    override fun onStoreChange() {
                        EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(false))
                        // Re-runs the presenter's resume logic so the header reflects the new
                        // store, then the activity reloads its own store data.
                        presenter.onViewResumed()
                        (context as LocalAdNativeActivity).refreshStoreData()
                    }
                })
                dialogFragment.setOnDismissStoreSelectionBottomSheetDialogFragment(object : StoreSelectionBottomSheetDialogFragment.OnDismissStoreSelectionBottomSheetDialogFragment {
                    override fun onDismiss() {
                        EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(false))
                    }
                })

                // Casts context to LocalAdNativeActivity, so hosting this fragment in another
                // activity throws ClassCastException here.
                dialogFragment.show((context as LocalAdNativeActivity).supportFragmentManager, "BottomSheetFragment")
            }else {
                val storeFinderDialogFragment = StoreFinderDialogFragment()
                val bundle = Bundle()
                // With no recently updated store id, an empty string is passed.
                bundle.putString("STORE_ID", UserSession.getInstance().recentUpdatedStoreId ?: "")
                bundle.putSerializable("STORE_FINDER_OPERATION_MODE", StoreFinderDialogFragment.LOCAL_STORE_SELECTION_MODE)
                storeFinderDialogFragment.arguments = bundle
                // This fragment's onStoreChange runs when the user picks a store in the dialog.
                storeFinderDialogFragment.setOnStoreChangeListener(this)
                storeFinderDialogFragment.show((context as LocalAdNativeActivity).supportFragmentManager, "Dialog")
            }
            
        } else {
            val intent = Intent(lifecycleActivity, StoreFinderActivity::class.java)
            intent.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            startActivityAnimation("")
        }

    }

    override fun onStoreChange() {
        // Same refresh path as the bottom sheet's change callback, used by the dialog and by
        // store-detail change events.
        presenter.onViewResumed()
        (context as LocalAdNativeActivity).refreshStoreData()
    }

    override fun showStoreChangeLayout() {
        view?.findViewById<ConstraintLayout>(R.id.storeChangeLayout)!!.visibility = View.VISIBLE
    }

    override fun hideStoreChangeLayout() {
        view?.findViewById<ConstraintLayout>(R.id.storeChangeLayout)!!.visibility = View.GONE
    }

    fun onEventMainThread(event: StoreHoursUpdateEvent?) {
        AppLogger.i(this.javaClass.simpleName, "Store Hours Received Event=")
        // The event is passed on as received, including null.
        presenter.onStoreDetailsCallReceived(event)
    }

    fun onEventMainThread(event: MyStoreChangeEvent?) {
        // A null event or a false isFromStoreDetail flag is ignored.
        if (event?.isFromStoreDetail == true) {
            onStoreChange()
        }
    }
}
