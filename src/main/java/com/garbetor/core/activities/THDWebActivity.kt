package com.garbetor.core.activities

import android.os.Bundle
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.contracts.webviews.THDWebContract
import com.garbetor.core.presenters.webviews.B2BWebPresenter
import com.garbetor.core.webviews.HtmlFragment

/**
 * Tag used to find the B2B HTML fragment in the fragment manager.
 */
private const val B2B_HTML_FRAGMENT_TAG = "B2BHtmlFragment"

/**
 * Shows one of the app's web pages in an [HtmlFragment]: the page is the "URL" extra, or
 * "Cart_URL" for the cart pages (a web site's page on the host placeholder "${mCommHost}" put on the web
 * services' address); "web_view_screen_title" titles the screen, and
 * "prevent_web_view_go_back" makes back close the screen instead of going back in the page's
 * history.
 */
open class THDWebActivity : AbstractActivity(), THDWebContract.View {

    private lateinit var presenter: THDWebContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html)
        intent.getStringExtra("web_view_screen_title")?.let { title = it }
        presenter = B2BWebPresenter(this, !intent.getBooleanExtra("prevent_web_view_go_back", false))
        if (savedInstanceState == null) {
            val url = intent.getStringExtra("URL") ?: intent.getStringExtra("Cart_URL") ?: ""
            presenter.urlProvided(if (url.contains("\${mCommHost}")) Environment.getInstance().getUrlWithDomainName(url, null) else url)
        }
    }

    private fun htmlFragment(): HtmlFragment? =
            supportFragmentManager.findFragmentByTag(B2B_HTML_FRAGMENT_TAG) as HtmlFragment?

    override fun loadUrl(url: String?) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.html_fragment_container, HtmlFragment.newInstance(url), B2B_HTML_FRAGMENT_TAG)
                .commit()
    }

    override fun finishActivity() {
        finish()
    }

    override fun canWebViewGoBack(): Boolean = htmlFragment()?.webView?.canGoBack() == true

    override fun webViewGoBack() {
        htmlFragment()?.webView?.goBack()
    }

    override fun onBackPressed() {
        presenter.backPressed()
    }
}
