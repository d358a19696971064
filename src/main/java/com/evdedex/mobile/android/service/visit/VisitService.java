/*
 * Keeps a repeating visit request running for the chat layer and turns its results into tab
 * visibility and agent availability. onCreate loads saved settings, builds the launcher URL from
 * the production or staging domain, and posts the first request to a Handler. Each posted runnable
 * starts a worker thread that runs launchOrContinueHttpCall, which sends queued custom variables,
 * applies the response to the static visit and appSettings, and reschedules itself after the
 * visit's next interval. Availability is recomputed in setTabShowing, reached the same way through
 * a handler post and a new thread, and reported to the delegate API per account and skill. The
 * static fields let callers read availability and push variables before or after an instance
 * exists.
 */
package com.evdedex.mobile.android.service.visit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.accessibility.AccessibilityManager;

import com.evdedex.mobile.android.ILPMobileService;
import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LPMobileHttpResponse;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.Skill;
import com.evdedex.mobile.android.networking.LPNetworkException;
import com.evdedex.mobile.android.networking.NetworkCallback;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.visit.VisitRequestHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.Funnels;
import com.evdedex.mobile.android.service.StateHandler.TabSetting;
import com.evdedex.mobile.android.service.StateHandler.VisitLifeCycle;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This service will be responsible to monitor the visit layer
 */

public class VisitService extends Service implements NetworkCallback {

	// Local data
	private LPMobileEnvironment env = new LPMobileEnvironment();
	/**
	 * Rebuilt from APP_LAUNCHER_URL whenever the settings-changed flag is consumed, so requests
	 * follow the current production or staging choice.
	 */
	private String visitBaseURL;
	/**
	 * Assigned only in onCreate; reportFunnelEvent sends funnel events to this domain.
	 */
	private static String visitDomain;
	/**
	 * The single %s is filled with the visit domain by String.format.
	 */
	private static String APP_LAUNCHER_URL = "https://%s/api/v1/app/launch";
	/**
	 * Created on the thread that builds the service, so every posted request and tab update runs
	 * there; onDestroy clears them all with one removeCallbacksAndMessages(null).
	 */
	private Handler serviceMessageHandler = new Handler();
	/**
	 * Consecutive failed requests; reset to 0 on a successful response and compared with MAX_RETRY
	 * in the catch block.
	 */
	private int numOfRetry = 0;

	/**
	 * Shared by all static accessors and worker threads; it holds the visit ID, continue URL,
	 * skills per account, funnel state and next interval.
	 */
	private static LPMobileVisit visit = new LPMobileVisit();
	public static LPMobileAppSettings appSettings = new LPMobileAppSettings();

	/**
	 * Changes only when agentAvailability changes and the app settings report a button visibility
	 * above 0.
	 */
	private static boolean isTabShowing = false;
	private static boolean agentAvailability = false;
	/**
	 * Set in onCreate only after the compatibility check passes, and cleared in onDestroy only if
	 * it still points at this instance; static methods return defaults or queue data while it is
	 * null.
	 */
	private static VisitService currentVisitService = null;

	/**
	 * extras holds variables not yet sent and is swapped out on each request; extrasHistory keeps
	 * every non-null value ever merged and is sent whole once shouldSendAllExtras is set.
	 */
	private static Map<String, Object> extras = new HashMap<String, Object>();
	private static Map<String, Object> extrasHistory = new HashMap<String, Object>();

	// Used for data that arrives before service is initialized
	private static Map<String, Object> extrasToMerge = new ConcurrentHashMap<String, Object>();
	/**
	 * Set by sendContinueWithUdeHistory; nothing in this class clears it, so every later request
	 * sends extrasHistory instead of draining extras.
	 */
	private static boolean shouldSendAllExtras = false;
	/**
	 * Guards reads and writes of extras and extrasHistory, including the swap in
	 * getAndDeleteExtras.
	 */
	private static Object extrasLock = new Object();

	/**
	 * Counts only one-off requests; the recurring loop never takes a slot.
	 */
	private static int numberOfPendingCalls = 0;
	private static Object pendingCallLock = new Object();
	/**
	 * forceDisable is recomputed on every setTabShowing pass; forceDisableNotified makes the
	 * forced "unavailable" skill callbacks go out once until forceDisable clears again.
	 */
	private static boolean forceDisableNotified = false;
	private static boolean forceDisable = false;

	/**
	 * With the post-increment in the catch block, failures with numOfRetry 0, 1 and 2 are retried
	 * after 30 seconds; the fourth consecutive failure sees 3 < 3 as false and resets the visit.
	 */
	private static final int MAX_RETRY = 3;
	/**
	 * Seconds; the log in the background branch and the retry path both use it as the polling
	 * delay.
	 */
	private static final int nextDefaultInterval = 30;

	/**
	 * Created in onCreate from the application context; static so other components reach it
	 * through getTabOverlayHandler.
	 */
	private static TabOverlayHandler tabOverlayHandler;

	/**
	 * Admits a one-off request only when none is outstanding. Example: two quick launchOrResume
	 * calls — the first moves the count from 0 to 1 and is posted, the second sees 1 and is
	 * dropped until the first run decrements it.
	 */
	private static boolean startPendingCall(){
		synchronized(pendingCallLock){
			if(numberOfPendingCalls > 0){
				return false;
			}
			else{
				numberOfPendingCalls++;
				return true;
			}
		}
	}

	/**
	 * Called at the very start of a one-off run, so a new one-off may be queued while the current
	 * HTTP call is still in flight.
	 */
	private static synchronized void endPendingCall(){
		synchronized(pendingCallLock){
			numberOfPendingCalls--;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// On failure the service stops without setting currentVisitService, so static callers keep
		// queuing variables and getting defaults.
		if(!ServiceHelper.compatibilityCheck(getResources()))
		{
			LPMobileLog.e("<VisitService.onCreate> This version is not supported by the LPMobile library");
			this.stopSelf();
		}
		else
		{
			// Init the singleton
			currentVisitService = this;
			LPMobileLog.i("<VisitService.onCreate> LPMobile visit service started");
			// Variables set before any instance existed are moved into extras so the first request
			// carries them; null values are skipped by mergeIntoExtras.
			if (extrasToMerge != null && !extrasToMerge.isEmpty()){
				currentVisitService.mergeIntoExtras(extrasToMerge);
				extrasToMerge.clear();
			}

			// Only logs; the visit still starts, but the foreground check in
			// launchOrContinueHttpCall depends on this handler.
			if (!ApplicationLifecycleHandler.isMyLifecycleHandlerInit()){
				LPMobileLog.i("######## ApplicationLifecycleHandler not initialized - Call 'registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());' to initialize, otherwise the chat will not work in the app ######");
			}

			// Read the preferences file
			LPMobilePreferences.load(this, appSettings);

			// Initiate the URLs
			ServiceHelper.updateEnv(this, env, appSettings);

			LPMobileLog.i("<VisitService.onCreate> App bundleID "+ env.getAppID());

			// Determine the environment based on the pref
			visitDomain = ServicesSharedPreferences.retrieveIsProductionEnv(this) ? LPMobileProperties.getVisitProdDomain() : LPMobileProperties.getVisitStagDomain();
			// Example: a domain d gives the launcher URL with d in place of %s.
			visitBaseURL = String.format(APP_LAUNCHER_URL, visitDomain);
			// Starts the recurring loop at once; it is not counted as a pending one-off call.
			runVisitRequest(false, 0);

			// Update the last time of visit
			LPMobilePreferences.setLastUsedTime(this);

			// Register as a network listener
			NetworkConnectionHandler.getInstance().init(this);
			// After registration onNetworkStateChange starts receiving connectivity changes; init
			// is called first on the shared instance.
			NetworkConnectionHandler.getInstance().register(this);

			// The first request was only posted, so it runs after onCreate returns and finds this
			// handler already set.
			tabOverlayHandler = new TabOverlayHandler(this.getApplicationContext());
		}
	}

	/**
	 * Builds the overlay tab with the handler created in onCreate.
	 */
	public static void initTabOverlayOnPermissionGranted(){
		tabOverlayHandler.initWindowManagerWithTab();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("<VisitService.onDestroy> destroy the visit service");
		}
		// Clear the singleton
		if(currentVisitService == this)
			currentVisitService = null;
		// Stops network callbacks and drops queued requests and tab updates; a worker thread
		// already running will not reschedule because the finally block checks currentVisitService
		// == this.
		NetworkConnectionHandler.getInstance().unregister(this);
		serviceMessageHandler.removeCallbacksAndMessages(null);

		if (tabOverlayHandler != null){
			tabOverlayHandler.onDestroy();
		}
	}

	/**
	 * Runs the visit request and schedules the next one
	 */
	private synchronized void launchOrContinueHttpCall(boolean runOnce){
		// When true, the finally block does not schedule the next request, which ends the
		// recurring loop.
		boolean disabledTab = false;
		// Declared outside the try so the catch block can merge unsent variables back into extras.
		Map<String, Object> localExtras = null;
		try {
			// The slot is released before the request, so another one-off can be queued meanwhile.
			if (runOnce){
				endPendingCall();
			}
			// Offline ends the loop with an interval of 0; onNetworkStateChange(true) sends a
			// one-off request when the network returns.
			if (NetworkConnectionHandler.getInstance().isOnline()) {
				if (ApplicationLifecycleHandler.isAppForeground()) {
					// The flag is consumed once; clearing the visit ID, continue URL, skills and
					// funnel makes the next request start a fresh visit.
					if (ServicesSharedPreferences.retrieveIsSettingsChanged(this)) {
						ServicesSharedPreferences.saveIsSettingsChanged(this, false);
						String domain = ServicesSharedPreferences.retrieveIsProductionEnv(this) ? LPMobileProperties.getVisitProdDomain() : LPMobileProperties.getVisitStagDomain();
						visitBaseURL = String.format(APP_LAUNCHER_URL, domain);
						ServiceHelper.updateEnv(this, env, appSettings);
						// Clean all the data because new settings arrive
						visit.setVisitID("");
						visit.setContinueURL("");
						visit.forgetSkills();
						visit.setFunnel(Funnels.VISITTED);
						StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_INIT);
						tabOverlayHandler.hideTab();
						if (LPMobileLog.isDebug()) {
							LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Visit setting was changed, start new visit - app id: " + env.getAppID()
									+ ", Skill Id:" + env.getSkillId() + ", visit base url: " + visitBaseURL + "********");
						}
					}

					// The history map itself is passed, while the normal path drains extras so
					// each value is sent once.
					if(shouldSendAllExtras){
						localExtras = extrasHistory;
					}
					else{
						localExtras = getAndDeleteExtras();
					}

					// Check for Accessibility setting
					setIsAccessibilityActive();

					// A response that is not a success changes no state here; scheduling still
					// uses the visit's current next interval.
					LPMobileHttpResponse response = VisitRequestHandler.sendVisitRequest(env, localExtras, visit, visitBaseURL, appSettings.getVisitorID());
					if (response.isSuccess()) {
						numOfRetry = 0;


						// Runs on the first success after init or suspension: stores the visit ID,
						// loads branding, shows the tab and reports visitStart; the cancel-chat
						// flag makes the next per-skill notification resend every available skill.
						if (StateHandler.getVisitLifeCycle() != VisitLifeCycle.VISIT_LAUNCHED) {
							StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_LAUNCHED);
							ServicesSharedPreferences.saveVisitId(this, visit.getVisitID());
							BrandingHandler.init();

							tabOverlayHandler.handleTab();

							ServiceHelper.reportOnEvent("visitStart");
							StateHandler.setCancelChatDisabled(true);
							if (StateHandler.getTabSetting() == TabSetting.ALWAYS) {
								reportFunnelEvent(Funnels.HOT_LEAD);
							}
						}

						// A failed chat returns to NOT_IN_CHAT once the visit succeeds again.
						if (StateHandler.getChatLifecycle() == ChatLifeCycle.CHAT_FAILED){
							StateHandler.setChatLifecycle(ChatLifeCycle.NOT_IN_CHAT);
						}

						// Availability is recalculated after every successful response.
						runTabUpdate();

						// Each change flag is reset before its data is persisted, and the tab
						// settings are refreshed once after any of them.
						if (appSettings.isChanged() || appSettings.isLocalizationChanged() || appSettings.isBrandingChanged()) {
							if (appSettings.isChanged()) {
								if (LPMobileLog.isDebug()) {
									LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Handle application settings changed");
								}

								appSettings.resetIsChanged();
								LPMobilePreferences.savePreferences(this, appSettings);
								ServicesSharedPreferences.saveVisitId(this, visit.getVisitID());
							}
							if (appSettings.isLocalizationChanged()) {
								if (LPMobileLog.isDebug()) {
									LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Localized Strings was changed - saving it to local storage");
								}

								appSettings.resetIsLocalizationChanged();
								ServicesSharedPreferences.saveLocalizedStringToFile(this, appSettings.getLocalizedStrings(), env.getSdkVersion());
								env.setLocalizedHashStr(appSettings.getLocalizedStrings().getStringHash());

								// The strings are cleared from memory after being written to file
								// and their hash stored in env.
								appSettings.getLocalizedStrings().clear();
							}
							if (appSettings.isBrandingChanged()) {
								if (LPMobileLog.isDebug()) {
									LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Branding was changed - saving it to local storage");
								}

								appSettings.resetIsBrandingChanged();
								LPMobilePreferences.saveBrandingToFile(this, appSettings.getBranding());
								env.setBrandingHashStr(appSettings.getBranding().getBrandingHash());

							}

							tabOverlayHandler.updateTabSettings();
						}
					}
				}
				else {
					// While the app is in the background the loop keeps polling every 30 seconds;
					// the visit is marked suspended, which setTabShowing does not treat as a
					// forced disable.
					LPMobileLog.i("<VisitService.launchOrContinueHttpCall> application background next interval in " + nextDefaultInterval + " sec");
					if (StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED) {
						StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_SUSPENDED);
						// Must update the tab
						updateTabState();
					}
					visit.setNextInterval(nextDefaultInterval);
				}
			}
			else {
				// No interval and disabledTab true, so nothing is rescheduled.
				disabledTab = true;
				visit.setNextInterval(0);
				LPMobileLog.i("<VisitService.launchOrContinueHttpCall> Failed to find network connection - Stop visit request monitor");
			}
		}
		catch (Throwable t) {
			LPMobileLog.e("<VisitService.launchOrContinueHttpCall> HTTP connection failed for the " + numOfRetry + " time");
			LPMobileLog.e(t);
			// True only for a 404 while the visit is launched.
			boolean run404 = false;
			runTabUpdate();

			if (t instanceof LPNetworkException){
				LPNetworkException lpNetworkException = (LPNetworkException)t;
				run404 = ((lpNetworkException.responseCode == 404) && (StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED));
			}
			// Outside the launched-404 case, the drained variables are merged back so the next
			// request sends them again.
			if (!run404){
				//Merge back to extras list so it won't be missed
				if (localExtras != null){
					mergeIntoExtras(localExtras);
				}
			}

			// A launched 404 always takes the reset branch, whatever numOfRetry is.
			if ((numOfRetry++ < MAX_RETRY) && !run404) {
				visit.setNextInterval(nextDefaultInterval);
			} else {
				LPMobileLog.e("<VisitService.launchOrContinueHttpCall> Failed to issue visit request stop trying after "+MAX_RETRY+" times");
				// Resets the visit to its initial state so the next request starts a new visit.
				visit.setNextInterval(0);
				visit.setVisitID("");
				visit.setContinueURL("");
				visit.setFunnel(Funnels.VISITTED);
				StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_INIT);

				// For a launched 404 disabledTab stays false, so the finally block posts the next
				// request with delay 0 and a fresh visit starts at once; other exhausted failures
				// end the loop.
				if (!run404){
					disabledTab = true;
				}
			}
		}
		finally{
			// Only the recurring call reschedules, so one-off requests never start a second chain.
			if (!runOnce && !disabledTab && currentVisitService == this){
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<VisitService.launchOrContinueHttpCall> HTTP next-call in " + visit.getNextInterval());
				}
				// Uses the interval set by the response or by the branches above.
				runVisitRequest(false, visit.getNextIntervalInMilliSeconds());
			}
		}

	}

	/**
	 * Check if the accessibility is set in the phone together with explore by touch
	 */
	private void setIsAccessibilityActive()
	{
		// Active only when accessibility and explore-by-touch are both on.
		AccessibilityManager am = (AccessibilityManager) (getSystemService(Context.ACCESSIBILITY_SERVICE));
		boolean isAccessibilityEnabled = am.isEnabled();
		boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();
		env.setAccessibilityActive(isAccessibilityEnabled && isExploreByTouchEnabled);
	}

	/* Runnable that used to hide or show tab in separate thread
	 * 
	 */
	Runnable tabRunnable = new Runnable() {
		// Moves setTabShowing off the handler's thread; because setTabShowing is synchronized,
		// overlapping updates run one after another.
		@Override
		public void run() {
			new Thread(new Runnable(){
				public void run(){
					setTabShowing();
				}
			}).start();
		}
	};

	private void runTabUpdate() {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("Sending tab visibility message");
		}
		// The update runs on the next turn of the handler's looper, not inline.
		serviceMessageHandler.post(tabRunnable);

	}

	/**
	 * Returns false only when a one-off request is dropped because another is pending; recurring
	 * requests are always scheduled.
	 */
	private boolean runVisitRequest(final boolean runOnce, long runAfterMs) {
		if (!runOnce || startPendingCall()){

			Runnable httpRunnable = new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable(){
						public void run(){
							launchOrContinueHttpCall(runOnce);
						}
					}).start();
				}
			};

			// A delay of 0 or less posts the request to run as soon as possible.
			if (runAfterMs > 0){
				serviceMessageHandler.postDelayed(httpRunnable, runAfterMs);
			}
			else{
				serviceMessageHandler.post(httpRunnable);
			}
			return true;
		}
		return false;
	}

	/**
	 * return the visit object that has the current visit details
	 * @return current visit object
	 **/
	public static LPMobileVisit getCurrentVisit() {
		// Returns the shared instance itself, which worker threads update.
		return visit;
	}

	public static LPMobileAppSettings getAppSettings() {
		return appSettings;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LPMobileLog.i("<VisitService.onStartCommand> LPMobileService got called with " + intent);
		// The service is not recreated by the system after being killed, and start intents are
		// only logged.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Decides availability in this order: no network, active chat, chat disabled by the API, visit
	 * launched with a matching skill; the first matching case wins.
	 */
	private synchronized void setTabShowing() {
		LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing>Start calculating - last agentAvailability state is: " + agentAvailability + ", current Account: " + env.getCurrentAccount() + ",  and Skill: " + env.getCurrentSkill());

		ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> accountsSkills = null;
		ConcurrentHashMap<String, Skill> accountMap = null;
		boolean enabled = false;
		//Check if there is network connectivity and that agent IDs are found

		boolean forceDisableTmp = false;
		if (NetworkConnectionHandler.getInstance().isOnline()) {
			if(EvdeDex.chatInProgress()) {
				// An active chat keeps the tab enabled even if the visit is not launched.
				enabled = true;
				LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Chat is active");
			}
			else if(StateHandler.isChatDisabledByAPI()){
				//Chat was disabled agent is not available
				enabled = false;
				forceDisableTmp = true;
				LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Chat is Disable by the API - hide tab");
			} else if ((StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED)){
				// An empty or missing skill map means no agent is available.
				if ((visit.getSkills() == null) || visit.getSkills().isEmpty()) {
					enabled = false;
					LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Agent is not available for any skill - skill list is empty");
				} else {
					// Get the skills for the selected account
					accountsSkills = visit.getSkills();

					// Check if we have the new structure of the JSON response
					if ((env.getCurrentSkill() != null) && (env.getCurrentAccount() != null)) {
						// With both an account and a skill set, availability is that skill's
						// enabled flag; a missing account or skill leaves it false.
						accountMap = accountsSkills.get(env.getCurrentAccount());
						if (accountMap != null) {
							Skill skill = accountMap.get(env.getCurrentSkill());
							if ((skill != null) && skill.isEnabled()) {
								enabled = true;
								LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Agent available  for set skill: " + env.getCurrentSkill());
							}
						}
					}
					else if ((visit.getDefaultSkill() != null) && visit.getDefaultSkill().containsValue(new Skill(true, true))) {
						// Reached only when the current account or skill is unset; enabled if the
						// default skill map holds a value equal to new Skill(true, true).
						enabled = true;
						LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Agent available  for default skill");
					} else {
						LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Agent is not available  for any skill");
					}
				}
			}
			else{
				// Outside a launched visit the tab is forced off, except when suspended, so
				// backgrounding keeps the last per-skill states.
				if ( StateHandler.getVisitLifeCycle() != VisitLifeCycle.VISIT_SUSPENDED){
					forceDisableTmp = true;
				}
				LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - visit state is not in VISIT_LAUNCHED");
			}
		} else {
			forceDisableTmp = true;
			LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - network is not connected");
		}

		// Callbacks and the hot-lead funnel event fire only when the overall availability changes.
		if (agentAvailability != enabled) {
			LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Agent availability change from: " + isTabShowing + ", to: " + enabled + ", For skill: " + env.getCurrentSkill());
			agentAvailability = enabled;

			//In case APP toggles dynamically the button visibility for "chat button" , it will not show but will return availability
			if (appSettings.getButtonVisibility() > 0) {
				// With visibility at 0 or below, availability is still reported but the tab's
				// showing flag stays as it was.
				isTabShowing = enabled;
			}
			TabOverlayHandler supportOverlay = getTabOverlayHandler();
			if (supportOverlay != null){
				supportOverlay.handleTab();
			}

			LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
			if (delegateAPI != null) {
				LPMobileLog.i("<AGENT_AVAILABILITY setTabShowing> Delegate Method> set onEnabledChanged to " + agentAvailability + " - in setTabShowing");
				delegateAPI.onAgentAvailabilityChanged(agentAvailability);
				delegateAPI.onEnabledChanged(agentAvailability);
			}
			if (enabled && (StateHandler.getTabSetting() == TabSetting.ALWAYS)) {
				reportFunnelEvent(Funnels.HOT_LEAD);
			}
		}
		// A pass that is not forced off re-arms the one-time forced notification.
		forceDisable = forceDisableTmp;
		if (!forceDisable){
			forceDisableNotified = false;
		}
		// Per-skill notifications run on every pass, even when overall availability did not
		// change.
		notifyAppForAvailabilityChangeForSkills();
	}

	/**
	 * Skipped when there is no delegate, or when the forced-off state has already been reported.
	 * Example: offline with one enabled skill — the first pass reports it as false and sets
	 * forceDisableNotified; later passes do nothing until forceDisable clears.
	 */
	private void notifyAppForAvailabilityChangeForSkills(){
		LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
		if (delegateAPI != null && (!forceDisable || !forceDisableNotified)) {
			boolean skillsChanged = false;
			String accountName;
			boolean availability;
			Skill skill;
			for(Map.Entry<String, ConcurrentHashMap<String, Skill>> accountSkillsEntry : visit.getSkills().entrySet()){
				skillsChanged = false;
				accountName = accountSkillsEntry.getKey();

				// The default account is left out of per-skill notifications.
				if (!Skill.DEFAULT_ACCOUNT_NAME.equals(accountName)){
					ConcurrentHashMap<String, Skill> skillsOfAccountMap = accountSkillsEntry.getValue();
					for (Map.Entry<String, Skill> skillEntry: skillsOfAccountMap.entrySet()){
						availability = skillEntry.getValue().isEnabled();
						// A skill is reported when its state changed, or when it is enabled and
						// either a forced disable or the cancel-chat flag is active.
						if (skillEntry.getValue().isStateChanged() || (forceDisable && availability) ||
								(StateHandler.isCancelChatDisabled() && availability)) {
							String skillName = skillEntry.getKey();
							// A forced disable reports false even for an enabled skill.
							if (forceDisable){
								availability = false;
								forceDisableNotified = true;
							}
							LPMobileLog.i("<AGENT_AVAILABILITY notifyAppForAvailabilityChangeForSkills> Delegate Method, set onEnabledChanged for account=" + accountName + " and Skill=" + skillName + " to value=" + availability + ", forceDisable parameter=" + forceDisable);
							delegateAPI.onEnabledChanged(availability, accountName, skillName);

							skill = skillsOfAccountMap.get(skillName);
							// Clearing the changed flag stops the same change from being reported
							// twice.
							skill.setStateChanged(false);
							skillsOfAccountMap.replace(skillName, skill);
							skillsChanged = true;

							HashMap<String, Object> reportEventParams = new HashMap<String, Object>();
							reportEventParams.put("account", accountName);
							reportEventParams.put("skill", skillName);
							reportEventParams.put("available", availability);
							ServiceHelper.reportOnEvent("enabledChanged", reportEventParams);
						}
					}
					if (skillsChanged){
						if (LPMobileLog.isDebug()){
							LPMobileLog.d("<AGENT_AVAILABILITY notifyAppForAvailabilityChangeForSkills> AccountSkillMap was change - replace with the new map for account=" + accountName);
						}
						visit.getSkills().replace(accountName, skillsOfAccountMap);
					}
				}
			}
			// The cancel-chat flag is consumed after one full pass.
			StateHandler.setCancelChatDisabled(false);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind receives the same stub.
		return mBinder;
	}

	/**
	 * Handles IPC connections.
	 */
	private final ILPMobileService.Stub mBinder = new ILPMobileService.Stub() {
		public int getPid() {
			return 42;
		}
	};

	@Override
	public void onNetworkStateChange(boolean newState) {
		if(newState) {
			// An interval of 1 precedes the one-off request sent when the network returns.
			visit.setNextInterval(1);
			runVisitRequest(true, 0);
		}
		else
		{
			if (LPMobileLog.isDebug()){
				LPMobileLog.d("VisitService - network is not available, set next interval to '0'");
			}
			// A zero interval stops rescheduling; the tab update then computes the offline state.
			visit.setNextInterval(0);
			runTabUpdate();
		}
	}

	public static boolean isTabShowing() {
		return isTabShowing;
	}

	public static boolean isAgentAvailable() {
		return agentAvailability;
	}

	/**
	 * Check availability
	 * @param skillName - skill name
	 * @return is skill enable
	 */
	public static boolean isAgentAvailable(String skillName){
		// Uses the service's current account; without a service the answer is false.
		if (currentVisitService != null && currentVisitService.env != null) {
			String account = currentVisitService.env.getCurrentAccount();
			return isAgentAvailable(account, skillName);
		}
		return false;
	}

	/**
	 * Check availability
	 * @param account - account name
	 * @param skillName - skill name
	 * @return is skill enable
	 */
	public static boolean isAgentAvailable(String account, String skillName){
		// A forced disable overrides every per-skill flag.
		if(forceDisable || (visit == null) || (visit.getSkills() == null) || (account == null) || (skillName == null)){
			return false;
		}
		ConcurrentHashMap<String, Skill> accountsSkillsMap = visit.getSkills().get(account);
		if (accountsSkillsMap != null) {
			Skill skill = accountsSkillsMap.get(skillName);
			if (skill != null) {
				return skill.isEnabled();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	/**
	 * Does nothing before the service is created or after it is destroyed.
	 */
	public static void updateTabState() {
		if (currentVisitService != null) {
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("Sending forced tab update to VisitService");
			}
			currentVisitService.runTabUpdate();
		}
	}

	/**
	 * One-off request; it is dropped while another one-off call is pending.
	 */
	public static void launchOrResume(){
		if (currentVisitService != null) {
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("Sending forced launch or resume request to VisitService");
			}
			currentVisitService.runVisitRequest(true, 0);
		}
	}

	/**
	 * Wraps a single pair so it follows the same path as setCustomVariables.
	 */
	public static void setCustomVariable(String name, Object value){
		Map<String, Object> vars = new HashMap<>();
		vars.put(name, value);
		setCustomVariables(vars);
	}

	/**
	 * With a live service the variables are merged and a one-off request sends them now; otherwise
	 * they wait in extrasToMerge until onCreate.
	 */
	public static void setCustomVariables(Map<String, Object> vars) {
		if (currentVisitService != null){
			currentVisitService.mergeIntoExtras(vars);
			launchOrResume();// Fast visit request to send the data to the UDE collector
		}
		else {
			extrasToMerge.putAll(vars);
		}
	}

	/**
	 * Returns an empty string when there is no service.
	 */
	public static String getCurrentSkill() {
		if ((currentVisitService != null) && (currentVisitService.env != null)) {
			return currentVisitService.env.getCurrentSkill();
		} else {
			return "";
		}
	}

	/**
	 * A named skill is applied only if the current account lists it; a null skill or account falls
	 * back to the first key of the default account.
	 */
	public static void setCurrentSkill(String newSkill) {
		String currentAccount;
		ConcurrentHashMap<String, Skill> accountMap;
		if ((currentVisitService != null) && (currentVisitService.env != null) && (visit != null) && (visit.getSkills() != null)) {
			if ((newSkill != null) && ((currentAccount = getCurrentAccount()) != null)) {
				accountMap = visit.getSkills().get(currentAccount);
				if ((accountMap != null) && accountMap.containsKey(newSkill)) {
					LPMobileLog.i("<AGENT_AVAILABILITY setCurrentSkill>Set current skill from - new skill: " + newSkill + ", Account: " + getCurrentAccount());
					currentVisitService.env.setCurrentSkill(newSkill);
				}
			} else {
				//No skill given - use the first skill of the default account
				accountMap = visit.getSkills().get(Skill.DEFAULT_ACCOUNT_NAME);
				// ConcurrentHashMap does not define key order, so which skill comes first is not
				// fixed.
				if (accountMap != null) {
					Enumeration<String> keys = accountMap.keys();
					if (keys.hasMoreElements()) {
						String currentSkill = keys.nextElement();
						LPMobileLog.i("<AGENT_AVAILABILITY setCurrentSkill>Set current skill from - new skill: " + currentSkill + ", Account: default");
						currentVisitService.env.setCurrentSkill(currentSkill);
					}
				}
			}
			// Availability is recomputed even when the requested skill was not applied.
			currentVisitService.setTabShowing();
		}
	}

	/**
	 * Account and skill change together, and only if the account's map contains the skill;
	 * otherwise nothing changes.
	 */
	public static void setCurrentAccountSkill(String newAccount, String newSkill){
		ConcurrentHashMap<String, Skill> accountMap;
		LPMobileLog.i("<AGENT_AVAILABILITY setCurrentAccountSkill>Set current skill and account - new account: " + newAccount + ", skill: " + newSkill);
		if ((currentVisitService != null) && (currentVisitService.env != null) && (visit != null)) {
			accountMap = (newAccount != null) ? visit.getSkills().get(newAccount) : null;
			if ((accountMap != null) && accountMap.containsKey(newSkill)) {
				currentVisitService.env.setCurrentAccount(newAccount);
				currentVisitService.env.setCurrentSkill(newSkill);
				currentVisitService.setTabShowing();
			}
		}
	}

	/**
	 * Returns an empty string when there is no service.
	 */
	public static String getCurrentAccount() {
		if ((currentVisitService != null) && (currentVisitService.env != null)) {
			return currentVisitService.env.getCurrentAccount();
		} else {
			return "";
		}
	}

	public static void setCurrentAccount(String newAccount) {

		// Only accounts already present in the visit's skill map are accepted.
		if ((currentVisitService != null) && (currentVisitService.env != null) && (visit != null) && visit.getSkills().containsKey(newAccount)) {
			LPMobileLog.i("<AGENT_AVAILABILITY setCurrentAccount>Set current account from API request - Account: " + newAccount);
			currentVisitService.env.setCurrentAccount(newAccount);
		}
	}

	/**
	 * Used by response parsing; the account is set without checking the skill map.
	 */
	public static void setCurrentAccountFromResponse(String newAccount) {
		LPMobileLog.i("<AGENT_AVAILABILITY setCurrentAccountFromResponse>Set current account from response parser - Account: " + newAccount);
		currentVisitService.env.setCurrentAccount(newAccount);
	}

	/**
	 * Sets the skill without checking it against the skill map.
	 */
	public static void setCurrentSkillFromResponse(String newSkill) {
		LPMobileLog.i("<AGENT_AVAILABILITY setCurrentSkillFromResponse>Set current Skill from response parser - Account: " + newSkill);
		currentVisitService.env.setCurrentSkill(newSkill);
	}

	/**
	 * Null values are skipped; each other pair overwrites its key in both the pending and history
	 * maps.
	 */
	private void mergeIntoExtras(Map<String, Object> vars){
		synchronized(extrasLock){
			Map.Entry pairs;
			for (Iterator<Map.Entry<String, Object>> it = vars.entrySet().iterator();it.hasNext();) {
				pairs = (Map.Entry)it.next();
				if (pairs.getValue() != null){
					extras.put((String) pairs.getKey(), pairs.getValue());
					extrasHistory.put((String) pairs.getKey(), pairs.getValue());
				}
			}
		}
	}

	/**
	 * Hands back the current map and installs an empty one under the lock, so values merged later
	 * go into the next request.
	 */
	private Map<String, Object> getAndDeleteExtras(){
		synchronized(extrasLock){
			Map<String, Object> result = extras;
			extras = new HashMap<String, Object>();
			return result;
		}

	}

	public static void reportFunnelEvent(final StateHandler.Funnels funnelEvent){
		// The funnel only moves forward: an event is sent on its own thread only when its state
		// ranks above the visit's current funnel.
		if ((funnelEvent != null) && (funnelEvent.getFunnelState() > visit.getFunnel().getFunnelState())){
			new Thread(new Runnable(){
				public void run(){
					VisitRequestHandler.sendFunnelEvent(funnelEvent, visit, visitDomain);
				}
			}).start();
		}
	}

	public static TabOverlayHandler getTabOverlayHandler(){
		return tabOverlayHandler;
	}

	/**
	 * The one-off request is queued before the flag is set; the flag then stays set for all later
	 * requests.
	 */
	public static void sendContinueWithUdeHistory(){
		launchOrResume();
		shouldSendAllExtras = true;
	}

	public static void setFunnelState(final StateHandler.Funnels state){
		// Sets the funnel directly, without the forward-only check that reportFunnelEvent applies.
		visit.setFunnel(state);
	}
}
