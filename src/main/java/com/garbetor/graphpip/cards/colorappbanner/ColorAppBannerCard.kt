/*
 * Shows a fixed banner image that opens a companion app when tapped. Binding ignores the data
 * passed in: it loads a bundled drawable into the banner ImageView and sets a click listener. A
 * tap first asks the package manager for the app's launch intent. If there is none, it opens the
 * store listing, trying the market: scheme first and the web URL if no activity handles that. Each
 * intent gets FLAG_ACTIVITY_NEW_TASK before it is started.
 */
package com.garbetor.graphpip.cards.colorappbanner

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView

class ColorAppBannerCard : CardBaseView<ColorAppBannerItemData> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId = R.layout.card_pip_colorapp_banner

    /**
     * No setup is needed here; all view work happens in onBindData.
     */
    override fun onInit() {

    }

    override val stickToBorders = true

    override val cardIsTransparent = false

    override val cardRegistersForEvents = false

    /**
     * Used both to look up the launch intent and to build the store listing URIs.
     */
    private val colorAppPackageName = "com.garbetor.coloryourworld"

    override fun onBindData(cardData: ColorAppBannerItemData?) {
        val colorAppBanner: ImageView = findViewById(R.id.bannerImage)
        val bannerImage: Drawable
        // API 21 and above use the overload that takes a theme, passed as null here; older
        // versions only have the deprecated one-argument form.
        bannerImage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(R.drawable.project_color_banner, null)
        } else {
            @Suppress("DEPRECATION")
            resources.getDrawable(R.drawable.project_color_banner)
        }
        colorAppBanner.setImageDrawable(bannerImage)
        // A new listener replaces the old one on each bind, so rebinding never stacks clicks.
        colorAppBanner.setOnClickListener { launchColorApp() }
    }

    private fun launchColorApp() {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(colorAppPackageName)
        // Null when the app isn't installed or has no launcher entry, which sends the user to the
        // store instead.
        if (launchIntent == null) {
            openColorAppInGooglePlay()
        } else {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launchIntent)
        }
    }

    private fun openColorAppInGooglePlay() {
        try {
            context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$colorAppPackageName"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // Reached when nothing handles market: URIs, so the same listing opens as an https
            // page instead.
            context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$colorAppPackageName"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

    }

}
