/*
 * Configures a nickname reminder challenge reply to parse its authMessage node into the
 * authentication AuthMessage class; the array and simple node tables are null, and a challenge
 * notification name is then set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class NicknameReminderChallengeResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
	};
	private static String []   simpleNodes = null;

	public NicknameReminderChallengeResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationNicknameChallengeResponseReceived";
	}
}
