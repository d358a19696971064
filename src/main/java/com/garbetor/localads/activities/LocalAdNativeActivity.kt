/*
 * Shows the local ad screen, either by handing off to a web page or by building a native screen
 * driven by a LocalAdNativeContract presenter. When the EnableLocalAdWebview feature is active,
 * onCreate starts THDWebActivity and finishes. Otherwise it wires the two tab buttons, builds the
 * presenter from the user session, environment, config, a Retrofit API and two analytics layers,
 * and passes it the deep link. From then on the presenter drives the screen through the View
 * methods here: tab selection, fragment pods swapped into fixed containers by tag, message dialogs
 * and the progress dialog. Clicks, resumes and the publications event flow back into the
 * presenter.
 */
package com.garbetor.localads.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.LocalAdAnalyticsLayer
import com.garbetor.core.analytics.NavMenuAnalyticsLayer
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.localads.events.GetPublicationsEvent
import com.garbetor.localads.fragments.LocalAdPromotionsFragment
import com.garbetor.localads.fragments.LocalAdStoreIndicatorFragment
import com.garbetor.localads.network.request.LocalAdApi
import com.garbetor.localads.network.response.promotions.PrintAdModel
import com.garbetor.user.model.UserSession

class LocalAdNativeActivity : AbstractActivity(), LocalAdNativeContract.View, View.OnClickListener{
    
    /**
     * Only assigned in the native branch of onCreate; onResume, refreshStoreData,
     * onEventMainThread and onClick all assume that branch ran.
     */
    private lateinit var presenter : LocalAdNativeContract.Presenter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        l.startTimer("LocalAdNative")
        val featureFlag: Boolean = Environment.isFeatureActive("EnableLocalAdWebview")
        if (featureFlag) {
            val url = Environment.getInstance().getUrlWithDomainName("https://\${mCommHost}/c/localad", null)
            val intent = Intent(this, THDWebActivity::class.java)
            // The web screen receives the address under the "URL" extra.
            intent.putExtra("URL", url)
            startActivity(intent)
            // Finishing here means this activity never inflates a layout or creates a presenter,
            // and Android skips onResume for an activity finished inside onCreate.
            finish()
        } else {
            setContentView(R.layout.activity_localad_native)
            // Both tab buttons report to onClick, which forwards to the presenter by view id.
            findViewById<Button>(R.id.buttonLocalAd).setOnClickListener(this)
            findViewById<Button>(R.id.buttonProLocalAd).setOnClickListener(this)
            val userSession = UserSession.getInstance()
            val environment = Environment.getInstance()
            val localAdApiConfig = ApplicationConfig.getInstance().appConfigData.vendorLibrariesConfig.localAdApiConfig
            val api = RetrofitFactory.defaultBuilder(LocalAdApi::class.java)
            // Each analytics layer gets its own AnalyticsBaseLayer instance rather than sharing
            // one.
            val localAdAnalyticsBaseLayer = AnalyticsBaseLayer()
            val localAdAnalyticsLayer = LocalAdAnalyticsLayer(localAdAnalyticsBaseLayer)
            val navMenuAnalyticsBaseLayer = AnalyticsBaseLayer()
            val navMenuAnalyticsLayer = NavMenuAnalyticsLayer(navMenuAnalyticsBaseLayer)
            // This activity is passed in as the presenter's View, which is how every View method
            // below gets called.
            presenter = LocalAdActivityPresenter(this, userSession, environment, localAdApiConfig, api, localAdAnalyticsLayer, navMenuAnalyticsLayer)
            
            // A plain launch has no data URI, so the path is null, and the intent's scheme is null
            // as well in that case.
            val uri = intent?.data
            val schemeFromDeepLink = intent?.scheme
            val hostPathFromDeepLink = uri?.path

            // Both default selections reach the presenter before onViewCreated, so they are
            // already set when it starts building the screen.
            presenter.setDefaultSelectionFromDeepLink(schemeFromDeepLink,hostPathFromDeepLink)
            presenter.setDefaultProLocalAdIfB2BorB2X()
            presenter.onViewCreated()
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so on launch the
        // presenter sees onViewCreated followed by onViewResumed.
        presenter.onViewResumed()
    }
    
    /**
     * Reuses the resume path, so other code can ask for a store data refresh without a lifecycle
     * change.
     */
    fun refreshStoreData() {
        presenter.onViewResumed()
    }

    /**
     * Stops the timer begun in onCreate, then passes the event, which may be null, on to the
     * presenter.
     */
    fun onEventMainThread(event : GetPublicationsEvent?){
        l.stopTimer("LocalAdNative")
        presenter.onPublicationResponseReceived(event)
    }
    
    override fun setSelectedLocalAdTab() {
        // Keeps exactly one tab button selected; setSelectedProLocalAdTab below is the mirror
        // image.
        findViewById<Button>(R.id.buttonLocalAd).isSelected = true
        findViewById<Button>(R.id.buttonProLocalAd).isSelected = false
    }
    
    override fun setSelectedProLocalAdTab() {
        findViewById<Button>(R.id.buttonLocalAd).isSelected = false
        findViewById<Button>(R.id.buttonProLocalAd).isSelected = true
    }
    
    override fun launchStoreInfoPod() {
        // Replacing rather than adding means a repeated call swaps in a fresh store fragment
        // instead of stacking a second one in the container.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_storeinfo, LocalAdStoreIndicatorFragment.newInstance(),"storeFragment")
        ft.commit()
    }
    
    override fun launchPromotionsPod(printAdModels : ArrayList<PrintAdModel>?){
        // Both promotions variants put the list, possibly null, into the same container under the
        // same tag, so hidePromotionsPod removes whichever one is showing.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_promotions, LocalAdPromotionsFragment.newInstance(printAdModels),"promotionsFragment")
        ft.commit()
    }
    
    override fun launchProPromotionsPod(printAdModels : ArrayList<PrintAdModel>?){
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_promotions, LocalAdPromotionsFragment.newInstance(printAdModels),"promotionsFragment")
        ft.commit()
    }
    
    override fun hidePromotionsPod() {
        // Looks the fragment up by the tag both launch methods use; if none is attached, nothing
        // happens.
        val fragment = supportFragmentManager.findFragmentByTag("promotionsFragment")
        if(fragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(fragment)
            ft.commit()
        }
    }
    
    override fun launchCollectionsPod(campaignId : String){
        
        val ft = supportFragmentManager.beginTransaction()
        // The collections fragment is created by class name through the fragment factory and gets
        // its campaign ID and section title as arguments; the Pro variant differs only in the
        // title string.
        ft.replace(R.id.fragment_collections, supportFragmentManager.fragmentFactory.instantiate(classLoader, "com.garbetor.localads.fragments.LocalAdCollectionsPodFragment").apply { arguments = Bundle().apply { putString("CAMPAIGN_ID", campaignId); putString("SECTION_TITLE", getString(R.string.shop_local_ad_collections)) } },"localAdCollectionsPodFragment")
        ft.commit()
    }
    
    override fun launchProCollectionsPod(campaignId : String){
        
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_collections, supportFragmentManager.fragmentFactory.instantiate(classLoader, "com.garbetor.localads.fragments.LocalAdCollectionsPodFragment").apply { arguments = Bundle().apply { putString("CAMPAIGN_ID", campaignId); putString("SECTION_TITLE", getString(R.string.shop_pro_local_ad_collections)) } },"localAdCollectionsPodFragment")
        ft.commit()
    }
    
    override fun launchEmailSignUpPod() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_emailsignup, com.garbetor.localads.fragments.LocalAdEmailSignUpFragment.newInstance(),"emailSignUpFragment")
        ft.commit()
    }
    
    override fun hideEmailSignUpPod() {
        // Mirrors hidePromotionsPod: removes the email sign-up fragment by its tag and does
        // nothing if it is absent.
        val fragment = supportFragmentManager.findFragmentByTag("emailSignUpFragment")
        if(fragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(fragment)
            ft.commit()
        }
    }
    
    override fun showGenericErrorDialog() {
        // The three message dialogs build the same set of arguments and differ only in text and
        // DIALOG_IDENTIFIER; each is marked not cancelable and stackable off, and all share the
        // "Local Ad Alert" tag.
        val messageDialogBundle = Bundle()
        messageDialogBundle.putString("DIALOG TITLE", getString(R.string.were_sorry))
        messageDialogBundle.putString("DIALOG_TEXT", getString(R.string.generic_default_error_msg))
        messageDialogBundle.putString("POSITIVE_BUTTON_TEXT",  getString(R.string.ok))
        messageDialogBundle.putString("NEGATIVE_BUTTON_TEXT", "")
        messageDialogBundle.putInt("DIALOG_IDENTIFIER", 728674)
        messageDialogBundle.putBoolean("IS_CANCELABLE", false)
        messageDialogBundle.putBoolean("DIALOG_STACKABLE", false)
        val messageDialog = MaterialInfoDialog.newInstance(messageDialogBundle)
        messageDialog.show(supportFragmentManager, "Local Ad Alert")
        // The listener is attached after show and ignores both arguments, so any click on the
        // dialog only dismisses it.
        messageDialog.setDialogClickListener { _, _ ->
            messageDialog.dismiss()
        }
    }
    
    override fun showNoLocalAdMessageDialog() {
        val messageDialogBundle = Bundle()
        messageDialogBundle.putString("DIALOG TITLE", getString(R.string.were_sorry))
        messageDialogBundle.putString("DIALOG_TEXT", getString(R.string.local_ads_not_available))
        messageDialogBundle.putString("POSITIVE_BUTTON_TEXT",  getString(R.string.ok))
        messageDialogBundle.putString("NEGATIVE_BUTTON_TEXT", "")
        messageDialogBundle.putInt("DIALOG_IDENTIFIER", 728676)
        messageDialogBundle.putBoolean("IS_CANCELABLE", false)
        messageDialogBundle.putBoolean("DIALOG_STACKABLE", false)
        val messageDialog = MaterialInfoDialog.newInstance(messageDialogBundle)
        messageDialog.show(supportFragmentManager, "Local Ad Alert")
        messageDialog.setDialogClickListener { _, _ ->
            messageDialog.dismiss()
        }
    }
    
    override fun showNoProLocalAdMessageDialog() {
        val messageDialogBundle = Bundle()
        messageDialogBundle.putString("DIALOG TITLE", getString(R.string.were_sorry))
        messageDialogBundle.putString("DIALOG_TEXT", getString(R.string.pro_local_ads_not_available))
        messageDialogBundle.putString("POSITIVE_BUTTON_TEXT",  getString(R.string.ok))
        messageDialogBundle.putString("NEGATIVE_BUTTON_TEXT", "")
        messageDialogBundle.putInt("DIALOG_IDENTIFIER", 728675)
        messageDialogBundle.putBoolean("IS_CANCELABLE", false)
        messageDialogBundle.putBoolean("DIALOG_STACKABLE", false)
        val messageDialog = MaterialInfoDialog.newInstance(messageDialogBundle)
        messageDialog.show(supportFragmentManager, "Local Ad Alert")
        messageDialog.setDialogClickListener { _, _ ->
            messageDialog.dismiss()
        }
    }

    override fun showFeatureNotAvailableMessage() {
        // Reuses the local-ad-unavailable text, but as a short toast instead of a dialog.
        Toast.makeText(this,R.string.local_ads_not_available,Toast.LENGTH_SHORT).show()
    }
    
    override fun showProgress() {
        // The presenter reaches the base class's progress dialog through this method and
        // hideProgress.
        super.showProgressDialog()
    }
    
    override fun hideProgress() {
        super.hideProgressDialog()
    }
    
    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
        when (v?.id) {
            R.id.buttonLocalAd -> presenter.onClickTabLocalAd()
            R.id.buttonProLocalAd -> presenter.onClickTabProLocalAd()
        }
    }
    
    override fun finish() {
        // The exit animation follows the base finish for every way the screen closes, including
        // the immediate finish in the web branch of onCreate.
        super.finish()
        finishActivityAnimation("")
    }
}
