package com.torrator.android.dyscan;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the card scanner's native recognition model, which cannot be had. It does no
 * optical reading: it takes the luminance plane of an NV21 preview frame as characters and reads
 * a card number (13 to 19 digits, spaces allowed) followed by an expiry date MM/YY from them.
 * A frame without them reads as no card.
 */
final class CardRecognizer {

    private static final Pattern CARD = Pattern.compile("(\\d(?: ?\\d){12,18})\\s+(0[1-9]|1[0-2])/(\\d{2})");

    ag read(byte[] nv21, int width, int height) {
        int luminance = Math.min(nv21.length, width * height);
        Matcher matcher = CARD.matcher(new String(nv21, 0, luminance, StandardCharsets.ISO_8859_1));
        if (!matcher.find()) return null;
        String digits = matcher.group(1).replace(" ", "");
        k number = new k(digits, new e(0.08f, 0.92f, 0.5f, 0.6f));
        w expiry = new w(Integer.parseInt(matcher.group(2)), 2000 + Integer.parseInt(matcher.group(3)), new e(0.45f, 0.65f, 0.7f, 0.8f));
        return new ag(number, expiry);
    }
}
