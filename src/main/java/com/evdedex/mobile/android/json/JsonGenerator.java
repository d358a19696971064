/*
 * Static builders that turn the SDK's model objects and plain values into JSON strings that
 * callers post as request bodies. The visit request reads an LPMobileEnvironment, the capabilities
 * request lists what this client supports, and the survey response walks a Survey's questions in
 * list order.
 */
package com.evdedex.mobile.android.json;

import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies that the SDK sends to the visit and chat servers.
 */
public class JsonGenerator {

	/**
	 * The visit request, also sent as the chat intro: who the app is, what it holds already and
	 * the custom variables gathered since the last request.
	 */
	public static String generateVisitRequest(LPMobileEnvironment env, Map<String, Object> extras, String visitId,
			String visitorId, String ssoKey) throws JSONException {
		// put with a null value leaves the key out, so a null account, skill, hash, visit id or
		// sso key is simply absent from the request rather than sent as null.
		JSONObject json = new JSONObject();
		json.put("app_id", env.getAppID());
		json.put("sdk_version", env.getSdkVersion());
		json.put("platform", "android");
		json.put("account", env.getCurrentAccount());
		json.put("skill", env.getCurrentSkill());
		json.put("accessibility", env.isAccessibilityActive());
		json.put("localization_hash", env.getLocalizedHashStr());
		json.put("branding_hash", env.getBrandingHashStr());
		json.put("visit_id", visitId);
		json.put("visitor_id", visitorId);
		json.put("sso_key", ssoKey);
		if (extras != null) {
			// The extras are copied into a JSON object; with null extras the key is left out.
			json.put("extras", new JSONObject(extras));
		}
		return json.toString();
	}

	public static String generateChatLineRequest(String text) throws JSONException {
		return new JSONObject().put("text", text).toString();
	}

	public static String generateCapabilitiesRequest() throws JSONException {
		// Always gives {"capabilities":["surveys","pci_form"]}.
		return new JSONObject().put("capabilities", new JSONArray().put("surveys").put("pci_form")).toString();
	}

	public static String generatePciFormRequest(String tokenUrl, String formSessionId) throws JSONException {
		return new JSONObject().put("token_url", tokenUrl).put("form_session_id", formSessionId).toString();
	}

	/**
	 * One answer per question: the checked entries of a checkbox, the selected entry of a list,
	 * otherwise the typed value.
	 */
	public static String generateSurveyResponse(Survey survey) throws JSONException {
		JSONArray answers = new JSONArray();
		for (SurveyQuestion question : survey.getQuestions()) {
			// The typed value is the default; the branches below replace it for checkboxes and for
			// lists with a valid selection.
			String value = question.getLastValue();
			if (question.getType() == SurveyQuestion.Type.CHECK_BOX) {
				JSONArray checked = new JSONArray();
				for (AnswerEntry entry : question.getEntries()) {
					if (entry.isChecked()) {
						checked.put(entry.getLabel());
					}
				}
				// The value is the array's text, not a nested array. For example, checked entries
				// "A" and "B" give the string ["A","B"], and none checked gives "[]".
				value = checked.toString();
			} else if (question.getSelectedPos() >= 0 && question.getSelectedPos() < question.getEntries().size()) {
				value = question.getEntries().get(question.getSelectedPos()).getLabel();
			}
			answers.put(new JSONObject().put("question_id", question.getId()).put("value", value));
		}
		// The survey type is sent as its enum constant name.
		return new JSONObject().put("survey_id", survey.getId()).put("type", survey.getType().name()).put("answers", answers)
				.toString();
	}
}
