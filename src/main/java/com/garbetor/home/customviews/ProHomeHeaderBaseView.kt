/*
 * Abstract base for home headers: subclasses get the shared headerView, the activity's resources
 * and a viewActivated flag, and must implement showing, hiding, the chevron and data binding.
 */
package com.garbetor.home.customviews

import android.content.res.Resources
import android.view.View

import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.model.B2BUserDetails

abstract class ProHomeHeaderBaseView(val activity: HomeActivity, val headerView: View) {

    protected val resources: Resources = activity.resources

    /**
     * Both subclasses here set this flag in activateView and clear it in deactivateView.
     */
    protected var viewActivated = false

    abstract fun activateView()

    abstract fun setSelectedProfileSwitchChevron(isSelected: Boolean)

    abstract fun deactivateView()

    abstract fun bindData(b2bUserDetails: B2BUserDetails)

    abstract fun updateData(b2bUserDetails: B2BUserDetails)
}
