/*
 * Builds the home screen as a RecyclerView of cards whose order, view types and data all come from
 * the homeCards list filled once in onCreate, and also sets up the drawer, the toolbar menu and
 * the B2B or B2X header. The list's CardBaseAdapter is given this activity as its owner, so
 * getItemCount, getItemViewType, getCardData and onCreateViewHolder all answer from homeCards by
 * position. Each onResume refreshes the my-store line and the header, then posts a LifecycleEvent
 * on the EventBus. The camera permission for scanning is asked through requestPermissions, and its
 * answer comes back in the permission callbacks under SCANNER_PERMISSION_REQUEST. Store changes
 * and deep links arrive as EventBus events through the onEventMainThread methods.
 */
package com.garbetor.home.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.adapters.base.CardBaseAdapter;
import com.garbetor.core.adapters.base.CardBaseAdapterOwner;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.core.events.DeeplinkEvent;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.redlaser.activity.RLScannerActivity;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder;
import com.garbetor.core.views.cards.events.LifecycleEvent;
import com.garbetor.core.views.cards.events.StoreLocalizationChangedEvent;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionCardExtraData;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCardMetaData;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCardViewHolder;
import com.garbetor.core.views.cards.homesponsoredproductscarousel.HomeSponsoredProductsCarouselCardExtraData;
import com.garbetor.core.views.cards.homesponsoredproductscarousel.HomeSponsoredProductsCarouselCardMetaData;
import com.garbetor.core.views.cards.homesponsoredproductscarousel.HomeSponsoredProductsCarouselCardViewHolder;
import com.garbetor.core.views.cards.mobilebanner.MobileBannerCardExtraData;
import com.garbetor.core.views.cards.orderstatus.OrderStatusCardMetaData;
import com.garbetor.core.views.cards.orderstatus.OrderStatusCardViewHolder;
import com.garbetor.core.views.cards.lists.ListsCardExtraData;
import com.garbetor.core.views.cards.lists.ListsCardMetaData;
import com.garbetor.core.views.cards.lists.ListsViewHolder;
import com.garbetor.core.views.cards.mystore.MyStoreCardExtraData;
import com.garbetor.core.views.cards.recentlyviewed.RecentlyViewedCardMetaData;
import com.garbetor.core.views.cards.recommended.buyingguide.BuyingGuideCardMetaData;
import com.garbetor.core.views.cards.recommended.buyingguide.BuyingGuideCardViewHolder;
import com.garbetor.core.views.cards.recommended.projectguide.ProjectGuideCardMetaData;
import com.garbetor.core.views.cards.recommended.projectguide.ProjectGuideCardViewHolder;
import com.garbetor.core.views.cards.recommended.recentlyviewdbuyingguide.RVBuyingGuideCardMetaData;
import com.garbetor.core.views.cards.recommended.recentlyviewdbuyingguide.RVBuyingGuideCardViewHolder;
import com.garbetor.core.views.cards.recommended.recentlyviewedprojectguide.RVProjectGuideCardMetaData;
import com.garbetor.core.views.cards.recommended.recentlyviewedprojectguide.RVProjectGuideCardViewHolder;
import com.garbetor.core.views.cards.recentlyviewed.RecentlyViewedCardViewHolder;
import com.garbetor.core.views.cards.mystore.MyStoreCardMetaData;
import com.garbetor.core.views.cards.mystore.MyStoreViewHolder;
import com.garbetor.core.views.cards.mobilebanner.MobileBannerCardMetaData;
import com.garbetor.core.views.cards.mobilebanner.MobileBannerCardViewHolder;
import com.garbetor.core.views.cards.signin.SignInCardExtraData;
import com.garbetor.core.views.cards.hero.HeroViewHolder;
import com.garbetor.core.views.cards.perks.PerksBannerCardExtraData;
import com.garbetor.core.views.cards.perks.PerksBannerCardMetaData;
import com.garbetor.core.views.cards.perks.PerksBannerCardViewHolder;
import com.garbetor.core.views.cards.personalizationbanner.PersonalizationBannerMetaData;
import com.garbetor.core.views.cards.personalizationbanner.PersonalizedBannerExtraData;
import com.garbetor.core.views.cards.personalizationbanner.PersonalizedBannerViewHolder;
import com.garbetor.core.views.cards.signin.SignInCardMetaData;
import com.garbetor.core.views.cards.topsellers.TopSellersCardExtraData;
import com.garbetor.core.views.cards.topsellers.TopSellersCardMetaData;
import com.garbetor.core.views.cards.topsellers.TopSellersViewHolder;
import com.garbetor.core.views.cards.productrecs.ProductRecCardExtraData;
import com.garbetor.core.views.cards.productrecs.ProductRecCardMetaData;
import com.garbetor.core.views.cards.productrecs.ProductRecViewHolder;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.sbotd.SBOTDCard;
import com.garbetor.core.views.cards.sbotd.SBOTDCardMetaData;
import com.garbetor.core.views.cards.sbotd.SBOTDCardViewHolder;
import com.garbetor.core.views.cards.explicitCustomerInput.model.ECICardMetaData;
import com.garbetor.core.views.cards.explicitCustomerInput.view.ECICardViewHolder;
import com.garbetor.core.views.cards.signin.SignInViewHolder;
import com.garbetor.core.views.cards.reorder.ReorderCardMetaData;
import com.garbetor.core.views.cards.reorder.ReorderCardViewHolder;
import com.garbetor.core.views.cards.buyitagain.BuyItAgainCardExtraData;
import com.garbetor.core.views.cards.buyitagain.BuyItAgainCardMetaData;
import com.garbetor.core.views.cards.buyitagain.BuyItAgainCardViewHolder;
import com.garbetor.core.views.listners.DrawerLayoutListener;
import com.garbetor.core.views.listners.NavigationItemSelectedListener;
import com.garbetor.home.customviews.B2BHomeHeaderView;
import com.garbetor.home.customviews.B2XHomeHeaderView;
import com.garbetor.home.customviews.ProHomeHeaderBaseView;
import com.garbetor.product.model.AddToList;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface;
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet;
import com.garbetor.search.voice.VoiceSearchActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.model.B2BUserDetails;
import com.google.android.material.navigation.NavigationView;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home screen, which the start leads to: the store the app is localized to, then the home
 * cards, each of which loads and shows its own content and hides itself when it has none; the
 * navigation drawer leads to the app's other screens.
 */
public class HomeActivity extends AbstractActivity implements CardBaseAdapterOwner, PermissionsRequester, AddToListConnectorInterface {

    /** The request of the camera permission that the scanner needs. */
    private static final int SCANNER_PERMISSION_REQUEST = 103;

    /**
     * Tag for AppLogger, used when onCreateViewHolder meets a view type it has no case for.
     */
    private static final String TAG = "HomeActivity";

    /**
     * One analytics layer for the activity's life, handed out through getAnalyticsLayer.
     */
    private final HomePageAnalyticsLayer analyticsLayer = new HomePageAnalyticsLayer();
    /**
     * Position i of this list is card i on screen; getItemCount, getItemViewType and getCardData
     * all index it, so its order is the order of the cards.
     */
    private final List<CardMetaData> homeCards = new ArrayList<>();
    /**
     * Kept so that onOptionsItemSelected can pass the home button to it.
     */
    private ActionBarDrawerToggle drawerToggle;
    private ProHomeHeaderBaseView b2bHeader;
    private ProHomeHeaderBaseView b2xHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup runs before the layout is set, and this class then reads its views
        // by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbarNew);
        setSupportActionBar(toolbar);
        // Only the custom toolbar layout shows, with no activity title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // the header's search bar opens the search, as the toolbar's search does once the bar has scrolled away
        findViewById(R.id.search_layout).setOnClickListener(v -> openSearch());
        // Each header wraps its included layout, and showProHeader later activates at most one of
        // them.
        b2bHeader = new B2BHomeHeaderView(this, findViewById(R.id.home_b2b_header));
        b2xHeader = new B2XHomeHeaderView(this, findViewById(R.id.home_b2x_header));
        // Both headers get the same switcher behaviour: the tapped header's chevron is marked
        // selected and the account selector opens; the next onResume clears the chevron again
        // through showProHeader.
        for (ProHomeHeaderBaseView header : new ProHomeHeaderBaseView[]{b2bHeader, b2xHeader}) {
            header.getHeaderView().findViewById(R.id.containerProfileSwitcher).setOnClickListener(v -> {
                header.setSelectedProfileSwitchChevron(true);
                startActivity(new Intent(this, AccountSelectorActivity.class));
            });
        }
        // The order of these adds is the order in which the cards are drawn, top to bottom; a card
        // added here is only drawn if onCreateViewHolder has a case for its card id.
        homeCards.add(new SignInCardMetaData(new SignInCardExtraData()));
        homeCards.add(new MyStoreCardMetaData(new MyStoreCardExtraData()));
        homeCards.add(new MobileBannerCardMetaData(new MobileBannerCardExtraData(null)));
        homeCards.add(new EventsPromotionsCardMetaData(new EventsPromotionCardExtraData(null)));
        homeCards.add(new ListsCardMetaData(new ListsCardExtraData()));
        homeCards.add(new OrderStatusCardMetaData());
        homeCards.add(new RecentlyViewedCardMetaData());
        homeCards.add(new HomeSponsoredProductsCarouselCardMetaData(new HomeSponsoredProductsCarouselCardExtraData(null)));
        homeCards.add(new PerksBannerCardMetaData(new PerksBannerCardExtraData()));
        homeCards.add(new PersonalizationBannerMetaData(new PersonalizedBannerExtraData()));
        homeCards.add(new ProjectGuideCardMetaData());
        homeCards.add(new BuyingGuideCardMetaData());
        homeCards.add(new RVProjectGuideCardMetaData());
        homeCards.add(new RVBuyingGuideCardMetaData());
        homeCards.add(new TopSellersCardMetaData(new TopSellersCardExtraData()));
        homeCards.add(new ProductRecCardMetaData(new ProductRecCardExtraData()));
        homeCards.add(new SBOTDCardMetaData(CardType.SBOTD));
        homeCards.add(new ECICardMetaData());
        homeCards.add(new ReorderCardMetaData(null));
        homeCards.add(new BuyItAgainCardMetaData(new BuyItAgainCardExtraData()));
        // The cards list is built after homeCards is filled, so the adapter's first count already
        // includes every card.
        RecyclerView cardsList = findViewById(R.id.home_cards_rv);
        cardsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its CardBaseAdapterOwner, and the owner methods at the
        // bottom of this class serve it from homeCards.
        cardsList.setAdapter(new CardBaseAdapter(this));
        drawer = findViewById(R.id.drawer_layout);
        // Two drawer listeners are added: DrawerLayoutListener and, below, the toggle.
        drawer.addDrawerListener(new DrawerLayoutListener(this));
        // the action bar's menu button opens the drawer
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.nav_drawer_open, R.string.nav_drawer_close);
        // The toggle is a drawer listener too, so the toolbar icon follows the drawer as it opens
        // and closes.
        drawer.addDrawerListener(drawerToggle);
        // Shows the home button that the toggle turns into the drawer icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the toggle's icon to match whether the drawer is open at this point.
        drawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationItemSelectedListener(this));
    }

    /** The action bar's search opens the product list's search; its scan, the barcode scanner; its voice search, the voice search. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before the superclass adds anything of its own.
        getMenuInflater().inflate(R.menu.home_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** The toolbar's search shows once the header's search bar has scrolled away. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so showSearch decides the search item's visibility
        // anew every time.
        menu.findItem(R.id.toolbar_search).setVisible(showSearch);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shared by the header's search bar and the toolbar's search item, so both open the same
     * screen with the same animation.
     */
    private void openSearch() {
        startActivity(new Intent(this, PLPActivityNew.class));
        startActivityAnimation("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the activity's own items returns true to consume the tap; any other item goes to
        // the toggle first, which handles the home button by opening or closing the drawer, and
        // only then to the superclass.
        if (item.getItemId() == R.id.toolbar_search) {
            openSearch();
            return true;
        }
        if (item.getItemId() == R.id.home_voice_search) {
            startActivity(new Intent(this, VoiceSearchActivity.class));
            startActivityAnimation("");
            return true;
        }
        if (item.getItemId() == R.id.home_scan) {
            // The scanner is not opened here: a single camera permission is asked for with this
            // activity as requester, and the scanner opens only when
            // onAllRequestedPermissionsGranted comes back with SCANNER_PERMISSION_REQUEST.
            requestPermissions(Collections.singletonList(new RuntimePermission(Manifest.permission.CAMERA,
                    getString(R.string.need_access_camera))), SCANNER_PERMISSION_REQUEST, this);
            return true;
        }
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onAllRequestedPermissionsGranted(int requestCode) {
        if (requestCode == SCANNER_PERMISSION_REQUEST) {
            // Environment.isFirstPhone() chooses RLScannerActivity when true and
            // BarcodeCaptureActivity otherwise.
            startActivity(new Intent(this, Environment.isFirstPhone() ? RLScannerActivity.class : BarcodeCaptureActivity.class));
            startActivityAnimation("");
        }
    }

    @Override
    public void onAllRequestedPermissionsDenied(int requestCode) {
        // without the camera there is nothing to scan with
    }

    @Override
    public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantedStatuses) {
        // A partial grant is handled exactly like a denial, so the scanner opens only when every
        // requested permission was granted.
        onAllRequestedPermissionsDenied(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store and the header are refreshed before the cards are told to reload, since
        // returning from the store finder or the account selector can change both.
        showMyStore();
        showProHeader();
        // cards that are shown reload their content
        EventBus.getDefault().post(new LifecycleEvent(true));
    }

    /** My store, which the store finder may change. */
    private void showMyStore() {
        // When no store is localized the text view keeps whatever it already shows.
        StoreVO store = UserSession.getInstance().getLocalizedStoreVO();
        // For example, a store with name "Main", number "12", city "Springfield" and state "IL"
        // passes "Main #12" and "Springfield, IL" into R.string.home_my_store.
        if (store != null) {
            ((TextView) findViewById(R.id.home_my_store_tv)).setText(
                    getString(R.string.home_my_store, store.name + " #" + store.number, store.city + ", " + store.stateProvince));
        }
    }

    /** A pro user sees the header of their account's kind (B2B or B2X) with their business and name. */
    private void showProHeader() {
        UserSession session = UserSession.getInstance();
        // B2B is checked first, so a session for which both checks are true shows the B2B header;
        // when both are false, shown is null and both headers are deactivated.
        ProHomeHeaderBaseView shown = session.isB2BUser() ? b2bHeader : session.isB2XUser() ? b2xHeader : null;
        // Every header other than the chosen one is deactivated, so at most one is active after
        // each resume.
        for (ProHomeHeaderBaseView header : new ProHomeHeaderBaseView[]{b2bHeader, b2xHeader}) {
            if (header != shown) {
                header.deactivateView();
            }
        }
        if (shown != null) {
            B2BUserDetails details = session.getB2BUserDetails();
            shown.activateView();
            // Clears the selected chevron that the switcher tap set before the account selector
            // opened.
            shown.setSelectedProfileSwitchChevron(false);
            // With no details in the session, an empty B2BUserDetails is bound instead of null.
            shown.bindData(details != null ? details : new B2BUserDetails());
        }
    }

    /** A signed-in shopper puts a card's product on one of their lists: the list choice opens over home. */
    @Override
    public void onAddToListSelected(AddToList addToList, ListsAnalyticsLayer.AddToListAnalytics addToListAnalytics) {
        // The bottom sheet is shown over this activity with the product to add.
        ListsBottomSheet.showOver(this, addToList);
    }

    /**
     * The EventBus calls this on the main thread for each posted StoreLocalizationChangedEvent
     * while the activity is registered, so the my-store line changes without waiting for onResume.
     */
    public void onEventMainThread(StoreLocalizationChangedEvent event) {
        showMyStore();
    }

    /** A card's image or link was tapped: opens where it leads. */
    public void onEventMainThread(DeeplinkEvent event) {
        // Only the event's resource and title are passed on; the last two arguments are always
        // null here.
        new DeepLinkingUtils(this).performDeepLinkAction(event.getResource(), event.getTitle(), null, null);
    }

    /**
     * Gives the cards the activity's single HomePageAnalyticsLayer.
     */
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        return analyticsLayer;
    }

    @Override
    public CardBaseViewHolder<? extends CardBaseView<? extends CardExtraData>> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the card id that getItemViewType took from a card's CardType, and each case
        // maps one id to the view holder for that card.
        switch (viewType) {
            case 1:
                return new SignInViewHolder(this);
            case 2:
                return new MyStoreViewHolder(this);
            case 3:
                return new RecentlyViewedCardViewHolder(this);
            case 4:
                return new ListsViewHolder(this);
            case 7:
                return new OrderStatusCardViewHolder(this);
            case 11:
                return new EventsPromotionsCardViewHolder(this);
            case 12:
                return new MobileBannerCardViewHolder(this);
            case 41:
                return new HomeSponsoredProductsCarouselCardViewHolder(this);
            case 42:
                return new PerksBannerCardViewHolder(this);
            case 43:
                return new PersonalizedBannerViewHolder(this);
            case 24:
                return new ProjectGuideCardViewHolder(this);
            case 25:
                return new BuyingGuideCardViewHolder(this);
            case 47:
                return new RVProjectGuideCardViewHolder(this);
            case 46:
                return new RVBuyingGuideCardViewHolder(this);
            case 8:
                return new TopSellersViewHolder(this);
            case 9:
                return new ProductRecViewHolder(this);
            case 26:
                return new SBOTDCardViewHolder(this, SBOTDCard.SpecialBuy.SBOTD);
            case 5:
                return new HeroViewHolder(this);
            case 45:
                return new ECICardViewHolder(this);
            case 10:
                return new ReorderCardViewHolder(this);
            case 44:
                return new BuyItAgainCardViewHolder(this);
            default:
                // An id with no case is logged and gets an EmptyCardViewHolder instead of an
                // exception, so one unknown card does not stop the list from drawing.
                AppLogger.e(TAG, "Invalid view type " + viewType + ", spawning an error view holder that should hide itself.");
                return new EmptyCardViewHolder(this);
        }
    }

    @Override
    public CardExtraData getCardData(int position) {
        // position must lie in 0 to getItemCount() - 1; the data returned is the extra data object
        // given to the card's metadata in onCreate.
        return homeCards.get(position).getCardExtraData();
    }

    @Override
    public int getItemCount() {
        // The count is fixed once onCreate has filled homeCards, since nothing else in this class
        // adds to or removes from the list.
        return homeCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same card id that onCreateViewHolder switches on.
        return homeCards.get(position).getCardType().getCardId();
    }
}
