/*
 * Single transaction leaf with five text fields, isPending, transactionType, date, amount and
 * description, and no nested objects, since both object tables are null.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Transaction extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = {
		"isPending",
		"transactionType",
		"date",
		"amount",
		"description",
	};
	public Transaction(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
