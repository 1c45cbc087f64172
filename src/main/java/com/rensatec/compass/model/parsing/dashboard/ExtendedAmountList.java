/*
 * List of extended amounts; its single row pairs extAmount elements with ExtendedAmount, and
 * CompassExtendedAccountInfo reaches it through extAmounts.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ExtendedAmountList extends ParseableObject{
	private static String [][] arrayParseableObjects = {
		{"extAmount", "dashboard.ExtendedAmount"}, 
	};
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = null;
	public ExtendedAmountList(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
