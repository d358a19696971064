/*
 * Shows one item in a bottom sheet. newInstance packs the item id, store SKU and source into the
 * arguments. onCreateView requests product info for that item at the user's localized store and
 * returns the layout at once; the asynchronous callback fills it in through showProduct. Only the
 * first product's SKU is used, and a missing product or a failed call shows the not-found text.
 */
package com.garbetor.core.utils.vision.barcodereader.focuspip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem
import com.garbetor.home.network.certona.response.ProductsInfo
import com.garbetor.shoppinglist.network.ShoppingListWebInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The in-store focus view of one product in a bottom sheet (written from its callers: no file held it): the product of
 * an item id at the user's store, from the product information service, with its picture, brand and name, price, and
 * the aisle and bay where it sits in the store.
 */
class GenericBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * storeSku may be null; Bundle.putString stores null as it is.
         */
        fun newInstance(itemId: String, storeSku: String?, source: String) = GenericBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString("ITEM_ID", itemId)
                putString("STORE_SKU", storeSku)
                putString("SOURCE", source)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_focus_pip_bottom_sheet, container, false)
        // A linked map keeps the parameters in the order written. A missing store id or item id
        // becomes an empty string rather than null.
        val params = linkedMapOf(
            "storeId" to (SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID") ?: ""),
            "itemId" to (arguments?.getString("ITEM_ID") ?: ""),
            "show" to "info,media,pricing,aisleBinInfo"
        )
        // Environment turns the service name and parameters into the full request URL.
        val url = Environment.getInstance().getCompleteUrl("ProductInfoV3", params)
        RetrofitFactory.defaultBuilder(ShoppingListWebInterface::class.java).getShoppingListProductsResponse(url)
            .enqueue(object : Callback<ProductsInfo> {
                override fun onResponse(call: Call<ProductsInfo>, response: Response<ProductsInfo>) {
                    // The response can arrive after the sheet is gone; without this check,
                    // getString below would need a context the fragment no longer has.
                    if (!isAdded) {
                        return
                    }
                    // A null anywhere along the chain, or an empty product list, gives null, and
                    // the sheet then shows the not-found text.
                    val sku = response.body()?.products?.product?.firstOrNull()?.skus?.sku
                    if (sku == null) {
                        showProduct(view, null, null)
                        return
                    }
                    // The first store SKU supplies both the aisle and the price. Without one, the
                    // item shows with no price and with the not-in-store text.
                    val storeSku = sku.storeSkus?.storeSku?.firstOrNull()
                    // For example, aisle "12" and bin "4" are formatted through
                    // focus_pip_aisle_bay; with no aisle entry, aisleBay stays null.
                    val aisleBay = storeSku?.aisleBinInfo?.firstOrNull()
                        ?.let { getString(R.string.focus_pip_aisle_bay, it.aisle, it.bin) }
                    showProduct(view, SimilarItem(sku.info?.productLabel, sku.info?.brandName,
                        sku.media?.mediaEntry?.firstOrNull()?.location, aisleBay), storeSku?.pricing?.specialPrice)
                }

                override fun onFailure(call: Call<ProductsInfo>, t: Throwable) {
                    // A failed call shows the same not-found text as an empty response.
                    showProduct(view, null, null)
                }
            })
        return view
    }

    private fun showProduct(view: View, item: SimilarItem?, price: String?) {
        // Checked again because onFailure calls this without a check of its own.
        if (!isAdded) {
            return
        }
        val name = view.findViewById<TextView>(R.id.focus_pip_name)
        if (item == null) {
            name.setText(R.string.focus_pip_not_found)
            return
        }
        // A missing brand or name is dropped: brand null with name "Drill" gives "Drill", and
        // neither gives empty text.
        name.text = listOfNotNull(item.brand, item.productName).joinToString(" ")
        // A null price clears the text; otherwise a dollar sign is prefixed, so "9.97" shows as
        // "$9.97".
        view.findViewById<TextView>(R.id.focus_pip_price).text = price?.let { "$$it" }
        view.findViewById<TextView>(R.id.focus_pip_location).text = item.formattedAisleBay ?: getString(R.string.focus_pip_not_in_store)
        // Without a URL, the image view keeps what the layout gives it; a failed load shows the
        // unavailable image.
        if (!item.imageURL.isNullOrEmpty()) {
            Picasso.get().load(item.imageURL).error(R.drawable.imagesunavailable).into(view.findViewById<ImageView>(R.id.focus_pip_image))
        }
    }
}
