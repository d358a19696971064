/*
 * A bottom sheet of protection plan details that starts hidden and is shown by
 * showProtectionPlanInfo. That method finds the sticky header and the dim background in the
 * parent, sizes the sheet, and fills its title, description and link. It takes these from remote
 * config data when the feature flag is on, or from string resources and a category URL template
 * when it is off. It then expands the sheet and wires every close path. hideProtectionPlanInfo
 * uses transparentBackground, which only showProtectionPlanInfo sets, so it must not be called
 * first.
 */
package com.garbetor.pip.views.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.extensions.convertToBulletSpannable
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.webviews.ThdInAppWebView

class HdppBottomSheet : CoordinatorLayout {
    private var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Overwritten from the bundle on every show, and becomes null when the bundle has no such key.
     */
    private var protectionPlanCategory: String? = ""
    private lateinit var stickyHeader: View

    private lateinit var transparentBackground: View
    /**
     * Read when the plan details link is clicked. If the flag is on and the config data is null,
     * it keeps its earlier value, which is null on the first show.
     */
    private var protectionPlanURL: String? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.pip_hdpp_bottom_sheet, this)
        // BottomSheetBehavior.from needs the child to carry CoordinatorLayout params with a bottom
        // sheet behavior. Starting hidden keeps the sheet off screen until it is shown.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.hdppBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.pip_hdpp_bottom_sheet, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.hdppBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showProtectionPlanInfo(bundle: Bundle, bottomNavigationViewTop: Int) {
        stickyHeader = (parent as View).findViewById<View>(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById<View>(R.id.transparen_background)
        protectionPlanCategory = bundle.getString("PROTECTION_PLAN_CATEGORY")
        val layoutParams = findViewById<ConstraintLayout>(R.id.hdppBottomSheet).layoutParams
        // Fills the gap between the header and the bottom navigation. For example, 1800 - 200
        // gives 1600 px.
        layoutParams.height = bottomNavigationViewTop - stickyHeader.height
        // Assigning the params back makes the view request a new layout so the new height takes
        // effect.
        findViewById<ConstraintLayout>(R.id.hdppBottomSheet).layoutParams = layoutParams

        if (Environment.isFeatureActive("EnableHdppPlanDetailsDynamically")) {
            val hdppProtectionPlanData = ApplicationConfig.getInstance().appConfigData.hdppProtectionPlanData

            // If the config holds no plan data, nothing is updated and the sheet keeps its earlier
            // text and link.
            hdppProtectionPlanData?.let {
                findViewById<TextView>(R.id.hdppTitle).text = StringUtils.fromHtml(hdppProtectionPlanData.title)

                val details = hdppProtectionPlanData.details
                // A null details value leaves the description empty.
                findViewById<TextView>(R.id.protectionPlanDesc).text = details?.convertToBulletSpannable(
                    context
                )?.trim()
                protectionPlanURL = hdppProtectionPlanData.url
                findViewById<ImageView>(R.id.hdpp_ImageView).visibility = View.VISIBLE

            }

        } else {
            findViewById<TextView>(R.id.hdppTitle).text = resources.getString(R.string.homedepot_protection_plan)

            findViewById<TextView>(R.id.protectionPlanDesc).text = StringUtils.fromHtml(
                resources.getString(
                    R.string.protection_plan_message
                )
            )

            val placeholderMap = HashMap<String, String>()
            // Removes spaces, so "Major Appliances" becomes "MajorAppliances" under the key
            // "category". A null category leaves the map empty.
            protectionPlanCategory?.replace(" ", "")?.trim()?.let { placeholderMap["category"] = it }
            protectionPlanURL = Environment.getInstance().getCompleteUrl(
                "ProtectionPlanCategory",
                placeholderMap
            )
            findViewById<ImageView>(R.id.hdpp_ImageView).visibility = View.GONE
        }


        // The header stays flat while the sheet is open. The callback below puts the 12f elevation
        // back once the sheet collapses or hides.
        ViewCompat.setElevation(stickyHeader, 0f)
        transparentBackground.visibility = View.VISIBLE

        // Posted so the scroll reset runs after pending layout, and each show starts at the top.
        findViewById<NestedScrollView>(R.id.nestedScrollView1).post {
            findViewById<NestedScrollView>(R.id.nestedScrollView1).smoothScrollTo(0, 0)
        }
        // Returning true consumes every touch so it never reaches the views under the sheet.
        findViewById<ConstraintLayout>(R.id.hdppBottomSheet).setOnTouchListener { _, _ -> true }

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // setBottomSheetCallback replaces the earlier callback, so repeated shows do not stack
        // listeners.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    transparentBackground.visibility = View.GONE
                    ViewCompat.setElevation(stickyHeader, 12f)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do Nothing
            }
        })

        findViewById<TextView>(R.id.actionDone).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        // The URL is read at click time, so the link follows the latest show. A new web view is
        // built on each click.
        findViewById<TextView>(R.id.planDetailsText).setOnClickListener {
            val InAppWebView = ThdInAppWebView(context)
            InAppWebView.loadUrl(protectionPlanURL)
        }
    }

    /**
     * Collapses the sheet. The callback then restores the header elevation.
     */
    fun hideProtectionPlanInfo() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    /**
     * Only the fully expanded state counts, so a dragging or settling sheet reports false.
     */
    fun isVisible(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }
}
