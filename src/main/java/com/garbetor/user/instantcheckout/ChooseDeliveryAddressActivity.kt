/*
 * Acts as the view of a presenter and as the owner of a card adapter, with one repository shared
 * by both. onCreate fills the repository with the address passed in, a header and a load-more row
 * that calls back to the presenter, then wires the buttons and starts the presenter. The adapter
 * asks this activity for the count, types and data, which it reads straight from the repository.
 * The presenter changes that repository and calls updateView to redraw. The edit and add screens
 * return through onActivityResult to the presenter, and a final choice leaves through save as an
 * OK result.
 */
package com.garbetor.user.instantcheckout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.user.activities.AddEditAddressActivity
import com.garbetor.user.instantcheckout.contracts.ChooseDeliveryAddressContract
import com.garbetor.user.instantcheckout.data.LoadMoreItemData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.instantcheckout.data.repository.ChooseDeliveryAddressDataRepository
import com.garbetor.user.instantcheckout.presenters.ChooseDeliveryAddressPresenter
import com.garbetor.user.instantcheckout.views.viewholders.ChooseAddressCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.LoadMoreCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.SectionHeaderCardViewHolder
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.address.response.AddressesResponse

/**
 * The address book a page at a time, the instant checkout address (or the one picked before, handed in) marked:
 * picking another and Select hands it back with the number of addresses; an address can be edited or added.
 */
class ChooseDeliveryAddressActivity : AbstractActivity(), CardBaseAdapterOwner, ChooseDeliveryAddressContract.View {

    companion object {
        /**
         * The two request codes differ, so each returning result reaches the matching presenter
         * resume call.
         */
        private const val REQUEST_CODE_EDIT_ADDRESS = 1201
        private const val REQUEST_CODE_ADD_ADDRESS = 1202
    }

    /**
     * Created with the activity and handed to the presenter, so the adapter and the presenter see
     * the same rows.
     */
    private val repository = ChooseDeliveryAddressDataRepository()
    private lateinit var presenter: ChooseDeliveryAddressPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_instant_checkout_item)
        setToolBarTitle(getString(R.string.label_title_select_delivery_address))
        val resources = ResourceGetter(this)
        // as? gives null when the extra is missing or of another type, and the repository then
        // holds null.
        repository.newInstantCheckoutDefaultAddress = intent.getSerializableExtra(IntentKeys.KEY_ADDRESS_OBJECT) as? Address
        repository.headerData = SectionHeaderItemData(resources.titleSelectDeliveryAddress, resources.descriptionSelectDeliveryAddress)
        // The presenter is built after the repository has its address and header. The load-more
        // row is added after that, because its callback is a reference to this presenter's
        // onLoadMoreTriggered.
        presenter = ChooseDeliveryAddressPresenter(this, repository)
        repository.loadMoreData = LoadMoreItemData(presenter::onLoadMoreTriggered)
        // The error text is set once here; showErrorView and hideErrorView only change its
        // visibility.
        findViewById<TextView>(R.id.textViewChooseError).setText(R.string.error_address_not_selected)
        findViewById<Button>(R.id.buttonChooseSelect).setOnClickListener { presenter.onSelectClicked() }
        findViewById<TextView>(R.id.textViewChooseAddNew).apply {
            setText(R.string.label_cta_add_address)
            setOnClickListener { presenter.onAddNewAddressClicked() }
        }
        // Runs last, once the repository fields and button listeners are set.
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        // The presenter is told before super.onDestroy, while the activity is still intact.
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK from either child screen are ignored entirely.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_EDIT_ADDRESS -> presenter.resumeAfterEdit()
            // The add screen's response is read under "AddressBookResponse". A missing or mistyped
            // extra hands null to resumeAfterAdd.
            REQUEST_CODE_ADD_ADDRESS -> presenter.resumeAfterAdd(data?.getSerializableExtra("AddressBookResponse") as? AddressesResponse)
        }
    }

    override fun initView() {
        // The adapter takes this activity as its owner, so it calls the getItemCount,
        // getItemViewType, getCardData and onCreateViewHolder overrides below.
        findViewById<RecyclerView>(R.id.recyclerViewChoose).apply {
            layoutManager = LinearLayoutManager(this@ChooseDeliveryAddressActivity)
            adapter = CardBaseAdapter(this@ChooseDeliveryAddressActivity)
        }
    }

    override fun updateView() {
        // Redraws every row from whatever the repository holds at the time of the call.
        findViewById<RecyclerView>(R.id.recyclerViewChoose).adapter?.notifyDataSetChanged()
    }

    override fun showErrorView() {
        findViewById<View>(R.id.textViewChooseError).visibility = View.VISIBLE
    }

    override fun hideErrorView() {
        findViewById<View>(R.id.textViewChooseError).visibility = View.GONE
    }

    override fun finishActivity() {
        finish()
    }

    override fun showAddAddress(defaultAddress: Address?) {
        // One screen serves both add and edit. The add call passes only the default address; the
        // edit call also passes the address to change under "AddressBookEdit".
        startActivityForResult(Intent(this, AddEditAddressActivity::class.java).putExtra("AddressBookDefault", defaultAddress),
            REQUEST_CODE_ADD_ADDRESS)
    }

    override fun showEditAddress(addressToEdit: Address, defaultAddress: Address?) {
        startActivityForResult(Intent(this, AddEditAddressActivity::class.java).putExtra("AddressBookDefault", defaultAddress)
            .putExtra("AddressBookEdit", addressToEdit), REQUEST_CODE_EDIT_ADDRESS)
    }

    override fun save(address: Address, totalNumberOfAddresses: Int) {
        // The caller receives the chosen address and the total address count, then this screen
        // closes.
        setResult(Activity.RESULT_OK, Intent().putExtra(IntentKeys.KEY_ADDRESS_OBJECT, address)
            .putExtra(IntentKeys.KEY_ADDRESSES_COUNT, totalNumberOfAddresses))
        finish()
    }

    /**
     * These three read straight from the repository, so the count and the data always agree with
     * what the presenter last stored.
     */
    override fun getItemCount() = repository.getItemCount()

    override fun getItemViewType(position: Int) = repository.getItemType(position)

    override fun getCardData(position: Int) = repository.getCardData(position)

    /**
     * Type numbers 1, 2 and 3 must match those the repository returns from getItemType. Any other
     * number gets an empty card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        val context: Context = parent.context
        return when (viewType) {
            1 -> SectionHeaderCardViewHolder(context)
            2 -> ChooseAddressCardViewHolder(context)
            3 -> LoadMoreCardViewHolder(context)
            else -> EmptyCardViewHolder(context)
        }
    }

    override fun isNavigationDrawerRequired() = false
}
