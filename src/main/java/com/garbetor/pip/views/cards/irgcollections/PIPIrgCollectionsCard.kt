/*
 * Shows a product's collection as a clickable card with up to five thumbnail images, an optional
 * "more items" count, a brand-based title and a view-all label. onInit must run first, because it
 * builds the presenter that the other methods use. On each bind, loadData hides every slot and
 * passes the item id and product to the presenter. The contract callbacks then reveal and fill
 * only the slots they are given. A click reads the data and fulfillment options saved by the last
 * successful bind, so a click before any such bind throws.
 */
package com.garbetor.pip.views.cards.irgcollections

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.irgcollections.activities.IrgCollectionsDetailActivity
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.pip.contracts.irgcollections.PIPIrgCollectionsContract
import com.garbetor.pip.data.FulfillmentOptions
import com.garbetor.pip.presenters.irgcollections.PIPIrgCollectionsPresenter
import com.garbetor.pip.utils.PIPIrgCollectionsNetworkutils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.product.pip.irg.IRGAnchorDataHolder
import kotlinx.android.synthetic.main.card_pip_irg_collections.view.*

import java.util.Locale

class PIPIrgCollectionsCard : CardBaseView<PIPRecommendationsItemData>, View.OnClickListener, PIPIrgCollectionsContract.View {
    override val cardLayoutId = R.layout.card_pip_irg_collections

    override val stickToBorders = true

    /**
     * Created in onInit; loadData and onClick both call it.
     */
    lateinit var presenter: PIPIrgCollectionsPresenter
    private lateinit var pipIrgCollectionsItemData: PIPRecommendationsItemData
    /**
     * Starts at "4" and is replaced on every click with the presenter's count, converted to a
     * string for the intent extra.
     */
    private var collectionCount = "4"
    override val cardIsTransparent = false
    override val cardRegistersForEvents = false
    private var activity: AbstractActivity? = null
    /**
     * Set only in loadData; onClick reads it without a null check.
     */
    internal lateinit var fulfillmentOptions: FulfillmentOptions

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInit() {
        activity = contextAsAbstractActivity

        presenter = PIPIrgCollectionsPresenter(this, PIPIrgCollectionsNetworkutils)
        // The whole card is the click target; onClick ignores which view was tapped.
        setOnClickListener(this)
    }

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // Invalid data hides the card and skips the fetch, leaving fields from any earlier bind as
        // they were.
        if (cardData == null || cardData.product == null) {
            l.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type ${PIPRecommendationsItemData::class.java.simpleName}")

            hideCard()

            return
        }
        loadData(cardData)

    }

    private fun loadData(cardData: PIPRecommendationsItemData) {
        // Every slot is reset to hidden so images from an earlier bind do not persist; each
        // presenter callback shows only its own slot again.
        iv_firstimg.visibility = View.GONE
        iv_secondimg.visibility = View.GONE
        iv_thirdimg.visibility = View.GONE
        iv_fourthimg.visibility = View.GONE
        iv_fifthimg.visibility = View.GONE
        ll_more_items.visibility = View.GONE

        pipIrgCollectionsItemData = cardData
        // Throws NullPointerException when the item carries no fulfillment options.
        fulfillmentOptions = cardData?.fulfillmentOptions!!

        presenter.fetchDataRequested(pipIrgCollectionsItemData.itemId, cardData.product)
    }

    override fun onClick(view: View) {
        trackIRGCollections()
        // The count is read fresh from the presenter on each click, not at bind time.
        collectionCount = presenter.getCollectionCount().toString()
        val irganchorDH = IRGAnchorDataHolder.getInstance();
        // The product reaches the detail screen through this shared holder, while the intent
        // carries only the id and count.
        irganchorDH.productData = pipIrgCollectionsItemData.product
        val intent = Intent(context,IrgCollectionsDetailActivity::class.java)
        intent.putExtra("productID",pipIrgCollectionsItemData.itemId)
        intent.putExtra("PIP_IRG_COLLECTION_COUNT",collectionCount)
        // Flag the anchor product as unavailable through every fulfillment channel
        if(!fulfillmentOptions.isBOSS &&  !fulfillmentOptions.isBOPIS && !fulfillmentOptions.isSTH && !fulfillmentOptions.isBODFS && fulfillmentOptions.isOutOfStockOnline)
            intent.putExtra("PIP_IRG_ANCHOR_FULFILLMENT", true);
        context.startActivity(intent)
    }

    override fun setFirstImage(imageUrl: String) {
        iv_firstimg.visibility = View.VISIBLE
        // A failed load shows the unavailable drawable, and low priority lets other image requests
        // go first.
        Picasso.get().load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(iv_firstimg)
    }

    override fun setSecondImage(imageUrl: String) {
        iv_secondimg.visibility = View.VISIBLE
        Picasso.get().load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(iv_secondimg)
    }

    override fun setThirdImage(imageUrl: String) {
        iv_thirdimg.visibility = View.VISIBLE
        Picasso.get().load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(iv_thirdimg)
    }

    override fun setFourthImage(imageUrl: String) {
        iv_fourthimg.visibility = View.VISIBLE
        Picasso.get().load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(iv_fourthimg)
    }

    override fun setFifthImage(imageUrl: String) {
        iv_fifthimg.visibility = View.VISIBLE
        Picasso.get().load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(iv_fifthimg);

    }

    override fun setMoreItemsCount(count: String) {

        // The count is formatted into the string resource, and the row becomes visible only once
        // this is called.
        tv_more_items.text = context.getString(R.string.irg_more_item,count)
        ll_more_items.visibility = View.VISIBLE
    }

    override fun setViewAllProductsButtonText(brandName : String) {
        textSeeAllProducts.text = context.getString(R.string.view_all_irg_items,brandName)
    }

    override fun setTitle(brandName : String) {
        // An empty brand gives the generic title; otherwise the brand is uppercased in the default
        // locale, so "acme" becomes "ACME".
        if(brandName.equals(""))
            titleHeader.text = context.getString(R.string.shop_this_collection)
        else
            titleHeader.text = context.getString(R.string.shop_collection_from_brandname,brandName.toUpperCase(Locale.getDefault()))
    }

    private fun trackIRGCollections() {
        (context as PIPActivity).analyticsLayer.trackEvent("card view")
    }
}
