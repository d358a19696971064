/*
 * A single row that shows a media entry with a title, a short description, a video thumbnail, a
 * play button and a link button. The row hands bindData and both button clicks to its presenter.
 * The presenter is built with this view and fills the row by calling back through the contract's
 * setters and string getters. Video opens in an external player picked by the system, and the link
 * button goes through the app's deep-link helper.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.home.network.certona.response.MediaEntry

class DeliveryAndInstallationListItemView: ConstraintLayout, DeliveryAndInstallationListItemContract.View {

    /**
     * Property initializers run before any secondary constructor body, so the presenter already
     * exists when initView runs.
     */
    private val presenter: DeliveryAndInstallationListItemContract.Presenter = DeliveryAndInstallationListItemPresenter(this)


    constructor(context : Context) : super(context) {
        this.initView(context)
    }

    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initView(context)
    }

    constructor(context : Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        this.initView(context)
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the row; the layout
     * params then make the row span its parent's width and take its height from its content.
     */
    private fun initView(context: Context) {
        View.inflate(context, R.layout.card_pip_deivery_and_installation_item, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun setOnClickListeners(){
        findViewById<ImageButton>(R.id.videoPlayButton).setOnClickListener {
            presenter.playVideo()
        }

        findViewById<Button>(R.id.linkActionButton).setOnClickListener {
            presenter.learnMoreAboutDeliveryAndInstallationPressed()
        }

    }

    override fun bindData(mediaEntry: MediaEntry?, position: Int) {
        presenter.bindData(mediaEntry, position)
    }
    override fun setLearnMoreAboutDeliveryAndInstallationButtonVisibility(isVisible: Boolean){
        findViewById<Button>(R.id.linkActionButton).visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    override fun setLearnMoreAboutDeliveryAndInstallationButtonTitle(text: String){
        findViewById<Button>(R.id.linkActionButton).text = text
    }

    override fun setTitle(text: String) {
        findViewById<TextView>(R.id.titleTextView).text = text
    }

    override fun setShortDescription(text: CharSequence){
        findViewById<TextView>(R.id.shortDescriptionTextView).text = text
    }

    /**
     * fit() waits until the image view is measured and scales the picture to its bounds; if the
     * load fails, the unavailable-image drawable is shown instead.
     */
    override fun setVideoThumbnail(url: String){
        Picasso.get().load(url)
                .fit()
                .error(R.drawable.imagesunavailable)
                .into(findViewById<ImageView>(R.id.videoThumbnailImageView))
    }

    override fun setVideoThumbnailPlaceholder(){
        findViewById<ImageView>(R.id.videoThumbnailImageView).setImageResource(R.drawable.imagesunavailable)
    }

    override fun setVideoPlayButtomVisibility(isVisible: Boolean){
        val videoPlayButton = findViewById<ImageButton>(R.id.videoPlayButton)
        ViewUtils.setViewVisible(videoPlayButton, isVisible)
    }

    override fun setLearnMoreAboutDeliveryAndInstallationButtonText(text: String){
        findViewById<Button>(R.id.linkActionButton).text = text
    }

    override fun getLearnMoreAboutDeliveryAndInstallationButtonText(): String {
        return resources.getString(R.string.learn_more_about_installation_and_delivery)
    }

    /**
     * Targets the whole row rather than one of its child views.
     */
    override fun setItemVisibility(isVisible: Boolean){
        ViewUtils.setViewVisible(this, isVisible)
    }

    override fun getHowToMeasureTitle(): String {
        return resources.getString(R.string.how_to_measure)
    }

    override fun getInstallationAndDeliveryTitle(): String{
        return resources.getString(R.string.installation_and_delivery)
    }

    /**
     * The string resource holds HTML markup; legacy-mode parsing turns it into styled text, which
     * is why these getters return CharSequence rather than String.
     */
    override fun getHowToMeasureDefaultShortDescription(): CharSequence {
        return HtmlCompat.fromHtml(resources.getString(R.string.how_to_measure_short_description), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun getInstallationAndDeliveryShortDescription(): CharSequence {
        return HtmlCompat.fromHtml(resources.getString(R.string.installation_and_delivery_short_description), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Declaring the mp4 MIME type means only players for that type match. Checking resolveActivity
     * first avoids the exception startActivity throws when no activity can handle the intent, and
     * a long toast is shown instead.
     */
    override fun openVideo(url: String){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "video/mp4")
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "No mp4 player found on device. Please install mp4 player to play video!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The url goes to the deep-link helper with the three remaining arguments passed as null.
     */
    override fun openLearnMoreorShopAllUrl(url: String){
        DeepLinkingUtils(context).performDeepLinkAction(url, null, null, null)
    }
}
