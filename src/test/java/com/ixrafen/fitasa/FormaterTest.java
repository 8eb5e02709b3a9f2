/*
 * Checks Formater.getStandardMobileNumber on plain strings: each accepted mobile shape, with or
 * without a country prefix, comes out as the same eleven-digit form starting with 09, and a
 * landline or a too-short number gives null.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixrafen.fitasa.data.util.Formater;

import org.junit.Test;

/** The mobile-number rule that the contacts and group screens rest on. */
public class FormaterTest {

    @Test
    public void everyKnownShapeBecomesTheElevenDigitForm() {
        assertEquals("09121234567", Formater.getStandardMobileNumber("09121234567"));
        assertEquals("09121234567", Formater.getStandardMobileNumber("+989121234567"));
        assertEquals("09121234567", Formater.getStandardMobileNumber("00989121234567"));
        assertEquals("09121234567", Formater.getStandardMobileNumber("989121234567"));
        assertEquals("09121234567", Formater.getStandardMobileNumber("9121234567"));
    }

    @Test
    public void otherNumbersAreRefused() {
        assertNull(Formater.getStandardMobileNumber("02188776655"));
        // Only nine digits follow the country code, one short of a mobile number.
        assertNull(Formater.getStandardMobileNumber("+98912123456"));
    }
}
