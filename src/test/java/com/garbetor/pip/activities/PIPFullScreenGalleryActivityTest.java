/*
 * Opens the full-screen gallery directly with the intent extras the product header passes: a media
 * list of two images and one video. It checks the title, the starting page and the thumbnail
 * strip. Clicking a thumbnail moves the ViewPager and selects that tab, and the video page's play
 * mark starts a player lookup that ends in a toast. Here waitFor drains the main looper fully on
 * each round instead of advancing it by a fixed time.
 */
package com.garbetor.pip.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen gallery, opened with the extras that the product page's header hands it. */
@RunWith(RobolectricTestRunner.class)
public class PIPFullScreenGalleryActivityTest {

    /**
     * Set once the gallery is built, and closed by tearDown.
     */
    private ActivityController<PIPFullScreenGalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The stub's base URL is also read back below as the host of the media locations.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers the image provider so the gallery's image pages can load from the stub.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Up to 1200 rounds, each a 25 ms sleep followed by running everything queued on the main
     * looper. On timeout it fails with no message.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void galleryShowsThePageTappedInTheHeaderAndMovesByItsThumbnails() throws Exception {
        // Media locations point at the stub server, so the images load from it.
        String base = System.getProperty(Environment.BASE_URL_SETTING);
        // Two entries use the same image file with different query strings. The video has an empty
        // location and keeps its stream in the video field. Gson builds the MediaEntry list from
        // this JSON through the TypeToken.
        ArrayList<MediaEntry> media = new Gson().fromJson("["
                + "{\"mediaType\":\"IMAGE\",\"location\":\"" + base + "/home/images/drill.png?w=1000&h=1000\"},"
                + "{\"mediaType\":\"IMAGE\",\"location\":\"" + base + "/home/images/drill.png?w=1000&h=1000&side=1\"},"
                + "{\"mediaType\":\"BRIGHTCOVE VIDEO\",\"location\":\"\",\"video\":\"" + base + "/videos/drill.mp4\"}]",
                new TypeToken<ArrayList<MediaEntry>>() { }.getType());
        // The same list feeds both the pages and the thumbnails, so page index and tab index line
        // up one to one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPFullScreenGalleryActivity.class)
                .putExtra("MEDIA_ENTRY_LIST", media)
                .putExtra("THUMBNAIL_MEDIA_ENTRY_LIST", media)
                .putExtra("GALLERY_POSITION", 1)
                .putExtra("BRAND", "Stand-in Tools")
                .putExtra("LABEL", "20V Drill Kit")
                .putExtra("DISCONTINUED", false)
                .putExtra("productID", "100001");
        // setup creates, starts and resumes the gallery so its views exist before the assertions.
        controller = Robolectric.buildActivity(PIPFullScreenGalleryActivity.class, intent).setup();
        PIPFullScreenGalleryActivity gallery = controller.get();

        // The title is the brand and the label joined with one space.
        assertEquals("Stand-in Tools 20V Drill Kit", ((TextView) gallery.findViewById(R.id.gallery_title)).getText().toString());
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        // GALLERY_POSITION 1 opens on the second entry, the side image, not the first.
        assertEquals(1, pager.getCurrentItem());
        // The tab strip's first child holds the thumbnails, one per media entry, so three here.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.gallery_tabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).isSelected());
        // The video's thumbnail carries this description, and the play mark on its page is found
        // by the same description.
        assertEquals("Play video", tabs.getChildAt(2).getContentDescription().toString());

        // the video's thumbnail shows its page; its mark asks the device for an mp4 player
        tabs.getChildAt(2).performClick();
        // Lets the page change and the tab selection settle before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        // The play mark is searched for only among shown views, and it may appear only after the
        // video page is built, hence the wait.
        waitFor(() -> findByDescription(pager, "Play video") != null);
        findByDescription(pager, "Play video").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No app in the test environment handles the video, so the gallery shows this toast
        // instead of starting a player.
        assertEquals("No mp4 player found on device. Please install mp4 player to play video!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first shown view whose content description equals the text. A
     * null description becomes the string "null" through String.valueOf, so it never matches here.
     */
    private static View findByDescription(View view, String description) {
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
