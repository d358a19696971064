/*
 * Card view that shows a textile item's product details as a vertical list of bullet rows. onInit
 * creates the TextileDetailsPresenter and captures the hosting TextileCollectionActivity.
 * onBindData passes valid data to the presenter, which calls back setItemDetails with the detail
 * strings. Each string becomes a horizontal row, made of a bullet TextView and an HTML-rendered,
 * link-clickable TextView, appended to the textile_item_details container.
 */
package com.garbetor.collections.textile.views.card.details

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.garbetor.R
import com.garbetor.collections.textile.TextileCollectionActivity
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView

class TextileDetailsCard : CardBaseView<TextileDetailsItemData>, TextileDetailsContract.View {
    private lateinit var presenter: TextileDetailsPresenter
    private lateinit var parentActivity: TextileCollectionActivity
    override var cardIsTransparent = false
    override val stickToBorders: Boolean = true
    override var cardRegistersForEvents: Boolean = false
    override val cardLayoutId: Int
        get() = R.layout.collections_details_card


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // This hard cast requires the card to run inside a TextileCollectionActivity; any other
        // context throws ClassCastException.
        parentActivity = context as TextileCollectionActivity
        presenter = TextileDetailsPresenter(this)
    }

    override fun onBindData(cardData: TextileDetailsItemData?) {
        // Null data is logged and the card hidden, and the presenter is never called.
        if (cardData == null) {
            AppLogger.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type " + TextileDetailsItemData::class.simpleName)
            hideCard()
            return
        }
        presenter.loadData(cardData)

    }

    override fun setItemDetails(detailsList: List<String>?) {

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins are given in dp and converted with the display density. For example, at density
        // 3.0 the bottom margins are 6 px and the bullet's left margin is 3 px.
        val scale = getResources().getDisplayMetrics().density
        params.bottomMargin = (2 * scale).toInt()
        params.leftMargin = (1 * scale).toInt()
        val params_text = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params_text.bottomMargin = (2 * scale).toInt()
        params_text.leftMargin = (2 * scale).toInt()
        // Clearing first stops a rebind from appending a second copy of the rows. With a null list
        // the container is left empty.
        findViewById<LinearLayout>(R.id.textile_item_details).removeAllViews()
        if (detailsList != null) {
            for (detail in detailsList) {
                val bullet = TextView(parentActivity)
                bullet.setText(resources.getString(R.string.pip_textile_bullet))
                bullet.setTextColor(Color.parseColor("#333333"))
                bullet.setTextSize(16f)
                val style: TextView = TextView(parentActivity)
                // setTextAppearance(int) exists only from API 23, so older devices need the
                // Context overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    style.setTextAppearance(R.style.Normal)
                } else {
                    style.setTextAppearance(context, R.style.Normal)
                }
                style.setTextColor(Color.parseColor("#333333"))
                style.text = StringUtils.fromHtml(detail)

                // Setting clickable together with LinkMovementMethod lets links in the HTML text
                // respond to taps.
                style.isClickable = true
                style.id = R.id.ll_details
                style.movementMethod = LinkMovementMethod.getInstance()


                val linearLayout: LinearLayout = LinearLayout(parentActivity)
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.addView(bullet, params)
                linearLayout.addView(style, params_text)
                findViewById<LinearLayout>(R.id.textile_item_details).addView(linearLayout)
            }

        }
    }

}
