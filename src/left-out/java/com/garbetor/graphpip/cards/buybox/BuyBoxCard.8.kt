package com.garbetor.graphpip.cards.buybox

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.CustomEditTextListner
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph

class BuyBoxCard : CardBaseView<BuyBoxItemData>(), BuyBoxContract.View,
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener ,
    TextView.OnEditorActionListener {
    /**
     * Nullable and cast to PIPActivityGraph where used. The casts throw if it is still null or
     * holds another AbstractActivity type.
     */
    private var activity: AbstractActivity? = null
    /**
     * Must be assigned before any listener fires. Reading a lateinit property before assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var buyboxCardPresenter: BuyBoxContract.Presenter
    override fun getCardLayoutId(): Int {
        return R.layout.card_pip_buybox_migration
    }
    override fun setAnalytics() {
        (activity as PIPActivityGraph).trackAnalytics()
    }

    /**
     * This card does not register for events.
     */
    override fun getCardRegistersForEvents(): Boolean {
        return false
    }

    override fun getStickToBorders(): Boolean {
        return true
    }

    override fun getCardIsTransparent(): Boolean {
        return false
    }

    /**
     * Routes taps by view id, and a null view matches no branch. Most branches hand off to the
     * presenter, and a few open activity screens directly.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_bb_addtocart -> {
                buyboxCardPresenter.onAddToCartClickFromBuyBelt()
            }
            R.id.buyOptionsDialogBtnPickUp -> {
                buyboxCardPresenter.onBopisTileClick()
            }
            R.id.buyOptionsDialogBtnShipToHome -> {
                buyboxCardPresenter.onSthTileClick()
            }
            R.id.buyOptionsDialogBtnShipToStore -> {
                buyboxCardPresenter.onBossTileClick()
            }
            R.id.buyOptionsDialogBtnExpressDelivery -> {
                buyboxCardPresenter.onExpressTileClick()
            }
            R.id.button_quantity_plus -> {
                val quantity = findViewById<CustomEditTextListner>(R.id.editText_quantity).text.toString()
                // An empty field is ignored. Non-numeric text reaching parseInt would throw
                // NumberFormatException, so the field is expected to hold digits only.
                if (StringUtils.isNotEmpty(quantity)) {
                    val itemCount = Integer.parseInt(quantity)
                    // 999 is the upper bound: at 999 the value is left unchanged and only the plus
                    // icon is disabled, so the count never goes past 999. Typing can still set any
                    // value, since only this button checks the bound.
                    if (itemCount != 999) {
                        findViewById<ImageView>(R.id.imageView_plusIcon).isEnabled = true
                        // The text is changed before the presenter is notified, so the presenter
                        // reads the new count, e.g. 4 becomes 5 and then notifyQuantityChange
                        // runs.
                        findViewById<CustomEditTextListner>(R.id.editText_quantity).setText(Integer.toString(itemCount + 1))
                        buyboxCardPresenter.notifyQuantityChange()
                    } else {
                        findViewById<ImageView>(R.id.imageView_plusIcon).isEnabled = false
                    }
                }
            }
            R.id.button_quantity_beside_rebate -> {
                buyboxCardPresenter.onValidThroughClick()
            }
            R.id.button_quantity_below_rebate -> {
                buyboxCardPresenter.onValidThroughClick()
            }
            R.id.button_quantity_minus -> {
                val quantity = findViewById<CustomEditTextListner>(R.id.editText_quantity).text.toString()
                if (StringUtils.isNotEmpty(quantity)) {
                    val itemCount = Integer.parseInt(quantity)
                    // 1 is the lower bound: at 1 the minus icon is disabled and the value stays,
                    // so the count never drops to 0 through this button.
                    if (itemCount != 1) {
                        findViewById<ImageView>(R.id.imageView_minusIcon).isEnabled = true
                        findViewById<CustomEditTextListner>(R.id.editText_quantity).setText(Integer.toString(itemCount - 1))
                        buyboxCardPresenter.notifyQuantityChange()
                    } else {
                        findViewById<ImageView>(R.id.imageView_minusIcon).isEnabled = false
                    }
                }
            }
            R.id.buyBoxCardAppliance_changeZipCode -> {
                onAppliancChangeZipCodeClick()
            }

            R.id.button_oos_notifyme -> {
                buyboxCardPresenter.onBBTOutOfStockNotifyClick()
            }
            R.id.button_appliance_check -> {
                buyboxCardPresenter.checkApplianceAvailability()
            }
            R.id.hdppbutton_learnmore -> {
                buyboxCardPresenter.onHdppLearnMoreClick()
            }
            R.id.listViewRow_shipping_text -> {
                buyboxCardPresenter.onDeliveryOptionsClick()
            }

            // All of these store-related views lead to the same nearby-store check.
            R.id.button_check_nearby_stores, R.id.button_map_store, R.id.tooltext_store_availability, R.id.button_first_pickup, R.id.button_quantity_updatestore -> {
                buyboxCardPresenter.onCheckNearbyClick()
            }

            R.id.tooltext_rebate -> {
                buyboxCardPresenter.onRebateClick()
            }

            // special buy of the day takes precedence over special buy of the week
            R.id.tooltext_special_buy -> {
                // Order matters: an item that is both a day and a week special buy opens the list
                // with IS_FROM_SBOTD. If it is neither, the click does nothing.
                if (buyboxCardPresenter.isSBOTDItem()) {
                    openSBOTDPLP("IS_FROM_SBOTD")
                } else if (buyboxCardPresenter.isSBOTWItem()) {
                    openSBOTDPLP("IS_FROM_SBOTW")
                }
            }

            R.id.textView_save_percentage -> {
                buyboxCardPresenter.onSavePercentageClick()
            }

            R.id.map_pricingdetails -> {
                onMapPricingDetailsClick()
            }
            R.id.buyBoxCardAppliance_getItDelivered -> {
                buyboxCardPresenter.onChangeZip()
            }
            R.id.buyBoxClassicOptions -> {
                (activity as PIPActivityGraph).launchPIPPreferredPricingSheet()
            }
            R.id.rebateShippingOptionPhone -> {
                (activity as PIPActivityGraph).launchPIPDeliveryHowItWorks()
            }

            R.id.viewTextDrawable, R.id.imageViewCurbsideHowItWorks -> {
                (activity as PIPActivityGraph).launchPIPCurbsideHowItWorks()
            }

            // scroll the matching input field into view
            R.id.editText_appliance_zipcode -> {
                (activity as PIPActivityGraph).scrollToAnyView(findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode))
            }

            R.id.editText_quantity -> {
                (activity as PIPActivityGraph).scrollToAnyView(findViewById<CustomEditTextListner>(R.id.editText_quantity))
            }

            R.id.editText_oos_emailid -> {
                (activity as PIPActivityGraph).scrollToAnyView(findViewById<CustomEditTextListner>(R.id.editText_oos_emailid))
            }

            R.id.imageView_instant_checkout  -> buyboxCardPresenter.onInstantCheckoutButtonClick()
            R.id.textView_instant_checkout_settings  -> launchInstantCheckoutSettingsActivity()
            R.id.textViewInstantCheckoutCheckout  -> launchInstantCheckoutSettingsActivity()
            R.id.schedule_a_measureContainer -> launchScheduleAMeasureWebView()
        }
    }
    /**
     * Only the protection plan checkbox is handled. Changes from other compound buttons are
     * ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.hdppcheckbox_addtohome -> {
                buyboxCardPresenter.onHdppCheckbox(isChecked)
            }
        }
    }
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // These are the same three fields handled in onClick, so focus and tap both bring the
        // field into view.
        when (v?.id) {

            R.id.editText_appliance_zipcode -> {
                (activity as PIPActivityGraph).scrollToAnyView(v)
            }

            R.id.editText_quantity -> {
                (activity as PIPActivityGraph).scrollToAnyView(v)
            }

            R.id.editText_oos_emailid -> {
                (activity as PIPActivityGraph).scrollToAnyView(v)
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Go action is handled. Other actions, and Go from unlisted fields, fall through
        // to false so the system applies its default handling.
        if(actionId == EditorInfo.IME_ACTION_GO) {
            when(v?.id) {
                R.id.editText_appliance_zipcode , R.id.editText_appliance_zipcode_below -> {
                    // The keyboard is hidden before the matching button is clicked, so the click
                    // runs through the same onClick path as a real tap. Both appliance zip fields
                    // trigger the single check button.
                    hideKeyboard()
                    findViewById<Button>(R.id.button_appliance_check).performClick()
                    return true
                }
                R.id.editText_oos_emailid -> {
                    hideKeyboard()
                    findViewById<Button>(R.id.button_oos_notifyme).performClick()
                    return true
                }
                R.id.editText_quantity -> {
                    hideKeyboard()
                    findViewById<Button>(R.id.button_bb_addtocart).performClick()
                    return true
                }
            }
        }
        // Returning true above marks the action as consumed, so the system takes no further action
        // for it.
        return false /** Returning FALSE allows the system to handle the action **/
    }
}
