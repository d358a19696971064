/*
 * Checks the live chat card against the app's own chat start-up. Setup launches StartupActivity,
 * takes the service it started, creates it as a VisitService, and waits until the shared
 * StateHandler reports the visit launched. Only then is a plain Activity built to host the card,
 * because a tap on the card starts a chat in that visit. tearDown resets the shared chat and visit
 * state in StateHandler and ChatServiceFactory, so the next test starts from a fresh visit.
 */
package com.garbetor.pip.views.cards.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.startup.activities.StartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The product page's chat card: a tap starts a chat in the visit that the app's start launched. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatCardTest {

    private ActivityController<StartupActivity> startup;
    private ServiceController<VisitService> visit;
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        startup = Robolectric.buildActivity(StartupActivity.class).setup();
        // The startup activity starts its service asynchronously, so the test waits until one is
        // queued before taking it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        startup.pause();
        // Robolectric only records started services; building one from the queued intent and
        // calling create is what runs the visit service.
        visit = Robolectric.buildService(VisitService.class, shadowOf(app).getNextStartedService()).create();
        waitFor(() -> StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED);
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        Thread.sleep(300); // a visit request on its way back sets the shared visit state
        // A chat service exists only if the test got far enough to open one, so closing and
        // resetting happen only then.
        if (ChatServiceFactory.getInstance().getChatService(null) != null) {
            ChatServiceFactory.getInstance().closeChatService();
            ChatServiceFactory.getInstance().resetChatService();
        }
        StateHandler.setEndChat();
        StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
        StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_INIT);
        // Unregistered before destroy, so the connection handler holds no reference to the
        // destroyed service.
        NetworkConnectionHandler.getInstance().unregister(visit.get());
        visit.destroy();
        host.pause().stop().destroy();
        startup.stop().destroy();
        // Runs the tasks still queued on the main looper so they do not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChatCardOfAProductStartsAChatAndWithoutDataHidesItself() throws Exception {
        LiveChatViewHolder holder = new LiveChatViewHolder(host.get());
        host.get().setContentView(holder.itemView);
        holder.bindData(new PIPLiveChatItemData("1001", "Stand-in Tools 20V Drill Kit"));
        host.get().findViewById(R.id.cl_livechat).performClick();
        boolean[] chatStarted = {false};
        waitFor(() -> {
            // Drains every activity the application has started, since others may be queued before
            // the chat screen; the flag stays true once the chat activity has been seen.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                chatStarted[0] |= next.getComponent() != null && ChatMainActivity.class.getName().equals(next.getComponent().getClassName());
            }
            return chatStarted[0];
        });

        LiveChatViewHolder empty = new LiveChatViewHolder(host.get());
        empty.bindData(null);
        // Binding null data hides the whole card.
        assertEquals(View.GONE, empty.itemView.getVisibility());
    }

    /**
     * Polls against a 60 s wall-clock deadline, idling the main looper and sleeping 10 ms each
     * round, and asserts the condition at the end so a timeout fails here.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
