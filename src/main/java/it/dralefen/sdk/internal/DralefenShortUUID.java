/*
 * Encodes a UUID's 128-bit value as a string of digits from the chars alphabet, least significant
 * digit first, using repeated division.
 */
package it.dralefen.sdk.internal;

import java.math.BigInteger;
import java.util.UUID;

class DralefenShortUUID {

  private final UUID uuid;

  DralefenShortUUID() {
    this.uuid = UUID.randomUUID();
  }

  DralefenShortUUID(UUID uuid) {
    this.uuid = uuid;
  }

  String toShortString() {
    String shortstr = "";
    String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    String num = uuid.toString().replace("-", "");
    BigInteger i = new BigInteger(num, 16);
    BigInteger char_count = BigInteger.valueOf(chars.length());
    // The loop runs at least once, so a zero value gives a single chars.charAt(0). For example,
    // the value 60 in base 57 gives remainder 3 and then 1, producing chars[3] followed by
    // chars[1].
    while (true) {
      BigInteger[] e = i.divideAndRemainder(char_count);
      shortstr = shortstr + chars.charAt(e[1].intValue());
      i = e[0];
      if ("0".equals(i.toString())) {
        break;
      }
    }
    return shortstr;
  }

}
