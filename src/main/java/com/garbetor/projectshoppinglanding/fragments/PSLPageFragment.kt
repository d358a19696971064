/*
 * Builds one landing tab from the arguments newInstance sets. The MATERIALS flag chooses between
 * the project's description shown as HTML and rows built in code: each product list's title, then
 * its products. Each add-to-cart button sends one unit to the cart service for the session's store
 * and reports the result on the button. The add-to-list button opens a bottom sheet with the
 * product.
 */
package com.garbetor.projectshoppinglanding.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garbetor.R
import com.garbetor.pip.data.Product
import com.garbetor.pip.data.ProjectDetails
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.cart.network.response.AddToCart
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * A tab of the project shopping landing screen: the project's overview (its description), or its
 * tools and materials (each product list's products, each to add to the cart or to a list).
 */
class PSLPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.psl_page, container, false)
        // requireArguments throws for a fragment made without arguments, and the cast fails when
        // the project is missing.
        val project = requireArguments().getSerializable(PROJECT) as ProjectDetails
        val rows = view.findViewById<LinearLayout>(R.id.psl_page_rows)
        if (!requireArguments().getBoolean(MATERIALS)) {
            // A missing description shows empty text, and the rows stay empty on this tab.
            view.findViewById<TextView>(R.id.psl_page_text).text = Html.fromHtml(project.pgdescription ?: "", Html.FROM_HTML_MODE_COMPACT)
            return view
        }
        view.findViewById<View>(R.id.psl_page_text).visibility = View.GONE
        // Null lists are skipped; a list without products still gets its header.
        project.plps?.filterNotNull()?.forEach { plp ->
            val header = inflater.inflate(R.layout.psl_material_header, rows, false) as TextView
            header.text = plp.title
            rows.addView(header)
            plp.products?.forEach { rows.addView(materialRow(inflater, rows, it)) }
        }
        return view
    }

    private fun materialRow(inflater: LayoutInflater, parent: ViewGroup, product: Product): View {
        val row = inflater.inflate(R.layout.psl_material_row, parent, false)
        // A missing brand or name is dropped rather than printed as null, so a name alone shows
        // just the name.
        row.findViewById<TextView>(R.id.psl_material_name).text = listOfNotNull(product.brand, product.productName).joinToString(" ")
        // Two decimals with a US decimal point: 4.5 shows $4.50, and no price leaves the text
        // blank.
        row.findViewById<TextView>(R.id.psl_material_price).text = product.price?.let { String.format(Locale.US, "$%.2f", it) } ?: ""
        val addToCart = row.findViewById<Button>(R.id.psl_material_add_to_cart)
        addToCart.setOnClickListener { addToCart(product, addToCart) }
        row.findViewById<Button>(R.id.psl_material_add_to_list).setOnClickListener {
            val sheet = ListsBottomSheet()
            sheet.arguments = Bundle().apply { putSerializable("Product", PIPHelperUtils.constructAddToListData(product)) }
            sheet.setActivityInstance(activity)
            sheet.show(parentFragmentManager, "Dialog")
        }
        return row
    }

    private fun addToCart(product: Product, button: Button) {
        val store = UserSession.getInstance().currentStoreVO
        // Disabled while the request runs, so repeated taps don't send duplicate adds.
        button.isEnabled = false
        CartUtils.makeAddToCartTouchWebService(product.productId?.toString(), 1, store?.recordId, store?.postalCode, null, null,
                object : Callback<AddToCart> {
                    override fun onResponse(call: Call<AddToCart>, response: Response<AddToCart>) {
                        // Only a SUCCESS status, in any letter case, counts as added, and a
                        // missing body counts as failure. On success the button stays disabled
                        // with the added text. Otherwise it is enabled again and a toast shows the
                        // service's message or the generic one.
                        val added = response.body()?.status.equals("SUCCESS", ignoreCase = true)
                        val context = button.context
                        button.isEnabled = !added
                        button.text = context.getString(if (added) R.string.psl_added_to_cart else R.string.psl_add_to_cart)
                        if (!added) {
                            Toast.makeText(context, response.body()?.message ?: context.getString(R.string.psl_add_to_cart_failed), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<AddToCart>, t: Throwable) {
                        // A network failure re-enables the button for another try.
                        button.isEnabled = true
                        Toast.makeText(button.context, R.string.psl_add_to_cart_failed, Toast.LENGTH_SHORT).show()
                    }
                }, hashCode())
    }

    companion object {
        private const val MATERIALS = "MATERIALS"
        private const val PROJECT = "PROJECT"

        fun newInstance(materials: Boolean, projectDetails: ProjectDetails) = PSLPageFragment().apply {
            arguments = Bundle().apply {
                putBoolean(MATERIALS, materials)
                putSerializable(PROJECT, projectDetails)
            }
        }
    }
}
