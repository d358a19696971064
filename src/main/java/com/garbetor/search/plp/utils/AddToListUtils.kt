/*
 * Asks the list service for the signed-in member's lists. The request is tagged with a caller's
 * hash code, so that only that caller acts on the GetMyListsEvent the answer arrives as.
 */
package com.garbetor.search.plp.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.list.network.request.AddToListWebInterface
import com.garbetor.product.list.network.response.GetMyListsWebCallbackAurora
import com.garbetor.user.model.UserSession

/**
 * The signed-in member's lists, asked for again where they changed (a list made, an item removed): they come
 * as a GetMyListsEvent of the asker's hash code.
 */
object AddToListUtils {

    @JvmStatic
    fun loadUserLists(hashCode: Int) {
        // The member id fills the MyList address, and the auth token goes with the call. enqueue
        // returns at once, and the answer comes later through the callback.
        val uriVars = HashMap<String, String>()
        uriVars["memberId"] = UserSession.getInstance().getCustomerAccountId()
        val completeUrl = Environment.getInstance().getCompleteUrl("MyList", uriVars, 3)
        RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
            .getAllMyListsAurora(completeUrl, UserSession.getInstance().authToken).enqueue(GetMyListsWebCallbackAurora(hashCode))
    }
}
