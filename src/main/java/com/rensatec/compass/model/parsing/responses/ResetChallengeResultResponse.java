/*
 * Configures a reset challenge reply: authMessage maps to the authentication AuthMessage class,
 * the array and simple node tables are null, and the reset challenge notification is named.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ResetChallengeResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
	};
	private static String []   simpleNodes = null;

	public ResetChallengeResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationResetChallengeResponseReceived";
	}
}
