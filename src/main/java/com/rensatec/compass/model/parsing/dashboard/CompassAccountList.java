/*
 * Account list node: its single table row pairs account elements with dashboard.CompassAccount,
 * and the other two tables stay null.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CompassAccountList extends ParseableObject{
	private static String [][] arrayParseableObjects = {
		{"account", "dashboard.CompassAccount"},

	};
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = null;
	public CompassAccountList(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
