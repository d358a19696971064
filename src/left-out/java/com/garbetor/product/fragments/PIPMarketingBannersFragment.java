/*
 * Shows a marketing banner for the product of the hosting PIPActivity. onAttach captures the
 * activity and its product, onCreateView uses a new BannerImageView as the whole view, and
 * onActivityCreated asks the banner to show content queried by the product's default breadcrumb
 * category id and the activity's product id.
 */
package com.garbetor.product.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.views.BannerImageView;
import com.garbetor.home.network.certona.response.DimensionEntry;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.product.activities.PIPActivity;

import java.util.HashMap;
import java.util.List;

public class PIPMarketingBannersFragment extends AbstractFragment {

    private View layoutView;
    private PIPActivity activity;
    private Product product;
    private BannerImageView marketingBanner;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment PIPMarketingBannersFragment.
     */
    public static PIPMarketingBannersFragment newInstance() {
        PIPMarketingBannersFragment fragment = new PIPMarketingBannersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public PIPMarketingBannersFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        marketingBanner = new BannerImageView(activity);
        layoutView = marketingBanner;

        return layoutView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PIPActivity; the product is read once here, at attach time.
        this.activity = (PIPActivity) activity;
        product = this.activity.getPipProduct();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The query keys are categoryId, possibly an empty string, and keyword, the activity's
        // product id.
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("categoryId", getCategoryId(product));
        queryMaps.put("keyword", activity.getProductId());

        marketingBanner.showBanner(false, queryMaps);
    }

    /**
     * Walks a null-checked chain down to the SKU's dimension entries and returns the id of the
     * last default-breadcrumb entry with a non-null id, or "" if none exists. For example, two
     * default entries with ids 1 and 2 give "2".
     */
    private String getCategoryId(Product product) {
        String categoryId = "";

        if(product != null) {
            if(product.getSkus() != null) {
                if(product.getSkus().getSku() != null) {
                    if(product.getSkus().getSku().getDimensions() != null) {
                        if(product.getSkus().getSku().getDimensions().getDimensionEntry() != null) {
                            List<DimensionEntry> dimensionEntryList = product.getSkus().getSku().getDimensions().getDimensionEntry();
                            for(DimensionEntry entry : dimensionEntryList) {
                                if(entry.isIsDefaultBreadCrumb()) {
                                    if(entry.getDimensionValue() != null) {
                                        if(entry.getDimensionValue().getId() != null) {
                                            categoryId = entry.getDimensionValue().getId();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return categoryId;
    }
}
