/*
 * Reads everything it shows from the launching intent's extras. It fills a pager with the media
 * entries and a tab strip with their thumbnails, and keeps the product's spin details for later.
 * The adapter gets this activity's hash code, and onEventMainThread acts only on MediaEntry events
 * that carry the same code. Such an event opens the spin screen with the kept details, or a player
 * for a video link.
 */
package com.garbetor.pip.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.PagerSlidingTabStrip;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.views.cards.header.PIPGalleryAdapter;
import com.garbetor.product.utils.share.ProductShareData;
import com.garbetor.product.utils.share.ShareKhan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The product's gallery on the whole screen, as the product page's header opens it: its images,
 * 360 spins and videos one a page (images zoom), their thumbnails as tabs, the product's title and
 * a share button. A 360 spin opens the image spin screen, a video the device's player.
 */
public class PIPFullScreenGalleryActivity extends AbstractActivity {

    /**
     * Never null after onCreate: an extra that is missing or is not an ArrayList leaves the list
     * empty.
     */
    private ArrayList<String> attribute360List;
    /**
     * These ids are only passed on to the spin screen.
     */
    private String category;
    private String subCategory;
    private String productId;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_full_screen_gallery);
        // Without extras every value reads as missing, instead of failing on a null bundle.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        List<MediaEntry> mediaEntries = (List<MediaEntry>) extras.getSerializable("MEDIA_ENTRY_LIST");
        List<MediaEntry> thumbnails = (List<MediaEntry>) extras.getSerializable("THUMBNAIL_MEDIA_ENTRY_LIST");
        Serializable attributes = extras.getSerializable("ATTRIBUTE_360_LIST");
        attribute360List = attributes instanceof ArrayList ? (ArrayList<String>) attributes : new ArrayList<>();
        category = extras.getString("PIP_CATEGORY");
        subCategory = extras.getString("PIP_SUBCATEGORY");
        productId = extras.getString("productID");
        final ProductShareData shareData = (ProductShareData) extras.getSerializable("PRODUCT_SHARE_DATA");

        ((TextView) findViewById(R.id.gallery_title)).setText(PIPHelperUtils.getFormattedProductTitle(
                extras.getString("BRAND"), extras.getString("LABEL"), extras.getBoolean("DISCONTINUED"), null));
        findViewById(R.id.gallery_close).setOnClickListener(v -> finish());
        View share = findViewById(R.id.gallery_share);
        // Without share data the button is hidden, so its tap is not offered.
        share.setVisibility(shareData != null ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> new ShareKhan(this).roar(shareData, true));

        // With no media only the empty message shows, and the pager and tabs stay unset.
        if (mediaEntries == null || mediaEntries.isEmpty()) {
            findViewById(R.id.gallery_no_images).setVisibility(View.VISIBLE);
            return;
        }
        ViewPager pager = findViewById(R.id.gallery_pager);
        // Thumbnails serve as tabs only when there are at least as many of them as pages: 5
        // thumbnails for 4 pages are used, but with 3 for 4 the tabs fall back to the full
        // entries.
        pager.setAdapter(new PIPGalleryAdapter(getSupportFragmentManager(), mediaEntries,
                thumbnails != null && thumbnails.size() >= mediaEntries.size() ? thumbnails : mediaEntries, hashCode()));
        // A missing position opens the first page.
        pager.setCurrentItem(extras.getInt("GALLERY_POSITION"));
        ((PagerSlidingTabStrip) findViewById(R.id.gallery_tabs)).setViewPager(pager);
    }

    /** A tap on a page's 360 or video mark. */
    public void onEventMainThread(MediaEntry event) {
        // Events from adapters built with another instance's code are ignored.
        if (event.getHashcode() != hashCode()) {
            return;
        }
        // An entry located at NA only shows a toast at the top of the screen, whatever its type.
        if ("NA".equals(event.getLocation())) {
            Toast toast = Toast.makeText(this, R.string.pip_gallery_image_not_available, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        } else if ("SPIN360".equalsIgnoreCase(event.getMediaType())) {
            Intent intent = new Intent(this, com.garbetor.product.imagespin.activities.ImageSpinActivity.class);
            intent.putExtra("PIP_CATEGORY", category);
            intent.putExtra("PIP_SUBCATEGORY", subCategory);
            intent.putExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_FOR_ITEM_ID", productId);
            intent.putStringArrayListExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_ATTRIBUTE_VALUE", attribute360List);
            startActivity(intent);
        } else if ("BRIGHTCOVE VIDEO".equalsIgnoreCase(event.getMediaType()) && StringUtils.isNotEmpty(event.getVideo())) {
            Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
            playVideoIntent.setDataAndType(Uri.parse(event.getVideo()), "video/mp4");
            // When no app can play the mp4 link, a toast shows instead of a failed start.
            if (playVideoIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(playVideoIntent);
            } else {
                Toast.makeText(this, R.string.pip_gallery_no_video_player, Toast.LENGTH_LONG).show();
            }
        }
    }
}
