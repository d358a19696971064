/*
 * Hosts the home screen cards in a vertical list inside a nested scroll view and tracks which
 * cards the user has scrolled into view. init turns card metadata into card views, one of six
 * classes chosen by type, and seeds a map from each card's unique name to false. Cards report back
 * through cardInitDone, which shows them or removes them. Scrolling far enough, or calling
 * getViewedCards, flips visible cards to true, and trackAnalytics sends the names marked true as
 * one comma-separated string.
 */
package com.garbetor.home.cardMgmt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.views.cards.banner.BannerCard;
import com.garbetor.core.views.cards.banner.BannerCardMetaData;
import com.garbetor.core.views.cards.base.CardContainer;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.base.THDCardView;
import com.garbetor.core.views.cards.hero.HeroCard;
import com.garbetor.core.views.cards.hero.HeroCardMetaData;
import com.garbetor.core.views.cards.lists.ListsCard;
import com.garbetor.core.views.cards.lists.ListsCardMetaData;
import com.garbetor.core.views.cards.mystore.MyStoreCard;
import com.garbetor.core.views.cards.mystore.MyStoreCardMetaData;
import com.garbetor.core.views.cards.recentlyviewed.RecentlyViewedCard;
import com.garbetor.core.views.cards.recentlyviewed.RecentlyViewedCardMetaData;
import com.garbetor.core.views.cards.signin.SignInCard;
import com.garbetor.core.views.cards.signin.SignInCardMetaData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeCardScrollView extends NestedScrollView implements CardContainer {
    /**
     * The LinearLayout from home_cards_list that holds the card views; card counts and visibility
     * passes read its children, not the scroll view's own.
     */
    private LinearLayout cardListView;
    private Context context;
    /**
     * True only while init builds cards; a second init and any visibility pass are skipped while
     * it is set.
     */
    private AtomicBoolean listCreationInProgress = new AtomicBoolean(false);
    private AtomicBoolean cardVisibilityCheckInProgress = new AtomicBoolean(false);

    private static final String TAG = "HomeCardScrollView";

    /**
     * The same list object passed to init, so removals made in cardInitDone also change the
     * caller's list.
     */
    private List<CardMetaData> cards;
    /**
     * Card unique name to whether it has been in the visible area since the last init; null until
     * init runs with a non-null list.
     */
    private Map<String, Boolean> viewedCardsMap;
    /**
     * Scroll offset at which the last visibility pass ran, the reference point for
     * MIN_SCROLL_DIST.
     */
    private int currentTop = 0;
    private static final int MIN_SCROLL_DIST = DeviceUtils.dipToPixel(25);//25dp

    public HomeCardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.home_cards_list, this);
        cardListView = (LinearLayout) findViewById(R.id.cardsListView);
        l.e(TAG, "min dist to detect scroll " + MIN_SCROLL_DIST);
    }

    @Override
    protected void onScrollChanged(int le, int t, int oldl, int oldt) {
        Meldelio.evaluateEvent(this, "onScrollChanged", new Object[]{le, t, oldl, oldt});
        l.e(TAG, "onScrollChanged" + le + ".." + t + ".." + oldl + ".." + oldt);
        super.onScrollChanged(le, t, oldl, oldt);
        if (!cardVisibilityCheckInProgress.get()) {
            cardVisibilityCheckInProgress.set(false);
            // Runs a pass only when the offset has moved more than MIN_SCROLL_DIST from the last
            // pass, then makes this offset the new reference. E.g. with currentTop 0 and a 50px
            // threshold, t = 40 does nothing, while t = 60 runs a pass and sets currentTop to 60,
            // after which t must pass 110 or drop below 10.
            if (Math.abs(t - currentTop) > MIN_SCROLL_DIST) {//avoid  calling logwached  cards too much
                l.e(TAG, "update watched cards");
                currentTop = t;
                logWatchedCards();
            }
            cardVisibilityCheckInProgress.set(false);
        }
    }

    /**
     * Marks each card reporting itself in the visible area as viewed; entries only move from false
     * to true, so a card stays counted after it scrolls away. Any exception, such as a child that
     * fails the THDCardView cast, ends the pass and is swallowed.
     */
    private void logWatchedCards() {
        Meldelio.evaluateEvent(this, "logWatchedCards", null);
        try {
            if (!listCreationInProgress.get()) {
                int childCount = getCardCount();
                for (int i = 0; i < childCount; i++) {
                    THDCardView temp = (THDCardView) cardListView.getChildAt(i);
                    if (temp.isCurrentlyInVisibleArea()) {
                        String uniqueKey = temp.getCardUniqueName();
                        l.e(TAG, "isCurrentlyInVisibleArea of " + uniqueKey);
                        if (!viewedCardsMap.get(uniqueKey)) {//set it to true only if its not already true
                            viewedCardsMap.put(uniqueKey, true);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces all cards with views built from the given metadata; a null list, or a call while
     * another init runs, is ignored. Old cards are unregistered and removed first, and the map is
     * recreated, so view flags start over.
     */
    public void init(@Nullable List<CardMetaData> cards) {
        Meldelio.evaluateEvent(this, "init", new Object[]{cards});
        //delete old cards
        if (cards != null) {
            if (listCreationInProgress.get()) {
                l.d(TAG, "listCreationInProgress. IGNORE INIT");
            } else {
                listCreationInProgress.set(true);
                l.d(TAG, "init called. cleanup old cards");
                cleanupAllCards();

                l.d(TAG, "HomeCardScrollView.init called with size " + cards.size());

                this.cards = cards;
                this.viewedCardsMap = new ArrayMap<String, Boolean>();
                // Each entry is matched on its type to one card class and cast to that class's
                // metadata type; a type with no branch leaves cardView null. Exceptions are caught
                // per card, so one failing card does not stop the rest.
                for (CardMetaData cardMetaData : cards) {
                    THDCardView cardView = null;
                    try {
                        if (cardMetaData.getCardType().equals(CardType.SIGNIN)) {
                            l.d(TAG, "Initializing SigninCard");
                            cardView = new SignInCard(context, (SignInCardMetaData) cardMetaData, this);
                        } else if (cardMetaData.getCardType().equals(CardType.MYSTORE)) {
                            l.d(TAG, "Initializing MyStoreCard");
                            cardView = new MyStoreCard(context, (MyStoreCardMetaData) cardMetaData, this, null);
                        } else if (cardMetaData.getCardType().equals(CardType.RECENTLY_VIEWED)) {
                            l.d(TAG, "Initializing RecentlyViewedCard");
                            cardView = new RecentlyViewedCard(context, (RecentlyViewedCardMetaData) cardMetaData, this);
                        } else if (cardMetaData.getCardType().equals(CardType.SHOPPING_LIST)) {
                            l.d(TAG, "Initializing ListsCard");
                            cardView = new ListsCard(context, (ListsCardMetaData) cardMetaData, this);
                        } else if (cardMetaData.getCardType().equals(CardType.HERO)) {
                            l.d(TAG, "Initializing HeroCard");
                            cardView = new HeroCard(context, (HeroCardMetaData) cardMetaData, this);
                        } else if (cardMetaData.getCardType().equals(CardType.BANNER)) {
                            l.d(TAG, "Initializing BannerCard");
                            cardView = new BannerCard(context, (BannerCardMetaData) cardMetaData, this);
                        }
                        if (cardView != null) {
                            cardView.addToContainer(this);
                            String uniqueKey = cardView.getCardUniqueName();
                            // Only the first card with a given unique name creates the entry, so
                            // duplicates share one flag.
                            if (!viewedCardsMap.containsKey(uniqueKey)) {
                                viewedCardsMap.put(uniqueKey, false);
                            }
                        } else {
                            l.e(TAG, "cardview construction failed for " + cardMetaData.getCardType());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                // Cleared only after every card has been tried; until then visibility passes and
                // further init calls do nothing.
                listCreationInProgress.set(false);
            }
        }

    }

    /**
     * Appends in call order, so cards appear top to bottom as they are added; nothing happens if
     * the inner layout is missing.
     */
    @Override
    public synchronized void addCard(@NonNull THDCardView thdCardView) {
        Meldelio.evaluateEvent(this, "addCard", new Object[]{thdCardView});
        if (cardListView != null) {
            cardListView.addView(thdCardView);
        }
    }

    /**
     * A NestedScrollView holds only one direct child, so any existing child is removed before the
     * new one is added.
     */
    @Override
    public void addView(View child) {
        Meldelio.evaluateEvent(this, "addView", new Object[]{child});
        if (getChildCount() > 0) {
            removeAllViews();
        }
        super.addView(child);
    }

    @Override
    public void dismissCard(CardMetaData cardMetaData) {
        Meldelio.evaluateEvent(this, "dismissCard", new Object[]{cardMetaData});
    }

    @Override
    public void setNoCardView() {
        Meldelio.evaluateEvent(this, "setNoCardView", null);
    }

    @Override
    /**
     * delete all cards
     */
    public void cleanupAllCards() {
        Meldelio.evaluateEvent(this, "cleanupAllCards", null);
        //clean up all cards and events
        if (cardListView != null) {
            int childCount = cardListView.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    if (cardListView.getChildAt(i) instanceof THDCardView) {
                        ((THDCardView) cardListView.getChildAt(i)).unregisterFromEventBus();
                    }
                }
            }
            cardListView.removeAllViews();
        }
    }

    /**
     * Success makes the card visible. Failure hides it, unregisters it, drops its metadata from
     * cards and removes its view; if that empties the layout, setNoCardView is called. E.g.
     * failing the only remaining card brings the count to 0 and triggers setNoCardView.
     */
    @Override
    /**
     * called by cards to tell container the results of init
     */
    public void cardInitDone(@NonNull THDCardView cardView, boolean isSucess) {
        Meldelio.evaluateEvent(this, "cardInitDone", new Object[]{cardView, isSucess});
        //if success show container otherwise hide
        if (isSucess) {
            //set visibility
            if (cardView.getVisibility() != View.VISIBLE) {
                cardView.setVisibility(View.VISIBLE);
            }
        } else {
            //remove card from view
            if (cardView.getVisibility() != View.GONE) {
                cardView.setVisibility(View.GONE);
            }
            cardView.unregisterFromEventBus();
            if (cards != null && cardView.getCardMetaData() != null) {
                cards.remove(cardView.getCardMetaData());
            }
            if (cardListView != null) {
                cardListView.removeView(cardView);
                //if no more cards call set no card
                if (cardListView.getChildCount() == 0) {
                    setNoCardView();
                }
            }

        }
    }

    @Override
    public void logWatchedCard(String cardName) {
        Meldelio.evaluateEvent(this, "logWatchedCard", new Object[]{cardName});
        return;
    }

    /**
     * Returns false for every name; viewed state is only available through getViewedCards.
     */
    @Override
    public boolean hasCardBeenShown(String cardName) {
        Meldelio.evaluateEvent(this, "hasCardBeenShown", new Object[]{cardName});
        return false;
    }

    /**
     * Child count of the inner layout, or 0 if it was not found.
     */
    public int getCardCount() {
        Meldelio.evaluateEvent(this, "getCardCount", null);
        int count = 0;
        if (cardListView != null) {
            count = cardListView.getChildCount();
        }
        return count;
    }

    /**
     * Runs a visibility pass first so cards on screen now are counted, then returns the live map
     * itself rather than a copy.
     */
    public Map<String, Boolean> getViewedCards() {
        Meldelio.evaluateEvent(this, "getViewedCards", null);
        logWatchedCards();//update the cards that user is seeing at this point of time
        return viewedCardsMap;
    }

    /**
     * Joins the names marked true with commas and drops the trailing comma, e.g. {a=true, b=false,
     * c=true} gives "a,c" in the map's iteration order. With none viewed the string is empty and
     * the event is still sent; the string is stored in AnalyticsModel.cardsViewed before
     * trackEvent is called.
     */
    public void trackAnalytics() {
        Meldelio.evaluateEvent(this, "trackAnalytics", null);
        try {
            Map<String, Boolean> cardsviewed = getViewedCards();
            if (cardsviewed != null) {
                StringBuilder cardsViewedString = new StringBuilder();
                for (Map.Entry<String, Boolean> entry : cardsviewed.entrySet()) {
                    if (entry.getValue()) {
                        cardsViewedString.append(entry.getKey()).append(',');
                    }
                }
                if (cardsViewedString.length() > 0) {
                    cardsViewedString.deleteCharAt(cardsViewedString.length() - 1);
                }
                AnalyticsModel.cardsViewed = cardsViewedString.toString();
                AnalyticsDataLayer.trackEvent("card view");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
