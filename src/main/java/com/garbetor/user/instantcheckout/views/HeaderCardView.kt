/*
 * Renders the instant checkout header card: a status title, a partly bold description, an on/off
 * switch and a cancel-order link. Data given to onBindData goes to HeaderCardPresenter, which
 * calls back through the View contract to pick one of three description states and to show, hide
 * or set the switch. User actions go the other way: the switch and the link report to the
 * presenter through listeners set in onInit. hideToggleButton, showToggleButton and
 * setSwitchCheckedState read the lateinit switch, so onInit must run before any of them.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.instantcheckout.contracts.HeaderCardContract
import com.garbetor.user.instantcheckout.data.HeaderItemData
import com.garbetor.user.instantcheckout.presenters.HeaderCardPresenter

class HeaderCardView : CardBaseView<HeaderItemData>, HeaderCardContract.View {

    // region CardBaseView
    override val cardLayoutId: Int = R.layout.card_instant_checkout_header
    override var cardRegistersForEvents: Boolean = false
    override var cardBottomMarginDp = 0
    override val stickToBorders = true
    override val cardIsTransparent: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInit() {
        // Assigns the lateinit field; a toggle method called before this throws
        // UninitializedPropertyAccessException.
        switchInstantCheckoutFeature = findViewById(R.id.switchInstantCheckoutFeature)
        // Reports every checked change, including changes made in code through
        // setSwitchCheckedState, since the listener cannot tell those apart from user taps.
        switchInstantCheckoutFeature.setOnCheckedChangeListener { _, isChecked ->
            presenter.onInstantCheckoutFeatureSwitchToggled(isChecked)
        }

        findViewById<TextView>(R.id.textViewLinkCancelOrder).setOnClickListener {
            presenter.onNeedToCancelOrderClicked()
        }
    }

    /**
     * A null cardData never reaches the presenter, and the expression still yields Unit.
     */
    override fun onBindData(cardData: HeaderItemData?) = cardData?.let { presenter.bindData(it) } ?: Unit

    // endregion

    // region MVP Stuff

    private val presenter: HeaderCardPresenter = HeaderCardPresenter(this)

    // endregion

    // region Init Views

    private lateinit var switchInstantCheckoutFeature: SwitchCompat

    // endregion

    // region UI Setup

    override fun setDescriptionInstantCheckoutActivated() {
        // The status template gets the on label here; both other states fill the same template
        // with the off label.
        findViewById<TextView>(R.id.textViewTitle).text = context.getString(
                R.string.instant_checkout_settings_status,
                context.getString(R.string.label_on))

        val boldDescription = SpannableString(context.getString(R.string.instant_checkout_settings_activated))
        // Bolds characters 0 up to 34; the activated string must be at least 34 characters long or
        // setSpan throws IndexOutOfBoundsException.
        boldDescription.setSpan(StyleSpan(Typeface.BOLD), 0, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textViewDescription).text = boldDescription
    }

    override fun hideToggleButton() {
        switchInstantCheckoutFeature.visibility = View.GONE
    }

    override fun showToggleButton() {
        switchInstantCheckoutFeature.visibility = View.VISIBLE
    }

    override fun setDescriptionInstantCheckoutForNewUserEnroll() {

        findViewById<TextView>(R.id.textViewTitle).text = context.getString(
                R.string.instant_checkout_settings_status,
                context.getString(R.string.label_off))
        val boldDescription = SpannableString(context.getString(R.string.instant_checkout_settings_description_new_enroll))
        // Here the bold range is the first 29 characters, not 34 as in the other two states.
        boldDescription.setSpan(StyleSpan(Typeface.BOLD), 0, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textViewDescription).text = boldDescription
    }

    override fun setDescriptionInstantCheckoutDisabled() {
        findViewById<TextView>(R.id.textViewTitle).text = context.getString(R.string.instant_checkout_settings_status, context.getString(R.string.label_off))
        val boldDescription = SpannableString(context.getString(R.string.instant_checkout_settings_description_disabled))
        boldDescription.setSpan(StyleSpan(Typeface.BOLD), 0, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textViewDescription).text = boldDescription
    }

    /**
     * A change of value fires the listener from onInit, so the presenter also receives
     * onInstantCheckoutFeatureSwitchToggled with the new state; setting the current value fires
     * nothing.
     */
    override fun setSwitchCheckedState(checked: Boolean) {
        switchInstantCheckoutFeature.isChecked = checked
    }

    // endregion
}
