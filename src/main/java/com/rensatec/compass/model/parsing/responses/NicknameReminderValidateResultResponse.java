/*
 * Configures a nickname reminder validate reply with the same authMessage to AuthMessage row as
 * the challenge reply, null array and simple node tables, and its own validate notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class NicknameReminderValidateResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
	};
	private static String []   simpleNodes = null;

	public NicknameReminderValidateResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationNicknameValidateResponseReceived";
	}
}
