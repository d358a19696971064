/*
 * Renders a transparent header card made of an optional image, a title and a description, all
 * driven by SectionHeaderCardPresenter. The presenter holds this view from construction, and the
 * bound item is passed on to it. It then calls the setters and the hide and show methods here to
 * fill or collapse each part. The two text views are looked up in onInit, but the image is reached
 * through the synthetic layout accessor.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.instantcheckout.contracts.SectionHeaderCardContract
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.instantcheckout.presenters.SectionHeaderCardPresenter

import kotlinx.android.synthetic.main.card_instant_checkout_section_header.view.*

class SectionHeaderCardView : CardBaseView<SectionHeaderItemData>, SectionHeaderCardContract.View {

    override val cardBottomMarginDp = 0
    override val cardRegistersForEvents = false
    override val cardLayoutId = R.layout.card_instant_checkout_section_header
    override val stickToBorders = true
    override val cardIsTransparent = true

    private val presenter = SectionHeaderCardPresenter(this)
    // Assigned only in onInit, so any setter that touches these before onInit has run throws
    // UninitializedPropertyAccessException.
    private lateinit var textViewTitle: TextView
    private lateinit var textViewDescription: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        textViewTitle = findViewById(R.id.textViewTitle)
        textViewDescription = findViewById(R.id.textViewDescription)
    }

    // Null data is skipped, and the text and visibility from an earlier bind stay as they were.
    override fun onBindData(cardData: SectionHeaderItemData?) {
        cardData?.let {
            presenter.bindData(it)
        }
    }

    override fun setTitle(title: String) {
      textViewTitle.text = title
    }

    // GONE removes the view from layout as well as hiding it, so the description or image moves up
    // into its space.
    override fun hideTitle() {
        textViewTitle.visibility = View.GONE
    }

    override fun setDescription(description: String) {
        textViewDescription.text = description
    }

    override fun hideDescription() {
        textViewDescription.visibility = View.GONE
    }

    override fun hideTitleImage() {
        imgViewTitle.visibility = View.GONE
    }

    override fun showTitleImage() {
        imgViewTitle.visibility = View.VISIBLE
    }

    // resId must be a drawable resource, as the annotation marks. The call only sets the picture,
    // and the image's visibility is set by the separate show and hide methods.
    override fun setTitleImage(@DrawableRes resId: Int) {
        imgViewTitle.setImageResource(resId)
    }
}
