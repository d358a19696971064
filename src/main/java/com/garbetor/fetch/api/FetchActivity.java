/*
 * Builds the shared frame for screens in this package. setContentView wraps a screen's layout in
 * the drawer layout and wires up the toolbar, the navigation drawer and the bottom navigation.
 * Subclasses change what the frame shows by overriding the boolean and id hooks, which
 * setContentView and onCreateOptionsMenu read. setContentView must run before the toolbar pill,
 * store-count and store-finder methods, which look their views up in the frame. Until then only
 * showToolbarLocalizationPill is tolerated, because it remembers the request in a flag. The
 * toolbar cart title is recomputed from UserSession whenever updateCartCounter invalidates the
 * options menu.
 */
package com.garbetor.fetch.api;

import com.garbetor.core.contracts.activity.AbstractActivityContract;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.instore.InStoreActivity;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.views.listners.DrawerLayoutListener;
import com.garbetor.core.views.listners.NavigationItemSelectedListener;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.user.activities.MyAccountLandingPageActivityNew;
import com.garbetor.user.model.UserSession;
import com.garbetor.product.model.AddToList;
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface;
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * Base of the screens that show Fetch content (banners, savings pages) and the app's common
 * frame: the toolbar with the search and cart items, the navigation drawer and the bottom
 * navigation (home, store mode, account). A screen's layout goes inside that frame.
 */
public class FetchActivity extends AbstractActivity implements AbstractActivityContract.View, AddToListConnectorInterface {

    /** The bottom navigation item picked last, on any screen; -1 when none. */
    public static int previousSelectedItem = -1;

    protected Toolbar toolbar;
    protected BottomNavigationView bottomNavigationView;
    /** Bottom padding that keeps a screen's content above the bottom navigation. */
    protected int bottomPaddingForBottomNavigationView;

    private ActionBarDrawerToggle drawerToggle;
    /** Whether the screen asked for the store pill, which may come before its layout. */
    private boolean localizationPillShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the frame brings its own toolbar
        setTheme(R.style.FetchTheme);
        // setTheme has to come before this call so that views inflated later, including the frame
        // in setContentView, already use FetchTheme.
        super.onCreate(savedInstanceState);
    }

    /** Puts the layout inside the frame: toolbar, drawer and bottom navigation. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.layout_navigation_drawer);
        // The frame slot in which each screen's own layout is placed.
        ViewGroup frame = findViewById(R.id.fetch_content_frame);
        // Inflated with attachToRoot false, so that contentView is the screen's own root, which
        // later gets the bottom padding, rather than the frame. Passing frame still gives that
        // root the frame's layout parameters.
        View contentView = getLayoutInflater().inflate(layoutResID, frame, false);
        frame.addView(contentView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // drawer is the inherited field that checkAndCloseDrawer reads later.
        drawer = findViewById(R.id.drawer_layout);
        // The drawer is wired only when both hooks agree. Otherwise drawerToggle stays null, which
        // onOptionsItemSelected checks before using it.
        if (isNavigationDrawerRequired() && canNavigationDrawerOpen()) {
            drawer.addDrawerListener(new DrawerLayoutListener(this));
            drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close);
            // Added as a listener so that the toolbar's drawer icon follows the drawer while it
            // slides.
            drawer.addDrawerListener(drawerToggle);
            // Sets the icon to match the drawer's current open or closed state.
            drawerToggle.syncState();
            ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationItemSelectedListener(this));
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // The support action bar is not null here, because setSupportActionBar ran just above.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setVisibility(shouldShowBottomNavigationView() ? View.VISIBLE : View.GONE);
        // Checks only the item whose id matches. With the default of -1 no item matches, so all
        // items are unchecked.
        int selected = getBottomNavigationViewMenuItemId();
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            MenuItem item = bottomNavigationView.getMenu().getItem(i);
            item.setChecked(item.getItemId() == selected);
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            onBottomNavigationItemSelected(item.getItemId());
            // Returning true lets the view show the tapped item as selected.
            return true;
        });
        setPaddingBasedOnBottomNavigationViewVisibility(layoutResID, contentView);
        // Replays a showToolbarLocalizationPill call made before the layout existed, when the pill
        // view could not yet be found.
        if (localizationPillShown) {
            showToolbarLocalizationPill();
        }
    }

    /** Opens the screen of a bottom navigation item. */
    private void onBottomNavigationItemSelected(int itemId) {
        // Stored in a static field, so it is shared by every screen and outlives this activity.
        previousSelectedItem = itemId;
        Intent intent;
        if (itemId == R.id.bottom_navigation_home) {
            intent = new Intent(this, HomeActivity.class);
        } else if (itemId == R.id.bottom_navigation_store_mode) {
            intent = new Intent(this, InStoreActivity.class);
        } else {
            intent = new Intent(this, MyAccountLandingPageActivityNew.class);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target already in the task.
        // The activities above it are finished, and the intent is delivered to that instance
        // instead of starting a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        startActivityAnimation("");
    }

    /** Whether the screen shows the bottom navigation. */
    public boolean shouldShowBottomNavigationView() {
        // Also decides whether the content gets bottom padding in
        // setPaddingBasedOnBottomNavigationViewVisibility.
        return true;
    }

    /** The bottom navigation item that the screen marks as selected; -1 for none. */
    public int getBottomNavigationViewMenuItemId() {
        // The id is compared with each bottom navigation item in setContentView.
        return -1;
    }

    /** Whether the drawer may be opened from this screen; else the toolbar shows a back arrow. */
    public boolean canNavigationDrawerOpen() {
        // When false, setContentView locks the drawer closed.
        return true;
    }

    /** Whether the toolbar shows its default items, search and cart. */
    public boolean isToolBarDefaultItemsRequired() {
        // Read by onCreateOptionsMenu; when false the toolbar menu is not inflated.
        return true;
    }

    /** Whether the toolbar is drawn dark, with light items. */
    public boolean isDarkToolBarRequired() {
        return false;
    }

    /** Keeps the content clear of the bottom navigation while it shows. */
    public void setPaddingBasedOnBottomNavigationViewVisibility(int layoutResID, View contentView) {
        // Skips the frame layout itself, so that only a screen's own content is padded.
        if (layoutResID != R.layout.layout_navigation_drawer && shouldShowBottomNavigationView()) {
            bottomPaddingForBottomNavigationView = getBottomPaddingForBottomNavigationHeight();
            // Adds to the padding already there, so each call adds more. For example, 16 px of
            // bottom padding with a 168 px height becomes 184 px.
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), contentView.getPaddingBottom() + bottomPaddingForBottomNavigationView);
        }
    }

    /** The height of the bottom navigation. */
    public int getBottomPaddingForBottomNavigationHeight() {
        // getDimensionPixelSize converts the dimension to whole pixels.
        return getResources().getDimensionPixelSize(R.dimen.design_bottom_navigation_height);
    }

    /** Slides the bottom navigation out while the content scrolls down, back in when it scrolls up. */
    public void animateBottomNavigation(int dy) {
        // Does nothing before setContentView, or while the bar is hidden.
        if (bottomNavigationView == null || bottomNavigationView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Clamps the offset between 0 and the bar's height. With a height of 150, an offset of 100
        // and dy of 80, the sum of 180 clamps to 150, fully out of view; a dy of -120 gives -20,
        // which clamps to 0, fully shown.
        float translation = Math.max(0, Math.min(bottomNavigationView.getHeight(), bottomNavigationView.getTranslationY() + dy));
        bottomNavigationView.setTranslationY(translation);
    }

    /** Shows the whole bottom navigation again. */
    public void animateBottomNavigationUp() {
        if (bottomNavigationView != null) {
            // Animates back to offset 0, undoing any slide from animateBottomNavigation.
            bottomNavigationView.animate().translationY(0).start();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void updateToolbarTitle(String title) {
        // Delegates to the inherited setToolBarTitle.
        setToolBarTitle(title);
    }

    /** Shows the store pill under the toolbar. */
    public void showToolbarLocalizationPill() {
        // Set before the lookup, so setContentView can show the pill later if the layout is not
        // there yet.
        localizationPillShown = true;
        // Before setContentView the lookup finds no view and only the flag is kept.
        if (getLocalizationToolbarLayout() != null) {
            getLocalizationToolbarLayout().setVisibility(View.VISIBLE);
        }
    }

    /** The store that the pill names. */
    public void updateToolbarLocalizationStore(String storeName) {
        ((TextView) findViewById(R.id.localization_store_name)).setText(storeName);
    }

    public void showToolbarLocalizationNearbyStoreCount() {
        // Like the other count methods, it needs the frame layout to be in place.
        getLocalizationNeabyStoreCountTxtView().setVisibility(View.VISIBLE);
    }

    public void hideToolbarLocalizationNearbyStoreCount() {
        getLocalizationNeabyStoreCountTxtView().setVisibility(View.GONE);
    }

    /** How many nearby stores the pill adds to its store. */
    public void updateNearbyStoreCount(int count) {
        // getQuantityString uses count both to choose the plural form and as the format argument,
        // so 1 and 3 can get different wording. The count is then made visible.
        getLocalizationNeabyStoreCountTxtView().setText(getResources().getQuantityString(R.plurals.fetch_nearby_stores, count, count));
        showToolbarLocalizationNearbyStoreCount();
    }

    /** Marks the pill while the store finder that it opens shows. */
    public void updateStoreFinderShowing(boolean isShowing) {
        // The selected state lets the pill's drawables show that the store finder is open; this
        // also needs the frame layout.
        getLocalizationToolbarLayout().setSelected(isShowing);
    }

    public View getLocalizationToolbarLayout() {
        // Looked up on every call rather than cached, and null before setContentView.
        return findViewById(R.id.localization_toolbar_layout);
    }

    public TextView getLocalizationNeabyStoreCountTxtView() {
        return findViewById(R.id.localization_nearby_store_count);
    }

    /** Tells the user something with an OK button. */
    public void showInfoDialog(String message) {
        // No title, an OK button, and the user may dismiss the dialog.
        showInfoDialog(null, message, getString(R.string.ok), true);
    }

    public void showInfoDialog(String title, String message, String buttonText, boolean isCancelable) {
        // These keys are what MaterialInfoDialog.newInstance receives in its bundle.
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", title);
        bundle.putString("DIALOG_TEXT", message);
        bundle.putString("POSITIVE_BUTTON_TEXT", buttonText);
        bundle.putBoolean("IS_CANCELABLE", isCancelable);
        // Shown with the tag InfoDialog in this activity's fragment manager.
        MaterialInfoDialog.newInstance(bundle).show(getSupportFragmentManager(), "InfoDialog");
    }

    /** Scrolls the screen's content back to its top; screens with scrolling content add theirs. */
    public void scrollViewToTop() {
        View frame = findViewById(R.id.fetch_content_frame);
        // The frame is null before setContentView, and then nothing scrolls.
        if (frame != null) {
            frame.scrollTo(0, 0);
        }
    }

    /** Opens the cart. */
    @Override
    public void startCart() {
        startActivity(new Intent(this, com.garbetor.cart.activities.CartActivity.class));
        // Opened with the slideup animation, while the other screens use the empty name.
        startActivityAnimation("slideup");
    }

    /** Opens the product list screen for a new search. */
    public void startPLP() {
        startActivity(new Intent(this, PLPActivityNew.class));
        startActivityAnimation("");
    }

    /** A signed-in shopper puts the product on one of their lists: the list choice opens over this screen. */
    @Override
    public void onAddToListSelected(AddToList addToList, ListsAnalyticsLayer.AddToListAnalytics addToListAnalytics) {
        // The list bottom sheet opens over this activity for the product in addToList.
        ListsBottomSheet.showOver(this, addToList);
    }

    /** A cart call ended with the status; the toolbar's cart item is drawn again. */
    public void updateCartCounter(String status) {
        // Same as the overload below with justLoggedOff false.
        updateCartCounter(status, false);
    }

    /** As above, after a sign-in or sign-out (justLoggedOff) or an add to the cart. */
    public void updateCartCounter(String status, boolean justLoggedOff) {
        // Invalidating the menu makes onCreateOptionsMenu run again, and the cart title is then
        // rebuilt from the UserSession count.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isToolBarDefaultItemsRequired()) {
            getMenuInflater().inflate(R.menu.fetch_toolbar, menu);
            MenuItem cart = menu.findItem(R.id.fetch_toolbar_cart);
            // the count that the cart calls keep
            int cartCount = UserSession.getInstance().getCartCount();
            // A positive count goes into fetch_cart_count; for example, 3 gives that string
            // formatted with 3. A count of 0 or below gives the plain fetch_cart title.
            cart.setTitle(cartCount > 0 ? getString(R.string.fetch_cart_count, cartCount) : getString(R.string.fetch_cart));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle is asked first, so that a tap on the drawer icon opens the drawer instead of
        // reaching the home case below. drawerToggle is null when no drawer was wired up.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.fetch_toolbar_search) {
            startPLP();
            return true;
        }
        if (item.getItemId() == R.id.fetch_toolbar_cart) {
            startCart();
            return true;
        }
        // Without a drawer the home item is the back arrow set in setContentView, so it acts as
        // back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Closes the navigation drawer when it is open; true when it was. */
    @Override
    public boolean checkAndCloseDrawer() {
        // Looks only at the start-side drawer, but closeDrawers closes every open drawer.
        if (drawer != null && drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawer.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A back press while the drawer is open only closes the drawer; the next press leaves the
        // screen.
        if (!checkAndCloseDrawer()) {
            super.onBackPressed();
        }
    }
}
