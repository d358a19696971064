/*
 * Shows the user's most recently updated store on a search results card and sends taps to store
 * screens. Each bind shows or hides the change-store area by in-store mode, then copies the
 * session's store name and id into fields and the text. onClick passes those fields on, so a tap
 * uses the store from the last bind. A store change reported by the dialog makes the hosting
 * activity refresh.
 */
package com.garbetor.search.plp.views.storeinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.store.activities.StoreFinderActivity
import com.garbetor.store.activities.StoreFinderDialogFragment
import com.garbetor.user.model.UserSession

import java.io.Serializable

class StoreInfoCard : PLPBaseView<StoreItemData>, View.OnClickListener, StoreFinderDialogFragment.OnStoreChangeListener {

    override val cardLayoutId: Int = R.layout.card_store_info
    override val stickToBorders: Boolean = true
    /**
     * Empty until the first bind, and empty when the session has no store id; onClick sends it as
     * it is.
     */
    private var currentStoreId: String = ""
    private var currentStoreName: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called back by the store finder dialog; nothing happens if the host activity is not a
     * PLPActivityNew.
     */
    override fun onStoreChange() {
        (contextAsAbstractActivity as? PLPActivityNew)?.refreshData()
    }

    override fun onInit() {
        initViews()
    }

    /**
     * cardData is never read; everything shown comes from the session and the in-store mode.
     */
    override fun onBindData(cardData: StoreItemData?) {
        initStoreChange()
        loadData()
    }

    private fun initViews() {
        // The card itself and the change area share this listener, and onClick tells them apart by
        // view id.
        setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.storeChangeLayout).setOnClickListener(this)
    }

    private fun initStoreChange() {
        // set Store ID Container
        if (InstoreUtils.isInStoreModeActive()) {
            // In in-store mode the change area is hidden and disabled, so only the store details
            // tap remains.
            findViewById<ConstraintLayout>(R.id.storeChangeLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.storeChangeLayout).isEnabled = false
        } else {
            findViewById<ConstraintLayout>(R.id.storeChangeLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.storeChangeLayout).isEnabled = true
        }
    }

    private fun loadData() {
        // get stored id
        currentStoreId = UserSession.getInstance().recentUpdatedStoreId ?: ""
        currentStoreName = UserSession.getInstance().recentUpdatedStoreName ?: ""
        // The format string gets the store name first and the store id second.
        findViewById<TextView>(R.id.storeInformation).text = resources.getString(R.string.in_store_info_format, currentStoreName, currentStoreId)
        // The cast needs the card layout to sit directly in a FrameLayout; the 5 dp top margin is
        // set again on each bind.
        val params = findViewById<ConstraintLayout>(R.id.cl_cardstorelayout).layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, DeviceUtils.dipToPixel(5), 0, 0)
        findViewById<ConstraintLayout>(R.id.cl_cardstorelayout).layoutParams = params
    }

    /*
    * open store changer flow, or the store details when the card itself is clicked
    */
    override fun onClick(view: View) {
        if (view.id == R.id.storeChangeLayout) {
            // With the MultiStoreFilter feature on, the store is changed in a dialog that reports
            // back to this card; otherwise a separate store finder screen opens with its store
            // list shown.
            if (Environment.isFeatureActive("MultiStoreFilter")) {
                val multiStoreDialogFragment = StoreFinderDialogFragment()
                val bundle = Bundle()
                bundle.putString("STORE_ID", currentStoreId)
                bundle.putSerializable("STORE_FINDER_OPERATION_MODE", StoreFinderDialogFragment.LOCAL_STORE_SELECTION_MODE as Serializable)
                multiStoreDialogFragment.arguments = bundle
                multiStoreDialogFragment.setOnStoreChangeListener(this)
                // The context must be a PLPActivityNew here to reach its fragment manager.
                multiStoreDialogFragment.show((context as PLPActivityNew).supportFragmentManager, "Dialog")
            } else {
                val showStoreFinderIntent = Intent(context, StoreFinderActivity::class.java)
                showStoreFinderIntent.putExtra("STORE_ID", currentStoreId)
                showStoreFinderIntent.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true)
                context.startActivity(showStoreFinderIntent)
                (context as AbstractActivity).startActivityAnimation("")
            }
        } else {
            // Any other clicked view, normally the card itself, opens the store details for the
            // current id.
            val showStoreDetailsIntent = Intent(context, StoreDetailActivity::class.java)
            showStoreDetailsIntent.putExtra("STORE_ID", currentStoreId)
            context.startActivity(showStoreDetailsIntent)
            (context as AbstractActivity).startActivityAnimation("")
        }
    }

}
