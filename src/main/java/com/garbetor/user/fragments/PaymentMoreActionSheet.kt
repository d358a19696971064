/*
 * Bottom sheet that reads a card position and a PayPal flag from its arguments and offers edit and
 * delete. Each action closes the sheet and then calls the presenter. The presenter must be given
 * through setPresenter before the sheet is shown. It is kept in a plain field, not in the
 * arguments, so a sheet that the system recreates has none, and its buttons then only dismiss.
 */
package com.garbetor.user.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garbetor.R
import com.garbetor.user.activities.PaymentCardsActivity
import com.garbetor.user.presenters.payment.PaymentCardsPresenter

/**
 * The actions of a saved card, from its row's more button: edit it (not a PayPal account) or delete it. The card's
 * position comes under [PaymentCardsActivity.CARD_POSITION], whether it is PayPal under [PaymentCardsActivity.PAYMENT_TYPE].
 */
class PaymentMoreActionSheet : BottomSheetDialogFragment() {

    private var presenter: PaymentCardsPresenter? = null
    private var activityInstance: Activity? = null

    fun setPresenter(presenter: PaymentCardsPresenter) {
        this.presenter = presenter
    }

    fun setActivityInstance(activity: Activity) {
        activityInstance = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.payment_more_action_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to position 0 and not-PayPal. The edit row then shows, and
        // both actions target the first card.
        val position = arguments?.getInt(PaymentCardsActivity.CARD_POSITION) ?: 0
        val isPayPalAccount = arguments?.getBoolean(PaymentCardsActivity.PAYMENT_TYPE) ?: false
        view.findViewById<TextView>(R.id.tv_edit_card).apply {
            // PayPal accounts get no edit action. GONE removes the row from the layout rather than
            // leaving a blank gap.
            visibility = if (isPayPalAccount) View.GONE else View.VISIBLE
            setOnClickListener {
                // The sheet closes before the presenter may open another screen or dialog.
                dismiss()
                presenter?.editPaymentCard(position)
            }
        }
        view.findViewById<TextView>(R.id.tv_delete_card).setOnClickListener {
            dismiss()
            // Delete passes the PayPal flag on, so the presenter can tell the two kinds apart.
            presenter?.deletePaymentCard(position, isPayPalAccount)
        }
    }
}
