/*
 * Unchecked exception for a day value outside its valid range, with an optional message.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class DayOutOfRangeException extends RuntimeException {

	private static final long serialVersionUID = -9053871584605015203L;

	public DayOutOfRangeException() {
		super();
	}

	public DayOutOfRangeException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
