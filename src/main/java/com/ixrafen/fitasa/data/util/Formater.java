/*
 * String helpers for showing numbers and phone numbers. They group amounts with thousands
 * separators, check and parse amounts that may mix ASCII and Persian digits with separators,
 * normalise Iranian mobile numbers to the 09 form, and hold the reminder option labels. The String
 * overload of getThreeDigitFormated validates with isDecimalNumber and then parses with
 * getDecimalAmount, so text containing any other character is shown as 0.
 */
package com.ixrafen.fitasa.data.util;

import android.util.Log;

import java.text.DecimalFormat;

public class Formater {

  public static String getThreeDigitFormated(int amount) {
    // The pattern groups digits in threes, so 1234567 becomes 1,234,567, with separator symbols
    // taken from the default locale.
    return new DecimalFormat("#,###").format(amount);
  }

  public static String getThreeDigitFormated(String amount) {
    if (isDecimalNumber(amount)) {
      // strip separators before parsing
      return getThreeDigitFormated(getDecimalAmount(amount));
    } else {
      return getThreeDigitFormated(0);
    }
  }

  /**
   * Accepts only non-empty strings in which every character is an ASCII comma, the Arabic
   * thousands separator, an ASCII digit or a Persian digit, with at least one digit, so a string
   * made only of separators fails.
   */
  public static boolean isDecimalNumber(String amount) {
    if (amount == null || amount.equals("")) {
      return false;
    }
    for (int i = 0; i < amount.length(); i++) {
      Log.e("amount" + i, amount.substring(i, i + 1));
      Log.e("amount" + i, String.valueOf(amount.substring(i, i + 1).matches("[,٬0-9۰-۹]")));
      if (!amount.substring(i, i + 1).matches("[,٬0-9۰-۹]")) {
        return false;
      }
    }
    return amount.matches(".*[0-9۰-۹].*");
  }

  public static String getStandardMobileNumber(String number) {
    // Recognises five shapes by length and prefix and rewrites each as 09 followed by the
    // nine-digit tail. For example, +989XXXXXXXXX (13 characters) drops +989 and becomes
    // 09XXXXXXXXX. Any other input returns null, and a null argument throws NullPointerException.
    if (number.length() == 11 && number.substring(0, 2).equals("09")) {
      return number;
    } else if ((number.length() == 13 && number.substring(0, 4).equals("+989"))) {
      return "09" + number.substring(4, number.length());
    } else if ((number.length() == 14 && number.substring(0, 5).equals("00989"))) {
      return "09" + number.substring(5, number.length());
    } else if ((number.length() == 12 && number.substring(0, 3).equals("989"))) {
      return "09" + number.substring(3, number.length());
    } else if ((number.length() == 10 && number.substring(0, 1).equals("9"))) {
      return "09" + number.substring(1, number.length());
    } else {
      return null;
    }
  }

  /**
   * Reminder choices for display: index 0 means no reminder, and later entries are increasing lead
   * times from 15 minutes up to one day.
   */
  public static String[] reminderList = new String[]{
      "یادآوری نیاز نیست",
      "15 دقیقه قبل",
      "30 دقیقه قبل",
      "1 ساعت قبل",
      "2 ساعت قبل",
      "5 ساعت قبل",
      "1 روز قبل"
  };

  public static int getDecimalAmount(String amount) {
    // Keeps only ASCII and Persian digits and then parses. Integer.parseInt reads Persian digits
    // through Character.digit, so "۱٬۲۳۴" gives 1234. A string with no digits, or a value beyond
    // int range, throws NumberFormatException.
    String decNo = "";
    for (int i = 0; i < amount.length(); i++) {
      if (amount.substring(i, i + 1).equals("0")
          || amount.substring(i, i + 1).equals("1")
          || amount.substring(i, i + 1).equals("2")
          || amount.substring(i, i + 1).equals("3")
          || amount.substring(i, i + 1).equals("4")
          || amount.substring(i, i + 1).equals("5")
          || amount.substring(i, i + 1).equals("6")
          || amount.substring(i, i + 1).equals("7")
          || amount.substring(i, i + 1).equals("8")
          || amount.substring(i, i + 1).equals("9")
          || amount.substring(i, i + 1).equals("۰")
          || amount.substring(i, i + 1).equals("۱")
          || amount.substring(i, i + 1).equals("۲")
          || amount.substring(i, i + 1).equals("۳")
          || amount.substring(i, i + 1).equals("۴")
          || amount.substring(i, i + 1).equals("۵")
          || amount.substring(i, i + 1).equals("۶")
          || amount.substring(i, i + 1).equals("۷")
          || amount.substring(i, i + 1).equals("۸")
          || amount.substring(i, i + 1).equals("۹")) {
        decNo += amount.substring(i, i + 1);
      }
    }
    return Integer.parseInt(decNo);
  }
}
