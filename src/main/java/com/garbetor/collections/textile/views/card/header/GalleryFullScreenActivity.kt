/*
 * Shows one textile header item full screen. onCreate reads the item from the launching intent,
 * builds a GalleryFullScreenPresenter around this activity and hands it the item. The presenter
 * then calls back into setBrandAndDescription and setGalleryImage to fill the layout. The image is
 * loaded by Picasso into a zoomable PhotoView, with one retry on a fallback URL, and the zoom-out
 * icon closes the screen.
 */
package com.garbetor.collections.textile.views.card.header

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.pip.data.PIPData
import com.garbetor.product.utils.share.ShareKhan

class GalleryFullScreenActivity : AbstractActivity(), GalleryFullScreenContract.View {

    lateinit var shareKhan: ShareKhan

    var pipdata: PIPData? = null

    lateinit var presenter: GalleryFullScreenPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collection_gallery_full_screen)
        // The key must match the one TextilesHeaderCard.fullScreen writes; the nullable cast gives
        // null when the extra is absent instead of failing.
        val productData =
            intent.getSerializableExtra("ProductData") as TextilesHeaderItemData?

        presenter = GalleryFullScreenPresenter(this)

        // Without data nothing is bound and only the bare layout shows, but the zoom-out button
        // below is still wired and closes the screen.
        if (productData != null) {
            presenter.loadData(productData)
        }

        val zoomOut = findViewById<ImageView>(R.id.iv_zoom_out)
        zoomOut.setOnClickListener {
            finish()
        }
    }

    override fun setBrandAndDescription(brandAndDescription: CharSequence) {
        findViewById<TextView>(R.id.brand_and_description).text = brandAndDescription
    }

    override fun setGalleryImage(imageID: String, imageSecondary: String?) {
        Picasso.get().load(imageID)
            .placeholder(R.drawable.white_background)
            .fit()
            .centerInside()
            .error(R.drawable.imagesunavailable)
            .into(findViewById<PhotoView>(R.id.product_image), object : Callback {
                override fun onSuccess() {
                }

                // Retries once with the secondary URL; that second load has no callback, so if it
                // also fails, or there is no secondary URL, the error drawable stays.
                override fun onError(e: Exception?) {
                    //check for secondary url
                    if (imageSecondary != null) {
                        Picasso.get().load(imageSecondary)
                            .placeholder(R.drawable.white_background)
                            .fit()
                            .centerInside()
                            .error(R.drawable.imagesunavailable)
                            .into(findViewById<PhotoView>(R.id.product_image))
                    }
                }
            })
    }


}
