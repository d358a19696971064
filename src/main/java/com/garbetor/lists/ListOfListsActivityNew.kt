/*
 * An activity that shows the user's lists and acts as the View side of ListOfListsContract. A
 * ListOfListsActivityPresenter owns the list data and drives the screen by calling back into it.
 * It does this to attach the RecyclerView, open dialogs and action sheets, report row inserts,
 * changes and removals, and start the sign-in, registration or list-detail screens. The presenter
 * is registered with the event bus in onStart and unregistered in onStop, and the lists are
 * reloaded in onResume. Row positions passed back from the presenter index into
 * presenter.getData(), so the adapter and the presenter must share one ordering.
 */
package com.garbetor.lists

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.utils.StringUtils
import com.garbetor.product.list.network.response.ListAurora
import com.garbetor.user.activities.MyAccountActivity
import com.garbetor.user.activities.UserRegistrationActivity
import com.garbetor.user.activities.signin.FPSIIntegrationHelper
import com.garbetor.user.activities.signin.SignInActivity
import com.garbetor.user.model.UserSession
import com.garbetor.user.navigation.AppModeSwitchUtils

import java.util.ArrayList

class ListOfListsActivityNew : AbstractActivity(), ListOfListsContract.View {
    companion object {
        /**
         * These codes are accepted by showErrorNameDialog. Each code from 0 to 3 maps to a fixed
         * string resource. ERROR_ELSE uses the supplied message only when it is not empty, and any
         * other code leaves the dialog with no text.
         */
        private const val ERROR_EMPTY = 0
        private const val ERROR_VALID = 1
        private const val ERROR_EXIST = 2
        private const val ERROR_FAILED = 3
        private const val ERROR_ELSE = 4
        /**
         * This request code tags the SignInActivity launch made through startActivityForResult.
         */
        private const val FPSI_ACTIVITY_REQUEST_CODE = 1001
    }

    /**
     * The same analytics layer is handed to the presenter, so page and event tracking from both go
     * through one instance.
     */
    val listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())

    override fun startSignIn() {
        startSignInActivity()
    }

    override fun startRegister() {
        startUserRegistrationActivity()
    }

    /**
     * This flag is read back from the intent extra on every onStart, which overwrites any value
     * set earlier through setIsCreateNewListItem.
     */
    private var isCreateNewList: Boolean = false
    /**
     * The presenter starts with an empty list, and the adapter below is built around it, so both
     * see the data that initLists loads.
     */
    private val presenter: ListOfListsContract.Presenter = ListOfListsActivityPresenter(this, ArrayList<ListAurora>(), listsAnalyticsLayer)
    private val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    private val adapter = ListOfListsAdapter(presenter)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // B2C users get the screen_title extra as the title when it is present and not blank,
        // otherwise lists_title. All other users always get my_lists_title.
        if (UserSession.getInstance().isB2CUser) {
            if (intent.getStringExtra("screen_title").isNullOrBlank()) {
                setToolBarTitle(resources.getString(R.string.lists_title))
            } else {
                setToolBarTitle(intent.getStringExtra("screen_title"))
            }
        } else {
            setToolBarTitle(resources.getString(R.string.my_lists_title))
        }
        setContentView(R.layout.activity_listoflists_new)
        listsAnalyticsLayer.trackEvent("my account>lists")
    }

    /**
     * Registering here and unregistering in onStop keeps presenter events limited to the period
     * when the activity is started.
     */
    override fun onStart() {
        super.onStart()
        presenter.registerWithEventBus()
        val extras = intent.extras
        isCreateNewList = extras?.getBoolean("KEY_IS_CREATE_NEW_LIST",false) ?: false
    }

    /**
     * The lists are reloaded on every resume, including on return from a list-detail screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.initLists()
    }

    override fun onStop() {
        super.onStop()
        presenter.unregisterFromEventBus()
    }

    override fun isCreateNewListItem(): Boolean {
        return isCreateNewList
    }

    override fun setIsCreateNewListItem(value: Boolean) {
        isCreateNewList = value
    }

    override fun hideKeyBoard() {
       hideVirtualKeypad()
    }

    /**
     * This attaches the shared layout manager and adapter. Calling it again reassigns the same two
     * objects to the view.
     */
    override fun displayData() {
        val myRecyclerView = findViewById<RecyclerView>(R.id.rv_list_of_lists)
        myRecyclerView.layoutManager = layoutManager
        myRecyclerView.adapter = adapter
    }

    /**
     * pos must be a valid index into presenter.getData(); otherwise the lookup throws
     * IndexOutOfBoundsException.
     */
    override fun startList(pos: Int) {
        val items = presenter.getData()[pos]
        val selectedListId = items.listId
        val selectedListName = items.listName
        val selectedListCounter = items.noOfItems
        launchListItems(selectedListId, selectedListName, selectedListCounter, adapter.getAllListNames())
    }

    /**
     * The id, name, item count and every list name from the adapter are passed as extras to
     * MyListActivityNew.
     */
    private fun launchListItems(listId: String, listName: String, listCount: Int, allListNames: ArrayList<String>) {
        val intent = Intent(this, MyListActivityNew::class.java)
        intent.putExtra("MY_LIST_LIST_ITEM_ID", listId)
        intent.putExtra("MY_LIST_LIST_ITEM_NAME", listName)
        intent.putExtra("MY_LIST_LIST_ITEM_COUNT", listCount)
        intent.putStringArrayListExtra("MY_LIST_ITEMS_NAMES", allListNames)
        startActivity(intent)
        startActivityAnimation("")
    }

    private fun startSignInActivity() {
        // The helper picks one of two flows. The first starts SignInActivity for a result and
        // records this activity as the destination after a restart. The second opens
        // MyAccountActivity with ACCOUNT_ACTIVITY_FOR_RESULT set.
        FPSIIntegrationHelper.invokeEnabledAuthFlow({
            val intent = Intent(this, SignInActivity::class.java)
            val packageName = ListOfListsActivityNew::class.java.name
            AppModeSwitchUtils.addDestinationActivityToBeLaunchedAfterRestart(intent, packageName)
            startActivityForResult(intent, FPSI_ACTIVITY_REQUEST_CODE)
            startActivityAnimation("")
        }, {
            val myAccountActivity = Intent(this, MyAccountActivity::class.java)
            myAccountActivity.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true)
            startActivity(myAccountActivity)
            startActivityAnimation("")
        })
    }

    private fun startUserRegistrationActivity() {
        // The first callback starts the intent that the helper supplies. The second falls back to
        // UserRegistrationActivity with GOTO_MYACCOUNT_SUCCESS set.
        FPSIIntegrationHelper.getCreateAccountPath(this,
                {
                    startActivity(it)
                    startActivityAnimation("")
                },
                {
                    val userRegistrationIntent = Intent(this, UserRegistrationActivity::class.java)
                    userRegistrationIntent.putExtra("GOTO_MYACCOUNT_SUCCESS", true)
                    startActivity(userRegistrationIntent)
                    startActivityAnimation("")
                })
    }

    override fun showDeleteDialog(pos: Int) {
        val deleteListConfirmationDialogArgs = Bundle()
        deleteListConfirmationDialogArgs.putString("DIALOG_TEXT", getString(R.string.mylist_clear_alert_message))
        deleteListConfirmationDialogArgs.putString("POSITIVE_BUTTON_TEXT", getString(R.string.delete))
        deleteListConfirmationDialogArgs.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel))
        // 9003 identifies this confirmation dialog. The dialog can be cancelled and is not
        // stacked.
        deleteListConfirmationDialogArgs.putInt("DIALOG_IDENTIFIER", 9003)
        deleteListConfirmationDialogArgs.putBoolean("IS_CANCELABLE", true)
        deleteListConfirmationDialogArgs.putBoolean("DIALOG_STACKABLE", false)
        deleteListConfirmationDialogArgs.putBoolean("IS_DIALOG_BUTTON_BOLD_ITALIC", true)

        val deleteListConfirmationMaterialInfoDialog = MaterialInfoDialog.newInstance(deleteListConfirmationDialogArgs)
        deleteListConfirmationMaterialInfoDialog.show(supportFragmentManager, "deleteListDialog")

        deleteListConfirmationMaterialInfoDialog.setDialogClickListener { which, _ ->
            if (which == 1) {
                presenter.removeAtPos(pos)
            } else {
                deleteListConfirmationMaterialInfoDialog.dismiss()
            }
        }
    }

    override fun showMoreActionSheet(pos: Int) {
        val myListActionSheet = ListOfListsMoreActionSheet()
        // The sheet receives the presenter and this activity, and it gets the row position under
        // the "DeletePos" argument.
        myListActionSheet.presenter = presenter
        myListActionSheet.setActivityInstance(this)
        val args = Bundle()
        args.putInt("DeletePos", pos)
        myListActionSheet.arguments = args
        myListActionSheet.show(supportFragmentManager, "Dialog")
    }

    override fun showErrorNameDialog(type: Int, message: String) {
        val errorDialogArgs = Bundle()
        when (type) {
            ERROR_EMPTY -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.native_mylist_empty_list_name_error))
            ERROR_VALID -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.native_mylist_invalid_list_name_error))
            ERROR_EXIST -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.native_mylist_duplicate_list_name_error))
            ERROR_FAILED -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.failed_to_add_to_list))
            ERROR_ELSE -> if (StringUtils.isNotEmpty(message)) errorDialogArgs.putString("DIALOG_TEXT", message)
        }

        errorDialogArgs.putString("DIALOG TITLE", getString(R.string.my_list_generic))
        errorDialogArgs.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
        // An empty negative label together with a non-cancelable dialog leaves OK as the only way
        // to close it.
        errorDialogArgs.putString("NEGATIVE_BUTTON_TEXT", "")
        errorDialogArgs.putBoolean("IS_CANCELABLE", false)
        errorDialogArgs.putBoolean("DIALOG_STACKABLE", false)

        val errorMaterialInfoDialog = MaterialInfoDialog.newInstance(errorDialogArgs)
        errorMaterialInfoDialog.show(supportFragmentManager, "MyList Alert")

        errorMaterialInfoDialog.setDialogClickListener { _, _ ->
            errorMaterialInfoDialog.dismiss()
        }
    }

    override fun notifyDataRemovedAt(pos: Int) {
        // The range starts at pos, and its size is the presenter's current list size, so the rows
        // after the removed one are rebound. For example, removing row 2 from five lists leaves
        // four lists and notifies the range (2, 4).
        adapter.notifyItemRemoved(pos)
        adapter.notifyItemRangeChanged(pos, presenter.getData().size)
    }

    override fun notifyDataChangedAt(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    override fun notifyDataInsertAt(pos: Int) {
        // As with removal, the rows from pos onward are rebound so that they pick up their shifted
        // positions.
        adapter.notifyItemInserted(pos)
        adapter.notifyItemRangeChanged(pos, presenter.getData().size)
    }
}
