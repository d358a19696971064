/*
 * Handles navigation drawer events and clicks in the drawer header for an AbstractActivity. When
 * the listener is built, and again each time the drawer opens, it looks up the header views and
 * fills in the store name and hours from the user session. On open it also shows or hides menu
 * items from the app config, clears the new-message flag and sends a "nav menu" analytics event. A
 * header store click saves a Runnable on the activity that onDrawerClosed runs once and then
 * clears, so the store finder starts only after the drawer has closed. A header image click starts
 * the home screen right away.
 */
package com.garbetor.core.views.listners;

import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.NavMenuAnalyticsLayer;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.AppSettingsUtil;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.messagecenter.utils.UAirshipUtils;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.store.utils.StoreTimingUtils;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;

/**
 * Deals with the events triggered by the navigation drawer layout
 */
public class DrawerLayoutListener implements DrawerLayout.DrawerListener, View.OnClickListener {

	private static final String TAG = "DrawerLayoutListener";

	/**
	 * Set by casting the constructor argument, so the listener only works with an
	 * AbstractActivity; it supplies the drawer, the pending runnable and the animation helpers.
	 */
	AbstractActivity context;
	private TextView storeTimings, storeName, myStore;
	private NavigationView navigationView;
	private ImageView headerImageView;
	private RelativeLayout storeDetailsLayout;
	private TextView messageCenterUnreadText;

	/**
	 * The order matters: getNavigationHeaderView also caches navigationView, which setMenuOptions
	 * needs later.
	 */
	public DrawerLayoutListener(AppCompatActivity activity) {
		context = (AbstractActivity) activity;
		View view = getNavigationHeaderView();
		initViews(view);
		setStoreInfo();
	}

	/**
	 * Returns null when the activity has no drawer or the drawer has no nav_view. As a side effect
	 * it stores the NavigationView in a field.
	 */
	private View getNavigationHeaderView(){
		if(context.drawer!=null){
            navigationView =  (NavigationView) context.drawer.findViewById(R.id.nav_view);
            if(navigationView!=null){
                return navigationView.getHeaderView(0);
            }

        }
		return null;
	}

	private void initViews(View view) {
		if(view!=null){
			// The header is looked up again instead of using the parameter, which only serves as a
			// null guard. From onDrawerOpened the parameter is the drawer view, but the header
			// views are still found here.
			View headerLay=getNavigationHeaderView();
			storeTimings = (TextView) headerLay.findViewById(R.id.header_storeTimings);
			storeName = (TextView) headerLay.findViewById(R.id.header_storeName);
			myStore = (TextView) headerLay.findViewById(R.id.header_myStore);
			storeDetailsLayout = (RelativeLayout) headerLay.findViewById(R.id.header_storeDetails);
			// setOnClickListener replaces any earlier listener, so calling this again on every
			// open does not stack handlers.
			storeDetailsLayout.setOnClickListener(this);

			headerImageView=(ImageView)headerLay.findViewById(R.id.header_imageView);
			headerImageView.setOnClickListener(this);
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		AppLogger.e(TAG, "==onDrawerOpened==");
		// The shared link name is cleared before the nav menu event is tracked below.
		AnalyticsModel.linkName="";
		
		
		// An exception in any step ends the remaining steps without notice, but the analytics
		// event after the block is still sent.
		try {
			initViews(drawerView);
			setStoreInfo();
			setMenuOptions();
			
			UserSession.getInstance().setNewMessageStatus(false);
			UAirshipUtils.initFlags();
			context.hideVirtualKeypad();
		} catch (Exception e) {
		}
		AnalyticsBaseLayer baseLayer=new AnalyticsBaseLayer();
		new NavMenuAnalyticsLayer(baseLayer).trackEvent("nav menu");

	}

	@Override
	public void onDrawerClosed(View drawerView) {
		AppLogger.e(TAG, "==onDrawerClosed==");
		// The runnable is set by a header store click. It is nulled after it runs so a later close
		// does not run it again.
		if (context.navigationItemSelectedRunnable != null) {
			context.navigationItemSelectedRunnable.run();
			context.navigationItemSelectedRunnable = null;
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	/**
	 * The geofenced store is used only when its name is non-empty. In-store mode with a blank name
	 * falls back to the localized store and its "my store" label.
	 */
	private void setInStore() {

		HashMap<String, String> geofencedStore = UserSession.getInstance()
				.getGeofencedStore();
		if (StringUtils.isEmpty(geofencedStore.get("USER_GEOFENCED_STORE_NAME"))) {
			setLocalStore();
		} else {
			storeTimings.setText(StoreTimingUtils.getSpannableStoreHoursTime(geofencedStore
					.get("USER_GEOFENCED_STORE_TIMING")));
			storeName.setText(geofencedStore.get("USER_GEOFENCED_STORE_NAME"));
			myStore.setText(R.string.this_store_label);
		}
	}

	private void setLocalStore() {

		HashMap<String, String> localizedStore = UserSession.getInstance()
				.getLocalizedStore();

		storeTimings.setText(StoreTimingUtils.getSpannableStoreHoursTime(localizedStore
				.get("USER_LOCALIZED_STORE_TIMING")));
		storeName.setText(localizedStore.get("USER_LOCALIZED_STORE_NAME"));
		myStore.setText(R.string.my_store_colon_label);

	}

	private void setStoreInfo() {
		if (InstoreUtils.isInStoreModeActive()) {
			setInStore();
		} else {
			setLocalStore();
		}
	}

	/**
	 * Each config flag sets one item's visibility. Only the message center item is checked for
	 * null before use.
	 */
	private void setMenuOptions() {
		if (navigationView != null) {
			Menu navMenu = navigationView.getMenu();
			if (navMenu != null) {
				MenuItem savingsItem = navMenu.findItem(R.id.nav_specials_offers);
				if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions()
						.isSavingsCenterEnabled()) {
					savingsItem.setVisible(true);
				} else {
					savingsItem.setVisible(false);
				}

				MenuItem workshopItem = navMenu.findItem(R.id.nav_workshops);
				if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions()
						.isWorkshopsEnabled()) {
					// Applies only when workshops are enabled; the feature flag picks between the
					// digital and regular workshop titles.
					if(Environment.isFeatureActive("EnableDigitalWorkshopsMenu")){
						workshopItem.setTitle(context.getResources().getString(R.string.menu_digital_workshops));
					}else{
						workshopItem.setTitle(context.getResources().getString(R.string.menu_workshops));
					}
					workshopItem.setVisible(true);
				} else {
					workshopItem.setVisible(false);
				}

				MenuItem myHistoryItem = navMenu.findItem(R.id.nav_recently_viewed);
				if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions()
						.isMyHistoryEnabled()) {
					myHistoryItem.setVisible(true);
				} else {
					myHistoryItem.setVisible(false);
				}

				MenuItem installServiceItem = navMenu
						.findItem(R.id.nav_installation_services);

				if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions()
						.isInstallServicesEnabled()) {
					installServiceItem.setVisible(true);
				} else {
					installServiceItem.setVisible(false);
				}

				MenuItem messageCenterItem = navMenu
						.findItem(R.id.nav_message_center);
				
				
				if (messageCenterItem != null){
					if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions()
						.isMessageCenterEnabled()) {
						messageCenterItem.setVisible(true);
						View actionView = messageCenterItem.getActionView();
						if (actionView != null){
							messageCenterUnreadText = (TextView)actionView.findViewById(R.id.message_center_unread_count_text_view);
							
							// The badge needs both an unread count above zero and the app setting
							// enabled. For example, 3 unread messages shows " 3 new "; 0 hides the
							// badge.
							if (UAirshipUtils.getUnReadMessageCount() > 0 && AppSettingsUtil.isMessageCenterEnabled()){
								messageCenterUnreadText.setVisibility(View.VISIBLE);
								messageCenterUnreadText.setText(" " + UAirshipUtils.getUnReadMessageCount() + " new ");
							}else{
								messageCenterUnreadText.setVisibility(View.GONE);
							}
						}
					} else {
						messageCenterItem.setVisible(false);
					}
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.header_storeDetails:
			// Starting the store finder waits until onDrawerClosed, after the close animation. If
			// the drawer is null, the runnable stays pending until some later close.
			context.navigationItemSelectedRunnable = new Runnable() {

				@Override
				public void run() {
					Intent storeFindIntent = new Intent(context,
							StoreFinderActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses a store finder already in the back stack
					// and removes the activities above it, instead of stacking a new copy.
					storeFindIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					storeFindIntent.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true);
					context.startActivity(storeFindIntent);
					context.startActivityAnimation("foldback");

				}
			};
			if (context.drawer != null) {
				context.drawer.closeDrawer(Gravity.LEFT);
			}
			break;
			
		case R.id.header_imageView:
			// Unlike the store click, the home screen starts at once, before the drawer closes.
			Intent i = new Intent(context, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
			context.startActivityAnimation("slidedown");
			if (context.drawer != null) {
				context.drawer.closeDrawer(Gravity.LEFT);
			}
			break;

		default:
			break;
		}
		
	
	}
	
}
