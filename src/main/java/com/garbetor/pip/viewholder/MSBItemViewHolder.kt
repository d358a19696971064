/*
 * Binds one product row of the multi-SKU bulk list. Views are looked up once at construction, and
 * the IMultiSkuBulkViewHolder setters fill in text, image, rating and prices. Taps are forwarded
 * to the shared MSBCollectionsViewModel, keyed by itemId, which the binder must set before any tap
 * because every listener reads it at click time. Cart state has two modes switched by
 * showAddToCartView: a lone add button for quantity zero, or a quantity stepper whose minus icon
 * becomes a trash can at one. The spinner shows from an add tap until showAddToCartView or
 * hideAddToCartProgressBar runs.
 */
package com.garbetor.pip.viewholder

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.multiskubulkcollections.viewmodel.MSBCollectionsViewModel
import com.garbetor.pip.contracts.multibulksku.IMultiSkuBulkViewHolder
import com.garbetor.pip.views.cards.rating.StarRatingView

class MSBItemViewHolder(itemView: View, viewModel: MSBCollectionsViewModel) : RecyclerView.ViewHolder(itemView), IMultiSkuBulkViewHolder {

    private val addToListButton: ImageButton = itemView.findViewById(R.id.addToListButton)
    private val minusButton: ImageView = itemView.findViewById(R.id.minusIcon)
    val editQty: EditText = itemView.findViewById(R.id.editQuantity)
    private val llQty: LinearLayout = itemView.findViewById(R.id.ll_qty)
    private val plusIcon: ImageView = itemView.findViewById(R.id.plusIcon)
    private val productBrand: TextView = itemView.findViewById(R.id.productBrand)
    private val productDescription: TextView = itemView.findViewById(R.id.productDescription)
    private val starRatingView: StarRatingView = itemView.findViewById(R.id.sv_multisku)
    private val reviewCountTv: TextView = itemView.findViewById(R.id.review_count_TV)
    private val finalPrice: TextView = itemView.findViewById(R.id.finalPrice)
    private val wasPrice: TextView = itemView.findViewById(R.id.wasPrice)
    private val buttonMsbAddtocart: Button = itemView.findViewById(R.id.button_msb_addtocart)
    private val progressBarAtcloading: ProgressBar = itemView.findViewById(R.id.progressBarAtcloading)
    private val hiddenHeaderPlaceHolder : View = itemView.findViewById(R.id.v_msbtracker_placeholder)


    /**
     * Converted from dp once per holder and applied in showAddToCartView: 10dp on every side
     * around the trash icon, 13dp around the minus icon.
     */
    private val trashCanPadding = DeviceUtils.dipToPixel(10)
    private val minusButtonPadding = DeviceUtils.dipToPixel(13)

    /**
     * Read only when a click happens, so a recycled holder reports whichever item was bound last;
     * a null id is handed to the view model unchanged.
     */
    var itemId: String? = null

    init {
        // Clears the layout's padding so the top inset comes only from setExtraTopPadding.
        itemView.setPadding(0, 0, 0, 0)
        // Adding from zero requests quantity 1 and swaps the button for the spinner at once; the
        // button returns only when showAddToCartView is called with 0.
        buttonMsbAddtocart.setOnClickListener {
            viewModel.onQuantityChanged(itemId, 1)
            progressBarAtcloading.visibility = View.VISIBLE
            buttonMsbAddtocart.visibility = View.GONE
        }

        addToListButton.setOnClickListener {
            viewModel.onAddToList(itemId)
        }

        plusIcon.setOnClickListener {
            // Parses the shown quantity and ignores the tap when the field is not a valid integer;
            // showAddToCartView sets it from an Int.
            editQty.text.toString().toIntOrNull()?.let { viewModel.onQuantityChanged(itemId, it + 1) }
        }

        minusButton.setOnClickListener {
            // Asks for one less than the shown value; for example, a shown 3 requests 2, and at 1,
            // under the trash-can icon, it requests 0.
            editQty.text.toString().toIntOrNull()?.let { viewModel.onQuantityChanged(itemId, it - 1) }
        }

        // A tap on the row that no child view consumes is forwarded as a product click.
        itemView.setOnClickListener {viewModel.onProductClicked(itemId)}
    }

    override fun hideAddToCartProgressBar() {
        progressBarAtcloading.visibility = View.GONE
    }

    override fun setExtraTopPadding() {
        // Adds an 8dp top inset and makes the placeholder INVISIBLE, so it still takes its space
        // in the layout while drawing nothing.
        itemView.setPadding(0,itemView.context.resources.getDimensionPixelSize(R.dimen.size_8dp),0,0)
        hiddenHeaderPlaceHolder.visibility= View.INVISIBLE
    }

    override fun hideExtraTopPadding() {
      // Collapses the placeholder with GONE so it takes no layout space.
      hiddenHeaderPlaceHolder.visibility = View.GONE
    }

    override fun showAddToCartProgressBar() {
        progressBarAtcloading.visibility = View.VISIBLE
    }

    override fun setBrandName(title: String) {
        productBrand.text = title
    }

    override fun setProductDescription(title: String) {
        productDescription.text = title
    }

    override fun setImage(url: String?) {
        // Loads at low priority and shows a fallback image when the load fails. A null url clears
        // the image, and any load still running for it.
        Picasso.get()
                .load(url)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(itemView.findViewById<ImageView>(R.id.iv_multisku))
    }

    override fun setRating(currentRating: Float, maxRating: Float) {
        starRatingView.setRating(currentRating, maxRating)
    }

    override fun setReviewCount(count: String) {
        // Inserts the count into the pip_rating_review_count format string instead of showing it
        // raw.
        reviewCountTv.text = itemView.context.getString(R.string.pip_rating_review_count, count)
    }

    override fun setPrice(price: String) {
        finalPrice.text = price
    }

    override fun setWasPrice(wasPrice: String) {
        this.wasPrice.text = wasPrice
    }

    override fun showAddToCartView(quantity: Int) {
        // Writes the quantity into the field that the plus and minus listeners parse on their next
        // tap, and every call hides the spinner.
        editQty.setText(quantity.toString())
        progressBarAtcloading.visibility = View.GONE
        // Zero shows only the add button, and one shows the stepper with the trash icon. Any other
        // value, negatives included, shows the stepper with the minus icon; for example, 5 gets
        // the minus icon with 13dp padding.
        when (quantity) {
            0 -> {
                buttonMsbAddtocart.visibility = View.VISIBLE
                llQty.visibility = View.GONE
            }
            1 -> {
                buttonMsbAddtocart.visibility = View.GONE
                llQty.visibility = View.VISIBLE
                minusButton.setImageResource(R.drawable.ic_trashcan)
                minusButton.setPadding(trashCanPadding, trashCanPadding, trashCanPadding, trashCanPadding)
            }
            else -> {
                buttonMsbAddtocart.visibility = View.GONE
                llQty.visibility = View.VISIBLE
                minusButton.setImageResource(R.drawable.home_reorder_minus)
                minusButton.setPadding(minusButtonPadding, minusButtonPadding, minusButtonPadding, minusButtonPadding)
            }
        }
    }
}
