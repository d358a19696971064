/*
 * Fills a paint-rewards card. `bindData` stores the card data, then reads the signed-in B2B user's
 * active paint-rewards membership from `UserSession` to fill the view. The current tier decides
 * which tier-details call runs. Program levels, keyed by lowercased level name, supply discounts
 * and minimum spends, with the constants here used when a level or value is missing. With no
 * active membership the card is hidden. Click handlers forward to the view, and the earning-perks
 * click also sends an analytics event through a layer created on first use.
 */
package com.garbetor.user.presenters.account

import com.garbetor.Environment
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.utils.DateUtils
import com.garbetor.user.contracts.account.ProAccountPaintRewardsContract
import com.garbetor.user.data.account.ProAccountPaintRewardsData
import com.garbetor.user.model.UserSession
import java.net.URL
import java.util.Calendar
import java.util.Locale

/**
 * Pattern used to parse the raw expiry date before it is reformatted with the display pattern
 * below.
 */
const val EXPIRY_DATE_FROM_RESPONSE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
const val EXPIRY_DATE_DISPLAY_FORMAT = "MM/dd/yyyy"

const val BRONZE_LEVEL = "bronze"
const val SILVER_LEVEL = "silver"
const val GOLD_LEVEL = "gold"

/**
 * Fallback minimum spends, kept as strings and passed to the view unchanged when a level lacks
 * `minAccruedSpend`.
 */
const val DEFAULT_MIN_ACCRUED_FOR_BRONZE = "2000"
const val DEFAULT_MIN_ACCRUED_FOR_SILVER = "4000"
const val DEFAULT_MIN_ACCRUED_FOR_GOLD = "7500"

/**
 * Fallback whole-number discount percentages, used when a level is missing or has no
 * `discountPercentage`.
 */
const val DEFAULT_DISCOUNT_FOR_BRONZE = "10"
const val DEFAULT_DISCOUNT_FOR_SILVER = "15"
const val DEFAULT_DISCOUNT_FOR_GOLD = "20"

class ProAccountPaintRewardsPresenter(private val view: ProAccountPaintRewardsContract.View) : ProAccountPaintRewardsContract.Presenter {
    /**
     * Set only by `bindData`, so `onTierAdjustmentHistoryCTAClicked` throws
     * `UninitializedPropertyAccessException` if it runs first.
     */
    private lateinit var cardData: ProAccountPaintRewardsData
    /**
     * Null until the first earning-perks click, then reused.
     */
    private var myAccountB2BAnalyticsLayer: MyAccountB2BAnalyticsLayer? = null

    override fun bindData(cardData: ProAccountPaintRewardsData) {
        this.cardData = cardData
        init()
    }

    private fun init() {
        // The banner is shown only when the flag is on and the remote config image path is
        // non-null; otherwise the banner is left untouched.
        if (Environment.isFeatureActive("EnablePaintRelaunchBanner")) {
            Environment.getFireBaseConfigValue("PaintRelaunchBannerImageUrl")?.let { imageURL ->
                val googleStorageBaseUrl =
                    URL(Environment.getInstance().googleStorageBaseUrl)

                val baseUrl =
                    URL(googleStorageBaseUrl.protocol + "://" + googleStorageBaseUrl.host)
                val imageLink = URL(baseUrl, imageURL)
                view.showPaintRelaunchBanner(imageLink.toString())
            }
        }

        val b2BUserDetails = UserSession.getInstance().b2BUserDetails
        var lastUpdatedYear: String? =
            b2BUserDetails?.proXtraSpendDetails?.currentYearLastUpdatedDate
        // A null or empty update date falls back to the current calendar year; otherwise the
        // stored string is passed through as is.
        if (lastUpdatedYear.isNullOrEmpty()) {
            lastUpdatedYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        }

        // Only a membership under this key with status exactly ACTIVE counts; anything else leads
        // to `hideCard` below.
        val paintRewardsModel = b2BUserDetails?.currentYearMemberships?.get("PROXTRAPAINTREWARDS")?.takeIf {
            it.membershipStatus == "ACTIVE"
        }

        paintRewardsModel?.let {

            // Names are lowercased with `Locale.US` to match the lowercase level constants; if two
            // levels share a name, the later one wins in `toMap`.
            val programLevelMap = it.programLevels?.map { programLevel ->
                programLevel.levelName?.lowercase(Locale.US) to programLevel
            }?.toMap() ?: emptyMap()

            val formattedExpiryDate = DateUtils.formatDate(
                it.currentLevelExpiryDate,
                EXPIRY_DATE_FROM_RESPONSE_FORMAT, EXPIRY_DATE_DISPLAY_FORMAT
            )
            val currentLevelName = it.currentLevelName?.lowercase(Locale.US)
            when (currentLevelName) {
                BRONZE_LEVEL -> {
                    // `substringBefore` drops any decimal part, so "10.00" becomes "10"; the
                    // default applies only when the level or its discount is null.
                    val discountPercentage =
                        programLevelMap[currentLevelName]?.discountPercentage?.let { value ->
                            value.substringBefore(".")
                        } ?: DEFAULT_DISCOUNT_FOR_BRONZE
                    view.setTierDetailsForBronze(discountPercentage, formattedExpiryDate)
                }
                SILVER_LEVEL -> {
                    val discountPercentage =
                        programLevelMap[currentLevelName]?.discountPercentage?.let { value ->
                            value.substringBefore(".")
                        } ?: DEFAULT_DISCOUNT_FOR_SILVER
                    view.setTierDetailsForSilver(discountPercentage, formattedExpiryDate)
                }
                GOLD_LEVEL -> {
                    val discountPercentage =
                        programLevelMap[currentLevelName]?.discountPercentage?.let { value ->
                            value.substringBefore(".")
                        } ?: DEFAULT_DISCOUNT_FOR_GOLD
                    view.setTierDetailsForGold(discountPercentage, formattedExpiryDate)
                }
                else -> {
                    // Any other tier name, including null, gets the plain member layout.
                    view.setTierDetailsForMember()
                }
            }
            view.setYear(lastUpdatedYear)
            // A missing spend is shown as "0.0".
            view.setPaintSpend(it.currentYearSpend ?: "0.0")

            if (it.isLastLevel) {
                view.setTierMaxedOutExperience()
            } else {
                // A missing required amount is sent as "1", and `nextLevelName` may be null.
                view.setAmountToNextTier(
                    it.amtReqToNextLevel ?: "1",
                    it.nextLevelName
                )
            }

            // All three tier rows are filled whatever the current tier is, each value falling back
            // to its own default separately.
            val bronzeData = programLevelMap[BRONZE_LEVEL]
            val bronzeAmount = bronzeData?.minAccruedSpend ?: DEFAULT_MIN_ACCRUED_FOR_BRONZE
            val bronzeDiscount = bronzeData?.discountPercentage?.substringBefore(".") ?: DEFAULT_DISCOUNT_FOR_BRONZE
            view.setPaintTierInfoForBronze(bronzeAmount, bronzeDiscount)

            val silverData = programLevelMap[SILVER_LEVEL]
            val silverAmount = silverData?.minAccruedSpend ?: DEFAULT_MIN_ACCRUED_FOR_SILVER
            val silverDiscount = silverData?.discountPercentage?.substringBefore(".") ?: DEFAULT_DISCOUNT_FOR_SILVER
            view.setPaintTierInfoForSilver(silverAmount, silverDiscount)

            val goldData = programLevelMap[GOLD_LEVEL]
            val goldAmount = goldData?.minAccruedSpend ?: DEFAULT_MIN_ACCRUED_FOR_GOLD
            val goldDiscount = goldData?.discountPercentage?.substringBefore(".") ?: DEFAULT_DISCOUNT_FOR_GOLD
            view.setPaintTierInfoForGold(goldAmount, goldDiscount)
        } ?: run {
            // Reached when there is no active paint-rewards membership.
            view.hideCard()
        }
    }

    override fun onPaintSpendToolTipClicked() {
        view.showPaintSpendInfo()
    }

    override fun onTierAdjustmentHistoryCTAClicked() {
        view.showTierAdjustmentHistoryView(cardData.tierAdjustmentHistoryList)
    }

    override fun onTierQualificationDetailsCTAClicked() {
        view.showTierQualificationDetailsView()
    }

    override fun onProXtraTermsAndConditonsCTAClicked() {
        view.showProXtraTermsAndConditons()
    }

    override fun onEarningPerksCTAClicked() {
        trackEarningPerksCTAClicked()
        view.switchToPerksTab()
    }

    private fun trackEarningPerksCTAClicked() {
        // Creates the layer on first use, which is why the `!!` below cannot meet null.
        myAccountB2BAnalyticsLayer ?: run {
            myAccountB2BAnalyticsLayer = MyAccountB2BAnalyticsLayer(AnalyticsBaseLayer())
        }
        val eventName = "pricing: earning perks link"
        myAccountB2BAnalyticsLayer!!.trackEvent(eventName)
    }
}
