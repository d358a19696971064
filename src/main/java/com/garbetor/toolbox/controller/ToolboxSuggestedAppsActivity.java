/*
 * Fetches the suggested-apps feed over the network and shows it as a list. onCreate picks the feed
 * key from ToolboxActivity.isProApp, shows a progress dialog and starts GetRelatedAppsDataTask,
 * which reads the whole response on a background thread. The task hands the text back through a
 * WeakReference to suggestedAppsDataReceived. That method closes the dialog, pull-parses App
 * elements into suggestedListItems and binds them to the ListView through SuggestedListAdapter.
 */
package com.garbetor.toolbox.controller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.toolbox.foundation.utilities.SuggestedListAdapter;
import com.garbetor.toolbox.foundation.utilities.suggestedListItems;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shows the list of suggested apps loaded from the server.
 */
public class ToolboxSuggestedAppsActivity extends ToolboxBaseActivity {
	private ListView listViewFootballLegend;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbox_suggestedapps);
		
		listViewFootballLegend = (ListView) findViewById(R.id.Application_list);
		
		// Chooses the feed key: ProSuggestedApps when the static pro flag is set,
		// ConsumerSuggestedApps otherwise.
		String appName = ToolboxActivity.isProApp? "ProSuggestedApps": "ConsumerSuggestedApps";
		showCustomProgressDialogInForeground();
		String appUrl = Environment.getInstance().getCompleteUrl(appName, null, 1);
		// The task holds only a weak reference, so a pending download does not keep a finished
		// activity in memory.
		new GetRelatedAppsDataTask(new WeakReference<ToolboxSuggestedAppsActivity>(this) ).execute(appUrl);
	}
	
	/**
	 * Runs on the main thread from onPostExecute. A null result, from any download failure, only
	 * dismisses the progress dialog and leaves the list without an adapter.
	 */
	public void suggestedAppsDataReceived(String result) {
		killCustomProgressDialog();
		if (result == null) {
			return;
		}
		// Drops whitespace between adjacent tags, so "</Title>  <CompanyName>" becomes
		// "</Title><CompanyName>" and the parser reports no whitespace-only text between elements.
		String appData = result.replaceAll(">\\s*<","><");

		AppLogger.i(getClass().getSimpleName(), appData);

		ArrayList<suggestedListItems> gamesList = new ArrayList<suggestedListItems>();
		suggestedListItems games = null;
		SuggestedListAdapter adapter = null;
		XmlPullParserFactory parserFactory;
		try {
			parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();

			parser.setInput(new StringReader(appData));
			String text = "";
			// Advances past START_DOCUMENT so the loop begins at the first real event.
			parser.next();
			int eventType = parser.getEventType();
			AppLogger.i(getClass().getSimpleName(),"eventType : "+eventType);
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = null;

				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// An App start tag, in any letter case, begins a new item; fields are recorded
					// only after the first one.
					if (name.equalsIgnoreCase("App")) {
						games = new suggestedListItems();
					}
					break;
				case XmlPullParser.TEXT:
					// Keeps the latest text node; the end tag that follows decides which field
					// receives it.
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					// Title, CompanyName, PackageName and App must match case exactly, while Image
					// and AppCategory match in any case. An item joins the list only at its
					// closing App tag.
					if (games != null) {
						if (parser.getName().trim().equals("Title")) {
							games.setName(text);
						} else if (parser.getName().trim()
								.equals("CompanyName")) {
							games.setNick(text);
						} else if (parser.getName().trim()
								.equals("PackageName")) {
							games.setNation(text);
						} else if (parser.getName().trim()
								.equalsIgnoreCase("Image")) {

							games.setImage(text);
						} else if (parser.getName().trim()
								.equalsIgnoreCase("AppCategory")) {

							games.setType(text);
						} else if (parser.getName().trim().equals("App")) {
							gamesList.add(games);
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// A parse error ends the loop; items completed before it stay in gamesList and are
			// still shown.
			e.printStackTrace();
		}

		adapter = new SuggestedListAdapter(ToolboxSuggestedAppsActivity.this,
				R.layout.toolbox_suggestedapps_list, gamesList);

		listViewFootballLegend.setAdapter(adapter);
	}

	/**
	 * Downloads the feed off the main thread and reports back in onPostExecute; the result is null
	 * if any step before it is assigned throws.
	 */
	private static class GetRelatedAppsDataTask extends AsyncTask<String, Void, String> {
		WeakReference<ToolboxSuggestedAppsActivity> ownerActivity;
		GetRelatedAppsDataTask(WeakReference<ToolboxSuggestedAppsActivity> activity) {
			ownerActivity = activity;
		}
		@Override
		protected String doInBackground(String... params) {
			BufferedReader rd = null;
			String line = null;
			String result = null;
			try {

				URL url = new URL(params[0]);

				URLConnection conn = url.openConnection();
				// For an HTTP URL, enabling output makes HttpURLConnection send a POST; the empty
				// write and flush send it with no body.
				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write("");
				wr.flush();

				rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();

				// readLine strips line breaks, so the lines are joined with no separator.
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}

				result = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (rd != null) {
						rd.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			if (ownerActivity == null) {
				return;
			}
			// A null referent means the activity was garbage-collected, and the result is dropped.
			ToolboxSuggestedAppsActivity activity = ownerActivity.get();
			if(activity != null) {
				activity.suggestedAppsDataReceived(result);
			}
		}
	}
}
