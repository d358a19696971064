/*
 * The view holds no address logic: onBindData hands the data to the presenter, which calls back
 * the contract's setters to fill the name, the lines, the default marker, the separators and the
 * enabled look. onInit runs initPresenter first, so a subclass can swap the presenter through
 * setPresenter. Taps on More Options open a bottom sheet whose edit and delete rows report to
 * whichever presenter is set when the row is tapped.
 */
package com.garbetor.user.views.address

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.fragments.dialogs.CustomBottomSheetData
import com.garbetor.core.fragments.dialogs.CustomBottomSheetDataItem
import com.garbetor.core.fragments.dialogs.CustomBottomSheetDialogFragment
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.contracts.address.AddressSummaryCardContract
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.presenters.address.AddressSummaryCardPresenter

/**
 * An address card: the address's name and lines, whether it is the default, and its More Options (edit, delete).
 * Its layout (the subclass's) holds the views of these ids; a subclass may put its own presenter in initPresenter.
 */
abstract class AddressSummaryCardView : CardBaseView<AddressSummaryItemData>, AddressSummaryCardContract.View {

    /**
     * Created together with the view, so the setters work even if initPresenter changes nothing;
     * setPresenter replaces it.
     */
    private var presenter: AddressSummaryCardContract.Presenter = AddressSummaryCardPresenter(this)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Hook run at the start of onInit; by default it does nothing, which keeps the default
     * presenter.
     */
    open fun initPresenter() {
    }

    fun setPresenter(presenter: AddressSummaryCardContract.Presenter) {
        this.presenter = presenter
    }

    override fun onInit() {
        initPresenter()
        // The presenter is read at tap time, so a presenter set later still gets the edit and
        // delete events.
        findViewById<View>(R.id.address_more_options).setOnClickListener {
            // When contextAsAbstractActivity is null there is no fragment manager to show the
            // sheet with, and the tap does nothing.
            contextAsAbstractActivity?.let { activity ->
                CustomBottomSheetDialogFragment.newInstance(R.layout.payment_more_option_bottom_sheet, CustomBottomSheetData(listOf(
                    CustomBottomSheetDataItem(R.id.address_option_edit) { presenter.onEditClicked(); true },
                    CustomBottomSheetDataItem(R.id.address_option_delete) { presenter.onDeleteClicked(); true },
                    CustomBottomSheetDataItem(R.id.address_option_cancel, null))))
                    .show(activity.supportFragmentManager, "ADDRESS_BOTTOM_SHEET")
            }
        }
    }

    override fun onBindData(cardData: AddressSummaryItemData?) {
        presenter.bindData(cardData)
    }

    override fun setName(name: String) {
        findViewById<TextView>(R.id.address_summary_name).text = name
    }

    override fun setAddressLines(line1: String, line2: String) {
        findViewById<TextView>(R.id.address_summary_line1).text = line1
        findViewById<TextView>(R.id.address_summary_line2).text = line2
    }

    /**
     * Takes an Android visibility constant (VISIBLE, INVISIBLE or GONE), unlike the Boolean
     * setters, which go through setViewVisible.
     */
    override fun setMakeDefaultVisibility(visibility: Int) {
        findViewById<View>(R.id.address_make_default).visibility = visibility
    }

    override fun setIsDefaultVisibility(visible: Boolean) {
        findViewById<View>(R.id.is_default_text_view).setViewVisible(visible)
    }

    override fun setMoreOptionsVisibility(visibility: Int) {
        findViewById<View>(R.id.address_more_options).visibility = visibility
    }

    override fun setButtonSeparatorVisibility(visible: Boolean) {
        findViewById<View>(R.id.address_button_separator).setViewVisible(visible)
    }

    override fun setHorizontalSeparatorVisibility(visible: Boolean) {
        findViewById<View>(R.id.address_horizontal_separator).setViewVisible(visible)
    }

    /**
     * Sets only the marker's text; whether the marker shows is left to setIsDefaultVisibility.
     */
    override fun setSelectedText() {
        findViewById<TextView>(R.id.is_default_text_view).setText(R.string.address_default)
    }

    /**
     * A disabled card is drawn at half opacity; only its look changes here.
     */
    override fun setCardEnabled(enabled: Boolean) {
        alpha = if (enabled) 1f else 0.5f
    }
}
