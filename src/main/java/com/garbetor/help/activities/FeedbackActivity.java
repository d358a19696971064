/*
 * Hosts the feedback form: onCreate places a FeedbackFragment in the layout container, the
 * fragment calls onPreviewEmailCallback with the composed text, that method starts a send intent
 * with request code 2, and onActivityResult then closes this screen and opens a new
 * FeedbackActivity.
 */
package com.garbetor.help.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.help.fragments.FeedbackFragment;

public class FeedbackActivity extends AbstractActivity implements FeedbackFragment.OnClickCallback {

	private static final String TAG = "FeedbackActivity";
	private Fragment feedBackFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l.i(TAG, "onCreate");
		this.setContentView(R.layout.activity_help);

		/** Create and add the Fragment that contains the View */
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// The intent extras become the fragment's arguments, so whatever the caller put in the
		// intent reaches the form.
		feedBackFragment = FeedbackFragment.newInstance();
		feedBackFragment.setArguments(this.getIntent().getExtras());
		ft.add(R.id.help_fragment_container, feedBackFragment);
		ft.commit();
	}

	@Override
	public void finish() {
		Meldelio.evaluateEvent(this, "finish", null);
		super.finish();
		// Runs after super.finish so the exit animation applies to this closing.
		finishActivityAnimation("");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2 matches the request code used in onPreviewEmailCallback; other codes are ignored.
		// Whether or not a saved account email exists, the form is closed and reopened fresh.
		if (requestCode == 2) {
			String email = SharedPrefUtils.getStringPreference("my_account_email", "");
			if (email != null && !email.trim().equals("")) {
				finish();
				startActivity(new Intent(this, FeedbackActivity.class));
			}
			else {
				finish();
				startActivity(new Intent(this, FeedbackActivity.class));
			}
		}
	}

	@Override
	public void onPreviewEmailCallback(String msg) {
		Meldelio.evaluateEvent(this, "onPreviewEmailCallback", new Object[] { msg });
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Device Type: Android Feedback");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@store.example" });
		emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivityForResult(emailIntent, 2);
	}
}
