/*
 * Extended account info node with no text fields of its own; it only links extAmounts to
 * ExtendedAmountList and extDates to ExtendedDateList.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CompassExtendedAccountInfo extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"extAmounts", "dashboard.ExtendedAmountList"},
		{"extDates", "dashboard.ExtendedDateList" },
	};
	private static String [] simpleNodes = null;
	public CompassExtendedAccountInfo(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
