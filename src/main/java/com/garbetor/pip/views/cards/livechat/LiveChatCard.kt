/*
 * A card view that, once bound to live-chat item data, makes its chat container start a chat for
 * that item. With no data it logs an error and hides itself, and it binds no click handler.
 */
package com.garbetor.pip.views.cards.livechat

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.utils.LiveChatUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView

class LiveChatCard : CardBaseView<PIPLiveChatItemData> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
    }

    override fun onBindData(cardData: PIPLiveChatItemData?) {

        // A null here also arrives when the view holder received extra data of another type.
        if (cardData == null) {
            AppLogger.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type ${PIPLiveChatItemData::class.simpleName}")
            hideCard()
            return
        }

        // The click lambda captures this call's cardData, so rebinding replaces the listener with
        // one for the new item.
        findViewById<ConstraintLayout>(R.id.cl_livechat).setOnClickListener {
            //analytics data - clicked
            AnalyticsModel.lineOfBusiness = AnalyticsModel.contentCategory
            // The analytics line of business and category are copied from the content fields
            // before the chat starts.
            AnalyticsModel.category = AnalyticsModel.contentSubCategory
            // This assumes the card's context is an Activity; the chat data carries the item ID,
            // the product name and null.
            LiveChatUtils.beginChat(this.context as Activity,
                    LiveChatUtils.ChatData(cardData.itemID, cardData.productName, null))
        }
    }

    override val cardLayoutId = R.layout.card_pip_livechat

    override var cardRegistersForEvents = false

    override val stickToBorders = true

    override var cardIsTransparent = false


}
