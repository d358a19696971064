/*
 * Lists help topics fetched once per creation and opens a tapped topic in
 * CommonHelpDetailsActivity, passing its url and title as that screen's extras. The fetch runs on
 * a background thread, and Gson fills HelpTopics from the JSON. The result becomes the list's
 * adapter back on the UI thread, and a failed or empty answer shows an empty list.
 */
package com.garbetor.help.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's help: the help topics of the help service, each opening its page in
 * CommonHelpDetailsActivity, and the feedback form.
 */
public class HelpActivity extends AbstractActivity {

	private static final String TAG = "HelpActivity";

	/** A help topic as the help service lists it. */
	static class HelpTopic {
		/**
		 * This is also what each list row shows, through toString.
		 */
		String title;
		String url;

		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * Gson fills topics from a "topics" JSON array. Without that key, the empty list from the
	 * initializer stays.
	 */
	static class HelpTopics {
		List<HelpTopic> topics = new ArrayList<>();
	}

	private ListView topicsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_topics);
		topicsList = findViewById(R.id.help_topics_list);
		topicsList.setOnItemClickListener((parent, view, position, id) -> {
			HelpTopic topic = (HelpTopic) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, CommonHelpDetailsActivity.class);
			intent.putExtra("URL", topic.url);
			intent.putExtra("web_view_screen_title", topic.title);
			startActivity(intent);
		});
		findViewById(R.id.help_feedback_btn).setOnClickListener(view -> startActivity(new Intent(this, FeedbackActivity.class)));
		loadTopics();
	}

	private void loadTopics() {
		String url = Environment.getInstance().getCompleteUrl("HelpTopics", null);
		// A plain thread is used because Android forbids network access on the main thread.
		new Thread(() -> {
			HelpTopics topics;
			// Try-with-resources closes the reader, and with it the stream, on every path.
			try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
				topics = new Gson().fromJson(reader, HelpTopics.class);
				// Gson returns null for an empty body. An empty list is shown then, as after any
				// failure.
				if (topics == null) {
					topics = new HelpTopics();
				}
			} catch (Exception e) {
				l.e(TAG, "help topics: " + e);
				topics = new HelpTopics();
			}
			final List<HelpTopic> shown = topics.topics;
			// The adapter must be set on the UI thread, and ArrayAdapter labels each row with the
			// topic's title.
			runOnUiThread(() -> topicsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown)));
		}).start();
	}
}
