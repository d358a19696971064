/*
 * Shows recommended products in a sideways card stack for the page and product held in the
 * fragment's arguments. The view stays hidden until results arrive. Each onStart or
 * onRefreshCertona sends a request whose callback carries this fragment's hashCode, and the answer
 * comes back as a CertonaProductsReceivedEvent that only the fragment with the matching hash
 * accepts. The fragment also acts as CardStackView's binder, filling each card and posting a click
 * event when one is tapped.
 */
package com.garbetor.certona.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.CertonaItemClickedEvent;
import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.cards.utils.CardStackView;
import com.garbetor.home.network.certona.CertonaProductsRecommendationWebCallback;
import com.garbetor.home.network.certona.CertonaWebInterface;
import com.garbetor.home.network.certona.productrecommendation.response.Product;
import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationBody;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The products recommended to the customer on a page (the page's name and product, if any), in a
 * row scrolled sideways, from the recommendation service that home's product recommendations card
 * asks; a tap on a product posts {@link CertonaItemClickedEvent}, on which the page opens it.
 */
public class CertonaFragment extends AbstractFragment implements CardStackView.DataBinder<Product> {

    private static final String PAGE_NAME = "pageName";
    private static final String PRODUCT_ID = "productId";

    public static CertonaFragment newInstance(String pageName, String productId) {
        CertonaFragment fragment = new CertonaFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_NAME, pageName);
        args.putString(PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certona, container, false);
        // Hidden so that an empty row takes no space before results arrive or when none come.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start sends a new request, so coming back to the page refreshes the row.
        getRecommendations();
    }

    /** Asks again for the recommendations of the given page and product. */
    public void onRefreshCertona(String pageName, String productId) {
        // Writes into the existing arguments, so the fragment must have been created through
        // newInstance or getArguments returns null.
        getArguments().putString(PAGE_NAME, pageName);
        getArguments().putString(PRODUCT_ID, productId);
        getRecommendations();
    }

    private void getRecommendations() {
        l.d(getArguments().getString(PAGE_NAME), "getRecommendations : " + hashCode());
        ProductRecommendationBody body = new ProductRecommendationBody();
        // Asks for at most ten products; the body takes the count as text.
        body.setMaxProducts("10");
        // A signed-out user is sent an empty customer id.
        body.setCustomerId(UserSession.getInstance().hasUserSignedIn() ? UserSession.getInstance().getThirdPartyUserId() : "");
        body.setAppId("YOUR_CERTONA_APP_ID");
        body.setSessionId(DeviceUtils.getCertonaSessionID());
        body.setTrackingId(DeviceUtils.getAndroidId(getContext()));
        // Requires a current store to be set, because its recordId is read directly.
        body.setStoreId(UserSession.getInstance().getCurrentStoreVO().recordId);
        body.setCertonaSchema("Android_ConsumerApp_Homepage_rr");
        // The request runs asynchronously; passing hashCode lets several of these fragments share
        // the event bus and still tell their answers apart.
        RetrofitFactory.defaultBuilder(CertonaWebInterface.class)
                .getCertonaProductsReponse(body, Environment.getInstance().getCompleteUrl("ProductRecommendationsV2", null, 2))
                .enqueue(new CertonaProductsRecommendationWebCallback(hashCode()));
    }

    public void onEventMainThread(CertonaProductsReceivedEvent event) {
        // Drops answers meant for other fragments and those that arrive after the view is gone.
        if (event.getHashcode() != hashCode() || getView() == null) {
            return;
        }
        List<Product> products = event.getProductsInfo();
        // A null or empty list hides the row; a list of three products shows it.
        getView().setVisibility(products == null || products.isEmpty() ? View.GONE : View.VISIBLE);
        // An empty list still fills the title and the stack, but the row stays hidden.
        if (products != null) {
            ((TextView) getView().findViewById(R.id.certona_title)).setText(
                    StringUtils.isEmpty(event.getTitle()) ? getString(R.string.home_product_rec_title) : event.getTitle());
            ((CardStackView) getView().findViewById(R.id.certona_products)).initialize(products, this, 0);
        }
    }

    /**
     * The name is the trimmed brand plus a space, then the product name, so brand " Brand " with
     * "Drill" gives "Brand Drill", and no brand gives "Drill".
     */
    @Override
    public void bindViewAndData(View view, Product data) {
        ((TextView) view.findViewById(R.id.productName)).setText(
                (StringUtils.isEmpty(data.getBrand()) ? "" : data.getBrand().trim() + " ") + data.getProductName());
        // When there is no price, the price view keeps whatever text it already has.
        if (!StringUtils.isEmpty(data.getPrice())) {
            ((TextView) view.findViewById(R.id.productPrice)).setText(PIPUtils.currencyFormatter(data.getPrice()));
        }
        view.findViewById(R.id.noReviewImage).setVisibility(View.GONE);
        // Requests the image with size argument 400 and shows the unavailable picture if loading
        // fails.
        Picasso.get().load(data.getImageUrl(400)).error(R.drawable.imagesunavailable).into((ImageView) view.findViewById(R.id.productRecImage));
    }

    @Override
    public void onSingleTap(View view, Product data) {
        // Only the product id travels with the event; the page that receives it opens the product.
        EventBus.getDefault().post(new CertonaItemClickedEvent(data.getProductId()));
    }
}
