package com.garbetor.graphpip.cards.buybox

import android.os.Build
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.core.widget.TextViewCompat
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.model.UserSession

/**
 * Buy box card. Among other things it shows, hides and styles the BOPIS and
 * BOSS fulfillment tiles: their text, icons and curbside pickup rows.
 */
class BuyBoxCard : CardBaseView<BuyBoxItemData>(), BuyBoxContract.View,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Each state method sets visibility on every view it cares about instead of relying on earlier
     * state, because the same views are reused when the card switches between states. This one
     * leaves only info line 1 showing, greyed, and disables the tile.
     */
    override fun showDisabledBopis() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            context.getString(R.string.not_available_for_this_item)
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_inactive
            )
        )
        // Disabling the tile stops it responding to clicks; the shared BOPIS/BOSS container also
        // switches to the inactive background, which affects both tiles at once.
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    /**
     * Limited stock at the current store is treated as unavailable for pickup: the icon turns
     * inactive and the tile is disabled, with the check-nearby link offered instead.
     */
    override fun showBopisLimitedQtyCurrentStore(storeName: String) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        // Unlike the other inactive states, this one does not set the text color, so info line 1
        // keeps whatever color an earlier state gave it.
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            (context.getString(R.string.limited_stock_at_store, storeName))
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            ))
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    override fun showBopisNotInCurrentStoreSufficientQtyNearby(
        pickupDistance: String,
        qty: String,
        storeName: String
    ) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        // The current store name comes from the shared user session, not from the parameters;
        // storeName below names the nearby store that has the stock. The format string is parsed
        // as HTML, so markup in the string resource or the values becomes styling.
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).text = HtmlCompat.fromHtml(
            String.format(
                resources.getString(R.string.out_of_stockat_currentstore), UserSession.getInstance().recentUpdatedStoreName
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Arguments go in the order qty, storeName, pickupDistance; the string resource
        // placeholders must match that order.
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).text = HtmlCompat.fromHtml(
            String.format(
                resources.getString(R.string.in_stock_at_tile_with_distance),
                qty,
                storeName,
                pickupDistance
            ), FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = VISIBLE

        findViewById<TextView>(R.id.textView_bopis_date).text =
            context.getString(R.string.today_pickupdistance, pickupDistance)
        findViewById<TextView>(R.id.textView_bopis_date).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        // The title is set back to black because other states grey it out; this state is the
        // active one and uses the active status icon.
        findViewById<TextView>(R.id.textView_bopis_title).setTextColor(
            ContextCompat.getColor(
                context, R.color.Black
            )
        )
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_active
            )
        )
    }

    override fun setBopisTitle(title: String) {
        findViewById<TextView>(R.id.textView_bopis_title).text = title
    }

    override fun setBopisTitleColorAsGrey() {
        findViewById<TextView>(R.id.textView_bopis_title).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
    }

    override fun updateBopisNearBy(isBuyInStoreCheckNearBy: Boolean, isInStock: Boolean, stockQty: String, storeName: String) {
        if (isBuyInStoreCheckNearBy) {
            findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
            // With the check-nearby link shown, both info lines drop to 2 lines to leave room for
            // it; without the link they may use 3. These limits persist into later states unless
            // another method sets maxLines.
            findViewById<TextView>(R.id.textView_bopis_info_line2).maxLines = 2
            findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 2
        } else {
            findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = GONE
            findViewById<TextView>(R.id.textView_bopis_info_line2).maxLines = 3
            findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 3
        }
        if (isInStock) {
            findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = VISIBLE
            findViewById<TextView>(R.id.textView_bopis_info_line2).text = HtmlCompat.fromHtml(
                String.format(
                    resources.getString(R.string.inventory_bopis_graphql_inactive),
                    stockQty, storeName
                ),
            FROM_HTML_MODE_LEGACY
            )
            findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = GONE
            // The style is applied after the text, so any color or size set earlier on this view
            // by another state is replaced by Small.
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line2), R.style.Small)

        } else {
            findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
            findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
            findViewById<TextView>(R.id.textView_bopis_info_line1).text =
                context.getString(R.string.visit_store_availability)
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line1), R.style.Small)
        }
    }

    override fun hideBopisCurbsidePickup() {
        findViewById<TextView>(R.id.textView_bopisFreeCurbsidePickup).visibility = GONE
        findViewById<ImageView>(R.id.imageView_bopisFreeCurbside).visibility = GONE
        findViewById<LinearLayout>(R.id.divider_bopisfree_pickup).visibility = GONE
    }

    override fun showBopisCurbsidePickup() {
        // String.format with no arguments still processes the format string, so a literal percent
        // sign in the resource must be written as %%.
        findViewById<TextView>(R.id.textView_bopisFreeCurbsidePickup).text = HtmlCompat.fromHtml(
            String.format(
                context.getString(R.string.free_curbside_pickup)
            ),
            FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bopisFreeCurbsidePickup).visibility = VISIBLE
        findViewById<ImageView>(R.id.imageView_bopisFreeCurbside).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.divider_bopisfree_pickup).visibility = VISIBLE
    }

    /**
     * Out of stock here but limited nearby counts as unavailable: the tile is disabled and the
     * link to check nearby stores is shown.
     */
    override fun showBopisOOSCurrentStoreAndLimitedNearby(storeName: String) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        // This grey is later replaced by the yellow set after the text appearance, so the final
        // color of this line is yellow.
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        var sb: String = ""
        // The shared store name is cut so the long line fits: a name longer than 10 characters
        // keeps its first 9 and gains "...", so "Springfield Central" (19) becomes "Springfie...";
        // a name of exactly 10 is kept whole. Only the current store name is shortened, never the
        // nearby storeName argument.
        if (UserSession.getInstance().recentUpdatedStoreName.length > 10) {
            sb = UserSession.getInstance().recentUpdatedStoreName.substring(0, 9) + "..."
        } else {
            sb = UserSession.getInstance().recentUpdatedStoreName
        }

        findViewById<TextView>(R.id.textView_bopis_info_line1).setText(
            context.getString(
                R.string.unavailable_at_currentstore_limitedqty_nearby,
                sb, storeName
            )
        )
        // The cast assumes info line 1 sits directly inside a ConstraintLayout; a different parent
        // makes this throw ClassCastException. The 1dp top margin is set on the existing params
        // object and stays on the view for any later state, since no other method here resets it.
        val customerDetailLay = findViewById<TextView>(R.id.textView_bopis_info_line1).layoutParams as ConstraintLayout.LayoutParams
        customerDetailLay.setMargins(0, DeviceUtils.dipToPixel(1), 0, 0)
        // The platform TextView.setTextAppearance(int) exists only from API 23; below that the
        // TextViewCompat call is used instead. Both apply the same ExtraSmall style.
        if (Build.VERSION.SDK_INT < 23) {
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line1), R.style.ExtraSmall)
        } else {
            findViewById<TextView>(R.id.textView_bopis_info_line1).setTextAppearance(R.style.ExtraSmall)
        }

        // setTextAppearance can replace text color, so the yellow color is set after the style and
        // the earlier grey color from this method is overwritten; moving the style call below this
        // would undo the yellow.
        findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 3
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context, R.color.yellow_pickup_store
            )
        )
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            ))
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
    }

    /**
     * Same layout as the limited-nearby state, but with a single unavailable message and no store
     * names.
     */
    override fun showBopisOOSAtAllStores() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        // The grey is set before setTextAppearance, so the ExtraSmall style may override it if
        // that style defines a text color.
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            context.getString(R.string.unavailable_all_store)
        if (Build.VERSION.SDK_INT < 23) {
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line1), R.style.ExtraSmall)
        } else {
            findViewById<TextView>(R.id.textView_bopis_info_line1).setTextAppearance(R.style.ExtraSmall)
        }

        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            ))
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
    }

    override fun hideBossCurbsidePickup() {
        findViewById<TextView>(R.id.textView_bossFreeCurbsidePickup).visibility = GONE
        findViewById<ImageView>(R.id.imageView_bossFreeCurbside).visibility = GONE
        findViewById<LinearLayout>(R.id.divider_bossfree_pickup).visibility = GONE
    }

    override fun showBossCurbsidePickup() {
        findViewById<TextView>(R.id.textView_bossFreeCurbsidePickup).text = HtmlCompat.fromHtml(
            String.format(context.getString(R.string.free_curbside_pickup)),
        FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bossFreeCurbsidePickup).visibility = VISIBLE
        findViewById<ImageView>(R.id.imageView_bossFreeCurbside).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.divider_bossfree_pickup).visibility = VISIBLE
    }

    /**
     * For BOSS the message goes in the get-by line rather than an info line, so get-by stays
     * visible while date, price and stock rows are hidden.
     */
    override fun showBossNotAvailableForItem() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_title).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_date).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_price).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_stock_alert1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_getby).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_getby).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_getby).text =
            context.getString(R.string.not_available_for_this_item)
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).isEnabled = false
        // This background is shared with the BOPIS tile, so making either tile inactive greys the
        // whole combined container.
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    /**
     * Identical to the not-available state except for the message string.
     */
    override fun showBossNotSoldInStores() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_title).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_date).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_price).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_stock_alert1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_getby).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_getby).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_getby).text =
            context.getString(R.string.not_sold_in_stores)
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }
}
