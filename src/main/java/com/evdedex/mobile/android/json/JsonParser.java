/*
 * Static readers that turn chat server bodies into model objects: the sso key, the intro response
 * and surveys. Required fields use get and throw JSONException when they are missing; optional
 * ones use opt with defaults. parseSurveyResponse builds each SurveyQuestion with its entries,
 * then hands all the questions and the hidden logic ids to the Survey together.
 */
package com.evdedex.mobile.android.json;

import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.networking.chat.IntroChatResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the chat server's JSON answers.
 */
public class JsonParser {

	public static String parseSSOKeyResponse(String body) throws JSONException {
		// Throws when the body is not a JSON object or has no sso_key.
		return new JSONObject(body).getString("sso_key");
	}

	public static IntroChatResponse parseIntroResponse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		// The engagement id and the stream URL are required. The media and form URLs are optional
		// and read as empty strings when absent.
		return new IntroChatResponse(json.getString("engagement_id"), json.getString("sse_url"),
				json.optString("media_url"), json.optString("pci_form_url"));
	}

	/**
	 * Builds a survey of the given type; a survey without questions gives null.
	 */
	public static Survey parseSurveyResponse(JSONObject json, Survey.SurveyTypes type) throws JSONException {
		JSONArray questionsJson = json.optJSONArray("questions");
		// A missing key and an empty array are treated alike.
		if (questionsJson == null || questionsJson.length() == 0) {
			return null;
		}
		List<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
		for (int i = 0; i < questionsJson.length(); i++) {
			JSONObject q = questionsJson.getJSONObject(i);
			SurveyQuestion question = new SurveyQuestion();
			question.setId(q.optString("id"));
			question.setLabel(q.optString("label"));
			// The order defaults to the position, so a third question without "order" gets 2.
			question.setOrder(q.optInt("order", i));
			// -1 when the question has no logic id.
			question.setLogicId(q.optInt("logic_id", -1));
			question.setValidation(q.optString("validation"));
			question.setMandatory(q.optBoolean("mandatory"));
			List<AnswerEntry> entries = new ArrayList<AnswerEntry>();
			JSONArray entriesJson = q.optJSONArray("entries");
			// A question without "entries" gets an empty list.
			for (int j = 0; entriesJson != null && j < entriesJson.length(); j++) {
				JSONObject e = entriesJson.getJSONObject(j);
				List<Integer> showLogicIds = new ArrayList<Integer>();
				JSONArray logicJson = e.optJSONArray("show_logic_id");
				for (int k = 0; logicJson != null && k < logicJson.length(); k++) {
					// getInt throws if a logic id is not a number, which ends the whole parse.
					showLogicIds.add(logicJson.getInt(k));
				}
				// As with questions, an entry's order defaults to its index.
				entries.add(new AnswerEntry(e.optString("label"), e.optBoolean("checked"), e.optInt("order", j), showLogicIds));
			}
			question.setEntriesInOrder(entries);
			question.setType(q.optString("type"));
			questions.add(question);
		}
		ArrayList<Integer> hiddenLogicIds = new ArrayList<Integer>();
		JSONArray hiddenJson = json.optJSONArray("hidden_logic_ids");
		for (int i = 0; hiddenJson != null && i < hiddenJson.length(); i++) {
			hiddenLogicIds.add(hiddenJson.getInt(i));
		}
		Survey survey = new Survey();
		// 0 when the survey has no id.
		survey.setId(json.optInt("id"));
		survey.setType(type);
		survey.setHeader(json.optString("header"));
		survey.setQuestionsInOrder(questions, hiddenLogicIds);
		return survey;
	}
}
