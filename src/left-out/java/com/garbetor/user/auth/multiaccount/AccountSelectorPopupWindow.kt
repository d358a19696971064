/*
 * Shows a popup listing the signed-in user's accounts, where the user can switch accounts or sign
 * out, and acts as the view for an AccountSelectorPresenter. show() only stores the anchor and
 * starts the presenter. The window appears later, when the presenter calls initAccountList. Taps
 * on a row go to the presenter, which can call back into showAccountSelectionConfirmation; the
 * dialog's confirm or cancel returns to the presenter. switchAccountSuccess then informs the
 * listener and dismisses. When registered as a lifecycle observer, the parent's resume, stop and
 * destroy events close the popup or stop the presenter.
 */
package com.garbetor.user.auth.multiaccount

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.Environment
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.extensions.getDisplayHeight
import com.garbetor.core.extensions.getDisplayWidth
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.auth.multiaccount.network.AccountSwitcherApi
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.UserCustomerProfile

class AccountSelectorPopupWindow(
    val activity: AbstractActivity,
    val listener: AccountSwitchListener,
    view: View
) : PopupWindow(view), LifecycleObserver, AccountSelectorContract.View {

    companion object {
        /**
         * Inflates against a throwaway LinearLayout with attachToRoot false, so the root's layout
         * attributes are resolved without attaching the view anywhere.
         */
        fun newInstance(
            activity: AbstractActivity,
            listener: AccountSwitchListener
        ): AccountSelectorPopupWindow {
            val contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_up_switch_account,
                LinearLayout(activity),
                false
            )
            return AccountSelectorPopupWindow(activity, listener, contentView)
        }
    }

    /**
     * Works during property initialization because the PopupWindow(view) constructor has already
     * set contentView.
     */
    private val recyclerView = this.contentView.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Stays null until show() is called; finalizePopupWindow displays nothing without it.
     */
    private var anchorView: View? = null
    private var presenter = AccountSelectorPresenter(
        view = this,
        api = RetrofitFactory.defaultBuilder(AccountSwitcherApi::class.java),
        environment = Environment.getInstance(),
        userSession = UserSession.getInstance()
    )

    /**
     * Forty percent of the display height, e.g. 2000 px gives 800; used only when more than three
     * accounts are listed.
     */
    private var fallbackHeight = (0.4 * activity.getDisplayHeight()).toInt()
    /**
     * For a 1080 px wide display, 0.923 * 1080 = 996.84, truncated to 996.
     */
    var fallbackWidth = (0.923 * activity.getDisplayWidth()).toInt()

    init {

        // The elevation property needs API 21, so the white background and shadow are applied only
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
            elevation = 20f
        }

        // Every dismissal, including those from closeView and switchAccountSuccess, stops the
        // presenter.
        setOnDismissListener {
            presenter.onViewStopped()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        this.contentView.findViewById<TextView>(R.id.buttonSignOut)
            .setOnClickListener { presenter.onSignOutClicked() }

    }

    private fun finalizePopupWindow(numberOfItems: Int) {
        // Three accounts wrap their content; four or more cap the height at fallbackHeight so the
        // list scrolls.
        this.height = if (numberOfItems > 3) fallbackHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        this.width = fallbackWidth
        this.isFocusable = true
        anchorView?.let {
            listener.onAccountSelectorShown()
            // Drops 22 px below the anchor, centered horizontally, after the listener has been
            // told the selector is shown.
            showAsDropDown(it, 0, 22, Gravity.CENTER_HORIZONTAL)
        }
    }

    /**
     * Does not display anything itself; the presenter's later call to initAccountList sizes and
     * shows the window.
     */
    fun show(anchorView: View) {
        this.anchorView = anchorView
        // Setup presenter to start receiving updates
        presenter.onViewCreated()
        // Presenter can receive updates
        presenter.onViewResumed()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentViewDestroyed() {
        presenter.onViewDestroyed()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onParentViewResumed() {
        // Resuming the parent closes any popup still open.
        closeView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onParentViewStopped() {
        presenter.onViewStopped()
        closeView()
    }

    override fun initAccountList(userList: List<UserCustomerProfile>) {
        // The row listener ignores the view and position and forwards only the chosen profile.
        val adapter = AccountSelectorListAdapter(
            layoutInflater = LayoutInflater.from(activity),
            userSession = UserSession.getInstance(),
            list = userList,
            listener = { _, _, item ->
                presenter.onAccountSelected(item)
            }
        )
        recyclerView.adapter = adapter
        finalizePopupWindow(userList.size)

    }

    override fun retrieveProfileFailed() {
        Toast.makeText(
            activity,
            activity.resources?.getString(R.string.default_server_error),
            Toast.LENGTH_SHORT
        ).show()
        // The popup was never shown in this case, so only the presenter is stopped.
        presenter.onViewStopped()
    }

    override fun showAccountSelectionConfirmation(selectedUserCustomerProfile: UserCustomerProfile) {
        val dialogFragment = ConfirmSelectionDialogFragment.newInstance(selectedUserCustomerProfile, ConfirmSelectionDialogFragment.MODE_SWITCH)
        dialogFragment.setListener(object : ConfirmSelectionDialogFragment.Listener {
            override fun onConfirm(userCustomerProfile: UserCustomerProfile) {
                presenter.onConfirmSelection(userCustomerProfile)
            }

            override fun onCancel() {
                presenter.onCancelSelection()
            }
        })
        dialogFragment.show(activity.supportFragmentManager, "ConfirmSelectionDialogFragment")
    }

    /**
     * The listener is notified before dismiss(), and dismiss() in turn stops the presenter through
     * the dismiss listener.
     */
    override fun switchAccountSuccess(selectedUserCustomerProfile: UserCustomerProfile, mode: Int) {
        listener.onAccountSwitched(selectedUserCustomerProfile, mode)
        Toast.makeText(activity, "Account selected", Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun switchAccountFailed(errorMessage: String?) {
        activity.run {
            // Both a null and an empty errorMessage fall back to the default server error text;
            // the popup stays open.
            val message =
                errorMessage?.takeIf { it.isNotEmpty() } ?: resources?.getString(R.string.default_server_error)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showProgress() {
        activity.showProgressDialog()
    }

    override fun hideProgress() {
        activity.hideProgressDialog()
    }

    /**
     * Closing goes through dismiss() so the dismiss listener still stops the presenter.
     */
    override fun closeView() {
        dismiss()
    }


}
