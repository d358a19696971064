/*
 * Cell holder for a comparison heading row, with one cell per product in headingItemInfoList. Each
 * cell shows the brand, the product label and an image. The close button and taps on either text
 * are forwarded to the ProductCompareViewModel scoped to the hosting activity.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.graphplp.activity.ProductComparisonGraphQLActivity
import com.garbetor.graphplp.models.HeadingData
import com.garbetor.graphplp.viewmodel.ProductCompareViewModel

class ProductCompareHeadingLayout(itemView: View) :
    ProductCompareBaseViewHolder<HeadingData>(itemView) {
    /**
     * The view's context is cast to ProductComparisonGraphQLActivity to reach the activity-scoped
     * view model. Creating this holder under any other context throws ClassCastException.
     */
    val productComparisionViewModel: ProductCompareViewModel = ViewModelProvider(itemView.context as ProductComparisonGraphQLActivity).get(
        ProductCompareViewModel::class.java)
    val productImageView: ImageView = itemView.findViewById(R.id.productcomparison_header_imageview)
    val productDissMiss: Button = itemView.findViewById(R.id.productcomparison_header_close_button)
    val productBrandName: TextView = itemView.findViewById(R.id.productcomparison_header_brandname_textview)
    val productLableName: TextView = itemView.findViewById(R.id.productcomparison_header_productname_textview)

    init {
        // A limit of 100 lines lets long brand and product names wrap fully instead of being cut
        // short.
        productBrandName.maxLines = 100
        productLableName.maxLines = 100
        itemView.setPadding(0, 40, 0, 40)
    }

    override fun bindView(t: HeadingData, position: Int) {
        productBrandName.text = t.headingItemInfoList.get(position).brandName
        productLableName.text = t.headingItemInfoList.get(position).productLabel
        // Picasso loads the image asynchronously and shows imagesunavailable if the load fails.
        Picasso.get()
            .load(t.headingItemInfoList.get(position).productURL)
            .error(R.drawable.imagesunavailable)
            .into(productImageView)

        // The listeners are replaced on every bind, so a recycled holder acts on the item it
        // currently shows. Each lambda captures this bind's t and position.
        productDissMiss.setOnClickListener {
            productComparisionViewModel.closeCompareModel(t.headingItemInfoList.get(position).itemId)
        }
        productBrandName.setOnClickListener {
            productComparisionViewModel.loadPIPPage(t.headingItemInfoList.get(position).itemId)
        }
        productLableName.setOnClickListener {
            productComparisionViewModel.loadPIPPage(t.headingItemInfoList.get(position).itemId)
        }
    }
}
