/*
 * Receives the answer to a request for a list of SbotdModel records and turns it into one
 * SbotdReceivedEvent posted on the default EventBus. Both failure and success post an event; a
 * failed call or an unusable body yields an event with null data. The hashCode given at
 * construction is copied into every event so subscribers can match an answer to their own request.
 * specialBuyType reaches only the builder used when the GraphQL feature flag is on.
 */
package com.garbetor.savingscenter.network.callbacks;

import com.garbetor.Environment;
import com.garbetor.core.events.SbotdReceivedEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.graphplp.utils.PLPUtilsNew;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.savingscenter.model.SbotdModel;
import com.garbetor.savingscenter.model.SpecialBuyType;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SBOTDWebcallback extends THDWebResponseCallback2<List<SbotdModel>> {

    private static final String TAG = "SBOTDWebcallback";
    /**
     * Request tag copied into each posted event; stays 0 when the no-arg or SpecialBuyType
     * constructor is used.
     */
    private int hashCode;
    /**
     * Read only by the flag-on branch of onResponse; null unless the SpecialBuyType constructor
     * was used.
     */
    private SpecialBuyType specialBuyType;

    public SBOTDWebcallback(int hashCode){
        this.hashCode = hashCode;
    }
    public SBOTDWebcallback(){}

    public SBOTDWebcallback(SpecialBuyType specialBuyType) {
        this.specialBuyType = specialBuyType;
    }

    @Override
    public void onFailure(Call<List<SbotdModel>> call, Throwable t) {
        l.d(TAG, "== SBOTDWebcallback error = " + t.getMessage());
        super.onFailure(call, t);
        // A null-data event tagged with hashCode tells subscribers the request ended without data.
        SbotdReceivedEvent mSbotdReceivedEvent = new SbotdReceivedEvent(null, hashCode);
        EventBus.getDefault().post(mSbotdReceivedEvent);
    }

    @Override
    public void onResponse(Call<List<SbotdModel>> call, Response<List<SbotdModel>> response) {
        super.onResponse(call, response);
        SbotdReceivedEvent mSbotdReceivedEvent;
        // Only the first list element is used; a successful response with an empty list fails the
        // size check and falls through to the null-data event.
        if(response.isSuccessful() && response.body()!=null && response.body().size()>0 && response.body().get(0)!=null) {
            SbotdModel mSbotdModels = response.body().get(0);

            // Both branches pass the same category list, tagline, carousel list and tag; only the
            // search-data builder differs.
            if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                mSbotdReceivedEvent = new SbotdReceivedEvent(PLPUtilsNew.INSTANCE.createPLPSearchDataForSpecialBuy(mSbotdModels, specialBuyType),
                        PLPUtils.getListOfSpeicalBuyCategory(mSbotdModels), mSbotdModels.getSpecialBuyMetaData().getTagline(), PLPUtils.createSBOTDCarouselList(mSbotdModels), hashCode);
            } else {
                mSbotdReceivedEvent = new SbotdReceivedEvent(PLPUtils.createPLPSearchDataFromSBOTD(mSbotdModels),
                        PLPUtils.getListOfSpeicalBuyCategory(mSbotdModels), mSbotdModels.getSpecialBuyMetaData().getTagline(), PLPUtils.createSBOTDCarouselList(mSbotdModels), hashCode);
            }
            EventBus.getDefault().post(mSbotdReceivedEvent);
        }
        else{
            mSbotdReceivedEvent = new SbotdReceivedEvent(null, hashCode);
            EventBus.getDefault().post(mSbotdReceivedEvent);
        }
    }
}
