/*
 * Posts the visit request as JSON and folds a 200 answer into the LPMobileVisit and the shared
 * LPMobileAppSettings: ids, next interval, account and skill, per-account skill availability,
 * settings, localized strings and branding. Funnel events are posted separately and advance the
 * visit's funnel only on a 200. Both go through HttpHelper.sendPostRequest. sendVisitRequest lets
 * network and JSON errors reach its caller, while sendFunnelEvent only logs them.
 */
package com.evdedex.mobile.android.networking.visit;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LPMobileHttpResponse;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.model.Skill;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.LPNetworkException;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the visit requests and funnel events, and reads the visit server's answer into the visit
 * and the application settings.
 */
public class VisitRequestHandler {

	/**
	 * The domain fills %s, so it may also carry a port; the scheme is always https.
	 */
	private static final String FUNNEL_URL = "https://%s/api/v1/app/funnel";

	/**
	 * Launches the visit at baseUrl, or continues it at the URL the server gave. A status other
	 * than 200 throws with that status.
	 */
	public static LPMobileHttpResponse sendVisitRequest(LPMobileEnvironment env, Map<String, Object> extras, LPMobileVisit visit,
			String baseUrl, String visitorId) throws IOException, JSONException, LPNetworkException {
		// The first request has no continue URL and goes to baseUrl. Later ones go where the
		// server said, until an answer without continue_url empties it again.
		String url = ServiceHelper.isEmpty(visit.getContinueURL()) ? baseUrl : visit.getContinueURL();
		// The sso key is passed as null, so the visit request has no sso_key field.
		String body = JsonGenerator.generateVisitRequest(env, extras, visit.getVisitID(), visitorId, null);
		HttpResponse response = HttpHelper.sendPostRequest(url, "", body, null, visitorId);
		int status = response.getStatusLine().getStatusCode();
		// A response without an entity reads as an empty body.
		String responseBody = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
		if (status != 200) {
			// The exception carries the status, for example 503, and the visit is left unchanged.
			throw new LPNetworkException("Visit request failed: " + response.getStatusLine(), status);
		}
		// Only a 200 answer is parsed; a body that is not a JSON object throws JSONException here.
		parseVisitResponse(new JSONObject(responseBody), env, visit, VisitService.getAppSettings());
		// The status here is always 200, so isSuccess is true.
		return new LPMobileHttpResponse(status);
	}

	private static void parseVisitResponse(JSONObject json, LPMobileEnvironment env, LPMobileVisit visit, LPMobileAppSettings settings)
			throws JSONException {
		// visit_id is required and read first, so an answer without it throws before anything else
		// changes.
		visit.setVisitID(json.getString("visit_id"));
		// A missing continue_url resets it to empty, sending the next request back to the base
		// URL.
		visit.setContinueURL(json.optString("continue_url"));
		// A missing next_interval gives 0.
		visit.setNextInterval(json.optInt("next_interval"));
		// The current visitor id is kept when the answer has none.
		settings.setVisitorID(json.optString("visitor_id", settings.getVisitorID()));
		// The server's account, and below its skill, are taken only when the app has none of its
		// own.
		if (ServiceHelper.isEmpty(env.getCurrentAccount()) && json.has("account")) {
			VisitService.setCurrentAccountFromResponse(json.getString("account"));
		}
		if (ServiceHelper.isEmpty(env.getCurrentSkill()) && json.has("skill")) {
			VisitService.setCurrentSkillFromResponse(json.getString("skill"));
		}

		// Expected as an object of accounts, each mapping skill names to booleans; getJSONObject
		// and getBoolean throw on other shapes.
		JSONObject skillsJson = json.optJSONObject("skills");
		if (skillsJson != null) {
			for (Iterator<String> accounts = skillsJson.keys(); accounts.hasNext();) {
				String account = accounts.next();
				JSONObject accountJson = skillsJson.getJSONObject(account);
				ConcurrentHashMap<String, Skill> old = visit.getSkills().get(account);
				// Each reported account gets a new map that replaces its old one, so skills
				// missing from the answer drop out. Accounts missing from the answer keep their
				// old map.
				ConcurrentHashMap<String, Skill> skills = new ConcurrentHashMap<String, Skill>();
				for (Iterator<String> names = accountJson.keys(); names.hasNext();) {
					String name = names.next();
					boolean enabled = accountJson.getBoolean(name);
					Skill known = old != null ? old.get(name) : null;
					// An unchanged skill keeps its old object and flag. If "sales" was enabled and
					// is now false, a new Skill(false, true) replaces it, and skill names not seen
					// before also start with the change flag set.
					skills.put(name, known != null && known.isEnabled() == enabled ? known : new Skill(enabled, true));
				}
				visit.getSkills().put(account, skills);
			}
		}

		JSONObject settingsJson = json.optJSONObject("settings");
		if (settingsJson != null) {
			// Each setting keeps its current value when the answer leaves it out.
			settings.setButtonText(settingsJson.optString("button_text", settings.getButtonText()));
			settings.setButtonVisibility(settingsJson.optInt("button_visibility", settings.getButtonVisibility()));
			settings.setWelcomeText(settingsJson.optString("welcome_text", settings.getWelcomeText()));
			settings.setMaskCredit(settingsJson.optBoolean("mask_credit", settings.shouldMaskCredit()));
			settings.setPopupChatOnNewMsg(settingsJson.optBoolean("popup_chat_on_new_msg", settings.isPopupChatOnNewMsg()));
		}

		// Strings and branding come only when the hash the app sent is not the server's.
		JSONObject localizationJson = json.optJSONObject("localization");
		if (localizationJson != null) {
			LocalizedStrings strings = new LocalizedStrings();
			Map<String, String> map = new HashMap<String, String>();
			// Required once localization is present; without it getJSONObject throws.
			JSONObject stringsJson = localizationJson.getJSONObject("strings");
			for (Iterator<String> keys = stringsJson.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, stringsJson.getString(key));
			}
			strings.setStringsMap(map);
			strings.setLang(localizationJson.optString("lang"));
			// The hash is computed from the new strings before they are stored in the settings.
			LocalizedStringsHandler.calculateLocalizedStringsHash(strings);
			settings.setLocalizedStrings(strings);
		}
		JSONObject brandingJson = json.optJSONObject("branding");
		if (brandingJson != null) {
			// The hash is read from the top level of the answer, not from inside branding, and is
			// required whenever branding is present.
			settings.setBranding(new Branding(json.getString("branding_hash"), brandingJson));
		}
	}

	/**
	 * Reports the funnel stage reached; once the server took it, the visit holds that stage.
	 */
	public static void sendFunnelEvent(StateHandler.Funnels funnel, LPMobileVisit visit, String domain) {
		// Errors are only logged and the funnel stays as it was, so the same stage can be sent
		// again.
		try {
			// The body carries the visit id with the stage's event name and state.
			String body = new JSONObject().put("visit_id", visit.getVisitID()).put("event", funnel.getEventName())
					.put("state", funnel.getFunnelState()).toString();
			HttpResponse response = HttpHelper.sendPostRequest(String.format(FUNNEL_URL, domain), "", body, null, null);
			// Any other status leaves the visit's funnel unchanged.
			if (response.getStatusLine().getStatusCode() == 200) {
				visit.setFunnel(funnel);
			}
		} catch (IOException e) {
			LPMobileLog.e(e);
		} catch (JSONException e) {
			LPMobileLog.e(e);
		}
	}
}
