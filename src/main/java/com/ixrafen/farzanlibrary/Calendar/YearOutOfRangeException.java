/*
 * Unchecked error for a year value outside its allowed range, with an optional message.
 */
package com.ixrafen.farzanlibrary.Calendar;

public class YearOutOfRangeException extends  RuntimeException{
	
	private static final long serialVersionUID = -9154217686200590192L;

	public YearOutOfRangeException(){
		
	}
	
	public YearOutOfRangeException(String message){
		super(message);
	}
}
