/*
 * Tests LiveChatView against the chat SDK's visit. setUp runs StartupActivity, whose configuration
 * from StubServer requests VisitService, and creates that service by hand. It then waits until the
 * visit is launched and its localized strings are stored. A plain host Activity holds one button
 * per test, built for a skill. A button whose skill has an agent stays fully opaque and opens
 * ChatMainActivity. Otherwise it is dimmed to 0.5 alpha and starts nothing, including after the
 * network drops. The SDK keeps its chat, visit and network state in statics, so tearDown resets
 * all of them.
 */
package com.garbetor.core.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.MainChatWindow;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.startup.activities.StartupActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The app's chat button: the app's start launches the chat SDK's visit, the button opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatViewTest {

    private Application app;
    private ActivityController<StartupActivity> startup;
    private ServiceController<VisitService> visit;
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        app = RuntimeEnvironment.getApplication();
        // the app's start loads the configuration, which switches live chat on and starts the visit
        startup = Robolectric.buildActivity(StartupActivity.class).setup();
        // The configuration arrives asynchronously, so the test runs the looper until the start
        // screen has requested a service, and asserts it is VisitService.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VisitService.class.getName(), started.getComponent().getClassName());
        // Startup is paused before the host activity resumes, so only one activity is resumed at a
        // time.
        startup.pause();
        host = Robolectric.buildActivity(Activity.class).setup();
        // Robolectric only records service starts, so the service is created here from the
        // recorded intent.
        visit = Robolectric.buildService(VisitService.class, started).create();
        // Both must hold: a launched visit alone does not yet have its localized strings stored.
        waitFor(() -> StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED
                && ServicesSharedPreferences.retrieveLocalizedString(app) != null);
    }

    @After
    public void tearDown() throws Exception {
        setNetwork(NetworkInfo.State.CONNECTED); // the SDK's connection state outlives the test
        Thread.sleep(300); // a visit request on its way back sets the shared visit state
        // Closes and resets the chat service only when one exists, as when a chat was actually
        // opened.
        if (ChatServiceFactory.getInstance().getChatService(null) != null) {
            ChatServiceFactory.getInstance().closeChatService();
            ChatServiceFactory.getInstance().resetChatService();
        }
        // Returns the static states to NOT_IN_CHAT and VISIT_INIT. Otherwise the next setUp would
        // find VISIT_LAUNCHED already set and stop waiting before its own visit is ready.
        ChatServiceFactory.getInstance().setDelegateAPI(null);
        StateHandler.setEndChat();
        StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
        StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_INIT);
        // Unregistering before destroy keeps the connection handler singleton from holding the
        // destroyed service.
        NetworkConnectionHandler.getInstance().unregister(visit.get());
        visit.destroy();
        host.pause().stop().destroy();
        // Startup was already paused in setUp, so it only needs stop and destroy. The final idle
        // runs any callbacks these steps posted.
        startup.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LiveChatView chatButton(String skill) {
        // The button is built for the host activity, a skill and the chat-option layout, and
        // replaces the host's content, so only one button is attached at a time. Tests click and
        // read the alpha of its child at index 0.
        LiveChatView view = new LiveChatView(host.get(), skill, R.layout.pip_chat_option_layout);
        host.get().setContentView(view);
        return view;
    }

    @Test
    public void theChatButtonStartsAChatWithTheStandInsAgent() {
        LiveChatView button = chatButton("support");
        // Full opacity means the visit reports an agent for this skill.
        assertEquals(1f, button.getChildAt(0).getAlpha(), 0f);

        button.getChildAt(0).performClick();

        Intent chat = startedChat();
        assertNotNull(chat);
        // The host is paused before the chat screen is built, as when the chat screen comes to the
        // front.
        host.pause();
        ActivityController<ChatMainActivity> screen = Robolectric.buildActivity(ChatMainActivity.class, chat).setup();
        // The chat screen builds its text field asynchronously; once it exists the SDK must report
        // IN_CHAT.
        waitFor(() -> screen.get().findViewById(MainChatWindow.ID_TEXT_EDIT) != null);
        assertEquals(StateHandler.ChatLifeCycle.IN_CHAT, StateHandler.getChatLifecycle());
        screen.pause().stop().destroy();
    }

    @Test
    public void withNoAgentTheButtonIsDimmedAndStartsNoChat() {
        // "returns" has no agent in the visit's account
        LiveChatView unstaffed = chatButton("returns");
        // Half opacity marks the dimmed state. The click that follows must start no chat screen.
        assertEquals(0.5f, unstaffed.getChildAt(0).getAlpha(), 0f);
        unstaffed.getChildAt(0).performClick();
        assertNull(startedChat());

        // the connection drops: the chat SDK reports no agent, and the button dims
        LiveChatView button = chatButton("support");
        assertEquals(1f, button.getChildAt(0).getAlpha(), 0f);
        setNetwork(NetworkInfo.State.DISCONNECTED);
        // The SDK reports the lost agent asynchronously, so the test waits for the alpha to drop
        // to 0.5. The button stays visible, only dimmed.
        waitFor(() -> button.getChildAt(0).getAlpha() == 0.5f);
        button.getChildAt(0).performClick();
        assertNull(startedChat());
        assertEquals(View.VISIBLE, button.getChildAt(0).getVisibility());
    }

    private void setNetwork(NetworkInfo.State state) {
        // Records a Wi-Fi network in the given state. When disconnected there is no active
        // network, though the Wi-Fi entry is still set.
        boolean on = state == NetworkInfo.State.CONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The connectivity broadcast carries EXTRA_NO_CONNECTIVITY, and the idle delivers it to
        // registered receivers before returning.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat screen's intent among the screens started since the last call (the start's permission screen aside). */
    private Intent startedChat() {
        Intent chat = null;
        // Drains the whole queue, so a later call sees only later starts, and keeps the last chat
        // intent. Intents with no component are skipped rather than dereferenced.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ChatMainActivity.class.getName())) {
                chat = next;
            }
        }
        return chat;
    }

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // Each turn idles the main looper first so posted callbacks can change the condition, then
        // sleeps 10 ms, for at most 1000 turns. An interrupt becomes a test failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
