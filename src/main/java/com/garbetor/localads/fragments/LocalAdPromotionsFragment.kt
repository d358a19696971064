/*
 * Shows local ad print promotions as a swipeable pager of cards, each with an image, a title and a
 * days-left label. newInstance puts the PrintAdModel list into the arguments. Once the view
 * exists, the fragment hands that list to a presenter. The fragment also implements the View
 * contract methods that show the pager, hide the whole view, or open the print ad screen. A tap on
 * a card goes back to the presenter with that card's id and title.
 */
package com.garbetor.localads.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.ViewPagerContainer
import com.garbetor.localads.activities.LocalAdPrintPodPLPActivity
import com.garbetor.localads.fragments.contracts.LocalAdPromotionsFragmentContract
import com.garbetor.localads.fragments.presenters.LocalAdPromotionsFragmentPresenter
import com.garbetor.localads.network.response.promotions.PrintAdModel
import com.viewpagerindicator.CirclePageIndicator
import io.embrace.android.embracesdk.ViewSwazzledHooks
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class LocalAdPromotionsFragment : AbstractFragment(),
    LocalAdPromotionsFragmentContract.View {

    /**
     * Set in onViewCreated, so each view creation builds a fresh presenter.
     */
    private lateinit var presenter: LocalAdPromotionsFragmentContract.Presenter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_localad_promotions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = LocalAdPromotionsFragmentPresenter(this)
        // Reads the same "dataList" key that newInstance writes; with no arguments the presenter
        // receives null.
        presenter.onViewCreated(arguments?.getParcelableArrayList("dataList"))
    }

    companion object {
        /**
         * The list, which may be null, lives in the arguments so it survives fragment re-creation.
         */
        fun newInstance(printAdModels: ArrayList<PrintAdModel>?): Fragment {
            val fragment = LocalAdPromotionsFragment()
            val args = Bundle()
            args.putParcelableArrayList("dataList", printAdModels)
            fragment.arguments = args
            return fragment
        }
    }

    override fun showPrintAds(printAdModels: ArrayList<PrintAdModel>) {
        AppLogger.e(javaClass.simpleName, "Total size" +printAdModels.size )
        // Undoes any earlier hidePrintAdsContainer, then swaps the progress bar for the promotions
        // layout.
        view?.setVisibility(View.VISIBLE)
        view?.findViewById<RelativeLayout>(R.id.localad_promotions_LL)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.localad_promotions_progress_bar)?.visibility = View.GONE
        val adapter = MyPagerAdapter(printAdModels)
        view?.findViewById<ViewPagerContainer>(R.id.pager_container)?.viewPager?.adapter = adapter
        // Keeps every page alive, for example all 5 pages when there are 5 models, so cards are
        // not destroyed and rebuilt while swiping.
        view?.findViewById<ViewPagerContainer>(R.id.pager_container)?.viewPager?.offscreenPageLimit = printAdModels.size
        view?.findViewById<ViewPagerContainer>(R.id.pager_container)?.viewPager?.setPageMargin(75)
        // With a 75 px page gap and children not clipped to the pager's bounds, neighbouring cards
        // can show beside the current one.
        view?.findViewById<ViewPagerContainer>(R.id.pager_container)?.viewPager?.clipChildren = false
        val pageIndicatorBulk: CirclePageIndicator? = view?.findViewById(R.id.circleIndicator)
        // Bound only after the adapter is set, because the indicator reads the page count from the
        // pager's adapter.
        if (pageIndicatorBulk != null) {
            pageIndicatorBulk.setViewPager(view?.findViewById<ViewPagerContainer>(R.id.pager_container)?.viewPager)
        }

    }

    override fun hidePrintAdsContainer() {
        AppLogger.e(javaClass.simpleName, "Empty data set")
        // Hides the fragment's whole root view, not just the pager.
        view?.setVisibility(View.GONE)
    }

    override fun launchPrintAdView(id: String, title: String?) {
        val printAdIntent = Intent(lifecycleActivity, LocalAdPrintPodPLPActivity::class.java)
        printAdIntent.putExtra("LOCAL_AD_PRINT_POD_PROMOTION_CODE", id)
        printAdIntent.putExtra("LOCAL_AD_PRINT_POD_TITLE", title)
        lifecycleActivity?.startActivity(printAdIntent)
        startActivityAnimation("")
    }

    /**
     * Builds one card per model on demand. The card view itself is the page key, which is why
     * isViewFromObject compares by identity and destroyItem casts the key back to View.
     */
    private inner class MyPagerAdapter(var printAdModels: ArrayList<PrintAdModel>) : PagerAdapter(), View.OnClickListener {
        /**
         * Expects a numeric zone offset such as +0000; Locale.US keeps parsing independent of the
         * device language.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(lifecycleActivity)

            val rootView = inflater.inflate(R.layout.localad_promotion_item, container, false)

            rootView.setPadding(0, 0, 0, 0)
            container.addView(rootView)
            rootView.setOnClickListener(this)
            // handleClick uses this stored position to find the model behind a tapped card.
            rootView.tag = position
            val printAdImageView = rootView.findViewById<ImageView>(R.id.localad_promotion_imageview)
            printAdImageView.scaleType = ImageView.ScaleType.FIT_START
            Picasso.get().load(printAdModels.get(position).imageUrl).error(R.drawable.imagesunavailable).noFade().into(
                rootView.findViewById<ImageView>(
                    R.id.localad_promotion_imageview
                )
            )

            val titleView = rootView.findViewById<TextView>(R.id.localad_promotion_header_textview)
            titleView.text = printAdModels.get(position).title

            // A null validTo throws at !! and an unparseable one throws in parse; either way the
            // exception is only printed and the days-left label is left unset.
            try {
                val calendar = Calendar.getInstance().time
                val date = sdf.parse(printAdModels.get(position).validTo!!)
                val daysLeftView = rootView.findViewById<TextView>(R.id.localad_promotion_daysleft_textview)
                daysLeftView.text = DeviceUtils.calculateDays(calendar, date)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return rootView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun getCount(): Int {
            return printAdModels.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        private fun handleClick(v: View) {
            presenter.onPrintAdClicked(printAdModels[v.tag as Int].id.toString(),
                printAdModels[v.tag as Int].title)
        }

        val classId = 116735802L
        /**
         * When the ids match, the click is first reported to the Embrace hook; either path then
         * calls handleClick, and a null view would throw at !!.
         */
        override fun onClick(v: View?) {
            if(classId != this.classId) {
                handleClick(v!!)
                return
            }
            // Lets the Embrace SDK record the click before it is handled
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v)

            handleClick(v!!)
        }
    }
}
