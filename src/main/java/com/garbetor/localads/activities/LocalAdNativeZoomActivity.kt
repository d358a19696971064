/*
 * Shows local ad pages full screen in a swipeable, zoomable pager with an optional strip of
 * thumbnails. onCreate hides the system bars, reads the page list and start position from the
 * intent extras and hands them to a LocalAdZoomPresenter. initView then builds the pager from two
 * parallel lists of image URLs. Back presses go to the presenter with the page on screen, and
 * finishActivity returns a position to the caller as a RESULT_OK extra named "position".
 */
package com.garbetor.localads.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.views.LockableViewPager
import com.garbetor.core.views.PagerSlidingTabStrip
import com.garbetor.localads.network.response.promotions.Pages
import com.garbetor.product.model.CarouselMedia

class LocalAdNativeZoomActivity : AbstractActivity(), LocalAdZoomContract.View {
    private lateinit var adapter: LocalAdAdapter
    private lateinit var presenter: LocalAdZoomPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_localad_zoom)
        val decorView = window.decorView
        // Immersive sticky mode keeps the navigation and status bars hidden, letting them reappear
        // only briefly after a swipe from the screen edge.
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        val extras = intent.extras
        // Without extras there is nothing to show, so the screen closes before any presenter
        // exists.
        if (extras == null) {
            finish()
            return
        }
        val pages: List<Pages>
        if (extras.containsKey("promotionList")) {
            pages = extras.getSerializable("promotionList") as List<Pages>
            Log.e(javaClass.simpleName, "In onCreate  Size " + pages.size)
            // A missing GALLERY_POSITION starts the pager at the first page.
            val galleryPosition = if (extras.containsKey("GALLERY_POSITION")) extras.getInt("GALLERY_POSITION") else 0
            presenter = LocalAdZoomPresenter(this, pages, galleryPosition)
            presenter.onViewCreated()
        } else {
            // In this branch the presenter is never set, so the back press handler falls back to
            // the default behaviour.
            Toast.makeText(this, "Error occurred while fetching promotionList", Toast.LENGTH_LONG).show()
        }
    }

    override fun initView(position: Int, pList2000: List<String>, pList150: List<String>) {
        // The page count comes from pList2000, and thumbnails are read from pList150 at the same
        // position, so the two lists are expected to line up index for index.
        adapter = LocalAdAdapter(this, pList2000, pList150)
        findViewById<LockableViewPager>(R.id.localAdViewPager).adapter = adapter
        findViewById<LockableViewPager>(R.id.localAdViewPager).currentItem = position

        // With a single page the thumbnail strip is hidden; an empty list falls through to the
        // else branch and shows the strip.
        if (pList2000.size == 1) {
            findViewById<PagerSlidingTabStrip>(R.id.thumbnailTabs).visibility = View.GONE
        } else {
            // The strip gets a fixed height of 54 dip, converted to pixels, only when it already
            // has layout params.
            val layoutParams = findViewById<PagerSlidingTabStrip>(R.id.thumbnailTabs).layoutParams
            if (layoutParams != null) {
                layoutParams.height = DeviceUtils.dipToPixel(54)
            }

            findViewById<PagerSlidingTabStrip>(R.id.thumbnailTabs).visibility = View.VISIBLE
            findViewById<PagerSlidingTabStrip>(R.id.thumbnailTabs).layoutParams = layoutParams
            (findViewById<PagerSlidingTabStrip>(R.id.thumbnailTabs) as PagerSlidingTabStrip).setViewPager(findViewById<LockableViewPager>(R.id.localAdViewPager))
        }
    }

    override fun isShareOptionRequired(): Boolean {
        return true
    }

    override fun finishActivity(position: Int) {
        val returnIntent = Intent()
        returnIntent.putExtra("position", position)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private inner class LocalAdAdapter(private val ctx: Context, private val pList2000: List<String>, private val pList150: List<String>) : PagerAdapter(), PagerSlidingTabStrip.IconTabProvider {
        /**
         * Each page view is its own key: it is added to the container and returned, matched by
         * identity in isViewFromObject and removed in destroyItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(ctx).inflate(R.layout.local_ad_image, container, false)
            val imageView = itemView.findViewById<View>(R.id.large_image) as PhotoView
            imageView.isZoomable = true
            // Full-size pages skip Picasso's memory cache, both reading and storing, which keeps
            // memory use down while paging through large images. A page without an image stays
            // blank, as Picasso takes no empty path.
            if (pList2000[position].isNotEmpty()) Picasso.get().load(pList2000[position]).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView)
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return pList2000.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Feeds the tab strip's icon for a page from pList150 at the same position.
         */
        override fun getPageIconResUrl(position: Int): CarouselMedia {
            return CarouselMedia(CarouselMedia.CarouselMediaType.IMAGE, pList150[position])
        }
    }

    override fun onBackPressed() {
        if (!::presenter.isInitialized) {
            super.onBackPressed()
            return
        }
        // The page currently on screen goes to the presenter instead of the screen closing
        // directly here.
        val position = findViewById<LockableViewPager>(R.id.localAdViewPager).currentItem
        presenter.onCloseBtnClick(position)
    }
}
