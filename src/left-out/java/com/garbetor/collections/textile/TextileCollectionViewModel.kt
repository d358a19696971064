/*
 * Fetches a textile collection on a coroutine and turns the result into LiveData for the activity.
 * makeGraphQlTextileCollectionsCall raises showProgress, then launches in viewModelScope to gather
 * sensor data, the store id and the zip code and call the repository. The result is not returned;
 * it arrives as a TextileCollectionDetailsEvent on the event bus, which reaches this object only
 * while it is registered through the lifecycle callbacks. onEventMainThread clears the progress
 * flag and posts either the items and header or an error.
 */
package com.garbetor.collections.textile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.akamai.botman.CYFMonitor
import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent
import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.graphplp.repository.PLPSearchRepository
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import kotlinx.coroutines.launch

class TextileCollectionViewModel() : ViewModel() , LifecycleObserver  {

    private val repo = PLPSearchRepository()
    /**
     * Every LiveData here is set with postValue, so values can come from any thread; observers
     * receive only the latest value.
     */
    val showProgress = MutableLiveData<Boolean>()
    val cardMetaData = MutableLiveData<List<CardMetaData>>()
    val stickyHeaderViewData = MutableLiveData<TextilesStickyHeaderItemData>()
    val showError = MutableLiveData<Boolean>()

    /**
     * Events are received only between create and destroy. An event posted while destroyed is not
     * delivered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityStart() { EventBus.getDefault().register(this) }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityStop() { EventBus.getDefault().unregister(this) }

    fun makeGraphQlTextileCollectionsCall(
        collectionId: String?
    ) {

        showProgress.postValue(true)
        if (collectionId != null) {

            // viewModelScope cancels this coroutine when the view model is cleared.
            viewModelScope.launch {
                val cyfValue = CYFMonitor.getSensorData()
                // A missing store id or zip code is sent as an empty string rather than null.
                val storeId: String = UserSession.getInstance().recentUpdatedStoreId ?: ""
                val zipCode: String = UserSession.getInstance().userDetails.zipCode ?: ""

                repo.makeCollectionRequestCall(
                    storeId = storeId,
                    collectionId = collectionId,
                    zipCode = zipCode,
                    cyfValue = cyfValue
                )
            }
        }
    }


    @Suppress("Inspection", "unused")
    fun onEventMainThread(event: TextileCollectionDetailsEvent) {
        showProgress.postValue(false)
        if (event.isSuccess) {
             // A successful event with a null or empty item list still counts as an error, so the
             // screen never renders an empty collection.
             if(!event.textileCollectionData?.collectionItemList.isNullOrEmpty()) {
                 cardMetaData.postValue(event.textileCollectionData?.collectionItemList)
                 stickyHeaderViewData.postValue(event.textileCollectionData?.stickyHeaderData)
             }
                 else {
                 showError.postValue(true)
             }

        } else {
            showError.postValue(true)
        }
    }
}
