/*
 * Runs voice search end to end under Robolectric against the stub server. A fake microphone feeds
 * audio, the record button sends it, and the tests follow the result into the product list, the
 * spoken answer or the error dialog. hear installs a ShadowAudioRecord source,
 * ShadowRefusingAudioRecord makes the buffer size query fail, and openVoiceSearch loads the app
 * configuration, opens voice search from the home menu and grants the microphone. Tests open the
 * screen first, then choose what the microphone hears and click record. tearDown clears the audio
 * source so the next test starts without it.
 */
package com.garbetor.search.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.startup.network.appconfig.AppConfigWebInterface;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.voice.VoiceSearchMediaPlayerService;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // The source is static in ShadowAudioRecord, so without clearing it one test's words would
        // be heard in the next.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone hears the words (the audio carries them as text) and then silence. */
    private static void hear(String words) {
        byte[] text = words.getBytes(StandardCharsets.UTF_8);
        // A one-element array serves as the flag because the anonymous source cannot assign a
        // local variable.
        boolean[] heard = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // Each read first zeroes the requested slice, so every read after the first is
                // silence.
                Arrays.fill(audio, offset, offset + size, (byte) 0);
                if (!heard[0]) {
                    heard[0] = true;
                    // Only the first read carries the words, cut to the read size. "hammer drill"
                    // is 12 bytes, so a 4096-byte read gets 12 text bytes followed by 4084 zeros.
                    // With an empty string nothing is copied and all reads are zeros.
                    System.arraycopy(text, 0, audio, offset, Math.min(text.length, size));
                }
                // Reporting the full requested size means reads never come up short.
                return size;
            }
        });
    }

    /** A microphone that takes none of the recorder's configurations. */
    @Implements(AudioRecord.class)
    public static class ShadowRefusingAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
            // Returning ERROR_BAD_VALUE for any sample rate, channel count and format makes every
            // buffer size query fail.
            return AudioRecord.ERROR_BAD_VALUE;
        }
    }

    /**
     * Same polling as in the other test classes: 1200 rounds of a 25 ms sleep and 50 ms of looper
     * time, then an assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers the permission that the screen asked for last as the user allowed it. */
    private static void allow(Activity activity, String permission) {
        // Fails unless the screen's last permission request named this permission first.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, ask.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // The permission is granted before the callback, so checks the activity makes there see it
        // as held. The result array answers only the first requested permission.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static VoiceSearchActivity openVoiceSearch() throws Exception {
        // the app configuration (the speech service's port, the hints), as the start receives it
        ApplicationConfig.getInstance().setAppConfigData(RetrofitFactory.defaultBuilder(AppConfigWebInterface.class)
                .getAppConfig(Environment.getInstance().getCompleteUrl("AppConfig", null)).execute().body());
        // Voice search is reached through the home screen's menu item, whose handling records the
        // intent used to build the screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_voice_search));
        VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The record-audio request made at startup is answered as allowed right after the screen
        // is created.
        allow(voice, Manifest.permission.RECORD_AUDIO);
        // the system's permission dialog
        shadowOf(voice).getNextStartedActivity();
        return voice;
    }

    @Test
    public void spokenWordsBecomeAProductList() throws Exception {
        // Clearing the history first makes the count of 1 below mean this one search.
        HistoryUtils.clearHistoryTable();
        VoiceSearchActivity voice = openVoiceSearch();
        hear("hammer drill");
        voice.findViewById(R.id.btnRecord).performClick();
        // The answer comes back after the click, so the test waits until an activity start has
        // been recorded.
        waitFor(() -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent list = shadowOf(voice).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), list.getComponent().getClassName());
        assertEquals("hammer drill", list.getStringExtra("SEARCH_KEYWORD"));
        // the search is kept in the device's history
        assertEquals(1, HistoryUtils.getHistoryTableSize());
        // The list is built from the same intent, so what it shows comes from that intent's
        // extras.
        PLPActivityNew plp = Robolectric.buildActivity(PLPActivityNew.class, list).setup().get();
        waitFor(() -> ((TextView) plp.findViewById(R.id.plp_count)).getText().toString().equals("1 result"));
        assertEquals("You said: hammer drill", ((TextView) plp.findViewById(R.id.voice_search_banner_text)).getText().toString());
    }

    @Test
    public void withSpokenAnswersTheListSpeaksTheAnswerThenItsBannerFades() throws Exception {
        // Set before openVoiceSearch fetches the configuration, and cleared in the finally block
        // so later tests do not get spoken answers.
        System.setProperty("stub.features", "TTS");
        try {
            VoiceSearchActivity voice = openVoiceSearch();
            hear("hammer drill");
            voice.findViewById(R.id.btnRecord).performClick();
            waitFor(() -> shadowOf(voice).peekNextStartedActivity() != null);
            Intent list = shadowOf(voice).getNextStartedActivity();
            assertTrue(list.getBooleanExtra("isAudioEnabled", false));
            // the voice search leaves the answer to the list, which speaks it
            assertNull(shadowOf(voice.getApplication()).peekNextStartedService());
            PLPActivityNew plp = Robolectric.buildActivity(PLPActivityNew.class, list).setup().get();
            // The list starts the media player service, with the answer's audio as a data URL.
            Intent speak = shadowOf(plp.getApplication()).getNextStartedService();
            assertEquals("data:audio/mp3;base64," + Base64.getEncoder().encodeToString(
                    "Here is what we found for hammer drill.".getBytes(StandardCharsets.UTF_8)), speak.getStringExtra("audioPath"));
            // Robolectric only records the service start, so the service is created and started by
            // hand with that intent.
            Robolectric.buildService(VoiceSearchMediaPlayerService.class, speak).create().startCommand(0, 1);
            View banner = plp.findViewById(R.id.voice_search_banner);
            // the banner stays while the answer plays (two seconds), and fades once it is over
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // After 1.5 seconds of looper time the banner is still shown and has no fade animation
            // attached yet.
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertNull(banner.getAnimation());
            // The loop keeps moving the looper ahead until the banner is gone.
            waitFor(() -> banner.getVisibility() == View.GONE);
        } finally {
            System.clearProperty("stub.features");
        }
    }

    @Test
    @Config(shadows = ShadowRefusingAudioRecord.class)
    public void aMicrophoneThatTakesNoConfigurationEndsInTheServiceError() throws Exception {
        VoiceSearchActivity voice = openVoiceSearch();
        voice.findViewById(R.id.btnRecord).performClick();
        // The status switches to tap to stop at the click, before the recorder's failure reaches
        // the screen.
        assertEquals(voice.getString(R.string.voice_tap_to_stop_label), ((TextView) voice.findViewById(R.id.recordStatus)).getText().toString());
        // The failure ends in the same server error dialog, found by its fragment tag.
        waitFor(() -> voice.getSupportFragmentManager().findFragmentByTag("errorFromServerDialogOnVoiceDetect") != null);
    }

    @Test
    public void silenceEndsInTheServiceErrorAndTheBarsScanOpensTheScanner() throws Exception {
        VoiceSearchActivity voice = openVoiceSearch();
        // the configuration's hints, not the defaults
        assertTrue(((TextView) voice.findViewById(R.id.hintlist)).getText().toString().startsWith("\"Cordless drill\""));
        // With an empty string the microphone gives only zeros, and that ends in the server error
        // dialog below.
        hear("");
        voice.findViewById(R.id.btnRecord).performClick();
        waitFor(() -> voice.getSupportFragmentManager().findFragmentByTag("errorFromServerDialogOnVoiceDetect") != null);
        DialogFragment error = (DialogFragment) voice.getSupportFragmentManager().findFragmentByTag("errorFromServerDialogOnVoiceDetect");
        assertEquals(voice.getString(R.string.voice_search_server_error),
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
        // After the error the status is back to tap to speak.
        assertEquals(voice.getString(R.string.voice_tap_to_speak_label), ((TextView) voice.findViewById(R.id.recordStatus)).getText().toString());

        // the bar's scan, with the camera allowed before, opens the scanner for its result
        shadowOf(voice.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The menu is rebuilt and the looper idled after the camera is granted, so the scan item
        // is on the toolbar when it is clicked.
        voice.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        voice.getToolbar().findViewById(R.id.barcodeScan).performClick();
        ShadowActivity.IntentForResult started;
        // Started activities are taken in order until the one with request code 999, skipping any
        // others started for a result.
        do {
            started = shadowOf(voice).getNextStartedActivityForResult();
        } while (started != null && started.requestCode != 999);
        assertEquals(BarcodeCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
    }
}
