/*
 * Filters the collection list from a local-ad collection response and broadcasts it on the default
 * EventBus. onResponse walks the result list with an iterator and removes unusable entries in
 * place. It posts a separate one-item list for the "Special Buy of the Day" collection. It then
 * posts a ShopCollectionsReceivedEvent that carries the same list, now shortened. A failure goes
 * only to the base callback and posts no event.
 */
package com.garbetor.localads.network.request;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.localads.events.ShopCollectionsReceivedEvent;
import com.garbetor.localads.network.response.collectionpod.LocalAdCollectionPodResponse;
import com.garbetor.localads.network.response.collectionpod.LocalAdCollectionResult;
import com.garbetor.localads.network.response.specialpod.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CollectionPodWebCallback extends THDWebResponseCallback2<LocalAdCollectionPodResponse> {
    @Override
    public void onFailure(Call<LocalAdCollectionPodResponse> call, Throwable t) {
        super.onFailure(call, t);
    }

    @Override
    public void onResponse(Call<LocalAdCollectionPodResponse> call, Response<LocalAdCollectionPodResponse> response) {
        // The base callback runs first. The event below is posted only for a successful response
        // with a body, so an unsuccessful response posts nothing from here.
        super.onResponse(call, response);

        if (response.isSuccessful() && response.body() != null) {
            l.i(this.getClass().getSimpleName(), "TotalCount " + response.body().getTotalCount());
            List<LocalAdCollectionResult> resultList = response.body().getResults();
            l.i(this.getClass().getSimpleName(), "TotalSize " + (resultList == null ? 0 : resultList.size()));
            l.i(getClass().getSimpleName(), "== shop collection response Received " + (resultList == null ? 0 : resultList.size()));
            // A null list skips filtering but still reaches the event below, so a subscriber can
            // receive null.
            if (resultList != null && resultList.size() > 0) {
                // An explicit iterator is needed because entries are dropped mid-loop with
                // iter.remove(); removing through the list itself would break the iteration.
                for (Iterator<LocalAdCollectionResult> iter = resultList.iterator(); iter.hasNext(); ) {
                    LocalAdCollectionResult localAdCollectionResult = iter.next();
                    String collectionName = localAdCollectionResult.getName();
                    // An entry with no listings or no image is kept only if it has listings and
                    // its trimmed name matches one of three collections, ignoring case. For
                    // example, a count of 5, an empty image and the name " overstock " is kept,
                    // while a count of 0 is dropped whatever its name.
                    if (localAdCollectionResult.getListingCount() == 0 || StringUtils.isEmpty(localAdCollectionResult
                            .getImage())) {
                        if (localAdCollectionResult.getListingCount() > 0 && !StringUtils.isEmpty(collectionName)) {
                            if (collectionName.trim().equalsIgnoreCase("Special Buys") || collectionName.trim()
                                    .equalsIgnoreCase("New Lower Prices") || collectionName.trim()
                                    .equalsIgnoreCase("Overstock")) {
                                l.i(getClass().getSimpleName(),
                                        "== CollectionPod to disp " + collectionName);
                            } else {
                                iter.remove();
                            }

                        } else {
                            iter.remove();
                        }
                    } else if (!StringUtils.isEmpty(collectionName) && collectionName.trim()
                            .equalsIgnoreCase("Special Buy of the Day")) {

                        // An entry that has both listings and an image and is named "Special Buy
                        // of the Day" is announced as a one-element Result list with only the
                        // trimmed title set. It is then removed from the collection list.
                        Result result = new Result();
                        result.setTitle(collectionName.trim());
                        ArrayList<Result> specialBuyOfTheDay = new ArrayList<>();
                        specialBuyOfTheDay.add(result);
                        EventBus.getDefault().post(specialBuyOfTheDay);
                        iter.remove();
                    }
                }
            }
            l.i(getClass().getSimpleName(), "== shop collection after processing=== " + (resultList == null ? 0 : resultList.size()));
            // The event carries the same list object that was filtered in place above.
            ShopCollectionsReceivedEvent shopCollectionsReceivedEvent = new ShopCollectionsReceivedEvent(resultList);
            EventBus.getDefault().post(shopCollectionsReceivedEvent);
        }
    }


}
