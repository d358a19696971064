/*
 * A Picasso callback for a banner card. On success it loads imageUrl into the card's sponsored
 * banner image with no fade-in. On error it hides that image.
 */
package com.garbetor.search.plp.views.banners

import android.view.View
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.savingscenter.views.ResizableImageView

class PLPBannerCardLoadRemoteImageClosure(
    private val imageUrl: String,
    private val card: PLPBannerCard
) : Callback {
    override fun onSuccess() {
        Picasso.get()
            .load(imageUrl)
            .noFade()
            .into(card.findViewById<ResizableImageView>(R.id.sponsoredBannerImage))
    }

    override fun onError(e: Exception?) {
        // GONE also takes the image out of the layout, so the card leaves no empty gap where the
        // image would be.
        card.findViewById<ResizableImageView>(R.id.sponsoredBannerImage).visibility = View.GONE
    }
}
