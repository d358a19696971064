/*
 * Shows a bottom sheet that puts one product on one of the shopper's lists. onCreateView reads the
 * product from the arguments and wires the buttons. onStart registers on the EventBus and shows
 * the guest or the member part, asking for the lists when the shopper is signed in; the
 * GetMyListsEvent carrying this sheet's hash code fills the rows. Tapping a row or creating a list
 * builds one request and sends it. The answer either dismisses the sheet with a toast or writes
 * the error into the message. Registration lasts only from onStart to onStop, so list answers that
 * arrive while stopped are not received.
 */
package com.garbetor.search.plp.views.bottomsheet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.list.events.GetMyListsEvent
import com.garbetor.product.list.network.request.AddToListWebInterface
import com.garbetor.product.list.network.request.CreateListRequest
import com.garbetor.product.list.network.request.ListItemAurora
import com.garbetor.product.list.network.request.ListRequest
import com.garbetor.product.list.network.response.CreateListResponse
import com.garbetor.product.list.network.response.GetMyListsWebCallbackAurora
import com.garbetor.product.model.AddToList
import com.garbetor.user.activities.MyAccountActivity
import com.garbetor.user.model.UserSession
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list choice: puts the product handed in ("Product", an AddToList) on one of the shopper's
 * lists, or on a new list of a typed name. A guest is asked to sign in first; their lists show
 * once they have.
 */
class ListsBottomSheet : BottomSheetDialogFragment() {

    /** The screen that opened the sheet: set as a property by the product pages, through [setActivityInstance] by the bought-related card. */
    var activityInstance: Activity? = null
        /**
         * The JvmName keeps this setter from clashing with setActivityInstance, since both would
         * compile to setActivityInstance(Activity).
         */
        @JvmName("assignActivityInstance") set

    fun setActivityInstance(activityInstance: Activity?) {
        this.activityInstance = activityInstance
    }

    /** Set as a property by the product pages, through [setListAnalyticsLayer] by the collection's shop card. */
    var listAnalyticsLayer: ListsAnalyticsLayer? = null
        /**
         * Renamed for the same clash: the method takes a non-null layer but has the same JVM
         * signature as the setter.
         */
        @JvmName("assignListAnalyticsLayer") set

    fun setListAnalyticsLayer(listAnalyticsLayer: ListsAnalyticsLayer) {
        this.listAnalyticsLayer = listAnalyticsLayer
    }

    /**
     * product, rows and message are set in onCreateView, so anything that touches them needs the
     * view created first.
     */
    private lateinit var product: AddToList
    private lateinit var rows: LinearLayout
    private lateinit var message: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.lists_bottom_sheet, container, false)
        // The cast is not nullable, so a sheet opened without a Product argument throws here.
        product = arguments?.getSerializable("Product") as AddToList
        view.findViewById<TextView>(R.id.lists_sheet_product).text =
                PIPHelperUtils.getFormattedProductTitle(product.brandName, product.productLabel, false, null)
        rows = view.findViewById(R.id.lists_sheet_lists)
        message = view.findViewById(R.id.lists_sheet_message)
        view.findViewById<Button>(R.id.lists_sheet_sign_in).setOnClickListener { signIn() }
        val newListName = view.findViewById<EditText>(R.id.lists_sheet_new_list_name)
        view.findViewById<Button>(R.id.lists_sheet_create).setOnClickListener { addToNewList(newListName.text.toString().trim()) }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Registering before asking for lists means the answer's event finds the sheet already
        // subscribed.
        EventBus.getDefault().register(this)
        // Runs on every start, so coming back from signing in shows the member part and fetches
        // the lists.
        showForSession()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A guest sees the sign-in; a signed-in shopper their lists (again when back from signing in). */
    private fun showForSession() {
        val signedIn = UserSession.getInstance().hasUserSignedIn()
        requireView().findViewById<View>(R.id.lists_sheet_guest).visibility = if (signedIn) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.lists_sheet_member).visibility = if (signedIn) View.VISIBLE else View.GONE
        if (signedIn) {
            val params = HashMap<String, String>()
            params["memberId"] = UserSession.getInstance().customerAccountId
            // The request carries the sheet's own hash code, and onEventMainThread drops the
            // events of other askers.
            RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
                    .getAllMyListsAurora(Environment.getInstance().getCompleteUrl("MyList", params, 3), UserSession.getInstance().authToken)
                    .enqueue(GetMyListsWebCallbackAurora(hashCode()))
        }
    }

    private fun signIn() {
        val intent = Intent(requireContext(), MyAccountActivity::class.java)
        // The account screen gets the flag and the product. When the sheet starts again,
        // showForSession reflects the new session.
        intent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true)
        intent.putExtra("addToListProduct", product)
        startActivityForResult(intent, SIGN_IN_REQUEST)
    }

    fun onEventMainThread(event: GetMyListsEvent) {
        // Events that arrive after the view is gone are skipped, since rows and message belong to
        // the destroyed view.
        if (event.hashCode != hashCode() || view == null) {
            return
        }
        rows.removeAllViews()
        // Lists appear in their sorted() order, each row labelled with its name and item count,
        // and a tap adds the product to that list.
        event.lists.sorted().forEach { list ->
            val row = layoutInflater.inflate(R.layout.lists_bottom_sheet_row, rows, false) as TextView
            row.text = getString(R.string.lists_sheet_row, list.listName, list.noOfItems)
            row.setOnClickListener { addToList(list.listId, list.listName) }
            rows.addView(row)
        }
        // An empty answer says there are no lists; otherwise any earlier message is cleared.
        message.text = if (event.lists.isEmpty()) getString(R.string.lists_sheet_no_lists) else ""
    }

    private fun addToList(listId: String, listName: String) {
        // An existing list is named by id only, and the request's list name is set to null.
        val request = request(null)
        request.listRequest.setListId(listId)
        send(Environment.getInstance().getCompleteUrl("AddToList", null, 2), request, listName)
    }

    private fun addToNewList(listName: String) {
        // A blank name, including one made only of spaces since the caller trims, shows an error
        // and sends nothing.
        if (listName.isEmpty()) {
            message.text = getString(R.string.empty_listname_errormsg)
            return
        }
        send(Environment.getInstance().getCompleteUrl("AddToNewList", null, 2), request(listName), listName)
    }

    /** The product with its quantity (at least one) for the signed-in member. */
    private fun request(listName: String?): CreateListRequest {
        val item = ListItemAurora()
        item.setCatentryId(product.itemId)
        // A quantity of zero or less is sent as 1: quantity 0 gives "1", and 3 gives "3".
        item.setQty(Math.max(1, product.quantity).toString())
        val listRequest = ListRequest()
        listRequest.setMemberId(UserSession.getInstance().customerAccountId)
        listRequest.setListName(listName)
        listRequest.setItems(listOf(item))
        val request = CreateListRequest()
        request.setListRequest(listRequest)
        return request
    }

    private fun send(url: String, request: CreateListRequest, listName: String) {
        RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
                .addItemsToMyListWithListAurora(url, UserSession.getInstance().authToken, request)
                .enqueue(object : Callback<CreateListResponse> {
                    override fun onResponse(call: Call<CreateListResponse>, response: Response<CreateListResponse>) {
                        // A missing body or list response reads as a null status, which is handled
                        // as a failure.
                        added(response.body()?.listResponse?.status, listName)
                    }

                    override fun onFailure(call: Call<CreateListResponse>, t: Throwable) {
                        // A network failure shows the generic failure message.
                        added(null, listName)
                    }
                })
    }

    private fun added(status: String?, listName: String) {
        // The screen given by the opener comes first, then the attached activity; with neither,
        // the answer is dropped. runOnUiThread keeps the view work on the main thread.
        val context = activityInstance ?: activity ?: return
        context.runOnUiThread {
            // Only a SUCCESS status, in any letter case, counts as added. The event is tracked
            // only when an analytics layer was set.
            if ("SUCCESS".equals(status, ignoreCase = true)) {
                listAnalyticsLayer?.trackEvent("list add")
                Toast.makeText(context, context.getString(R.string.lists_sheet_added, listName), Toast.LENGTH_SHORT).show()
                // Allowing state loss lets the sheet close even when the answer comes after the
                // activity has saved its state.
                dismissAllowingStateLoss()
            } else if (view != null) {
                // The service's status text is shown when there is one; otherwise the generic
                // failure is shown.
                message.text = status ?: getString(R.string.lists_sheet_failed)
            }
        }
    }

    companion object {
        private const val SIGN_IN_REQUEST = 11

        /** Opens the list choice for the product over the screen (how a screen answers as an add to list connector). */
        @JvmStatic
        fun showOver(activity: AppCompatActivity, addToList: AddToList) {
            val args = Bundle()
            args.putSerializable("Product", addToList)
            val listsBottomSheet = ListsBottomSheet()
            // The activity is set so that the answer can still reach a screen. "Dialog" is the
            // fragment tag.
            listsBottomSheet.setActivityInstance(activity)
            listsBottomSheet.arguments = args
            listsBottomSheet.show(activity.supportFragmentManager, "Dialog")
        }
    }
}
