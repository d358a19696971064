/*
 * An Android card view that implements the NRF view contract on the plp_nrf layout. It hands bound
 * data to its NRFPresenter, which calls back with the text and image visibility to show. When the
 * did-you-mean image is visible, tapping the text or the image starts a search for the suggested
 * keyword through the hosting SearchInterface context.
 */
package com.garbetor.search.plp.views.nrf.nrf_new

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.search.plp.views.nrf.NRFItemData

class NRFViewNew : PLPBaseView<NRFItemData>, NRFContractor.View, View.OnClickListener {

    override val cardLayoutId: Int = R.layout.plp_nrf
    /**
     * Every constructor creates this presenter with the view itself, so the presenter can call
     * updateViews, hideNRFCard and getString.
     */
    private var presenter : NRFContractor.Presenter

    constructor(context: Context) : super(context) {
        presenter = NRFPresenter(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        presenter = NRFPresenter(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        presenter = NRFPresenter(this)
    }

    override fun onInit() {
    }

    override fun onBindData(cardData: NRFItemData?) {
        presenter.initNRFItemData(cardData)
    }

    override fun updateViews(didYouMeanText: String, isImageVisible: Boolean) {
        findViewById<TextView>(R.id.nrfDescription).text = didYouMeanText
        findViewById<ImageView>(R.id.didYouMeanImage).visibility = if(isImageVisible) View.VISIBLE else View.GONE
        allowClickListener(isImageVisible)
    }

    // Text and image are only clickable when a suggested keyword is shown
    private fun allowClickListener(shouldAllow: Boolean) {
        // A null listener clears any listener left by an earlier bind, so a message without a
        // suggestion does not react to taps.
        val listener = if(shouldAllow) this else null
        with(findViewById<TextView>(R.id.nrfDescription)){
            setOnClickListener(listener)
        }
        findViewById<ImageView>(R.id.didYouMeanImage).setOnClickListener(listener)
    }

    override fun hideNRFCard() = hideCard()

    override fun getString(res: Int): String = context.resources.getString(res)

    override fun getString(res: Int, key1: String): String = context.resources.getString(res, key1)

    override fun getString(res: Int, key1: String, key2: String): String = context.resources.getString(res, key1, key2)

    override fun onClick(view: View) {
        when(view.id){
            // The context must implement SearchInterface, or this cast throws ClassCastException.
            // The keyword comes from the presenter's stored data.
            R.id.didYouMeanImage, R.id.nrfDescription ->
                (context as SearchInterface).onSearchInitiated(presenter.getDidYouMeanKeyWord(), "", "")
        }
    }

}
