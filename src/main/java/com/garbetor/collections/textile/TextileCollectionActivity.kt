/*
 * Screen that shows one textile collection as the View in an MVP pair. onCreate reads a collection
 * id from a VIEW intent's URI or the COLLECTION_ID extra. With an id, it builds the presenter and
 * starts the request. Without one, it opens the intent's URL in an in-app web view and finishes.
 * Results arrive through EventBus onEventMainThread handlers, and the presenter then calls back
 * into the View methods for progress, header, list and errors.
 */
package com.garbetor.collections.textile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent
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

class TextileCollectionActivity : FetchActivity(), TextileCollectionContract.View {
	/**
	 * Set only in the branch of onCreate that has a collection id. The details-event handler
	 * depends on it having been set.
	 */
	lateinit var textileCollectionPresenter: TextileCollectionPresenter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_textile_collection)
		ViewCompat.setElevation(findViewById<LinearLayout>(R.id.stickyHeader), 12f)

		// Determine collection ID based on Intent action
		val collectionId: String? = if ("android.intent.action.VIEW".equals(intent.action, ignoreCase = true)) {
			val data = intent.data
			if (null != data) {
				PIPHelperUtils.extractCollectionIdFromUri(data)
			} else null
		} else {
			intent.getStringExtra("COLLECTION_ID")
		}

		// A null or empty id takes the web view branch, whatever the intent action was.
		if (StringUtils.isNotEmpty(collectionId)) {
			textileCollectionPresenter = TextileCollectionPresenter(this, collectionId!!)
			textileCollectionPresenter.makeCollectionsRequest()
		} else {
			val webview = ThdInAppWebView(this)

			//this will give you the url
			val url = intent?.dataString
			webview.loadUrlWithHDToolBar(url)
			// The activity finishes right after handing off the URL, so no collection UI is shown.
			this@TextileCollectionActivity.finish()
		}

		snackbarRefView = findViewById(R.id.activity_textile)
	}

	/**
	 * EventBus dispatches on the main thread by this method-name convention, so the presenter can
	 * update views directly.
	 */
	fun onEventMainThread(event: TextileCollectionDetailsEvent) {
		textileCollectionPresenter.onTextileCollectionDetailsReceived(event)
	}

	/**
	 * Cart count changes are applied directly, without going through the presenter.
	 */
	fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
		updateCartCounter(event.status)
	}

	override fun showProgress() {
		findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
	}

	override fun hideProgress() {
		findViewById<View>(R.id.progressBar).visibility = View.GONE
	}

	/**
	 * The COLLECTION_TYPE extra, defaulting to TEXTILE_COLLECTION_TYPE, is stored as the view's
	 * tag before the card list is handed over.
	 */
	override fun initializeRecyclerView(cardMetaDataList: List<CardMetaData>?) {
		(findViewById<View>(R.id.textileRecyclerView) as TextileRecyclerView).tag = intent.getIntExtra("COLLECTION_TYPE", TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE)
		(findViewById<View>(R.id.textileRecyclerView) as TextileRecyclerView).initialize(cardMetaDataList)
	}

	override fun setupStickyHeader(stickyHeader: TextilesStickyHeaderItemData?) {
		// A null header leaves the image and text views as they are.
		if (null != stickyHeader) {
			val imagesUrl = stickyHeader.imageUrl
			// With no image URL the holder is hidden rather than left empty.
			if (imagesUrl.isNullOrEmpty()) {
				findViewById<View>(R.id.imageHolder).visibility = View.GONE
			} else {
				Picasso.get().load(stickyHeader.imageUrl).into(findViewById<ImageView>(R.id.imageHolder))
			}
			findViewById<RatingIntegratedTextView>(R.id.ratingIntegratedTextView).text =
				stickyHeader.formattedTextContent ?: ""
		}
	}

	override fun showError() {
		// LENGTH_INDEFINITE keeps the message showing until it is dismissed.
		val sb: Snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.activity_textile), getString(R.string.unable_to_display_collection), Snackbar.LENGTH_INDEFINITE)
		sb.show()
	}

	/**
	 * Runs 100 ms later on the main looper so the list has had time to lay out. It looks for
	 * TextilesShopCard children and scrolls so a card's top sits just below the sticky header. For
	 * example, a card top of 900 and a header height of 150 gives scrollTo(0, 750). The loop does
	 * not stop early, so the last shop card found sets the final position. Any failure, such as a
	 * failed cast, is logged and not rethrown.
	 */
	fun focusToShopTheCollection() {
		Handler(Looper.getMainLooper()).postDelayed({
			try {
				// The RecyclerView must be the NestedScrollView's first child, otherwise the cast
				// throws into the catch below.
				val recyclerView = (findViewById<View>(R.id.nestedScrollView) as NestedScrollView).getChildAt(0) as RecyclerView
				var i = 0
				val count = recyclerView.childCount
				while (i <= count) {
					if (recyclerView.getChildAt(i) is TextilesShopCard) {
						val view: View = recyclerView.getChildAt(i) as TextilesShopCard
						(findViewById<View>(R.id.nestedScrollView) as NestedScrollView).scrollTo(
							0, view.top - (findViewById<View>(R.id.stickyHeader) as LinearLayout).height
						)
						// A behavior exists only under CoordinatorLayout params. Only a
						// PIPStickyHeaderBehavior is told about the jump, so the header can match
						// the new scroll position.
						val params = (findViewById<View>(R.id.stickyHeader) as LinearLayout).layoutParams
						val stickyHeaderBehavior =
							if (params is CoordinatorLayout.LayoutParams) params.behavior else null
						if (null != stickyHeaderBehavior && stickyHeaderBehavior is PIPStickyHeaderBehavior) {
							stickyHeaderBehavior.synthesizeInitialScrollAction(
								(findViewById<View>(R.id.activity_textile) as CoordinatorLayout),
								findViewById<LinearLayout>(R.id.stickyHeader),
								(findViewById<View>(R.id.nestedScrollView) as NestedScrollView)
							)
						}

					}
					i++
				}
			} catch (e: Exception) {
				AppLogger.e(TAG, "Failed to focus on collection: " + e.localizedMessage)
			}
		}, 100)
	}

	companion object {
		private const val TAG = "TextileCollectionActivity"
	}
}
