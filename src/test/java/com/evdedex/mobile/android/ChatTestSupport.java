/*
 * Drives the chat SDK end to end under Robolectric. launchVisit starts StubServer, hooks
 * ApplicationLifecycleHandler onto the application, builds a plain host activity and creates
 * VisitService, then waits until the visit is launched. openChat asks the chat service for a new
 * session from the host, and showStartedChat builds ChatMainActivity from the intent the host
 * fired. send, shows and setNetwork then act on that screen and on the connectivity state. The
 * controller fields are the shared state, so launchVisit must run before anything else and
 * openChat before send or shows. close resets the static StateHandler and factory state so the
 * next test starts from a fresh visit.
 */
package com.evdedex.mobile.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.MainChatWindow;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * Joins the chat SDK as the app does: the lifecycle handler on the application, an app screen,
 * the visit service against the stand-in server, and the chat opened from the app screen.
 */
class ChatTestSupport {

	/**
	 * Set by launchVisit; setNetwork and the lifecycle handler both depend on it, so launchVisit
	 * must have run first.
	 */
	Application app;
	ActivityController<Activity> host;
	/**
	 * Null until showStartedChat runs; close checks for null so a test that never opened the chat
	 * can still tear down.
	 */
	ActivityController<ChatMainActivity> chat;
	/**
	 * Kept so that close can unregister and destroy the same service instance that launchVisit
	 * created.
	 */
	ServiceController<VisitService> visit;

	void launchVisit() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// Registered before any activity is built, so the handler receives the host's create and
		// resume callbacks.
		app.registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler(app));
		host = Robolectric.buildActivity(Activity.class).setup();
		visit = Robolectric.buildService(VisitService.class).create();
		// Both conditions must hold before tests read either one: the launched visit state and the
		// saved localized strings.
		waitFor(() -> StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED
				&& ServicesSharedPreferences.retrieveLocalizedString(app) != null);
	}

	void openChat() {
		// The host activity is the context the chat screen is started from, which is why
		// showStartedChat reads the intent from the host's shadow.
		ChatServiceFactory.getInstance().getChatService(host.get()).startNewChatSession();
		showStartedChat();
		// The edit field exists only after the chat window has built its views, which can take
		// several looper passes.
		waitFor(() -> chat.get().findViewById(MainChatWindow.ID_TEXT_EDIT) != null);
	}

	/** Builds the chat screen that the app screen was asked to start. */
	void showStartedChat() {
		Intent started = shadowOf(host.get()).getNextStartedActivity();
		// Fails when no activity was started, or a different one was, so a test never builds the
		// chat screen from the wrong intent.
		if (started == null || !started.getComponent().getClassName().equals(ChatMainActivity.class.getName())) {
			fail("the chat screen was not started: " + started);
		}
		// The host is paused first, as the platform pauses the covered screen before the new one
		// resumes.
		host.pause();
		chat = Robolectric.buildActivity(ChatMainActivity.class, started).setup();
	}

	/** Sets what the connectivity service reports and sends the broadcast of the change. */
	void setNetwork(NetworkInfo.State state) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// For example, CONNECTED gives DetailedState.CONNECTED, and any other state, such as
		// DISCONNECTED or CONNECTING, gives DISCONNECTED.
		NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
		// When not connected there is no active network, so getActiveNetworkInfo returns null, as
		// on a device with no link.
		shadowOf(cm).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state));
		// EXTRA_NO_CONNECTIVITY is true for every state except CONNECTED. The broadcast reaches
		// registered receivers once the main looper idles on the next line.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				state != NetworkInfo.State.CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the chat's field and sends it as the keyboard's send key does. */
	void send(String text) {
		EditText field = (EditText) chat.get().findViewById(MainChatWindow.ID_TEXT_EDIT);
		field.setText(text);
		// IME_ACTION_SEND runs the field's editor action listener, the same path the keyboard's
		// send key takes.
		field.onEditorAction(EditorInfo.IME_ACTION_SEND);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True when a text view of the chat screen holds the text. */
	boolean shows(String text) {
		return find(chat.get().getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search of the view tree, including hidden views, with a substring match: "hi"
	 * also matches a view showing "hi there".
	 */
	static boolean find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	void close() throws InterruptedException {
		// A visit request still on its way back sets the shared visit state; let it land first.
		Thread.sleep(300);
		// Close and reset run only when the factory hands back a service.
		ChatService service = ChatServiceFactory.getInstance().getChatService(null);
		if (service != null) {
			ChatServiceFactory.getInstance().closeChatService();
			ChatServiceFactory.getInstance().resetChatService();
		}
		// StateHandler is static and survives between tests. Without these four resets, the next
		// test would start with the previous chat and visit states.
		StateHandler.setEndChat();
		StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
		StateHandler.setAutoRestartChatActivity(false);
		StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_INIT);
		if (chat != null) {
			chat.pause().stop().destroy();
		}
		if (visit != null) {
			// The service is unregistered from the NetworkConnectionHandler singleton, which
			// outlives the test, before the service is destroyed.
			NetworkConnectionHandler.getInstance().unregister(visit.get());
			visit.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most about 30 s. */
	static void waitFor(BooleanSupplier condition) {
		// 3000 passes with a 10 ms sleep each give the bound of about 30 s. The condition is
		// checked right after each idle, so one that is already true returns after a single pass.
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached");
	}
}
