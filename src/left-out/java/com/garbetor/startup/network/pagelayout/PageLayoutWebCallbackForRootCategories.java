/*
 * Turns a page-layout response into a HomeVO for the home screen and posts it on the default
 * EventBus. Retrofit calls the generic success, which casts the body to Contents and hands it to
 * the typed success. That method walks every content entry and each of its sections, filling three
 * lists and the hero type and certona flag on one HomeVO. Failure posts a PageLayoutReceivedEvent
 * with a null payload and false.
 */
package com.garbetor.startup.network.pagelayout;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.core.events.PageLayoutReceivedEvent;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.home.models.HomeVO;
import com.garbetor.startup.network.pagelayout.response.rootcategories.Contents;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PageLayoutWebCallbackForRootCategories extends THDWebResponseCallback {


    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // Throws ClassCastException if the body is not a Contents.
        success((Contents) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        // Subscribers tell failure apart by the null HomeVO and the false flag.
        PageLayoutReceivedEvent iEvent = new PageLayoutReceivedEvent(null,false);
        EventBus.getDefault().post(iEvent);
    }

    public void success(final Contents contents, final Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{contents, response});
        super.success(contents, response);
        // When contents is null no event is posted at all, so subscribers get neither a success
        // nor a failure event.
        if (null != contents) {
            ArrayList<String> heroImages = new ArrayList<String>();
            ArrayList<String> res = new ArrayList<String>();
            ArrayList<String> subtitle = new ArrayList<String>();
            HomeVO homeVO = new HomeVO();
            String baseURL = Environment.getInstance().getHeroImageBaseUrl();

            List<Contents.Content> listOfContent = contents.getContent();
            // Requires getContent and each getSection to return non-null lists.
            for (Contents.Content content : listOfContent) {
                // A later entry with a swipe value overwrites an earlier one, so the last non-null
                // swipe wins.
                if(content.getSwipe()!=null){
                    homeVO.setHeroType(content.getSwipe());
                }
                List<Contents.Content.Section> listProduct = content.getSection();
                for (Contents.Content.Section product : listProduct) {
                    //img url
                    if (null != product.getImage()) {
                        // Plain concatenation with no separator added, so any slash between base
                        // and image path must come from one of them.
                        heroImages.add(baseURL+product.getImage());
                    }
                    //res url
                    if (null != product.getResource()) {
                        // Null fields are skipped per list, so index i in heroImages need not
                        // match index i in res or subtitle.
                        res.add(product.getResource());
                    }
                    //sub-title
                    if (null != product.getSubtitle()) {
                        subtitle.add(product.getSubtitle());
                    }
                    // If any section has certona as yes then we need to show certona views on home page
                    if ((null != product.getCertona()) && (product.getCertona().toString().equalsIgnoreCase("yes"))) {
                        homeVO.setCertonaAvailable(true);
                    }
                }

            }

			homeVO.setHeroImageUrls(heroImages);
			homeVO.setHeroResourceList(res);
			homeVO.setHeroSubTitleList(subtitle);
            PageLayoutReceivedEvent iEvent = new PageLayoutReceivedEvent(homeVO);
            EventBus.getDefault().post(iEvent);

        }

    }

}
