/*
 * Transaction list used for both the pending and posted nodes of CompassAccount; its one row pairs
 * transaction elements with dashboard.Transaction.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransactionList extends ParseableObject{
	private static String [][] arrayParseableObjects = {
		{"transaction", "dashboard.Transaction"},

	};
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = null;
	public TransactionList(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
