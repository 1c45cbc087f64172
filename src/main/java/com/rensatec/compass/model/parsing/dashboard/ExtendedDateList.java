/*
 * List of extended dates; its single row pairs extDate elements with ExtendedDate, and
 * CompassExtendedAccountInfo reaches it through extDates.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ExtendedDateList extends ParseableObject{
	private static String [][] arrayParseableObjects = {
		{"extDate", "dashboard.ExtendedDate"}, 
	};
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = null;
	public ExtendedDateList(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
