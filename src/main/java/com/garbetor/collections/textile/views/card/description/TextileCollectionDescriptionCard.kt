/*
 * Renders a textile description card as a column of bullet rows and opens an overlay screen when a
 * row is tapped. The card is the view half of a presenter pair. onInit creates the
 * TextileDescriptionPresenter with this view, and onBindData hands the item data to it.
 * showCardDescription, showBullets and navigateToOverlay are the contract calls available to the
 * presenter. Rows are built in code and appended to the textile_Collection_description_ll
 * container, which is cleared on every non-null bind.
 */
package com.garbetor.collections.textile.views.card.description

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.collections.textile.activities.TextileDescriptionOverlayActivity
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import java.io.Serializable

class TextileCollectionDescriptionCard : CardBaseView<TextileDescriptionItemData>, TextileDescriptionContract.DescriptionView, View.OnClickListener
{

    private lateinit var tdcPresenter : TextileDescriptionContract.DescriptionPresenter
    // These are fixed card settings: no event registration, sticks to borders, opaque, and built
    // from the card_textile_description layout.
    override val cardRegistersForEvents : Boolean = false
    override val stickToBorders : Boolean = true
    override val cardIsTransparent : Boolean = false
    override val cardLayoutId : Int = R.layout.card_textile_description

    // Both are shared by every row showBullets adds and are set up once in onInit, so showBullets
    // must not run before it.
    private lateinit var bulletDescriptionParams : LinearLayout.LayoutParams
    private lateinit var textparams : LinearLayout.LayoutParams

    constructor(context : Context) : super(context)
    {

    }

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {

    }

    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {}

    //region  ################################ Override Methods ################################

    /**
     * Called during initialization, after views have been bound to variables.
     */
    override fun onInit()
    {
        bulletDescriptionParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        textparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        (findViewById<LinearLayout>(R.id.tcd_card)).setOnClickListener(this)
        tdcPresenter = TextileDescriptionPresenter(this)
        // Margins are given in dp and converted to pixels. At density 3.0, d is 6 px and
        // bulletPoint is 3 px. toInt truncates, so density 1.5 gives 3 and 1.
        val scale = resources.displayMetrics.density
        val d = (2 * scale).toInt()
        val bulletPoint = (1 * scale).toInt()

        bulletDescriptionParams.bottomMargin = d
        bulletDescriptionParams.leftMargin = bulletPoint
        textparams.bottomMargin = d
        textparams.leftMargin = d
    }

    /**
     * Called when view receives data for binding.
     */
    override fun onBindData(cardData : TextileDescriptionItemData?)
    {
        // A null bind hides the card instead of showing rows from earlier data.
        if (cardData == null)
        {
            l.e((javaClass).simpleName, " Invalid / empty card data passed, expected a class of type ${TextileDescriptionItemData::class.simpleName}")
            hideCard()
            return
        }
        (findViewById<LinearLayout>(R.id.textile_Collection_description_ll)).removeAllViews()
        tdcPresenter.saveItemData(cardData)
    }

    override fun showCardDescription()
    {
        tdcPresenter.loadBulletsDescription()
    }


    // Builds one horizontal row, a bullet glyph followed by the HTML-rendered text, and appends
    // it, so each call adds exactly one bullet.
    override fun showBullets(descriptionText : String)
    {
        val bulletText = TextView(context)
        bulletText.text = resources.getString(R.string.pip_textile_bullet)
        bulletText.setTextColor(Color.parseColor("#333333"))
        bulletText.textSize = 16.0f

        val desText = TextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            desText.setTextAppearance(R.style.Normal)
        } else
        {
            desText.setTextAppearance(context, R.style.Normal)
        }
        // This is set after the text appearance so that the colour overrides the one from the
        // style.
        desText.setTextColor(Color.parseColor("#333333"))
        val spanned : Spanned?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            spanned = Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY)
        } else
        {
            spanned = Html.fromHtml(descriptionText)
        }
        desText.text = spanned
        desText.isClickable = true
        desText.id = R.id.ll_description
        // LinkMovementMethod lets tapped links in the rendered HTML respond, and the click
        // listener sends taps on the text to the presenter's overlay navigation.
        desText.movementMethod = LinkMovementMethod.getInstance()
        desText.setOnClickListener { view -> tdcPresenter.gotoOverlayScreen() }

        val bulletDescriptionLayout = LinearLayout(context)
        bulletDescriptionLayout.orientation = LinearLayout.HORIZONTAL

        bulletDescriptionLayout.addView(bulletText, bulletDescriptionParams)
        bulletDescriptionLayout.addView(desText, textparams)
        (findViewById<LinearLayout>(R.id.textile_Collection_description_ll)).addView(bulletDescriptionLayout)
    }


    override fun onClick(view : View?) {
        handleClick(view)
    }

    // Dispatches by view id. Only ll_description opens the overlay, and any other id, or a null
    // view, does nothing.
    private fun handleClick(v : View?)
    {
        when (v?.id)
        {
            R.id.ll_description -> tdcPresenter.gotoOverlayScreen()
        }

    }
    //endregion

    //region  ################################ Binders I/F Methods ################################


    override fun navigateToOverlay(textileDescriptionItemData : TextileDescriptionItemData)
    {
        // The item data goes under the "TCDO" extra as a Serializable, which
        // TextileDescriptionItemData implements, and the activity is started from the card's
        // context.
        val returnIntent = Intent(context, TextileDescriptionOverlayActivity::class.java)
        returnIntent.putExtra("TCDO", textileDescriptionItemData as Serializable)
        context.startActivity(returnIntent)
    }
    //endregion

}
