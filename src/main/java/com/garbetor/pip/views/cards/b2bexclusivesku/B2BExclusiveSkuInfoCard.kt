/*
 * Builds the card's info text once, at init. Two strings are formatted into a template, and each
 * is then found in the result and made an orange, non-underlined clickable span: one opens a web
 * page, the other the dialer. Binding only shows or hides the guest group by the session's sign-in
 * state, or hides the whole card when there is no data.
 */
package com.garbetor.pip.views.cards.b2bexclusivesku

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.extensions.launchLoginActivityWithAppRelaunchIntent
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.model.UserSession

/**
 * The product page's card for a product sold to business customers only: the explore features
 * page and customer care number as links, and for a guest a sign-in button (the graph page's card
 * of the same name, on this page's data).
 */
class B2BExclusiveSkuInfoCard : CardBaseView<B2BExclusiveSkuInfoItemData> {

    override val cardLayoutId = R.layout.card_pip_b2b_exclusive_sku_info
    override val cardIsTransparent = false
    override val cardRegistersForEvents = false
    override val stickToBorders = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // The safe cast means a tap does nothing when the view's context is not an Activity.
        findViewById<Button>(R.id.buttonLogin).setOnClickListener {
            (context as? Activity)?.launchLoginActivityWithAppRelaunchIntent(false, -1)
        }
        val customerCare = context.getString(R.string.pip_b2b_exclusive_customer_care_contact)
        val features = context.getString(R.string.pip_b2b_exclusive_explore_feature_link_text)
        val text = context.getString(R.string.pip_b2b_exclusive_info_text, customerCare, features)
        val spannable = SpannableString(text)
        // Spans go on the first occurrence of each inserted string; with features at index 40 and
        // 12 characters long, the link covers characters 40 to 51, because the end index 52 is
        // exclusive.
        link(spannable, text.indexOf(features), features.length) {
            context.startActivity(Intent(context, THDWebActivity::class.java)
                    .putExtra("URL", Environment.getInstance().getCompleteURL("ProExploreFeatures")))
        }
        link(spannable, text.indexOf(customerCare), customerCare.length) {
            // ACTION_DIAL only opens the dialer with the number filled in, taken from the same
            // displayed string; it places no call.
            context.startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:$customerCare")))
        }
        val info = findViewById<TextView>(R.id.textViewInfoText)
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        info.movementMethod = LinkMovementMethod.getInstance()
        info.text = spannable
    }

    private fun link(spannable: SpannableString, start: Int, length: Int, onClick: () -> Unit) {
        // Inclusive-inclusive flags let text inserted at either edge of the range join the span.
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.Orange)), start, start + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // super applies the link styling first; turning the underline off afterwards
                // leaves the link marked by colour alone.
                ds.isUnderlineText = false
            }
        }, start, start + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    /** A guest sees the sign-in button; no data hides the card. */
    override fun onBindData(cardData: B2BExclusiveSkuInfoItemData?) {
        if (cardData == null) {
            hideCard()
            return
        }
        // The session is read at bind time, so signing in later changes the group only on the next
        // bind.
        findViewById<Group>(R.id.groupGuestInformation).visibility =
                if (UserSession.getInstance().hasUserSignedIn()) View.GONE else View.VISIBLE
    }
}
