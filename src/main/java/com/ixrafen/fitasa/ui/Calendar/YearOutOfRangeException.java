/*
 * Unchecked exception for a year value outside its valid range, with an optional message.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class YearOutOfRangeException extends RuntimeException {

	private static final long serialVersionUID = -9154217686200590192L;

	public YearOutOfRangeException() {
		super();
	}

	public YearOutOfRangeException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
