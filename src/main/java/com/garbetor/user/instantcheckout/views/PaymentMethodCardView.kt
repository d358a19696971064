/*
 * Displays one saved payment card in instant checkout: an icon chosen by card type, nickname,
 * masked number, expiry, up to three address lines, a missing billing address notice, and enabled
 * or disabled styling. Bound data goes to PaymentMethodCardPresenter, which decides which set,
 * show and hide methods of the View contract to call. Taps on the right button and on the
 * missing-address text go back to the presenter. showMoreOptions opens a bottom sheet whose edit
 * and delete entries call editPressed and deletePressed, which report to the presenter again.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.fragments.dialogs.CustomBottomSheetData
import com.garbetor.core.fragments.dialogs.CustomBottomSheetDataItem
import com.garbetor.core.fragments.dialogs.CustomBottomSheetDialogFragment
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.contracts.PaymentMethodCardContract
import com.garbetor.user.instantcheckout.presenters.PaymentMethodCardPresenter

class PaymentMethodCardView : CardBaseView<PaymentCardItemData>, PaymentMethodCardContract.View {

    // region CardBaseView
    override val cardLayoutId: Int = R.layout.card_instant_checkout_payment_method
    /**
     * Opaque card inset by 18 on the left and right and 12 above and below, instead of sticking to
     * the borders.
     */
    override var cardIsTransparent: Boolean = false
    override var cardRegistersForEvents: Boolean = false
    override var stickToBorders: Boolean = false
    override val cardLeftMarginDp = 18
    override val cardRightMarginDp = 18
    override val cardBottomMarginDp = 12
    override val cardTopMarginDp = 12

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

        override fun onInit() {
        // Relabels the layout's right button as the more-options action; the left button gets no
        // listener here.
        findViewById<Button>(R.id.buttonRight).text = context.resources.getText(R.string.address_book_more_options)
        findViewById<Button>(R.id.buttonRight).setOnClickListener { presenter.onMoreOptionsClicked() }

        val billingRequiredTV = findViewById<TextView>(R.id.textViewBillingAddressMissing)
        billingRequiredTV.setOnClickListener {presenter.onBillingAddressRequiredClicked()}
    }

    override fun onBindData(cardData: PaymentCardItemData?) = cardData?.let { presenter.bindData(it) } ?: Unit

    // endregion

    // region MVP Stuff

    val presenter: PaymentMethodCardPresenter = PaymentMethodCardPresenter(this)

    // endregion

    // region UI Setup (Instant Checkout Specific)

    override fun setCardIcon(cardType: String) {
        // Branches are tested in order, each reloading card_type_value. A cardType equal to entry
        // 3 fails the first three checks and takes the fourth drawable. Anything unmatched falls
        // to the generic dark card icon. Entry 5 is read only when entries 0 to 4 all missed, so
        // an array shorter than six throws only for types that match none of the earlier entries.
        val imageResource: Int = when (cardType) {
            resources.getStringArray(R.array.card_type_value)[0] -> R.drawable.ic_amex
            resources.getStringArray(R.array.card_type_value)[1] -> R.drawable.ic_discover
            resources.getStringArray(R.array.card_type_value)[2] -> R.drawable.ic_mastercard
            resources.getStringArray(R.array.card_type_value)[3] -> R.drawable.ic_visa
            resources.getStringArray(R.array.card_type_value)[4] -> R.drawable.ic_hd_creditcard
            resources.getStringArray(R.array.card_type_value)[5] -> R.drawable.ic_hd_comm
            else -> R.drawable.ic_menu_creditcards_dark
        }

        findViewById<ImageView>(R.id.imageViewCardIcon).setImageResource(imageResource)
    }

    override fun setCardNickName(cardNickName: String) {
        findViewById<TextView>(R.id.textViewCardNickName).text = cardNickName
        findViewById<TextView>(R.id.textViewCardNickName).visibility = View.VISIBLE
    }

    override fun hideCardNickName() {
        // INVISIBLE keeps the nickname's space in the layout, so the views around it keep their
        // places.
        findViewById<TextView>(R.id.textViewCardNickName).visibility = View.INVISIBLE
    }

    override fun setMaskedCardNumber(maskedCardNumber: String) {
        // The masked digits are put into the masked_credit_card format string, not shown raw.
        findViewById<TextView>(R.id.textViewCardNumber).text = context.getString(R.string.masked_credit_card, maskedCardNumber)
    }

    override fun setCardExpiry(cardExpiry: String) {
        findViewById<TextView>(R.id.textViewCardExpiry).text = cardExpiry
        findViewById<TextView>(R.id.textViewCardExpiry).visibility = View.VISIBLE
    }

    override fun hideCardExpiry() {
        findViewById<TextView>(R.id.textViewCardExpiry).visibility = View.INVISIBLE
    }

    override fun setAddressLine1(addressLine1: String) {
        findViewById<TextView>(R.id.textViewAddressLine_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewAddressLine_1).text = addressLine1
    }

    override fun hideAddressLine1() {
        findViewById<TextView>(R.id.textViewAddressLine_1).visibility = View.INVISIBLE
    }

    override fun setAddressLine2(addressLine2: String) {
        findViewById<TextView>(R.id.textViewAddressLine_2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewAddressLine_2).text = addressLine2
    }

    override fun hideAddressLine2() {
        findViewById<TextView>(R.id.textViewAddressLine_2).visibility = View.GONE
    }

    override fun setAddressLine3(addressLine3: String) {
        findViewById<TextView>(R.id.textViewAddressLine_3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewAddressLine_3).text = addressLine3
    }

    override fun hideAddressLine3() {
        findViewById<TextView>(R.id.textViewAddressLine_3).visibility = View.INVISIBLE
    }

    override fun hideBillingAddressRequiredMessage() {
        findViewById<TextView>(R.id.textViewBillingAddressMissing).visibility = View.GONE
    }

    override fun showBillingAddressRequiredMessage() {
        findViewById<TextView>(R.id.textViewBillingAddressMissing).visibility = View.VISIBLE
    }

    override fun setCardAsSelectedText() {
        // Marks this card as the chosen one by showing the selected label and removing the left
        // button entirely.
        findViewById<TextView>(R.id.textViewCardState).text = context.getString(R.string.label_selected)
        findViewById<TextView>(R.id.textViewCardState).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonLeft).visibility = View.GONE
    }

    override fun showMoreOptions() {
        // Does nothing when the context is not available as an activity, because the sheet needs
        // its supportFragmentManager; the sheet is shown under the PAYMENT_BOTTOM_SHEET tag.
        contextAsAbstractActivity?.let { activity ->
            val optionsData = getMoreOptionsData()
            CustomBottomSheetDialogFragment.newInstance(R.layout.payment_more_option_bottom_sheet, optionsData)
                    .show(activity.supportFragmentManager, "PAYMENT_BOTTOM_SHEET")
        }
    }

    override fun setCardEnabled() {
        // Swaps which border view is visible; setCardDisabled does the reverse and also disables
        // the right button, so more options cannot be opened from a disabled card.
        findViewById<View>(R.id.cardEnabledBorder).visibility = View.VISIBLE
        findViewById<View>(R.id.cardDisabledBorder).visibility = View.GONE
        findViewById<Button>(R.id.buttonLeft).isEnabled = true
        findViewById<Button>(R.id.buttonRight).isEnabled = true
    }

    override fun setCardDisabled() {
        findViewById<View>(R.id.cardEnabledBorder).visibility = View.GONE
        findViewById<View>(R.id.cardDisabledBorder).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonLeft).isEnabled = false
        findViewById<Button>(R.id.buttonRight).isEnabled = false
    }

    // endregion

    // region Private Helpers

    private fun getMoreOptionsData(): CustomBottomSheetData {
        // Builds the sheet entries in display order, each pairing a number with a callback that
        // takes the item id and returns a Boolean.
        val items = ArrayList<CustomBottomSheetDataItem>()

        // Edit, delete and dismiss entries of the bottom sheet
        items.add(CustomBottomSheetDataItem(2131429760, this::editPressed))
        items.add(CustomBottomSheetDataItem(2131429757, this::deletePressed))
        // This entry carries a null callback, so choosing it calls no method on this view.
        items.add(CustomBottomSheetDataItem(2131428318, null))

        return CustomBottomSheetData(items)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun editPressed(itemId: Int): Boolean {
        // The item id is ignored; each call reports to the presenter and always returns true.
        presenter.onEditPressed()
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    override fun deletePressed(itemId: Int): Boolean {
        // Same pattern as editPressed, reporting a delete to the presenter.
        presenter.onDeletePressed()
        return true
    }

    // endregion
}
