/*
 * Robolectric tests check home's project guide, buying guide and recently viewed guide cards, and
 * the guide history screen, against a local StubServer on a very tall screen. setUp localizes a
 * store, clears history and registers a Listener that records history and guide events in heard.
 * It also gives AsyncTask a fresh thread pool and replaces the app configuration, and tearDown
 * unregisters the listener, destroys every activity opened through open and restores the
 * configuration. Tests seed history through HistoryUtils, open activities with open, and poll with
 * waitFor using card and shown until the expected guide titles appear. state builds a diagnostic
 * message from the card, bus, history and thread state, which is printed if the project guide card
 * never shows.
 */
package com.garbetor.core.views.cards.recommended;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.GuideWebActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.recommended.buyingguide.BuyingGuideCard;
import com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO;
import com.garbetor.core.views.cards.recommended.projectguide.ProjectGuideCard;
import com.garbetor.core.views.cards.recommended.recentlyviewedprojectguide.RVProjectGuideCard;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.pip.data.Project;
import com.garbetor.search.history.activities.RecommendedGuideHistoryActivity;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a screen tall enough for every home card: a card scrolled out of the window stops hearing the answers it waits for
@Config(qualifiers = "w400dp-h8000dp")
public class GuideCardsTest {

    /**
     * Every controller that open creates, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Static because the static Listener class appends to it, and synchronized so events posted
     * from other threads can be added while the test thread reads the list; setUp clears it.
     */
    private static final List<String> heard = java.util.Collections.synchronizedList(new ArrayList<>());

    /** Hears the project guide card's history and guide answers, for the failure's message. */
    public static class Listener {
        /**
         * Greenrobot EventBus finds public methods named onEvent by reflection and dispatches by
         * parameter type.
         */
        public void onEvent(com.garbetor.core.events.PIPHistoryEvent event) {
            heard.add("history " + event.getProductIds() + " for " + event.getHashCode());
        }

        public void onEvent(com.garbetor.pip.events.ProjectGuideReceivedEvent event) {
            // A null project list is recorded as null instead of a size.
            heard.add("guides " + event.isSuccess() + " " + (event.getProjects() == null ? null : event.getProjects().size()) + " for " + event.getHashcode());
        }
    }

    private final Listener listener = new Listener();
    /**
     * The configuration in place before the test, restored in tearDown.
     */
    private AppConfigData configuration;
    /**
     * The stub server's base URL, kept to build the URL the guide page is expected to load.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, base);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // History persists in a table, so it is cleared first and only what a test inserts counts.
        HistoryUtils.clearHistoryTable();
        heard.clear();
        // Registered for each test and unregistered in tearDown; each test creates a new Listener
        // instance.
        de.greenrobot.event.EventBus.getDefault().register(listener);
        // the cards' history lookups (AsyncTask) get threads of their own: AsyncTask's serial executor is
        // shared with the tasks that every earlier test of this JVM left running
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // the app configuration turns the guide cards on, over the last two weeks of history
        configuration = ApplicationConfig.getInstance().getAppConfigData();
        // Gson fills only the named fields, so every other setting keeps AppConfigData's defaults.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"homeRecommendationTimeWindowInDays\":14,"
                + "\"menuOptions\":{\"myHistoryEnabled\":true},\"features\":{\"ProjectGuide\":true,\"BuyingGuide\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so without this the listener would keep appending
        // to heard after the test ends.
        de.greenrobot.event.EventBus.getDefault().unregister(listener);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        ApplicationConfig.getInstance().setAppConfigData(configuration);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Uses an empty failure message when no diagnostic is wanted.
        waitFor(done, () -> "");
    }

    private static void waitFor(BooleanSupplier done, Supplier<String> state) throws InterruptedException {
        // Up to 1200 rounds of 25 ms sleep and 50 ms of looper time, about 30 s of real time.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // state is built once after the loop, whether the wait passed or not.
        assertTrue(state.get(), done.getAsBoolean());
    }

    /** What the project guide card shows and hears, the history it reads and the threads: printed when it never shows. */
    private static String state(HomeActivity home) {
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        // 14 days is 1,209,600,000 ms, the same window the configuration sets for home
        // recommendations.
        StringBuilder state = new StringBuilder("history " + HistoryUtils.getPIPViewHistory(TimeUnit.DAYS.toMillis(14)) + "; heard " + heard + "; cards");
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(i);
            // Each project guide position reports whether its holder is bound, its visibility and
            // hash, and whether the bus holds it.
            if (cards.getAdapter().getItemViewType(i) == CardType.PIP_PROJECT_GUIDE.getCardId()) {
                state.append(" guide card at ").append(i).append(holder == null ? " unbound" : " " + holder.itemView.getVisibility()
                        + " " + holder.itemView.hashCode() + " hearing " + de.greenrobot.event.EventBus.getDefault().isRegistered(holder.itemView)).append(';');
            }
        }
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // Attached children are listed by class, marked (hidden) when not visible and (deaf)
            // when not registered on the bus.
            state.append(' ').append(card.getClass().getSimpleName()).append(card.getVisibility() == View.VISIBLE ? "" : "(hidden)")
                    .append(de.greenrobot.event.EventBus.getDefault().isRegistered(card) ? "" : "(deaf)");
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            state.append("\n").append(thread.getKey().getName()).append(' ').append(thread.getKey().getState())
                    .append(' ').append(java.util.Arrays.toString(java.util.Arrays.copyOf(thread.getValue(), Math.min(4, thread.getValue().length))));
        }
        return state.toString();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup resumes the activity and the looper is then idled, so work posted during startup
        // has run before the activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The home's card of that type, the list scrolled to it as a user would; null until it shows. */
    private static <C extends CardBaseView<?>> C card(HomeActivity home, Class<C> type, CardType cardType) {
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        int position = 0;
        while (cards.getAdapter().getItemViewType(position) != cardType.getCardId()) {
            position++;
        }
        cards.scrollToPosition(position);
        // An explicit measure and layout at 1000 by 1600 px binds the holders for the scrolled
        // position right away instead of waiting for a frame.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 1600);
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(position);
        return holder != null && type.isInstance(holder.itemView) && holder.itemView.getVisibility() == View.VISIBLE
                ? type.cast(holder.itemView) : null;
    }

    /** The titles of the guides that a guide list shows. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached, laid-out rows are read, so the titles are the ones currently on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.project_guide_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> shown(Supplier<? extends View> card, int list) {
        View view = card.get();
        // Returns an empty list while the card or its guide list is missing, so an equals check
        // keeps waitFor polling.
        return view == null || view.findViewById(list) == null ? List.of() : titles(view.findViewById(list));
    }

    @Test
    public void guideCardsShowTheGuidesOfTheViewedProductsAndOneOpensInTheGuideScreen() throws Exception {
        // One recent product view of item 1011 is the only history entry the guide cards can draw
        // on.
        HistoryUtils.insertHistory("PIP_VIEW", "POD", "{\"itemID\":\"1011\"}");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // a miter saw: the project guides of tools, the buying guides of tools and of saws
        waitFor(() -> shown(() -> card(home, ProjectGuideCard.class, CardType.PIP_PROJECT_GUIDE), R.id.home_project_guide_rv).equals(List.of("Build a Workbench")), () -> state(home));
        waitFor(() -> shown(() -> card(home, BuyingGuideCard.class, CardType.PIP_BUYING_GUIDE), R.id.home_buying_guide_rv).equals(List.of("Power Tool Buying Guide", "Choosing a Saw")));
        RecyclerView guides = card(home, ProjectGuideCard.class, CardType.PIP_PROJECT_GUIDE).findViewById(R.id.home_project_guide_rv);
        // Tapping the first guide should start GuideWebActivity.
        guides.getChildAt(0).findViewById(R.id.cardview_project_guide_item).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideWebActivity.class.getName(), page.getComponent().getClassName());
        GuideWebActivity guide = open(GuideWebActivity.class, page);
        HtmlFragment html = (HtmlFragment) guide.getSupportFragmentManager().findFragmentByTag("htmlFragment");
        // The expected URL is the stub base URL joined with the guide's relative path.
        assertEquals(base + "/pages/v1/guides?id=workbench", shadowOf(html.getWebView()).getLastLoadedUrl());
        // the opened guide is kept for the recently viewed guides
        List<Project> kept = HistoryUtils.getLast30DaysRVProjectGuide();
        // Opening the guide stores exactly one recently viewed guide entry.
        assertEquals(1, kept.size());
        assertEquals("Build a Workbench", kept.get(0).getProjectDetails().getPgtitle());
    }

    @Test
    public void recentlyViewedGuidesCardShowsTheOpenedGuidesAndViewAllListsThem() throws Exception {
        HistoryUtils.insertProjectGuideHistory(new ProjectGuideDetailsVO("Plan a Patio", "/pages/v1/guides?id=patio", "/home/images/p.png", System.currentTimeMillis() - 1000));
        // The workbench guide is inserted second and stamped 1000 ms later than the patio guide,
        // and the card is expected to list it first.
        HistoryUtils.insertProjectGuideHistory(new ProjectGuideDetailsVO("Build a Workbench", "/pages/v1/guides?id=workbench", "/home/images/w.png", System.currentTimeMillis()));
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> shown(() -> card(home, RVProjectGuideCard.class, CardType.RV_PROJECT_GUIDE), R.id.recently_viewed_project_guide_recycler_view)
                .equals(List.of("Build a Workbench", "Plan a Patio")));
        ((CardActionHeaderView) card(home, RVProjectGuideCard.class, CardType.RV_PROJECT_GUIDE).findViewById(R.id.cardActionHeaderView)).getActionButton().performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        RecommendedGuideHistoryActivity history = open(RecommendedGuideHistoryActivity.class, all);
        RecyclerView list = history.findViewById(R.id.buying_guide_history_recycler_view);
        // The history list is measured and laid out at a fixed size so its rows exist before
        // titles reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1600);
        assertEquals(List.of("Build a Workbench", "Plan a Patio"), titles(list));
    }

    @Test
    public void guideHistoryOpenedWithoutExtrasListsNoGuides() {
        // An intent with no extras gives the history screen nothing to list, and it must come up
        // empty rather than fail.
        RecommendedGuideHistoryActivity history = open(RecommendedGuideHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.buying_guide_history_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1600);
        assertEquals(List.of(), titles(list));
    }
}
