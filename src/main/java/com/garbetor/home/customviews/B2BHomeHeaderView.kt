/*
 * Shows, hides and fills a home-screen header from B2BUserDetails by implementing every abstract
 * hook of ProHomeHeaderBaseView. activateView and deactivateView keep the inherited viewActivated
 * flag in step with the header's visibility. Activation also decides whether the profile switcher
 * container is shown. bindData hands off to updateData, which looks up its text views on each call
 * and writes the business name and the full name.
 */
package com.garbetor.home.customviews

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.garbetor.R
import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.auth.multiaccount.UserAccountUtils
import com.garbetor.user.model.B2BUserDetails

class B2BHomeHeaderView(activity: HomeActivity, headerView: View) : ProHomeHeaderBaseView(activity, headerView) {
    override fun activateView() {
        viewActivated = true
        headerView.visibility = View.VISIBLE

        // This is checked on every activation, so a change in account state takes effect the next
        // time the header is activated.
        if (UserAccountUtils.shouldShowSwitcherButton()) {
            headerView.findViewById<LinearLayout>(R.id.containerProfileSwitcher).visibility = View.VISIBLE
        } else {
            headerView.findViewById<LinearLayout>(R.id.containerProfileSwitcher).visibility = View.GONE
        }
    }

    override fun setSelectedProfileSwitchChevron(isSelected: Boolean) {
        headerView.findViewById<ImageView>(R.id.imageViewChevron).isSelected = isSelected
    }

    override fun deactivateView() {
        viewActivated = false
        headerView.visibility = View.GONE
    }

    override fun bindData(b2bUserDetails: B2BUserDetails) {
        updateData(b2bUserDetails)

    }

    override fun updateData(b2bUserDetails: B2BUserDetails) {
        val userDetailsVO = b2bUserDetails.userDetailsVO
        headerView.findViewById<AppCompatTextView>(R.id.textBusinessName).text = userDetailsVO?.businessName ?: ""
        // Null parts become empty strings, so userName "Jo" with no lastName gives "Jo ", and
        // missing details give a single space.
        headerView.findViewById<AppCompatTextView>(R.id.textUserName).text = String.format("%s %s", userDetailsVO?.userName ?: "", userDetailsVO?.lastName ?: "")
    }
}
