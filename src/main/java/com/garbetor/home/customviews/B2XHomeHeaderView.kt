/*
 * Drives a home-screen header built on ProHomeHeaderBaseView, filling business and person names
 * from B2BUserDetails. Activating sets viewActivated and shows the header, and also shows the
 * profile switcher container only when UserAccountUtils.shouldShowSwitcherButton() allows it.
 * Deactivating clears the flag and hides the header. bindData routes through updateData, so a
 * first bind and a later refresh write the text in the same way.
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

class B2XHomeHeaderView(activity: HomeActivity, headerView: View) : ProHomeHeaderBaseView(activity, headerView) {
    override fun activateView() {
        viewActivated = true
        headerView.visibility = View.VISIBLE

        // The switcher's visibility is decided afresh on each activateView call rather than once
        // at construction.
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
        // Each missing part is replaced by an empty string before formatting, so a null lastName
        // with userName "Jo" displays as "Jo ".
        headerView.findViewById<AppCompatTextView>(R.id.textUserName).text = String.format("%s %s", userDetailsVO?.userName ?: "", userDetailsVO?.lastName ?: "")
    }
}
