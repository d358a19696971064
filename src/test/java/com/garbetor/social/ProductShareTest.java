/*
 * Robolectric tests of sharing a product from the in-store map screen when it is opened from a
 * product page with a share bundle in its intent. Each test points the app's base URL at a freshly
 * started stub server, writes a real picture into the cache directory, builds the map activity,
 * and clicks buttons in the share dialog. Facebook shares are checked through the posts the stub
 * records in SocialStub.POSTS and the toast shown afterwards. Twitter, email and text shares are
 * checked through the intent that each click starts. Each test tears down its own activity at the
 * end.
 */
package com.garbetor.social;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.maps.InStoreMapActivityTest;
import com.garbetor.product.model.ProductVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import stubserver.SocialStub;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductShareTest {

    /** The share dialog that the in-store map's Share opens, as the product page hands it the product. */
    private static View openShareDialog(InStoreMapActivity map) {
        // Clicking Share only queues the dialog; idling the main looper runs the pending work so
        // that the fragment can be found by its tag.
        map.findViewById(R.id.ab_share_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("PIPShareDialog")).getView();
    }

    @Test
    public void productIsSharedOnFacebookAndTwitterFromTheInStoreMap() throws Exception {
        // The property must be set before the activity is built, so that the requests made while
        // it is set up go to the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // A small real JPEG is written so that PROD_IMAGE_LOCAL_PATH names an existing file whose
        // bytes can be posted.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "drill.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle share = new Bundle();
        share.putString("PROD_NAME", "Cordless Drill");
        share.putString("PROD_IMAGE_LOCAL_PATH", picture.getAbsolutePath());
        share.putString("TINY_URL", "http://tiny.example/d1");
        // Setting this flag is what makes the text button visible, which is checked right after
        // the dialog opens.
        share.putBoolean("SHOW_SMS_OPTION", true);
        Intent intent = new Intent().putExtra("IS_FROM_PIP", true).putExtra("PIP_PRODUCT_SHARE_INFORMATION", share)
                .putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(InStoreMapActivityTest.store("0401", "401", "Vinings"),
                        new ProductVO("Cordless Drill", "13", "7", "5", null)));
        // setup() takes the activity through create, start and resume, so its views exist before
        // Share is clicked.
        ActivityController<InStoreMapActivity> controller = Robolectric.buildActivity(InStoreMapActivity.class, intent).setup();
        InStoreMapActivity map = controller.get();

        View dialog = openShareDialog(map);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_sms).getVisibility());
        dialog.findViewById(R.id.share_facebook).performClick();
        // The post is sent in the background, so the test polls until the success toast appears
        // rather than asserting at once.
        InStoreMapActivityTest.waitUntil(() -> "Posted successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The newest recorded post is the one this click made.
        Map<String, String> post = SocialStub.POSTS.get(SocialStub.POSTS.size() - 1);
        assertEquals("photos", post.get("to"));
        assertEquals("A friend shared this with you: http://tiny.example/d1", post.get("caption"));
        // Only the picture's MIME type prefix is checked, not its bytes.
        assertTrue(post.get("picture").startsWith("image/"));

        // A new dialog is looked up for each share instead of reusing the earlier view.
        openShareDialog(map).findViewById(R.id.share_twitter).performClick();
        Intent tweet = shadowOf(map).getNextStartedActivity();
        assertEquals(THDWebActivity.class.getName(), tweet.getComponent().getClassName());
        // The tweet text is the product name and the tiny URL joined by a space and form-encoded:
        // the space becomes "+", ":" becomes "%3A" and "/" becomes "%2F". The assertion message
        // prints the actual URL when it fails.
        assertTrue(tweet.getStringExtra("URL"), tweet.getStringExtra("URL").endsWith("/social/twitter/tweet?text=Cordless+Drill+http%3A%2F%2Ftiny.example%2Fd1"));

        // a product whose picture wasn't saved: Facebook refuses the photo, and the code says so
        map.getIntent().getBundleExtra("PIP_PRODUCT_SHARE_INFORMATION").putString("PROD_IMAGE_LOCAL_PATH", new File(picture.getParentFile(), "missing.jpg").getAbsolutePath());
        // The count is kept so the test can show that the refused share adds no post to the stub.
        int posts = SocialStub.POSTS.size();
        openShareDialog(map).findViewById(R.id.share_facebook).performClick();
        InStoreMapActivityTest.waitUntil(() -> map.getString(R.string.facebook_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(posts, SocialStub.POSTS.size());
        // The activity is taken down through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void productWithACachedPictureIsSentByEmailTextAndTwitterAsAReadableContentUri() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "share_drill.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A PNG is written this time; the quality argument has no effect for PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle share = new Bundle();
        share.putString("PROD_NAME", "Cordless Drill");
        share.putString("PROD_IMAGE_LOCAL_PATH", picture.getAbsolutePath());
        share.putString("TINY_URL", "http://tiny.example/d1");
        share.putBoolean("SHOW_SMS_OPTION", true);
        Intent intent = new Intent().putExtra("IS_FROM_PIP", true).putExtra("PIP_PRODUCT_SHARE_INFORMATION", share)
                .putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(InStoreMapActivityTest.store("0401", "401", "Vinings"),
                        new ProductVO("Cordless Drill", "13", "7", "5", null)));
        ActivityController<InStoreMapActivity> controller = Robolectric.buildActivity(InStoreMapActivity.class, intent).setup();
        InStoreMapActivity map = controller.get();
        // an installed app (Twitter's) that takes shared mails and pictures
        ComponentName app = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        // Registering this activity and its ACTION_SEND filter for both MIME types gives the
        // package manager a target that the email, text and Twitter share intents can resolve to.
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("message/rfc822");
        send.addDataType("image/jpeg");
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(app, send);

        // Each of the three buttons must start an intent whose EXTRA_STREAM is a content URI that
        // the receiving app is granted permission to read.
        for (int button : new int[]{R.id.share_email, R.id.share_sms, R.id.share_twitter}) {
            openShareDialog(map).findViewById(button).performClick();
            Intent sent = shadowOf(map).getNextStartedActivity();
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Reading the URI through the content resolver must return exactly as many bytes as
            // the cached file holds, so the URI serves the whole picture.
            try (InputStream in = map.getContentResolver().openInputStream(stream)) {
                assertEquals(picture.length(), in.readAllBytes().length);
            }
        }
        controller.pause().stop().destroy();
    }
}
