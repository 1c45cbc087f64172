/*
 * Configures a payee account list reply, mapping the Payees node to the transferpayeeaccounts
 * Payees class, passing null for the array and simple node tables, then setting the notification
 * name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeAccountListResultResponse extends ParseableObject {
	
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"Payees", "transferpayeeaccounts.Payees"},
	};
	private static String []   simpleNodes = null;
	
	public PayeeAccountListResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTansferPayees";
	}
}
