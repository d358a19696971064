/*
 * Shows a product's description, specifications and rating summary. onCreate checks the product
 * extra and sets the title. onStart asks the repository once under this screen's hash code.
 * onEventMainThread then fills the views from the matching answer and scrolls to the chosen
 * section.
 */
package com.garbetor.product.graphpdp.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.graphpip.cards.productdetails.ProductDetailsItemData
import com.garbetor.graphpip.cards.ratings.RatingItemData
import com.garbetor.graphpip.cards.specs.SpecsItemData
import com.garbetor.graphpip.data.PDPDataParcelable
import com.garbetor.graphpip.network.events.PIPGraphQLMigrationCallbackEvent
import com.garbetor.graphpip.repository.PIPGraphRepository
import com.garbetor.pip.utils.PIPHelperUtils

/**
 * The graph product page's product details ("PDP_ACTIVITY_PDP_DATA", the product's identity): its
 * description, its specifications and its rating with the number of its reviews, asked of the
 * product graph by the product's id and opened at the part that the page's card asks for
 * ("PDP_SHOW_ON_LAUNCH": 100 the description, 101 the specifications, 102 the reviews).
 */
class PDPActivityGraph : AbstractActivity() {

    /**
     * Kept in the instance only, so a recreated screen asks again. It stops onStart from asking on
     * every return to the foreground.
     */
    private var asked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdp)
        setTitle(R.string.product_details)
        val product: PDPDataParcelable? = intent.getParcelableExtra("PDP_ACTIVITY_PDP_DATA")
        // Without an item id, the screen closes before anything is asked.
        if (product?.itemId == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.pdp_title).text =
            PIPHelperUtils.getFormattedProductTitle(product.brandName, product.productLabel, false, null)
    }

    override fun onStart() {
        super.onStart()
        // asked once the screen listens for the answer (AbstractActivity registers it)
        if (!asked) {
            asked = true
            // Android skips onStart after finish() in onCreate, so both !! here see the values
            // that onCreate checked.
            PIPGraphRepository(hashCode(), "").getProductDetail(intent.getParcelableExtra<PDPDataParcelable>("PDP_ACTIVITY_PDP_DATA")!!.itemId!!)
        }
    }

    /** The product's cards, as the graph page gets them: their details, specifications and ratings shown here. */
    fun onEventMainThread(event: PIPGraphQLMigrationCallbackEvent) {
        // Answers for other screens, matched by hash code, and failed answers change nothing.
        if (event.hashCode != hashCode() || !event.isSuccess) {
            return
        }
        // A null item list gives no cards, and each card kind below is then skipped.
        val cards = event.pipGraphData.pipItemList?.map { it.cardExtraData } ?: emptyList()
        cards.filterIsInstance<ProductDetailsItemData>().firstOrNull()?.let {
            // Description lines are joined with newlines. A null description leaves the text
            // empty.
            findViewById<TextView>(R.id.pdp_description).text = it.productDescription?.joinToString("\n")
        }
        val specifications = findViewById<LinearLayout>(R.id.pdp_specifications)
        // Each formatted spec adds a new TextView to the container.
        cards.filterIsInstance<SpecsItemData>().firstOrNull()?.formattedSpecs?.forEach {
            specifications.addView(TextView(this).apply { text = it })
        }
        cards.filterIsInstance<RatingItemData>().firstOrNull()?.let {
            // A missing average shows as "0". totalReviews is text, so "12" gives 12, and a
            // missing or non-numeric value gives 0.
            findViewById<TextView>(R.id.pdp_reviews).text = getString(
                R.string.pdp_reviews_summary, it.averageRating ?: "0", it.totalReviews?.toIntOrNull() ?: 0
            )
        }
        // 101 picks the specifications heading and 102 the reviews heading. 100, any other value
        // or a missing extra picks the description heading.
        val section = findViewById<TextView>(
            when (intent.getIntExtra("PDP_SHOW_ON_LAUNCH", 100)) {
                101 -> R.id.pdp_specifications_heading
                102 -> R.id.pdp_reviews_heading
                else -> R.id.pdp_description_heading
            }
        )
        val scroll = findViewById<ScrollView>(R.id.pdp_scroll)
        // Posted so the scroll runs after the current message, once the views just added have been
        // laid out and section.top reflects them.
        scroll.post { scroll.scrollTo(0, section.top) }
    }
}
