/*
 * Shows the user's store as a card: a title, an info line and a change-store area. All decisions
 * go to a presenter built in each constructor. The base card calls onInit to bind the views, and
 * onBindData to hand data to the presenter. The presenter calls back the setters, string getters
 * and display methods on this view. Clicks reach the presenter through handleClick, and a store
 * change reported by the finder dialog comes back through onStoreChange.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.store.activities.StoreFinderActivity
import com.garbetor.store.activities.StoreFinderDialogFragment
import com.garbetor.store.activities.StoreFinderDialogFragment.OnStoreChangeListener
import com.garbetor.user.contracts.account.ProAccountStoreContract
import com.garbetor.user.data.account.ProAccountStoreData
import com.garbetor.user.presenters.account.ProAccountStorePresenter

/**
 * Tag passed to show() when the store finder dialog is put on the fragment manager.
 */
private const val DIALOG_STORE_FINDER_NAME = "DialogSuggestedAddresses"

/**
 * Serves as the contract's View for the presenter, as its own click listener, and as the finder
 * dialog's store change listener.
 */
class ProAccountStoreView : CardBaseView<ProAccountStoreData?>, ProAccountStoreContract.View,
    View.OnClickListener, OnStoreChangeListener {


    /**
     * Settings the base card reads through the getters below: which layout to inflate, whether to
     * stick to borders, transparency, and whether to register for events.
     */
    private val cardLayoutId = R.layout.card_store_info
    private val stickToBorders = true
    private val cardIsTransparent = true
    private var cardRegistersForEvents = false

    /**
     * Assigned in every constructor with this view, so each card instance owns its own presenter.
     */
    private val presenter: ProAccountStoreContract.Presenter

    /**
     * Bound in initView. Reading these before onInit runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storeTitleTextView: TextView
    private lateinit var storeInfoTextView: TextView
    private lateinit var changeStoreLayout: ConstraintLayout

    override fun getCardLayoutId(): Int = cardLayoutId

    override fun getStickToBorders(): Boolean = stickToBorders

    override fun getCardIsTransparent(): Boolean = cardIsTransparent

    override fun getCardRegistersForEvents(): Boolean = cardRegistersForEvents

    constructor(context: Context) : super(context) {
        presenter = ProAccountStorePresenter(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        presenter = ProAccountStorePresenter(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        presenter = ProAccountStorePresenter(this)
    }

    override fun onInit() {
        initView()
    }

    /**
     * Null data is passed to the presenter unchanged.
     */
    override fun onBindData(cardData: ProAccountStoreData?) {
        presenter.bindData(cardData)
    }

    /**
     * Needs the card layout to be inflated, because every view is looked up with findViewById. The
     * card itself and the change-store area both use this listener, and handleClick tells them
     * apart.
     */
    private fun initView() {
        setOnClickListener(this)
        storeTitleTextView = findViewById(com.garbetor.R.id.title)
        storeInfoTextView = findViewById(R.id.storeInformation)

        changeStoreLayout = findViewById(R.id.storeChangeLayout)
        changeStoreLayout.setOnClickListener(this)
        // The presenter answers through setStoreChangeLayoutVisibility, so changeStoreLayout must
        // already be bound at this point.
        presenter.handleStoreChangeLayoutVisibility()
    }

    /**
     * Compares views by reference. A tap on the change-store area calls changeStorePressed, a tap
     * on the card calls viewStorePressed, and any other view is ignored.
     */
    private fun handleClick(v: View?) {
        if (v == changeStoreLayout) {
            presenter.changeStorePressed()
        } else if (v == this) {
            presenter.viewStorePressed()
        }
    }

    /**
     * Called by the dialog registered in displayStoreFinderDialog when it reports a store change.
     */
    override fun onStoreChange() {
        presenter.storeChanged()
    }

    /**
     * Supplies localized text so the presenter can build the title and info without a Context.
     */
    override fun getStoreInfoSetStoreTitle(): String =
        resources.getString(com.garbetor.R.string.in_store_info_title_set_store)

    override fun getCurrentlyInStoreTitle(): String =
        resources.getString(com.garbetor.R.string.currently_in_title)

    override fun getStoreInfoRawString(): String =
        resources.getString(com.garbetor.R.string.in_store_info_format)

    override fun setStoreChangeLayoutVisibility(isVisible: Boolean) {
        setViewVisible(changeStoreLayout, isVisible)
    }

    override fun setStoreInfo(storeTitle: String, storeInfo: String) {
        storeTitleTextView.text = storeTitle
        storeInfoTextView.text = storeInfo
    }

    /**
     * The store id goes under the STORE_ID extra. The transition animation is skipped when the
     * context is not that activity type.
     */
    override fun displayStoreDetailsActivity(storeId: String) {
        val intent = Intent(context, StoreDetailActivity::class.java)
        intent.putExtra("STORE_ID", storeId)
        context.startActivity(intent)
        getContextAsAbstractActivity()?.startActivityAnimation("")
    }

    /**
     * Same launch as the details screen, plus a flag asking the finder to open with its store list
     * showing.
     */
    override fun displayStoreFinderActivity(storeId: String) {
        val intent = Intent(context, StoreFinderActivity::class.java)
        intent.putExtra("STORE_ID", storeId)
        intent.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true)

        context.startActivity(intent)
        getContextAsAbstractActivity()?.startActivityAnimation("")
    }

    /**
     * The dialog needs the hosting activity's supportFragmentManager. Without one, the method logs
     * and returns, so no dialog appears and onStoreChange is never called.
     */
    override fun displayStoreFinderDialog(storeId: String) {
        val abstractActivity = getContextAsAbstractActivity()

        if (abstractActivity == null) {
            AppLogger.e(
                javaClass.simpleName,
                " no activity can be found owning this view, unable to display dialog."
            )
            return
        }

        val bundle = Bundle()
        bundle.putString("STORE_ID", storeId)
        bundle.putSerializable(
            "STORE_FINDER_OPERATION_MODE",
            200
        )

        val storeFinderDialogFragment = StoreFinderDialogFragment()
        storeFinderDialogFragment.arguments = bundle
        // Routes the dialog's change back through onStoreChange to the presenter.
        storeFinderDialogFragment.setOnStoreChangeListener(this)
        val fragmentManager: FragmentManager = abstractActivity.supportFragmentManager
        storeFinderDialogFragment.show(fragmentManager, DIALOG_STORE_FINDER_NAME)
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }
}
