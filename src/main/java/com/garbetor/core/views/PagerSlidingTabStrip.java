/*
 * setViewPager builds one square image tab for each page of the pager's adapter and links each
 * tab's click to its page. It also follows page changes so that markSelected keeps exactly one tab
 * selected and coloured. When the adapter is an IconTabProvider, showIcon loads each page's
 * picture into its tab and gives the tab a description for screen readers. The strip scrolls
 * sideways when the tabs are wider than it.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.garbetor.R;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.product.model.CarouselMedia;
import com.squareup.picasso.Picasso;

/**
 * A row of tabs under a pager, one a page: a tap on a tab shows its page, and the tab of the page
 * shown is marked. A pager whose adapter is an IconTabProvider gets its pages' images as tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Gives the image that stands for each page. */
    public interface IconTabProvider {
        /**
         * Called once for each page while the tabs are built; the result must not be null, since
         * showIcon reads it directly.
         */
        CarouselMedia getPageIconResUrl(int position);
    }

    /**
     * Holds the tabs in page order, so a tab's child index equals its page position, which
     * markSelected relies on.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;

    /** The paint colour of the product whose pages the tabs stand for (a paint's page), if any. */
    public Integer paintValue;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    /**
     * Call this after the pager has its adapter. The page count is read only here, so the tabs
     * follow a changed count only when this is called again.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Old tabs are removed so that a later call rebuilds the strip.
        tabsContainer.removeAllViews();
        // A pager without an adapter gets no tabs.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Each tab is a 48 dp square with a 3 dp inset around its image.
        int side = DeviceUtils.dipToPixel(48);
        int padding = DeviceUtils.dipToPixel(3);
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setPadding(padding, padding, padding, padding);
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (pager.getAdapter() instanceof IconTabProvider) {
                showIcon(tab, ((IconTabProvider) pager.getAdapter()).getPageIconResUrl(i), i);
            }
            // Copied into a final local so each click listener keeps its own page number.
            final int position = i;
            // The field was set at the top, so the tab switches the pager passed to this call.
            tab.setOnClickListener(v -> this.pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(side, side));
        }
        // Marks the page the pager already shows, which need not be the first.
        markSelected(pager.getCurrentItem());
    }

    private void showIcon(ImageView tab, CarouselMedia media, int position) {
        // The description tells screen readers the tab's kind. Positions count from 0, so the
        // third image tab is described with 3.
        if (media.getType() == CarouselMedia.CarouselMediaType.VIDEO) {
            tab.setContentDescription(getContext().getString(R.string.pip_gallery_video));
        } else if (media.getType() == CarouselMedia.CarouselMediaType.SPIN360) {
            tab.setContentDescription(getContext().getString(R.string.pip_gallery_360));
        } else {
            tab.setContentDescription(getContext().getString(R.string.pip_gallery_image, position + 1));
        }
        if (media.getPaintValue() != null) {
            // DST_OVER draws the paint colour behind the picture, so it shows through the
            // picture's transparent parts.
            tab.setColorFilter(media.getPaintValue(), PorterDuff.Mode.DST_OVER);
        }
        // Without a URL, or when loading fails, the tab shows the unavailable image.
        if (StringUtils.isNotEmpty(media.getUrl())) {
            Picasso.get().load(media.getUrl()).error(R.drawable.imagesunavailable).into(tab);
        } else {
            tab.setImageResource(R.drawable.imagesunavailable);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Both the selected state and a background colour mark the current tab; the value 0
            // makes the other tabs' backgrounds transparent.
            tabsContainer.getChildAt(i).setSelected(i == position);
            tabsContainer.getChildAt(i).setBackgroundColor(i == position
                    ? ContextCompat.getColor(getContext(), R.color.pip_action) : 0);
        }
    }
}
