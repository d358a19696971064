/*
 * Shows the appliance-options screen, filling the protection-plan section from one of two resource
 * sets depending on the "EnableHdppPlanDetailsDynamically" feature flag and recording the URL its
 * learn-more link will open. onCreate inflates the layout, picks the texts, icon and URL, and then
 * registers the activity as click listener for three links. handleClick sends two links through
 * DeepLinkingUtils with Environment URLs and opens the third in an in-app web view. The URL field
 * is set once in onCreate and read later on click.
 */
package com.garbetor.pip.views.cards.whatweoffer

import android.os.Bundle
import android.view.View

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.webviews.ThdInAppWebView

import kotlinx.android.synthetic.main.appliancing_options.*

class ApplianceOptionsActivity : AbstractActivity(),
    View.OnClickListener {

    private var dialogTitle: String = ""
    private var dialogDesc: String = ""
    // Null until onCreate picks a branch; afterwards it holds either the app-config URL or the
    // Environment "ProtectionPlan" URL, and it is what the protection-plan link loads.
    private var protectionPlanUrl : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appliancing_options)

        dialogTitle = resources.getString(R.string.view_in_browser_title)
        dialogDesc = resources.getString(R.string.view_in_browser_description)


        // The flag decides both the displayed copy and where the learn-more link points, so the
        // texts and the URL in each branch have to be changed together.
        if (Environment.isFeatureActive("EnableHdppPlanDetailsDynamically")) {
            protectionPlanTitle.text = resources.getString(R.string.the_home_depot_title)
            letsProtectThis.text = resources.getString(R.string.protection_plan_title)
            protectionPlanIcon.setImageDrawable(resources.getDrawable(R.drawable.hdpp_image_new))
            planContent.text = resources.getString(R.string.protection_plan_content_new)
            protectionPlanUrl = ApplicationConfig.getInstance().appConfigData.hdppProtectionPlanData.url
        } else {
            protectionPlanTitle.text = resources.getString(R.string.home_depot_protection_plan)
            letsProtectThis.text = resources.getString(R.string.lets_protect_this)
            protectionPlanIcon.setImageDrawable(resources.getDrawable(R.drawable.protection_plan_hd))
            planContent.text = resources.getString(R.string.protection_plan_content)
            protectionPlanUrl = Environment.getInstance().getActualUrl("ProtectionPlan")

        }
        // Listeners are attached only after the URL has been chosen, so any tap comes after
        // protectionPlanUrl is assigned.
        installation_requirements.setOnClickListener(this)
        priceMatchLearnMore.setOnClickListener(this)
        protectionPlanLearnMore.setOnClickListener(this)


    }

    private fun handleClick(view: View) {
        // A new DeepLinkingUtils is built on each tap. The two Environment-keyed links pass only a
        // URL and leave the other three arguments null, while the protection-plan link skips deep
        // linking and loads its stored URL in ThdInAppWebView.
        val utils = DeepLinkingUtils(this)
        when (view.id) {
            R.id.installation_requirements -> {
                utils.performDeepLinkAction(
                    Environment.getInstance()
                        .getActualUrl("DeliveryInstallation"), null, null, null
                )
            }
            R.id.priceMatchLearnMore -> {
                utils.performDeepLinkAction(
                    Environment.getInstance()
                        .getActualUrl("PriceMatch"), null, null, null
                )
            }
            R.id.protectionPlanLearnMore -> {
                val webview = ThdInAppWebView(this)
                webview.loadUrl(protectionPlanUrl)
            }
        }
    }

    // Delegates to handleClick; an id other than the three registered links matches no branch of
    // the when and does nothing.
    override fun onClick(view: View) {
        handleClick(view)
    }
}
