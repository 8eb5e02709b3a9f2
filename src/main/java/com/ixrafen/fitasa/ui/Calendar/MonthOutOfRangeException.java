/*
 * Unchecked exception for a month value outside its valid range, with an optional message.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class MonthOutOfRangeException extends RuntimeException {

	private static final long serialVersionUID = 1871328381608677472L;

	public MonthOutOfRangeException() {
		super();
	}

	public MonthOutOfRangeException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
