/*
 * Maps holidays to holidaylist.Holidays through ParseableObject and posts
 * kNotificationHolidayListResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class HolidayListResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * Holds a single row, while the array and simple-node tables are null.
	 */
	private static String[][] parseableObjects 			= {
																{"holidays", "holidaylist.Holidays"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public HolidayListResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationHolidayListResponseReceived";
		
	}
}
