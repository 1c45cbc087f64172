/*
 * Configures a payee search reply with one row mapping SearchPayeeResultDoc to the searchpayees
 * class of that name; the other tables are null, and the search notification name follows.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SearchPayeeResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"SearchPayeeResultDoc", "searchpayees.SearchPayeeResultDoc"},
	};
	private static String []   simpleNodes = null;

	public SearchPayeeResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSearchPayeeResponseReceived";
	}
}
