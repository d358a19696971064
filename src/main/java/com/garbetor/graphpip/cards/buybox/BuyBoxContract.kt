/*
 * Declares two nested interfaces and an enum for the buy box card. View is a large surface of
 * display commands. Most of them come as show/hide, enable/disable and set calls for the price,
 * pickup, ship-to-home, express, out-of-stock, appliance, promotion and gift card areas. A few
 * readers such as editTextQty, applianceZipCode and emailId hand user input back as Strings.
 * Presenter receives the card data through setBuyBoxCardData, exposes it again as buyBodItemData
 * and takes user actions such as tile clicks and add to cart. SavingsImage ties each savings badge
 * kind to one drawable resource, and the view receives that badge through setSpecialBuyImage.
 */
package com.garbetor.graphpip.cards.buybox

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.garbetor.R
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData

interface BuyBoxContract {
    /**
     * Every member is abstract with no default body, so each implementer must provide all of them,
     * including the read-only properties.
     */
    interface View {

        /**
         * The message is a Spanned, so callers can pass styling spans along with it, while the
         * date arrives as plain text.
         */
        fun showBossWithEstimatedShipDates(deliveryDate: String, deliveryMessage: Spanned)
        fun showBopisLimitedQtyCurrentStore(bopisStockLabel: String)
        fun showBopisOOSCurrentStoreAndLimitedNearby(storeName: String)
        /**
         * bopisnearByStoreQty is an Int count, while both labels arrive as finished Strings.
         */
        fun showBopisStoreOnlySku(bopisStockLabel: String, bopisNearbyText: String, bopisnearByStoreQty: Int)
        fun disableAddToCart()
        fun disableEditTextQty()
        fun disableImgVwMinusIcon()
        fun disableImgVwPlusIcon()
        /**
         * The quantity is read back as text, so callers must parse it before passing a number to
         * Presenter.buyBoxCommonAddToCartButtonClicked, which takes an Int.
         */
        val editTextQty: String
        fun setAnalytics()
        fun showExpressStockMsg2()
        fun hideExpressStockMsg2()
        fun showBossNotAvailableForItem()
        fun hideSpecialBuyPrice()
        fun showBossStockMsg3()
        fun hideBossStockMsg3()
        fun showImageViewSthStockAlert1()
        fun setBossStockMsg3TextColorYellow()
        fun hideExpressGetby()
        fun showExpressGetby()
        fun showBossForExcludedShipStores()
        /**
         * This is overloaded with the String version on the next line. Kotlin picks the overload
         * by the argument's static type, so a String argument selects the other one even though
         * both types are CharSequence.
         */
        fun setExpressStockMsg1(padStoreName: Spanned)
        fun setExpressStockMsg1(text: String)
        fun setExpressStockMsg2(text: Spanned)
        fun setConstraintLayoutBopisBOSSActiveUnselectedDrawable()
        fun hideBulkPrice()
        fun setBopisTitle(title: String)
        fun setBossStockMsg3(padStoreName: Spanned)
        fun hideExpressPrice()
        fun showExpressPrice()
        fun hideInstantCheckoutLayout()
        fun disableConstraintLayoutBoss()
        fun setBossDate(nominalDeliveryDate: String)
        fun hideBossCurbsidePickup()
        fun setExpressPriceAsGreen()
        fun setExpressPrice(expressPrice: String)
        fun setConstraintLayoutBopisBOSSInactiveDrawable()
        fun hideOOSStoreChange()
        fun hideConstraintLayoutBopis()
        fun showConstraintLayoutBopis()
        fun hideBuyBoxTDQ()
        fun showBopisCurbsidePickup()
        fun hideBopisCurbsidePickup()
        fun showOOSStoreChange()
        fun hideOOSAlertImgVw2()
        fun showOOSAlertImgVw2()
        fun enableAddToCart()
        fun showOOSEmailId()
        fun applianceZipCodeCheckFailed()
        fun showBuyBoxTDQ()
        fun setFinalPrice(finalPrice: String, finalPriceUnit: String)
        fun setStrikeTrhuFinalPrice(price: String, unit: String)
        fun setMoreInfoIconToFinalPrice()
        /**
         * Takes a SpannableString, which, unlike a plain Spanned, lets the receiver attach further
         * spans, together with an Int index.
         */
        fun showFinancingMessageWithInfoIcon(message: SpannableString, index: Int)
        fun hideSthZIP()
        fun showSthZIP()
        fun setSthStockMessage1(message: Spanned)
        fun showSthStockMessage1()
        fun showBulkPrice(bulkPriceMeasureFrom: String, bulkPrice: String, bulkPriceMeasureTo: String)
        fun showSthDate()
        fun disableConstraintLayoutExpressdelivery()
        /**
         * This is a query rather than a command: it returns connectivity as a Boolean to the
         * caller.
         */
        fun isNetworkConnectedOrConnecting(): Boolean
        fun setSpecialBuyPrice(specialBuyPrice: String)
        fun setApplianceZipCodeEditTextKeyChangeListener()
        fun hideActivityProgress()
        fun hideKeyboard()
        fun showConstraintLayoutBoss()
        fun hideConstraintLayoutBoss()
        fun showOOSNotifyMe()
        fun hideFinalPrice()
        fun setSthPrice(sthPrice: String)
        fun hideFinalPriceLayout()
        fun showEarliestDeliveryDateLayout()
        /**
         * Takes the enum constant rather than a raw id, so the drawable comes from
         * SavingsImage.resId.
         */
        fun setSpecialBuyImage(savingsImage: SavingsImage)
        val deviceId: String
        fun showFinancingOptionsDivider()
        fun hideFinancingOptionsDivider()
        fun performHapticFeedback()
        fun setConstraintLayoutBopisBOSSActiveSelectedDrawable()
        fun hideConstraintLayoutDeliverymsgExp()
        fun setConstraintLayoutExpDeliveryInactiveDrawable()
        /**
         * itemId and bossDeliveryAddressId may be null. quantity and bossEstimatedShipDate are
         * non-null primitives, so a caller without a ship date must still pass some Long.
         */
        fun launchOrderReviewPage(itemId: String?, quantity: Int, bossDeliveryAddressId: String?, bossEstimatedShipDate: Long)


        fun showSthMsg1()
        fun showSthStockMsg2()
        fun hideSthMsg1()
        fun hideSthStockMsg2()
        fun hideSthDate()
        fun populateLiveGoodsLayoutOutSeason(finalStoreName: String)
        fun populateLiveGoodsLayoutInSeason(finalStoreName: String)

        fun hideLiveGoodsLayout()
        fun showBopisOOSAtCurrentStore(storeName: String)
        fun showBossNotSoldInStores()
        fun showBopisNotSoldAtCurrentStore(storeName: String)
        fun hideOOSMsg2()
        fun hideOOSMsg4()
        fun hideOOSNotifyMe()
        fun hideOOSEmailId()
        fun showOOSLayout()
        fun hideOOSLayout()


        /**
         * This and getTextAddToCartButton are separate abstract getters, and nothing in the
         * contract ties their results together.
         */
        fun getAddToCartButtonText(): String
        fun getTextAddToCartButton(): String
        fun showFreeDeliveryApplianceOnExceedingThresholdMessage()
        fun showMapPricingInfoMessage()
        fun showMapPricingInfoMessageMapAboveOriginal()
        fun showContactLocalStorePriceMessage(storeId: String)
        fun showFreeDeliveryApplianceMessage()
        fun showApplianceInfoWithBackorderMsg(availabilityDate: String, applianceDeliveryZipCode: String)
        fun showApplianceInfoWithDeliveryDate(availabilityDate: String, applianceDeliveryZipCode: String)
        fun setApplianceZipCodeGrey()
        fun showApplianceOOSError(applianceDeliveryZipCode: String)
        fun hideApplianceErrorMsg()
        val applianceZipCode: String
        fun showValidZipcodeError()
        fun setCounterTime(timer: Spanned)
        fun fetchCartItems(mNumberOfCartItem: Int)
        fun fetchInstantCheckoutDetails(qty: Int)
        fun handleLogonFailure()
        fun startCartActivity(storeId: String)
        fun setupStickyHeaderCartView(showCartIcon: Boolean)
        /**
         * Takes six positional values, including two adjacent Booleans, isBuyInStoreCheckNearBy
         * and isBoss. Named arguments keep those two from being swapped unnoticed.
         */
        fun constructIntentDataForNearByStores(itemId: String, isBuyInStoreCheckNearBy: Boolean, isBoss: Boolean, pickupStoreId: String, pickupInventory: Int, bopisDate: String)
        fun showBackOrderedBoss(finalStoreName: Spanned)
        fun showBossShippingInfo(bossDeliveryMessage: Spanned)
        /**
         * Like editTextQty, this returns the quantity as a String and not as a number.
         */
        fun getQty(): String
        fun hideConstraintLayoutQty()
        fun showConstraintLayoutQty()
        fun disableConstraintLayoutSth()
        fun enableConstraintLayoutSth()
        fun setSthZIPText(message: String)
        fun setQtyEditTextKeyChangeListener()
        fun setOOSEmailId(userEmail: String)
        fun setOOSEmailIdKeyChangeListener()
        fun setQtyTextChangeListener()
        fun showOOSMsg2()
        fun isValidEmail(): Boolean
        /**
         * Accepts null, so a caller with no quantity can pass that through without substituting a
         * default.
         */
        fun setEditTextQty(quantity: String?)
        fun showCalculator(buyBoxData: PIPCalculatorCardItemData)
        fun hideCalculator()
        fun setImageViewExpressStatusActiveDrawable()
        val emailId: String
        /**
         * Only totalLength is non-null, and the other five Strings may be null.
         * mIsStandardPromotion is text here, while launchPromotionWebPage takes
         * isStandardPromotion as a Boolean.
         */
        fun launchFinancingDetailsBottomTray(formattedPrice: String?, length: String?, totalLength: String, startDate: String?, endDate: String?, mIsStandardPromotion: String?)
        fun setExpressGetByAsGrey()
        fun setSthGetByColorInactive()

        fun setExpressTitleBlack()
        fun updateQuantityInActivity()
        fun setConstraintLayoutSthInactiveDrawable()
        fun setConstraintLayoutSthActiveSelectedDrawable()
        fun setConstraintLayoutSthActiveUnselectedDrawable()
        fun hideHdppLayout()


        fun updateAlertMessage1Visibility(visibility: Boolean)
        fun updateAlertMessage2Visibility(visibility: Boolean)
        fun updateAlertMessage3Visibility(visibility: Boolean)

        fun hideSthChangeStore()
        fun showSthPrice()



        /**
         * This returns an Int to the caller rather than Unit.
         */
        fun setTextColorAsOrange(): Int
        fun launchPromotionWebPage(isStandardPromotion: Boolean, promotionUrl: String)
        fun hideBossDate()
        fun hideDeliveryMsgSth()
        fun showDeliveryMsgSth()
        fun launchCart()
        fun updateAddToCartLayout(address: String)
        fun updateInstantCheckout()
        fun hidePriceLayout()
        fun showPriceLayout()
        fun updateAlertMessageVisibility(shouldShow: Boolean)

        fun hideMSBDivider()
        fun showMSBDivider()
        fun hidePreferredPricingGroup()
        fun showPreferredPricingGroup()
        fun hideRebateLayout()
        fun hidePlccDivider()
        fun showPlccDivider()
        fun hideSavingsImage()
        fun hideFinancingPromotionLayout()
        fun showFinancingPromotionLayout()
        fun showDividerFinancingPromotion()
        fun hidePercentageAndDollarOff()
        fun hideRebateDescription()

        fun setImageViewExpressStatusInactiveDrawable()
        fun showActivityProgress()
        fun showExpressDate()
        fun hideExpressDate()
        fun showSpecialBuyofTheDayTimer()
        fun hideSpecialBuyofTheDayTimer()
        fun setExpressPriceAsBlack()
        fun setExpressDate(expressDate: String)
        fun setExpressTitleGrey()
        fun setConstraintLayoutExpDeliveryActiveUnselectedDrawable()
        fun setConstraintLayoutExpDeliveryActiveSelectedDrawable()
        /**
         * Both arguments are nullable, unlike setFinalPrice, so the implementer must handle a
         * missing price or unit.
         */
        fun setCasePrice(casePrice: String?, casePriceUnit: String?)
        fun hideCasePrice()
        fun launchHdppBottomView(skuId: String)
        fun disableConstraintLayoutBopis()
        fun showConstraintLayoutSth()
        fun hideConstraintLayoutSth()
        fun setSthTitleColorInactive()
        fun setExpressTitle(message: String)
        fun hideEarliestDeliveryDateLayout()

        fun showConstraintLayoutDeliverymsgBOPIS()
        fun hideConstraintLayoutDeliverymsgBOPIS()

        fun showBopisOOSAtAllStores()
        fun showBopisWithSufficientQtyInStore(bopisLabelTextForPDP: String, bannerText: String)
        fun showBopisNotInCurrentStoreSufficientQtyNearby(storeDeliveryMessage: String, storeQty: String, storeName: String)
        fun showCovid19Messaging()
        fun setBopisInfoLine2FontSmall()
        fun setBopisInfoLine1FontSmall()
        fun hideCovid19Messaging()

        fun setTextAddToCartButton(text: String)
        fun setTextExpressGetby(string: String)
        fun hideWasPrice()
        fun setTurnOnInstantCheckout()
        fun showInstantCheckoutLayout()
        fun showInstantCheckoutValidDetails(builder: SpannableStringBuilder)
        fun showPercentageAndDollarOff(percentage: String, saveDollar: String)

        fun enableConstraintLayoutBoss()

        fun showPercentageOff(percentage: String)



        fun setSthGetbyText(message: String)
        fun showRebateDescription(rebateInfoDescription: String)
        fun hidePromotionValidity()

        fun showDisabledBopis()
        fun showRebateLayout()
        fun showRebatePrice(rebateAmount: String)
        fun hideRebatePrice()
        fun showSthChangeStore()
        fun setSthTitleColorActive()
        fun updatePIPMSBFulfillment(irpsMsbFulfillment: String)
        fun hideMapPricing()

        fun showBossCurbsidePickup()
        fun setBopisStockMsg3(alert2PadStoreName: Spanned)
        /**
         * Takes a concrete HashMap rather than Map, so a caller holding a read-only Map must copy
         * it into a HashMap first. onPriceDetailsClick has the same requirement.
         */
        fun onInstantRebateDetailsClick(rebate: HashMap<String, String>, thdInstantRebateLongDescription: String)
        fun setSthDate(date: String)

        fun hideBopisStockMsg3()

        fun onPriceDetailsClick(urgencyPrice: HashMap<String, String>)
        fun setExcludedShipStatesHomeMsg(excludedShipStates: String)
        fun setExcludedShipStatesHomeAndStoreMsg(excludedShipStates: String)
        fun setExcludedShipStatesStoreMsg(excludedShipStates: String)
        fun showFinancingPriceText(financePrice: String)
        fun showFinancingMessage(financeLabel: Spanned)
        /**
         * Focusable, clickable and enabled states are set by three separate calls, and each takes
         * its own isAlertMessage3 flag.
         */
        fun setFinancingFocusable(isAlertMessage3: Boolean)
        fun setFinancingClickable(isAlertMessage3: Boolean)
        fun showOnlineSkuLayout()
        fun setFinancingMessageEnable(isAlertMessage3: Boolean)
        /**
         * A CharSequence parameter accepts both a plain String and a styled Spanned.
         */
        fun showHdppLayout(payWithHdppZip: CharSequence)
        /**
         * Receives the whole BuyBoxItemData plus an isSBOTD flag; Presenter exposes a matching
         * flag as isSBOTDItem.
         */
        fun launchPIPPricingInfo(mBuyBoxCardItem: BuyBoxItemData, isSBOTD: Boolean)
        /**
         * Takes eight positional parameters, six of them Strings in a row. qty and productPrice
         * are text here, whereas the presenter's add-to-cart takes quantity as an Int.
         */
        fun launchPIPChangeZip(
            fromTileOption: String,
            bodfsEligible: Boolean,
            qty: String,
            productPrice: String,
            itemId: String,
            category: String,
            subCategory: String,
            hashCode: Int
        )

        fun showPromotionValidityToday()
        fun showPromotionValidityTomorrow()
        fun setOOSMsg2(finalStoreName: String)
        fun setOOSMsg1(oosMsg: String)
        fun showOOSNotifySuccess()
        fun showOOSNotifyErrorMessage()
        fun showOOSIncorrectEmailIdError()
        fun showATCLoading()
        /**
         * msg is nullable, unlike the arguments of the other add-to-cart toasts, which take none.
         */
        fun showATCCustomErrorToast(msg: String?)
        fun showATCServerErrorToast()
        fun showATCGenericErrorToast()
        fun showATCExcludeMsg()
        fun showATCLocalizedstoreMsg()
        fun showATCProductUnavailableMsg()
        fun setWasPrice(wasPricing: String)
        fun setSthMsg1(sthstockmesaage: Spanned)
        fun setSthStockMsg2(padStoreName: Spanned)
        fun setSthPriceTextColorGreen()
        fun setSthPriceTextColorGrey()
        fun hideConstraintLayoutDeliveryMsgSth()
        fun showConstraintLayoutDeliveryMsgSth()
        fun hideSthPrice()
        fun setSthGetByColorActive()
        fun showSthStatusActiveDrawable()
        fun showSthStatusInactiveDrawable()
        fun hideBuyBoxTiles()
        fun showBuyBoxTiles()
        fun enableConstraintLayoutBopis()
        fun enableConstraintLayoutExpressdelivery()
        fun showConstraintLayoutDeliverymsgExp()
        fun hideConstraintLayoutDeliverymsgBOSS()
        fun showConstraintLayoutDeliverymsgBOSS()


        fun makePIPRequest()
        /**
         * brioContent is required, but brioInstructions may be null rather than an empty list.
         */
        fun populateBrioView(brioContent: String, brioInstructions: List<String>?)
        fun populateDiscontinuedItemView()
        fun populateScheduleAMeasureView()
        fun updateBopisNearBy(isBopisNearBy: Boolean, isStoreOnlySKU: Boolean, bopisNearby: String, instoreNearby: String)
        /**
         * msbPromotionItemIds and msbPromo are required, while title may be null.
         */
        fun showMultiBulkContainerLayout(itemId: String, msbPromotionItemIds: List<String>, title: String?, msbPromo: MSBPromo)
        fun setBopisTitleColorAsGrey()
        fun updateBogoGiftCardStatus(isAdded: Boolean)
        fun setBOGOMultiGiftDataFromCollectionPage()
        /**
         * Accepts a null BOGOPromo, and so does showSingleFreeBogoGiftCard, although its bogoData
         * is non-null.
         */
        fun updateBogoMultiGiftCardStatus(bogoPromo: BOGOPromo?)
        fun showBopisStockMsg3()
        fun showMultiBogoGiftCard()
        fun showSingleFreeBogoGiftCard(bogoData: PIPRecommendedItem, bogoPromo: BOGOPromo?)
        fun hideMultiBogoGiftCard()
        fun hideSingleBogoGiftCard()

        fun showMultiBulkTrackerLayout()
        fun hideMultiBulkTrackerLayout()
        fun hideMultiBulkContainerLayout()
        fun setApplianceZipCodeEditText(applianceDeliveryZip: String)
        fun enableSthZIP()
    }

    /**
     * Each constant carries the drawable resource id of its badge. For example, SBOTD yields
     * R.drawable.ic_sbotd and SPECIAL_BUY yields R.drawable.pricing_badges_sbotd, so these are
     * distinct constants with distinct drawables.
     */
    enum class SavingsImage(val resId: Int) {
        SBOTD(R.drawable.ic_sbotd),
        SBOTW(R.drawable.ic_sbotw),
        SPECIAL_BUY(R.drawable.pricing_badges_sbotd),
        OVERSTOCK_SAVINGS(R.drawable.pricing_badges_os),
        NEW_LOWER_PRICE(R.drawable.pricing_badges_nlp),
        CLEARANCE_SAVINGS(R.drawable.pricing_badges_clearance);
    }

    /**
     * This is the action side of the contract. Data enters through setBuyBoxCardData, and the View
     * calls these methods for clicks, quantity changes and gift card choices. registerForEvents
     * and unregisterForEvents are declared as a pair.
     */
    interface Presenter {

        /**
         * Takes non-null BuyBoxItemData, and the read-only buyBodItemData property returns the
         * same type.
         */
        fun setBuyBoxCardData(exctractData: BuyBoxItemData)
        fun registerForEvents()
        fun unregisterForEvents()
        /**
         * The zip code arrives as a String, matching View.applianceZipCode and View.setSthZIPText.
         */
        fun updateBuyBoxTiles(zipCode: String)
        val buyBodItemData: BuyBoxItemData

        fun onCheckNearbyClick()
        fun onValidThroughClick()
        fun onChangeZip()
        fun onDeliveryOptionsClick()
        fun onRebateClick()
        fun onHdppLearnMoreClick()
        fun onSavePercentageClick()
        /**
         * quantity is an Int, so text from View.getQty or editTextQty has to be converted first.
         */
        fun buyBoxCommonAddToCartButtonClicked(quantity: Int, fromSticky: Boolean)
        fun checkApplianceAvailability()

        fun onAddToCartClickFromBuyBelt()

        fun onBossTileClick()
        fun onExpressTileClick()
        fun onSthTileClick()
        fun onBopisTileClick()
        fun onInstantCheckoutButtonClick()

        fun onBBTOutOfStockNotifyClick()
        fun setCountDownTimer()

        /**
         * isSelected carries the checkbox state after the change.
         */
        fun onHdppCheckbox(isSelected: Boolean)
        fun notifyQuantityChange()
        fun populateInstantCheckout()
        /**
         * isSBOTDItem and isSBOTWItem are read-only Booleans, while needNewSBOTDRequest is a
         * function and is evaluated on each call.
         */
        val isSBOTDItem: Boolean
        val isSBOTWItem: Boolean
        fun needNewSBOTDRequest(): Boolean

        /**
         * onBOGOGiftSelected and onBOGOGiftAdded both take the checked state as a Boolean.
         */
        fun onBOGOGiftSelected(isChecked: Boolean)
        fun onBOGOGiftAdded(isChecked: Boolean)
    }
}
