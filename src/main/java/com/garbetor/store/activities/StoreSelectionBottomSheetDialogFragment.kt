/*
 * Bottom sheet that loads the stores near the shopper's current store and lists them, marking the
 * current one. Loading starts in onStart only while the list is empty. The answer comes back as an
 * EventBus event, accepted only when its sender code matches this sheet's hashCode, and the
 * registration lasts from onStart to onStop. Choosing a row sets the session's store, calls the
 * change listener and dismisses, and every dismissal then calls the dismiss listener.
 */
package com.garbetor.store.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.events.StoreListFailedEvent
import com.garbetor.core.events.StoreListReceivedEvent
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.StoreFinderWebCallback
import com.garbetor.store.network.StoreFinderWebInterface
import com.garbetor.store.utils.StoreUtils
import com.garbetor.user.model.UserSession
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.greenrobot.event.EventBus
import java.util.Locale

/**
 * The store choice sheet: the shopper's store and the stores near it (the store search within 50
 * miles of the store's number); a tap on another store makes it the shopper's store and tells the
 * opener, then the sheet closes. Closing it in any way tells the dismiss listener.
 */
class StoreSelectionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /** Told once the shopper's store is another. */
    interface OnChangeStoreListener {
        fun onStoreChange()
    }

    /** Told when the sheet closes. */
    interface OnDismissStoreSelectionBottomSheetDialogFragment {
        fun onDismiss()
    }

    /**
     * Set by the opener; as plain fields they are lost when the framework recreates the fragment
     * and must be set again.
     */
    private var storeChangeListener: OnChangeStoreListener? = null
    private var dismissListener: OnDismissStoreSelectionBottomSheetDialogFragment? = null
    private lateinit var rows: LinearLayout
    private lateinit var message: TextView

    fun setStoreChangeListener(listener: OnChangeStoreListener?) {
        storeChangeListener = listener
    }

    fun setOnDismissStoreSelectionBottomSheetDialogFragment(listener: OnDismissStoreSelectionBottomSheetDialogFragment?) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.store_selection_bottom_sheet, container, false)
        rows = view.findViewById(R.id.store_selection_stores)
        message = view.findViewById(R.id.store_selection_message)
        return view
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // An empty list means nothing has loaded yet; a sheet that comes back with rows keeps
        // them, while one whose last attempt failed stays empty and retries here.
        if (rows.childCount == 0) {
            fetchStores()
        }
    }

    override fun onStop() {
        // An answer arriving while stopped is not delivered, so the list stays empty and the next
        // onStart fetches again.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun fetchStores() {
        val store = UserSession.getInstance().localizedStoreVO
        // The success handler hides this text, while an empty or failed answer replaces it with
        // the no-stores text.
        message.setText(R.string.store_selection_loading)
        message.visibility = View.VISIBLE
        val params = HashMap<String, String>()
        // Uses the store's number, falling back to its record id when the number is null.
        params["address"] = store?.number ?: store?.recordId ?: ""
        params["radius"] = "50"
        // The callback carries this sheet's hashCode so the result events can be matched back to
        // this request.
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java)
                .getNearbyStoreListWithAddress(Environment.getInstance().getCompleteUrl("SearchByAddress", params))
                .enqueue(StoreFinderWebCallback(hashCode()))
    }

    fun onEventMainThread(event: StoreListReceivedEvent) {
        if (event.senderCode != hashCode()) {
            return
        }
        // A null list and a list of only nulls both end empty, which shows the no-stores text and
        // leaves any earlier rows in place.
        val stores = event.storeList?.filterNotNull().orEmpty()
        if (stores.isEmpty()) {
            message.setText(R.string.store_selection_no_stores)
            return
        }
        message.visibility = View.GONE
        // Cleared before filling so a repeated answer does not append duplicate rows.
        rows.removeAllViews()
        val myStoreId = UserSession.getInstance().localizedStoreVO?.recordId
        for (store in stores) {
            // Matched by record id, and a null id never counts as a match, even when the session's
            // id is null too.
            rows.addView(storeRow(store, store.recordId != null && store.recordId == myStoreId))
        }
    }

    fun onEventMainThread(event: StoreListFailedEvent) {
        if (event.senderCode == hashCode()) {
            message.setText(R.string.store_selection_no_stores)
        }
    }

    private fun storeRow(store: StoreVO, isMyStore: Boolean): View {
        val row = layoutInflater.inflate(R.layout.store_selection_bottom_sheet_row, rows, false)
        row.findViewById<TextView>(R.id.store_selection_store_name).text = store.name
        // Missing parts are dropped before joining, so an address and city with no state give
        // "address, city".
        row.findViewById<TextView>(R.id.store_selection_store_address).text =
                listOfNotNull(store.address, store.city, store.stateProvince).joinToString(", ")
        // Locale.US keeps a decimal point whatever the device locale; a distance of 3.456 shows as
        // 3.5.
        row.findViewById<TextView>(R.id.store_selection_store_distance).text =
                getString(R.string.store_selection_distance, String.format(Locale.US, "%.1f", store.distance))
        row.findViewById<View>(R.id.store_selection_my_store).visibility = if (isMyStore) View.VISIBLE else View.GONE
        // The current store's row gets no click listener, so tapping it does nothing.
        if (!isMyStore) {
            row.setOnClickListener { onStoreChosen(store) }
        }
        return row
    }

    private fun onStoreChosen(store: StoreVO) {
        // The change listener runs after the store is set and before the sheet closes; onDismiss
        // then calls the dismiss listener as well.
        StoreUtils.setLocalisedStoreAndUpdateStoreProfile(store, store.recordId)
        storeChangeListener?.onStoreChange()
        dismiss()
    }

    /**
     * Runs however the sheet closes, including after a store choice, so there the dismiss listener
     * follows onStoreChange.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    companion object {
        /**
         * JvmStatic lets Java openers call newInstance() on the class itself rather than through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): StoreSelectionBottomSheetDialogFragment = StoreSelectionBottomSheetDialogFragment()
    }
}
