/*
 * Renders the card that tells users about B2B-exclusive SKUs, with an info text holding two
 * tappable orange phrases and a group of guest-only login content. Binds and taps go to a
 * presenter built with this card as its view. The presenter decides what happens and calls back
 * into showLoginCTA, hideLoginCTA or one of the launch methods, which open a web page, the phone
 * dialer or login. onInit wires the login button and builds the spanned text, while onBindData
 * forwards each bind.
 */
package com.garbetor.graphpip.cards.b2bexclusivesku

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

import androidx.core.content.ContextCompat

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.extensions.launchLoginActivityWithAppRelaunchIntent
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import kotlinx.android.synthetic.main.card_pip_b2b_exclusive_sku_info.view.*

/**
 *  Card view for B2B exclusive SKU info
 *
 *  The login CTA is shown for guest users and hidden for signed-in users.
 */
internal class B2BExclusiveSkuInfoCard :
        CardBaseView<B2BExclusiveSkuInfoItemData>,
        B2BExclusiveSkuContract.View {

    override val cardLayoutId = R.layout.card_pip_b2b_exclusive_sku_info
    override val cardIsTransparent = false
    override val cardRegistersForEvents = false
    override val stickToBorders = true

    // Built with this card as its view, so the presenter's callbacks land in the methods below;
    // the environment singleton supplies the web URL it opens.
    private val presenter = B2BExclusiveSkuInfoPresenter(
            view = this,
            environment = Environment.getInstance()
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        buttonLogin.setOnClickListener {
            presenter.onLoginPressed()
        }

        linkifyInfoText()
    }

    // Both phrases are formatted into the base string first and then located with indexOf, so the
    // spans cover exactly their characters; for example, a 12-character phrase found at index 30
    // gets spans from 30 to 42.
    private fun linkifyInfoText() {

        // Without a LinkMovementMethod the TextView does not pass taps to ClickableSpan, so
        // neither phrase would respond.
        textViewInfoText.movementMethod = LinkMovementMethod.getInstance()

        // pre-substitute the text
        val customerCareNumberText = context.getString(R.string.pip_b2b_exclusive_customer_care_contact)
        val upgradePipText = context.getString(R.string.pip_b2b_exclusive_explore_feature_link_text)
        val baseInfoText = context.resources.getString(R.string.pip_b2b_exclusive_info_text,customerCareNumberText, upgradePipText)

        val spannableInfoText = SpannableString(baseInfoText)

        // set the pro explorer features
        val pefStart = baseInfoText.indexOf(upgradePipText)
        val pefEnd = pefStart + upgradePipText.length
        // Colour and click are two separate spans over the same range; this one paints the phrase
        // orange.
        spannableInfoText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.Orange)), pefStart, pefEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // set upgrade pip clickable span
        spannableInfoText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onProXtraPreferredFeaturesCTAPressed()
            }

            // Keeps the default link drawing from super but drops the underline, so colour alone
            // marks the phrase.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, pefStart, pefEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        // set the customer care number
        val ccStart = baseInfoText.indexOf(customerCareNumberText)
        // The phone number gets the same colour-plus-click treatment, located in the same
        // formatted string.
        val ccEnd = ccStart + customerCareNumberText.length
        spannableInfoText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.Orange)), ccStart, ccEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // set call number clickable span
        spannableInfoText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onProXtraCustomerCareCTAPressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, ccStart, ccEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // apply informational data text
        textViewInfoText.text = spannableInfoText
    }

    // A null bind hides the card instead of reaching the presenter; this includes data of the
    // wrong type, which the view holder's cast turns into null.
    override fun onBindData(cardData: B2BExclusiveSkuInfoItemData?) {
        if (cardData == null) {
            hideCard()
            return
        }
        presenter.bindData(cardData)
    }

    override fun showLoginCTA() {
        groupGuestInformation.visibility = View.VISIBLE
    }

    override fun hideLoginCTA() {
        groupGuestInformation.visibility = View.GONE
    }

    // The page address is passed as the "URL" extra, and the start animation runs only when
    // contextAsAbstractActivity is non-null.
    override fun launchProXtraPreferredFeaturesInWebView(url: String) {
        val intent = Intent(context,THDWebActivity::class.java).apply {
            putExtra("URL",url)
        }
        context.startActivity(intent)

        contextAsAbstractActivity?.startActivityAnimation("")


    }

    // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
    // number comes from the same string resource shown in the info text.
    override fun launchDialerForCustomerCare() {
        val callerIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${context.getString(R.string.pip_b2b_exclusive_customer_care_contact)}")
        }
        context.startActivity(callerIntent)
    }

    // Login starts only when the card sits in a PIPActivityGraph; in any other context this does
    // nothing.
    override fun launchLoginActivity() {
        (context as? PIPActivityGraph)?.launchLoginActivityWithAppRelaunchIntent(false, -1)
    }

}
