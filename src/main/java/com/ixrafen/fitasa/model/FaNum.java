/*
 * Normalises the digits of a number typed on a Persian or Arabic keyboard. LoginFragment passes
 * the mobile number through convert before logging it and sending it, so "۰۹۱۲..." reaches the
 * server as "0912...", the same form the registration screens send. Every other character is kept
 * as it is.
 */
package com.ixrafen.fitasa.model;

public class FaNum {

    /**
     * Replaces each Persian digit (U+06F0 to U+06F9) and Arabic-Indic digit (U+0660 to U+0669)
     * with the ASCII digit of the same value; null gives null.
     */
    public static String convert(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') {
                result.append((char) ('0' + (c - '\u06F0')));
            } else if (c >= '\u0660' && c <= '\u0669') {
                result.append((char) ('0' + (c - '\u0660')));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
