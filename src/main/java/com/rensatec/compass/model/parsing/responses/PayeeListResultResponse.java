/*
 * Configures a payee list reply with one row mapping the GetPayeeListResultDoc node to the
 * getpayees class of the same name; the other tables are null and a notification name is set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeListResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"GetPayeeListResultDoc", "getpayees.GetPayeeListResultDoc"},
	};
	private static String []   simpleNodes = null;
	
	public PayeeListResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPayeeListResponseReceived";
	}
}
