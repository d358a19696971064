/*
 * Exercises the viewing history: local rows in the history table, the history screen opened from
 * the home drawer, the home screen's recently viewed card, and a signed-in user's list from the
 * service. viewed writes a product view through HistoryUtils and then backdates its row in SQLite,
 * so day grouping and the age limit can be tested without waiting. Activities are built through
 * open, which records each controller so tearDown can destroy them. tearDown also signs out and
 * puts back any app configuration a test replaced, while setUp clears the history table so each
 * test starts with none.
 */
package com.garbetor.search.history;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.persist.SqliteUtils;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.recentlyviewed.RecentlyViewedCard;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.search.history.activities.MyHistoryActivity;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHistoryActivityTest {

    /**
     * Milliseconds in a day, 86,400,000. It is a long so daysAgo * DAY cannot overflow: 120 days
     * is 10,368,000,000, above the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Every controller made by open, ended in tearDown in the order opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The configuration in place before a test replaced it; configured records that a replacement
     * happened, so tearDown restores only then, even when the saved value is null.
     */
    private AppConfigData configuration;
    private boolean configured;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Removes rows left by earlier tests, so the counts and lists below see only this test's
        // rows.
        HistoryUtils.clearHistoryTable();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Ends the lifecycle of each activity opened through open; activities built directly
            // are not in the list.
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
        if (configured) {
            ApplicationConfig.getInstance().setAppConfigData(configuration);
        }
    }

    /**
     * Same polling as the other screen tests: up to 1200 rounds of a 25 ms sleep and 50 ms of
     * main-looper time, then a final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs the tasks setup posted, so the returned activity has handled its first messages.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A product page's view as the product page keeps it, seen the given days ago. */
    private static void viewed(String id, String brand, String name, int daysAgo) {
        // The exact JSON string is also the key the update below uses to find the row.
        String data = "{\"itemID\":\"" + id + "\",\"brandName\":\"" + brand + "\",\"productLabel\":\"" + name
                + "\",\"averageRating\":\"4.5\",\"totalReviews\":\"12\"}";
        // Source and type come from string resources, marking the row as a product page view.
        HistoryUtils.insertHistory(THDApplication.getInstance().getString(R.string.source_pip_view),
                THDApplication.getInstance().getString(R.string.type_pod), data);
        ContentValues age = new ContentValues();
        // The access time is stored as text; for daysAgo 1 it is now minus 86,400,000 ms.
        age.put("last_access_time", String.valueOf(System.currentTimeMillis() - daysAgo * DAY));
        // Matches on the data string, so with distinct item ids each call backdates only the row
        // it just inserted.
        SqliteUtils.getInstance(THDApplication.getInstance()).open().db.update("HISTORY_DETAILS", age, "history_data = ?", new String[]{data});
    }

    private MyHistoryActivity openFromDrawer() {
        // Opened through open so the home screen is destroyed in tearDown like the history screen.
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_recently_viewed, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The history screen is built from the Intent the menu action recorded.
        return open(MyHistoryActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Asks the adapter to build every row anew with a null convertView, so rows off screen are
     * read too. Day headers carry group_name_tv and product rows the brand and name view; every
     * row is expected to have one of the two.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.group_name_tv) != null ? row.findViewById(R.id.group_name_tv)
                    : row.findViewById(R.id.plp_list_item_brand_product_name_TV);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void drawersHistoryListsTheViewedProductsByDayThatOpenTheirPage() throws Exception {
        // Views from today, yesterday and four months back; the two recent ones fall under Today
        // and Yesterday headers, each header a row of its own.
        viewed("1011", "Stand-in Tools", "Miter Saw", 0);
        viewed("2003", "Yard Co", "Garden Hose", 1);
        viewed("1001", "Stand-in Tools", "20V Drill Kit", 120);
        MyHistoryActivity history = openFromDrawer();
        waitFor(() -> history.findViewById(R.id.myhistory_listview) != null);
        ListView list = history.findViewById(R.id.myhistory_listview);
        // a view older than 90 days is forgotten as the screen opens
        assertEquals(List.of("Today", "Stand-in Tools Miter Saw", "Yesterday", "Yard Co Garden Hose"), rows(list));
        // Position 3 counts the headers: Today, Miter Saw, Yesterday, then Garden Hose, whose item
        // id 2003 the product page receives.
        list.performItemClick(null, 3, 0);
        Intent page = shadowOf(history).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), page.getComponent().getClassName());
        assertEquals("2003", page.getStringExtra("productID"));
    }

    private static RecentlyViewedCard recentlyViewed(HomeActivity home) {
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        // A RecyclerView attaches no children until it is measured and laid out; 1000 px wide and
        // up to 8000 px tall lets the home cards attach. It is measured again on each call, so
        // cards bound later are found.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1000, cards.getMeasuredHeight());
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Returns the first attached RecentlyViewedCard, or null while the card is not among
            // the children.
            if (cards.getChildAt(i) instanceof RecentlyViewedCard) {
                return (RecentlyViewedCard) cards.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homesRecentlyViewedCardShowsTheViewedProductsAndOpensTheHistory() throws Exception {
        viewed("1011", "Stand-in Tools", "Miter Saw", 0);
        viewed("2003", "Yard Co", "Garden Hose", 1);
        viewed("1001", "Stand-in Tools", "20V Drill Kit", 2);
        // the app configuration turns the history on (for this test only: other tests' home screens keep the card hidden)
        configuration = ApplicationConfig.getInstance().getAppConfigData();
        configured = true;
        // Only menuOptions.myHistoryEnabled is set; every other field keeps Gson's default.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"menuOptions\":{\"myHistoryEnabled\":true}}", AppConfigData.class));
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Waits until the card's own list holds all three views, which can fill in after the card
        // itself appears.
        waitFor(() -> recentlyViewed(home) != null
                && ((RecyclerView) recentlyViewed(home).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, recentlyViewed(home).getVisibility());
        ((CardActionHeaderView) recentlyViewed(home).findViewById(R.id.card_action_header_view)).getActionButton().performClick();
        // The header's action button starts the history screen.
        assertEquals(MyHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNothingViewedTheScreenSaysSo() throws Exception {
        MyHistoryActivity history = openFromDrawer();
        // The message view is awaited because the screen shows either the list or the message only
        // after reading the table.
        waitFor(() -> history.findViewById(R.id.history_msg_TV) != null);
        assertEquals(history.getString(R.string.no_history_msg), ((TextView) history.findViewById(R.id.history_msg_TV)).getText().toString());
    }

    @Test
    public void aSignedInUsersHistoryIsTheirRecentlyViewedOfTheService() throws Exception {
        // Signs in through the account screen's form, so the session is set the way the app sets
        // it.
        MyAccountActivity signIn = open(MyAccountActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.sign_email_ET)).setText("jane.doe@example.com");
        ((EditText) signIn.findViewById(R.id.sign_password_ET)).setText("Garden#2024");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // Sign-in completes later, and the history screen below needs the session.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        // The local Miter Saw row has the same text as the service's first row, so the expected
        // list holds it once; the other two rows come only from the service.
        viewed("1011", "Stand-in Tools", "Miter Saw", 0);
        MyHistoryActivity history = openFromDrawer();
        waitFor(() -> history.findViewById(R.id.myhistory_listview) != null);
        // the service's, newest first, without day headers; the device's own views aren't asked
        assertEquals(List.of("Stand-in Tools Miter Saw", "Yard Co Garden Hose", "Stand-in Tools 20V Drill Kit"),
                rows(history.findViewById(R.id.myhistory_listview)));
    }

    @Test
    public void historyKeepsOneRowAnItemAndRefusesEmptyData() {
        HistoryUtils.insertHistory("PIP_VIEW", "POD", "{\"itemID\":\"1011\"}");
        HistoryUtils.insertHistory("PIP_VIEW", "POD", "{\"itemID\":\"1011\"}");
        HistoryUtils.insertHistory("PIP_VIEW", "POD", "");
        HistoryUtils.insertHistory("Voice Search", "Keyword", "hammer drill");
        // The second identical insert adds no row and the empty data is refused, so two rows
        // remain: the product view and the voice search.
        assertEquals(2, HistoryUtils.getHistoryTableSize());
        // the list of viewed products leaves the searches out
        List<HistoryItem> views = HistoryUtils.getAllHistory();
        assertEquals(1, views.size());
        // history_data holds the JSON string as it was inserted.
        assertEquals("{\"itemID\":\"1011\"}", views.get(0).history_data);
        HistoryUtils.clearHistoryTable();
        assertEquals(0, HistoryUtils.getHistoryTableSize());
    }
}
