/*
 * Stateless helpers for the chat screens that build drawables, show toasts, and check or mask
 * typed text.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Patterns;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small UI functions of the chat screens: backgrounds, validation messages, input checks and the
 * masking of card numbers typed into the chat.
 */
public class UIHelper {

	/**
	 * 13 to 19 digits, optionally split by single spaces or dashes.
	 */
	private static final Pattern CARD_NUMBER = Pattern.compile("\\b(?:\\d[ -]?){12,18}\\d\\b");

	public static GradientDrawable getGradientBackground(int color) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		// The radius is in pixels, so corners look smaller on denser screens.
		background.setCornerRadius(10);
		return background;
	}

	public static GradientDrawable getChatBackground() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		return background;
	}

	public static void showValidationErrorMsg(Activity activity, String msg, String source, int duration) {
		LPMobileLog.i("<UIHelper> " + source + " message: " + msg);
		Toast.makeText(activity, msg, duration).show();
	}

	public static boolean validateEmailAddress(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean validateNumeric(String value) {
		// The value is trimmed first. It accepts an optional minus and one decimal part after a
		// dot or comma, e.g. " -12,5 " but not ".5" or "1e3". Null throws NullPointerException.
		return value.trim().matches("-?\\d+([.,]\\d+)?");
	}

	/**
	 * Every digit of a card number but the last four becomes '*'.
	 */
	public static String maskCreditCard(String text) {
		Matcher matcher = CARD_NUMBER.matcher(text);
		StringBuffer masked = new StringBuffer();
		while (matcher.find()) {
			String number = matcher.group();
			int digitsLeft = number.replaceAll("\\D", "").length();
			StringBuilder out = new StringBuilder();
			for (char c : number.toCharArray()) {
				// && short-circuits, so digitsLeft counts down only on digits, and digits are
				// starred while more than four remain. Example: "4111 1111 1111 1111" becomes
				// "**** **** **** 1111", with spaces and dashes kept.
				if (Character.isDigit(c) && digitsLeft-- > 4) {
					out.append('*');
				} else {
					out.append(c);
				}
			}
			// The replacement holds only digits, '*', spaces and dashes, so appendReplacement's
			// special handling of '$' and '\' never applies.
			matcher.appendReplacement(masked, out.toString());
		}
		matcher.appendTail(masked);
		return masked.toString();
	}
}
