package com.garbetor.social.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garbetor.Environment;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.product.utils.PIPShareUtils;

import java.io.File;
import java.util.Collections;

/**
 * Shares a text, and a picture when one is given, on Twitter: through the Twitter app when it is
 * installed, otherwise on Twitter's tweet page in the app's web screen.
 */
public class TwitterUtils {

	static final String TWITTER_PACKAGE = "com.twitter.android";

	public static void startTwitter(Activity activity, String text, String imagePath) {
		if (isTwitterInstalled(activity)) {
			Intent tweet = new Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE).putExtra(Intent.EXTRA_TEXT, text);
			if (imagePath != null && new File(imagePath).exists()) {
				tweet.setType("image/*").putExtra(Intent.EXTRA_STREAM, PIPShareUtils.getShareUri(imagePath))
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				tweet.setType("text/plain");
			}
			activity.startActivity(tweet);
		} else {
			Intent page = new Intent(activity, THDWebActivity.class);
			page.putExtra("URL", Environment.getInstance().getCompleteUrl("TwitterTweet", Collections.singletonMap("text", text)));
			page.putExtra("web_view_screen_title", "Twitter");
			activity.startActivity(page);
		}
	}

	private static boolean isTwitterInstalled(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo(TWITTER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
