/*
 * Shows a comparison of products whose ids come either from a view-intent URI or from a
 * string-list extra, then reacts to UI states emitted by the view model. onCreate resolves the ids
 * first, builds the view model through a factory that takes those ids and the sensor data,
 * observes its live data, and then asks it to fetch using the session's recent store id.
 * bindCompareProductModel routes each state to one of several outcomes: progress handling, an
 * error toast, filling the list, closing with a result, or opening the product detail screen.
 */
package com.garbetor.graphplp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.recyclerview.adapter.ParentProductCompareModelAdapter
import com.garbetor.graphplp.viewmodel.ProductCompareViewModel
import com.garbetor.graphplp.viewmodel.ProductViewModelFactory
import com.garbetor.user.model.UserSession

class ProductComparisonGraphQLActivity : AbstractActivity()  {
    lateinit var viewModel: ProductCompareViewModel
    /**
     * Both id getters overwrite this field. idsFromQuery returns its current value when the URI
     * lacks two usable ids, so at startup that case yields an empty list.
     */
    private var itemIdsList: List<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_productcomparison_graphql)
        // The ids must be resolved before the factory is built, because the view model receives
        // them at construction.
        itemIdsList = setItemId()
        viewModel = ViewModelProviders.of(this@ProductComparisonGraphQLActivity,
                ProductViewModelFactory(itemIdsList,
                        this@ProductComparisonGraphQLActivity.retriveSensorData()))
                .get(ProductCompareViewModel::class.java)
        // An empty store id is passed when the session has no recent store.
        val storeId = UserSession.getInstance().recentUpdatedStoreId ?: ""
        viewModel.productInfoLiveData.observe(this@ProductComparisonGraphQLActivity) {
            bindCompareProductModel(it)
        }
        viewModel.fetchProductInfo(storeId)
    }

    fun setItemId(): List<String> {
           // The query parameters are used only when the intent has a data URI and an ACTION_VIEW
           // action, compared ignoring case. A VIEW intent without data, any other action, or a
           // null action all read the extra list.
           intent?.action?.let {
               return@setItemId if (intent.data != null) {
                   if (it.equals(Intent.ACTION_VIEW, ignoreCase = true)) {
                      idsFromQuery
                   } else idsFromList
               } else {
                   idsFromList
               }
           } ?: run {
               return idsFromList
           }
    }

    val idsFromList: List<String>
        get() {
            // A missing "ItemIds" extra becomes an empty list, and the result is also cached in
            // itemIdsList.
            itemIdsList = intent.getStringArrayListExtra("ItemIds") ?: ArrayList()
            return itemIdsList
        }

    val idsFromQuery: List<String>
        get() {
             intent.data?.let {
                 // Both parameters must be present and non-empty. For example,
                 // ?prodComp_0=12&prodComp_1=34 gives [12, 34], while a missing or blank value
                 // leaves itemIdsList unchanged.
                 it.getQueryParameter("prodComp_0")?.let {  leftItemId ->
                     it.getQueryParameter("prodComp_1")?.let {  rightItemId ->
                         AppLogger.d(ProductComparisonGraphQLActivity::class.java.simpleName,
                                 "Product comparision URL = $it")
                         AppLogger.d(ProductComparisonGraphQLActivity::class.java.simpleName,
                                 "Product comparision URL path = ${it.path}")
                         if (leftItemId.isNotEmpty() && rightItemId.isNotEmpty()) {
                             itemIdsList = mutableListOf(leftItemId, rightItemId)
                         }
                     }
                 }
             }
            return itemIdsList
        }

    fun bindCompareProductModel(compareProductItemInfo: ProductCompareViewModel.ProductCompareUiModel) {
        // States that match none of these branches are ignored.
        if(compareProductItemInfo is ProductCompareViewModel.ProductCompareUiModel.ShowPogressBar) {
            showProgressDialog()
        } else if(compareProductItemInfo is ProductCompareViewModel.ProductCompareUiModel.HideProgressBar) {
            hideProgressDialog()
        } else if(compareProductItemInfo is ProductCompareViewModel.ProductCompareUiModel.ErrorInfo) {
            hideProgressDialog()
            showToast(compareProductItemInfo.error, Toast.LENGTH_LONG)
        } else if(compareProductItemInfo is ProductCompareViewModel.ProductCompareUiModel.SucessfullResults) {
            hideProgressDialog()
            // Results are shown as a vertical, non-reversed list whose adapter receives the
            // model's data.
            findViewById<RecyclerView>(R.id.prodcutCompareModelRecyclerView).layoutManager = LinearLayoutManager(this@ProductComparisonGraphQLActivity, LinearLayoutManager.VERTICAL,false)
            findViewById<RecyclerView>(R.id.prodcutCompareModelRecyclerView).adapter = ParentProductCompareModelAdapter(compareProductItemInfo.data)
        } else if(compareProductItemInfo is ProductCompareViewModel.ProductCompareUiModel.CloseCompareView) {
            val intent = Intent()
            // The result extras tell the calling screen which position and item id were
            // unselected.
            intent.putExtra("UNSELECTED_ITEM_POSITION_KEY", compareProductItemInfo.itempPosition)
            intent.putExtra("UNSELECTED_ITEM_ID", compareProductItemInfo.itemID)
            setResult(Activity.RESULT_OK, intent)
            finish()
            // The slide-down transition is requested right after finishing, so the exit is
            // animated.
            finishActivityAnimation("slidedown")
        } else if(compareProductItemInfo is ProductCompareViewModel.ProductCompareUiModel.GotoPIP) {
            var intent: Intent = Intent(this@ProductComparisonGraphQLActivity, PIPActivityGraph::class.java)
            // The detail screen receives the item id under the "productID" key.
            intent.putExtra("productID", compareProductItemInfo.itemID)
            startActivity(intent)
            startActivityAnimation("foldback")
        }
    }
}
