package com.torrator.android.dyscan;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Data class with credit card properties.
 */
public class CreditCard implements Parcelable {

  private String cardNumber;

  private String expiryMonth;

  private String expiryYear;

  private Rect cardNumberBox;

  private Rect dateBox;

  private boolean fraud = false;

  private Map<String, Double> fraudScores;

  private CardCipher cipher = CardCipher.DEFAULT;

  public static final Creator<CreditCard> CREATOR =
      new Creator<CreditCard>() {
        @Override
        public final CreditCard createFromParcel(Parcel in) {
          return new CreditCard(in);
        }

        @Override
        public final CreditCard[] newArray(int size) {
          return new CreditCard[size];
        }
      };

  CreditCard(
      String cardNumber,
      int expiryMonth,
      int expiryYear,
      boolean isFraud,
      Rect cardNumberBB,
      Rect expiryDateBB,
      Map<String, Double> fraudScores) {
    // Number and expiry are held encoded and decoded only in the getters.
    this.cardNumber = cipher.encode(cardNumber);
    this.expiryMonth = cipher.encode(String.valueOf(expiryMonth));
    this.expiryYear = cipher.encode(String.valueOf(expiryYear));
    fraud = isFraud;
    this.cardNumberBox = cardNumberBB;
    this.dateBox = expiryDateBB;
    this.fraudScores = fraudScores;
  }

  // Parcel Implementation

  private CreditCard(Parcel parcel) {
    cardNumber = parcel.readString();
    expiryMonth = parcel.readString();
    expiryYear = parcel.readString();
    fraud = parcel.readInt() != 0;

    int nFraudScores;
    fraudScores = new HashMap<>();
    nFraudScores = parcel.readInt();
    for (int i = 0; i < nFraudScores; i++) {
      String key = parcel.readString();
      // Key and value pairs repeat for the count written first.
      Double value = parcel.readDouble();
      fraudScores.put(key, value);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(cardNumber);
    dest.writeString(expiryMonth);
    dest.writeString(expiryYear);
    dest.writeInt(fraud ? 1 : 0);
    // fraudScores must not be null here, or writing fails.
    dest.writeInt(fraudScores.size());
    for (Map.Entry<String, Double> entry : fraudScores.entrySet()) {
      dest.writeString(entry.getKey());
      dest.writeDouble(entry.getValue());
    }
  }

  // Getters

  /**
   * Returns the credit card number as a {@code String}.
   *
   * @return the number of the credit card.
   */
  public String getCardNumber() {
    return cipher.decode(cardNumber);
  }

  /**
   * Returns the last four digits of the card number.
   *
   * @return the last four digits of the card number, or empty string if no card number found.
   */
  public String getLastFourDigitsOfCardNumber() {
    String cardNumber = getCardNumber();
    if (cardNumber != null) {
      // Cards shorter than four digits return the whole number.
      int n = Math.min(4, cardNumber.length());
      return cardNumber.substring(cardNumber.length() - n);
    }
    return "";
  }

  /**
   * Returns the expiration month of the credit card.
   *
   * @return the expiry month as an integer.
   */
  public int getExpiryMonth() {
    // Throws NumberFormatException if the decoded value is not a whole number.
    return Integer.parseInt(cipher.decode(expiryMonth));
  }

  /**
   * Returns the expiration year of the credit card.
   *
   * @return the expiry year as an integer.
   */
  public int getExpiryYear() {
    return Integer.parseInt(cipher.decode(expiryYear));
  }

  /**
   * Returns the fraud scores by name.
   */
  public Map<String, Double> getFraudScores() {
    // Returns the map itself, so callers' changes affect this card.
    return fraudScores;
  }

  /**
   * Indicates if this card looks like a fraudulent or a stolen card.
   *
   * @return a boolean that indicate that this card may be suspicious.
   */
  public boolean isFraud() {
    return fraud;
  }

  /**
   * Returns the bounding box of the card number in the captured image.
   *
   * @return an {@link Rect} containing the card number boundary in the image.
   */
  public Rect getCardNumberBoundingBox() {
    return cardNumberBox;
  }

  /**
   * Returns the bounding box of the expiry date in the captured image.
   *
   * @return an {@link Rect} containing the expiry date boundary in the image.
   */
  public Rect getDateBoundingBox() {
    return dateBox;
  }
}
