package com.garbetor.graphpip.cards.buybox

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.core.text.HtmlCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.MSBItemModel

/**
 * Presenter for the buy box card. It holds fulfillment, promotion and delivery countdown state for
 * the view.
 */
class BuyBoxPresenter(
    val view: BuyBoxContract.View,
    val analyticsLayer: PIPAnalyticsLayer?,
    val pipSensorData: String
) : BuyBoxContract.Presenter {

    var priceTypeForAnalytics: String? = null
    /**
     * Bound to the main looper so the runnable can update the view directly.
     */
    var detaHandler: Handler = Handler(Looper.getMainLooper())
    var detaRunnable: Runnable
    var strSelectedBoxTile: String = ""
    var detaDate: String? = null
    var estimatedShippingDay: String = ""
    var detaMins: Int = 0
    var detaHrs: Int = 0
    var bodfsDeliveryZipCode: String? = null
    /**
     * Must be set through setBuyBoxCardData before the DETA runnable runs, because the runnable
     * reads it.
     */
    lateinit var buyboxItemData: BuyBoxItemData
    var isApiCallMade: Boolean = false
    var isDETATimerRunning: Boolean = false
    var isAppliancePromoActive: Boolean = false
    var isNonAppliancePromoActive: Boolean = false
    var isDefaultPromotionActive: Boolean = false
    var promotionUrl: String? = null
    var promotionType: String? = null
    var promotionLength: String? = null
    var promotionStartDate: String? = null
    var promotionEndDate: String? = null
    var promotionOffer: String? = null
    var bopisAvailabilityStatus = false
    var bossAvailabilityStatus = false
    var sthAvailabilityStatus = false
    var bodfsAvailabilityStatus: String? = null
    var sthDeliveryZipCode: String? = null
    var applianceAvailabilityStatus: String? = null
    var applianceDeliveryZipCode: String? = null
    var rebateDescription: String? = null
    var priceMap: HashMap<String, String>? = null
    var protectionPlanSku: String? = null
    var protectionPlanCategory: String? = null
    var protectionPlanPrice: Float? = null
    var isBossBopisOOS: Boolean = false
    var fulFillmentOptionsForBOGO: String? = null
    var isBopisActive: Boolean = false
    var isBossActive: Boolean = false
    var isSTHActive: Boolean = false
    var isEXPActive: Boolean = false
    var isApplianceActive: Boolean = false
    var isLiveGoodActive: Boolean = false
    var currentCartData: MutableMap<String, ArrayList<MSBItemModel>> = mutableMapOf()
    var inbetweenDate: Boolean = false
    var plccTypeForAnalytics: String? = null
    var countDownTimer: CountDownTimer? = null

    init {
        // Counts the delivery cut-off down once a minute and refreshes the STH message
        detaRunnable = object : Runnable {
            override fun run() {
                AppLogger.d(BuyBoxPresenter::class.java.simpleName, " DETA " + System.currentTimeMillis())
                // When minutes run out but hours remain, one hour is borrowed as 60 minutes so the
                // countdown can continue.
                if (detaMins == 0) {
                    if (detaHrs != 0) {
                        detaMins = 60
                        detaHrs--
                    }
                }
                // Ticks only while time remains. With 0 hrs it stops once detaMins reaches 1, so
                // the last shown value is 1 min. Each tick takes one minute off before the message
                // is built, e.g. 2 hrs 0 mins becomes 1 hr 59 mins.
                if ((detaHrs == 0 && detaMins > 1) || (detaHrs > 0 && detaMins > 0)) {
                    detaMins--
                    isDETATimerRunning = true
                    if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                        val resources = THDApplication.getInstance().resources
                        val strBodfsMsg1 = String.format(resources.getString(R.string.sth_delivery_with_in_hours),
                            (if (detaHrs != 0) "$detaHrs" + if (detaHrs > 1) " hrs " else " hr " else " ") + if (detaMins != 0) "$detaMins" +
                                    if (detaMins > 1) " mins " else " min " else " ",
                            detaDate + "", bodfsDeliveryZipCode + "")
                        var strBodfsFulfillmentMsg = strBodfsMsg1
                        // With store inventory for STH, the quantity line from the first location
                        // goes above the countdown text, joined by an HTML break.
                        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment)) {
                            val sthInventoryMessage = String.format(resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                                buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString(),
                                bodfsDeliveryZipCode.toString())
                            strBodfsFulfillmentMsg = "$sthInventoryMessage<br/>" +
                                    String.format(resources.getString(R.string.sth_delivery_with_in_hours),
                                        (if (detaHrs != 0) "$detaHrs" + if (detaHrs > 1) " hrs " else " hr " else " ") +
                                                if (detaMins != 0) "$detaMins" + if (detaMins > 1) " mins " else " min " else " ",
                                        detaDate + "", bodfsDeliveryZipCode + "")
                        }
                        view.setSthMsg1(HtmlCompat.fromHtml(strBodfsFulfillmentMsg, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        // Reschedules itself only while the feature flag is on and time remains.
                        // Otherwise the runnable ends without posting again, and
                        // isDETATimerRunning keeps its last value.
                        detaHandler.postDelayed(this, 60000)
                    }
                }
            }
        }
    }

    override fun getBuyBodItemData(): BuyBoxItemData = buyboxItemData

    /**
     * Stores the card data before populating the views, because populateBuyBoxViews reads
     * buyboxItemData.
     */
    override fun setBuyBoxCardData(cardData: BuyBoxItemData) {
        buyboxItemData = cardData
        populateBuyBoxViews()
    }

}
