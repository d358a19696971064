/*
 * Shows the signed-in user's customer accounts and lets them pick one, as the View half of the
 * account selector MVP contract. The activity forwards lifecycle callbacks, row taps and dialog
 * answers to the presenter, which calls back into the View methods. After a successful switch, the
 * outcome depends on the initiation-source extra. Default sign-in returns RESULT_OK with the
 * caller's payload bundle passed back, and persistent sign-in relaunches the app at HomeActivity.
 * Backing out signs the user off locally and returns RESULT_CANCELED.
 */
package com.garbetor.user.auth.multiaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.auth.multiaccount.network.AccountSwitcherApi
import com.garbetor.user.model.UserSession
import com.garbetor.user.navigation.AppModeSwitchUtils
import com.garbetor.user.network.response.account.UserCustomerProfile
import de.greenrobot.event.EventBus

const val ACCOUNT_SELECTOR_REQUEST_CODE = 764
const val KEY_ACCOUNT_SELECTOR_INITIATION_SOURCE = "KEY_ACCOUNT_SELECTOR_INITIATION_SOURCE"
const val KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE = "KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE"

/**
 * Read in switchAccountSuccess, where a missing extra counts as SOURCE_DEFAULT_SIGN_IN. Any other
 * value matches neither branch, so no result is set and the activity stays open.
 */
const val SOURCE_DEFAULT_SIGN_IN = 2
const val SOURCE_PERSISTENT_SIGN_IN = 1

class AccountSelectorActivity : AbstractActivity(), AccountSelectorContract.View {
    /**
     * Assigned in onCreate before any lifecycle, adapter or dialog callback can reach it.
     */
    private lateinit var presenter: AccountSelectorPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_selector)
        setToolBarTitle(getString(R.string.account_selector_toolbar_title_label))

        presenter = AccountSelectorPresenter(
            this,
            RetrofitFactory.defaultBuilder(AccountSwitcherApi::class.java),
            Environment.getInstance(),
            UserSession.getInstance()
        )

        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewStopped()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * The row click lambda ignores its first two arguments and hands only the tapped profile to
     * the presenter.
     */
    override fun initAccountList(userList: MutableList<UserCustomerProfile>) {
        findViewById<RecyclerView>(R.id.recyclerViewAccountList).layoutManager =
            LinearLayoutManager(this)

        val itemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recyclerViewAccountList).addItemDecoration(itemDecoration)

        findViewById<RecyclerView>(R.id.recyclerViewAccountList).adapter = AccountSelectorListAdapter(
            LayoutInflater.from(this),
            UserSession.getInstance(),
            userList) { _, _, item -> presenter.onAccountSelected(item) }
    }

    /**
     * Inside the anonymous listener, plain this is the listener, so the presenter is reached
     * through this@AccountSelectorActivity.
     */
    override fun showAccountSelectionConfirmation(selectedUserCustomerProfile: UserCustomerProfile) {
        ConfirmSelectionDialogFragment
            .newInstance(selectedUserCustomerProfile, ConfirmSelectionDialogFragment.MODE_SELECT)
            .apply {
                listener = object : ConfirmSelectionDialogFragment.Listener {
                    override fun onConfirm(userCustomerProfile: UserCustomerProfile) {
                        this@AccountSelectorActivity.presenter.onConfirmSelection(userCustomerProfile)
                    }

                    override fun onCancel() {
                        this@AccountSelectorActivity.presenter.onCancelSelection()
                    }
                }
            }.run {
                show(supportFragmentManager, "ConfirmSelectionDialogFragment")
            }
    }

    override fun switchAccountSuccess(selectedUserCustomerProfile: UserCustomerProfile, mode: Int) {
        Toast.makeText(this, "Account selected", Toast.LENGTH_SHORT).show()
        try {
            // The extra holds a JSON object, which Gson turns into a Map through the TypeToken so
            // it can be logged as FPSISuccess.
            val fpsHashMap=intent.getStringExtra("ACCOUNT_SELECTION_EMBRACE")
            if(fpsHashMap != null){
                val type = object : TypeToken<Map<String, Any>>(){}.type
                val embraceProperties: Map<String, Any> = Gson().fromJson(fpsHashMap, type)
                AppLogger.logCustomLog("FPSISuccess", embraceProperties, false)
            }
            // This post sits inside the try, so a JSON parse failure also skips the
            // FPSISSICompleted event. Only the debug line is logged in that case.
            EventBus.getDefault().post(FPSISSICompleted(true))
        } catch (e:Exception) {
            AppLogger.d("AccountSelectorActivity", "Failed to parse info")
        }
        // Runs whether or not the parsing above succeeded.
        UserSession.getInstance().logUserSessionEmptyRelatedInfoToEmbrace()
        when(getIntent().getIntExtra(KEY_ACCOUNT_SELECTOR_INITIATION_SOURCE, SOURCE_DEFAULT_SIGN_IN)) {
            // Within Intent().run, this is the new result Intent, so getIntent() is written out to
            // read the launching intent's payload bundle.
            SOURCE_DEFAULT_SIGN_IN -> Intent().run {
                putExtra(
                    KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE,
                    getIntent().getBundleExtra(KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE)
                )
                setResult(Activity.RESULT_OK, this)
                finish()
            }
            SOURCE_PERSISTENT_SIGN_IN  -> {
                // The mode from the presenter is passed through unchanged to the relaunch.
                AppModeSwitchUtils.relaunchApplicationAfterAccountSwitch(
                    this,
                    HomeActivity::class.java.name,
                    mode
                )
            }
        }
    }

    override fun switchAccountFailed(errorMessage: String?) {
        var displayMessage = errorMessage
        // A null or empty message falls back to the generic server error string.
        if (displayMessage.isNullOrEmpty()) {
            displayMessage = resources?.getString(R.string.default_server_error)
        }
        Toast.makeText(this, displayMessage, Toast.LENGTH_SHORT).show()
    }

    override fun retrieveProfileFailed() {
        Toast.makeText(this, resources?.getString(R.string.default_server_error), Toast.LENGTH_SHORT).show()
        // Going through onBackPressed also logs the user off locally and sets RESULT_CANCELED
        // before the screen closes.
        onBackPressed()
    }

    override fun isToolBarDefaultItemsRequired(): Boolean = false

    override fun canNavigationDrawerOpen(): Boolean = false

    override fun closeView() {
        // Implement if this view needs to be closed
    }

    override fun showProgress() {
        showProgressDialog()
    }

    override fun hideProgress() {
        hideProgressDialog()
    }

    /**
     * The logoff and result come before super, because super.onBackPressed finishes the activity.
     */
    override fun onBackPressed() {
        THDAuthUtils.doLocalLogoffOperations()
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }
}
