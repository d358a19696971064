/*
 * Keeps the SBOTD home-screen widget current by fetching the special-buy list on each start and
 * pushing one product card to the widget. onHandleIntent runs on the IntentService worker thread
 * in a fixed order: it builds a fresh RemoteViews, makeRequestForSBOTD fills sbotdList,
 * updateWidget writes that list into views, and the result goes to the provider. The three fields
 * carry state between these steps, so updateWidget needs both views and the fetched list to be set
 * first. On Android O and later, onCreate makes the service a foreground service, since the
 * provider starts it with startForegroundService.
 */
package com.garbetor.widgets.sbotd.services

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.WebViewUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.product.utils.PLPUtils
import com.garbetor.savingscenter.model.SbotdModel
import com.garbetor.savingscenter.model.SpecialBuyProduct
import com.garbetor.savingscenter.network.interfaces.SBOTDWebInterface
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.widgets.sbotd.providers.SBOTDAppWidget
import java.io.IOException

class SBOTDAppWidgetService : IntentService("SBOTDAppWidgetService") {

    /**
     * Rebuilt at the start of every intent, so nothing set for an earlier update carries over; any
     * view not touched keeps its layout default.
     */
    private lateinit var views: RemoteViews

    private var sbotdList: List<SbotdModel>? = null
    private lateinit var plp: PLPSearchData

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "my_channel_01"
            val channel = NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
            val notification: Notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("")
                .setContentText("")
                .build()

            // A service started with startForegroundService must call startForeground soon after
            // it starts, or the system stops it; the id passed here must be non-zero.
            startForeground(1, notification)
        }
    }

    /**
     * Runs on the IntentService worker thread, which is why the blocking network call and the
     * synchronous image load below are allowed here.
     */
    override fun onHandleIntent(intent: Intent?) {
        views = RemoteViews(packageName, R.layout.sbotdapp_widget)
        makeRequestForSBOTD()
        updateWidget()
        // Updating by ComponentName applies these views to every placed instance of
        // SBOTDAppWidget, not to one widget id.
        val componentName = ComponentName(this@SBOTDAppWidgetService, SBOTDAppWidget::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(this@SBOTDAppWidgetService)
        appWidgetManager.updateAppWidget(componentName, views)
    }

    /**
     * Make API call to get SBOTD details
     */
    private fun makeRequestForSBOTD() {

        AppLogger.d(TAG, "makeRequestForSBOTD is called")

        try {
            val SBOTD_URL: String = Environment.getInstance().getCompleteUrl("SBOTDSV2", null, 3)
            val call = RetrofitFactory.defaultBuilder(SBOTDWebInterface::class.java).getSBOTDResponse(
                SBOTD_URL
            )

            // execute() is synchronous and blocks the worker thread until the response or an
            // IOException arrives.
            val response = call.execute()

            // A failed status or a null body leaves sbotdList as it was: null on the first
            // request, or the list from an earlier intent handled by this same service instance.
            if (response != null && response.isSuccessful) {
                if (response.body() != null) {
                    sbotdList = response.body()
                }
            }

        } catch (e: IOException) {
            // A network failure is only printed; updateWidget then works from the unchanged list,
            // and the widget may keep showing its loading layout.
            e.printStackTrace()
        }
    }

    /**
     * update SBOTD widget based on SBOTD response
     */
    private fun updateWidget() {
        AppLogger.d(TAG, "updateWidget is called")
        // With a null list no view is filled, but onHandleIntent still pushes the bare layout.
        if (sbotdList != null) {

            // Every model writes the same view ids, so when several models have products, the last
            // one processed decides what the widget shows.
            for (model in sbotdList!!) {

                plp = PLPUtils.createPLPSearchDataFromSBOTD(model)
                val specialBuyProductList = model.specialBuyProductList

                if (specialBuyProductList.size > 0) {
                    val product: SpecialBuyProduct = specialBuyProductList[0]
                    val size = specialBuyProductList.size
                    try {
                        var isSingleProduct = false
                        // One product gets a "see details" button that opens the product page;
                        // more than one gets "see more", which opens a product list instead.
                        if (size == 1) {
                            isSingleProduct = true
                        }
                        val brand = product.productBrand
                        val productName = product.productName

                        var str = ""
                        if (!StringUtils.isEmpty(brand)) {
                            str += "$brand "
                        }

                        if (!StringUtils.isEmpty(productName)) {
                            str += productName
                        }

                        // Example: brand "Acme" and name "Drill" give "Acme Drill", and the span
                        // below bolds indices 0 to 4. With no brand, the text is just the product
                        // name, with no leading space.
                        val spannableStr = SpannableString(str)

                        if (!StringUtils.isEmpty(brand)) {
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            spannableStr.setSpan(
                                boldSpan, str.indexOf(brand), str.indexOf(brand) + brand.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        views.setTextViewText(R.id.sbotd_list_item_brand_product_name_TV, spannableStr)

                        val imageUrlList = product.getSize145ImageUrlList()
                        var imageBitmap: Bitmap? = null
                        if (imageUrlList.size > 0) {
                            val imageUrl = imageUrlList[0]
                            // Picasso's get() loads the image synchronously. If it fails and
                            // throws, the catch below skips the rest of this model's updates, and
                            // the views already set stay as they are.
                            imageBitmap = Picasso.get().load(imageUrl).get()
                            views.setImageViewBitmap(R.id.sbotd_list_item_product_image_IV, imageBitmap)
                        }

                        val priceToDisplay = product.getFinalPriceToDisplay()
                        views.setTextViewText(R.id.card_price_main_TV, priceToDisplay)

                        val uomToDisplay = PriceUtils.getUOM(product.getUomToDisplay())
                        views.setTextViewText(R.id.card_lower_label_TV, uomToDisplay)

                        // The badge appears only when dollarOff is non-empty, and its text comes
                        // from percentageOff; for example, 25 gives "Save 25%". In every other
                        // case the badge is hidden.
                        if (StringUtils.isNotEmpty(product.dollarOff)) {
                            views.setTextViewText(R.id.card_label_status_extreme_deal_TV, "Save " + product.percentageOff + "%")
                        } else {
                            views.setViewVisibility(R.id.card_label_status_extreme_deal_TV, View.GONE)
                        }

                        val intentForPDP = Intent(this, PIPActivityGraph::class.java)
                        intentForPDP.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intentForPDP.putExtra(
                            "productID",
                            WebViewUtils.getProductId(product.pipUrl)
                        )

                        var prefetchBitmap: Bitmap? = null
                        if (imageBitmap != null) {
                            prefetchBitmap = imageBitmap
                            intentForPDP.putExtra("PIP_PREFETCHED_CACHED_BITMAP", prefetchBitmap)
                        }

                        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching
                        // PendingIntent for the same activity and replaces its extras. This means
                        // only the most recently built product id and bitmap are delivered.
                        val pendingIntent: PendingIntent = PendingIntent.getActivity(
                            applicationContext,
                            0,
                            intentForPDP,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )

                        views.setOnClickPendingIntent(R.id.sbotd_list_item_LL, pendingIntent)

                        if (!isSingleProduct) {
                            views.setTextViewText(R.id.card_lower_main_btn, getString(R.string.see_more))
                            val intentForPLP: Intent
                            // A runtime feature flag picks which list activity the "see more"
                            // button opens.
                            if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                                intentForPLP = Intent(this, PLPActivityGraph::class.java)
                            } else {
                                intentForPLP = Intent(this, PLPActivityNew::class.java)
                            }

                            intentForPLP.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                            intentForPLP.putExtra("IS_FROM_SBOTD", true)
                            intentForPLP.putExtra("IS_CARD_FOR_PLP", true)

                            val plpIntent = PendingIntent.getActivity(
                                applicationContext,
                                0,
                                intentForPLP,
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            views.setOnClickPendingIntent(R.id.card_lower_main_btn, plpIntent)
                        } else {
                            views.setTextViewText(R.id.card_lower_main_btn, getString(R.string.see_details))
                            // With a single product, the button and the whole card share one
                            // PendingIntent, so both open the same product page.
                            views.setOnClickPendingIntent(R.id.card_lower_main_btn, pendingIntent)
                        }

                        // The content layout replaces the loading layout only after every step
                        // above has succeeded for this model.
                        views.setViewVisibility(R.id.layout_sbotd_finished, View.VISIBLE)
                        views.setViewVisibility(R.id.layout_sbotd_loading, View.INVISIBLE)

                    } catch (e: Exception) {
                        // An exception only ends this model's attempt; the loop moves on to the
                        // next model.
                        AppLogger.e(TAG, e.message)
                    }
                } else {
                    AppLogger.d(TAG, "SBOTD List is empty")
                    // Returning here skips every remaining model, including ones that do have
                    // products. onHandleIntent still pushes whatever views were set up to this
                    // point.
                    return
                }
            }
        }
    }

    companion object {

        private const val TAG = "SBOTDAppWidgetService"
    }
}
