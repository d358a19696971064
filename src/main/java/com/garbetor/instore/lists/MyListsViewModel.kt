/*
 * Loads the member's lists over Retrofit and receives the answer as a GetMyListsEvent on the
 * EventBus rather than in a direct callback. It then publishes the lists, the progress and the
 * empty flag together through showLists.
 */
package com.garbetor.instore.lists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.list.events.GetMyListsEvent
import com.garbetor.product.list.network.request.AddToListWebInterface
import com.garbetor.product.list.network.response.GetMyListsWebCallbackAurora
import com.garbetor.product.list.network.response.ListAurora
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

/**
 * The in-store lists screen's view model: the signed-in member's lists (latest change first), the
 * progress while they load, and whether the empty-lists layout shows.
 */
class MyListsViewModel : ViewModel() {

    private val _myListOfList = MutableLiveData<List<ListAurora>>()
    val myListOfList: LiveData<List<ListAurora>> = _myListOfList

    private val _progressBarMyList = MutableLiveData(false)
    val progressBarMyList: LiveData<Boolean> = _progressBarMyList

    private val _emptyListVisibility = MutableLiveData(false)
    val emptyListVisibility: LiveData<Boolean> = _emptyListVisibility

    /**
     * Registered for the view model's whole life and unregistered in onCleared, so events keep
     * arriving while no screen observes.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /** Asks the lists service for the member's lists; a guest has none. */
    fun loadMyLists() {
        // A guest gets an empty list at once, which hides the progress and shows the empty layout
        // without a network call.
        if (!UserSession.getInstance().hasUserSignedIn()) {
            showLists(emptyList())
            return
        }
        _progressBarMyList.value = true
        val uriVars = hashMapOf("memberId" to UserSession.getInstance().customerAccountId)
        val completeUrl = Environment.getInstance().getCompleteUrl("MyList", uriVars, 3)
        // The callback is given this view model's hashCode, which the event carries back for
        // matching.
        RetrofitFactory.defaultBuilder(AddToListWebInterface::class.java)
            .getAllMyListsAurora(completeUrl, UserSession.getInstance().authToken)
            .enqueue(GetMyListsWebCallbackAurora(hashCode()))
    }

    fun onEventMainThread(event: GetMyListsEvent) {
        // Events for other requesters, whose hash codes differ, are ignored.
        if (event.hashCode != hashCode()) return
        // sorted uses ListAurora's own ordering.
        showLists(event.lists.sorted())
    }

    private fun showLists(lists: List<ListAurora>) {
        _progressBarMyList.value = false
        _myListOfList.value = lists
        _emptyListVisibility.value = lists.isEmpty()
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}
