/*
 * Turns a parsed recommendation response into a CertonaItemsVO and posts it on the default
 * EventBus as a CertonaReceivedEvent. On success the base callback runs first and then the value
 * object is built; on failure only the base callback runs.
 */
package com.garbetor.home.network.certona;

import com.meldelio.Meldelio;
import com.garbetor.certona.models.CertonaItemsVO;
import com.garbetor.core.events.CertonaReceivedEvent;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.home.network.certona.response.Resonance;
import com.garbetor.home.network.certona.response.Resonance.Items.Item;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CertonaWebCallback extends THDWebResponseCallback<Resonance> {

    @Override
    public void success(Resonance parsedObject, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[] { parsedObject, response });

        super.success(parsedObject, response);
        // A null parsed body posts no event, so subscribers hear nothing for that request.
        if (parsedObject != null) {
            CertonaItemsVO certonaItemVO = new CertonaItemsVO();
            String certonaItemIDS = "";
            // getItems() is not null-checked here; an empty item list gives an empty ID string.
            List<Item> listOfItem = parsedObject.getItems().getItem();
            for (Item item : listOfItem) {
                // Each ID is followed by a comma, so items 12 and 34 give "12,34," with a trailing
                // comma.
                certonaItemIDS = certonaItemIDS + item.getItemID() + ",";
            }
            certonaItemVO.setCertonaItemIDS(certonaItemIDS);

            // Every "..." is removed, not just a trailing one, so "Top picks..." becomes "Top
            // picks".
            if (parsedObject.getTitle().contains("...")) {
                certonaItemVO.setTitle(parsedObject.getTitle().replace("...", ""));
            } else {
                certonaItemVO.setTitle(parsedObject.getTitle());
            }

            CertonaReceivedEvent event = new CertonaReceivedEvent(certonaItemVO);
            EventBus.getDefault().post(event);

        }
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[] { error });

        super.failure(error);
    }
}
