/*
 * Drives a card that offers the customer a yes or no choice, backed by a repository model and an
 * analytics layer. onBindData hides the card, then, if the model's test check returns nonzero,
 * picks the UI from the stored preference: a title and image teaser, a product carousel, or
 * nothing. Yes and no clicks each log an event, store the answer and switch the view, and yes also
 * loads the carousel. Product lists are read on the IO dispatcher and handed to the view on Main.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.presenter

import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.views.cards.explicitCustomerInput.ECICardContractor
import com.garbetor.core.views.cards.explicitCustomerInput.model.ECIAnalyticsLayer
import com.garbetor.core.views.cards.explicitCustomerInput.model.ECIUserPreference
import com.garbetor.core.views.cards.explicitCustomerInput.model.ExplicitCustomerInputRepository
import com.garbetor.pip.data.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ECIPresenter(private val view: ECICardContractor.View) :
    ECICardContractor.Presenter, CoroutineScope {

    val model: ECICardContractor.Model = ExplicitCustomerInputRepository()

    private val analyticsLayer = ECIAnalyticsLayer(AnalyticsBaseLayer())

    override fun onYesButtonClicked() {
        analyticsLayer.trackEvent("YES_CLICK")
        updateUserPreference(true)
        view.showPbYesCarouselView()
        onHandlePBYesData()
    }


    override fun onHandlePBYesData() {
        // Runs in a new IO scope, not the presenter's own Job, and switches to Main before
        // touching the view; a null list is passed on as is, while getItemIds turns it into an
        // empty list.
        CoroutineScope(Dispatchers.IO).launch {
            val productList = model.getProductList()
            withContext(Dispatchers.Main) {
                productList.let {
                    view.onHandlePBYesCarouselView(it, getItemIds(it))

                }
            }
        }
    }

    /**
     * Null products are skipped, so product ids 12, null and 0 give ["12"].
     */
    fun getItemIds(eciProducts: ArrayList<Product>?): ArrayList<String> {
        val itemIds: ArrayList<String> = ArrayList()
        eciProducts?.filterNotNull()?.forEach { product ->
            // Only positive product ids are collected
            if ((product.productId ?: 0) > 0) {
                itemIds.add(product.productId.toString())
            }
        }
        return itemIds
    }

    override fun onViewAllButtonClicked() {
        view.onViewAllClicked(analyticsLayer)
    }

    override fun getUserPreference(): ECIUserPreference {
        return model.getUserPreference()
    }

    override fun onBindData() {
        // The card starts hidden; only the YES branch below makes it visible.
        view.updateCardVisibility(false)
        launch {
            // A zero result skips the preference branch and leaves the card hidden.
            if (model.checkIfTestActive() != 0) {
                updateUIWithUserPreference()
            }
        }
    }

    private fun updateUIWithUserPreference() {
        when (model.getUserPreference()) {
            ECIUserPreference.NO_CHOICE_MADE -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val eciInput = model.getProductList()
                    // Only the first product is used; a null or empty list leaves the view
                    // unchanged, and a missing brand becomes an empty string.
                    val product = eciInput?.firstOrNull()
                    product?.let {
                        withContext(Dispatchers.Main) {
                            view.updateTitleAndImage(
                                url = it.getImageUrl(300),
                                brand = it.brand ?: ""
                            )
                        }
                    }
                }
            }

            ECIUserPreference.YES -> {
                view.updateCardVisibility(true)
                view.initPbYesCardViews()
                onHandlePBYesData()
            }

            ECIUserPreference.NO -> view.updateCardVisibility(false)
        }
    }


    override fun onNoButtonClicked() {
        analyticsLayer.trackEvent("NO_CLICK")
        view.showNotInterestedView()
        updateUserPreference(false)
    }

    override fun updateUserPreference(isYes: Boolean) {
        model.updateUserPreference(isYes)
    }

    /**
     * A new Job combined with Main, so the launch in onBindData runs on the main thread where the
     * view is updated.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

}
