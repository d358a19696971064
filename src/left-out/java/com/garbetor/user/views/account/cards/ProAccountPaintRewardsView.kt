/*
 * Renders a paint-rewards card on a pro account screen and acts as the passive view for a
 * presenter built from this card when the card is constructed. onInit wires each tap to a
 * presenter callback and fills the static texts, and onBindData hands the bound data to that
 * presenter. Every setter or show method then only writes into child views that it finds by id on
 * each call; many are looked up inside containerSpendSummary so that the ids resolve within that
 * container. Private extension helpers build the span-styled tier label, discount line and dialog
 * text.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.extensions.formatAsPriceDollarSignSuperScripted
import com.garbetor.core.extensions.formatAsPriceWithoutDecimal
import com.garbetor.core.extensions.getPartiallyStylizedString
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.activities.MyAccountLandingPageActivityNew
import com.garbetor.user.contracts.account.ProAccountLandingContract
import com.garbetor.user.contracts.account.ProAccountPaintRewardsContract
import com.garbetor.user.data.account.ProAccountPaintRewardsData
import com.garbetor.user.fragments.ProAccountLandingFragment
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.response.homepage.TierAdjustmentHistoryItem
import com.garbetor.user.presenters.account.ProAccountPaintRewardsPresenter
import com.garbetor.user.tieradjustmenthistory.TierAdjustmentHistoryFullScreenDialog
import com.garbetor.user.utils.ProPerksUtils

class ProAccountPaintRewardsView : CardBaseView<ProAccountPaintRewardsData> , ProAccountPaintRewardsContract.View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId: Int = R.layout.my_account_pro_paint_rewards

    override val stickToBorders: Boolean = true

    override var cardIsTransparent: Boolean = false

    override var cardRegistersForEvents: Boolean = false

    /**
     * Built during construction with this card as its view, so the callbacks below may run as soon
     * as bindData or a click handler is called.
     */
    private val presenter: ProAccountPaintRewardsContract.Presenter =
        ProAccountPaintRewardsPresenter(this)

    /**
     * Wires the tooltip icon and the three CTA texts to their presenter callbacks. The
     * everyday-benefits text is built last, from the session read at this moment, so a later
     * change in the session does not update it.
     */
    override fun onInit() {
        findViewById<TextView>(R.id.textViewPaintRewardsInfoText).apply {
            setText(
                context.getString(R.string.paint_rewards_info).getPartiallyStylizedString(),
                TextView.BufferType.SPANNABLE
            )
        }

        // The tooltip icon is looked up inside the spend summary container, so it resolves to the
        // copy within that block.
        findViewById<View>(R.id.containerSpendSummary).run {
            findViewById<ImageView>(R.id.imageViewMoreInfo).setOnClickListener {
                presenter.onPaintSpendToolTipClicked()
            }
        }

        findViewById<TextView>(R.id.textViewCTATierAdjustmentHistory).setOnClickListener {
            presenter.onTierAdjustmentHistoryCTAClicked()
        }


        findViewById<TextView>(R.id.textViewCTATierQualificationDetails).setOnClickListener {
            presenter.onTierQualificationDetailsCTAClicked()
        }

        findViewById<TextView>(R.id.textViewCTATermsAndConditions).setOnClickListener {
            presenter.onProXtraTermsAndConditonsCTAClicked()
        }

        setEverydayPaintBenefitsText()
    }

    /**
     * A null payload hides the whole card and never reaches the presenter.
     */
    override fun onBindData(cardData: ProAccountPaintRewardsData?) {
       if (cardData == null) {
            hideCard()
        } else {
            presenter.bindData(cardData)
        }
    }

    /**
     * The banner stays as the layout left it until Glide delivers the drawable. Only then is it
     * made visible, with the image set as its background rather than its image source. When Glide
     * clears the load, the banner is hidden again.
     */
    override fun showPaintRelaunchBanner(url: String) {

        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                findViewById<ImageView>(R.id.imageViewPaintRelaunchBanner).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imageViewPaintRelaunchBanner).background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                findViewById<ImageView>(R.id.imageViewPaintRelaunchBanner).visibility = View.GONE
            }
        }

        Glide.with(context).load(url).into(target)

    }

    /**
     * The literal "MEMBER" is used both as the format argument and as the text to colour, so the
     * colour span always finds it in the label.
     */
    override fun setTierDetailsForMember() {

        findViewById<ImageView>(R.id.imageViewPaintBadgeIcon).setImageResource(R.drawable.ic_paintrewards_badge_member)

        // The label is formatted with the tier name and then passed to formatTierName, which
        // colours the text from the tier name to the end of the label.
        findViewById<TextView>(R.id.textViewYourTier).text =
            context.getString(R.string.label_your_tier, "MEMBER")
            .formatTierName("MEMBER", ContextCompat.getColor(context, R.color.c9))

        findViewById<TextView>(R.id.textViewTierSummary)
            .text = context.getString(R.string.text_your_tier_summary)
    }

    /**
     * Bronze, silver and gold differ only in badge drawable, title string and colour. Each one
     * shows the discount and expiry in the summary line through formatDiscountInfoForTier.
     */
    override fun setTierDetailsForBronze(percentageDiscount: String, tierExpiryDate: String) {

        findViewById<ImageView>(R.id.imageViewPaintBadgeIcon).setImageResource(R.drawable.ic_paintrewards_badge_bronze)

        val tierName = context.getString(R.string.tier_bronze_title)
        findViewById<TextView>(R.id.textViewYourTier).text =
            context.getString(R.string.label_your_tier, tierName)
                .formatTierName(tierName, ContextCompat.getColor(context, R.color.bronze))

        findViewById<TextView>(R.id.textViewTierSummary)
            .text = percentageDiscount.formatDiscountInfoForTier(tierExpiryDate)

    }

    override fun setTierDetailsForSilver(percentageDiscount: String, tierExpiryDate: String) {

        findViewById<ImageView>(R.id.imageViewPaintBadgeIcon).setImageResource(R.drawable.ic_paintrewards_badge_silver)

        val tierName = context.getString(R.string.tier_silver_title)
        findViewById<TextView>(R.id.textViewYourTier).text =
            context.getString(R.string.label_your_tier, tierName)
                .formatTierName(tierName, ContextCompat.getColor(context, R.color.silver))

        findViewById<TextView>(R.id.textViewTierSummary)
            .text = percentageDiscount.formatDiscountInfoForTier(tierExpiryDate)

    }

    override fun setTierDetailsForGold(percentageDiscount: String, tierExpiryDate: String) {

        findViewById<ImageView>(R.id.imageViewPaintBadgeIcon).setImageResource(R.drawable.ic_paintrewards_badge_gold)

        val tierName = context.getString(R.string.tier_gold_title)
        findViewById<TextView>(R.id.textViewYourTier).text =
            context.getString(R.string.label_your_tier, tierName)
                .formatTierName(tierName, ContextCompat.getColor(context, R.color.gold))

        findViewById<TextView>(R.id.textViewTierSummary)
            .text = percentageDiscount.formatDiscountInfoForTier(tierExpiryDate)

    }


    override fun setYear(year: String) {

        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewYear).text =
            year

    }

    /**
     * Sets the left value as a superscripted dollar amount and gives the right value a bold
     * condensed font. If setAmountToNextTier runs afterwards, it resets that font to roman and
     * normal, so the order of the two calls decides the final look.
     */
    override fun setPaintSpend(amount: String) {
        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewLeftValue).text =
            amount.formatAsPriceWithoutDecimal().formatAsPriceDollarSignSuperScripted(0.65f)

        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewLeftLabel).text =
            context.getString(R.string.label_paint_spend)

        val typeface = ResourcesCompat.getFont(context, R.font.helvetica_neue_lt_pro_bd_cn)
        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewRightValue)
            .setTypeface(typeface, Typeface.BOLD)
    }

    /**
     * Shows the right section and hides the branding footer, the inverse of
     * setTierMaxedOutExperience. When nextTierName is null, the label falls back to the bronze
     * tier title.
     */
    override fun setAmountToNextTier(amount: String, nextTierName: String?) {

        findViewById<View>(R.id.containerSpendSummary).findViewById<Group>(R.id.groupRightSection).visibility = View.VISIBLE

        findViewById<View>(R.id.containerSpendSummary).findViewById<ImageView>(R.id.imageViewBrandingFooter).visibility =
            View.GONE

        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewRightValue).text =
            amount.formatAsPriceWithoutDecimal().formatAsPriceDollarSignSuperScripted(0.68f)

        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewRightValue)
            .setTextColor(ContextCompat.getColor(context, R.color.c9))

        val typeface = ResourcesCompat.getFont(context, R.font.helvetica_neue_lt_pro_roman)
        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewRightValue)
            .setTypeface(typeface, Typeface.NORMAL)

        findViewById<View>(R.id.containerSpendSummary).findViewById<TextView>(R.id.textViewRightLabel).text =
            context.getString(R.string.label_until_next_level, (nextTierName ?: context.getString(R.string.tier_bronze_title)))


    }

    /**
     * These two views are looked up from the card root rather than through containerSpendSummary,
     * so the first match in the whole card hierarchy is used.
     */
    override fun setTierMaxedOutExperience() {
        findViewById<Group>(R.id.groupRightSection).visibility = View.GONE

        findViewById<ImageView>(R.id.imageViewBrandingFooter).visibility = View.VISIBLE
    }

    /**
     * Opens the shared tooltip dialog, with the tooltip title in large bold text above its
     * description.
     */
    override fun showPaintSpendInfo() {

        val title = resources.getString(R.string.paint_rewards_tool_tip_title)
        val infoTitle = resources.getString(R.string.paint_rewards_tool_tip_desc)
        showInfoAlertDialog(title, infoTitle)

    }

    /**
     * The list is passed to the dialog as is, even when it is null. The context must be an
     * AbstractActivity for the cast to succeed, and the dialog is shown under the tag
     * "TierAdjustmentHistory".
     */
    override fun showTierAdjustmentHistoryView(tierAdjustmentList: List<TierAdjustmentHistoryItem>?) {
        val fullScreenDialog =
            TierAdjustmentHistoryFullScreenDialog.createInstance(
                tierAdjustmentHistoryList = tierAdjustmentList
            )

        fullScreenDialog.show(
            (context as AbstractActivity).supportFragmentManager,
            "TierAdjustmentHistory"
        )
    }

    /**
     * The bronze, silver and gold detail setters share the same format string and styling and
     * differ only in the target TextView. The minimum spend is formatted without decimals, and the
     * discount is inserted as given.
     */
    override fun setPaintTierInfoForBronze(levelMinSpend: String, levelDiscount: String) {

        findViewById<TextView>(R.id.textViewBronzeDetail).apply {
            setText(
                context.getString(
                    R.string.tier_level_desc,
                    levelMinSpend.formatAsPriceWithoutDecimal(),
                    levelDiscount
                ).getPartiallyStylizedString(),
                TextView.BufferType.SPANNABLE
            )
        }

    }

    override fun setPaintTierInfoForSilver(levelMinSpend: String, levelDiscount: String) {

        findViewById<TextView>(R.id.textViewSilverDetail).apply {
            setText(
                context.getString(
                    R.string.tier_level_desc,
                    levelMinSpend.formatAsPriceWithoutDecimal(),
                    levelDiscount
                ).getPartiallyStylizedString(),
                TextView.BufferType.SPANNABLE
            )
        }

    }

    override fun setPaintTierInfoForGold(levelMinSpend: String, levelDiscount: String) {

        findViewById<TextView>(R.id.textViewGoldDetail).apply {
            setText(
                context.getString(
                    R.string.tier_level_desc,
                    levelMinSpend.formatAsPriceWithoutDecimal(),
                    levelDiscount
                ).getPartiallyStylizedString(),
                TextView.BufferType.SPANNABLE
            )
        }

    }

    override fun showTierQualificationDetailsView() {
        val title = resources.getString(R.string.label_tier_qualification_details)
        val infoTitle = resources.getString(R.string.tier_qualification_details)

        showInfoAlertDialog(title, infoTitle)
    }

    /**
     * Delegates opening the terms link to ProPerksUtils with this card's context.
     */
    override fun showProXtraTermsAndConditons() {
        ProPerksUtils.openURLTermsAndConds(context)
    }

    /**
     * Assumes the hosting context is MyAccountLandingPageActivityNew and that account_container
     * holds a ProAccountLandingFragment; otherwise one of the casts throws. The fragment is then
     * asked to switch to tab index 2.
     */
    override fun switchToPerksTab() {

        val activity = context as MyAccountLandingPageActivityNew
        val supportFragmentManager = activity.supportFragmentManager
        val currentFragment = supportFragmentManager.findFragmentById(R.id.account_container)
        (currentFragment as ProAccountLandingFragment as ProAccountLandingContract.View).switchTab(2)
    }

    /**
     * Builds "<value>% off until <expiryDate>" and enlarges everything before "until" to 20dp. For
     * example, if the formatted value is "10" and the expiry is X, the text is "10% off until X",
     * "until" starts at index 8, and "10% off " (indices 0 to 8) gets the size span.
     */
    private fun String.formatDiscountInfoForTier(expiryDate: String): SpannableStringBuilder {

        val spannableString = SpannableStringBuilder()

        spannableString.append(this.formatAsPriceWithoutDecimal())
        spannableString.append("% off")
        spannableString.append(" until ")
        spannableString.append(expiryDate)

        // indexOf returns the first "until". The earliest it can appear is right after the fixed "
        // until " segment, unless the formatted value itself contains that word.
        val startIndex = spannableString.indexOf("until")
        spannableString.setSpan(
            AbsoluteSizeSpan(20, true),
            0,
            startIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }


    /**
     * Colours the text from the first occurrence of tierName through the end of the receiver. For
     * example, if the label reads "Your tier: GOLD", indexOf finds "GOLD" at 11, and characters 11
     * to 15 take tierColor. The span is inclusive at both ends, so text appended later at either
     * edge would also take the colour.
     */
    private fun String.formatTierName(tierName: String, tierColor: Int): SpannableStringBuilder {

        val spannableString = SpannableStringBuilder()

        spannableString.append(this)
        val startIndex = spannableString.indexOf(tierName)
        spannableString.setSpan(
            ForegroundColorSpan(tierColor),
            startIndex,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannableString

    }

    /**
     * Lays out the text as title, a blank line, info, and a trailing newline. The title is
     * appended first, so startIndex is 0 and endIndex is title.length. For example, the title
     * "Info" gets the 20dp and bold spans over 0 to 4.
     */
    private fun showInfoAlertDialog(title: String, info: String) {

        val spannableString = SpannableStringBuilder()
        spannableString.append(title).append("\n").append("\n").append(info).append("\n")

        val startIndex = spannableString.indexOf(title)
        val endIndex = spannableString.indexOf(title) + title.length
        spannableString.setSpan(
            AbsoluteSizeSpan(20, true),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );

        ProPerksUtils.showProToolTipDialog(context, spannableString)

    }

    /**
     * Only changes the benefits text when the customer is enrolled in the perks program (a null
     * customerInfo counts as not enrolled) and the user's role equals "ADMIN", ignoring case.
     * Otherwise the view keeps whatever text the layout gave it.
     */
    private fun setEverydayPaintBenefitsText() {

        val userSession = UserSession.getInstance();
        val proXtraUserInfo = userSession.b2BUserDetails.customerInfo

        if (proXtraUserInfo?.enrolledInPerksProgram == true) {
            val userInfo = userSession.b2BUserDetails.userDetailsVO
            val role = userInfo?.role
            // Called on a nullable String, so a null role compares as unequal to "ADMIN" instead
            // of throwing.
            if (role.equals("ADMIN", ignoreCase = true)) {

                    val text = SpannableString(context.getString(R.string.paint_rewards_everyday_benefit_perks))
                    // The match ignores case, so the span follows the phrase wherever the
                    // localized string places it.
                    val startIndex = text.indexOf("Earning Perks", 0, ignoreCase = true)
                    // 13 is the length of "Earning Perks", so the three spans cover exactly that
                    // phrase.
                    val endIndex = startIndex + 13

                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            presenter.onEarningPerksCTAClicked()
                        }

                        // Keeps the default link drawing but removes the underline, so the phrase
                        // looks like coloured bold text rather than a link.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }

                    }

                    text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // Appending the SpannableString into the builder keeps its colour, bold and
                    // click spans, followed by the plain benefit text.
                    val spannableString =
                        SpannableStringBuilder().append(text).append(context.getString(R.string.paint_rewards_everyday_benefit))
                    findViewById<TextView>(R.id.textViewPaintRewardsBenefits).apply {
                        setText(spannableString)
                        // Without LinkMovementMethod, the TextView does not deliver taps to the
                        // ClickableSpan, so the earning-perks callback would never fire.
                        movementMethod = LinkMovementMethod()
                    }

            }
        }

    }

}
