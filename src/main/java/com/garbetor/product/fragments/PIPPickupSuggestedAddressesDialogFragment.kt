/*
 * Shows suggested addresses in a list dialog. newInstance stores them in the arguments,
 * onViewCreated lists their address strings, and a tap posts the chosen AddressDidYouMean and
 * closes the dialog.
 */
package com.garbetor.product.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.garbetor.R
import com.garbetor.core.events.PIPPickupStorelistAddressSelectedEvent
import com.garbetor.product.network.response.pickup.AddressDidYouMean
import de.greenrobot.event.EventBus

/**
 * The places that the pick-up store list's search may mean; a tap tells the list
 * (PIPPickupStorelistAddressSelectedEvent) and closes the dialog.
 */
class PIPPickupSuggestedAddressesDialogFragment : DialogFragment() {

    /**
     * Read from the arguments on every access. Missing arguments or ones that are not a list give
     * an empty list, and the dialog then shows no rows.
     */
    @Suppress("UNCHECKED_CAST")
    private val addresses: List<AddressDidYouMean>
        get() = arguments?.getSerializable(ADDRESSES) as? List<AddressDidYouMean> ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.pip_storelist_dialog_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setTitle("Did You Mean?")
        val listView = view.findViewById<ListView>(R.id.lv_dialog)
        // Addresses are mapped in order, so a tapped position indexes the same entry in addresses.
        listView.adapter = ArrayAdapter(requireContext(), R.layout.pip_storelist_dialog_list_item, R.id.tv_address,
                addresses.map { it.getAddressString() })
        listView.setOnItemClickListener { _, _, position, _ ->
            EventBus.getDefault().post(PIPPickupStorelistAddressSelectedEvent(addresses[position]))
            // Dismissed only after the event is posted.
            dismiss()
        }
    }

    companion object {
        private const val ADDRESSES = "addresses"

        fun newInstance(addressList: List<AddressDidYouMean>): PIPPickupSuggestedAddressesDialogFragment {
            val fragment = PIPPickupSuggestedAddressesDialogFragment()
            // Copied into an ArrayList because putSerializable needs a Serializable, and ArrayList
            // is one whatever list the caller passed.
            fragment.arguments = Bundle().apply { putSerializable(ADDRESSES, ArrayList(addressList)) }
            return fragment
        }
    }
}
