/*
 * A view that inflates a multi-SKU bulk container and passes its data and clicks to a presenter.
 * The presenter calls back through the contract to set the title, show or hide the view-all label
 * and open the collections screen. Callers supply either store SKUs or GraphQL item IDs, plus
 * later fulfillment updates, and all of them go straight to the presenter.
 */
package com.garbetor.pip.views.cards.multibulksku

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbetor.R
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.multiskubulkcollections.activities.MSBCollectionsActivity
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.pip.contracts.multibulksku.MultiSkuBulkContract
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.presenters.multibulksku.MultiSkuBulkPresenter
import java.io.Serializable

class MultiSkuBulkView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), MultiSkuBulkContract.View {

    fun updatePIPMSBFulfillment(pipFulfillment: String) {
        bulkPresenter.onMSBPromoUpdate(pipFulfillment)
    }

    fun setDataForMSBView(itemIds: String?, storeSkus: List<Int>, title: String?, msbPromo: MSBPromo) {
        bulkPresenter.onViewInitialized(itemIds, storeSkus, title, msbPromo)
    }

    fun setGraphQLDataForMSBView(itemId: String?, msbItemIDs: List<String>, title: String?, msbPromo: MSBPromo) {
        bulkPresenter.onViewInitializedWithGraphData(itemId, msbItemIDs, title, msbPromo)
    }

    /**
     * Created while the view is being constructed, passing this view, and it is initialized before
     * the init block at the end runs.
     */
    var bulkPresenter: MultiSkuBulkPresenter = MultiSkuBulkPresenter(this)

    override fun setTitle(title: String) {
        // From API 24 the title is parsed with compact HTML mode, and list items are separated by
        // line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tv_multiSkuBulkTitle).text = Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM)
        } else {
            // Older API levels fall back to the project's own HTML helper.
            findViewById<TextView>(R.id.tv_multiSkuBulkTitle).text = StringUtils.fromHtml(title)
        }
    }

    /**
     * It tracks the analytics event first, then starts the collections activity with the title,
     * IDs, SKUs and promo as extras.
     */
    override fun navigateToMultiSkuBulkDetailsActivity(itemIds: String?, msbStoreskus: String?, title: String?, msbPromo: MSBPromo?) {
        trackMSBCollections()
        val intent = android.content.Intent(context, MSBCollectionsActivity::class.java)
        intent.putExtra("PIP_MSB_TITLE", title)
        intent.putExtra("PIP_MSB_ITEMID", itemIds)
        intent.putExtra("PIP_MSB_STORESKUS", msbStoreskus)
        // The cast makes putExtra take its Serializable overload for the promo.
        intent.putExtra("PIP_MSB_PROMO", msbPromo as Serializable?)
        context.startActivity(intent)
    }

    override fun hideViewAll() {
        findViewById<TextView>(R.id.tv_viewall).visibility = View.GONE
    }

    override fun showViewAll() {
        findViewById<TextView>(R.id.tv_viewall).visibility = View.VISIBLE
    }

    private fun trackMSBCollections() {
        // The host context must be one of the two PIP activities. Any other context fails the cast
        // in the else branch.
        if (context is PIPActivityGraph) {
            (context as PIPActivityGraph).pipAnalyticsLayer?.trackEvent("msb view")
        } else {
            (context as PIPActivity).analyticsLayer?.trackEvent("msb view")
        }
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is attached directly to this view, so the later findViewById calls find its
        // children.
        inflater.inflate(R.layout.multiskubulkcontainer, this, true)

        // A tap anywhere on the container asks the presenter to open the details screen.
        findViewById<ConstraintLayout>(R.id.multiskubuying_cl).setOnClickListener { bulkPresenter.onMultiSkuBulkDetailClick() }
    }
}
