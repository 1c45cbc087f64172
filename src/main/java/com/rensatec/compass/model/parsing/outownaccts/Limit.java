/*
 * Declares the limit node as three plain limit values with no nested or repeated children;
 * SubscriberTransaction reaches it through its limit child.
 */
package com.rensatec.compass.model.parsing.outownaccts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Limit extends ParseableObject{
	
	private static String[][] arrayParseableObjects = null; 
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"unconfirmedAccountTransferLimit", "accountTransferLimit", "personalPaymentLimit" }; 

	public Limit() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
