/*
 * Shows the details of one textile collection. onCreate binds the view model and attaches
 * observers to its LiveData. It then takes the collection id from the URI of a VIEW intent or from
 * the COLLECTION_ID extra and asks the view model to fetch it. From then on the view model drives
 * the screen: showProgress toggles the spinner, cardMetaData fills the recycler view,
 * stickyHeaderViewData fills the header image and text, and showError raises a snackbar. When no
 * id is found, the intent's data string opens in an in-app web view and the activity finishes.
 */
package com.garbetor.collections.textile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.collections.textile.network.TextileCollectionsWebCallback
import com.garbetor.collections.textile.views.TextileRecyclerView
import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData
import com.garbetor.collections.textile.views.card.shop.TextilesShopCard
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.views.stickyheader.PIPStickyHeaderBehavior
import com.garbetor.pip.views.stickyheader.RatingIntegratedTextView

/**
 * Activity that contains the List of Textile Collections Details.
 */
class TextileCollectionGraphQlActivity : FetchActivity() {

    /**
     * Assigned in onCreate before setupObservers runs, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textileCollectionViewModel: TextileCollectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_textile_collection)
        // ViewModelProviders scopes the instance to this activity, so a configuration change gets
        // back the same view model and its LiveData.
        textileCollectionViewModel = ViewModelProviders.of(this)[TextileCollectionViewModel::class.java]
        // Lets the view model register on the event bus at create and unregister at destroy, so
        // a result that arrives while this screen is stopped is still delivered.
        lifecycle.addObserver(textileCollectionViewModel)
        // Observers are attached before the fetch below starts and are bound to this activity's
        // lifecycle, so a value posted while it is stopped arrives once it is started again.
        setupObservers()
        ViewCompat.setElevation(findViewById<View>(R.id.stickyHeader), 12.0f)
        // Deep links carry the collection id in the URI, otherwise it comes as an extra
        val collectionId = if (Intent.ACTION_VIEW.equals(intent.action, ignoreCase = true)) {
            intent.data?.let {
                it1 -> PIPHelperUtils.extractCollectionIdFromUri(it1)
            }
        } else {
            intent.getStringExtra("COLLECTION_ID")
        }
        // With a usable id the fetch starts here; the results come back through the observers set
        // up above.
        if (StringUtils.isNotEmpty(collectionId)) {
            textileCollectionViewModel.makeGraphQlTextileCollectionsCall(collectionId)
        }
        else {
            // Without an id this screen has nothing to load, so the intent's URI string goes to
            // the in-app web view and this activity closes itself.
            val inAppWebView = ThdInAppWebView(this)
            inAppWebView.loadUrlWithHDToolBar(intent?.dataString)
            finish()
        }

        snackbarRefView = findViewById(R.id.activity_textile)
    }

    fun setupObservers() {
        textileCollectionViewModel.showProgress.observe(this) {
            isInProgress -> updateProgress(isInProgress)
        }

        textileCollectionViewModel.cardMetaData.observe(this) {
            cardMetaData -> initializeRecyclerView(cardMetaData)
        }

        textileCollectionViewModel.stickyHeaderViewData.observe(this) {
            stickyHeaderData -> setupStickyHeader(stickyHeaderData)
        }

        // The posted Boolean is ignored, so any emission, true or false, shows the error snackbar.
        textileCollectionViewModel.showError.observe(this) {
            showError()
        }
    }

    /**
     * If this activity is registered on the event bus, greenrobot EventBus calls this by its
     * method name on the main thread, which is why it is marked unused; it forwards the event's
     * status to updateCartCounter.
     */
    @Suppress("Inspection", "unused")
    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        updateCartCounter(event.status)
    }

    fun updateProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun initializeRecyclerView(cardMetaDataList: List<CardMetaData>?) {
        // The collection type extra is stored in the view's tag, falling back to
        // TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE when the extra is absent; it is
        // set before initialize, so the tag is already present when the list is built.
        findViewById<TextileRecyclerView>(R.id.textileRecyclerView).tag = intent.getIntExtra("COLLECTION_TYPE",
            TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE
        )
        findViewById<TextileRecyclerView>(R.id.textileRecyclerView).initialize(cardMetaDataList)
    }

    fun setupStickyHeader(stickyHeader: TextilesStickyHeaderItemData?) {
        // Null header data leaves the header exactly as it was.
        if(stickyHeader != null) {
            // A null or empty URL hides the image; otherwise Picasso loads it asynchronously into
            // the same view.
            if (stickyHeader.imageUrl.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.imageHolder).visibility = View.GONE
            } else {
                Picasso.get().load(stickyHeader.imageUrl).into(findViewById<ImageView>(R.id.imageHolder))
            }
            // Null text becomes an empty string, clearing any text shown before.
            findViewById<RatingIntegratedTextView>(R.id.ratingIntegratedTextView).text =
                stickyHeader.formattedTextContent ?: ""
        }
    }

    /**
     * Waits 100 ms on the main looper so the list's children can be laid out before their
     * positions are read. It then scrolls so that a shop card's top sits just below the sticky
     * header.
     */
    fun focusToShopTheCollection() {

        Handler(Looper.getMainLooper()).postDelayed({
            try {
                // Assumes the scroll view's first child is the RecyclerView; any other child makes
                // this cast throw, and the catch below logs it.
                val list = findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0) as RecyclerView
                for(i in 0..list.childCount) {
                    if (list.getChildAt(i) is TextilesShopCard) {
                        val card = list.getChildAt(i) as TextilesShopCard
                        // card.top is measured inside the list, so with a card top of 800 px and a
                        // header height of 120 px the view scrolls to y 680, leaving the card
                        // uncovered by the header.
                        findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, card.top - findViewById<LinearLayout>(R.id.stickyHeader).height)
                        val mLayoutParams =
                            findViewById<LinearLayout>(R.id.stickyHeader).layoutParams as? CoordinatorLayout.LayoutParams
                        val viewBehavior = mLayoutParams?.behavior
                        
                        // The header's behavior is asked to synthesizeInitialScrollAction only
                        // when it is a PIPStickyHeaderBehavior; a missing or different behavior is
                        // skipped.
                        if (viewBehavior is PIPStickyHeaderBehavior) {
                            viewBehavior.synthesizeInitialScrollAction(findViewById<CoordinatorLayout>(R.id.activity_textile),
                                findViewById<LinearLayout>(R.id.stickyHeader),
                                findViewById<NestedScrollView>(R.id.nestedScrollView))
                        }
                    }
                }
            } catch (exception: Exception) {
                // Any failure inside the delayed block is logged instead of crashing the app.
                AppLogger.e(TAG, "Failed to focus on collection: ${exception.localizedMessage}")
            }
        }, 100)
    }

    fun showError() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or replaced.
        Snackbar.make(findViewById(R.id.activity_textile), getString(R.string.unable_to_display_collection), Snackbar.LENGTH_INDEFINITE).show()
    }

    companion object {
        private const val TAG = "TextileCollectionActivity"
    }
}
