/*
 * Lists the user's saved payment cards in a recycler and lets them pick one, edit one or add one.
 * All row data comes from one ChoosePaymentMethodDataRepository. ChoosePaymentMethodPresenter
 * handles the Select, Add new, edit and load-more taps and answers through the contract's View
 * methods. onCreate must fill the repository's preselected card, header row and load-more row
 * before the presenter is told the view exists. The adapter asks this activity for counts, types
 * and row data, and the activity passes each question on to the repository. A confirmed choice
 * goes back to the caller through save.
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
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.user.activities.AddPaymentCardActivity
import com.garbetor.user.instantcheckout.contracts.ChoosePaymentMethodContract
import com.garbetor.user.instantcheckout.data.LoadMoreItemData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.instantcheckout.data.repository.ChoosePaymentMethodDataRepository
import com.garbetor.user.instantcheckout.presenters.ChoosePaymentMethodPresenter
import com.garbetor.user.instantcheckout.views.viewholders.ChoosePaymentCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.LoadMoreCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.SectionHeaderCardViewHolder
import com.garbetor.user.model.payments.PaymentCard

/**
 * The saved cards a page at a time, the instant checkout card (or the one picked before, handed in) marked:
 * picking another and Select hands it back with the number of cards; a card can be edited or added (web page).
 */
class ChoosePaymentMethodActivity : AbstractActivity(), CardBaseAdapterOwner, ChoosePaymentMethodContract.View {

    companion object {
        /**
         * Request codes that tell onActivityResult whether a result comes from the edit card
         * screen or from the add card web page.
         */
        private const val REQUEST_CODE_EDIT_PAYMENT = 1101
        private const val REQUEST_CODE_ADD_PAYMENT = 1102
    }

    /**
     * Built with the activity so that onCreate can fill it before the presenter is made. The
     * presenter, the adapter callbacks below and the load-more row all share this one instance.
     */
    private val repository = ChoosePaymentMethodDataRepository()
    /**
     * Set in onCreate before any click listener that calls it is attached.
     */
    private lateinit var presenter: ChoosePaymentMethodPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_instant_checkout_item)
        setToolBarTitle(getString(R.string.label_title_select_payment_method))
        // The safe cast leaves the card null when the extra is missing or holds another type. The
        // card reaches the presenter only through the repository.
        repository.newInstantCheckoutDefaultPayment = intent.getSerializableExtra(IntentKeys.KEY_PAYMENT_OBJECT) as? PaymentCard
        repository.headerData = SectionHeaderItemData(ResourceGetter(this).titleSelectPaymentMethod)
        presenter = ChoosePaymentMethodPresenter(this, repository)
        // The load-more row keeps a reference to the presenter's handler, so this line has to come
        // after the presenter is created. Tapping that row calls onLoadMoreTriggered.
        repository.loadMoreData = LoadMoreItemData(presenter::onLoadMoreTriggered)
        // Only the text is set here. Whether the message shows is left to showErrorView and
        // hideErrorView.
        findViewById<TextView>(R.id.textViewChooseError).setText(R.string.error_payment_not_selected)
        findViewById<Button>(R.id.buttonChooseSelect).setOnClickListener { presenter.onSelectClicked() }
        findViewById<TextView>(R.id.textViewChooseAddNew).apply {
            setText(R.string.label_cta_add_payment)
            setOnClickListener { presenter.onAddNewPaymentClicked() }
        }
        // Called last, once the repository, the presenter and the listeners are all set, so
        // whatever the presenter does first finds them ready.
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        // The presenter is told before the activity's own teardown runs.
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the add card web page gives no result of its own: the list is fetched again either way
        if (requestCode == REQUEST_CODE_ADD_PAYMENT || requestCode == REQUEST_CODE_EDIT_PAYMENT && resultCode == Activity.RESULT_OK) {
            // In Kotlin, && binds tighter than ||. An add result always reaches this line, but an
            // edit result reaches it only with RESULT_OK, so a cancelled edit leaves the list as
            // it is.
            presenter.resumeAfterAddOrEdit()
        }
    }

    override fun initView() {
        // Builds a fresh adapter that calls back into this activity for every row.
        findViewById<RecyclerView>(R.id.recyclerViewChoose).apply {
            layoutManager = LinearLayoutManager(this@ChoosePaymentMethodActivity)
            adapter = CardBaseAdapter(this@ChoosePaymentMethodActivity)
        }
    }

    override fun updateView() {
        // Redraws every row from the repository's current state. The safe call does nothing before
        // initView has set an adapter.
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

    override fun showEditPayment(paymentCard: PaymentCard) {
        // Opens the card form with the chosen card under the "PaymentCard" key. Its result comes
        // back under REQUEST_CODE_EDIT_PAYMENT.
        startActivityForResult(Intent(this, AddPaymentCardActivity::class.java).putExtra("PaymentCard", paymentCard), REQUEST_CODE_EDIT_PAYMENT)
    }

    override fun showAddPayment() {
        // Opens the add card page in the web screen, with its address built from the
        // "B2CAddCreditCardUrl" setting. Closing the page returns REQUEST_CODE_ADD_PAYMENT, and
        // onActivityResult then reloads the list whatever the result code.
        startActivityForResult(Intent(this, THDWebActivity::class.java)
            .putExtra("URL", Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null)), REQUEST_CODE_ADD_PAYMENT)
    }

    override fun save(paymentCard: PaymentCard, totalNumberOfPaymentCards: Int) {
        // Hands the picked card back under the same key it came in with, along with the total
        // number of cards, and then closes the screen.
        setResult(Activity.RESULT_OK, Intent().putExtra(IntentKeys.KEY_PAYMENT_OBJECT, paymentCard)
            .putExtra(IntentKeys.KEY_PAYMENTS_COUNT, totalNumberOfPaymentCards))
        finish()
    }

    /**
     * These three adapter callbacks go straight to the repository, which decides the order of the
     * header, card and load-more rows.
     */
    override fun getItemCount() = repository.getItemCount()

    override fun getItemViewType(position: Int) = repository.getItemType(position)

    override fun getCardData(position: Int) = repository.getCardData(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        val context: Context = parent.context
        // These numbers must match what repository.getItemType returns: 1 for the header, 2 for a
        // card, 3 for load more. Any other number gets an empty row instead of failing.
        return when (viewType) {
            1 -> SectionHeaderCardViewHolder(context)
            2 -> ChoosePaymentCardViewHolder(context)
            3 -> LoadMoreCardViewHolder(context)
            else -> EmptyCardViewHolder(context)
        }
    }

    /**
     * This picker screen is shown without the navigation drawer.
     */
    override fun isNavigationDrawerRequired() = false
}
