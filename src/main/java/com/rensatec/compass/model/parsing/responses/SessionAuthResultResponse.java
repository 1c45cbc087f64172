/*
 * Configures a session auth reply to map authMessage to the authentication AuthMessage class, with
 * no array or simple nodes, and sets the session auth notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SessionAuthResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
	};
	private static String []   simpleNodes = null;

	public SessionAuthResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSessionAuthResponseReceived";
	}
}
