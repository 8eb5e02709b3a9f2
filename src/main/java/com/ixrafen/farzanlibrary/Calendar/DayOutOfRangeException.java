/*
 * Unchecked error for a day value outside its allowed range, with an optional message.
 */
package com.ixrafen.farzanlibrary.Calendar;

public class DayOutOfRangeException extends RuntimeException {

	private static final long serialVersionUID = -9053871584605015203L;

	public DayOutOfRangeException(){
		
	}
	
	public DayOutOfRangeException(String message){
		super(message);
	}
	
}
