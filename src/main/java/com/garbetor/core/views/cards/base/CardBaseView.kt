package com.garbetor.core.views.cards.base

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.CardAnalyticsInterface
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.home.cardMgmt.CardViewUpdatedEvent
import de.greenrobot.event.EventBus
import de.greenrobot.event.EventBusException

/**
 * Base of the cards that card lists (the home screen, product pages...) show. A card inflates its
 * layout and runs onInit on its first binding, then gets each binding's data in onBindData; it
 * hides itself when it has nothing to show. A card that registers for events receives them on
 * the event bus while it is bound (and, unless it says otherwise, while it is shown).
 */
abstract class CardBaseView<T : CardExtraData> : FrameLayout, CardEngagementHandler {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var initialized = false

    /** The card's layout, inflated into it on the first binding; -1 for none. */
    abstract val cardLayoutId: Int

    /** Whether the card spans the list's full width, without the side margins. */
    open val stickToBorders: Boolean
        get() = false

    /** Whether the card has no background of its own. */
    open val cardIsTransparent: Boolean
        get() = false

    /** Whether the card hears the bus while it shows (the cards without handlers say no). */
    open val cardRegistersForEvents: Boolean
        get() = true

    open val cardUnregisterFromEventsWhenHidden: Boolean
        get() = true

    open val cardTopMarginDp: Int
        get() = 8

    open val cardBottomMarginDp: Int
        get() = 0

    open val cardLeftMarginDp: Int
        get() = 8

    open val cardRightMarginDp: Int
        get() = 8

    /** How far the card stands above the list, in dp, set when it is first laid out; -1 leaves it as it is. */
    open val cardElevationDp: Int
        get() = -1

    /** How far the card stands above the list, in pixels; 0 draws it flat (cards set it as an Int or a Float). */
    var cardElevation: Number
        get() = elevation
        set(value) {
            elevation = value.toFloat()
        }

    /** The name analytics reports the card under. */
    open val cardUniqueName: String?
        get() = javaClass.simpleName

    open val cardAltName: String?
        get() = cardUniqueName

    open val analyticsLayer: CardAnalyticsInterface?
        get() = null

    /** Tells analytics that the user engaged with this card; the card's parts are handed it. */
    val cardEngagementHandler: CardEngagementHandler
        get() = this

    /** Tells analytics that the user engaged with this card. */
    override fun trackAnalytics() {
        analyticsLayer?.let {
            it.setWidgetName(cardUniqueName)
            it.trackEvent("card engagement")
        }
    }

    /** The activity showing the card, null when it isn't shown by one of the app's screens. */
    val contextAsAbstractActivity: AbstractActivity?
        get() {
            var ctx: Context? = context
            while (ctx is ContextWrapper) {
                if (ctx is AbstractActivity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            return null
        }

    protected abstract fun onInit()

    protected abstract fun onBindData(cardData: T?)

    /** The card leaves its list position; it stops receiving events. */
    protected open fun onUnbindData() {
        unregisterFromEventBus()
    }

    fun unbindData() {
        onUnbindData()
    }

    /** Inflates the card's layout and runs onInit, once; a card built in code may do so before its first binding. */
    fun init(attrs: AttributeSet? = null) {
        if (!initialized) {
            initialized = true
            if (cardLayoutId > 0) {
                LayoutInflater.from(context).inflate(cardLayoutId, this, true)
            }
            if (!cardIsTransparent) {
                setBackgroundResource(R.color.card_background)
            }
            if (cardElevationDp >= 0) {
                cardElevation = dp(cardElevationDp)
            }
            onInit()
        }
    }

    /** A card that its holder never binds shows its layout as first laid out. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        init(null)
    }

    fun bindData(cardData: T?) {
        init(null)
        if (cardRegistersForEvents) {
            registerToEventBus()
        }
        onBindData(cardData)
    }

    /**
     * Puts the layout in place of the card's views and tells the card (the one of that hash code)
     * with a CardViewUpdatedEvent.
     */
    fun replaceView(layoutId: Int, hashCode: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
        EventBus.getDefault().post(CardViewUpdatedEvent(true, hashCode))
    }

    fun hideCard() {
        setCardVisibility(false)
    }

    fun showCard() {
        setCardVisibility(true)
    }

    /** Shows the card with its margins, or takes it out of the list's layout. */
    fun setCardVisibility(visible: Boolean) {
        val params = layoutParams as? RecyclerView.LayoutParams
                ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (visible) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val side = !stickToBorders
            params.setMargins(if (side) dp(cardLeftMarginDp) else 0, dp(cardTopMarginDp),
                    if (side) dp(cardRightMarginDp) else 0, dp(cardBottomMarginDp))
            visibility = VISIBLE
            if (cardRegistersForEvents) {
                registerToEventBus()
            }
        } else {
            params.height = 0
            params.setMargins(0, 0, 0, 0)
            visibility = GONE
            if (cardUnregisterFromEventsWhenHidden) {
                unregisterFromEventBus()
            }
        }
        layoutParams = params
    }

    /** Shows a view of the card, or takes it out of the card's layout. */
    fun <V : View> setViewVisible(view: V?, visible: Boolean) {
        view?.visibility = if (visible) VISIBLE else GONE
    }

    /** The same for a view of the card called on itself, as the cards call it. */
    @JvmName("setItselfVisible")
    fun View.setViewVisible(visible: Boolean) = setViewVisible(this, visible)

    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun registerToEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this)
            } catch (e: EventBusException) {
                AppLogger.e(javaClass.simpleName, "no event handlers: ${e.message}")
            }
        }
    }

    fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
