/*
 * Drives a two-tab screen showing consumer and pro local ads for the user's current store. On
 * creation it checks a feature flag and opens the store info pod. Each resume refetches
 * publications only when the session's store id has changed. The response arrives in
 * onPublicationResponseReceived, which splits the publications by flyer type into two cached lists
 * and renders whichever tab is selected. Tab clicks redraw from these cached lists without
 * refetching, so the deep link and B2B/B2X defaults must be set before the response renders.
 */
package com.garbetor.localads.activities

import com.garbetor.Environment
import com.garbetor.core.analytics.LocalAdAnalyticsLayer
import com.garbetor.core.analytics.NavMenuAnalyticsLayer
import com.garbetor.localads.events.GetPublicationsEvent
import com.garbetor.localads.network.request.GetPublicationsWebCallback
import com.garbetor.localads.network.request.LocalAdApi
import com.garbetor.localads.network.response.promotions.PrintAdModel
import com.garbetor.startup.network.appconfig.response.LocalAdApiConfig
import com.garbetor.user.model.UserSession

class LocalAdActivityPresenter(
        var view: LocalAdNativeContract.View,
        private val userSession: UserSession,
        private val environment: Environment,
        private val localAdApiConfig: LocalAdApiConfig,
        private val localAdApi: LocalAdApi,
        private val localAdAnalyticsLayer : LocalAdAnalyticsLayer,
        private val navMenuAnalyticsLayer: NavMenuAnalyticsLayer) : LocalAdNativeContract.Presenter {

    companion object {
        const val TAB_LOCAL_AD = 1001
        const val TAB_PRO_LOCAL_AD = 1002

        const val FLYER_TYPE_FLYER = "flyer"
        const val FLYER_TYPE_CP = "cp"
        const val FLYER_TYPE_PRO = "proad"
    }

    var localAdList: ArrayList<PrintAdModel>? = null
    var proLocalAdList: ArrayList<PrintAdModel>? = null
    /**
     * Holds the store id of the last fetch; a mismatch with the session on resume triggers a new
     * fetch.
     */
    var currentStoreId: String = ""
    var currentSelectedTab :Int = TAB_LOCAL_AD

    override fun setDefaultSelectionFromDeepLink(scheme: String?, path: String?) {
        // Only that scheme with a path containing "prolocalad" selects the pro tab; any other
        // scheme, or a null path, resets to the consumer tab.
        currentSelectedTab = if (scheme == "homedepot" && path?.contains("prolocalad") == true) TAB_PRO_LOCAL_AD else TAB_LOCAL_AD
    }

    override fun setDefaultProLocalAdIfB2BorB2X(){
        // Can only move the selection toward pro; other users keep whatever the deep link chose.
        if(UserSession.getInstance().isB2BUser.or(UserSession.getInstance().isB2XUser)) currentSelectedTab = TAB_PRO_LOCAL_AD
    }

    override fun onViewCreated() {
        if(Environment.isFeatureActive("LocalAd")) {
            view.launchStoreInfoPod()
            navMenuAnalyticsLayer.trackEvent("local ad")
        } else {
            view.showFeatureNotAvailableMessage()
            view.finish()
        }
    }

    override fun onViewResumed() {
        if (currentStoreId != userSession.recentUpdatedStoreId) {
            currentStoreId = userSession.recentUpdatedStoreId ?: ""
            // Hidden again when the response is handled, whether it succeeded or failed.
            view.showProgress()
            fetchPrintAds()
        }
    }

    private fun fetchPrintAds() {
        val queryParams = HashMap<String, String?>()
        queryParams["version"] = localAdApiConfig.version
        queryParams["accessToken"] = localAdApiConfig.accessToken
        queryParams["merchantIdentifier"] = localAdApiConfig.merchantId
        queryParams["storeId"] = currentStoreId

        // If no URL can be built, an empty URL is requested.
        localAdApi.getPublications(environment.getCompleteUrl("LocalAdPublications", queryParams) ?:"")
                .enqueue(GetPublicationsWebCallback())
    }

    override fun onPublicationResponseReceived(event: GetPublicationsEvent?) {
        view.hideProgress()
        // A null or failed event clears both lists, so the selected tab shows its no-ads message.
        if (event != null && event.success) {
            proLocalAdList = convertToList(event, FLYER_TYPE_PRO)
            localAdList = convertToList(event, FLYER_TYPE_FLYER)
            // Fall back to the "cp" flyer type when there are no regular flyers
            if(localAdList != null && localAdList!!.isEmpty())
                localAdList = convertToList(event, FLYER_TYPE_CP)
        } else {
            proLocalAdList = null
            localAdList = null
        }
        loadPODS()
    }

    private fun loadPODS() {
        when (currentSelectedTab) {
            TAB_LOCAL_AD -> loadLocalAdPods()
            TAB_PRO_LOCAL_AD -> loadProLocalAdPod()
            else -> { }
        }
    }

    override fun onClickTabLocalAd() {
        // Reselecting the active tab does nothing, which avoids relaunching pods and logging the
        // analytics event twice.
        if(currentSelectedTab == TAB_LOCAL_AD) return
        currentSelectedTab = TAB_LOCAL_AD
        loadLocalAdPods()
    }

    private fun loadLocalAdPods() {
        view.setSelectedLocalAdTab()
        if (localAdList == null || localAdList?.isEmpty()!!) {
            view.hidePromotionsPod()
            view.showNoLocalAdMessageDialog()
        } else view.launchPromotionsPod(localAdList)
        // The consumer tab shows email sign-up, while the pro tab hides it.
        view.launchEmailSignUpPod()
        localAdAnalyticsLayer.trackEvent("consumer_local_ad")
    }

    override fun onClickTabProLocalAd() {
        if(currentSelectedTab == TAB_PRO_LOCAL_AD) return
        currentSelectedTab = TAB_PRO_LOCAL_AD
        loadProLocalAdPod()
    }

    private fun loadProLocalAdPod() {
        view.setSelectedProLocalAdTab()
        if (proLocalAdList == null || proLocalAdList?.isEmpty()!!) {
            view.hidePromotionsPod()
            view.showNoProLocalAdMessageDialog()
        } else view.launchProPromotionsPod(proLocalAdList)
        view.hideEmailSignUpPod()
        localAdAnalyticsLayer.trackEvent("pro_local_ad")
    }

    private fun convertToList(event: GetPublicationsEvent?, type: String): ArrayList<PrintAdModel>{
        // Keeps entries whose flyerType matches exactly. For example, types flyer, proad, cp and
        // flyer yield two consumer entries and one pro entry, and cp is used only when no flyer
        // entries exist. A null publication list gives an empty list, never null. Callers pass
        // only non-null events.
        return event!!.publicationList?.filter { it -> it.flyerType == type }?.map {
            PrintAdModel(
                it.id,
                it.name,
                it.validTo,
                it.firstPageThumbnailHUrl400
            )
        }?.toCollection(ArrayList()) ?: ArrayList()
    }
}
