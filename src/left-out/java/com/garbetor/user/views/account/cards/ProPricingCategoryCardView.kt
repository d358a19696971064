/*
 * Shows a My Account card for pro pricing categories. onBindData hides the card when there is no
 * data; otherwise it hands the data to a presenter that holds this view as its contract View. The
 * two display methods each set the visibility of the same child views and build a description that
 * starts with a bold prefix. In the preferred tier, populateCategoryList fills a two-column grid.
 * Clicks on grid items and on View All go back to the presenter, and the launch methods here open
 * deep links.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.startup.network.appconfig.response.ChildNode
import com.garbetor.user.contracts.account.ProPricingCategoryContract
import com.garbetor.user.data.account.ProPricingCategoryData
import com.garbetor.user.presenters.account.ProPricingCategoryPresenter
import kotlinx.android.synthetic.main.my_account_pro_pricing_category_item.view.*
import kotlinx.android.synthetic.main.my_account_pro_pricing_category_view.view.*

class ProPricingCategoryCardView : CardBaseView<ProPricingCategoryData>,
        ProPricingCategoryContract.View {

    override val cardLayoutId: Int = R.layout.my_account_pro_pricing_category_view
    override val cardRegistersForEvents: Boolean = false
    override val cardIsTransparent: Boolean = false
    override val stickToBorders: Boolean = true

    // Built once per card with this view as its callback target, so every bind and click on this
    // card goes through the same presenter instance.
    private val presenter: ProPricingCategoryContract.Presenter =
            ProPricingCategoryPresenter(this, MyAccountB2BAnalyticsLayer(AnalyticsBaseLayer()))

    override fun setCategoryTitle(categoryName: String?) {
        // A null name is formatted as an empty string, and trim removes whitespace left at either
        // end, as when displayZeroTierUI passes an empty name.
        val title = context.getString(R.string.pro_pricing_category_title, categoryName ?: "")
        textViewTitle.text = title.trim()
    }

    override fun populateCategoryList(childNodes: List<ChildNode>) {
        // Each call replaces any earlier adapter. The grid's GridLayoutManager is set in
        // displayPreferredPricingTierUI.
        recyclerViewCategoryGrid.adapter = CategoryGridAdapter(childNodes)
    }

    override fun launchCategoryViewViaDeepLink(deepLinkUrl: String) {
        // The URL is passed as both of the first two arguments, with an empty third. If no intent
        // comes back, nothing is started.
        DeepLinkingUtils(context).getDeepLinkIntent(deepLinkUrl, deepLinkUrl, "")?.let { context.startActivity(it) }
    }

    override fun launchLearnMore(title: String?) {
        // A missing configured URL falls back to an empty string, which is still passed on to
        // performDeepLinkAction.
        val url = Environment.getInstance().getCompleteUrl("B2BProXtraPreferedPricingLearnMore")
                ?: ""
        // The page title reuses the category title string; a null title is formatted as empty,
        // then trimmed.
        DeepLinkingUtils(context).performDeepLinkAction(url, context.getString(R.string.pro_pricing_category_title, title ?: "").trim(), null, null)
    }

    override fun onInit() {

    }

    override fun onBindData(cardData: ProPricingCategoryData?) {
        // A null card is hidden and never reaches the presenter.
        if (cardData == null) hideCard() else presenter.bindData(cardData)
    }

    override fun displayZeroTierUI() {
        val part3of5Text = context.getString(R.string.pro_pricing_category_generic_description_part3)
        val part4of5Text = context.getString(R.string.pro_pricing_category_generic_description_part4)

        // The description is part3, a space, then part4, with only part3 bold. The span runs from
        // 0 to part3's length, so a 10-character part3 bolds indices 0 to 9.
        val builder = SpannableStringBuilder()
        builder.append(part3of5Text)
        builder.append(" ")
        builder.append(part4of5Text)
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, part3of5Text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        textViewDescription.text = builder

        // Shows one badge: the new one when the presenter reports it enabled, else the old one.
        // INVISIBLE keeps the old badge's space in the layout.
        if (presenter.checkIfNewPricingIconsEnabled()) {
            imageViewPricingBadge.visibility = View.INVISIBLE
            imageViewNewPreferredPricingBadge.visibility = View.VISIBLE
        } else {
            imageViewPricingBadge.visibility = View.VISIBLE
            imageViewNewPreferredPricingBadge.visibility = View.GONE
        }

        // The zero tier hides the grid, View All and the divider, and shows the extra spend title
        // and bottom spacer. Learn More stays hidden in both tiers.
        textViewViewAll.visibility = View.GONE
        textViewLinkLearnMore.visibility = View.GONE
        recyclerViewCategoryGrid.visibility = View.GONE
        divider1.visibility = View.GONE
        textViewExtraSpendTitle.visibility = View.VISIBLE
        marginBottom.visibility = View.VISIBLE

        // The title is formatted with an empty name first, so the cut below works on the resource
        // text alone. If there is no colon, substringBefore returns the whole text.
        setCategoryTitle("")
        /* keeps only the part of the title before the colon */
        val titleOfHeaderToRemoveDataFrom: String = textViewTitle.text.toString()
        val prunedTitleOfHeader = titleOfHeaderToRemoveDataFrom.substringBefore(":")
        textViewTitle.text = prunedTitleOfHeader
    }

    override fun displayPreferredPricingTierUI() {
        // The listener is attached again on every call; a click only notifies the presenter.
        textViewViewAll.setOnClickListener(View.OnClickListener {
            presenter.onViewAllClicked()
        })

        recyclerViewCategoryGrid.layoutManager = GridLayoutManager(context, 2) // num of columns
        recyclerViewCategoryGrid.isNestedScrollingEnabled = false

        val part1of2Text = context.getString(R.string.pro_pricing_category_generic_description_part1)
        val part2of2Text = context.getString(R.string.pro_pricing_category_generic_description_part2)

        val builder = SpannableStringBuilder()
        builder.append(part1of2Text)
        builder.append(" ")
        builder.append(part2of2Text)
        // Same pattern as the zero tier, with part1 bold and part2 plain.
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, part1of2Text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        textViewDescription.text = builder

        // The preferred tier shows the grid, View All and the divider, and hides the old badge,
        // the extra spend title and the bottom spacer.
        textViewViewAll.visibility = View.VISIBLE
        textViewLinkLearnMore.visibility = View.GONE
        recyclerViewCategoryGrid.visibility = View.VISIBLE
        divider1.visibility = View.VISIBLE
        imageViewPricingBadge.visibility = View.GONE
        textViewExtraSpendTitle.visibility = View.GONE
        marginBottom.visibility = View.GONE
    }

    // An inner class, so its holders can reach the card's context and presenter. The list is kept
    // as given, and its size is the item count.
    inner class CategoryGridAdapter(private val childNodes: List<ChildNode>) : RecyclerView.Adapter<CategoryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.my_account_pro_pricing_category_item, parent, false)
            return CategoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            // RecyclerView passes positions from 0 up to getItemCount minus one, so the index
            // stays in range while the list is unchanged.
            holder.bindData(childNodes[position])
        }

        override fun getItemCount(): Int {
            return childNodes.size
        }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(data: ChildNode) {
            // Glide shows the placeholder while the node image loads. A click passes only the
            // node's deep link to the presenter.
            Glide.with(context)
                    .load(data.imageUrl)
                    .placeholder(R.drawable.lists_no_item_image)
                    .into(itemView.imageViewCategory)
            itemView.textViewName.text = data.title
            itemView.setOnClickListener(View.OnClickListener {
                presenter.onCategoryClicked(data.deepLink)
            })
        }
    }

    // All three constructors pass straight through to CardBaseView, so the card can be built in
    // code or inflated with attributes.
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
