/*
 * Hosts the description-and-care overlay. It reads the item data from the launching intent, hands
 * it to an OverlayPresenter, and builds TextViews from the presenter's callbacks. Bullet rows go
 * to tcd_bullets, marketing copy to tcd_content, and description sections to descriptiontext, each
 * in call order. The two shared LayoutParams fields are filled in onCreate before the presenter is
 * called, because the show methods read them.
 */
package com.garbetor.collections.textile.activities

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat

import com.garbetor.R
import com.garbetor.collections.textile.views.card.description.TextileDescriptionItemData
import com.garbetor.core.activities.AbstractActivity

class TextileDescriptionOverlayActivity : AbstractActivity(),TextileDescriptionOverlayContract.OverlayView {

    lateinit var overlayPresenter : OverlayPresenter
    /**
     * One instance is shared by every bullet glyph added in showBullets and
     * showDescriptionBullets, so a change to it affects all rows.
     */
    lateinit var bulletDescriptionParams: LinearLayout.LayoutParams
    lateinit var textparams : LinearLayout.LayoutParams



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tcd_overlay)
        overlayPresenter = OverlayPresenter(this)

        // The extra must be present and hold a TextileDescriptionItemData; a missing extra makes
        // this cast of null to a non-null type throw.
        val textileDescriptionData = intent.getSerializableExtra("TCDO") as TextileDescriptionItemData


        bulletDescriptionParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins are given in dp and converted to pixels by truncation; at density 2.5, 2dp gives
        // 5px and 1dp gives 2px (2.5 truncated).
        val density = this.resources.displayMetrics.density
        val bottomMargin = (2 * density).toInt()
        val leftMargin: Int = (1 * density).toInt()

        bulletDescriptionParams.bottomMargin = bottomMargin
        bulletDescriptionParams.leftMargin = leftMargin

        this.textparams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        this.textparams.bottomMargin = bottomMargin
        this.textparams.leftMargin = bottomMargin

        // saveContent must run before the two load calls, which read the data it stores.
        overlayPresenter.saveContent(textileDescriptionData)

        overlayPresenter.loadMarketingCopy()
        overlayPresenter.loadDescription()

    }

    override fun showScreen(title: String) {
    }

    override fun showBullets(eachText: String) {
        val bullets = TextView(this)
        bullets.text = "\u2022 "
        bullets.setTextColor(Color.parseColor("#333333"))
        bullets.textSize = 16f

        val content = TextView(this)
        TextViewCompat.setTextAppearance(content, R.style.Normal)
        content.setTextColor(Color.parseColor("#333333"))
        // Bullet text is parsed as HTML, and LinkMovementMethod makes any links in it respond to
        // taps.
        content.text = HtmlCompat.fromHtml(eachText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        content.isClickable = true
        content.movementMethod = LinkMovementMethod.getInstance()

        // Each bullet becomes one horizontal row of glyph and text, appended after earlier rows.
        val contentLayout = LinearLayout(this)
        contentLayout.orientation = LinearLayout.HORIZONTAL
        contentLayout.addView(bullets, bulletDescriptionParams)
        contentLayout.addView(content, textparams)

        findViewById<LinearLayout>(R.id.tcd_bullets).addView(contentLayout)
    }


    override fun showMarketingCopy(contentTextInfo: String) {
        val layoutparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutparams.setMargins(0, 20, 0, 0)
        val textView = TextView(this)
        TextViewCompat.setTextAppearance(textView, R.style.Normal)
        textView.setTextColor(Color.parseColor("#333333"))
        // Marketing copy is set as plain text, unlike the other sections, which are parsed as
        // HTML.
        textView.setText(contentTextInfo)
        findViewById<LinearLayout>(R.id.tcd_content).addView(textView)
        // This replaces the container's own layout params with a 20px top margin in raw pixels,
        // not dp; each call sets it again.
        findViewById<LinearLayout>(R.id.tcd_content).layoutParams = layoutparams
    }

    override fun showDescriptionHeader(headingText: String) {
        val layoutparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // A raw-pixel top margin separates each heading from the content above it.
        layoutparams.setMargins(0, 10, 0, 0)
        val heading: TextView = TextView(this)
        TextViewCompat.setTextAppearance(heading, R.style.Bold20)
        heading.setTextColor(Color.parseColor("#333333"))
        heading.setText(HtmlCompat.fromHtml(headingText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        heading.isClickable = true
        heading.id = R.id.tv_header_overlay
        heading.movementMethod = LinkMovementMethod.getInstance()
        heading.layoutParams = layoutparams
        // Headings, texts and bullet rows share descriptiontext, so their on-screen order is the
        // order in which the presenter calls them.
        findViewById<LinearLayout>(R.id.descriptiontext).addView(heading)
    }

    override fun showDescriptionBullets(desBullets: String) {
        val bullets = TextView(this)
        bullets.text = "\u2022 "
        bullets.setTextColor(Color.parseColor("#333333"))
        bullets.textSize = 16f

        val content = TextView(this)
        TextViewCompat.setTextAppearance(content, R.style.Normal)
        content.setTextColor(Color.parseColor("#333333"))
        content.text = HtmlCompat.fromHtml(desBullets, HtmlCompat.FROM_HTML_MODE_LEGACY)
        content.isClickable = true
        content.movementMethod = LinkMovementMethod.getInstance()
        content.id = R.id.tv_bullet_overlay

        val contentLayout = LinearLayout(this)
        contentLayout.orientation = LinearLayout.HORIZONTAL
        contentLayout.addView(bullets, bulletDescriptionParams)
        contentLayout.addView(content, textparams)

        findViewById<LinearLayout>(R.id.descriptiontext).addView(contentLayout)

    }

    override fun showDescriptionText(desTextInfo: String) {
        val textView = TextView(this)
        TextViewCompat.setTextAppearance(textView, R.style.Normal)
        textView.setTextColor(Color.parseColor("#333333"))
        // Description text is parsed as HTML like the bullets, with tappable links; it gets no
        // explicit layout params, so the container's defaults apply.
        textView.setText(HtmlCompat.fromHtml(desTextInfo, HtmlCompat.FROM_HTML_MODE_LEGACY))
        textView.isClickable = true
        textView.id = R.id.tv_content_overlay
        textView.movementMethod = LinkMovementMethod.getInstance()
        findViewById<LinearLayout>(R.id.descriptiontext).addView(textView)
    }


}
