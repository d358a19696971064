/*
 * Renders a pro preferred pricing card with a list of departments, split into a view and a
 * presenter. The presenter is built with this view when the card is constructed. onInit routes
 * every click to the presenter, and onBindData hands non-null data to it. The contract methods let
 * the presenter switch between the department list and an empty state, grow or shrink the list,
 * and open other screens. The list's adapter holds its own mutable list that later show and hide
 * calls edit in place, so initializeDepartments must run before them; otherwise the safe casts
 * find no DepartmentAdapter and nothing changes.
 */
package com.garbetor.user.preferredpricing

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.shop.activities.ShopLandingActivityNew
import com.garbetor.user.data.account.ProPricingManagedAccountData
import com.garbetor.user.preferredpricing.departmentlisting.DepartmentAdapter
import com.garbetor.user.preferredpricing.model.DepartmentItem
import kotlinx.android.synthetic.main.my_account_pro_preferred_pricing_card_view.view.*

class ProPreferredPricingCardView : CardBaseView<ProPricingManagedAccountData>, ProPreferredPricingContract.View {

    // Layout this card uses; it supplies the synthetic views referenced below, such as
    // recyclerViewDepartments and the department groups.
    override val cardLayoutId: Int = R.layout.my_account_pro_preferred_pricing_card_view

    override val cardRegistersForEvents: Boolean = false

    override val cardIsTransparent: Boolean = false

    override val stickToBorders: Boolean = true

    // Created during construction, so it already exists when onInit attaches listeners and when
    // data is first bound.
    private val presenter = ProPreferredPricingPresenter(this, MyAccountB2BAnalyticsLayer(AnalyticsBaseLayer()))

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        recyclerViewDepartments.layoutManager = LinearLayoutManager(context)
        // The list sits inside a card, so nested scrolling is turned off and the list does not
        // scroll on its own.
        recyclerViewDepartments.isNestedScrollingEnabled = false
        buttonViewUnlockedDepartments.setOnClickListener {
            val buttonViewUnlockedItemsText = buttonViewUnlockedDepartments.text
            // The button's current label picks the action. Any label containing "Hide Departments"
            // asks the presenter to collapse, and any other label asks it to show more.
            if (buttonViewUnlockedItemsText.contains("Hide Departments")) {
                presenter.onClickedHideDepartments()
            } else {
                presenter.onClickedShowMoreDepartments()
            }
        }
        buttonSeeAllDepartments.setOnClickListener {
            presenter.onClickedSeeAllDepartments()
        }
        buttonSeeAllDepartments2.setOnClickListener {
            presenter.onClickedSeeAllDepartments()
        }
        // The banner and both text labels pass false, while the video call-to-action image passes
        // true.
        imageViewBannerVID.setOnClickListener {
            presenter.onClickedHowDoesItWork(false)
        }
        textViewLabelHowDoesItWork.setOnClickListener {
            presenter.onClickedHowDoesItWork(false)
        }
        textViewLabelLearnMore.setOnClickListener {
            presenter.onClickedHowDoesItWork(false)
        }
        imageViewVideoCTABg.setOnClickListener {
            presenter.onClickedHowDoesItWork(true)
        }
    }

    override fun onBindData(cardData: ProPricingManagedAccountData?) {
        // Missing data hides the whole card instead of showing an empty one.
        if (cardData == null) {
            hideCard()
        } else {
            presenter.bindData(cardData)
        }
    }

    override fun initializeDepartments(departments: List<DepartmentItem>) {
        groupNoDepartmentUnlockedItems.visibility = View.GONE
        groupDepartmentItems.visibility = View.VISIBLE
        // The list is copied into a new mutable list, so the adapter owns the list that
        // showAdditionalItems and hideAdditionalItems change. A department click goes to
        // presenter.onClickedDepartment.
        recyclerViewDepartments.adapter = DepartmentAdapter(departments.toMutableList(), presenter::onClickedDepartment)
    }

    override fun setUpNoUnlockedDepartmentsView() {
        groupDepartmentItems.visibility = View.GONE
        groupNoDepartmentUnlockedItems.visibility = View.VISIBLE
    }

    override fun hideButtonShowAdditionalUnlockedItems() {
        buttonViewUnlockedDepartments.visibility = View.GONE
    }

    override fun showAdditionalItems(additionalItemsToShow: List<DepartmentItem>) {
        (recyclerViewDepartments.adapter as? DepartmentAdapter)?.let { adapterLocalAdapter ->
            adapterLocalAdapter.departmentItem.addAll(additionalItemsToShow)
            // Items were appended, so the inserted range starts at the new size minus the added
            // count. For example, 5 items plus 3 added gives 8, so the notification covers
            // positions 5 to 7.
            adapterLocalAdapter.notifyItemRangeInserted(
                adapterLocalAdapter.departmentItem.size - additionalItemsToShow.size,
                additionalItemsToShow.size
            )
        }
    }

    override fun hideAdditionalItems(additionalItemsToHide: List<DepartmentItem>) {
        (recyclerViewDepartments.adapter as? DepartmentAdapter)?.let { adapterLocalAdapter ->
            adapterLocalAdapter.departmentItem.removeAll(additionalItemsToHide)
            // The range starts at the size after removal. For example, 8 items minus 3 gives a
            // start of 5 with count 3, which matches only when the removed items were the last
            // ones in the list.
            adapterLocalAdapter.notifyItemRangeRemoved(adapterLocalAdapter.departmentItem.size, additionalItemsToHide.size)
        }
    }

    override fun showAllDepartments(departments: List<DepartmentItem>) {
        val intent = Intent(context, PreferredPricingDepartmentsActivity::class.java)
        // The list is sent under the key "data" as an ArrayList of Parcelables, so DepartmentItem
        // must be Parcelable.
        intent.putParcelableArrayListExtra("data", ArrayList(departments))
        context.startActivity(intent)
    }

    override fun setButtonNameToShowMoreDepartments(numberOfItems: Int) {
        buttonViewUnlockedDepartments.visibility = View.VISIBLE
        // numberOfItems fills the format argument of the "view more" string.
        buttonViewUnlockedDepartments.text = resources.getString(R.string.pref_pricing_view_more_departments_label, numberOfItems)
    }

    override fun setButtonNameToHideDepartments() {
        buttonViewUnlockedDepartments.visibility = View.VISIBLE
        buttonViewUnlockedDepartments.text = resources.getString(R.string.pref_pricing_hide_departments_label)
    }

    override fun launchBrowseUrl(deepLinkUrl: String?, title: String?) {
        val deepLinkingUtils = DeepLinkingUtils(context)
        deepLinkingUtils.checkForAppLink(deepLinkUrl)
    }

    // Navigation happens only when the context is an AbstractActivity; in any other context
    // nothing starts.
    override fun launchShopNav() {
        (context as? AbstractActivity)?.startActivity(Intent(context, ShopLandingActivityNew::class.java))
    }

    override fun scrollToTop() {
        // Asks the parent to bring this card into view
        (parent as ViewParent).requestChildFocus(this, this)
    }
}
