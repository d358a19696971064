package com.garbetor.product.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.StringUtils;

import java.io.File;

/**
 * The messages that share a product, a shopping list's text or a photo by email and by text
 * message: each intent carries the text, and the picture saved on the device when there is one.
 */
public final class PIPShareUtils {

	private PIPShareUtils() {
	}

	/** The address of a product's 400 pixel picture (its SKU's first), or null when it has none. */
	public static String getProductImagePath(com.garbetor.home.network.certona.response.Product product) {
		if (product == null || product.getSkus() == null || product.getSkus().getSku() == null
				|| product.getSkus().getSku().getMedia() == null || product.getSkus().getSku().getMedia().getMediaEntry() == null) {
			return null;
		}
		for (com.garbetor.home.network.certona.response.MediaEntry entry : product.getSkus().getSku().getMedia().getMediaEntry()) {
			if ("IMAGE".equalsIgnoreCase(entry.getMediaType()) && "400".equals(entry.getHeight())) {
				return entry.getLocation();
			}
		}
		return null;
	}

	public static Intent getPIPShareEmailIntent(String productName, String imagePath, String tinyURL) {
		return emailIntent(productName, productName + "\n" + tinyURL, imagePath);
	}

	public static Intent getARShareEmailIntent(String productName, String imagePath, String tinyURL) {
		return emailIntent(productName, getString(R.string.tweet_product_in_my_home) + "\n" + productName + "\n" + tinyURL, imagePath);
	}

	public static Intent getHolidayEmailIntent(String imagePath) {
		return emailIntent(getString(R.string.holiday_share_subject), getString(R.string.holiday_shared_link), imagePath);
	}

	public static Intent getSLFreeFormTextEmailShareIntent(String freeformText) {
		return emailIntent(getString(R.string.shopping_list_share_subject), getSLFreeFormShareContent(freeformText), null);
	}

	/** A list's product as HTML (its name, price and link), with the plain text beside it. */
	public static Intent getSLProductEmailIntent(String productName, String imagePath, String productHtml) {
		Intent email = emailIntent(productName, Html.fromHtml(productHtml).toString(), imagePath);
		email.putExtra(Intent.EXTRA_HTML_TEXT, productHtml);
		return email;
	}

	/** A shopping list's own text, under the list's title. */
	public static String getSLFreeFormShareContent(String freeformText) {
		return getString(R.string.shopping_list_share_subject) + ":\n" + freeformText;
	}

	public static Intent getPIPShareSmsIntent(String productName, String imagePath, String tinyURL) {
		return smsIntent(productName + " " + tinyURL, imagePath);
	}

	public static Intent getARShareSmsIntent(String productName, String imagePath, String tinyURL) {
		return smsIntent(getString(R.string.tweet_product_in_my_home) + " " + productName + " " + tinyURL, imagePath);
	}

	public static Intent getHolidayShareSmsIntent(String imagePath) {
		return smsIntent(getString(R.string.holiday_shared_link), imagePath);
	}

	public static Intent getSLFreeFormTextSmsShareIntent(String freeformText) {
		return smsIntent(getSLFreeFormShareContent(freeformText), null);
	}

	public static Intent getSLProductSmsIntent(String productName, String imagePath, String productText) {
		return smsIntent(productText, imagePath);
	}

	/** Offers the text to the apps that share text (the chooser), under the subject when one is given. */
	public static void sendFreeFormTextIntent(android.app.Activity activity, String text, String subject) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		if (!StringUtils.isEmpty(subject)) {
			send.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		activity.startActivity(Intent.createChooser(send, null));
	}

	private static Intent emailIntent(String subject, String text, String imagePath) {
		Intent email = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text);
		if (isFile(imagePath)) {
			email.putExtra(Intent.EXTRA_STREAM, getShareUri(imagePath)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		return email;
	}

	/** A text message, or a picture message when there is a picture to send. */
	private static Intent smsIntent(String text, String imagePath) {
		if (isFile(imagePath)) {
			return new Intent(Intent.ACTION_SEND).setType("image/jpeg")
					.putExtra("sms_body", text)
					.putExtra(Intent.EXTRA_STREAM, getShareUri(imagePath)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
	}

	/** The content address of a picture saved in the app's cache, which the app that a share goes to may be let read. */
	public static Uri getShareUri(String path) {
		return FileProvider.getUriForFile(THDApplication.getInstance(), "com.garbetor.fileprovider", new File(path));
	}

	private static boolean isFile(String path) {
		return StringUtils.isNotEmpty(path) && new File(path).isFile();
	}

	private static String getString(int id) {
		return THDApplication.getInstance().getString(id);
	}

	/** Shares a product's name and web page through the device's apps that send text, the shopper picking the app. */
	public static void sendGenericPIPShareIntent(android.app.Activity activity, String productName, String tinyURL) {
		sendFreeFormTextIntent(activity, productName + "\n" + tinyURL, productName);
	}

	/**
	 * Saves the picture at the address in the app's cache (once; later calls find it there) and
	 * returns its path on the device, or null when it could not be fetched.
	 */
	public static String getPersistedImagePath(String imageURL) {
		if (StringUtils.isEmpty(imageURL)) {
			return null;
		}
		File file = new File(THDApplication.getInstance().getCacheDir(), "share_" + Integer.toHexString(imageURL.hashCode()) + ".png");
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		try (java.io.InputStream in = new java.net.URL(imageURL).openStream();
			 java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, read);
			}
			return file.getAbsolutePath();
		} catch (java.io.IOException e) {
			file.delete();
			return null;
		}
	}
}
