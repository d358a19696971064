/*
 * Shows a volume pricing card: a list of title and description rows and a learn-more link that
 * opens a web page. onInit sets up the RecyclerView and the link's click handler. onBindData hands
 * non-null data to a presenter, and the presenter drives the view through the contract methods.
 * The three list items come from string resources via getVolumePricingList. The private adapter
 * and holder render them one per row. On unbind, the base class runs first and then the presenter
 * is told.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.contracts.account.ProAccountVolumePricingContract
import com.garbetor.user.data.account.ProAccountVolumePricingData
import com.garbetor.user.perks.data.VolumePricingModel
import com.garbetor.user.presenters.account.ProAccountVolumePricingPresenter

class ProAccountVolumePricingView : CardBaseView<ProAccountVolumePricingData?>,
    ProAccountVolumePricingContract.View {

    /**
     * Read by the base card through the getters below.
     */
    private val cardLayoutId = R.layout.my_account_pro_volume_pricing
    private val stickToBorders = true
    private var cardIsTransparent = false
    private var cardRegistersForEvents = false

    /**
     * Created in every constructor with this view.
     */
    private val presenter: ProAccountVolumePricingContract.Presenter

    override fun getCardLayoutId(): Int = cardLayoutId

    override fun getStickToBorders(): Boolean = stickToBorders

    override fun getCardIsTransparent(): Boolean = cardIsTransparent

    override fun getCardRegistersForEvents(): Boolean = cardRegistersForEvents

    constructor(context: Context) : super(context) {
        presenter = ProAccountVolumePricingPresenter(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        presenter = ProAccountVolumePricingPresenter(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        presenter = ProAccountVolumePricingPresenter(this)
    }

    /**
     * Both steps look up views by id, so they need the card layout to be inflated already.
     */
    override fun onInit() {
        initView()
        handleLearnMore()
    }

    /**
     * Null data is dropped here, so the presenter's bindData only ever receives non-null data.
     */
    override fun onBindData(cardData: ProAccountVolumePricingData?) {
        cardData?.let {
            presenter.bindData(cardData)
        }
    }

    /**
     * The base unbind runs before the presenter is released.
     */
    override fun onUnbindData() {
        super.onUnbindData()
        presenter.unbindData()
    }

    private fun initView() {
        setupRecyclerView()
    }

    /**
     * Each statement looks the RecyclerView up again by id. Turning off nested scrolling and focus
     * stops the list from scrolling or taking focus on its own.
     */
    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.volumePricingRecyclerView).layoutManager =
            LinearLayoutManager(context)

        findViewById<RecyclerView>(R.id.volumePricingRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.volumePricingRecyclerView).isFocusable = false
    }

    override fun setProListsVisible(isVisible: Boolean) {
        setViewVisible(findViewById<RecyclerView>(R.id.perksHistoryRecyclerView), isVisible)
    }

    /**
     * Each call installs a new adapter, replacing the previous list entirely.
     */
    override fun displayVolumePricingList(pricingList: List<VolumePricingModel>) {
        findViewById<RecyclerView>(R.id.volumePricingRecyclerView).adapter =
            VolumePricingListAdapter(context, pricingList)
    }

    /**
     * Builds exactly three items in a fixed order from resources, and returns a new list on every
     * call.
     */
    override fun getVolumePricingList(): List<VolumePricingModel> {
        return listOf(
            VolumePricingModel(
                context.getString(R.string.volume_pricing_list_item_1_title),
                context.getString(R.string.volume_pricing_list_item_1_desc)
            ),
            VolumePricingModel(
                context.getString(R.string.volume_pricing_list_item_2_title),
                context.getString(R.string.volume_pricing_list_item_2_desc)
            ),
            VolumePricingModel(
                context.getString(R.string.volume_pricing_list_item_3_title),
                context.getString(R.string.volume_pricing_list_item_3_desc)
            )
        )
    }

    /**
     * Item count equals the list size, so an empty list shows no rows.
     */
    private inner class VolumePricingListAdapter(val context: Context, val list: List<VolumePricingModel>) : RecyclerView.Adapter<VolumePricingHolder>() {

        /**
         * Rows are inflated with attachToRoot false, because the RecyclerView attaches them
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VolumePricingHolder = VolumePricingHolder(
            LayoutInflater.from(context).inflate(R.layout.row_volume_pricing, parent, false)
        )

        override fun onBindViewHolder(holder: VolumePricingHolder, position: Int) {
            holder.bindData(list[position])
        }

        override fun getItemCount(): Int = list.size
    }

    inner class VolumePricingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A null item sets both texts to null, which blanks the row.
         */
        fun bindData(item: VolumePricingModel?) {
            itemView.findViewById<TextView>(R.id.tv_title).text = item?.title
            itemView.findViewById<TextView>(R.id.tv_desc).text = item?.description
        }
    }

    /**
     * The tap only notifies the presenter. Any page that opens comes back through showWebView.
     */
    private fun handleLearnMore() {
        findViewById<TextView>(R.id.tv_learn_more).setOnClickListener {
            presenter.clickLearnMore()
        }
    }

    override fun showWebView(
        url: String,
        webViewTitle: String,
        allowWebViewBack: Boolean
    ) {
        val intent = Intent(context, THDWebActivity::class.java)
        // The flag is inverted, so allowWebViewBack true stores false under
        // prevent_web_view_go_back.
        intent.putExtra("prevent_web_view_go_back", !allowWebViewBack)
        intent.putExtra("URL", url)
        intent.putExtra("web_view_screen_title", webViewTitle)
        context.startActivity(intent)
        getContextAsAbstractActivity()?.startActivityAnimation("")
    }
}
