/*
 * Shared day and month keys, plus message texts for an invalid year, an unimplemented feature and
 * an out-of-range value.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class Constants {


    public final static String DAY = "day";
    public final static String MONTH = "month";

    public static final String YEAR_0_IS_INVALID = "Year 0 is invalid!";

    public static final String NOT_IMPLEMENTED_YET = "not implemented yet!";

    public static final String IS_OUT_OF_RANGE = "is out of range!";




}
