/*
 * Produces the lowercase hexadecimal MD5 of a string's default-charset bytes, or an empty string
 * if MD5 is unavailable.
 */
package com.cyberen.sdk.core.internal.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtility {

	public static String md5(String input) {
		String md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			byte[] hashData = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hashData.length; i++) {
				String hex = Integer.toHexString(0xff & hashData[i]);
				// Pads single-digit bytes, so 0x0a becomes 0a and a full digest comes out as 32
				// characters.
				while (hex.length() < 2) {
					hex = '0' + hex;
				}
		        hexString.append(hex);
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

}
